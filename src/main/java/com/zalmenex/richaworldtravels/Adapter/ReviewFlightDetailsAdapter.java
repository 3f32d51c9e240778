/*
 * Shows each flight segment in flightDetails as one RecyclerView card with airline, airport, time,
 * fare-type and duration fields, and loads the airline icon through LoadImage. A route heading
 * appears on the first card, using the searched origin and destination names stored in
 * preferences. It appears again, with the names reversed, on any card that departs from the
 * searched destination. The fare-rules line is hidden on the last card and on any card that lands
 * at the searched destination. Airline and airport names come from DbHandler lookups made on every
 * bind.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.LoadImage;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewFlightDetailsAdapter  extends RecyclerView.Adapter<ReviewFlightDetailsAdapter.MyViewHolder> {
    Context context;

    /**
     * Message codes compared with the what field in handler: 0 for this one and 1 for the next.
     */
    int additionalServiceResponse=0;
    int additionalServiceNormalReturn=1;
    DbHandler dbHandler;
    /**
     * Holds one map per segment, read for codes, times, dates, FareType and FlightTime; list order
     * is display order.
     */
    ArrayList<HashMap<String, String>> flightDetails;



    /**
     * Finds every view of a movie_list_row card once, when the holder is created, so binding only
     * sets text and visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlightDetailsDialogDatasetAirline,tvFlightDetailsDialogDatasetFromAirportName,
        tvFlightDetailsDialogDatasetToAirportName,
        tvFlightDetailsDialogDatasetFromAirport,tvFlightDetailsDialogDatasetDepartureTime,tvFlightDetailsDialogDatasetArrivalTime,
        tvFlightDetailsDialogDatasetToAirport,tvFlightDetailsDialogDatasetFromTo,
                tvFlightDetailsDialogDatasetJourneyDate,tvFlightDetailsDialogDatasetTotalFlightTime,
        tvFlightDetailsDialogFareDatasetRules,tvFlightDetailsDialogDatasetFareType,tvFlightDetailsDialogDatasetFlightTime;
        ImageView ivFlightDetailsDialogDatasetAirlineIcon;
        LinearLayout llFlightDetailsDialogDatasetFromTo;
        public MyViewHolder(View view) {
            super(view);

            tvFlightDetailsDialogDatasetAirline = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetAirline);
            tvFlightDetailsDialogDatasetFromAirportName = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirportName);
            tvFlightDetailsDialogDatasetToAirportName = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirportName);
            tvFlightDetailsDialogDatasetFromAirport = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirport);
            tvFlightDetailsDialogDatasetDepartureTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureTime);
            tvFlightDetailsDialogDatasetArrivalTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalTime);
            tvFlightDetailsDialogDatasetToAirport = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirport);
            tvFlightDetailsDialogDatasetFromTo = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromTo);
            tvFlightDetailsDialogDatasetJourneyDate = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetJourneyDate);
            tvFlightDetailsDialogDatasetTotalFlightTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetTotalFlightTime);
            tvFlightDetailsDialogFareDatasetRules = (TextView) view.findViewById(R.id.tvFlightDetailsDialogFareDatasetRules);
            tvFlightDetailsDialogDatasetFareType = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFareType);
            tvFlightDetailsDialogDatasetFlightTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFlightTime);
            llFlightDetailsDialogDatasetFromTo = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetFromTo);
            ivFlightDetailsDialogDatasetAirlineIcon = (ImageView) view.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);
        }

    }


    /**
     * Opens the DbHandler used for airline, airport and icon lookups on every bind.
     */
    public ReviewFlightDetailsAdapter(Context context, ArrayList<HashMap<String, String>> flightDetails) {
        this.context = context;
        this.flightDetails = flightDetails;
        dbHandler = new DbHandler(context);

    }

    /**
     * Inflates against the parent with attachToRoot false, because RecyclerView attaches the view
     * itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Holders are recycled, so the heading is hidden first and shown again only by the
        // branches below.
        holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.GONE);

        // The first segment starts the outbound leg, so its heading runs origin to destination,
        // shows that segment's date and hides the total flight time.
        if (position==0) {

            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(context, LIBConstants.fromAirportName, "") + "  -  " + PreferencesUtils.getStringPreference(context, LIBConstants.toAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(flightDetails.get(position).get(LIBConstants.DepDate));
            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }

        // A segment leaving from the searched destination begins the return leg, so its header
        // shows the names in reverse order. A row matching none of these branches shows no header.
        if (PreferencesUtils.getStringPreference(context, LIBConstants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.FromAirportCode))) {

            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(context, LIBConstants.toAirportName, "") + "  -  " + PreferencesUtils.getStringPreference(context, LIBConstants.fromAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(flightDetails.get(position).get(LIBConstants.DepDate));
            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }

        // Made visible again for the same recycling reason before the two hiding checks below.
        holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.VISIBLE);

        // The last card never shows the fare-rules line.
        if (position == flightDetails.size() - 1) {

            holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.GONE);
        }

        // Example: in a search from AAA to CCC with segments AAA-BBB, BBB-CCC and CCC-AAA, BBB-CCC
        // hides the rules because it lands at CCC. CCC-AAA hides them as the last card and also
        // gets the reversed heading.
        if (PreferencesUtils.getStringPreference(context, LIBConstants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.ToAirportCode))) {
            holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.GONE);
        }

        // The airline name comes from TABLE_AIRLINE by code and is followed by the code and flight
        // number.
        holder.tvFlightDetailsDialogDatasetAirline.setText(dbHandler.getStringByQuery(LIBConstants.TABLE_AIRLINE, LIBConstants.AirlineCode, flightDetails.get(position).get(LIBConstants.AirlineCode),LIBConstants.AirlineName) + " " + flightDetails.get(position).get(LIBConstants.AirlineCode) + " " + flightDetails.get(position).get(LIBConstants.FlightNo));
        holder.tvFlightDetailsDialogDatasetFromAirport.setText(flightDetails.get(position).get(LIBConstants.FromAirportCode));
        holder.tvFlightDetailsDialogDatasetFromAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(LIBConstants.FromAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(LIBConstants.ToAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirport.setText(flightDetails.get(position).get(LIBConstants.ToAirportCode));
        holder.tvFlightDetailsDialogDatasetDepartureTime.setText(flightDetails.get(position).get(LIBConstants.DepTime));
        holder.tvFlightDetailsDialogDatasetArrivalTime.setText(flightDetails.get(position).get(LIBConstants.ArrTime));
        // Only a FareType of "R", in any letter case, shows Refundable; every other value shows
        // Non-Refundable, and a missing value throws.
        holder.tvFlightDetailsDialogDatasetFareType.setText(flightDetails.get(position).get(LIBConstants.FareType).equalsIgnoreCase("R") ? "Refundable" : "Non-Refundable");
        holder.tvFlightDetailsDialogDatasetFlightTime.setText(Utils.getDuration(flightDetails.get(position).get(LIBConstants.FlightTime)));

        // Starts a separate icon-loading task per bind, with the image source read from the
        // database by airline code.
        new LoadImage(holder.ivFlightDetailsDialogDatasetAirlineIcon, dbHandler.getImageSource(flightDetails.get(position).get(LIBConstants.AirlineCode))).execute();

    }







    @Override
    public int getItemCount() {
        return flightDetails.size();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the adapter.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==additionalServiceResponse){

            }else if(msg.what==additionalServiceNormalReturn) {

            }
        }
    };

    /**
     * Returns the TRACK_NUMBER of the first entry whose FlightIndex and FareIndex both match
     * case-insensitively, or "0" when none does or the list is empty.
     */
    private String getTracks(String flightIndx, String fareIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndx) && availableFlightFareRefDetailsList.get(i).get(LIBConstants.FareIndex).equalsIgnoreCase(fareIndex)) {
                return availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
            }
        }
        return "0";
    }

    /**
     * Works like getTracks but matches on FlightIndex alone, so the first entry for that flight
     * wins whatever its fare index.
     */
    private String getTracksRoundway(String flightIndx, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndx)) {
                return availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
            }
        }
        return "0";
    }

}
