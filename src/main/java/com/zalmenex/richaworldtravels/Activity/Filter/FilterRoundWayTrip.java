/*
 * Filters round-trip flight results. It narrows onward and return flights by number of stops,
 * airline, refundable fare type, departure hour window and price range, and returns RESULT_OK with
 * IsFilterApplied once both directions keep at least one flight. onCreate copies the shared
 * AppControllerLIB flight lists, merges consecutive legs that share a FlightIndex into one entry
 * per itinerary, then restores earlier choices into the widgets. Choices outlive the screen
 * through Utils static flags and this class's static fields. Stop and time toggles write Utils at
 * once, while checkbox states are saved by getCheckBoxValue only after filtering succeeds. Each
 * filter is a chain (stops, airline, fare type, departure time, price), and each stage calls the
 * next only when its own test passes.
 */
package com.zalmenex.richaworldtravels.Activity.Filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import static com.lordelia.LIBConstants.*;

public class FilterRoundWayTrip extends AppCompatActivity {

    /**
     * Fare type boxes exist for each direction, plus one All airlines box that drives both the
     * onward and the return airline lists.
     */
    CheckBox cbOnwardsRefundable, cbOnwardsNonRefundable, cbReturnRefundable, cbReturnNonRefundable, cbAllAirLines;
    Button btnResetFareType, btnResetPrice, btnResetStops, btnResetDepartureTime, btnFilter;
    /**
     * The price filters read these bars' selected values as Integer text, so the ranges are set
     * with int values, as getMaxAndMin does.
     */
    RangeSeekBar rskOnwardsPrice, rskReturnPrice;
    /**
     * These labels show the whole price bounds of each bar, not the positions of its handles.
     */
    TextView tvOnwardsStart, tvOnwardsEnd, tvReturnStart, tvReturnEnd;
    LinearLayout llOnwardsNonStop, llOnwardsOneStop, llOnwardsMultiStop, llReturnNonStop, llReturnOneStop, llReturnMultiStop;
    /**
     * The time-window rows such as llOnwardsMidNight take the clicks. The matching ...Selection
     * layouts below show the on or off state through their background.
     */
    LinearLayout llOnwardsAirLine, llReturnAirLine, llOnwardsMidNight, llOnwardsMorning, llOnwardsAfterNoon, llOnwardsNight;
    LinearLayout llOnwardsMidNightSelection, llOnwardsMorningSelection, llOnwardsAfterNoonSelection, llOnwardsNightSelection;
    LinearLayout llReturnMidNight, llReturnMorning, llReturnAfterNoon, llReturnNight;
    LinearLayout llReturnMidNightSelection, llReturnMorningSelection, llReturnAfterNoonSelection, llReturnNightSelection;
    /**
     * The bind methods build these in the same order as the airline lists, so index i of a box
     * list and of its airline list refer to the same airline.
     */
    List<CheckBox> cbOnwardsAirLinesList, cbReturnAirLinesList;
    /**
     * Holds one flag per airline, kept static so selections carry over to the next visit.
     * setDefaultAirlineState fills them with true, and getCheckBoxValue overwrites them.
     */
    static List<Boolean> onwardsAirlineSelectionStates, returnAirlineSelectionStates;
    /**
     * The two source lists hold one merged entry per itinerary. Each filtered list is rebuilt from
     * scratch on every apply call.
     */
    public ArrayList<HashMap<String, String>> onwardsFlightDetailsList, filteredOnwardsFlightDetailsList, returnFlightDetailsList, filteredReturnFlightDetailsList;
    /**
     * The first four are whole-number price bounds and the ...Progress values are handle
     * positions. Being static, all eight keep their values for the next visit, when getMaxAndMin
     * skips recomputing them.
     */
    static int onwardsMinimum, onwardsMaximum, returnMinimum, returnMaximum, minimumOnwardsProgress, maximumOnwardsProgress, minimumReturnProgress, maximumReturnProgress;
    /**
     * Set in onCreate and read through getInstance.
     */
    private static FilterRoundWayTrip instance;
    /**
     * Set while one airline box clears All airlines, so that All's listener leaves the other
     * airline boxes as they are.
     */
    boolean isOneAirlineCleared;

