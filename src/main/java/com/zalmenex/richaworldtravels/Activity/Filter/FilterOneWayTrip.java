/*
 * Runs a filter screen for one-way flight results. On creation it folds the shared flight segment
 * list into one entry per flight index, with summed flight time, a stop count and recomputed
 * totals, then builds one checkbox per airline and restores earlier choices from static flags in
 * Utils and static fields of this class. The stop and departure-time tiles flip Utils flags
 * directly, while the fare-type and airline choices live in checkboxes that are saved back only
 * when a filter succeeds. applyFilter runs each merged flight through a chain of checks (stops,
 * then airline, fare type, departure hour and price), and every exit path closes the screen with
 * RESULT_OK and an IsFilterApplied extra only when at least one flight survives. Because state
 * lives in static fields, onCreate's order matters: the list must be merged before price bounds
 * are read, and airline states must exist before the checkboxes are built.
 */
package com.zalmenex.richaworldtravels.Activity.Filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class FilterOneWayTrip extends AppCompatActivity {

    CheckBox[] airLines;
    /**
     * Fixed capacity of 100 that sizes both the airLines array built in the constructor and the
     * static isAirLines array.
     */
    static int size = 100;
    static Boolean[] isAirLines = new Boolean[size];
    CheckBox cbAllStops,cbNonStop,cbOneStop,cbMultiStops,cbAllDepartureTime,cbMorning;
    CheckBox cbAfterNoon,cbNight,cbMidNight,cbAllFareType,cbRefundable, cbNonRefundable;
    CheckBox cbAllAirLines;
    List<CheckBox> cbOnwardsAirLinesList;
    Button btnFilter;
    TextView tvStart,tvEnd;
    LinearLayout llAirLine;
    /**
     * Holds one flag per entry of the shared airline list, in the same order. It is static so the
     * selection survives between openings of this screen. It is rebuilt as all true only while
     * Utils.isSingleSet holds, and it is written back from the checkboxes by getCheckBoxValue.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    TextView tvNonStopOnly,tvOneStopOnly,tvMultiStopsOnly,tvMorningOnly,tvAfterNoonOnly,tvNightOnly;
    TextView tvMidNightOnly,tvRefundableOnly,tvNonRefundableOnly;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same activity,
     * so a newer instance created before an older one is destroyed is not wiped out.
     */
    public static FilterOneWayTrip instance = null;
    RangeSeekBar rskPrice;
    LinearLayout llNonStop,llOneStop,llMultiStop,llMidNight,llMorning,llAfterNoon,llNight;
    LinearLayout llMidNightSelection,llMorningSelection,llAfterNoonSelection,llNightSelection;
    Button btnResetPrice,btnResetStops,btnResetDepartureTime,btnResetFareType;
    /**
     * minimum and maximum are the whole-number price bounds of the merged list, and the Progress
     * pair is the last selected range. All four are static so that getMaxAndMin can reuse them on
     * later openings without scanning again.
     */
    static int minimum,maximum,minimumProgress,maximumProgress;
    /**
     * Holds one entry per flight index, built by getCompressedList. Each entry is a shallow copy
     * of a segment map with extra computed keys added, so the shared source maps are not modified.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    /**
     * Rebuilt from scratch on every applyFilter call. It holds references to the same maps as the
     * merged list, not copies.
     */
    public ArrayList<HashMap<String, String>>filteredFlightDetailsList;

    Toolbar toolbar;

    /**
     * Android creates the activity through this no-argument constructor, so the array exists
     * before onCreate runs.
     */
    public FilterOneWayTrip() {
        airLines = new CheckBox[size];

    }
    /**
     * Returns the live activity, or null before onCreate or after onDestroy, so callers must check
     * for null.
     */
    public static FilterOneWayTrip getInstance() {
        return instance;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_one_way_trip);

        // Every later step reads these view fields, so the lookup must come first.
        setWidgetReference();

        setTitleBar();
        instance = this;

        // Listeners are attached before setChecked restores state, so the restore already triggers
        // them. For example, restoring cbRefundable to false also clears cbAllFareType through its
        // listener.
        bindWidgetEventHandle();
        // Must run before getMaxAndMin, which reads TOTAL_AMOUNT from the merged list this call
        // builds.
        getCompressedList(AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList,
                AppControllerLIB.availableFlightFareRefDetailsList);
        // Must come before setAirLineCheckBox, which reads one saved state per airline by
        // position.
        isAirLineState();
        setAirLineCheckBox();


        // Runs after the airline rows exist, because the cbAllAirLines listener it may trigger
        // walks cbOnwardsAirLinesList.
        setChecked();
        // Puts the bounds and the saved selection into rskPrice. setSeekBarValue then shows the
        // bounds in the two labels.
        getMaxAndMin();
        setSeekBarValue();

    }

    @Override
    protected void onDestroy() {
        // Another instance may already have replaced the static reference, so it is cleared only
        // if it is still this one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void setTitleBar() {
        // Sets the title and shows an up arrow. A press on that arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setTitle("Filter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies action_reset and action_done, which are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like Done and Back. The screen closes only if applyFilter leaves at least one
        // flight; otherwise its toast is shown and the user stays here.
        if (id == android.R.id.home) {
            if(applyFilter()){
                // getCheckBoxValue runs only after a successful apply, so the static selection
                // state is saved only for a filter that produced results.
                getCheckBoxValue();
                Intent intent=new Intent();
                intent.putExtra(LIBConstants.IsFilterApplied, true);
                setResult(RESULT_OK, intent);
                finish();
            }
            // The event is consumed even when nothing matched, so the default up navigation never
            // runs for this item.
            return true;

        }else
        if (id == R.id.action_reset) {
            // Resets widgets and flags but keeps the screen open. Nothing is applied until the
            // user confirms with Done, Up, Back or the filter button.
            resetAllFilter();
            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        } else
        if (id == R.id.action_done) {
            if(applyFilter()){
                getCheckBoxValue();
                Intent intent=new Intent();
                intent.putExtra(LIBConstants.IsFilterApplied, true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // Reset, and a Done that found no flights, both reach here after their own work, and the
        // item is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, and finish happens only on a non-empty result. So
        // Back is refused, with the no-flight toast, while the filter matches nothing.
        if(applyFilter()){
            getCheckBoxValue();
            Intent intent=new Intent();
            intent.putExtra(LIBConstants.IsFilterApplied, true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Folds segments that share a FlightIndex and sit next to each other in FlightDetails into one
     * entry. The first segment's map is copied. Each following segment with the same index adds
     * its FlightTime to TotalFlightTime_Test, overwrites the arrival fields and bumps Stops. Only
     * the last added entry is compared, so the input must be grouped by FlightIndex.
     */
    private void getCompressedList(ArrayList<HashMap<String, String>> FlightDetails,ArrayList<HashMap<String, String>>FareDetails,
                                   ArrayList<HashMap<String, String>>FareRefDetails) {

        availableFlightOneWayDetailsList=new ArrayList<>();
        AppController.isFilter=true;
        // get(0) throws on an empty list, so this method needs at least one segment.
        HashMap<String,String>tempHash=new HashMap<>(FlightDetails.get(0));

        String strTotalAmount=Utils.getTotal(tempHash.get(LIBConstants.FlightIndex),FareDetails,FareRefDetails);
        float totalAmount=Float.parseFloat(strTotalAmount);

        // These helpers return the stored string, or "0" when no fare reference row has this
        // flight index, so parseFloat normally gets a number.
        float commission=Float.parseFloat(getDiscount(tempHash.get(LIBConstants.FlightIndex)));
        float serviceTax=Float.parseFloat(getServiceTax(tempHash.get(LIBConstants.FlightIndex)));
        float totalServiceTax=commission+serviceTax;

       float  serviceCharge_new=Float.parseFloat(getServiceCharge_new(tempHash.get(LIBConstants.FlightIndex)
               ,AppControllerLIB.availableFlightFareRefDetailsList));

       // The net amount is the total minus the service charge, commission and service tax. For
       // example, a total of 5000 with commission 150, tax 27 and charge 100 gives 5000 - (100 +
       // 177) = 4723.
       float netAmount = totalAmount-(serviceCharge_new+totalServiceTax);

        tempHash.put(LIBConstants.TOTAL_AMOUNT,strTotalAmount);
        // Stored through string concatenation, so a float such as 4723 becomes the text "4723.0".
        tempHash.put(LIBConstants.NET_AMOUNT_NEW,netAmount+"");
        // TotalFlightTime_Test starts as this segment's own FlightTime; each merged segment then
        // adds to it.
        tempHash.put(LIBConstants.TotalFlightTime_Test,tempHash.get(LIBConstants.FlightTime));
        availableFlightOneWayDetailsList.add(tempHash);
        // Counts the extra segments in the current group. It is set back to 0 whenever a new
        // flight index starts.
        int stops=0;

        for (int i = 1; i < FlightDetails.size(); i++) {
            HashMap<String,String>tempHash1=new HashMap<>(FlightDetails.get(i));
            int lastIndex=availableFlightOneWayDetailsList.size()-1;
            HashMap<String,String>tempHashlast=availableFlightOneWayDetailsList.get(lastIndex);
            // The index is compared, ignoring case, with the last entry only. So if an index
            // appears again after a different one, it starts a new entry instead of merging.
            if(tempHash1.get(LIBConstants.FlightIndex).equalsIgnoreCase(tempHashlast.get(LIBConstants.FlightIndex))){
                // same flight index: merge this segment into the previous entry as a connecting stop
                stops++;
                // The amounts are looked up by the same flight index as the group, and the results
                // overwrite the group's TOTAL_AMOUNT and NET_AMOUNT_NEW below.
                strTotalAmount=Utils.getTotal(tempHash1.get(LIBConstants.FlightIndex),FareDetails,FareRefDetails);
                totalAmount=Float.parseFloat(strTotalAmount);

                commission=Float.parseFloat(getDiscount(tempHash1.get(LIBConstants.FlightIndex)));
                serviceTax=Float.parseFloat(getServiceTax(tempHash1.get(LIBConstants.FlightIndex)));
                totalServiceTax=commission+serviceTax;

                serviceCharge_new=Float.parseFloat(getServiceCharge_new(tempHash1.get(LIBConstants.FlightIndex)
                        ,AppControllerLIB.availableFlightFareRefDetailsList));

                netAmount = totalAmount-(serviceCharge_new+totalServiceTax);


                // Both flight times are trimmed and parsed as integers, so non-numeric text throws
                // here. For example, 85 and 120 give 205 for a two-segment flight.
                int totalFlightTime=Integer.parseInt(tempHashlast.get(LIBConstants.TotalFlightTime_Test).trim())
                        +Integer.parseInt(tempHash1.get(LIBConstants.FlightTime).trim());

                tempHashlast.put(LIBConstants.TOTAL_AMOUNT,strTotalAmount);
                tempHashlast.put(LIBConstants.NET_AMOUNT_NEW,netAmount+"");
                tempHashlast.put(LIBConstants.TotalFlightTime_Test,totalFlightTime+"");
                // The merged entry keeps the first segment's departure fields and takes the last
                // segment's arrival airport, date and time, so it runs from origin to final
                // destination.
                tempHashlast.put(LIBConstants.ToAirportCode,tempHash1.get(LIBConstants.ToAirportCode));
                // Stops is written only on a merge, so three segments with one index give "2". An
                // entry that is never merged keeps whatever Stops value its segment map already
                // had.
                tempHashlast.put(LIBConstants.Stops,stops+"");
                tempHashlast.put(LIBConstants.ArrDate,tempHash1.get(LIBConstants.ArrDate));
                tempHashlast.put(LIBConstants.ArrTime,tempHash1.get(LIBConstants.ArrTime));



            }else{
                // A new index resets the stop counter before this segment becomes the next entry.
                stops=0;
                strTotalAmount=Utils.getTotal(tempHash1.get(LIBConstants.FlightIndex),FareDetails,FareRefDetails);
                totalAmount=Float.parseFloat(strTotalAmount);

                commission=Float.parseFloat(getDiscount(tempHash1.get(LIBConstants.FlightIndex)));
                serviceTax=Float.parseFloat(getServiceTax(tempHash1.get(LIBConstants.FlightIndex)));
                totalServiceTax=commission+serviceTax;

                serviceCharge_new=Float.parseFloat(getServiceCharge_new(tempHash1.get(LIBConstants.FlightIndex)
                        ,AppControllerLIB.availableFlightFareRefDetailsList));

                netAmount = totalAmount-(serviceCharge_new+totalServiceTax);

                tempHash1.put(LIBConstants.TOTAL_AMOUNT,strTotalAmount);
                tempHash1.put(LIBConstants.NET_AMOUNT_NEW,netAmount+"");
                tempHash1.put(LIBConstants.TotalFlightTime_Test,tempHash1.get(LIBConstants.FlightTime));
                availableFlightOneWayDetailsList.add(tempHash1);
            }

        }
        Utils.LOGE("","Array Size = "+availableFlightOneWayDetailsList.size());
        Utils.LOGE("","Array Size = "+availableFlightOneWayDetailsList.size());

    }
    /**
     * Scans the given list for the first row whose FlightIndex matches, ignoring case, and returns
     * its ServiceCharge, or "0" when no row matches. Every caller in this class passes the shared
     * fare reference list.
     */
    public String getServiceCharge_new(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {


        for (int i = 0; i < farerefDetailsList.size(); i++) {

            if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex)) {

                String string=farerefDetailsList.get(i).get(LIBConstants.ServiceCharge);
                return string;
            }
        }
        return "0";
    }
    /**
     * Does the same first-match scan over the shared fare reference list, returning ServiceTax or
     * "0".
     */
    public String getServiceTax(String FlightIndex) {


        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {

            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex)) {

                String string=AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);
                return string;
            }
        }
        return "0";
    }
    /**
     * Does the same first-match scan, returning TDSAmount or "0" when the index is absent.
     */
    public String getTDSAmount(String FlightIndex) {


        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {

            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex)) {

                String string=AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TDSAmount);
                return string;
            }
        }
        return "0";
    }
    /**
     * Returns TotalFlightCommissionAmount or "0". getCompressedList adds this to the service tax
     * and subtracts both from the total.
     */
    public String getDiscount(String FlightIndex) {


        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {

            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex)) {

                String string=AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);
                return string;
            }
        }
        return "0";
    }
    /**
     * Rebuilds the list as all true only while Utils.isSingleSet holds. Any airline checkbox
     * change clears that flag, so later openings keep the saved per-airline choices. The list
     * length follows the shared airline list, which setAirLineCheckBox and getCheckBoxValue index
     * by position.
     */
    private void isAirLineState(){
        if (Utils.isSingleSet) {
            onwardsAirlineSelectionStates = new ArrayList<>();
            for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                onwardsAirlineSelectionStates.add(true);   //initializing for all airlines is selected

            }


        }
    }
    /**
     * Restores every filter to "everything selected". Airline boxes are rechecked directly, since
     * cbAllAirLines' listener fires only when that box actually changes state.
     */
    private void resetAllFilter(){
        minimumProgress = minimum;
        maximumProgress = maximum;
        // Puts the price range back to the full bounds found on the first opening, with both
        // thumbs at the ends.
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);

        llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);

        // Departure and stop choices are plain Utils flags with no checkbox behind them, so each
        // flag and its tile background must be changed together.
        Utils.isSingleMidNight=true;
        Utils.isSingleMorning=true;
        Utils.isSingleAfterNoon=true;
        Utils.isSingleNight=true;

        llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);

        Utils.isSingleNonStop=true;
        Utils.isSingleOneStop=true;
        Utils.isSingleMultiStop=true;

        // These calls trigger the fare-type listeners: once both boxes are checked, cbAllFareType
        // is checked as well.
        cbRefundable.setChecked(true);
        cbNonRefundable.setChecked(true);

        cbAllAirLines.setChecked(true);
        for (int i = 0; i < cbOnwardsAirLinesList.size(); i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }



    }
    /**
     * Builds one row per entry of the shared airline list, with the name on the left and a
     * checkbox on the right, in list order. As a result, cbOnwardsAirLinesList.get(i),
     * onwardsAirlineSelectionStates.get(i) and availableFlightAirlineList.get(i) all refer to the
     * same airline. Old rows are removed first so a rebuild does not duplicate them.
     */
    private void setAirLineCheckBox() {
        llAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        // One params object is shared by each row's text and checkbox; both children get weight 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // The themed wrapper gives the checkbox the LightCheckBoxDrawable23 style, not the
            // activity's default one.
            ContextThemeWrapper context=  new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable23);
            CheckBox checkBox = new CheckBox(context);
            // The state is set before the listener is attached, so restoring it does not clear
            // Utils.isSingleSet.
            checkBox.setChecked(onwardsAirlineSelectionStates.get(i));  //if airline`s checked set true else false

            checkBox.setGravity(Gravity.CENTER_VERTICAL);

            // A right-to-left layout direction draws the check mark at the end of the checkbox,
            // next to the row's right edge.
            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            TextView txtView=new TextView(this);
            txtView.setPadding(0,0,8,0);
            txtView.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtView.setText(AppControllerLIB.availableFlightAirlineList.get(i).get(LIBConstants.AIRLINE_NAME));
            txtView.setLayoutParams(params);

            linearLayout.addView(txtView);



            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            checkBox.setLayoutParams(params);
            checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any change, whether by hand or caused by cbAllAirLines, marks the selection
                    // as customised, so isAirLineState keeps the saved states on the next opening.
                    Utils.isSingleSet=false;

                }
            });

            cbOnwardsAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);
            llAirLine.addView(linearLayout);

        }

    }
    /**
     * The labels show the full bounds, not the selected range. The change listener does nothing,
     * so the labels stay fixed while dragging, and the selection is read only when priceFilter
     * runs.
     */
    private void setSeekBarValue(){

        tvStart.setText(minimum+"");
        tvEnd.setText(maximum+"");


        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

            }
        });



    }
    /**
     * The bounds are computed only on the first open, while Utils.isSingleFirstTime holds. After
     * that the static values and the last selected range are reused. The lowest total is rounded
     * down and the highest up, so 4999.6 and 7200.4 give 4999 and 7201. An empty list makes get(0)
     * throw.
     */
    private void getMaxAndMin(){

        if(Utils.isSingleFirstTime){
            minimum=(int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(LIBConstants.TOTAL_AMOUNT)));
            maximum=(int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(LIBConstants.TOTAL_AMOUNT)));
            for(int i=1;i<availableFlightOneWayDetailsList.size();i++){

                // The raw float is compared with the bound. Only a value that beats it replaces it,
                // again rounded outward.
                if(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT))<minimum){
                    minimum=(int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT)));
                }
                if(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT))>maximum){
                    maximum=(int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT)));
                }
            }
            // Clearing the flag here makes later openings skip the scan. The selected range is set
            // to the full bounds only on this first pass.
            Utils.isSingleFirstTime=false;
            minimumProgress=minimum;
            maximumProgress=maximum;
        }
        Utils.LOGE("test","min"+minimum+"max"+maximum);
        // On later openings, these calls reuse the static bounds and the range stored by the last
        // price check.
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
    }

    /**
     * Restores widgets from the Utils flags left by earlier openings. Departure tiles use
     * edt_corner when off and stop tiles use not_selected_stop, matching what their toggle
     * listeners set.
     */
    private void setChecked(){

        cbRefundable.setChecked(Utils.isSingleRefundable);
        cbNonRefundable.setChecked(Utils.isSingleNonRefundable);

        // If this value differs from the box's current state, the cbAllAirLines listener sets
        // every airline checkbox to match, which overrides the per-airline states just restored.
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);

        if(Utils.isSingleMidNight){
            llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if(Utils.isSingleMorning){
            llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if(Utils.isSingleAfterNoon){
            llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if(Utils.isSingleNight){
            llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }

        if(Utils.isSingleNonStop){
            llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
        }

        if(Utils.isSingleOneStop){
            llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if(Utils.isSingleMultiStop){
            llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        }else{
            llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
        }


    }
    /**
     * Copies checkbox state into static storage so the next opening can restore it; it is called
     * only after applyFilter succeeds. The stop and departure tiles need no saving here because
     * they write Utils directly. The loop expects cbOnwardsAirLinesList and
     * onwardsAirlineSelectionStates to each hold one entry per shared airline.
     */
    public void getCheckBoxValue() {
        Utils.isSingleRefundable=cbRefundable.isChecked();
        Utils.isSingleNonRefundable=cbNonRefundable.isChecked();
        Utils.isSingleAllDeparture=cbAllDepartureTime.isChecked();
        Utils.isSingleAllFareTypes=cbAllFareType.isChecked();
        Utils.isSingleAllStop=cbAllStops.isChecked();


        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
            onwardsAirlineSelectionStates.set(i, cbOnwardsAirLinesList.get(i).isChecked());
            Utils.LOGE("tag","value "+String.valueOf(onwardsAirlineSelectionStates.get(i)));

        }


    }



    /**
     * Wires three kinds of controls: tiles that flip Utils flags and backgrounds, "only" labels
     * that check one box and clear its siblings, and member checkboxes that keep an "all" box in
     * step. The calls cascade between member and "all" listeners. The cascade ends because
     * setChecked with the box's current state does not fire the listener.
     */
    private void bindWidgetEventHandle() {

        cbAllAirLines.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Indexes cbOnwardsAirLinesList by the shared airline list's length, which
                // setAirLineCheckBox used to build it. Unchecking clears every airline, after
                // which airlineFilter rejects every flight.
                if (isChecked) {


                    for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                    }
                }
            }
        });

        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does the same as the price part of resetAllFilter, leaving the stop, time and
                // fare choices alone.
                minimumProgress = minimum;
                maximumProgress = maximum;
                rskPrice.setRangeValues(minimum, maximum);
                rskPrice.setSelectedMinValue(minimumProgress);
                rskPrice.setSelectedMaxValue(maximumProgress);

            }
        });

        llNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile flips its flag and background together. applyFilter reads only the
                // flag, not these stop checkboxes.
                if(Utils.isSingleNonStop){
                    llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleNonStop=false;
                }else{
                    Utils.isSingleNonStop=true;
                    llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleOneStop){
                    llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleOneStop=false;
                }else{
                    Utils.isSingleOneStop=true;
                    llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleMultiStop){
                    llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleMultiStop=false;
                }else{
                    Utils.isSingleMultiStop=true;
                    llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });
        // Turns every stop category back on, both the flags and the tile backgrounds.
        btnResetStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);

                Utils.isSingleNonStop=true;
                Utils.isSingleOneStop=true;
                Utils.isSingleMultiStop=true;


            }
        });
        llMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departure tiles colour an inner selection layout, not the tapped layout itself.
                if(Utils.isSingleMidNight){
                    llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMidNight=false;
                }else{
                    Utils.isSingleMidNight=true;
                    llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleMorning){
                    llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMorning=false;
                }else{
                    Utils.isSingleMorning=true;
                    llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleAfterNoon){
                    llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleAfterNoon=false;
                }else{
                    Utils.isSingleAfterNoon=true;
                    llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleNight){
                    llNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleNight=false;
                }else{
                    Utils.isSingleNight=true;
                    llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        // Turns all four departure bands back on, both the flags and the inner backgrounds.
        btnResetDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);

                Utils.isSingleMidNight=true;
                Utils.isSingleMorning=true;
                Utils.isSingleAfterNoon=true;
                Utils.isSingleNight=true;

            }
        });
        // A tap toggles the box before this click listener runs, so a tap on a checked "all" box
        // unchecks it and is then undone here. That re-check fires the checked listener, so every
        // tap ends with all members checked.
        cbAllStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 cbAllStops.setChecked(true);
            }
        });
        cbAllDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAllDepartureTime.setChecked(true);
            }
        });
        cbAllFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAllFareType.setChecked(true);
            }
        });
        // Only the checked case cascades. Unchecking the "all" box leaves the members alone, so
        // one member can clear it without clearing the others.
        cbAllStops.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbNonStop.setChecked(true);
                    cbOneStop.setChecked(true);
                    cbMultiStops.setChecked(true);
                    return;
                }
            }
        });
        cbAllFareType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbRefundable.setChecked(true);
                    cbNonRefundable.setChecked(true);
                    return;
                }
            }
        });
        // Checking both fare types also checks cbAllFareType through the member listeners.
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(true);
            }
        });
        cbAllDepartureTime.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                    return;
                }
            }
        });
        // Checks the chosen member first, then clears the others. The first one cleared also
        // unchecks cbAllStops through its member listener.
        tvNonStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNonStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbOneStop.setChecked(false);
            }
        });
        tvOneStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbOneStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });
        tvMultiStopsOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMultiStops.setChecked(true);
                cbOneStop.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });
        // Same pattern for the departure bands: after this, only Morning is checked, and
        // cbAllDepartureTime is cleared by the first unchecked sibling.
        tvMorningOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMorning.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        tvAfterNoonOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAfterNoon.setChecked(true);
                cbNight.setChecked(false);
                cbMorning.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        tvNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNight.setChecked(true);
                cbMorning.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        tvMidNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMidNight.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMorning.setChecked(false);
            }
        });
        // After this only Refundable is checked, so applyFilter keeps only flights whose fare type
        // is "R".
        tvRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(false);
            }
        });
        tvNonRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbNonRefundable.setChecked(true);
                cbRefundable.setChecked(false);
            }
        });
        // Re-checks cbAllStops only when all three members are checked, and any uncheck clears it.
        // For example, unchecking cbOneStop while the others are checked leaves cbAllStops
        // unchecked.
        cbNonStop.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbOneStop.isChecked()&&cbMultiStops.isChecked()){
                        cbAllStops.setChecked(true);
                    }
                }else{
                    cbAllStops.setChecked(false);
                }
            }
        });
        cbOneStop.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbNonStop.isChecked()&&cbMultiStops.isChecked()){
                        cbAllStops.setChecked(true);
                    }
                }else{
                    cbAllStops.setChecked(false);
                }
            }
        });
        cbMultiStops.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbOneStop.isChecked()&&cbNonStop.isChecked()){
                        cbAllStops.setChecked(true);
                    }
                }else{
                    cbAllStops.setChecked(false);
                }
            }
        });
        // When both fare types end up checked, the "all" box is checked; either one unchecked
        // clears it.
        cbRefundable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbNonRefundable.isChecked()){
                        cbAllFareType.setChecked(true);
                    }
                }else{
                    cbAllFareType.setChecked(false);
                }
            }
        });
        cbNonRefundable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbRefundable.isChecked()){
                        cbAllFareType.setChecked(true);
                    }
                }else{
                    cbAllFareType.setChecked(false);
                }
            }
        });
        // The "all" departure box is checked only when all four bands are checked; unchecking any
        // band clears it.
        cbMorning.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbAfterNoon.isChecked()&&cbNight.isChecked()&&cbMidNight.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }else{
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        cbAfterNoon.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbMorning.isChecked()&&cbNight.isChecked()&&cbMidNight.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }else{
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        cbNight.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbAfterNoon.isChecked()&&cbMorning.isChecked()&&cbMidNight.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }else{
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        cbMidNight.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(cbAfterNoon.isChecked()&&cbNight.isChecked()&&cbMorning.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }else{
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        // Runs the same apply, save and finish steps as Done, Up and Back. Here it is wrapped so
        // that an exception, such as a parse failure on a malformed field, is printed instead of
        // ending the activity.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if(applyFilter()){
                        getCheckBoxValue();
                        Intent intent=new Intent();
                        intent.putExtra(LIBConstants.IsFilterApplied, true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private void priceFilter(){
        // The selected values come back as Objects and are converted through their text, so they
        // must print as whole numbers. The bar's bounds are set as ints.
        minimumProgress=Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress=Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
    }
    /**
     * Builds filteredFlightDetailsList from the merged list. Each flight is placed in a stop
     * category by its Stops text ("0", "1", or a parsed value above 1), each gated by its Utils
     * flag. It then passes only if airlineFilter, which chains fare type, departure hour and
     * price, returns true. A second pass narrows by FARE_TYPE, and the method returns false with a
     * toast when nothing is left.
     */
    public boolean applyFilter() {

        filteredFlightDetailsList = new ArrayList<>();



        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {



            // The branches are tried in order and at most one adds a flight. For example, Stops
            // "2" fails the first two and is added only if isSingleMultiStop holds and the chained
            // checks pass.
            if (Utils.isSingleNonStop&&availableFlightOneWayDetailsList.get(i).get(LIBConstants.Stops).equalsIgnoreCase("0")) {

                if(airlineFilter(i)){
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
                }


            }else if(Utils.isSingleOneStop&&availableFlightOneWayDetailsList.get(i).get(LIBConstants.Stops).equalsIgnoreCase("1")){

                if(airlineFilter(i)){
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
                }

            }else if(Utils.isSingleMultiStop&&Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.Stops))>1){

                if(airlineFilter(i)){
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
                }
            }
        }

        // Runs only when exactly one of the two fare boxes is checked. With neither checked,
        // fareTypeFilter has already rejected every flight.
        if ((cbRefundable.isChecked()&&!cbNonRefundable.isChecked()) || (!cbRefundable.isChecked()&&cbNonRefundable.isChecked())) {

            for (int i = 0; i < filteredFlightDetailsList.size(); i++) {

               if (cbRefundable.isChecked()) {
                    if(cbNonRefundable.isChecked()){
                        break;
                    }
                    if (!filteredFlightDetailsList.get(i).get(LIBConstants.FARE_TYPE).equalsIgnoreCase("R")) {
                        // Removing an item shifts the later ones down, so i is stepped back to
                        // test the same position again. For example, removing index 2 of 5 makes
                        // the old index 3 the new index 2.
                        filteredFlightDetailsList.remove(i);
                        i--;
                    }
                } 
                if (cbNonRefundable.isChecked()) {
                    if (!filteredFlightDetailsList.get(i).get(LIBConstants.FARE_TYPE).equalsIgnoreCase("N")) {
                        filteredFlightDetailsList.remove(i);
                        i--;
                    }
                }

               

            }



        }


        // An empty result keeps the caller from closing the screen, so the user can loosen the
        // filter.
        if(filteredFlightDetailsList.size()>0){
            return true;
        }else{
            Utils.showToast(this,"No Flight were found");
            return false;
        }
    }
    /**
     * Finds the first checked airline checkbox whose shared-list entry has this flight's
     * AirlineCode, compared ignoring case, and hands on to fareTypeFilter. A flight whose airline
     * is unchecked, or missing from the shared list, fails.
     */
    public boolean airlineFilter(int index){

        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {

            if (cbOnwardsAirLinesList.get(i).isChecked()&&availableFlightOneWayDetailsList.get(index).get(LIBConstants.AirlineCode)
                    .equalsIgnoreCase(AppControllerLIB.availableFlightAirlineList.get(i).get(LIBConstants.AirlineCode))) {
                return fareTypeFilter(index);
            }
        }

        return false;
    }
    /**
     * Passes a flight whose FareType is "R" when Refundable is checked, or "N" when Non Refundable
     * is checked, and then defers to departureFilter. Any other fare type, or neither box checked,
     * fails.
     */
    public boolean fareTypeFilter(int index) {
        if(cbRefundable.isChecked()){
            if (availableFlightOneWayDetailsList.get(index).get(LIBConstants.FareType).equalsIgnoreCase("R")) {
                return departureFilter(index);
            }
        }
        if (cbNonRefundable.isChecked()) {
            if (availableFlightOneWayDetailsList.get(index).get(LIBConstants.FareType).equalsIgnoreCase("N")) {
                return departureFilter(index);
            }
        }

        return false;
    }
    public boolean departureFilter(int index) {
        // Takes the hour before the first colon of DepTime, so text without a leading number
        // throws. For example, "07:45" gives 7, which passes only while Utils.isSingleMorning
        // holds.
        String [] temp=availableFlightOneWayDetailsList.get(index).get(LIBConstants.DepTime).split(":");
        int time=Integer.parseInt(temp[0]);
        // The bands are under 6, 6 to 11, 12 to 17 and 18 to 24. They do not overlap, so at most
        // one branch applies to a given hour.
        if(Utils.isSingleMidNight){
            if(time<6){
                return priceFilter(index);
            }
        }
        if(Utils.isSingleMorning){
            if(time>=6&&time<12){
                return priceFilter(index);
            }
        }
        if(Utils.isSingleAfterNoon){
            if(time>=12&&time<18){
                return priceFilter(index);
            }
        }
        if(Utils.isSingleNight){
            if(time>=18&&time<=24){
                return priceFilter(index);
            }
        }
        return false;
    }
    /**
     * Re-reads the selection for each flight and stores it in the static progress fields, which
     * getMaxAndMin restores on the next opening. The bounds are inclusive: with 5000 to 8000
     * selected, a TotalAmount of 8000 passes and 8000.5 fails.
     */
    public boolean priceFilter(int index){
        minimumProgress=Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress=Integer.parseInt(rskPrice.getSelectedMaxValue().toString());


        if(Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(LIBConstants.TotalAmount))>=minimumProgress
                && Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(LIBConstants.TotalAmount))<=maximumProgress){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Looks up every view from activity_filter_one_way_trip. It must run right after
     * setContentView, because every later setup step and listener uses these fields.
     */
    private void setWidgetReference() {
        cbAllStops=(CheckBox)findViewById(R.id.cbFilterResultAllStops);
        cbNonStop=(CheckBox)findViewById(R.id.cbFilterResultNonStop);
        cbOneStop=(CheckBox)findViewById(R.id.cbFilterResultOneStop);
        cbMultiStops=(CheckBox)findViewById(R.id.cbFilterResultMultiStops);
        cbAllDepartureTime=(CheckBox)findViewById(R.id.cbFilterResultDepartureTime);
        cbMorning=(CheckBox)findViewById(R.id.cbFilterResultMorning);
        cbAfterNoon=(CheckBox)findViewById(R.id.cbFilterResultAfterNoon);
        cbNight=(CheckBox)findViewById(R.id.cbFilterResultNight);
        cbMidNight=(CheckBox)findViewById(R.id.cbFilterResultMidnight);
        cbAllFareType=(CheckBox)findViewById(R.id.cbFilterResultFareType);
        cbRefundable=(CheckBox)findViewById(R.id.cbFilterResultRefundable);
        cbNonRefundable=(CheckBox)findViewById(R.id.cbFilterResultNonRefundable);

        btnFilter=(Button)findViewById(R.id.btnFilter);

        tvStart=(TextView)findViewById(R.id.tvFilterResultSeekBarStart);
        tvEnd=(TextView)findViewById(R.id.tvFilterResultSeekBarEnd);

        llAirLine=(LinearLayout)findViewById(R.id.llAirlinesCheckBox);

        cbAllAirLines=(CheckBox)findViewById(R.id.cbFilterAirLines);

        tvNonStopOnly=(TextView)findViewById(R.id.tvFilterResultNonStopOnly);
        tvOneStopOnly=(TextView)findViewById(R.id.tvFilterResultOneStopOnly);
        tvMultiStopsOnly=(TextView)findViewById(R.id.tvFilterResultMultiStop);
        tvMorningOnly=(TextView)findViewById(R.id.tvFilterResultMorinigOnly);
        tvAfterNoonOnly=(TextView)findViewById(R.id.tvFilterResultAfternoonOnly);
        tvNightOnly=(TextView)findViewById(R.id.tvFilterResultNightOnly);
        tvMidNightOnly=(TextView)findViewById(R.id.tvFilterResultMidnightOnly);
        tvRefundableOnly=(TextView)findViewById(R.id.tvFilterResultRefundableOnly);
        tvNonRefundableOnly=(TextView)findViewById(R.id.tvFilterResultNonRefunfableOnly);

        rskPrice=(RangeSeekBar)findViewById(R.id.rsbFilterTwoWaySeekPrice);

        llNonStop=(LinearLayout)findViewById(R.id.llFilterResultNonStop);
        llOneStop=(LinearLayout)findViewById(R.id.llFilterResultOneStop);
        llMultiStop=(LinearLayout)findViewById(R.id.llFilterResultMultiStop);
        llMidNight=(LinearLayout)findViewById(R.id.llFilterResultMidNight);
        llMorning=(LinearLayout)findViewById(R.id.llFilterResultMorning);
        llAfterNoon=(LinearLayout)findViewById(R.id.llFilterResultAfterNoon);
        llNight=(LinearLayout)findViewById(R.id.llFilterResultNight);

        llMidNightSelection=(LinearLayout)findViewById(R.id.llFilterResultMidNightSelection);
        llMorningSelection=(LinearLayout)findViewById(R.id.llFilterResultMorningSelection);
        llAfterNoonSelection=(LinearLayout)findViewById(R.id.llFilterResultAfterNoonSelection);
        llNightSelection=(LinearLayout)findViewById(R.id.llFilterResultNightSelection);

        btnResetPrice=(Button)findViewById(R.id.btnFilterResultResetPrice);
        btnResetStops=(Button)findViewById(R.id.btnFilterResultResetStops);
        btnResetDepartureTime=(Button)findViewById(R.id.btnFilterResultResetDepartureTime);
        btnResetFareType=(Button)findViewById(R.id.btnFilterResultResetFareType);
    }
}
