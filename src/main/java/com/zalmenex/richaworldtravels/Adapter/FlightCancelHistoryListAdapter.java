/*
 * Renders the cancellation history list, one row per cancel ticket map, reusing the booking
 * history row layout and its view IDs. The booking-date view shows CancelRequestDateTime, the
 * trip-type view shows the refund amount in a fixed color, and the status view shows CancelStatus.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightCancelHistoryListAdapter extends BaseAdapter {

    Context context;
    /**
     * One map per cancellation, read by row position.
     */
    ArrayList<HashMap<String, String>> ticketDetails;

    public FlightCancelHistoryListAdapter(Context context, ArrayList<HashMap<String, String>> ticketDetails) {
        this.context = context;
        this.ticketDetails = ticketDetails;
    }

    class Holder {
        TextView tvReferenceNumber;
        TextView tvTotalAmount;
        TextView tvBookingDate;
        TextView tvTripType;
        TextView tvStatus;
    }

    @Override
    public int getCount() {
        return ticketDetails.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.flight_booking_history_dataset, null);
            holder = new Holder();
            holder.tvReferenceNumber = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetReferenceNumber);
            holder.tvTotalAmount = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetTotalAmount);
            holder.tvBookingDate = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetBookingDate);
            holder.tvTripType = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetTripType);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetStatus);
            view.setTag(holder);
        } else holder = (Holder) view.getTag();
        holder.tvReferenceNumber.setText("Reference No. " + ticketDetails.get(position).get(LIBConstants.RefNo));
        holder.tvBookingDate.setText(ticketDetails.get(position).get(LIBConstants.CancelRequestDateTime));
        // TotalAmount and RefundAmount are each parsed as a float and printed with two decimals
        // after the R.string.rs text, so "820.5" becomes "820.50". A non-numeric value throws
        // NumberFormatException.
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(ticketDetails.get(position).get(LIBConstants.TotalAmount))));
        holder.tvTripType.setText("Refund " + context.getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(ticketDetails.get(position).get(LIBConstants.RefundAmount))));
        holder.tvStatus.setText(ticketDetails.get(position).get(LIBConstants.CancelStatus));
        // The color is set on every bind, so a recycled row always shows the refund line in this
        // color.
        holder.tvTripType.setTextColor(Color.parseColor("#0c8916"));
        return view;
    }
}
