/*
 * Shows a list of downline agents, one row per map in the list. Each row holds the agent code,
 * agent name, agency name, current balance to two decimals, email and mobile number. Tapping a
 * row's give-limit view opens GiveLimitToDownLineAgent for that agent's code. Rows are reused
 * through a Holder stored as the row's tag.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.RDS.GiveLimitToDownLineAgent;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewDownLinesAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each map is keyed by LIBConstants names, and the list size is the row count.
	 */
	ArrayList<HashMap<String, String>> downLineAgentList;

	public ViewDownLinesAdapter(Context context,
			ArrayList<HashMap<String, String>> downLineAgentList) {
		this.context = context;
		this.downLineAgentList = downLineAgentList;
	}

	@Override
	public int getCount() {
		return downLineAgentList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the seven TextView lookups. It is stored with setTag so recycled rows skip
	 * findViewById.
	 */
	class Holder {
		TextView tvAgentCode, tvAgentName, tvGiveLimit, tvAgencyName,
				tvCurrentBalance, tvMobileNumber, tvEmail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;
		// Inflates and builds a holder only when no recycled row is supplied. Otherwise it reuses
		// the holder from the tag.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(
					R.layout.view_downline_dataset, null);
			holder = new Holder();
			holder.tvAgentCode = (TextView) row
					.findViewById(R.id.tvViewDownLineDatasetAgentCode);
			holder.tvAgentName = (TextView) row
					.findViewById(R.id.tvViewDownLineDatasetAgentName);
			holder.tvGiveLimit = (TextView) row
					.findViewById(R.id.tvViewDownlinesDatasetGiveLimit);
			holder.tvAgencyName = (TextView) row
					.findViewById(R.id.tvViewDownLineDatasetAgencyName);
			holder.tvCurrentBalance = (TextView) row
					.findViewById(R.id.tvViewDownLineDatasetCurrentBalance);

			holder.tvMobileNumber = (TextView) row
					.findViewById(R.id.tvViewDownLineDatasetMobileNumber);

			holder.tvEmail = (TextView) row
					.findViewById(R.id.tvViewDownLineDatasetEmail);

			// Selection and focus are set only once, when the row is created, and not on each
			// rebind.
			holder.tvAgencyName.setSelected(true);
			holder.tvAgencyName.requestFocus();
			row.setTag(holder);
		} else {
			holder = (Holder) row.getTag();
		}

		holder.tvAgentCode.setText(downLineAgentList.get(position).get(
				LIBConstants.AGENT_CODE));
		// Agency names carry "&" encoded as "$|$" or "|". Checking "$|$" first turns "A$|$B" into
		// "A&B" rather than "A$&$B". Every agent must have an AGENCY_NAME.
		if (downLineAgentList.get(position).get(LIBConstants.AGENCY_NAME)
				.contains("$|$")) {
			holder.tvAgencyName.setText(downLineAgentList.get(position).get(
					LIBConstants.AGENCY_NAME).replace("$|$", "&"));
		} else if (downLineAgentList.get(position).get(LIBConstants.AGENCY_NAME)
				.contains("|")) {
			holder.tvAgencyName.setText(downLineAgentList.get(position).get(
					LIBConstants.AGENCY_NAME).replace("|", "&"));
		} else {
			holder.tvAgencyName.setText(downLineAgentList.get(position).get(
					LIBConstants.AGENCY_NAME));
		}

		holder.tvAgentName.setText(downLineAgentList.get(position).get(
				LIBConstants.AGENT_NAME));
		// The balance string is parsed and shown with two decimals, so "1234.5" becomes "1234.50".
		// A non-numeric value throws NumberFormatException. The separator follows the default
		// locale.
		holder.tvCurrentBalance.setText(String.format(
				"%.2f",
				Double.parseDouble(downLineAgentList.get(position).get(
						LIBConstants.CURRENT_BALANCE))));

		holder.tvEmail.setText(downLineAgentList.get(position).get(
				LIBConstants.EMAIL));

		holder.tvMobileNumber.setText(downLineAgentList.get(position).get(
				LIBConstants.MOBILE));

		// Set on every bind so that the captured position matches the data now shown in the reused
		// row.
		holder.tvGiveLimit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, GiveLimitToDownLineAgent.class);
				// Sends the agent code under DOWN_LINE_AGENT_CODE for the next screen to read.
				in.putExtra(LIBConstants.DOWN_LINE_AGENT_CODE, downLineAgentList
						.get(position).get(LIBConstants.AGENT_CODE));
				context.startActivity(in);
			}
		});

		return row;
	}
}
