/*
 * Backs a list of flight options for one leg of a round-trip search, and draws each row with its
 * airline, times, duration and stops, remarks and prices. Prices come from the shared fare lists
 * in AppControllerLIB. The per-instance onwards flag picks the onwards or the return lists. A
 * flight's FlightIndex finds its fare-ref row, which holds the discount, tax, TDS and service
 * charge, and a FareIndex that leads to the agency charge in a fare-details list. The selected
 * flight is tracked by its FlightIndex, and checkbox states live in flightCheck, indexed like
 * flightDetails. Each row draw also updates two summary TextViews owned by the caller.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.LoadImage;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AvailableFlightNormalRoundWaySearchResultAdapter extends BaseAdapter {

    Context context;
    /**
     * One map per flight, keyed by LIBConstants names. The constructor keeps the caller's list
     * itself rather than a copy, and every lookup assumes each map carries a FlightIndex.
     */
    public ArrayList<HashMap<String, String>> flightDetails;
    /**
     * Checkbox state per row, at the same index as flightDetails. It is filled only in the
     * constructor, so it must keep the same length as flightDetails for getView to index it.
     */
    public ArrayList<Boolean> flightCheck;

    /**
     * The FlightIndex of the highlighted flight. getView compares it case-insensitively, so every
     * row whose FlightIndex matches is drawn as selected.
     */
    public String selectedFareIndex;
    /**
     * The list position from the last setSelectedFlightFareIndex call. It starts at 0 to match the
     * first flight, which the constructor preselects.
     */
    int selectedFlightPosition = 0;
    /**
     * Read only in getView, so rows already on screen change only after the next redraw.
     */
    public boolean isDisplayCheckBox = false;

    /**
     * Static, so every instance shares it: the most recent constructor call sets it. The per-leg
     * lookups below read each instance's own onwards flag instead.
     */
    public static Boolean isOnwards;

    /**
     * A per-instance copy of the constructor flag. true makes every price lookup read the onwards
     * lists, and false makes them read the return lists.
     */
    private final Boolean onwards;

    int additionalServiceResponse = 0;

    /**
     * Summary views passed in by the caller. Every row draw sets their strike-through and
     * visibility from Utils.isDisplayAgentPrice.
     */
    TextView tvGross_Main, tvNetTotal_Main;

    /**
     * Preconditions: flightDetails must hold at least one flight, or get(0) throws, and isOnwards
     * must not be null, because onwards is unboxed in getView and in the lookups.
     */
    public AvailableFlightNormalRoundWaySearchResultAdapter(Context context, ArrayList<HashMap<String, String>> flightDetails, Boolean isOnwards, TextView tvGrandTotl, TextView tvNetTotl) {
        this.context = context;
        this.tvGross_Main = tvGrandTotl;
        this.tvNetTotal_Main = tvNetTotl;
        this.flightDetails = flightDetails;
        this.isOnwards = isOnwards;
        this.onwards = isOnwards;

        // Preselects the first flight, so a row is highlighted before the user picks one.
        selectedFareIndex = flightDetails.get(0).get(LIBConstants.FlightIndex);
        flightCheck = new ArrayList<>();
        for (int i = 0; i < flightDetails.size(); i++) {
            flightCheck.add(Boolean.valueOf(false));
        }
    }

    /**
     * index must be a valid position in flightDetails. Both the position and its FlightIndex are
     * stored, and notifyDataSetChanged redraws the rows so the highlight moves.
     */
    public void setSelectedFlightFareIndex(int index) {
        selectedFlightPosition = index;
        selectedFareIndex = flightDetails.get(index).get(LIBConstants.FlightIndex);
        notifyDataSetChanged();
    }

    public int getSelectedFlightPosition() {

        return selectedFlightPosition;
    }

    public String getSelectedFlightFareIndex() {
        return selectedFareIndex;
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

    public class Holder {
        public TextView tvAirline;
        public TextView tvDepartureArrivalTime;
        public TextView tvDurationStops;
        public TextView tvTotalAmount;
        public TextView tvNetAmount;
        public TextView tvAgentDiscount;
        public TextView tvFareType;
        TextView tvClass;
        ImageView ivAirlineIcon;
        CheckBox cbSend;
        LinearLayout llFlightSelection;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        // A new row inflates the layout and caches its child views in a Holder tag, so later reuse
        // skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.available_flight_roundway_dataset, null);
            holder = new Holder();

            holder.ivAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightRoundWayDatasetAirlineIcon);

            holder.tvAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber);
            holder.tvDepartureArrivalTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayDataSetDepartureArrivalTime);
            holder.tvDurationStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayDataSetDurationStop);
            holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvAvilableFlightRoundWayDataSetPrice);
            holder.tvFareType = (TextView) convertView.findViewById(R.id.tvFarruls);
            holder.llFlightSelection = (LinearLayout) convertView.findViewById(R.id.llAvailableFlightRoundWayDatasetFlightSelection);
            holder.tvNetAmount = (TextView) convertView.findViewById(R.id.tvAvilableFlightRoundWayDataSetNetAmount);
            holder.tvAgentDiscount = (TextView) convertView.findViewById(R.id.tvAgentDiscount);
            holder.cbSend = (CheckBox) convertView.findViewById(R.id.cbAvilableFlightRoundWayDatasetSend);
            holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);

            holder.tvTotalAmount.setSelected(true);
            holder.tvTotalAmount.requestFocus();
            holder.tvNetAmount.setSelected(true);
            holder.tvNetAmount.requestFocus();

            convertView.setTag(holder);
        } else {
            // The old listener is removed before the checkbox is restored. That listener still
            // holds the position this view showed before, so setChecked would otherwise write this
            // row's state into that other entry of flightCheck.
            holder = (Holder) convertView.getTag();
            holder.cbSend.setOnCheckedChangeListener(null);
            holder.cbSend.setChecked(flightCheck.get(position));
        }

        holder.tvClass.setText("Class : " + flightDetails.get(position).get(LIBConstants.FlightClass));
        holder.tvAirline.setText(flightDetails.get(position).get(LIBConstants.AirlineCode) + " " + flightDetails.get(position).get(LIBConstants.FlightNo));
        holder.tvDepartureArrivalTime.setText(flightDetails.get(position).get(LIBConstants.DepTime) + " - " + flightDetails.get(position).get(LIBConstants.ArrTime));

        // When Stops is "0", the duration comes from FlightTime and the label is NON_STOP. Any
        // other value, a missing one included, uses TotalFlightTime_Test and prints the Stops text
        // before " Stops".
        if (flightDetails.get(position).get(LIBConstants.Stops) != null && flightDetails.get(position).get(LIBConstants.Stops).equalsIgnoreCase("0"))
            holder.tvDurationStops.setText(Utils.getDuration(flightDetails.get(position).get(LIBConstants.FlightTime)) + " | " + LIBConstants.NON_STOP + " | " + flightDetails.get(position).get(LIBConstants.FareType));
        else
            holder.tvDurationStops.setText(Utils.getDuration(flightDetails.get(position).get(LIBConstants.TotalFlightTime_Test)) + " | " + flightDetails.get(position).get(LIBConstants.Stops) + " Stops | " + flightDetails.get(position).get(LIBConstants.FareType));

        // The remarks text is cleared when this flight has none, so a recycled row does not keep
        // the previous row's remark.
        if (flightDetails.get(position).get(LIBConstants.FLIGHT_REMARKS) != null) {
            holder.tvFareType.setText(flightDetails.get(position).get(LIBConstants.FLIGHT_REMARKS));

        } else {
            holder.tvFareType.setText("");
        }
        // Gross price: total amount + agency charge + service charge
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(flightDetails.get(position).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(onwards ? getAgencyCharge(flightDetails.get(position).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList) : getAgencyCharge_return(flightDetails.get(position).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList)) + Float.parseFloat(getServiceCharge(flightDetails.get(position).get(LIBConstants.FlightIndex)))));

        Utils.LOGE("", "isDisplayAgentPrice : " + Utils.isDisplayAgentPrice);

        // Agent mode shows the gross price small and struck through, next to a bold net price and
        // the agent discount. The same flag also strikes through the caller's gross total and
        // shows its net total.
        if (Utils.isDisplayAgentPrice) {
            holder.tvNetAmount.setVisibility(View.VISIBLE);
            holder.tvAgentDiscount.setVisibility(View.VISIBLE);
            holder.tvTotalAmount.setTypeface(null, Typeface.NORMAL);
            holder.tvTotalAmount.setTextSize(10);
            holder.tvAgentDiscount.setTextSize(10);
            holder.tvNetAmount.setTextSize(13);
            holder.tvNetAmount.setTypeface(null, Typeface.BOLD);
            holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvGross_Main.setPaintFlags(tvGross_Main.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvNetTotal_Main.setVisibility(View.VISIBLE);
            // The discount shown is the commission plus the agency charge. For example, a
            // commission of 300 and an agency charge of 150 show "450.00".
            holder.tvAgentDiscount.setText(String.format("%.2f", (Float.parseFloat(getDiscount(flightDetails.get(position).get(LIBConstants.FlightIndex)))) + Float.parseFloat(onwards ? getAgencyCharge(flightDetails.get(position).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList) : getAgencyCharge_return(flightDetails.get(position).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList))));
            // Net price: total amount - discount + TDS + service tax + service charge
            holder.tvNetAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", (Float.parseFloat(flightDetails.get(position).get(LIBConstants.TOTAL_AMOUNT)) - Float.parseFloat(getDiscount(flightDetails.get(position).get(LIBConstants.FlightIndex))) + Float.parseFloat(getTDSAmount(flightDetails.get(position).get(LIBConstants.FlightIndex))) + Float.parseFloat(getServiceTax(flightDetails.get(position).get(LIBConstants.FlightIndex)))) + Float.parseFloat(getServiceCharge(flightDetails.get(position).get(LIBConstants.FlightIndex)))));
        } else {
            // The other branch resets the size, typeface and visibility that agent mode changes,
            // so a recycled row looks the same whatever mode it was last drawn in.
            holder.tvAgentDiscount.setVisibility(View.GONE);
            // This clears the strike-through a recycled row may still carry from agent-price
            // mode, keeping the other paint flags.
            holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
            holder.tvTotalAmount.setTextSize(15);
            holder.tvNetAmount.setVisibility(View.GONE);
            tvGross_Main.setPaintFlags(tvGross_Main.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tvNetTotal_Main.setVisibility(View.GONE);
        }


        // The row background marks selection. Since it is set on every draw, a recycled row loses
        // any highlight left from its old position.
        if (flightDetails.get(position).get(LIBConstants.FlightIndex).equalsIgnoreCase(selectedFareIndex))
            Utils.setBackGroundResource(holder.llFlightSelection, context.getResources().getDrawable(R.drawable.list_item_selected));
        else
            Utils.setBackGroundResource(holder.llFlightSelection, context.getResources().getDrawable(R.drawable.list_item_click));


        if (isDisplayCheckBox)
            holder.cbSend.setVisibility(View.VISIBLE);
        else
            holder.cbSend.setVisibility(View.GONE);


        // The listener is attached only after the checked state is restored, so restoring does not
        // fire it. It captures this call's final position, so each toggle updates the entry for
        // the flight now shown.
        holder.cbSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flightCheck.set(position, isChecked);
            }
        });

        // The airline icon source is looked up by airline code through a fresh DbHandler on every
        // draw, and LoadImage is then started to put it into the row's ImageView.
        new LoadImage(holder.ivAirlineIcon, new DbHandler(context).getImageSource(flightDetails.get(position).get(LIBConstants.AirlineCode))).execute();

        return convertView;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == additionalServiceResponse) {

            }
        }

    };

    /**
     * Returns TRACK_NUMBER from the first fare-ref row whose FlightIndex matches, ignoring case,
     * or "0" when none does.
     */
    private String getTrackNo(String FlightIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String trackNum = "0";
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                trackNum = availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                break;
            }
        }
        return trackNum;
    }

    /**
     * A two-step lookup. The first fare-ref row matching flightIndex gives its FareIndex, and the
     * first fare-details row whose FlightFareIndex equals that FareIndex gives AgencyCharge. For
     * example, flight "F1" maps to fare "3", and the fare-details row for "3" holds "150". If
     * either step finds no match, the result is "0".
     */
    public String getAgencyCharge(String flightIndex, ArrayList<HashMap<String, String>> fareDetailsList, ArrayList<HashMap<String, String>> farerefDetailsList) {
        String AgenyCharge = "0";
        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                AgenyCharge = getAgencyCharg(farerefDetailsList.get(i).get(LIBConstants.FareIndex), fareDetailsList);
                break;
            }
        }
        return AgenyCharge;
    }

    /**
     * The second step of getAgencyCharge. It scans fareDetailsList in order and stops at the first
     * FlightFareIndex match, ignoring case.
     */
    private String getAgencyCharg(String fareIndx, ArrayList<HashMap<String, String>> fareDetailsList) {
        String AgencyChrg = "0";
        for (int i = 0; i < fareDetailsList.size(); i++) {
            if (fareDetailsList.get(i).get(LIBConstants.FlightFareIndex).equalsIgnoreCase(fareIndx)) {
                AgencyChrg = fareDetailsList.get(i).get(LIBConstants.AgencyCharge);
                break;
            }
        }
        return AgencyChrg;
    }

    /**
     * The same two-step lookup as getAgencyCharge. getView calls this one for the return leg,
     * passing the return fare lists.
     */
    public String getAgencyCharge_return(String flightIndex, ArrayList<HashMap<String, String>> fareDetailsList, ArrayList<HashMap<String, String>> farerefDetailsList) {
        String AgenyCharge = "0";
        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                AgenyCharge = getAgencyCharge_retur(farerefDetailsList.get(i).get(LIBConstants.FareIndex), fareDetailsList);
                break;
            }
        }
        return AgenyCharge;
    }

    /**
     * The second step for the return leg. It matches FlightFareIndex against the FareIndex found
     * in the return fare-ref row.
     */
    private String getAgencyCharge_retur(String fareIndx, ArrayList<HashMap<String, String>> fareDetailsList) {
        String AgencyChrg = "0";
        for (int i = 0; i < fareDetailsList.size(); i++) {
            if (fareDetailsList.get(i).get(LIBConstants.FlightFareIndex).equalsIgnoreCase(fareIndx)) {
                AgencyChrg = fareDetailsList.get(i).get(LIBConstants.AgencyCharge);
                break;
            }
        }
        return AgencyChrg;
    }

    /**
     * Returns TotalFlightCommissionAmount from the first fare-ref row matching flightIndex, or "0"
     * when there is none. getView uses it in both the agent discount and the net price.
     */
    public String getDiscount(String flightIndex) {
        String discount = "0";

        // onwards is a Boolean and is unboxed here, so it must be set before any lookup runs.
        // True reads the onwards fare-ref list, false reads the return list.
        if (onwards) {
            for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    discount = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);
                    break;
                }
            }
        } else {
            for (int i = 0; i < AppControllerLIB.availableFlightReturnFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    discount = AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);
                    break;
                }
            }
        }
        return discount;
    }

    /**
     * Returns ServiceTax from the fare-ref list chosen by onwards. The first match wins, and the
     * result is "0" when there is none.
     */
    public String getServiceTax(String flightIndex) {
        String serviceTax = "0";

        if (onwards) {
            for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    serviceTax = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);
                    break;
                }
            }
        } else {
            for (int i = 0; i < AppControllerLIB.availableFlightReturnFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    serviceTax = AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);
                    break;
                }
            }
        }
        return serviceTax;
    }

    /**
     * Returns TDSAmount from the fare-ref list chosen by onwards. The first match wins, and the
     * result is "0" when there is none. getView adds this to the net price.
     */
    public String getTDSAmount(String flightIndex) {
        String tdsAmnt = "0";

        if (onwards) {
            for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    tdsAmnt = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TDSAmount);
                    break;
                }
            }
        } else {
            for (int i = 0; i < AppControllerLIB.availableFlightReturnFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    tdsAmnt = AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.TDSAmount);
                    break;
                }
            }
        }
        return tdsAmnt;
    }

    /**
     * Returns ServiceCharge from the fare-ref list chosen by onwards, or "0" when there is no
     * match. getView adds it to both the gross price and the net price.
     */
    public String getServiceCharge(String flightIndex) {
        String ServiceCharge = "0";

        if (onwards) {
            for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
                if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                    ServiceCharge = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.ServiceCharge);
                    break;
                }
            }
        } else {
            // Of all these lookups, only this one tests the return list for null. When the list is
            // null, the result stays "0".
            if (AppControllerLIB.availableFlightReturnFareRefDetailsList != null) {
                for (int i = 0; i < AppControllerLIB.availableFlightReturnFareRefDetailsList.size(); i++) {
                    if (AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                        ServiceCharge = AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.ServiceCharge);
                        break;
                    }
                }
            }
        }
        return ServiceCharge;
    }

}
