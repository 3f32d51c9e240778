/*
 * Binds a booking's passengers to rows that have one-way and round-way cancel checkboxes. The
 * checked flags live in two Boolean arrays on the FlightBookingHistoryItemDetails singleton,
 * indexed by row position. The constructor resizes and clears those arrays, so it must run before
 * any row is bound, and building a new adapter drops earlier selections. getView reads the
 * singleton's cancelable flags and trip sequence numbers to show and enable each checkbox, using
 * checkIsPassengerCancelable to look up the passenger in cancelDetails. The checkbox listeners
 * write back into the arrays, link adults to infants, and refresh the list through the adapter the
 * singleton holds.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.FlightBookingHistoryItemDetails;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingHistoryPassengerDetailsAdapter extends BaseAdapter {


    Context context;
    /**
     * One map per passenger. Rows, getCount and both flag arrays share its indexes. Each map is
     * read for PassengerType ("A" or "I"), PaxSeqNo, PaxTitle, FirstName and LastName.
     */
    ArrayList<HashMap<String, String>> passengerDetails;
    /**
     * Per-passenger, per-segment cancel records, matched by PaxSeqNo and SegmentSeqNo in
     * checkIsPassengerCancelable.
     */
    ArrayList<HashMap<String, String>> cancelDetails;

    public BookingHistoryPassengerDetailsAdapter(ArrayList<HashMap<String, String>> passengerDetails, ArrayList<HashMap<String, String>> cancelDetails, Context context) {
        this.passengerDetails = passengerDetails;
        this.cancelDetails = cancelDetails;
        this.context = context;
        Utils.LOGE("Test", "Adapter" + passengerDetails.size());
        // Both arrays get one slot per passenger and are filled with false, because a new Boolean
        // array holds nulls and setChecked would unbox them when rows are bound.
        FlightBookingHistoryItemDetails.getInstance().isCancelChecked = new Boolean[passengerDetails.size()];
        FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay = new Boolean[passengerDetails.size()];
        for (int i = 0; i < passengerDetails.size(); i++) {
            FlightBookingHistoryItemDetails.getInstance().isCancelChecked[i] = false;
            FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[i] = false;
        }
    }

    /**
     * Caches the row's views on its tag, so a recycled row skips the findViewById lookups.
     */
    class Holder {
        TextView tvName;
        LinearLayout llCancelOneWay;
        LinearLayout llCancelRoundWay;
        CheckBox cbCancelOneWay;
        CheckBox cbCancelRoundWay;
    }

    @Override
    public int getCount() {
        return passengerDetails.size();
    }

    /**
     * Returns no item and id 0; row data is read straight from passengerDetails by position.
     */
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.singel_passenger_dataset, null);
            holder = new Holder();
            holder.tvName = (TextView) view.findViewById(R.id.tvSinglePassengerDatasetName);
            holder.llCancelOneWay = (LinearLayout) view.findViewById(R.id.llSinglePassengerDatasetCancelCheck);
            holder.llCancelRoundWay = (LinearLayout) view.findViewById(R.id.llSinglePassengerDatasetCancelCheckRoundWay);
            holder.cbCancelOneWay = (CheckBox) view.findViewById(R.id.cbSinglePassengerDatasetChcek);
            holder.cbCancelRoundWay = (CheckBox) view.findViewById(R.id.cbSinglePassengerDatasetChcekRoundWay);
            view.setTag(holder);
        } else holder = (Holder) view.getTag();
        // The one-way checkbox is enabled only when the lookup for this passenger and the one-way
        // sequence number does not return "True" (ignoring case), which includes the "" no-match
        // result. When one-way cancel is off, INVISIBLE keeps the block's space.
        if (FlightBookingHistoryItemDetails.getInstance().oneWayPassengerCancelable) {
            holder.llCancelOneWay.setVisibility(View.VISIBLE);
            Utils.LOGE("test", "come Here");
            holder.cbCancelOneWay.setEnabled(!checkIsPassengerCancelable(position, FlightBookingHistoryItemDetails.getInstance().oneWayTripSequenceNumber).equalsIgnoreCase("True"));
        } else holder.llCancelOneWay.setVisibility(View.INVISIBLE);
        // Same rule for the round-way segment, but a hidden round-way block uses GONE and takes no
        // space.
        if (FlightBookingHistoryItemDetails.getInstance().roundWayPassengerCancelable) {
            holder.llCancelRoundWay.setVisibility(View.VISIBLE);
            holder.cbCancelRoundWay.setEnabled(!checkIsPassengerCancelable(position, FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber).equalsIgnoreCase("True"));
        } else
            holder.llCancelRoundWay.setVisibility(View.GONE);
        // Listeners are detached before setChecked because setChecked fires the listener. On a
        // recycled row, the old listener would otherwise write this row's state into the previous
        // row's array slot.
        holder.cbCancelOneWay.setOnCheckedChangeListener(null);
        holder.cbCancelRoundWay.setOnCheckedChangeListener(null);
        holder.cbCancelOneWay.setChecked(FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position]);
        holder.cbCancelRoundWay.setChecked(FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position]);
        // Joins title, first and last name with spaces; a missing key shows as "null" through
        // string concatenation.
        holder.tvName.setText(passengerDetails.get(position).get(LIBConstants.PaxTitle) + " " + passengerDetails.get(position).get(LIBConstants.FirstName) + " " + passengerDetails.get(position).get(LIBConstants.LastName));
        holder.cbCancelOneWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is stored first, so the adult and infant rules below work on the new
                // value.
                FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position] = b;
                // Checking an adult also checks the associated infant; an infant cannot be unchecked while its adult is checked
                if (b && passengerDetails.get(position).get(LIBConstants.PassengerType).equalsIgnoreCase("A")) {
                    for (int i = 0; i < passengerDetails.size(); i++) {
                        if (passengerDetails.get(i).get(LIBConstants.PassengerType).equalsIgnoreCase("I") && position + i < passengerDetails.size()) {
                            FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position + i] = true;
                            Toast.makeText(context, "Infant which is associated with adult also selected", Toast.LENGTH_SHORT).show();
                            // The refresh redraws the rows so the marked infant's checkbox shows
                            // its new flag; the break stops after the first mark.
                            FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (!b && passengerDetails.get(position).get(LIBConstants.PassengerType).equalsIgnoreCase("I")) {
                    // Pairs the infant with an adult by counting infants and using slot position +
                    // count - size. For example, in A, A, I, I (size 4, count 2) infant 2 maps to
                    // adult 0 and infant 3 to adult 1, which relies on infants following all
                    // adults in the same order.
                    int count = 0;
                    for (int i = 0; i < passengerDetails.size(); i++) {
                        if (passengerDetails.get(i).get(LIBConstants.PassengerType).equalsIgnoreCase("I")) {
                            count++;
                        }
                    }
                    Utils.LOGE("Tesat", "soze " + (position + count - passengerDetails.size()));
                    // If that adult is checked, the infant's flag is set back to true and the
                    // refresh redraws its checkbox as checked, undoing the uncheck.
                    if (FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position + count - passengerDetails.size()] && passengerDetails.get(position + count - passengerDetails.size()).get(LIBConstants.PassengerType).equalsIgnoreCase("A")) {
                        FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position] = true;
                        Toast.makeText(context, "You can not uncheck this Infant", Toast.LENGTH_SHORT).show();
                        FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        holder.cbCancelRoundWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Round-way flags follow the same adult and infant rules as the one-way listener,
                // applied to isCancelCheckedRoundWay.
                FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position] = b;
                if (b && passengerDetails.get(position).get(LIBConstants.PassengerType).equalsIgnoreCase("A")) {
                    for (int i = 0; i < passengerDetails.size(); i++) {
                        if (passengerDetails.get(i).get(LIBConstants.PassengerType).equalsIgnoreCase("I") && position + i < passengerDetails.size()) {
                            // Here the infant slot is marked only when its round-way lookup is not
                            // "True"; the toast and refresh still run either way.
                            if (!checkIsPassengerCancelable(position + i, FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber).equalsIgnoreCase("True"))
                                FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position + i] = true;
                            Toast.makeText(context, "Infant which is associated with adult also selected", Toast.LENGTH_SHORT).show();
                            FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else if (!b && passengerDetails.get(position).get(LIBConstants.PassengerType).equalsIgnoreCase("I")) {
                    int count = 0;
                    for (int i = 0; i < passengerDetails.size(); i++) {
                        if (passengerDetails.get(i).get(LIBConstants.PassengerType).equalsIgnoreCase("I")) {
                            count++;
                        }
                    }
                    Utils.LOGE("Tesat", "soze " + (position + count - passengerDetails.size()));
                    if (FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position + count - passengerDetails.size()] && passengerDetails.get(position + count - passengerDetails.size()).get(LIBConstants.PassengerType).equalsIgnoreCase("A")) {
                        FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position] = true;
                        Toast.makeText(context, "You can not uncheck this Infant", Toast.LENGTH_SHORT).show();
                        FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Returns IsPaxCancel from the first cancelDetails entry of this passenger's PaxSeqNo and of
     * segmentNumber, ignoring case. Returns "" when there is none, so comparisons with "True" fail.
     */
    public String checkIsPassengerCancelable(int itemPosition, String segmentNumber) {
        for (int i = 0; i < cancelDetails.size(); i++) {
            // Every passenger map must hold PaxSeqNo and every cancel map must hold SegmentSeqNo,
            // because equalsIgnoreCase is called on those values.
            if (passengerDetails.get(itemPosition).get(LIBConstants.PaxSeqNo).equalsIgnoreCase(cancelDetails.get(i).get(LIBConstants.PaxSeqNo)) && cancelDetails.get(i).get(LIBConstants.SegmentSeqNo).equalsIgnoreCase(segmentNumber)) {
                Utils.LOGE("Test", "Check" + itemPosition + " " + segmentNumber + cancelDetails.get(i).get(LIBConstants.IsPaxCancel));
                return cancelDetails.get(i).get(LIBConstants.IsPaxCancel);
            }
        }
        return "";

    }
}
