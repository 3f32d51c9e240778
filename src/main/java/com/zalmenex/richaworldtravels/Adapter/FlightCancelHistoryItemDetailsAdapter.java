/*
 * Shows each flight segment of a cancellation as a row with airports, dates, flight number, class,
 * airline icon and a nested ListView of that segment's passengers. The passenger list is rebuilt
 * on every bind by filtering the XmlParserCancelHistory singleton's passengerDetails, which must
 * already be filled, and is handed to a new FlightDetailsPassengerDetailsAdapter. The icon source
 * comes from two DbHandler lookups and is loaded by LoadImage into the row's ImageView.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.CancelHistory.XmlParserCancelHistory;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.LoadImage;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightCancelHistoryItemDetailsAdapter extends BaseAdapter {

    Context context;
    /**
     * One map per flight segment. RefNo, SeqNo and CancelReqNo tie it to its passengers, and
     * AirlineName ties it to its icon.
     */
    ArrayList<HashMap<String, String>> flightDetails;
    DbHandler db;

    public FlightCancelHistoryItemDetailsAdapter(Context contex, ArrayList<HashMap<String, String>> flightDetails) {
        this.context = contex;
        this.flightDetails = flightDetails;
        // One DbHandler per adapter, reused for every row's icon lookup.
        db = new DbHandler(contex);
    }

    class Holder {
        TextView tvSource;
        TextView tvDestination;
        TextView tvDepartureDate;
        TextView tvArrivalDate;
        TextView tvFlightNumber;
        TextView tvClass;
        TextView tvSourceName;
        TextView tvDestinationName;
        ListView lvPassengerDetails;
        ImageView ivAirlineIcon;
    }

    @Override
    public int getCount() {
        return flightDetails.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.flight_cancel_history_item_details_dataset, null);
            holder = new Holder();
            holder.tvSource = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetSource);
            holder.tvDestination = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetDestination);
            holder.tvDepartureDate = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetDepartureDate);
            holder.tvArrivalDate = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetArrivalDate);
            holder.tvFlightNumber = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetFlightNumber);
            holder.tvClass = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetclass);
            holder.ivAirlineIcon = (ImageView) view.findViewById(R.id.ivCancelHistotyItemDetailsDatasetFlightIcon);
            holder.tvSourceName = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetSourceName);
            holder.tvDestinationName = (TextView) view.findViewById(R.id.tvCancelHistotyItemDetailsDatasetDestinationName);
            holder.lvPassengerDetails = (ListView) view.findViewById(R.id.lvCancelHistotyItemDetailsDatasetPassengerDetails);
            view.setTag(holder);
        } else holder = (Holder) view.getTag();
        holder.tvSourceName.setText(flightDetails.get(position).get(LIBConstants.FromAirportName));
        holder.tvDestinationName.setText(flightDetails.get(position).get(LIBConstants.ToAirportName));
        holder.tvSource.setText(flightDetails.get(position).get(LIBConstants.FromAirportCode));
        holder.tvDestination.setText(flightDetails.get(position).get(LIBConstants.ToAirportCode));
        holder.tvDepartureDate.setText(flightDetails.get(position).get(LIBConstants.DepartureDate));
        holder.tvArrivalDate.setText(flightDetails.get(position).get(LIBConstants.ArrivalDate));
        // The flight number reads as the airline name, a hyphen, then FlightNo.
        holder.tvFlightNumber.setText(flightDetails.get(position).get(LIBConstants.AirlineName) + "-" + flightDetails.get(position).get(LIBConstants.FlightNo));
        holder.tvClass.setText("Class-" + flightDetails.get(position).get(LIBConstants.BookingClass));
        // A fresh list on each bind, so a recycled row never keeps the passengers of the flight it
        // showed before.
        ArrayList<HashMap<String, String>> passengerDetails = new ArrayList<>();
        for (int i = 0; i < XmlParserCancelHistory.getInstance().passengerDetails.size(); i++) {
            // A passenger belongs to this segment only when RefNo, SeqNo and CancelReqNo all
            // match, ignoring case, so a passenger with the same RefNo and SeqNo but another
            // CancelReqNo is left out. The scan covers every parsed passenger on every bind.
            if (XmlParserCancelHistory.getInstance().passengerDetails.get(i).get(LIBConstants.RefNo).equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.RefNo)) && XmlParserCancelHistory.getInstance().passengerDetails.get(i).get(LIBConstants.SeqNo).equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.SeqNo)) && XmlParserCancelHistory.getInstance().passengerDetails.get(i).get(LIBConstants.CancelReqNo).equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.CancelReqNo))) {

                // collect the passengers of this flight and cancel request for the nested list view
                passengerDetails.add(XmlParserCancelHistory.getInstance().passengerDetails.get(i));
            }
        }
        Utils.LOGE("Test", "Working" + passengerDetails.size());
        // Setting a new adapter replaces whatever the nested list showed for this recycled row.
        FlightDetailsPassengerDetailsAdapter flightDetailsPassengerDetailsAdapter = new FlightDetailsPassengerDetailsAdapter(context, passengerDetails);
        holder.lvPassengerDetails.setAdapter(flightDetailsPassengerDetailsAdapter);
        // Maps the airline name to a code and the code to an image source in the database, then
        // starts LoadImage for this row's icon view.
        new LoadImage(holder.ivAirlineIcon, db.getImageSource(db.getAirLineCode(flightDetails.get(position).get(LIBConstants.AirlineName)))).execute();
        return view;
    }
}
