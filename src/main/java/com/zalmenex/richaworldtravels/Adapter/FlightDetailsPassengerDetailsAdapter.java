/*
 * Binds each passenger map in passengerList to one list row, reusing rows through a Holder stored
 * in the view tag. A row whose IsPaxSet value is "false" shows the PaxHeader text with the icon
 * hidden. Any other row shows the passenger's title, first name and last name with the icon
 * visible.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightDetailsPassengerDetailsAdapter extends BaseAdapter {

     Context context;
    public ArrayList<HashMap<String,String>> passengerList;

    public FlightDetailsPassengerDetailsAdapter(Context context, ArrayList<HashMap<String, String>> passengerList) {
     this.context=context;
     this.passengerList=passengerList;
    }

    @Override
    public int getCount() {
        return passengerList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Holder holder;
        // Only a freshly inflated row looks up its child views; a recycled row gets the same
        // Holder back from its tag, so findViewById runs once per row view.
        if (view==null) {
            view= LayoutInflater.from(context).inflate(R.layout.flight_passenger_details_dataset,null);
            holder=new Holder();
            holder.tvPassengerName=(TextView)view.findViewById(R.id.tvFlightPassengerDetailsDatasetPassengerName);
            holder.ivPaxIcon=(ImageView)view.findViewById(R.id.ivFlightPassengerDetailsDatasetPassengerIcon);
            view.setTag(holder);
        }
        else
            holder=(Holder) view.getTag();

        // The check is case-insensitive, so "FALSE" also matches. A missing IsPaxSet key (null)
        // falls through to the name branch rather than the header branch.
        if(passengerList.get(position).get(LIBConstants.IsPaxSet)!=null && passengerList.get(position).get(LIBConstants.IsPaxSet).equalsIgnoreCase("false")){
            holder.tvPassengerName.setText(passengerList.get(position).get(LIBConstants.PaxHeader));
            // Both branches set the icon visibility because a recycled row may still carry the
            // state from the position it showed before; INVISIBLE hides the icon but keeps its
            // layout space.
            holder.ivPaxIcon.setVisibility(View.INVISIBLE);
        }
        else{
            // Java string concatenation turns a missing PaxTitle, FirstName or LastName into the
            // text "null".
            holder.tvPassengerName.setText(passengerList.get(position).get(LIBConstants.PaxTitle) + " " +
                    passengerList.get(position).get(LIBConstants.FirstName)+ " " +
                    passengerList.get(position).get(LIBConstants.LastName));
                    holder.ivPaxIcon.setVisibility(View.VISIBLE);
    }
    return view;
    }

    class Holder{
        TextView tvPassengerName;
        ImageView ivPaxIcon;
    }
}
