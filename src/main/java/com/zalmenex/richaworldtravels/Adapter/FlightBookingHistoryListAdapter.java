/*
 * Renders the booking history list, one row per ticket map, showing reference number, booking
 * date, total amount, trip type and status in the flight_booking_history_dataset layout. Rows are
 * recycled through a Holder stored on the view's tag. Each bind rewrites all five text views, so
 * no value from an earlier row stays visible.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightBookingHistoryListAdapter extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> ticketDetails;

    public FlightBookingHistoryListAdapter(Context context, ArrayList<HashMap<String, String>> ticketDetails) {
        this.context = context;
        this.ticketDetails = ticketDetails;
    }

    /**
     * Holds the row's text views so a recycled row skips the findViewById lookups.
     */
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
        holder.tvBookingDate.setText(ticketDetails.get(position).get(LIBConstants.BookingDateTime));
        // An IsDomestic value of "YES", in any case, gives "Domestic"; any other value gives
        // "International".
        String domestic;
        if (ticketDetails.get(position).get(LIBConstants.IsDomestic).equalsIgnoreCase("YES")) {
            domestic = "Domestic";
        } else domestic = "International";
        // TotalAmount is parsed as a float and printed with two decimals after the R.string.rs
        // text, so "1500" becomes "1500.00". A value that is not a number throws
        // NumberFormatException.
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(ticketDetails.get(position).get(LIBConstants.TotalAmount))));
        // Only "O" and "R" set the trip type text; any other value clears the view's current text.
        if (ticketDetails.get(position).get(LIBConstants.TicketType).equalsIgnoreCase("O"))
            holder.tvTripType.setText("One way - " + domestic);
        else if (ticketDetails.get(position).get(LIBConstants.TicketType).equalsIgnoreCase("R"))
            holder.tvTripType.setText("Round way - " + domestic);
        else
            holder.tvTripType.setText("");
        // Status is shown exactly as stored in the map.
        holder.tvStatus.setText(ticketDetails.get(position).get(LIBConstants.Status));
        return view;
    }
}
