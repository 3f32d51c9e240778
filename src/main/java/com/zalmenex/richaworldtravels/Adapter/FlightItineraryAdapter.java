/*
 * Binds flight segment maps to itinerary rows showing airport codes and names, times, dates,
 * flight number, a two-decimal amount and an airline icon. The cancel checkbox state lives in
 * shared fields of the FlightBookingHistoryItemDetails singleton. Position 0 reads and writes the
 * one-way fields, and every other position uses the round-way fields. Each toggle updates those
 * fields and then sends empty message 0 to the handler. When a row is bound, its old listener is
 * removed before the checkbox is set from the singleton, and only then is a new listener attached.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.FlightBookingHistoryItemDetails;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.LoadImage;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightItineraryAdapter extends BaseAdapter {

     ArrayList<HashMap<String, String>> flightDetails;
     Context context;
     Handler handler;
     public FlightItineraryAdapter(ArrayList<HashMap<String,String>> flightDetails, Context context, Handler handler){
         this.flightDetails=flightDetails;
         this.context=context;
         this.handler=handler;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

         Holder holder;
         if(view==null){
             view= LayoutInflater.from(context).inflate(R.layout.flight_itinerary_dataset,null);
             holder=new Holder();
             holder.tvSource=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetSource);
             holder.tvDestination=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetDestination);
             holder.tvDepartureTime=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetDepartuTime);
             holder.tvArrivalTime=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetArrivalTime);
             holder.tvDepartureDate=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetDepartureDate);
             holder.tvArrivalDate=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetArrivalDate);
             holder.tvFlightNumber=(TextView)view.findViewById(R.id.tvFlightItinenaryDatasetFlightNumber);
             holder.tvTotalPrice=(TextView)view.findViewById(R.id.tvFlightItinanaryDatasetclass);
             holder.tvDuration=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetDuration);
             holder.ivAirlineIcon=(ImageView)view.findViewById(R.id.ivFlightItinaryDatasetFlightIcon);
             holder.llSetBackGround=(LinearLayout)view.findViewById(R.id.llsetbg);
             holder.llCancelCheck=(LinearLayout)view.findViewById(R.id.llFlightItineraryDatasetCancelCheck);
             holder.cbCancel=(CheckBox)view.findViewById(R.id.cbFlightItineraryDatasetChcek);
             holder.llHeader=(LinearLayout)view.findViewById(R.id.llFLightItineraryDatasetHeader);
             holder.tvSourceName=(TextView)view.findViewById(R.id.tvFlightItineraryDatasetSourceName);
             holder.tvDestinationName=(TextView)view.findViewById(R.id.tvFlightItineraryDestinationName);

             view.setTag(holder);
         }
         else
         {
             holder=(Holder)view.getTag();
         }

         holder.llHeader.setVisibility(View.VISIBLE);
         // The cancel area appears only when the screen is cancelable and this row's
         // IsTripMainRecord equals "True" in any case. Every row must carry IsTripMainRecord,
         // because its value is dereferenced without a null check.
         if(FlightBookingHistoryItemDetails.getInstance().isCancelable && flightDetails.get(position).get(LIBConstants.IsTripMainRecord).equalsIgnoreCase("True") ){
             holder.llCancelCheck.setVisibility(View.VISIBLE);
         }
         else{
             holder.llCancelCheck.setVisibility(View.GONE);
         }
         holder.tvSourceName.setText(flightDetails.get(position).get(LIBConstants.FromAirportName));
          holder.tvDestinationName.setText(flightDetails.get(position).get(LIBConstants.ToAirportName));
         holder.tvSource.setText(flightDetails.get(position).get(LIBConstants.FromAirportCode));
         holder.tvDestination.setText(flightDetails.get(position).get(LIBConstants.ToAirportCode));
         holder.tvDepartureTime.setText(flightDetails.get(position).get(LIBConstants.DepartureTime));
         holder.tvArrivalTime.setText(flightDetails.get(position).get(LIBConstants.ArriveTime));
         holder.tvDepartureDate.setText(flightDetails.get(position).get(LIBConstants.DepartureDate));
         holder.tvArrivalDate.setText(flightDetails.get(position).get(LIBConstants.ArrivalDate));
         // The flight number joins airline code and number with a dash, so AirlineCode "AI" and
         // FlightNo "101" show as "AI-101".
         holder.tvFlightNumber.setText(flightDetails.get(position).get(LIBConstants.AirlineCode)+"-"+flightDetails.get(position).get(LIBConstants.FlightNo));
         // TotalFlightAmount must be a parseable number; it is parsed as a float and printed with
         // two decimals after the rs string, so "1234.5" becomes "1234.50".
         holder.tvTotalPrice.setText(context.getResources().getString(R.string.rs)+" "+String.format("%.2f",Float.parseFloat(flightDetails.get(position).get(LIBConstants.TotalFlightAmount))));
         holder.tvTotalPrice.setTextColor(context.getResources().getColor(R.color.colorAccent));
         holder.tvTotalPrice.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {

             }
         });
         // The duration text is cleared on every bind, so a recycled row never keeps text from an
         // earlier position.
         holder.tvDuration.setText("");
         // The listener is detached first because setChecked would otherwise fire the listener
         // left from a previous binding of this recycled view. That listener would then write the
         // restored state into the singleton under the wrong position.
         holder.cbCancel.setOnCheckedChangeListener(null);
         String segmentSeqNo=flightDetails.get(position).get(LIBConstants.SegmentSeqNo);
         // Position 0 reflects oneWayPassengerCancelable alone. Other positions are checked only
         // if roundWayPassengerCancelable is true and this row's SegmentSeqNo equals the stored
         // roundWayTripSequenceNumber, so only the round-way row toggled last shows as checked.
         holder.cbCancel.setChecked(position==0 ? FlightBookingHistoryItemDetails.getInstance().oneWayPassengerCancelable
                 : FlightBookingHistoryItemDetails.getInstance().roundWayPassengerCancelable && segmentSeqNo!=null && segmentSeqNo.equals(FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber));
         // The listener captures the final position of this binding and records this row's
         // SegmentSeqNo as the matching one-way or round-way sequence number alongside the checked
         // flag.
         holder.cbCancel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                 if(position==0){
                     FlightBookingHistoryItemDetails.getInstance().oneWayPassengerCancelable=b;
                     FlightBookingHistoryItemDetails.getInstance().oneWayTripSequenceNumber=flightDetails.get(position).get(LIBConstants.SegmentSeqNo);
                 }
                 else{
                     FlightBookingHistoryItemDetails.getInstance().roundWayPassengerCancelable=b;
                     FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber=flightDetails.get(position).get(LIBConstants.SegmentSeqNo);
                 }
                 // The message is sent after both shared fields are written, so the handler sees
                 // the updated state.
                 handler.sendEmptyMessage(0);
             }
         });

         // The airline code is looked up through a new DbHandler on every bind, and LoadImage is
         // started with the result for this row's icon view. A row that is scrolled and rebound
         // therefore starts another load.
         new LoadImage(holder.ivAirlineIcon,new DbHandler(context).getImageSource(flightDetails.get(position).get(LIBConstants.AirlineCode))).execute();
       return view;
    }
    /**
     * Splits a whole-minute string into hours and remaining minutes without zero-padding, so "125"
     * gives 125/60=2 and 125%60=5, returning "(2:5)". Input that is not an integer throws
     * NumberFormatException.
     */
    public String getDuration(String duration){
        int durationIn=Integer.parseInt(duration);
        return "("+(durationIn/60)+":"+(durationIn%60)+")";
    }
    /**
     * Caches the child views of one inflated row so rebinding only sets text, visibility and
     * listeners.
     */
    class Holder{
        TextView tvSource;
        TextView tvDestination;
        TextView tvDepartureTime;
        TextView tvArrivalTime;
        TextView tvDepartureDate;
        TextView tvArrivalDate;
        TextView tvFlightNumber;
        TextView tvTotalPrice;
        ImageView ivAirlineIcon;
        TextView tvDuration;
        LinearLayout llSetBackGround;
        LinearLayout llCancelCheck;
        CheckBox cbCancel;
        LinearLayout llHeader;
        TextView tvSourceName;
        TextView tvDestinationName;
    }
}