    /**
     * Returns the current instance, or null before the first onCreate and after it is destroyed.
     */
    public static FilterRoundWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this screen. That way,
        // destroying an older screen cannot null out a newer one registered by a later onCreate.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_round_way_trip);
        // The order below matters. Views are looked up before any use, and flight lists are built
        // before getMaxAndMin reads them. Default airline flags exist before the bind methods read
        // them by index. The airline boxes exist before setChecked can trigger the All airlines
        // listener that loops over them. Bounds are known before setSeekBarValue prints them.
        setWidgetReference();
        setTitleBar();
        instance = this;
        bindWidgetEventHandle();
        setOnwardsFlightList();
        setReturnFlightList();
        //get Default state of airline selection
        setDefaultAirlineState();
        bindOnwardsAirlineList();
        bindReturnAirlineList();
        setChecked();
        getMaxAndMin();
        setSeekBarValue();
    }

    private void setTitleBar() {
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setTitle("FILTER");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retval = true;
        int id = item.getItemId();

        // Home and Done take the same path: both filters must keep at least one flight before
        // states are saved and the result is sent. Otherwise the failing filter shows a toast and
        // the screen stays open. Because && short-circuits, the return filter runs only when the
        // onward one succeeds.
        switch (id) {
            case android.R.id.home:
                if (applyOnwardsFilter() && applyReturnFilter()) {
                    getCheckBoxValue();
                    final Intent intent = new Intent();
                    intent.putExtra(IsFilterApplied, true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            case R.id.action_done:
                if (applyOnwardsFilter() && applyReturnFilter()) {
                    getCheckBoxValue();
                    final Intent intent = new Intent();
                    intent.putExtra(IsFilterApplied, true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                retval = super.onOptionsItemSelected(item);
                break;
            case R.id.action_reset:
                // Resets widgets and flags but keeps the screen open. Checkbox states reach the
                // saved lists only through a later successful apply.
                resetAllFilter();
                Toast.makeText(FilterRoundWayTrip.this, "Reset", Toast.LENGTH_SHORT).show();
                retval = super.onOptionsItemSelected(item);
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * The back key does not close this screen. The home arrow, Done and the filter button close
     * it, each once both filters keep a flight.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Builds one entry per itinerary from availableFlightDetailsList, where the legs of an
     * itinerary sit next to each other under the same FlightIndex. Each source map is copied
     * first, so the puts below leave the shared list's maps unchanged. The source list must hold
     * at least one flight, since get(0) is read before the loop.
     */
    private void setOnwardsFlightList() {
        //Setting onward List
        onwardsFlightDetailsList = new ArrayList<>();
        HashMap<String, String> flights = new HashMap<String, String>(AppControllerLIB.availableFlightDetailsList.get(0));
        String s = Utils.getTotal(flights.get(FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        float price = Float.parseFloat(s);
        // The net amount is the total minus the service charge, the getDiscount value and the
        // service tax, e.g. 5000 - (100 + 50 + 20) = 4830. A lookup that finds no fare reference
        // entry for the index adds 0.
        float NetNewAmount = Float.parseFloat(getServiceCharge_new(flights.get(FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) +
                (Float.parseFloat(getDiscount(flights.get(FlightIndex))) + Float.parseFloat(getServiceTax(flights.get(FlightIndex))));
        NetNewAmount = price - NetNewAmount;
        flights.put(TotalAmount, s);
        flights.put(NET_AMOUNT_NEW, String.valueOf(NetNewAmount));
        // TotalFlightTime_Test starts at this leg's FlightTime and grows as later legs are merged
        // in.
        flights.put(TotalFlightTime_Test, flights.get(FlightTime));
        onwardsFlightDetailsList.add(flights);
        // Counts merged legs of the current itinerary and is reset when a new FlightIndex begins.
        int stops = 0;
        // Starts at 1 because entry 0 already seeded the list.
        for (int i = 1; i < AppControllerLIB.availableFlightDetailsList.size(); i++) {
            //extracting all the flight details from the List one by one.
            flights = new HashMap<String, String>(AppControllerLIB.availableFlightDetailsList.get(i));

            //getting last index of newList
            int index = onwardsFlightDetailsList.size() - 1;

            //getting last element from the newList
            HashMap<String, String> lastData = onwardsFlightDetailsList.get(index);
            //condition to check flight index for Single Flight
            if (flights.get(FlightIndex).equalsIgnoreCase(lastData.get(FlightIndex))) {
                // A leg whose FlightIndex matches the last entry is folded into it. Stops goes up
                // by one, the total and net amount are recomputed from the same index, and
                // destination and arrival come from this later leg. E.g. three legs with index 7
                // give one entry with Stops "2" and the third leg's ToAirportCode. Only adjacent
                // legs merge; a matching index after a different one starts a new entry.
                s = Utils.getTotal(flights.get(FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
                price = Float.parseFloat(s);
                NetNewAmount = Float.parseFloat(getServiceCharge_new(flights.get(FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) +
                        (Float.parseFloat(getDiscount(flights.get(FlightIndex))) + Float.parseFloat(getServiceTax(flights.get(FlightIndex))));
                NetNewAmount = price - NetNewAmount;
                stops++;
                // The entry's running total so far, from TotalFlightTime_Test. The sum goes back
                // into TotalFlightTime_Test, e.g. 90 + 75 = 165.
                int time = Integer.parseInt(lastData.get(TotalFlightTime_Test).trim());
                int temp = Integer.parseInt(flights.get(FlightTime).trim()) + time;
                lastData.put(TotalFlightTime_Test, temp + "");
                lastData.put(TotalAmount, s);
                lastData.put(NET_AMOUNT_NEW, String.valueOf(NetNewAmount));
                lastData.put(ToAirportCode, flights.get(ToAirportCode));
                lastData.put(Stops, String.valueOf(stops));
                lastData.put(ArrDate, flights.get(ArrDate));
                lastData.put(ArrTime, flights.get(ArrTime));
            } else {
                // A new itinerary starts here. Its Stops value is the one copied from the source
                // map, since only merged entries get Stops written in this method.
                stops = 0;
                s = Utils.getTotal(flights.get(FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
                price = Float.parseFloat(s);
                NetNewAmount = Float.parseFloat(getServiceCharge_new(flights.get(FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) +
                        (Float.parseFloat(getDiscount(flights.get(FlightIndex))) + Float.parseFloat(getServiceTax(flights.get(FlightIndex))));
                NetNewAmount = price - NetNewAmount;
                flights.put(TotalAmount, s);
                flights.put(NET_AMOUNT_NEW, String.valueOf(NetNewAmount));
                flights.put(TotalFlightTime_Test, flights.get(FlightTime));
                onwardsFlightDetailsList.add(flights);
            }
        }
    }

    /**
     * Uses the same grouping as setOnwardsFlightList, applied to the return legs with the return
     * fare lists and the _return lookups. The return source list must also hold at least one
     * flight.
     */
    private void setReturnFlightList() {
        //Setting return List
        returnFlightDetailsList = new ArrayList<>();
        HashMap<String, String> flights = new HashMap<String, String>(AppControllerLIB.availableFlightReturnDetailsList.get(0));
        String s = Utils.getTotal(flights.get(FlightIndex), AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList);
        float price = Float.parseFloat(s);
        float NetNewAmount = Float.parseFloat(getServiceCharge_new_return(flights.get(FlightIndex), AppControllerLIB.availableFlightReturnFareRefDetailsList)) +
                (Float.parseFloat(getDiscount_return(flights.get(FlightIndex))) + Float.parseFloat(getServiceTax_return(flights.get(FlightIndex))));
        NetNewAmount = price - NetNewAmount;
        flights.put(TotalAmount, s);
        flights.put(NET_AMOUNT_NEW, String.valueOf(NetNewAmount));
        flights.put(TotalFlightTime_Test, flights.get(FlightTime));
        returnFlightDetailsList.add(flights);
        int stops = 0;
        for (int i = 1; i < AppControllerLIB.availableFlightReturnDetailsList.size(); i++) {
            //extracting all the flight details from the List one by one.
            flights = new HashMap<String, String>(AppControllerLIB.availableFlightReturnDetailsList.get(i));

            //getting last index of newList
            int index = returnFlightDetailsList.size() - 1;

            //getting last element from the newList
            HashMap<String, String> lastData = returnFlightDetailsList.get(index);
            //condition to check flight index for Single Flight
            if (flights.get(FlightIndex).equalsIgnoreCase(lastData.get(FlightIndex))) {
                s = Utils.getTotal(flights.get(FlightIndex), AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList);
                price = Float.parseFloat(s);
                NetNewAmount = Float.parseFloat(getServiceCharge_new_return(flights.get(FlightIndex), AppControllerLIB.availableFlightReturnFareRefDetailsList)) +
                        (Float.parseFloat(getDiscount_return(flights.get(FlightIndex))) + Float.parseFloat(getServiceTax_return(flights.get(FlightIndex))));
                NetNewAmount = price - NetNewAmount;
                stops++;
                // Same running flight-time sum as the onward list, e.g. 120 + 45 = 165 stored back
                // in TotalFlightTime_Test.
                int time = Integer.parseInt(lastData.get(TotalFlightTime_Test).trim());
                int temp = Integer.parseInt(flights.get(FlightTime).trim()) + time;
                lastData.put(TotalAmount, s);
                lastData.put(NET_AMOUNT_NEW, String.valueOf(NetNewAmount));
                lastData.put(TotalFlightTime_Test, temp + "");
                lastData.put(ToAirportCode, flights.get(ToAirportCode));
                lastData.put(Stops, String.valueOf(stops));
                lastData.put(ArrDate, flights.get(ArrDate));
                lastData.put(ArrTime, flights.get(ArrTime));
            } else {
                stops = 0;
                s = Utils.getTotal(flights.get(FlightIndex), AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList);
                price = Float.parseFloat(s);
                NetNewAmount = Float.parseFloat(getServiceCharge_new_return(flights.get(FlightIndex), AppControllerLIB.availableFlightReturnFareRefDetailsList)) +
                        (Float.parseFloat(getDiscount_return(flights.get(FlightIndex))) + Float.parseFloat(getServiceTax_return(flights.get(FlightIndex))));
                NetNewAmount = price - NetNewAmount;
                flights.put(TotalAmount, s);
                flights.put(NET_AMOUNT_NEW, String.valueOf(NetNewAmount));
                flights.put(TotalFlightTime_Test, flights.get(FlightTime));
                returnFlightDetailsList.add(flights);
            }
        }
    }

    private void setDefaultAirlineState() {
        // Fills both flag lists with true, one per airline, only while Utils.isSingleSet holds.
        // Any airline box change sets that flag false, so later visits reuse the saved lists. The
        // bind methods read these lists by index, so each must hold at least as many entries as
        // its airline list.
        if (Utils.isSingleSet) {
            onwardsAirlineSelectionStates = new ArrayList<>();
            returnAirlineSelectionStates = new ArrayList<>();
            for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                onwardsAirlineSelectionStates.add(true);
            }
            for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
                returnAirlineSelectionStates.add(true);
            }
        }
    }

    /**
     * Puts every filter back to its widest state for both directions: price handles at the bounds,
     * all time windows and stop counts selected, and both fare types and all airlines checked.
     * Unlike the per-section reset buttons, it covers every section in one call.
     */
    private void resetAllFilter() {

        //reset Onward seekbar
        minimumOnwardsProgress = onwardsMinimum;
        // The static handle positions are reset as well, so the next visit opens with the full
        // range.
        maximumOnwardsProgress = onwardsMaximum;
        rskOnwardsPrice.setRangeValues(onwardsMinimum, onwardsMaximum);
        rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
        rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

        //reset Onward departure Time
        llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        // These Utils flags are written at once, as the time and stop toggles do, so they take
        // effect without an apply.
        Utils.isSingleMidNight = true;
        Utils.isSingleMorning = true;
        Utils.isSingleAfterNoon = true;
        Utils.isSingleNight = true;

        //reset onwards number of stops
        llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isSingleNonStop = true;
        Utils.isSingleOneStop = true;
        Utils.isSingleMultiStop = true;

        //reset Onwards FareType
        cbOnwardsRefundable.setChecked(true);
        cbOnwardsNonRefundable.setChecked(true);

        //reset Onward airLines
        cbAllAirLines.setChecked(true);
        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }

        //reset return seekbar
        minimumReturnProgress = returnMinimum;
        maximumReturnProgress = returnMaximum;
        rskReturnPrice.setRangeValues(returnMinimum, returnMaximum);
        rskReturnPrice.setSelectedMinValue(minimumReturnProgress);
        rskReturnPrice.setSelectedMaxValue(maximumReturnProgress);

        //reset Return departure Time
        llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isReturnMidNight = true;
        Utils.isReturnMorning = true;
        Utils.isReturnAfterNoon = true;
        Utils.isReturnNight = true;

        //reset Return number of stops
        llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isReturnNonStop = true;
        Utils.isReturnOneStop = true;
        Utils.isReturnMultiStop = true;

        //reset  Return FareType
        cbReturnRefundable.setChecked(true);
        cbReturnNonRefundable.setChecked(true);

        //reset Return airLines
        cbAllAirLines.setChecked(true);
        for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
            cbReturnAirLinesList.get(i).setChecked(true);
        }
    }

    /**
     * Rebuilds the onward airline rows. Each entry of availableFlightAirlineList gets one checkbox
     * labelled with AIRLINE_NAME plus an Only label, checked from onwardsAirlineSelectionStates at
     * the same index. Boxes are added to cbOnwardsAirLinesList in list order, which the filters
     * and getCheckBoxValue rely on.
     */
    private void bindOnwardsAirlineList() {
        // Clearing first keeps rows from piling up if this runs again on the same layout.
        llOnwardsAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ContextThemeWrapper newContext = new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable);
            final CheckBox checkBox = new CheckBox(newContext);
            // The state is set before the listener is attached, so building the rows neither
            // clears Utils.isSingleSet nor touches All airlines.
            checkBox.setChecked(onwardsAirlineSelectionStates.get(i));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            final TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0, 0, 8, 0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText("Only");

            Utils.LOGE("Tag", "AirLine Name :- " + AppControllerLIB.availableFlightAirlineList.get(i).get(AIRLINE_NAME) + i + "  " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
            checkBox.setText(AppControllerLIB.availableFlightAirlineList.get(i).get(AIRLINE_NAME));

            final int airlineIndex = i;
            // Weight 1 lets the checkbox take the row's spare width, which pushes the Only label
            // to the end of the row.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            checkBox.setLayoutParams(param);
            // Any change marks the airline selection as set by the user. Clearing a box also
            // clears All airlines, with isOneAirlineCleared raised so All's listener does not then
            // clear every other box.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    Utils.isSingleSet = false;
                    if (!isChecked) {
                        isOneAirlineCleared = true;
                        cbAllAirLines.setChecked(false);
                        isOneAirlineCleared = false;
                    }
                }
            });
            // Only checks this airline and clears the others in the onward list. Each cleared box
            // runs its own listener, which unchecks All airlines without a cascade. The return
            // airline boxes are left as they are.
            tvOnly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(true);
                    //to uncheck other checkBox
                    for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                        if (i != airlineIndex) {
                            cbOnwardsAirLinesList.get(i).setChecked(false);
                        }
                    }
                }
            });
            cbOnwardsAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);
            linearLayout.addView(tvOnly);
            llOnwardsAirLine.addView(linearLayout);
        }
    }

    /**
     * Builds the return airline rows the same way. States come from returnAirlineSelectionStates,
     * and cbReturnAirLinesList is filled in the order of availableFlightReturnAirlineList.
     */
    private void bindReturnAirlineList() {
        llReturnAirLine.removeAllViews();
        cbReturnAirLinesList = new ArrayList<>();
        for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ContextThemeWrapper newContext = new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable);
            final CheckBox checkBox = new CheckBox(newContext);
            checkBox.setChecked(returnAirlineSelectionStates.get(i));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            final TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0, 0, 8, 0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText("Only");

            Utils.LOGE("Tag", "AirLine Name :- " + AppControllerLIB.availableFlightReturnAirlineList.get(i).get(AIRLINE_NAME) + i);
            checkBox.setText(AppControllerLIB.availableFlightReturnAirlineList.get(i).get(AIRLINE_NAME));

            final int airlineIndex = i;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            checkBox.setLayoutParams(param);
            // Clearing a return box also unchecks the shared All airlines box, guarded by the same
            // flag as the onward rows.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    Utils.isSingleSet = false;
                    if (!isChecked) {
                        isOneAirlineCleared = true;
                        cbAllAirLines.setChecked(false);
                        isOneAirlineCleared = false;
                    }
                }
            });
            tvOnly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkBox.setChecked(true);
                    //to uncheck other checkBox
                    for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
                        if (i != airlineIndex) {
                            cbReturnAirLinesList.get(i).setChecked(false);
                        }
                    }
                }
            });
            cbReturnAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);
            linearLayout.addView(tvOnly);
            llReturnAirLine.addView(linearLayout);
        }
    }

    /**
     * Returns the ServiceCharge of the first entry in the given list whose FlightIndex matches,
     * ignoring case, or "0" when none does. The list is passed in, while the tax and discount
     * helpers below read fixed AppControllerLIB lists.
     */
    public String getServiceCharge_new(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {
        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return farerefDetailsList.get(i).get(LIBConstants.ServiceCharge);

        }
        return "0";

    }

    /**
     * Same first-match lookup for ServiceTax in the onward fare reference list; returns "0" when
     * no entry matches.
     */
    public String getServiceTax(String FlightIndex) {
        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);

        }
        return "0";

    }

    /**
     * Returns the TotalFlightCommissionAmount of the matching onward fare reference entry, or "0"
     * when none matches. setOnwardsFlightList subtracts it from the total along with the other
     * charges.
     */
    public String getDiscount(String FlightIndex) {
        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);

        }
        return "0";

    }

    /**
     * Same lookup as getServiceCharge_new; setReturnFlightList passes the return fare reference
     * list.
     */
    public String getServiceCharge_new_return(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {

        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return farerefDetailsList.get(i).get(LIBConstants.ServiceCharge);

        }
        return "0";

    }

    /**
     * ServiceTax lookup in the return fare reference list, with "0" when no entry matches.
     */
    public String getServiceTax_return(String FlightIndex) {
        for (int i = 0; i < AppControllerLIB.availableFlightReturnFareRefDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);

        }
        return "0";

    }

    /**
     * TotalFlightCommissionAmount lookup in the return fare reference list, with "0" when no entry
     * matches.
     */
    public String getDiscount_return(String FlightIndex) {
        for (int i = 0; i < AppControllerLIB.availableFlightReturnFareRefDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return AppControllerLIB.availableFlightReturnFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);

        }
        return "0";

    }

    private void setSeekBarValue() {
        // The labels are set once from the bounds; no listener here updates them when the handles
        // move.
        tvOnwardsStart.setText(onwardsMinimum + "");
        tvOnwardsEnd.setText(onwardsMaximum + "");
        tvReturnStart.setText(returnMinimum + "");
        tvReturnEnd.setText(returnMaximum + "");
    }

    /**
     * Computes price bounds only on the first visit. Later visits reuse the static bounds and
     * handle positions. The lowest total is rounded down and the highest up, e.g. a lowest 4999.6
     * becomes 4999.
     */
    private void getMaxAndMin() {
        // Both bounds start from the first entry. A later total below the minimum is floored and
        // one above the maximum is ceiled. E.g. totals 5000.4, 4999.6 and 5120.2 give minimum 4999
        // and maximum 5121.
        if (Utils.isSingleFirstTime) {
            onwardsMinimum = (int) Math.floor(Float.parseFloat(onwardsFlightDetailsList.get(0).get(TOTAL_AMOUNT)));
            onwardsMaximum = (int) Math.ceil(Float.parseFloat(onwardsFlightDetailsList.get(0).get(TOTAL_AMOUNT)));
            for (int i = 1; i < onwardsFlightDetailsList.size(); i++) {
                if (Float.parseFloat(onwardsFlightDetailsList.get(i).get(TOTAL_AMOUNT)) < onwardsMinimum)
                    onwardsMinimum = (int) Math.floor(Float.parseFloat(onwardsFlightDetailsList.get(i).get(TOTAL_AMOUNT)));
                if (Float.parseFloat(onwardsFlightDetailsList.get(i).get(TOTAL_AMOUNT)) > onwardsMaximum)
                    onwardsMaximum = (int) Math.ceil(Float.parseFloat(onwardsFlightDetailsList.get(i).get(TOTAL_AMOUNT)));
            }

            returnMinimum = (int) Math.floor(Float.parseFloat(returnFlightDetailsList.get(0).get(TOTAL_AMOUNT)));
            returnMaximum = (int) Math.ceil(Float.parseFloat(returnFlightDetailsList.get(0).get(TOTAL_AMOUNT)));
            for (int i = 1; i < returnFlightDetailsList.size(); i++) {
                if (Float.parseFloat(returnFlightDetailsList.get(i).get(TOTAL_AMOUNT)) < returnMinimum)
                    returnMinimum = (int) Math.floor(Float.parseFloat(returnFlightDetailsList.get(i).get(TOTAL_AMOUNT)));
                if (Float.parseFloat(returnFlightDetailsList.get(i).get(TOTAL_AMOUNT)) > returnMaximum)
                    returnMaximum = (int) Math.ceil(Float.parseFloat(returnFlightDetailsList.get(i).get(TOTAL_AMOUNT)));
            }
            // After this first pass the handles start at the full range. Later visits keep these
            // bounds and the last stored handle positions.
            Utils.isSingleFirstTime = false;
            minimumOnwardsProgress = onwardsMinimum;
            maximumOnwardsProgress = onwardsMaximum;
            minimumReturnProgress = returnMinimum;
            maximumReturnProgress = returnMaximum;
        }
        Utils.LOGE("test", "min" + onwardsMinimum + "max" + onwardsMaximum);
        // Runs on every visit and places the handles at the static positions, which the price
        // filters or a reset stored last.
        rskOnwardsPrice.setRangeValues(onwardsMinimum, onwardsMaximum);
        rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
        rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

        rskReturnPrice.setRangeValues(returnMinimum, returnMaximum);
        rskReturnPrice.setSelectedMinValue(minimumReturnProgress);
        rskReturnPrice.setSelectedMaxValue(maximumReturnProgress);

    }

    private void setChecked() {
        // Restores widget state from the Utils flags. Because All airlines' listener is already
        // bound, the change on cbAllAirLines can check or clear every airline box built just
        // before, so the boxes must already exist.
        cbOnwardsRefundable.setChecked(Utils.isSingleRefundable);
        cbOnwardsNonRefundable.setChecked(Utils.isSingleNonRefundable);
        cbReturnRefundable.setChecked(Utils.isReturnRefundable);
        cbReturnNonRefundable.setChecked(Utils.isReturnNonRefundable);
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);

        // Time windows that are off show edt_corner, while stop options that are off show
        // not_selected_stop.
        if (Utils.isSingleMidNight) {
            llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleMorning) {
            llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsMorningSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleAfterNoon) {
            llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleNight) {
            llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleNonStop) {
            llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsNonStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isSingleOneStop) {
            llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsOneStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isSingleMultiStop) {
            llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOnwardsMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isReturnMidNight) {
            llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isReturnMorning) {
            llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnMorningSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isReturnAfterNoon) {
            llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isReturnNight) {
            llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isReturnNonStop) {
            llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnNonStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isReturnOneStop) {
            llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnOneStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isReturnMultiStop) {
            llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llReturnMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
        }

    }

    public void getCheckBoxValue() {
        // Saves checkbox states to the Utils flags and the static airline lists so the next visit
        // reopens with them. Its callers run it only after both filters keep at least one flight.
        // Indexes line up because each box list was built from the same airline list it is looped
        // over here.
        Utils.isSingleRefundable = cbOnwardsRefundable.isChecked();
        Utils.isSingleNonRefundable = cbOnwardsNonRefundable.isChecked();
        Utils.isReturnRefundable = cbReturnRefundable.isChecked();
        Utils.isReturnNonRefundable = cbReturnNonRefundable.isChecked();
        Utils.isSingleAllAirlines = cbAllAirLines.isChecked();
        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
            onwardsAirlineSelectionStates.set(i, cbOnwardsAirLinesList.get(i).isChecked());
            Utils.LOGE("tag", "value " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
        }
        for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
            returnAirlineSelectionStates.set(i, cbReturnAirLinesList.get(i).isChecked());
        }

    }

    /**
     * Wires the reset buttons, stop and time toggles, All airlines and the filter button. The
     * toggles flip a Utils flag and swap the background right away. No flights are filtered until
     * an apply runs.
     */
    private void bindWidgetEventHandle() {

        // Resets only the onward price bar; the return bar keeps its handles.
        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimumOnwardsProgress = onwardsMinimum;
                maximumOnwardsProgress = onwardsMaximum;
                rskOnwardsPrice.setRangeValues(onwardsMinimum, onwardsMaximum);
                rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
                rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);
            }
        });

        //To check selection while clicking Non-Stop
        llOnwardsNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each stop option toggles. A selected option gets not_selected_stop and its flag
                // turns false, and the reverse on the next click.
                if (Utils.isSingleNonStop) {
                    llOnwardsNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleNonStop = false;
                } else {
                    Utils.isSingleNonStop = true;
                    llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection while clicking One-Stop
        llOnwardsOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isSingleOneStop) {
                    llOnwardsOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleOneStop = false;
                } else {
                    Utils.isSingleOneStop = true;
                    llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);

                }
            }
        });
        //To check selection while clicking Multi-Stop
        llOnwardsMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isSingleMultiStop) {
                    llOnwardsMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleMultiStop = false;
                } else {
                    Utils.isSingleMultiStop = true;
                    llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection while clicking Non-Stop Return
        llReturnNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnNonStop) {
                    llReturnNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isReturnNonStop = false;
                } else {
                    Utils.isReturnNonStop = true;
                    llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection while clicking One-Stop Return
        llReturnOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnOneStop) {
                    llReturnOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isReturnOneStop = false;
                } else {
                    Utils.isReturnOneStop = true;
                    llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection while clicking Multi-Stop Return
        llReturnMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnMultiStop) {
                    llReturnMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isReturnMultiStop = false;
                } else {
                    Utils.isReturnMultiStop = true;
                    llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To Reset all number of stops
        btnResetStops.setOnClickListener(new View.OnClickListener() {
            // Resets the stop options of both directions at once.
            @Override
            public void onClick(View v) {
                llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                Utils.isSingleNonStop = true;
                Utils.isSingleOneStop = true;
                Utils.isSingleMultiStop = true;
                Utils.isReturnNonStop = true;
                Utils.isReturnOneStop = true;
                Utils.isReturnMultiStop = true;

            }
        });
        //To check selection when clicking Mid Night
        llOnwardsMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time toggles work the same way, but the click lands on the outer row while the
                // ...Selection layout shows the state, using edt_corner when off.
                if (Utils.isSingleMidNight) {
                    llOnwardsMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMidNight = false;
                } else {
                    Utils.isSingleMidNight = true;
                    llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection when clicking Morning
        llOnwardsMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isSingleMorning) {
                    llOnwardsMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMorning = false;
                } else {
                    Utils.isSingleMorning = true;
                    llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection when clicking AfterNoon
        llOnwardsAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isSingleAfterNoon) {
                    llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleAfterNoon = false;
                } else {
                    Utils.isSingleAfterNoon = true;
                    llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection when clicking Night
        llOnwardsNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isSingleNight) {
                    llOnwardsNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleNight = false;
                } else {
                    Utils.isSingleNight = true;
                    llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection when clicking Mid Night Return
        llReturnMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnMidNight) {
                    llReturnMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnMidNight = false;
                } else {
                    Utils.isReturnMidNight = true;
                    llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection when clicking Morning Return
        llReturnMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnMorning) {
                    llReturnMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnMorning = false;
                } else {
                    Utils.isReturnMorning = true;
                    llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });
        //To check selection when clicking AfterNoon Return
        llReturnAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnAfterNoon) {
                    llReturnAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnAfterNoon = false;
                } else {
                    Utils.isReturnAfterNoon = true;
                    llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //To check selection when clicking Night Return
        llReturnNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isReturnNight) {
                    llReturnNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnNight = false;
                } else {
                    Utils.isReturnNight = true;
                    llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });
        //To Reset all Departure Time
        btnResetDepartureTime.setOnClickListener(new View.OnClickListener() {
            // Selects every departure window of both directions.
            @Override
            public void onClick(View v) {
                //reset Onward departure Time
                llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                //reset Return departure Time
                llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                Utils.isSingleMidNight = true;
                Utils.isSingleMorning = true;
                Utils.isSingleAfterNoon = true;
                Utils.isSingleNight = true;
                Utils.isReturnMidNight = true;
                Utils.isReturnMorning = true;
                Utils.isReturnAfterNoon = true;
                Utils.isReturnNight = true;
            }
        });
        // Checking All checks every box in both airline lists, and those boxes' listeners set
        // Utils.isSingleSet false. Clearing it clears them all, except when an airline box cleared
        // it, when isOneAirlineCleared keeps the rest as they are.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                    }
                    for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
                        cbReturnAirLinesList.get(i).setChecked(true);
                    }
                } else if (!isOneAirlineCleared) {
                    for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                    }
                    for (int i = 0; i < AppControllerLIB.availableFlightReturnAirlineList.size(); i++) {
                        cbReturnAirLinesList.get(i).setChecked(false);
                    }
                }

            }
        });
        // Checks both fare types in both directions. Like the other checkboxes, these are saved
        // only when a filter is applied.
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbOnwardsRefundable.setChecked(true);
                cbOnwardsNonRefundable.setChecked(true);
                cbReturnRefundable.setChecked(true);
                cbReturnNonRefundable.setChecked(true);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the filter chain, such as a NumberFormatException from
                // parsing, is printed and the screen stays open.
                try {
                    if (applyOnwardsFilter() && applyReturnFilter()) {
                        getCheckBoxValue();
                        final Intent intent = new Intent();
                        intent.putExtra(IsFilterApplied, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the onward filtered list from scratch. It keeps flights that pass the stop test and
     * then the chained airline, fare, time and price tests. Returns false with a toast when
     * nothing passes, which keeps the screen from closing.
     */
    public boolean applyOnwardsFilter() {

        filteredOnwardsFlightDetailsList = new ArrayList<>();
        // Stops "0" and "1" are compared as text, and any value above 1 parsed as a number, e.g.
        // "2", counts as multi-stop. A flight that fails a later stage in one branch does not pass
        // through another branch, since each branch needs a different Stops value.
        for (int i = 0; i < onwardsFlightDetailsList.size(); i++) {

            //Applying number of stops filter on onwards flights

            if (Utils.isSingleNonStop && onwardsFlightDetailsList.get(i).get(Stops).equalsIgnoreCase("0") && airlineOnwardsFilter(i))
                filteredOnwardsFlightDetailsList.add(onwardsFlightDetailsList.get(i));
            else if (
                    (Utils.isSingleOneStop) && onwardsFlightDetailsList.get(i).get(Stops).equalsIgnoreCase("1") && airlineOnwardsFilter(i))
                filteredOnwardsFlightDetailsList.add(onwardsFlightDetailsList.get(i));
            else if (Utils.isSingleMultiStop && Float.parseFloat(onwardsFlightDetailsList.get(i).get(Stops)) > 1 && airlineOnwardsFilter(i))
                filteredOnwardsFlightDetailsList.add(onwardsFlightDetailsList.get(i));
        }
        if (filteredOnwardsFlightDetailsList.size() > 0)
            return true;
        else {
            Utils.showToast(this, "No Onwards Flight were found");
            return false;
        }
    }

    public boolean airlineOnwardsFilter(int i) {

        // Finds the first checked onward airline box whose airline has this flight's AirlineCode,
        // compared ignoring case, and continues with the fare type test. Returns false when no
        // checked airline matches. Box j and entry j of availableFlightAirlineList refer to the
        // same airline.
        for (int j = 0; j < AppControllerLIB.availableFlightAirlineList.size(); j++) {

            if (cbOnwardsAirLinesList.get(j).isChecked() && onwardsFlightDetailsList.get(i).get(AirlineCode).equalsIgnoreCase(AppControllerLIB.availableFlightAirlineList.get(j).get(AirlineCode)))
                return fareTypeOnwardsFilter(i);
        }
        return false;

    }


    //Applying FareType Filter on onwards flights

    public boolean fareTypeOnwardsFilter(int i) {

        // FareType "R" passes with the refundable box checked and "N" with the non-refundable box.
        // Any other value, or both boxes cleared, fails.
        if (cbOnwardsRefundable.isChecked() && onwardsFlightDetailsList.get(i).get(FareType).equalsIgnoreCase("R"))
            return departureOnwardsFilter(i);
        else if (cbOnwardsNonRefundable.isChecked() && onwardsFlightDetailsList.get(i).get(FareType).equalsIgnoreCase("N"))
            return departureOnwardsFilter(i);
        else
            return false;
    }

    public boolean departureOnwardsFilter(int i) {
        // The hour is the text before the first colon of DepTime, e.g. "07:45" gives 7, which
        // falls in the morning window. The windows are under 6, 6 to 11, 12 to 17, and 18 to 24.
        int departure = Integer.parseInt(onwardsFlightDetailsList.get(i).get(DepTime).split(":")[0]);

        if (Utils.isSingleMidNight && departure < 6)
            return priceOnwardsFilter(i);
        else if (Utils.isSingleMorning && ((departure >= 6 && departure < 12)))
            return priceOnwardsFilter(i);
        else if (Utils.isSingleAfterNoon && ((departure >= 12 && departure < 18)))
            return priceOnwardsFilter(i);
        else if (Utils.isSingleNight && (departure >= 18) && departure <= 24)
            return priceOnwardsFilter(i);
        else
            return false;
    }

    public boolean priceOnwardsFilter(int i) {
        // Reads the handles on every call and stores them in the static positions, so the next
        // visit reopens the bar where it was left. A flight passes when its TotalAmount lies in
        // the closed range, e.g. 4999.5 passes for handles 4999 and 5121.
        minimumOnwardsProgress = Integer.parseInt(rskOnwardsPrice.getSelectedMinValue().toString());
        maximumOnwardsProgress = Integer.parseInt(rskOnwardsPrice.getSelectedMaxValue().toString());
        return (Float.parseFloat(onwardsFlightDetailsList.get(i).get(TotalAmount)) >= minimumOnwardsProgress && Float.parseFloat(onwardsFlightDetailsList.get(i).get(TotalAmount)) <= maximumOnwardsProgress);
    }

    /**
     * Mirrors applyOnwardsFilter for return flights using the Utils.isReturn... flags, with its
     * own toast when nothing passes.
     */
    public boolean applyReturnFilter() {
        filteredReturnFlightDetailsList = new ArrayList<>();
        for (int i = 0; i < returnFlightDetailsList.size(); i++) {

            //Applying number of stops filter on return flights

            if (Utils.isReturnNonStop && returnFlightDetailsList.get(i).get(Stops).equalsIgnoreCase("0") && airlineReturnFilter(i))
                filteredReturnFlightDetailsList.add(returnFlightDetailsList.get(i));
            else if ((Utils.isReturnOneStop) && returnFlightDetailsList.get(i).get(Stops).equalsIgnoreCase("1") && airlineReturnFilter(i))
                filteredReturnFlightDetailsList.add(returnFlightDetailsList.get(i));
            else if (Utils.isReturnMultiStop && Float.parseFloat(returnFlightDetailsList.get(i).get(Stops)) > 1 && airlineReturnFilter(i))
                filteredReturnFlightDetailsList.add(returnFlightDetailsList.get(i));
        }
        if (filteredReturnFlightDetailsList.size() > 0)
            return true;
        else {
            Utils.showToast(this, "No Return Flight were found");
            return false;
        }
    }

    public boolean airlineReturnFilter(int i) {
        for (int j = 0; j < AppControllerLIB.availableFlightReturnAirlineList.size(); j++) {
            // Each airline test is wrapped, so an exception for one entry, such as a missing
            // AirlineCode, is printed and the search moves on to the next airline.
            try {
                if (cbReturnAirLinesList.get(j).isChecked() && returnFlightDetailsList.get(i).get(AirlineCode).equalsIgnoreCase(AppControllerLIB.availableFlightReturnAirlineList.get(j).get(AirlineCode)))
                    return fareTypeReturnFilter(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    public boolean fareTypeReturnFilter(int i) {

        // Same "R" and "N" rule as the onward test, using the return fare type boxes.
        if (cbReturnRefundable.isChecked() && returnFlightDetailsList.get(i).get(FareType).equalsIgnoreCase("R"))
            return departureReturnFilter(i);
        else if (cbReturnNonRefundable.isChecked() && returnFlightDetailsList.get(i).get(FareType).equalsIgnoreCase("N"))
            return departureReturnFilter(i);
        else
            return false;
    }

    public boolean departureReturnFilter(int i) {
        // Same hour windows as the onward test, read from the return flight's DepTime.
        int departure = Integer.parseInt(returnFlightDetailsList.get(i).get(DepTime).split(":")[0]);

        if (Utils.isReturnMidNight && departure < 6)
            return priceReturnFilter(i);
        else if (Utils.isReturnMorning && ((departure >= 6 && departure < 12)))
            return priceReturnFilter(i);
        else if (Utils.isReturnAfterNoon && ((departure >= 12 && departure < 18)))
            return priceReturnFilter(i);
        else if (Utils.isReturnNight && (departure >= 18) && departure <= 24)
            return priceReturnFilter(i);
        else
            return false;
    }

    public boolean priceReturnFilter(int i) {
        // Also stores the return handles statically; the inclusive price test matches the onward
        // one.
        minimumReturnProgress = Integer.parseInt(rskReturnPrice.getSelectedMinValue().toString());
        maximumReturnProgress = Integer.parseInt(rskReturnPrice.getSelectedMaxValue().toString());
        return (Float.parseFloat(returnFlightDetailsList.get(i).get(TotalAmount)) >= minimumReturnProgress && Float.parseFloat(returnFlightDetailsList.get(i).get(TotalAmount)) <= maximumReturnProgress);
    }

    private void setWidgetReference() {
        //onwards flights
        cbOnwardsRefundable = (CheckBox) findViewById(R.id.cbOnwardsRoundWayFlightFilterRefundable);
        cbOnwardsNonRefundable = (CheckBox) findViewById(R.id.cbOnwardsRoundWayFlightFilterNonRefundable);
        //return flights
        cbReturnRefundable = (CheckBox) findViewById(R.id.cbReturnRoundWayFlightFilterRefundable);
        cbReturnNonRefundable = (CheckBox) findViewById(R.id.cbReturnRoundWayFlightFilterNonRefundable);
        //buttonReset
        btnResetFareType = (Button) findViewById(R.id.btnRoundWayFlightFilterResetFareType);
        rskOnwardsPrice = (RangeSeekBar) findViewById(R.id.rsbOnwardsFilterTwoWaySeekPrice);
        tvOnwardsStart = (TextView) findViewById(R.id.tvOnwardsRoundWayFlightFilterSeekBarStart);
        tvOnwardsEnd = (TextView) findViewById(R.id.tvOnwardsRoundWayFlightFilterSeekBarEnd);
        rskReturnPrice = (RangeSeekBar) findViewById(R.id.rsbReturnFilterTwoWaySeekPrice);
        tvReturnStart = (TextView) findViewById(R.id.tvReturnRoundWayFlightFilterSeekBarStart);
        tvReturnEnd = (TextView) findViewById(R.id.tvReturnRoundWayFlightFilterSeekBarEnd);
        btnResetPrice = (Button) findViewById(R.id.btnRoundWayFlightFilterResetPrice);
        llOnwardsAirLine = (LinearLayout) findViewById(R.id.llOnwardsAirlinesCheckBox);
        llReturnAirLine = (LinearLayout) findViewById(R.id.llReturnAirlinesCheckBox);
        cbAllAirLines = (CheckBox) findViewById(R.id.cbFilterAirLines);
        btnResetStops = (Button) findViewById(R.id.btnRoundWayFlightFilterResetStops);
        //onwards
        llOnwardsNonStop = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterNonStop);
        llOnwardsOneStop = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterOneStop);
        llOnwardsMultiStop = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterMultiStop);
        //return
        llReturnNonStop = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterNonStop);
        llReturnOneStop = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterOneStop);
        llReturnMultiStop = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterMultiStop);
        btnResetDepartureTime = (Button) findViewById(R.id.btnRoundWayFlightFilterResetDepartureTime);
        llOnwardsMidNight = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterMidNight);
        llOnwardsMorning = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterMorning);
        llOnwardsAfterNoon = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterAfterNoon);
        llOnwardsNight = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterNight);
        llOnwardsMidNightSelection = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterMidNightSelection);
        llOnwardsMorningSelection = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterMorningSelection);
        llOnwardsAfterNoonSelection = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterAfterNoonSelection);
        llOnwardsNightSelection = (LinearLayout) findViewById(R.id.llOnwardsRoundWayFlightFilterNightSelection);
        //return
        llReturnMidNight = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterMidNight);
        llReturnMorning = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterMorning);
        llReturnAfterNoon = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterAfterNoon);
        llReturnNight = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterNight);
        llReturnMidNightSelection = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterMidNightSelection);
        llReturnMorningSelection = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterMorningSelection);
        llReturnAfterNoonSelection = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterAfterNoonSelection);
        llReturnNightSelection = (LinearLayout) findViewById(R.id.llReturnRoundWayFlightFilterNightSelection);
        btnFilter = (Button) findViewById(R.id.btnRoundWayFlightFilterFilter);
    }
}
