/*
 * Shows limit records for downline agents in the view_downline_dataset layout. Each row shows
 * agent code and name, agency, request amount and date, the given amount and the reverted amount.
 * Tapping the row's "Revert Limit" text starts RevertLimit with the agent code, the request id and
 * the amount still open for revert.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.RDS.RevertLimit;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GivenLimitAdapter extends BaseAdapter {

     ArrayList<HashMap<String,String>> givenLimitDetails;
     Context context;
    Handler handler;
    public GivenLimitAdapter(Context context, Handler handler, ArrayList<HashMap<String,String>> givenLimitDetails){
        this.context=context;
        this.handler=handler;
        this.givenLimitDetails=givenLimitDetails;
    }

    @Override
    public int getCount() {
        return givenLimitDetails.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        Holder holder;
        // Rows are inflated once and then reused with their Holder taken from the view tag.
        if (view==null) {
            view= LayoutInflater.from(context).inflate(R.layout.view_downline_dataset,null);
            holder=new Holder();
            holder.tvAgentCode=(TextView)view.findViewById(R.id.tvViewDownLineDatasetAgentCode);
            holder.tvAgentName=(TextView)view.findViewById(R.id.tvViewDownLineDatasetAgentName);
            holder.tvGiveLimit=(TextView)view.findViewById(R.id.tvViewDownlinesDatasetGiveLimit);
            holder.tvAgencyName=(TextView)view.findViewById(R.id.tvViewDownLineDatasetAgencyName);
            holder.tvCurrentBalance=(TextView)view.findViewById(R.id.tvViewDownLineDatasetCurrentBalance);
            holder.tvMobileNumber=(TextView)view.findViewById(R.id.tvViewDownLineDatasetMobileNumber);
            holder.tvEmail=(TextView)view.findViewById(R.id.tvViewDownLineDatasetEmail);
            view.setTag(holder);
        }
        else
            holder=(Holder)view.getTag();

        holder.tvAgencyName.setSelected(true);
        holder.tvAgencyName.requestFocus();
        // Every text and listener is reset on each bind, because a recycled row still holds the
        // previous record's values.
        holder.tvAgentCode.setText(givenLimitDetails.get(i).get(LIBConstants.AGENT_CODE));
        holder.tvAgentName.setText(givenLimitDetails.get(i).get(LIBConstants.AGENT_NAME));
        holder.tvAgencyName.setText(givenLimitDetails.get(i).get(LIBConstants.AGENCY_NAME));
        holder.tvGiveLimit.setText("Revert Limit");
        // The layout's current-balance, mobile and email views are reused here to show the request
        // amount with its date, the given amount and the revert amount, each with its own label.
        holder.tvCurrentBalance.setText("Request Amount : "+givenLimitDetails.get(i).get(LIBConstants.LIMIT_REQUEST_AMOUNT)+" "+givenLimitDetails.get(i).get(LIBConstants.LIMIT_REQUEST_DATE));
        holder.tvMobileNumber.setText("Given Amount : "+givenLimitDetails.get(i).get(LIBConstants.LIMIT_GIVEN_AMOUNT));
        holder.tvEmail.setText("Revert Amount : "+givenLimitDetails.get(i).get(LIBConstants.LIMIT_REVERT_AMOUNT));

        // A new listener is attached on each bind, capturing this binding's final index i, so a
        // recycled row opens the record it currently shows.
        holder.tvGiveLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, RevertLimit.class);
                intent.putExtra(LIBConstants.DOWN_LINE_AGENT_CODE,givenLimitDetails.get(i).get(LIBConstants.AGENT_CODE));
                intent.putExtra(LIBConstants.REQUEST_ID,givenLimitDetails.get(i).get(LIBConstants.REQUEST_ID));
                // The extra is a float equal to given minus already reverted, so given "500" and
                // revert "200" pass 300.0. Both values must parse as numbers, or the click throws
                // NumberFormatException before the activity starts.
                intent.putExtra(LIBConstants.LIMIT_REVERT_AMOUNT,Float.parseFloat(givenLimitDetails.get(i).get(LIBConstants.LIMIT_GIVEN_AMOUNT))-Float.parseFloat(givenLimitDetails.get(i).get(LIBConstants.LIMIT_REVERT_AMOUNT)));
                context.startActivity(intent);
            }
        });
       return view;
    }
    /**
     * Caches the row's text views so they are looked up only when the row is first inflated.
     */
    class Holder{

        TextView tvAgentCode;
        TextView tvAgentName;
        TextView tvGiveLimit;
        TextView tvAgencyName;
        TextView tvCurrentBalance;
        TextView tvMobileNumber;
        TextView tvEmail;
    }

}
