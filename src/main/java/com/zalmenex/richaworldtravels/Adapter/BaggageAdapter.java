/*
 * Builds one list row per flight segment (a from/to airport pair), each holding a baggage spinner
 * for every passenger counted by the loop. Every passenger's choice is kept in the shared
 * AdditionalServiceSelection.getInstance().baggageSelectionDetails list, whose records are matched
 * by airport pair, ignoring case, and by POSITION. getTotal turns those stored spinner indexes
 * into prices from XmlParserAdditionalServices' baggage options, copying the chosen option's
 * amount, service code and flight key back into each record. getGrandTotal adds up getTotal over
 * all segments for BaggageSelection's grand total. The same segment index is used both for this
 * adapter's station list and for AdditionalServiceSelection's baggageStation, so the two lists
 * must line up.
 */
package com.zalmenex.richaworldtravels.Adapter;

import static com.lordelia.LIBConstants.Amount;
import static com.lordelia.LIBConstants.FirstName;
import static com.lordelia.LIBConstants.FromAirportCode;
import static com.lordelia.LIBConstants.LastName;
import static com.lordelia.LIBConstants.POSITION;
import static com.lordelia.LIBConstants.PaxTitle;
import static com.lordelia.LIBConstants.Selection;
import static com.lordelia.LIBConstants.ServiceCode;
import static com.lordelia.LIBConstants.ServiceFlightKey;
import static com.lordelia.LIBConstants.ServiceName;
import static com.lordelia.LIBConstants.ToAirportCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices;
import com.lordelia.AppControllerLIB;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.BaggageSelection;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BaggageAdapter extends BaseAdapter {

	Context context;
	/**
	 * Segment maps read for FromAirportCode and ToAirportCode; the list size sets the row count.
	 */
	public ArrayList<HashMap<String, String>> station;
	public DbHandler db;
	/**
	 * Static reference that each constructor call overwrites with the newest adapter.
	 */
	public static BaggageAdapter instance;
	LayoutInflater inflater;

	public BaggageAdapter(Context context,
			ArrayList<HashMap<String, String>> station) {
		this.context = context;
		this.station = station;
		Utils.LOGE("tag", "Size" + station.size());
		// Used only to turn airport codes into station names for the row header.
		db = new DbHandler(this.context);
		instance = this;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return station.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read their data straight from station by position, so getItem and getItemId return
		// nothing useful.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.baggage_dataset, null);
			mViewHolder = new Holder();
			mViewHolder.tvFromTo = (TextView) convertView
					.findViewById(R.id.tvBaggageDatasetFromTo);
			mViewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvBaggageDatasetPrice);
			mViewHolder.llAddSpinner = (LinearLayout) convertView
					.findViewById(R.id.llBaggageDatasetAddSpinner);
			mViewHolder.llSpinnerContainer = (LinearLayout) convertView
					.findViewById(R.id.llBaggageDatasetSpinnerContainer);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (Holder) convertView.getTag();
		}
		// Header reads "<station name> (FROM) - <station name> (TO)", with names looked up through
		// db.getStationName.
		mViewHolder.tvFromTo.setText(db.getStationName(station.get(position)
				.get(FromAirportCode))
				+ " ("
				+ station.get(position).get(FromAirportCode)
				+ ") - "
				+ db.getStationName(station.get(position).get(ToAirportCode))
				+ " ("
				+ station.get(position).get(ToAirportCode) + ")");

		mViewHolder.tvPrice.setText("Total Price : "
				+ context.getResources().getString(R.string.rs) + ". "
				+ String.format("%.2f", getTotal(position)));
		// A recycled convertView still holds the passenger rows of the position it last showed, so
		// the container is cleared before rows are added again; otherwise rows would pile up on
		// each scroll.
		mViewHolder.llSpinnerContainer.removeAllViews();
		final Holder viewHolder = mViewHolder;
		// Index 0 is the "Select" placeholder, so spinner index n > 0 stands for the (n-1)th
		// baggage option returned by getBaggage for this pair.
		final ArrayList<String> baggageOptions = getBaggageList(station.get(position)
				.get(FromAirportCode), station.get(position).get(ToAirportCode));
		ArrayAdapter<String> baggageOptionsAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, baggageOptions);
		AdditionalServicesSpinnerAdapter adapter = new AdditionalServicesSpinnerAdapter(
				baggageOptions, context, "", "", false, null);

		// one spinner row per passenger, infants excluded
		for (int i = 0; i < AppControllerLIB.flightPassengerDetailsList.size()
				- FlightSearch.getInstance().infants; i++) {

			View view = inflater.inflate(R.layout.inner_layout, null);

			TextView tvName = (TextView) view
					.findViewById(R.id.tvBaggageDatasetName);
			TextView tvSameForAll = (TextView) view
					.findViewById(R.id.tvBaggageDatasetSelectForAll);
			final Spinner spBaggage = (Spinner) view
					.findViewById(R.id.spBaggegeDatasetBaggageSelection);

			tvName.setText(AppControllerLIB.flightPassengerDetailsList.get(i)
					.get(PaxTitle)
					+ ". "
					+ AppControllerLIB.flightPassengerDetailsList.get(i).get(
							FirstName)
					+ " "
					+ AppControllerLIB.flightPassengerDetailsList.get(i).get(
							LastName));

			baggageOptionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spBaggage.setAdapter(adapter);

			// Copied into a final local so each row's listeners keep their own passenger index.
			final int passengerIndex = i;

			// Restores the saved choice for this passenger and segment, or "Select" when no record
			// matches.
			spBaggage.setSelection(getSpinnerPosition(passengerIndex, position));

			tvSameForAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int value = getSpinnerPosition(passengerIndex, position);

					// Only a real option (index above 0) is copied; a passenger left on "Select"
					// does nothing.
					if (value > 0) {
						setAllPassenger(
								getSpinnerPosition(passengerIndex, position),
								position);

					}

				}
			});

			spBaggage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int value, long arg3) {

					// Saves the new index before totals are recomputed, because getTotal reads the
					// stored Selection rather than the spinner.
					setSpinnerPosition(passengerIndex, value, position);

					viewHolder.tvPrice.setText("Total Price : "
							+ context.getResources().getString(R.string.rs)
							+ ". "
							+ String.format("%.2f", getTotal(position)));
					// The segment price and the grand total label are both refreshed, and the
					// static baggageTotal gets the same figure.
					BaggageSelection
							.getInstance().tvGrandTotal
							.setText("Grand Total : "
									+ context.getResources().getString(
											R.string.rs)
									+ ". "
									+ String.format("%.2f", getGrandTotal()));

					BaggageSelection.baggageTotal = getGrandTotal();

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			viewHolder.llSpinnerContainer.addView(view);
		}

		return convertView;
	}

	/**
	 * Writes value into every record of the segment, since the match uses only the airport pair
	 * and not POSITION, then redraws the list so each spinner shows the new choice.
	 */
	public void setAllPassenger(int value, int positionStation) {
		for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails
				.size(); i++) {

			if (AdditionalServiceSelection.getInstance().baggageStation
					.get(positionStation).get(FromAirportCode)
					.equalsIgnoreCase(
							AdditionalServiceSelection.getInstance().baggageSelectionDetails
									.get(i).get(FromAirportCode))
					&& AdditionalServiceSelection.getInstance().baggageStation
							.get(positionStation).get(ToAirportCode)
							.equalsIgnoreCase(
									AdditionalServiceSelection.getInstance().baggageSelectionDetails
											.get(i).get(ToAirportCode))) {

				AdditionalServiceSelection.getInstance().baggageSelectionDetails
						.get(i).put(Selection, value + "");

			}
		}
		// notifyDataSetChanged makes getView run again, which rebuilds the spinners from the
		// updated records and recomputes prices.
		BaggageSelection.getInstance().baggageAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the stored Selection of the first record matching both the segment's airport pair
	 * and passengerIndex, or 0 ("Select") when none matches; a non-numeric POSITION or Selection
	 * makes Integer.parseInt throw.
	 */
	public int getSpinnerPosition(int passengerIndex, int positionStation) {
		for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails
				.size(); i++) {

			if (AdditionalServiceSelection.getInstance().baggageStation
					.get(positionStation).get(FromAirportCode)
					.equalsIgnoreCase(
							AdditionalServiceSelection.getInstance().baggageSelectionDetails
									.get(i).get(FromAirportCode))
					&& AdditionalServiceSelection.getInstance().baggageStation
							.get(positionStation).get(ToAirportCode)
							.equalsIgnoreCase(
									AdditionalServiceSelection.getInstance().baggageSelectionDetails
											.get(i).get(ToAirportCode))) {

				if (Integer
						.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails
								.get(i).get(POSITION)) == passengerIndex) {

					return Integer
							.parseInt(AdditionalServiceSelection
									.getInstance().baggageSelectionDetails.get(
											i).get(Selection));
				}
			}

		}

		return 0;
	}

	/**
	 * Updates only the first record matching the airport pair and passengerIndex; with no such
	 * record the choice is not stored anywhere.
	 */
	public void setSpinnerPosition(int passengerIndex, int value,
			int positionStation) {
		for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails
				.size(); i++) {

			if (AdditionalServiceSelection.getInstance().baggageStation
					.get(positionStation).get(FromAirportCode)
					.equalsIgnoreCase(
							AdditionalServiceSelection.getInstance().baggageSelectionDetails
									.get(i).get(FromAirportCode))
					&& AdditionalServiceSelection.getInstance().baggageStation
							.get(positionStation).get(ToAirportCode)
							.equalsIgnoreCase(
									AdditionalServiceSelection.getInstance().baggageSelectionDetails
											.get(i).get(ToAirportCode))) {

				if (Integer
						.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails
								.get(i).get(POSITION)) == passengerIndex) {

					AdditionalServiceSelection.getInstance().baggageSelectionDetails
							.get(i).put(Selection, value + "");
					return;
				}
			}

		}
	}

	/**
	 * Sums the prices chosen for one segment and, as a side effect, writes the chosen option's
	 * Amount, ServiceCode and ServiceFlightKey into each record. For example, Selection "2" picks
	 * getBaggage(...).get(1), the second option listed for that pair; records on "Select" (0) add
	 * nothing and are left unchanged.
	 */
	public float getTotal(int positionStation) {
		float amount = 0;
		for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails
				.size(); i++) {

			if (AdditionalServiceSelection.getInstance().baggageStation
					.get(positionStation).get(FromAirportCode)
					.equalsIgnoreCase(
							AdditionalServiceSelection.getInstance().baggageSelectionDetails
									.get(i).get(FromAirportCode))
					&& AdditionalServiceSelection.getInstance().baggageStation
							.get(positionStation).get(ToAirportCode)
							.equalsIgnoreCase(
									AdditionalServiceSelection.getInstance().baggageSelectionDetails
											.get(i).get(ToAirportCode))) {

				if (Integer
						.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails
								.get(i).get(Selection)) > 0) {

					// Both lists come from the same filter over the same parsed data, so they hold
					// the same options in the same order.
					ArrayList<HashMap<String, String>> baggageDetails = getBaggage(
							station.get(positionStation).get(FromAirportCode),
							station.get(positionStation).get(ToAirportCode));
					final ArrayList<HashMap<String, String>> baggage = getBaggage(
							station.get(positionStation).get(FromAirportCode),
							station.get(positionStation).get(ToAirportCode));

					// selection index is 1-based because of the "Select" entry
					amount += Float
							.parseFloat(baggage
									.get(Integer
											.parseInt(AdditionalServiceSelection
													.getInstance().baggageSelectionDetails
													.get(i).get(Selection)) - 1)
									.get(Amount));
					AdditionalServiceSelection
							.getInstance().baggageSelectionDetails.get(i).put(
							Amount,
							baggageDetails
									.get(Integer
											.parseInt(AdditionalServiceSelection
													.getInstance().baggageSelectionDetails
													.get(i).get(Selection)) - 1)
									.get(Amount));

					AdditionalServiceSelection.getInstance().baggageSelectionDetails
							.get(i)
							.put(ServiceCode,
									baggageDetails
											.get(Integer
													.parseInt(AdditionalServiceSelection
															.getInstance().baggageSelectionDetails
															.get(i).get(
																	Selection)) - 1)
											.get(ServiceCode));
					AdditionalServiceSelection
							.getInstance().baggageSelectionDetails
							.get(i)
							.put(ServiceFlightKey,
									baggageDetails
											.get(Integer
													.parseInt(AdditionalServiceSelection
															.getInstance().baggageSelectionDetails
															.get(i).get(
																	Selection)) - 1)
											.get(ServiceFlightKey));
				}
			}

		}
		return amount;
	}

	/**
	 * Calls getTotal once per segment, so the record fields are written again for each segment on
	 * every call.
	 */
	public float getGrandTotal() {
		float amount = 0;
		for (int i = 0; i < station.size(); i++) {
			amount += getTotal(i);
		}
		return amount;
	}

	/**
	 * Spinner labels: "Select" first, then the ServiceName of each option for the pair, in parsed
	 * order. This order must match getBaggage so that spinner index n maps to option n-1.
	 */
	private ArrayList<String> getBaggageList(String from, String to) {
		ArrayList<String> baggageOptions = new ArrayList<String>();
		baggageOptions.add("Select");
		for (int i = 0; i < XmlParserAdditionalServices.getInstance().baggageDetails
				.size(); i++) {

			if (from
					.equalsIgnoreCase(XmlParserAdditionalServices
							.getInstance().baggageDetails.get(i)
							.get(FromAirportCode))
					&& to.equalsIgnoreCase(XmlParserAdditionalServices
							.getInstance().baggageDetails.get(i)
							.get(ToAirportCode))) {
				baggageOptions.add(XmlParserAdditionalServices.getInstance().baggageDetails
						.get(i).get(ServiceName));
			}

		}

		return baggageOptions;
	}

	/**
	 * Same case-insensitive airport-pair filter as getBaggageList, but it returns the full option
	 * maps that are read for Amount, ServiceCode and ServiceFlightKey.
	 */
	private ArrayList<HashMap<String, String>> getBaggage(String from, String to) {
		ArrayList<HashMap<String, String>> baggage = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < XmlParserAdditionalServices.getInstance().baggageDetails
				.size(); i++) {

			if (from
					.equalsIgnoreCase(XmlParserAdditionalServices
							.getInstance().baggageDetails.get(i)
							.get(FromAirportCode))
					&& to.equalsIgnoreCase(XmlParserAdditionalServices
							.getInstance().baggageDetails.get(i)
							.get(ToAirportCode))) {
				baggage.add(XmlParserAdditionalServices.getInstance().baggageDetails
						.get(i));
			}

		}

		return baggage;
	}

	/**
	 * Row views found once and stored as the convertView tag, so later getView calls can reuse
	 * them.
	 */
	private class Holder {
		TextView tvFromTo, tvPrice;
		LinearLayout llAddSpinner, llSpinnerContainer;
	}

}
