/*
 * A list adapter for round-trip flight results, one row per onward flight, with the matching
 * return flight merged into the same row. getView binds the onward leg, then scans the return list
 * for the leg whose serial number pairs with it and adds that leg's charges to the row totals.
 * Fare amounts come from the shared fare lists in AppControllerLIB, looked up by flight index or
 * serial number through the lookup methods below, each falling back to "0" when nothing matches.
 * The public fields flightCheck, isDisplayCheckBox and Utils.isDisplayAgentPrice decide the
 * checkbox state and which price layout a row shows.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import java.util.Locale;

public class AvailableFlightSplRoundWaySearchResultAdapter extends BaseAdapter{
	/**
	 * Onward flights, one map per flight keyed by LIBConstants names; its order and size give the
	 * rows of the list.
	 */
	public ArrayList<HashMap<String, String>> onwardsFlightDetails;
	/**
	 * Return flights; they are searched by serial number for each row, never indexed by row
	 * position.
	 */
	public ArrayList<HashMap<String, String>> returnFlightDetails;
	/**
	 * Working values for the row being bound; getView writes and re-reads them within one call, so
	 * they only hold the last bound row's figures afterwards.
	 */
	String discount,netamount;
	/**
	 * One checked flag per onward flight at the same index; getView reads
	 * flightCheck.get(position), so the onward list must not grow beyond the size it had at
	 * construction.
	 */
	public ArrayList<Boolean> flightCheck;
	/**
	 * Read each time a row is bound, so a change takes effect on rows bound after it.
	 */
	public boolean isDisplayCheckBox = false;
	Context context;
	/**
	 * The message code the handler below compares msg.what against; it is 0, the default what of a
	 * plain Message.
	 */
	int additionalServiceResponse = 0;
	/**
	 * Keeps references to both lists as passed and starts every onward flight unchecked.
	 */
	public AvailableFlightSplRoundWaySearchResultAdapter(
			Context applicationContext,
			ArrayList<HashMap<String, String>> onwardsFlightDetails,
			ArrayList<HashMap<String, String>> returnFlightDetails) {
		this.context = applicationContext;
		this.onwardsFlightDetails = onwardsFlightDetails;
		this.returnFlightDetails = returnFlightDetails;
		flightCheck = new ArrayList<Boolean>();
		
		// Sizes flightCheck to match the onward list exactly, so a row index is always a valid
		// flag index at this point.
		for (int i = 0; i < onwardsFlightDetails.size(); i++) {
			flightCheck.add(false);
		}
	}

	/**
	 * Rows equal onward flights; a return leg never gets a row of its own and only shows inside
	 * its paired onward row.
	 */
	@Override
	public int getCount() {
		return onwardsFlightDetails.size();
	}

	/**
	 * Row data is not offered through getItem; callers read the public lists by position instead.
	 */
	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	/**
	 * Binds the onward leg, computes its totals, then overwrites the return views and totals if a
	 * paired return leg is found; the order matters because the return branch adds onto the
	 * discount and net amount already computed for the onward leg.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Holder holder;

		// A new row builds a Holder so that recycled rows skip the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.available_flight_spl_roundway_dataset, null);
			holder = new Holder();
			// Onwards
			holder.tvOnwardsAirline = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline);
			holder.tvOnwardsDepartureTime = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsDepartureTime);
			holder.tvOnwardsArrivalTime = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsArrivalTime);
			holder.tvOnwardsFlightTime = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFlightTime);
			holder.tvOnwardsStops = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsStops);
			holder.tvOnwardsFareType = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFareType);
			holder.ivOnwardsAirlineIcon = (ImageView) convertView
					.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetOnwardsAirlineIcon);
			// Return
			holder.tvReturnAirline = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline);
			holder.tvReturnDepartureTime = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnDepartureTime);
			holder.tvReturnArrivalTime = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnArrivalTime);
			holder.tvReturnFlightTime = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnFlightTime);
			holder.tvReturnStops = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnStops);
			holder.tvReturnFareType = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnFareType);
			holder.ivReturnAirlineIcon = (ImageView) convertView
					.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetReturnAirlineIcon);
			// Others
			holder.tvTotalAmount = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount);
			holder.tvDiscount = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetDiscount);
			holder.tvNetAmount = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetNetAmount);
			holder.tvFlightCount = (TextView) convertView
					.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetFlightCount);
			holder.cbSend = (CheckBox) convertView
					.findViewById(R.id.cbAvailableFlightSplRoundWayDatasetSend);
			holder.tvClass=(TextView)convertView.findViewById(R.id.tvAvailableFlightRoundWayInternationalDatasetClass);
			holder.FareType=(TextView)convertView.findViewById(R.id.tvFarruls);
			// To set marque horizontal scrolling
			holder.tvOnwardsAirline.setSelected(true);
			holder.tvOnwardsAirline.requestFocus();
			holder.tvTotalAmount.setSelected(true);
			holder.tvTotalAmount.requestFocus();
			holder.tvOnwardsFareType.setSelected(true);
			holder.tvOnwardsFareType.requestFocus();
			holder.tvReturnAirline.setSelected(true);
			holder.tvReturnAirline.requestFocus();
			holder.tvReturnFareType.setSelected(true);
			holder.tvReturnFareType.requestFocus();
			holder.tvClass.setSelected(true);
			holder.tvClass.requestFocus();
			// The listener is not attached yet on a fresh view, so restoring the saved state
			// cannot write anything back.
			holder.cbSend.setChecked(flightCheck.get(position));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			// The old listener still refers to the position this view was last bound to; removing
			// it first stops setChecked from writing this row's state into that other row's flag.
			holder.cbSend.setOnCheckedChangeListener(null);
			holder.cbSend.setChecked(flightCheck.get(position));
		}

		// The cabin class is taken from the onward leg only.
		holder.tvClass.setText("Class : "+onwardsFlightDetails.get(position).get(LIBConstants.FlightClass));

		holder.FareType.setText(onwardsFlightDetails.get(position).get(LIBConstants.FareType));

		
		// The listener captures this bind's position and is replaced on every bind, so a recycled
		// view looks up the track number of the flight it currently shows.
		holder.FareType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				getTrackNo(String.valueOf(onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex)),AppControllerLIB.availableFlightFareRefDetailsList);
			}
		});
		
		holder.tvOnwardsAirline.setText(onwardsFlightDetails.get(position)
				.get(LIBConstants.AirlineCode)
				+ " "
				+ onwardsFlightDetails.get(position).get(LIBConstants.FlightNo));

		holder.tvOnwardsDepartureTime.setText(onwardsFlightDetails.get(
				position).get(LIBConstants.DepTime));

		holder.tvOnwardsArrivalTime.setText(onwardsFlightDetails.get(position)
				.get(LIBConstants.ArrTime));

		holder.tvOnwardsFlightTime.setText(Utils.getDuration(onwardsFlightDetails.get(position).get(
				LIBConstants.FlightTime)));

		holder.tvOnwardsFareType.setText(onwardsFlightDetails.get(position)
				.get(LIBConstants.FareType));

		// Total is the onward TOTAL_AMOUNT plus agency charge plus service charge, to two
		// decimals; for example 4500 + 150 + 50 shows as "4700.00" after the currency string. Each
		// lookup yields "0" when no entry matches, so a missing fare entry adds nothing.
		holder.tvTotalAmount.setText(context.getResources().getString(
				R.string.rs)
				+ " "
				+ String.format(
						"%.2f",
						Float.parseFloat(onwardsFlightDetails.get(position)
								.get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(Utils.getAgencyCharge(onwardsFlightDetails.get(position)
												.get(LIBConstants.FlightIndex),
												AppControllerLIB.availableFlightFareDetailsList,
												AppControllerLIB.availableFlightFareRefDetailsList))


						
								+ Float.parseFloat(getServiceCharge(onwardsFlightDetails
												.get(position)
												.get(LIBConstants.FlightIndex),
												AppControllerLIB.availableFlightFareRefDetailsList))));

		// A stop count of exactly "0" shows the plain flight time with NON_STOP; anything else,
		// including a missing value, shows the total journey time and the count followed by "
		// Stops".
		if (onwardsFlightDetails.get(position).get(LIBConstants.Stops) != null && onwardsFlightDetails.get(position).get(LIBConstants.Stops).equalsIgnoreCase("0")) {
			holder.tvOnwardsStops.setText(Utils.getDuration(onwardsFlightDetails.get(position).get(LIBConstants.FlightTime))
			
			+ " | " + LIBConstants.NON_STOP);
		} else {
			holder.tvOnwardsStops.setText(Utils.getDuration(
					onwardsFlightDetails.get(position)
							.get(LIBConstants.TotalFlightTime_Test))
					+ " | "
					+ onwardsFlightDetails.get(position).get(LIBConstants.Stops)
					+ " Stops");	
		}

		// Discount is the commission from getDiscount plus the agency charge. Locale.US keeps a
		// '.' decimal point, which matters because the return branch parses this string again with
		// Float.parseFloat.
		discount = String.format(Locale.US, "%.2f",
				Float.parseFloat(getDiscount(onwardsFlightDetails.get(position)
						.get(LIBConstants.SrNo))) + Float.parseFloat((Utils.getAgencyCharge(onwardsFlightDetails
										.get(position)
										.get(LIBConstants.FlightIndex),
										AppControllerLIB.availableFlightFareDetailsList,
										AppControllerLIB.availableFlightFareRefDetailsList))
									   ));
				
		// Debug output only; it repeats the lookups but changes no state.
		Log.e("Discount",String.format("%.2f",Float.parseFloat(getDiscount(onwardsFlightDetails.get(position).get(LIBConstants.SrNo))))); 
		Log.e("Agencycharge",(Utils.getAgencyCharge(onwardsFlightDetails
				.get(position)
				.get(LIBConstants.FlightIndex),
				AppControllerLIB.availableFlightFareDetailsList,
				AppControllerLIB.availableFlightFareRefDetailsList)));
		// Net amount is the fare total minus discount plus TDS, service tax and service charge;
		// for example 4700 - 200 + 10 + 80 + 50 gives "4640.00". Locale.US again keeps it
		// parseable for the return branch.
		netamount = String.format(Locale.US,
				"%.2f",
				Float.parseFloat(Utils.getTotal(
						onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex),
						AppControllerLIB.availableFlightFareDetailsList,
						AppControllerLIB.availableFlightFareRefDetailsList))
						- Float.parseFloat(getDiscount(onwardsFlightDetails.get(position).get(LIBConstants.SrNo)))
						+ Float.parseFloat(getTDSAmount(
								onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareRefDetailsList))
						+ Float.parseFloat(getServiceTax(
								onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareRefDetailsList))
						+ Float.parseFloat(getServiceCharge(
								onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareRefDetailsList)));

		// A recycled view may still show another row's return leg, so the return views are blanked
		// first; if no pair is found the row keeps these blanks.
		holder.tvReturnAirline.setText("");
		holder.tvReturnDepartureTime.setText("");
		holder.tvReturnArrivalTime.setText("");
		holder.tvReturnFlightTime.setText("");
		holder.tvReturnStops.setText("");
		holder.tvReturnFareType.setText("");
		holder.ivReturnAirlineIcon.setImageDrawable(null);
		// Linear scan of every return flight for each bound row; the break makes the first
		// matching leg win.
		for (int i = 0; i < returnFlightDetails.size(); i++) {
			// Only the return serial number is trimmed; the onward one is compared as stored.
			// replace swaps every "R", so "R12" becomes "O12" and matches an onward "O12".
			String resp=returnFlightDetails.get(i).get(LIBConstants.SrNo).trim();
			// A return flight pairs with the onward flight whose serial number has "O" in place of "R"
			String result=resp.replace("R","O");
			if (onwardsFlightDetails.get(position).get(LIBConstants.SrNo)
					.equals(result)) {
				// The return leg's share is built the same way as the onward total: its
				// TOTAL_AMOUNT plus its agency and service charges.
				Float returnAmmount= Float.parseFloat(returnFlightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT))
						+ Float.parseFloat(Utils.getAgencyCharge(returnFlightDetails
								.get(i)
								.get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareDetailsList,
								AppControllerLIB.availableFlightFareRefDetailsList))
								+ Float.parseFloat(getServiceCharge(returnFlightDetails
										.get(i)
										.get(LIBConstants.FlightIndex),
										AppControllerLIB.availableFlightFareRefDetailsList));
				// Overwrites the onward-only total with onward share plus return share; for
				// example 4700 + 3900 shows "8600.00".
				holder.tvTotalAmount.setText(context.getResources().getString(
						R.string.rs)
						+ " "
						+ String.format(
								"%.2f",
								Float.parseFloat(onwardsFlightDetails
										.get(position)
										.get(LIBConstants.TOTAL_AMOUNT)) +Float.parseFloat((Utils.getAgencyCharge(onwardsFlightDetails
												.get(position)
												.get(LIBConstants.FlightIndex),
												AppControllerLIB.availableFlightFareDetailsList,
												AppControllerLIB.availableFlightFareRefDetailsList)))

												+ Float.parseFloat(getServiceCharge(onwardsFlightDetails
														.get(position)
														.get(LIBConstants.FlightIndex),
														AppControllerLIB.availableFlightFareRefDetailsList))
												
												+returnAmmount));
				
				// Adds the return leg's commission, found through its SR_NUMBER value, and its
				// agency charge to the onward discount already in the field.
				discount = String.format(Locale.US, "%.2f",
						Float.parseFloat(getDiscount(returnFlightDetails.get(i)
								.get(LIBConstants.SR_NUMBER))) + Float.parseFloat(Utils.getAgencyCharge(returnFlightDetails
												.get(i)
												.get(LIBConstants.FlightIndex),
												AppControllerLIB.availableFlightFareDetailsList,
												AppControllerLIB.availableFlightFareRefDetailsList
												))+Float.parseFloat(discount));
				
				// Adds the return leg's own net figure, built with the same terms as the onward
				// one, onto the onward net amount.
				netamount = String.format(Locale.US,
						"%.2f",
						Float.parseFloat(netamount)

						 + Float.parseFloat(Utils.getTotal(returnFlightDetails
								.get(i).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareDetailsList,
								AppControllerLIB.availableFlightFareRefDetailsList))
						- Float.parseFloat(getDiscount(returnFlightDetails.get(i).get(LIBConstants.SrNo)))
						+ Float.parseFloat(getTDSAmount(
								returnFlightDetails.get(i).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareRefDetailsList))
						+ Float.parseFloat(getServiceTax(
								returnFlightDetails.get(i).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareRefDetailsList))
						+ Float.parseFloat(getServiceCharge(
								returnFlightDetails.get(i).get(LIBConstants.FlightIndex),
								AppControllerLIB.availableFlightFareRefDetailsList)));

				Log.e("Discount",resp+String.format(
								"%.2f",
								Float.parseFloat(getDiscount(returnFlightDetails.get(i)
										.get(LIBConstants.SrNo))))); 
				Log.e("FinalDiscount",discount);
				holder.tvReturnAirline.setText(returnFlightDetails.get(i)
						.get(LIBConstants.AirlineCode)
						+ " "
						+ returnFlightDetails.get(i).get(LIBConstants.FlightNo));

				holder.tvReturnDepartureTime.setText(returnFlightDetails.get(i)
						.get(LIBConstants.DepTime));

				holder.tvReturnArrivalTime.setText(returnFlightDetails.get(i)
						.get(LIBConstants.ArrTime));

				holder.tvReturnFlightTime.setText(Utils.getDuration(returnFlightDetails.get(i).get(
						LIBConstants.FlightTime)));

				// Starts a LoadImage for the return airline's icon, using the image source
				// DbHandler gives for the airline code.
				new LoadImage(holder.ivReturnAirlineIcon,
						new DbHandler(context)
								.getImageSource(returnFlightDetails.get(i).get(
										LIBConstants.AirlineCode))).execute();

				// Same stop-text rule as the onward leg, applied to the return leg.
				if (returnFlightDetails.get(i).get(LIBConstants.Stops) != null
						&& returnFlightDetails.get(i).get(LIBConstants.Stops).equalsIgnoreCase("0")) {
					holder.tvReturnStops.setText(Utils.getDuration(returnFlightDetails.get(i).get(LIBConstants.FlightTime))
					
					+ " | " + LIBConstants.NON_STOP);
				} else {
					holder.tvReturnStops
							.setText(Utils
									.getDuration(returnFlightDetails
											.get(i)
											.get(LIBConstants.TotalFlightTime_Test))
									+ " | "
									+ returnFlightDetails.get(i).get(
											LIBConstants.Stops)
									+ " Stops");	
				}

				holder.tvReturnFareType.setText(returnFlightDetails.get(i)
						.get(LIBConstants.FareType));

				// Stops at the first pair so later return flights with the same serial do not
				// overwrite this row.
				break;
			}
		}

		// The flight count text is set, but the view stays hidden either way
		if (onwardsFlightDetails.get(position).get(LIBConstants.FLIGHT_COUNT) != null
				&& Integer.parseInt(onwardsFlightDetails.get(position).get(LIBConstants.FLIGHT_COUNT)
						.trim()) > 0) {
			// Integer.parseInt on the trimmed count throws if the value is present but not a whole
			// number.
			holder.tvFlightCount.setText(onwardsFlightDetails.get(position)
					.get(LIBConstants.FLIGHT_COUNT));
			holder.tvFlightCount.setVisibility(View.GONE);
		} else {
			holder.tvFlightCount.setVisibility(View.GONE);
		}

		// Agent-price mode strikes through the smaller total and shows the discount and net amount
		// beside it in bold.
		if (Utils.isDisplayAgentPrice == true) {
			holder.tvNetAmount.setVisibility(View.VISIBLE);
			holder.tvTotalAmount.setTypeface(null, Typeface.NORMAL);
			holder.tvTotalAmount.setTextSize(12);
			holder.tvNetAmount.setTypeface(null, Typeface.BOLD);
			holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvDiscount.setVisibility(View.VISIBLE);
			// The currency string is joined to the amount with no space here, unlike the total.
			holder.tvDiscount.setText(context.getResources().getString(
							R.string.rs)
							+ discount);
			holder.tvNetAmount.setText(context.getResources().getString(
					R.string.rs)
					+ netamount);
		} else {
			// This clears the strike-through a recycled view may still carry from agent-price
			// mode, keeping the other paint flags.
			holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount
					.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			// Normal mode shows the total alone, bold and larger, with discount and net hidden.
			holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
			holder.tvTotalAmount.setTextSize(16);
			holder.tvDiscount.setVisibility(View.GONE);
			holder.tvNetAmount.setVisibility(View.GONE);
		}

		// Visibility is set on every bind because a recycled view may carry the other state.
		if (isDisplayCheckBox == true) {
			holder.cbSend.setVisibility(View.VISIBLE);
		} else {
			holder.cbSend.setVisibility(View.GONE);
		}

		// Attached only after setChecked above, so binding never records a change; later taps
		// store the new state at this row's position.
		holder.cbSend
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						flightCheck.set(position, isChecked);
					}
				});

		// Each bind starts a new icon load for the onward airline through a new DbHandler.
		new LoadImage(
				holder.ivOnwardsAirlineIcon,
				new DbHandler(context).getImageSource(onwardsFlightDetails.get(
						position).get(LIBConstants.AirlineCode))).execute();

		return convertView;
	}
	/**
	 * Finds the first fare reference entry whose FlightIndex matches ignoring case and returns its
	 * TRACK_NUMBER, or "0" if none match; every entry must carry a FlightIndex or equalsIgnoreCase
	 * is called on null.
	 */
	private String getTrackNo(String FlightIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
		String result = "0";

		int i = 0;
		for (i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
			if (availableFlightFareRefDetailsList.get(i)
					.get(LIBConstants.FlightIndex)
					.equalsIgnoreCase(FlightIndex)) {
				result = availableFlightFareRefDetailsList.get(i)
						.get(LIBConstants.TRACK_NUMBER);
				break;
			}
		}
		return result;
	}


	/**
	 * Matches the argument against each entry's SrNo and returns that entry's commission. If
	 * checkHasReturnFareDiscount finds an entry whose FlightIndex equals the same argument, that
	 * commission is added as a float, so 120 plus 80 gives "200.0"; otherwise the stored text is
	 * returned unchanged. No SrNo match gives "0".
	 */
	public String getDiscount(String flightIndex) {
		String result = "0";

		for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList
				.size(); i++) {
			if (AppControllerLIB.availableFlightFareRefDetailsList.get(i)
					.get(LIBConstants.SrNo).equalsIgnoreCase(flightIndex)) {
				result = checkHasReturnFareDiscount(flightIndex) != null ?
					""+(Float.parseFloat(AppControllerLIB.availableFlightFareRefDetailsList.get(i)
							.get(LIBConstants.TotalFlightCommissionAmount)) + Float
									.parseFloat(checkHasReturnFareDiscount(flightIndex))) :
									        AppControllerLIB.availableFlightFareRefDetailsList.get(i)
									       .get(LIBConstants.TotalFlightCommissionAmount);
				
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the ServiceTax of the first entry whose FlightIndex matches ignoring case, or "0"
	 * when none does.
	 */
	public String getServiceTax(String flightIndex,
			ArrayList<HashMap<String, String>> flightfarerefList) {
		String result = "0";

		for (int i = 0; i < flightfarerefList.size(); i++) {
			if (flightfarerefList.get(i).get(LIBConstants.FlightIndex)
					.equalsIgnoreCase(flightIndex)) {
				result = flightfarerefList.get(i).get(LIBConstants.ServiceTax);
				break;
			}
		}
		return result;
	}

	/**
	 * Same lookup as getServiceTax, returning the TDSAmount field.
	 */
	public String getTDSAmount(String flightIndex,
			ArrayList<HashMap<String, String>> flightfarerefList) {
		String result = "0";

		for (int i = 0; i < flightfarerefList.size(); i++) {
			if (flightfarerefList.get(i).get(LIBConstants.FlightIndex)
					.equalsIgnoreCase(flightIndex)) {
				result = flightfarerefList.get(i).get(LIBConstants.TDSAmount);
				break;
			}
		}
		return result;
	}

	/**
	 * Same lookup returning ServiceCharge; getView uses it in the displayed total, the
	 * discount-free share of the return leg and the net amount.
	 */
	public String getServiceCharge(String flightIndex,
			ArrayList<HashMap<String, String>> flightfarerefList) {
		String result = "0";

		for (int i = 0; i < flightfarerefList.size(); i++) {
			if (flightfarerefList.get(i).get(LIBConstants.FlightIndex)
					.equalsIgnoreCase(flightIndex)) {
				result = flightfarerefList.get(i).get(LIBConstants.ServiceCharge);
				break;
			}
		}

		return result;
	}
	
	/**
	 * Two-step lookup: FlightIndex finds the fare reference entry, whose FareIndex then finds the
	 * fare detail entry holding AgencyCharge; a miss at either step gives "0".
	 */
	public String getAgencyCharge_New(String FlightIndex,
			ArrayList<HashMap<String, String>> availableFlightFareDetailsList,
			ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
		String result = "0";

		for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
			if (availableFlightFareRefDetailsList.get(i)
					.get(LIBConstants.FlightIndex)
					.equalsIgnoreCase(FlightIndex)) {
				result =  getAgencyCharge_Ne(availableFlightFareRefDetailsList
						.get(i).get(LIBConstants.FareIndex),
						availableFlightFareDetailsList);
				break;
			}
		}
		return result;
	}

	/**
	 * Second step of the agency-charge lookup, matching the fare index against each fare detail's
	 * FlightFareIndex ignoring case.
	 */
	private String getAgencyCharge_Ne(String fareIndx,
			ArrayList<HashMap<String, String>> fareDetailsList) {
		String result = "0";

		for (int i = 0; i < fareDetailsList.size(); i++) {
			if (fareDetailsList.get(i).get(LIBConstants.FlightFareIndex)
					.equalsIgnoreCase(fareIndx)) {
				result = fareDetailsList.get(i)
						.get(LIBConstants.AgencyCharge);
				break;
			}
		}
		return result;
	}

	/**
	 * Returns null rather than "0" when no entry matches, so getDiscount can tell a missing entry
	 * from a zero commission.
	 */
	public String checkHasReturnFareDiscount(String FlightIndex) {
		String result = null;

		for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList
				.size(); i++) {
			if (AppControllerLIB.availableFlightFareRefDetailsList.get(i)
					.get(LIBConstants.FlightIndex)
					.equalsIgnoreCase(FlightIndex)) {
				result = AppControllerLIB.availableFlightFareRefDetailsList.get(i)
						.get(LIBConstants.TotalFlightCommissionAmount);
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the AirlineName for the first airline entry whose code matches ignoring case, or "0"
	 * when none does.
	 */
	private String getAirLineName(String AirlineCode, ArrayList<HashMap<String, String>> availableFlightAirlineList) {
		{
			
				String result = "0";

				for (int i = 0; i < availableFlightAirlineList.size(); i++) {
					if (availableFlightAirlineList.get(i).get(LIBConstants.AirlineCode).equalsIgnoreCase(AirlineCode)) {
						result = availableFlightAirlineList.get(i).get(LIBConstants.AirlineName);
						break;
					}
				}
				return result;
		
		}
	}

	/**
	 * Caches a row's view references and is stored as the row view's tag, so a recycled view is
	 * bound without repeating findViewById.
	 */
	class Holder {
		TextView tvOnwardsAirline, tvOnwardsDepartureTime,
				tvOnwardsArrivalTime, tvOnwardsFlightTime, tvOnwardsStops,
				tvOnwardsFareType, tvReturnAirline, tvReturnDepartureTime,
				tvReturnArrivalTime, tvReturnFlightTime, tvReturnStops,
				tvReturnFareType, tvTotalAmount, tvDiscount, tvNetAmount,tvFlightCount,tvClass,FareType;
		ImageView ivOnwardsAirlineIcon, ivReturnAirlineIcon;
		CheckBox cbSend;
	}

	/**
	 * Created with no looper argument, so it handles messages on the looper of the thread that
	 * builds the adapter, and compares each message's what with additionalServiceResponse.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == additionalServiceResponse) {
				

			}
		}
	};


}
