/*
 * Binds one-way flight search results, each a map of strings, into list rows that show airline,
 * times, class, stops, fare type and prices. Prices are built from the row's own amount plus
 * charges looked up by flight index in the shared fare reference list. Each row's checkbox state
 * lives in a parallel boolean list that getView reads and the checkbox listener writes. A global
 * agent-price flag chooses between a struck-through total with net and discount amounts and a
 * single bold total. Every charge lookup scans the reference list and falls back to "0" when no
 * entry matches.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.LoadImage;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public  class AvailableFlightOnewaySearchResultAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	/**
	 * One map per flight row, keyed by LIBConstants names; the adapter keeps this list by
	 * reference, so its size is the row count.
	 */
	public ArrayList<HashMap<String, String>> flightDetails;
	/**
	 * Holds one entry per flightDetails position, all false at construction; getView reads
	 * flightCheck.get(position), so this list must stay as long as flightDetails.
	 */
	public ArrayList<Boolean> flightCheck;
	/**
	 * Read on every bind, so a change shows on rows as they are next drawn.
	 */
	public boolean isDisplayCheckBox = false;
	/**
	 * Message code passed to getFareRulesCall and compared against message.what in the handler; it
	 * stays 0.
	 */
	int additionalServiceResponse = 0;
	public AvailableFlightOnewaySearchResultAdapter(Context context, ArrayList<HashMap<String, String>> flightDetails) {
		this.context = context;
		this.flightDetails = flightDetails;
		flightCheck = new ArrayList<Boolean>();
		for (int i = 0; i < flightDetails.size(); i++) {
			flightCheck.add(false);
		}
	}

	@Override
	public int getCount() {
		return flightDetails.size();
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
	public View getView(final int position, View view, final ViewGroup parent) {
		Holder viewHolder = null;
		// Only a freshly inflated row does the view lookups; recycled rows reuse the Holder stored
		// in the tag.
		if (view == null) {
			LayoutInflater inflate = LayoutInflater.from(context);
			view = inflate.inflate(R.layout.available_flight_oneway_dataset,
					null);
			viewHolder = new Holder();
			viewHolder.tvAirline = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetAirline);
			viewHolder.tvDepartureTime = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetDepartureTime);
			viewHolder.tvArrivalTime = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetArrivalTime);
			viewHolder.tvDepartureDate = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetDepartureDate);
			viewHolder.tvArrivalDate = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetArrivalDate);
			viewHolder.tvFlightTime = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetFlightTime);
			viewHolder.tvStops = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetStops);
			viewHolder.tvTotalAmount = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetTotalAmount);
			viewHolder.tvFareType = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetFareType);
			viewHolder.ivAirlineIcon = (ImageView) view
					.findViewById(R.id.ivAvailableFlightOnewayDatasetAirlineIcon);
			viewHolder.tvNetAmount = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetNetAmount);
			viewHolder.tvFareRules = (TextView) view.findViewById(R.id.tvFarruls);
			viewHolder.tvDiscount = (TextView) view
					.findViewById(R.id.tvAvailableFlightOnewayDatasetDiscount);
			viewHolder.tvClass = (TextView) view.findViewById(R.id.tvClassmain);
			viewHolder.cbSend = (CheckBox) view.findViewById(R.id.cbAvailableFlightOnewayDatasetSend);
			//**** for Marquee effect
			viewHolder.tvClass.setSelected(true);viewHolder.tvClass.requestFocus();
			viewHolder.tvAirline.setSelected(true);viewHolder.tvAirline.requestFocus();
			viewHolder.tvDepartureTime.setSelected(true);viewHolder.tvDepartureTime.requestFocus();
			viewHolder.tvArrivalTime.setSelected(true);viewHolder.tvArrivalTime.requestFocus();
			viewHolder.tvTotalAmount.setSelected(true);viewHolder.tvNetAmount.requestFocus();
			viewHolder.tvNetAmount.setSelected(true);viewHolder.tvTotalAmount.requestFocus();
			viewHolder.tvFareType.setSelected(true);viewHolder.tvFareType.requestFocus();
			view.setTag(viewHolder);

		} else {
			viewHolder = (Holder) view.getTag();
		}
		// Detaching the old listener first matters on recycled rows: otherwise setChecked would
		// fire the listener bound for the row's previous position and overwrite that position's
		// saved state.
		viewHolder.cbSend.setOnCheckedChangeListener(null);
		viewHolder.cbSend.setChecked(flightCheck.get(position));

		viewHolder.tvFareRules.setText(flightDetails.get(position).get(LIBConstants.FLIGHT_REMARKS));

		viewHolder.tvClass.setText("Class" + " : " + flightDetails.get(position).get(LIBConstants.FlightClass));

		viewHolder.tvAirline.setText(flightDetails.get(position).get(
				LIBConstants.AirlineCode)
				+ " "
				+ flightDetails.get(position).get(
				LIBConstants.FlightNo));

		viewHolder.tvDepartureTime.setText(flightDetails.get(position).get(
				LIBConstants.DepTime));

		viewHolder.tvArrivalTime.setText(flightDetails.get(position).get(
				LIBConstants.ArrTime));

		// Gross total is TOTAL_AMOUNT plus agency charge plus service charge, printed with two
		// decimals; e.g. 5000 + 150 + 50 gives "5200.00". A matched reference entry lacking a key
		// yields null, which Float.parseFloat rejects.
		viewHolder.tvTotalAmount.setText(context.getResources().getString(
				R.string.rs)
				+ " "
				+ String.format("%.2f", (Float.parseFloat(flightDetails.get(position).get(LIBConstants.TOTAL_AMOUNT))
						+Float.parseFloat(Utils.getAgencyCharge(flightDetails.get(position).get(
								LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)))
								+Float.parseFloat(getServiceCharge(flightDetails.get(position).get(
										LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList))));
		
		// Net amount is TOTAL_AMOUNT minus commission, plus TDS, service tax and service charge,
		// with no agency charge; e.g. 5000 - 200 + 20 + 36 + 50 gives "4906.00".
		viewHolder.tvNetAmount.setText(context.getResources().getString(
				R.string.rs)
				+ " "
				+ String.format("%.2f", ((Float.parseFloat(flightDetails.get(position).get(LIBConstants.TOTAL_AMOUNT))
						-Float.parseFloat(getDiscount(flightDetails.get(position).get(
								LIBConstants.FlightIndex))))
								+Float.parseFloat(getTDSAmount(flightDetails.get(position).get(
										LIBConstants.FlightIndex)))
				+Float.parseFloat(getServiceTax(flightDetails.get(position).get(
						LIBConstants.FlightIndex)))
						+Float.parseFloat(getServiceCharge(flightDetails.get(position).get(
								LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)))));


		// Both branches set the strike flag, typeface, text size and visibility explicitly,
		// because a recycled row keeps whatever the previous position left on it.
		if (Utils.isDisplayAgentPrice) {
			// If Agent
			Utils.LOGE("", "getAgencyCharge : " + Utils.getAgencyCharge(flightDetails.get(position).get(
					LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList));
		
			viewHolder.tvNetAmount.setVisibility(View.VISIBLE);
			viewHolder.tvTotalAmount.setTypeface(null,Typeface.NORMAL);
			viewHolder.tvTotalAmount.setTypeface(null,Typeface.NORMAL);
			viewHolder.tvTotalAmount.setTextSize(12);
			viewHolder.tvNetAmount.setTypeface(null,Typeface.BOLD);			
			viewHolder.tvDiscount.setVisibility(View.VISIBLE);

			Utils.LOGE("", "getDiscount : " + getDiscount(flightDetails.get(position).get(
					LIBConstants.FlightIndex)));

			// ORing keeps the TextView's other paint flags while adding the strike-through; the
			// consumer branch clears only that bit with a mask.
			viewHolder.tvTotalAmount.setPaintFlags(viewHolder.tvTotalAmount.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);

			// Displayed discount is commission plus agency charge; e.g. 200 + 150 gives "350.00".
			viewHolder.tvDiscount.setText(context.getResources().getString(
					R.string.rs)
					+ " "
					+ String.format("%.2f", 
							((Float.parseFloat(getDiscount(flightDetails.get(position).get(
									LIBConstants.FlightIndex)))+Float.parseFloat(Utils.getAgencyCharge(flightDetails.get(position).get(
											LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList))))));
			
		} else {
			// for consumer
			viewHolder.tvTotalAmount.setPaintFlags(viewHolder.tvTotalAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tvTotalAmount.setTypeface(null,Typeface.BOLD);
			viewHolder.tvTotalAmount.setTextSize(16);
			viewHolder.tvDiscount.setVisibility(View.GONE);
			viewHolder.tvNetAmount.setVisibility(View.GONE);
		}


		// Only a stop count equal to "0", compared ignoring case, counts as non-stop and uses
		// FlightTime; any other value, including a missing one, takes the else branch, which uses
		// TotalFlightTime_Test and prints the raw count.
		if (flightDetails.get(position).get(LIBConstants.Stops)!=null && flightDetails.get(position).get(LIBConstants.Stops).equalsIgnoreCase("0")) {
			viewHolder.tvStops.setText(Utils.getDuration(flightDetails.get(position).get(
					LIBConstants.FlightTime))
					+ " | " + LIBConstants.NON_STOP +" |");
		} else {
			viewHolder.tvStops
					.setText(Utils.getDuration(flightDetails.get(position).get(
							LIBConstants.TotalFlightTime_Test))
							+ " | "
							+ flightDetails.get(position).get(LIBConstants.Stops)
							+ " Stops"+" |");
		}

		if (flightDetails.get(position).get(LIBConstants.FareType)!=null && flightDetails.get(position).get(LIBConstants.FareType).equalsIgnoreCase("R")) {
			viewHolder.tvFareType.setText((flightDetails.get(position).get(LIBConstants.FareType)));
		} else {
			viewHolder.tvFareType.setText((flightDetails.get(position).get(LIBConstants.FareType)));			
		}
		// Visibility is set on both paths so a recycled row does not keep the previous setting.
		if(isDisplayCheckBox){
			viewHolder.cbSend.setVisibility(View.VISIBLE);
		}else{
			viewHolder.cbSend.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind so it captures this call's final position and
		// writes to the right flightCheck slot.
		viewHolder.cbSend
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						flightCheck.set(position, isChecked);
					}
				});


		viewHolder.tvFareRules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The track number is looked up when the user taps, not at bind time, and is "0"
				// if no reference entry has this flight index.
				String TrackNo = getTrackNo(String.valueOf(flightDetails.get(position).get(
						LIBConstants.FlightIndex)),AppControllerLIB.availableFlightFareRefDetailsList);
				getFareRulesCall(additionalServiceResponse,false,TrackNo);
			}
		});

		new LoadImage(viewHolder.ivAirlineIcon, new DbHandler(context)
				.getImageSource(flightDetails.get(position).get(
						LIBConstants.AirlineCode)))
				.execute();

		return view;
	}

	/**
	 * Returns the TRACK_NUMBER of the first reference entry whose FlightIndex matches ignoring
	 * case, else "0"; an entry without a FlightIndex key throws when compared.
	 */
	private String getTrackNo(String FlightIndex,
			ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
		String getTrackNumber = "0";
		for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {			
			if (availableFlightFareRefDetailsList.get(i).get(
					LIBConstants.FlightIndex).equalsIgnoreCase(
							FlightIndex)) {
				getTrackNumber = availableFlightFareRefDetailsList.get(i).get(
						LIBConstants.TRACK_NUMBER);
				break;
			}
		}
		return getTrackNumber;
	}
	
	public void getFareRulesCall(int responseCode, Boolean isNormalRoundWayReturnRequest,
			String trackNumber){
		
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class Holder {
		TextView tvAirline;
		TextView tvDepartureTime;
		TextView tvArrivalTime;
		TextView tvDepartureDate;
		TextView tvArrivalDate;
		TextView tvFlightTime;
		TextView tvStops;
		TextView tvTotalAmount;
		TextView tvFareType;
		TextView tvNetAmount;
		TextView tvFareRules;
		TextView tvDiscount;
		TextView tvClass;
		ImageView ivAirlineIcon;
		CheckBox cbSend;
	}
	Handler handler = new Handler() {
		public void handleMessage(Message message) {

					super.handleMessage(message);
					if (message.what == additionalServiceResponse) {

					}
		}
	};

	/**
	 * Unlike the lookups below, this one takes the reference list as a parameter, though every
	 * call here passes AppControllerLIB.availableFlightFareRefDetailsList; the first
	 * case-insensitive FlightIndex match wins.
	 */
	public String getServiceCharge(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {		
		String  ServiceCharge="0";
		for (int i = 0; i < farerefDetailsList.size(); i++) {
			
			if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(
					FlightIndex)) {
				ServiceCharge = farerefDetailsList.get(i).get(
						LIBConstants.ServiceCharge);

				break;
			}
		}
		return ServiceCharge;
	}
	/**
	 * Same first-match scan of the shared reference list, returning ServiceTax or "0"; a matched
	 * entry without the key returns null.
	 */
	public String getServiceTax(String FlightIndex) {		
		String  ServiceTax="0";
		for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
			
			if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(
					FlightIndex)) {
				ServiceTax = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(
						LIBConstants.ServiceTax);

				break;
			}
		}
		return ServiceTax;
	}
	
	/**
	 * Same scan, returning TDSAmount; the net amount adds this value.
	 */
	public String getTDSAmount(String FlightIndex) {		
		String  TDSAmount="0";
		for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
			
			if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(
					FlightIndex)) {
				TDSAmount = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(
						LIBConstants.TDSAmount);

				break;
			}
		}
		return TDSAmount;
	}
	
	/**
	 * The discount here is the TotalFlightCommissionAmount of the matched entry; the net amount
	 * subtracts it, and the agent discount display adds the agency charge to it.
	 */
	public String getDiscount(String FlightIndex) {		
		String  Discount="0";
		for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
			
			if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(
					FlightIndex)) {
				Discount = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(
						LIBConstants.TotalFlightCommissionAmount);

				break;
			}
		}
		return Discount;
	}


}
