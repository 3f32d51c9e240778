/*
 * Shows the flight segments of a chosen itinerary as RecyclerView rows, each segment being a map
 * of string fields keyed by LIBConstants names. While binding a row, the adapter reads the saved
 * route names and codes from preferences to decide whether the row starts a leg, which shows a
 * header with route and date. It looks up the airline name, airport names and icon source through
 * DbHandler. The fare-rules link starts a GetFareRulesTask with a track number found by matching
 * the first selected flight's FlightIndex against the fare reference list held statically in
 * AppControllerLIB, so those lists must be filled before a row is tapped.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.GetfareRules.GetFareRulesTask;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.LoadImage;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class VerifyFlightDetailsAdapter extends RecyclerView.Adapter<VerifyFlightDetailsAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference: row positions index straight into this list, and its size is the item
     * count.
     */
    ArrayList<HashMap<String, String>> flightDetails;
    /**
     * Created once in the constructor and reused on every bind for the airline, airport and icon
     * lookups.
     */
    DbHandler dbHandler;
    /**
     * Message codes that handler compares against msg.what.
     */
    int additionalServiceResponse = 0;
    int additionalServiceNormalReturn = 1;


    /**
     * Caches the view lookups from movie_list_row so they run once per inflated row, not on every
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlightDetailsDialogDatasetAirline, tvFlightDetailsDialogDatasetFromAirportName,
                tvFlightDetailsDialogDatasetToAirportName, tvFlightDetailsDialogDatasetFromAirport,
                tvFlightDetailsDialogDatasetDepartureTime, tvFlightDetailsDialogDatasetArrivalTime,
                tvFlightDetailsDialogDatasetToAirport, tvFlightDetailsDialogDatasetFromTo,
                tvFlightDetailsDialogDatasetJourneyDate;

        TextView tvFlightDetailsDialogDatasetTotalFlightTime,
                tvFlightDetailsDialogFareDatasetRules, tvFlightDetailsDialogDatasetFareType,
                tvFlightDetailsDialogDatasetFlightTime;
        LinearLayout llFlightDetailsDialogDatasetFromTo;
        ImageView ivFlightDetailsDialogDatasetAirlineIcon;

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
            llFlightDetailsDialogDatasetFromTo=(LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetFromTo);
            ivFlightDetailsDialogDatasetAirlineIcon=(ImageView)view.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);
        }
    }


    public VerifyFlightDetailsAdapter(Context context, ArrayList<HashMap<String, String>> flightDetails) {
        this.context = context;
        this.flightDetails = flightDetails;
        dbHandler = new DbHandler(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Resets visibility first because holders are recycled, and a header shown for an earlier
        // position would otherwise stay on this row.
        holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.GONE);
        holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.VISIBLE);
        // The first segment always opens the outbound leg: header "fromName  -  toName" from
        // preferences, with this segment's date, and the total-time view hidden.
        if (position == 0) {
            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(this.context, LIBConstants.fromAirportName, "") + "  -  " + PreferencesUtils.getStringPreference(this.context, LIBConstants.toAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(flightDetails.get(position).get(LIBConstants.DepDate));
            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }
        // A segment whose origin equals the saved destination code, ignoring case, opens the
        // return leg, so the header is reversed. For example, saved ToAirportCode "DEL" and
        // segment FromAirportCode "del" give "toName  -  fromName". If position 0 also matches,
        // this block runs second and its text wins.
        if(PreferencesUtils.getStringPreference(this.context,LIBConstants.ToAirportCode,"").equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.FromAirportCode))){
            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(this.context, LIBConstants.toAirportName, "") + "  -  " + PreferencesUtils.getStringPreference(this.context, LIBConstants.fromAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(flightDetails.get(position).get(LIBConstants.DepDate));
            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);

        }
        if (position == flightDetails.size() - 1) {
        }
        if (PreferencesUtils.getStringPreference(this.context, LIBConstants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(position).get(LIBConstants.ToAirportCode))) {
        }
        // Builds "airline name, code, flight number, class". For example, code "AI", number "101"
        // and class "Y" give "<name from TABLE_AIRLINE> AI 101 Flight Class : Y".
        holder.tvFlightDetailsDialogDatasetAirline.setText(dbHandler.getStringByQuery(LIBConstants.TABLE_AIRLINE, LIBConstants.AirlineCode, flightDetails.get(position).get(LIBConstants.AirlineCode), LIBConstants.AirlineName) + " " + flightDetails.get(position).get(LIBConstants.AirlineCode) + " " + flightDetails.get(position).get(LIBConstants.FlightNo) + " Flight Class : " + flightDetails.get(position).get(LIBConstants.FLIGHT_CLASS));
        holder.tvFlightDetailsDialogDatasetFromAirport.setText(flightDetails.get(position).get(LIBConstants.FromAirportCode));
        holder.tvFlightDetailsDialogDatasetFromAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(LIBConstants.FromAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(LIBConstants.ToAirportCode)));

        holder.tvFlightDetailsDialogDatasetToAirport.setText(flightDetails.get(position).get(LIBConstants.ToAirportCode));
        holder.tvFlightDetailsDialogDatasetDepartureTime.setText(flightDetails.get(position).get(LIBConstants.DepTime));
        holder.tvFlightDetailsDialogDatasetArrivalTime.setText(flightDetails.get(position).get(LIBConstants.ArrTime));
        // Only a FareType of "R", in any case, reads Refundable, and every other value reads
        // Non-Refundable. Each segment must carry a FareType, because equalsIgnoreCase is called
        // on it.
        holder.tvFlightDetailsDialogDatasetFareType.setText(flightDetails.get(position).get(LIBConstants.FareType).equalsIgnoreCase("R") ? "Refundable" : "Non-Refundable");
        holder.tvFlightDetailsDialogDatasetFlightTime.setText(Utils.getDuration(flightDetails.get(position).get(LIBConstants.FlightTime)));
        // The listener captures the position that was final at bind time, so it reads that
        // segment's airport codes when tapped.
        holder.tvFlightDetailsDialogFareDatasetRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getTrackNumber(false) runs twice here, once for the log and once for the task,
                // and both runs repeat the same lookup.
                Log.e("tracknumber",getTrackNumber(false));
                // The origin and destination codes come from this row's segment. The domain, auth
                // key and interface code come from AppController.
                GetFareRulesTask getfareRulesHandler = new GetFareRulesTask(getTrackNumber(false), context, false, flightDetails.get(position).get(LIBConstants.FromAirportCode), flightDetails.get(position).get(LIBConstants.ToAirportCode), AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                getfareRulesHandler.execute();
            }
        });
        // Starts one LoadImage task on every bind, using the icon source stored for the airline
        // code.
        new LoadImage(holder.ivFlightDetailsDialogDatasetAirlineIcon, dbHandler.getImageSource(flightDetails.get(position).get(LIBConstants.AirlineCode))).execute();
    }

    /**
     * Returns the TRACK_NUMBER of the first entry whose FlightIndex equals flightIndex, ignoring case, or
     * "0" if none matches. Every entry scanned must have a FlightIndex.
     */
    private String getTrackNo(String flightIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String trackNumber = "0";
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {

            if (availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex) .equalsIgnoreCase(flightIndex)) {
                trackNumber = availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);

                // Stops at the first match, so with duplicate FlightIndex values the earliest
                // entry's track number is returned.
                break;
            }
        }
        return trackNumber;
    }

    /**
     * With true, this scans for the first selected flight whose TRIP_TYPE is "2" and looks up that
     * flight's FlightIndex. With false, it uses the first selected flight. Either way it returns
     * "0" when nothing matches.
     */
    public String getTrackNumber(Boolean isNormalRoundWayReturnRequest) {
        String trackNumber="0";
        if (isNormalRoundWayReturnRequest) {
            for (int i = 0; i < AppControllerLIB.selectedFlightFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = getTracksRoundway(AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList);
                    break;
                }
            }

        } else {
            // An empty selection list or a missing FlightIndex throws here, and the catch leaves
            // trackNumber at "0".
            try {
                trackNumber = getTracksRoundway(AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trackNumber;
    }

    /**
     * In this method, Track will get for Roundway
     *
     * @param flightIndx flight index to look up
     * @return the matching track number, or "0" if none matches
     */
    private String getTracksRoundway(String flightIndx, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String trackNumber = "0";
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            // Matches case-insensitively, and the first match wins. Every entry scanned must have
            // a FlightIndex, or equalsIgnoreCase is called on null.
            if (availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndx)) {
                trackNumber = availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                break;
            }
        }
        return trackNumber;
    }

    /**
     * new Handler() binds to the Looper of the thread that builds the adapter, so construction
     * must happen on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler()
    {
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.what == additionalServiceResponse) {


        } else if (msg.what == additionalServiceNormalReturn) {


        }
    }
};

    @Override
    public int getItemCount() {
        // Reads the shared list's live size, so changes to that list must be followed by the
        // matching notify call.
        return flightDetails.size();
    }


}
