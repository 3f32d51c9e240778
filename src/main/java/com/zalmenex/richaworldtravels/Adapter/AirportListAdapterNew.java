/*
 * Adapter that renders a list of airport maps as one text row each, reusing inflated rows through
 * a Holder stored in the view tag.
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

public class AirportListAdapterNew extends BaseAdapter {

    Context context;

    /**
     * getCount and getView read this field on every call, so the rows reflect whichever list it
     * currently holds.
     */
    public ArrayList<HashMap<String, String>> airportList;

    public AirportListAdapterNew(Context context, ArrayList<HashMap<String, String>> airportList) {
        this.context = context;
        this.airportList = airportList;
    }

    @Override
    public int getCount() {
        return airportList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.airport_list_dataset_new, null);
            holder = new Holder();

            holder.tvAirportName = (TextView) convertView.findViewById(R.id.tvAirportListDatasetAirportName);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Label format is name, code in parentheses, comma, country. For example, "Mumbai", "BOM"
        // and "India" become "Mumbai(BOM),India". A missing key prints as "null".
        holder.tvAirportName.setText(airportList.get(position).get(LIBConstants.StationName) + "(" + airportList.get(position).get(LIBConstants.StationCode) + ")," + airportList.get(position).get(LIBConstants.Country));

        return convertView;
    }

    class Holder {
        TextView tvAirportName;
    }


}
