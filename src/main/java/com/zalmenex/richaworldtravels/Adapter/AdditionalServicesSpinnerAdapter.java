/*
 * Supplies spinner rows whose text comes from a list of labels, one row per label. In seat map
 * mode, each row searches the static AdditionalServiceSelection.seatSelectionDetails for entries
 * that match this adapter's from and to airport codes and the row position. For a match with a
 * non-empty Selection, the row shows the price and the seat, followed by seat and cabin
 * characteristics taken from combinationList by getCharacteristics.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spinner adapter for additional services.
 * For seat maps, shows the selected seat with its price and characteristics.
 */
public class AdditionalServicesSpinnerAdapter extends BaseAdapter {

    /**
     * Row labels. getCount returns their number.
     */
    private ArrayList<String> spinnerItem;
    Context context;
    /**
     * Airport codes compared, ignoring case, with FromAirportCode and ToAirportCode of each seat
     * selection entry.
     */
    private String from, to;
    private Boolean isSeatMap;
    /**
     * Rows keyed by Combination that hold the characteristic strings for each selectable seat.
     */
    private ArrayList<HashMap<String, String>> combinationList;

    public AdditionalServicesSpinnerAdapter(ArrayList<String> spinnerItem, Context context, String from, String to, Boolean isSeatMap, ArrayList<HashMap<String, String>> combinationList) {
        this.spinnerItem = spinnerItem;
        this.context = context;
        this.from = from;
        this.to = to;
        this.isSeatMap = isSeatMap;
        this.combinationList = combinationList;
    }

    @Override
    public int getCount() {
        return spinnerItem.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_spinner, null);
            holder = new Holder();

            holder.tvItem = (TextView) convertView.findViewById(R.id.tvSpinnerItem);
            holder.tvSeatNumber = (TextView) convertView.findViewById(R.id.tvDropDownSpinnerSeatNumber);
            holder.tvSeatPrice = (TextView) convertView.findViewById(R.id.tvDropDownSpinnerPrice);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvItem.setSelected(true);
        holder.tvItem.requestFocus();

        holder.tvSeatNumber.setSelected(true);
        holder.tvSeatNumber.requestFocus();

        holder.tvItem.setText(spinnerItem.get(position));
        // Views are recycled, so the seat views are hidden again on every bind. Otherwise a reused
        // row could still show another row's seat.
        holder.tvSeatNumber.setVisibility(View.GONE);
        holder.tvSeatPrice.setVisibility(View.GONE);

        if (isSeatMap) {

            // Every entry is scanned, and if several match, the last one's text wins. POSITION is
            // stored as text and must parse as an int, or NumberFormatException is thrown.
            for (int k = 0; k < AdditionalServiceSelection.seatSelectionDetails.size(); k++) {
                if (AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.FromAirportCode).equalsIgnoreCase(from)) {
                    if (AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.ToAirportCode).equalsIgnoreCase(to)) {
                        if (Integer.parseInt(AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.POSITION)) == position) {
                            if (!(AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.Selection)).equalsIgnoreCase("")) {
                                if (!AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.Selection).equalsIgnoreCase("")) {
                                    holder.tvSeatNumber.setVisibility(View.VISIBLE);
                                    holder.tvSeatPrice.setVisibility(View.VISIBLE);
                                    // TOTAL_AMOUNT is parsed as a float and formatted to two
                                    // decimals in the default locale, after the rs string
                                    // resource. For example, "350" becomes the prefix followed by
                                    // "350.00".
                                    holder.tvSeatPrice.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.TOTAL_AMOUNT))));
                                    String SeatCharacteristics = getCharacteristics(AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.Selection), LIBConstants.SeatCharacteristics);
                                    String CabinCharacteristics = getCharacteristics(AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.Selection), LIBConstants.CabinCharacteristics);

                                    // Each characteristics section is appended only when
                                    // non-empty, so a seat with neither shows just its Selection
                                    // value.
                                    holder.tvSeatNumber.setText(AdditionalServiceSelection.seatSelectionDetails.get(k).get(LIBConstants.Selection) + (SeatCharacteristics.equalsIgnoreCase("") ? "" : (" Seat Characteristics : " + SeatCharacteristics)) + (CabinCharacteristics.equalsIgnoreCase("") ? "" : (" Cabin Characteristics : " + CabinCharacteristics)));
                                }
                            }
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Helper class to store the UI components of the listview
     */
    class Holder {
        TextView tvItem, tvSeatNumber, tvSeatPrice;
    }

    /**
     * Uses every combination row whose Combination equals key, ignoring case, and reads its
     * characteristicName field. A comma-separated value adds the fourth dash-separated piece of
     * each part, with a leading space, so "a-b-c-X,d-e-f-Y" gives " X Y". A single value replaces
     * the result with its fourth piece, so "a-b-c-X" gives "X". Parts with fewer than four pieces
     * are skipped, and with no usable part the result is "". Across several matching rows, comma
     * values accumulate while single values overwrite.
     */
    private String getCharacteristics(String key, String characteristicName) {
        String mCharacteristics = "";
        for (int i = 0; i < combinationList.size(); i++) {
            if (key.equalsIgnoreCase(combinationList.get(i).get(LIBConstants.Combination))) {
                if (!TextUtils.isEmpty(combinationList.get(i).get(characteristicName))) {
                    if (combinationList.get(i).get(characteristicName).contains(",")) {
                        for (int k = 0; k < combinationList.get(i).get(characteristicName).split(",").length; k++) {
                            if (combinationList.get(i).get(characteristicName).split(",")[k].contains("-")) {
                                if (combinationList.get(i).get(characteristicName).split(",")[k].split("-").length >= 4) {
                                    mCharacteristics = mCharacteristics + " " + combinationList.get(i).get(characteristicName).split(",")[k].split("-")[3];
                                    Utils.LOGE("TAG", "Condition " + mCharacteristics);
                                }
                            }
                        }
                    } else if (combinationList.get(i).get(characteristicName).contains("-")) {
                        if (combinationList.get(i).get(characteristicName).split("-").length >= 4) {
                            mCharacteristics = combinationList.get(i).get(characteristicName).split("-")[3];
                        }
                    }
                }
            }
        }
        return mCharacteristics;
    }
}
