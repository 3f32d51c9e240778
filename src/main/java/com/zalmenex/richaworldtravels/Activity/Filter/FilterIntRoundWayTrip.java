/*
 * Shows a filter screen for flight search results and applies it: stops, departure time band, fare
 * type, airlines and a price range. On creation it merges flight legs from AppControllerLIB's
 * global lists into one entry per FlightIndex with computed fares, builds one airline checkbox per
 * airline, and restores earlier choices from Utils static flags and this class's static fields, so
 * selections carry over between visits. The stop and time-band panels write their Utils flags on
 * every tap, while fare-type and airline choices are copied out by getCheckBoxValue only when the
 * user confirms. Confirming runs applyFilter, which passes each entry through stop, airline,
 * fare-type, departure-hour and price checks in that order, and the screen finishes with RESULT_OK
 * only if at least one entry passes.
 */
package com.zalmenex.richaworldtravels.Activity.Filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class FilterIntRoundWayTrip extends AppCompatActivity {

    Button btnFilter;
    /**
     * Of these boxes, applyFilter reads only cbRefundable, cbNonRefundable and the airline boxes
     * directly. The stop and time boxes only keep their "all" box in step, because the stop and
     * time checks read Utils flags that the panel click handlers set.
     */
    CheckBox cbNonStop,cbOneStop,cbMultiStops,cbMorning,cbAfterNoon,cbNight,cbMidNight,cbRefundable,cbNonRefundable,cbAllAirLines,cbAllDepartureTime,cbAllStops,cbAllFareType;
    TextView tvStart, tvEnd, tvAfterNoonOnly, tvNonStopOnly, tvOneStopOnly, tvMultiStopsOnly, tvMorningOnly, tvRefundableOnly, tvNonRefundableOnly, tvMidNightOnly, tvNightOnly;
    Button btnResetStops, btnResetPrice, btnResetDepartureTime, btnResetFareType;
    RangeSeekBar rskPrice;
    LinearLayout llNonStop, llOneStop, llMultiStop, llMidNight, llMorning, llAfterNoon, llNight, llMorningSelection, llMidNightSelection, llAfterNoonSelection, llNightSelection;
    LinearLayout llAirLine;
    /**
     * These are static, so they outlive each screen instance. minimum and maximum are the full
     * price bounds, and minimumProgress and maximumProgress are the selected range. getMaxAndMin
     * reuses all four on later visits until Utils.isSingleFirstTime is set again. size gives the
     * length of the fixed view arrays.
     */
    static int minimum, maximum, minimumProgress, maximumProgress, progress = 0,size = 100;
    List<CheckBox> cbOnwardsAirLinesList;
    /**
     * There is one entry per airline, in the same order as
     * AppControllerLIB.availableFlightAirlineList. It is static so the user's airline choices
     * survive between visits, and it is rebuilt as all true only while Utils.isSingleSet is true.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    TextView[] tvAirLinesOnly = new TextView[size];
    /**
     * availableFlightOneWayDetailsList holds one merged entry per FlightIndex, and it is the list
     * that applyFilter walks. filteredFlightDetailsList is rebuilt by each applyFilter call.
     * finalavailableFlightOneWayDetailsList is the join of the merged entries with the
     * fare-reference rows, with SrNo values ending in "R" taken out.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList,filteredFlightDetailsList,finalavailableFlightOneWayDetailsList;


    /**
     * This is set in onCreate and cleared in onDestroy, so it holds the current screen while it
     * exists. It is null before the first onCreate and after that screen is destroyed.
     */
    public static FilterIntRoundWayTrip instance;

    public static FilterIntRoundWayTrip getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance that is destroyed late from clearing the reference
        // that a newer instance has already registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    LinearLayout[] llAirLines = new LinearLayout[size];
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_one_way_trip);

        // View references must be in place before anything below touches a widget. Each later step
        // depends on the one before it.
        setWidgetReference();
        setTitleBar();

        instance= this;

        bindWidgetEventHandle();
        // The merged list built here is the input for every later step that reads fares, stops and
        // prices.
        getCompressedList(AppControllerLIB.availableFlightDetailsList,AppControllerLIB.availableFlightFareDetailsList,AppControllerLIB.availableFlightFareRefDetailsList);

        getCompresssListnew();
        differentiateReturnFlightsnew();

        // This must run before setAirLineCheckBox, which reads
        // onwardsAirlineSelectionStates.get(i) for each airline.
        isAirLineState();

        setAirLineCheckBox();
        // This runs after the listeners are bound and the airline boxes exist. If cbAllAirLines
        // changes state here, its listener sets every airline box to match, and that overrides the
        // per-airline states that were just restored.
        setChecked();
        getMaxAndMin();
        // getMaxAndMin must come first, because the labels set here show minimum and maximum.
        setSeekBarValue();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("FILTER");
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The home arrow is treated as confirm. When no entry passes, applyFilter shows a
            // toast and the screen stays open. True is still returned so the system does not
            // handle the arrow any further.
            if(applyFilter()){
                // Selections are saved only after a successful filter. The result intent carries
                // only the IsFilterApplied flag, and the filtered entries stay in the public
                // filteredFlightDetailsList.
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(LIBConstants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            return true;
        }

        else if (id == R.id.action_reset) {
            resetAllFilter();
            Toast.makeText(this,"Reset",Toast.LENGTH_SHORT).show();
        }
        else if(id == R.id.action_done){
            // This does the same as the home branch, but it falls through to super afterwards.
            if(applyFilter()){
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(LIBConstants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

    }

    private void differentiateReturnFlightsnew() {
        for (int i =0 ;i<finalavailableFlightOneWayDetailsList.size();i++){
            // Every entry whose SrNo ends in "R" is removed. Stepping i back by one keeps the
            // element that moved into slot i from being skipped. For example, with SrNo values
            // "1", "2R", "3", removing index 1 moves "3" to index 1, which is checked next.
            if (finalavailableFlightOneWayDetailsList.get(i).get(LIBConstants.SrNo).endsWith("R")){
                finalavailableFlightOneWayDetailsList.remove(i);
                i--;
            }

        }

    }

    /**
     * This joins the fare-reference rows to the merged flights by an exact, case-sensitive
     * FlightIndex match. Output follows the fare-reference order, and a fare-reference row that
     * matches several flights yields one combined map for each.
     */
    private void getCompresssListnew() {
        finalavailableFlightOneWayDetailsList = new ArrayList<>();
        for (int i = 0;i<AppControllerLIB.availableFlightFareRefDetailsList.size();i++){

            String flightindex3 = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex);
            for (int j =0;j<availableFlightOneWayDetailsList.size();j++){

                String flightindex1 = availableFlightOneWayDetailsList.get(j).get(LIBConstants.FlightIndex);
                if (flightindex3.equals(flightindex1)){

                    HashMap<String, String> onwardflight = new HashMap<String, String>();

                    onwardflight.putAll(availableFlightOneWayDetailsList.get(j));

                    // The fare-reference values go in second, so on any shared key they replace
                    // the flight's own value.
                    onwardflight.putAll(AppControllerLIB.availableFlightFareRefDetailsList.get(i));

                    finalavailableFlightOneWayDetailsList.add(onwardflight);

                }
                
            }
            
            
        }

        Log.e("onwardssize",String.valueOf(finalavailableFlightOneWayDetailsList.size()));
    }

    // Merges consecutive legs that share a FlightIndex into a single entry with stops, times and fares
    private void getCompressedList(ArrayList<HashMap<String, String>> FlightDetails,ArrayList<HashMap<String,String>> FareDetails,ArrayList<HashMap<String,String>> FareRefDetails) {

        // Legs are merged only while they sit next to each other. A FlightIndex that shows up
        // again after a different one starts a new entry. If FlightDetails is empty, get(0) below
        // throws IndexOutOfBoundsException.
        availableFlightOneWayDetailsList = new ArrayList<>();
        int TotalFlightTime = 0;
        int count = 0;
        // A copy is taken, so the later puts change this list's entry and not the map held in
        // FlightDetails.
        HashMap<String,String> firstFlight = new HashMap<>(FlightDetails.get(0));
        String FlightIndex = firstFlight.get(LIBConstants.FlightIndex);

        String grossFare=Utils.getTotal(FlightIndex,FareDetails,FareRefDetails);
        float AirFare=Float.parseFloat(grossFare);
        float DISCOUNT=Float.parseFloat(getDiscount(FlightIndex));
        float Agencycharge=Float.parseFloat(Utils.getAgencyCharge(FlightIndex,FareDetails,FareRefDetails));
        float ServiceTax=Float.parseFloat(getServiceTax(FlightIndex));
        float ServiceCharge=Float.parseFloat(getServiceCharge_new(FlightIndex,FareRefDetails));

        // The net amount is the gross fare minus agency charge and discount, plus service tax and
        // service charge. For example, 5000 - (200 + 100) + 90 + 50 gives 4840.0.
        float TOTALAMOUNT=AirFare-(Agencycharge+DISCOUNT)+ServiceTax+ServiceCharge;

        firstFlight.put(LIBConstants.TOTAL_AMOUNT,grossFare);
        firstFlight.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(TOTALAMOUNT));
        firstFlight.put(LIBConstants.FlightTime, firstFlight.get(LIBConstants.FlightTime));
        availableFlightOneWayDetailsList.add(firstFlight);


        for(int i = 1 ; i < FlightDetails.size() ; i++)
        {

            HashMap<String,String> temp = new HashMap<>(FlightDetails.get(i));


            // FlightDetail is the entry that is currently being built, the last one in the list,
            // and the incoming leg may merge into it.
            int FlightListSize = availableFlightOneWayDetailsList.size() - 1;
            HashMap<String,String> FlightDetail = availableFlightOneWayDetailsList.get(FlightListSize);

            if(temp.get(LIBConstants.FlightIndex).equalsIgnoreCase(availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size()-1).get(LIBConstants.FlightIndex)))
            {
                // count is the number of extra legs merged into the current entry, which makes it
                // the stop count. Two legs give Stops "1" and three give "2". An entry built from
                // a single leg keeps its Stops value from the source data.
                count = count + 1;
                int lastFlightTime;
                // When the entry already has a TotalFlightTime value, the running time starts at 0
                // and only the new leg counts. Otherwise the entry's FlightTime is read, and that
                // value was already accumulated by earlier merges.
                if(FlightDetail.get(LIBConstants.TotalFlightTime) != null)
                    lastFlightTime = 0;
                else
                    lastFlightTime = Integer.parseInt(FlightDetail.get(LIBConstants.FlightTime).trim());


                // For example, legs of 120, 90 and 60 minutes give FlightTime "210" after the
                // second leg and "270" after the third. The same total is also written under
                // TotalFlightTime_Test.
                int legFlightTime = lastFlightTime + Integer.parseInt(temp.get(LIBConstants.FlightTime).trim());
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.TotalFlightTime_Test,legFlightTime+"");
                TotalFlightTime += Integer.parseInt(temp.get(LIBConstants.FlightTime).trim());
                // The fares are recomputed from the new leg's FlightIndex. That index matches the
                // entry's own, ignoring case, so the lookups hit the same fare-reference rows as
                // before.
                String grossFare1=Utils.getTotal(temp.get(LIBConstants.FlightIndex),FareDetails,FareRefDetails);
                AirFare=Float.parseFloat(grossFare1);
                DISCOUNT=Float.parseFloat(getDiscount(temp.get(LIBConstants.FlightIndex)));
                Agencycharge=Float.parseFloat(Utils.getAgencyCharge(temp.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList,AppControllerLIB.availableFlightFareRefDetailsList));
                ServiceTax=Float.parseFloat(getServiceTax(temp.get(LIBConstants.FlightIndex)));
                ServiceCharge=Float.parseFloat(getServiceCharge_new(temp.get(LIBConstants.FlightIndex),AppControllerLIB.availableFlightFareRefDetailsList));
                TOTALAMOUNT=AirFare-(Agencycharge+DISCOUNT)+ServiceTax+ServiceCharge;


                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.TOTAL_AMOUNT,grossFare1);
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(TOTALAMOUNT));

                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.FlightTime,String.valueOf(legFlightTime));
                // The merged entry takes its arrival airport, date and time from the newest leg,
                // so it reads as departing from the first leg and arriving at the last.
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.ToAirportCode,temp.get(LIBConstants.ToAirportCode));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.ArrDate,temp.get(LIBConstants.ArrDate));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.ArrTime,temp.get(LIBConstants.ArrTime));

                // count was just incremented, so this condition is true every time this branch
                // runs.
                if(count != 0)
                    availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(LIBConstants.Stops,String.valueOf(count));


            }
            else
            {
                // A new FlightIndex starts a new entry, so the stop count and the time accumulator
                // both go back to zero.
                count = 0;
                TotalFlightTime = 0;
                String grossFare2=Utils.getTotal(temp.get(LIBConstants.FlightIndex),FareDetails,FareRefDetails);
                AirFare=Float.parseFloat(grossFare2);
                DISCOUNT=Float.parseFloat(getDiscount(temp.get(LIBConstants.FlightIndex)));
                Agencycharge=Float.parseFloat(Utils.getAgencyCharge(temp.get(LIBConstants.FlightIndex),AppControllerLIB.availableFlightFareDetailsList,AppControllerLIB.availableFlightFareRefDetailsList));
                ServiceTax=Float.parseFloat(getServiceTax(temp.get(LIBConstants.FlightIndex)));
                ServiceCharge=Float.parseFloat(getServiceCharge_new(temp.get(LIBConstants.FlightIndex),AppControllerLIB.availableFlightFareRefDetailsList));
                TOTALAMOUNT=AirFare-(Agencycharge+DISCOUNT)+ServiceTax+ServiceCharge;

                temp.put(LIBConstants.TOTAL_AMOUNT, grossFare2);
                temp.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(TOTALAMOUNT));
                temp.put(LIBConstants.FlightTime, temp.get(LIBConstants.FlightTime));

                availableFlightOneWayDetailsList.add(temp);

            }

        }

        Utils.LOGE("TAG","Size "+availableFlightOneWayDetailsList.size());
    }

    /**
     * This returns the ServiceCharge of the first row in the given list whose FlightIndex matches,
     * ignoring case, or "0" when none match. It returns null when a matching row lacks the key,
     * and Float.parseFloat would then throw NullPointerException.
     */
    public String getServiceCharge_new(String flightIndex,ArrayList<HashMap<String,String>> fareRefDetailsList)
    {

        for(int k=0;k<fareRefDetailsList.size();k++)
        {

            if(fareRefDetailsList.get(k).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex))
            {
                return fareRefDetailsList.get(k).get(LIBConstants.ServiceCharge);
            }
        }
        return "0";
    }
    /**
     * This works like getServiceCharge_new but always searches the global fare-reference list, and
     * it returns the ServiceTax value.
     */
    public String getServiceTax(String flightIndex)
    {
        for(int i=0;i<AppControllerLIB.availableFlightFareRefDetailsList.size();i++)
        {
            if(AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex))
            {
                return AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);
            }
        }
        return "0";
    }
    /**
     * This searches the global fare-reference list and returns the TotalFlightCommissionAmount,
     * which callers use as the discount. It returns "0" when no FlightIndex matches, ignoring
     * case.
     */
    public String getDiscount(String flightIndex)
    {
        for(int i=0;i<AppControllerLIB.availableFlightFareRefDetailsList.size();i++)
        {
            if(AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex))
            {

                return AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);

            }
        }
        return "0";
    }

    /**
     * Each entry whose FlightIndex starts with "1~" is folded into the entry just before it. The
     * two fare totals are added, written under TotalAmount on the earlier entry, and the "1~"
     * entry is removed. For example, 3000 and 2500 become TotalAmount "5500.0".
     */
    private void differentiateReturnFlights() {
        Log.e("SearchFlightLatest", "666 differentiateReturnFlights...");
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            float fltTotalAmount = 0;
            if (availableFlightOneWayDetailsList.get(i).get(LIBConstants.FlightIndex).startsWith("1~")) {
                float onWardAmount = Float.parseFloat(getNewTotal(availableFlightOneWayDetailsList.get(i-1).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList));
                float returnAmount = Float.parseFloat(getNewTotal(availableFlightOneWayDetailsList.get(i).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList));
                fltTotalAmount = onWardAmount + returnAmount;
                availableFlightOneWayDetailsList.get(i - 1).put(LIBConstants.TotalAmount,String.valueOf(fltTotalAmount));
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }
    }

    /**
     * The index is matched against FlightFareIndex, not FlightIndex, and the TOTAL_AMOUNT of the
     * first match comes back, or "0" when nothing matches.
     */
    public String getNewTotal(String flightIndex,ArrayList<HashMap<String,String>> fareDetails){
        for(int k=0;k<fareDetails.size();k++){
            if(fareDetails.get(k).get(LIBConstants.FlightFareIndex).equalsIgnoreCase(flightIndex)){
                return fareDetails.get(k).get(LIBConstants.TOTAL_AMOUNT);
            }
        }
        return "0";
    }

    private void isAirLineState() {
        // Utils.isSingleSet is cleared whenever any airline box changes. After that, the static
        // states saved by getCheckBoxValue are kept and not rebuilt here.
        if(Utils.isSingleSet){
            onwardsAirlineSelectionStates = new ArrayList<>();

            for(int i = 0 ; i< AppControllerLIB.availableFlightAirlineList.size(); i++){
                onwardsAirlineSelectionStates.add(true);
            }
        }


    }

    /**
     * The Utils stop and time flags change right away. The fare-type and airline boxes change only
     * on screen, and they reach the Utils flags and airline states only through getCheckBoxValue
     * on confirm.
     */
    private void resetAllFilter() {
        minimumProgress = minimum;
        maximumProgress = maximum;
        rskPrice.setRangeValues(minimum,maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);

        llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);

        Utils.isSingleMidNight = true;
        Utils.isSingleMorning = true;
        Utils.isSingleAfterNoon = true;
        Utils.isSingleNight = true;

        llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isSingleNonStop = true;
        Utils.isSingleOneStop = true;
        Utils.isSingleMultiStop = true;

        cbRefundable.setChecked(true);
        cbNonRefundable.setChecked(true);

        // If this changes cbAllAirLines, its listener already sets every airline box. The loop
        // after it covers the case where cbAllAirLines was already checked and some airlines were
        // not.
        cbAllAirLines.setChecked(true);
        for(int i=0;i<AppControllerLIB.availableFlightAirlineList.size();i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }

    }

    private void setSeekBarValue() {
        // The change listener below does nothing, so these labels keep showing the full bounds
        // while the thumbs move.
        tvStart.setText(""+minimum);
        tvEnd.setText(""+maximum);

        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

            }
        });
    }

    /**
     * The bounds come from TOTAL_AMOUNT, the lowest rounded down and the highest up. For example,
     * 4999.6, 3200.4 and 7100.5 give a minimum of 3200 and a maximum of 7101.
     */
    private void getMaxAndMin() {
        // The bounds are computed only on the first visit. Later visits reuse the static bounds
        // and the selected range from before, so a new search must set Utils.isSingleFirstTime
        // again to get new bounds.
        if(Utils.isSingleFirstTime){
            minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(LIBConstants.TOTAL_AMOUNT)));
            maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(LIBConstants.TOTAL_AMOUNT)));

            // Comparisons use the unrounded amount against the bound. An entry that fails
            // to parse is skipped, but the first entry is parsed outside the try block.
            for(int i=1;i<availableFlightOneWayDetailsList.size();i++){
                try{
                    if(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT)) < minimum){
                        minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT)));
                    }
                    if(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT))>maximum){
                        maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT)));
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
            Utils.isSingleFirstTime  = false;
            // After a fresh computation the selection covers the full range, so every price passes
            // until the user moves a thumb.
            progress = maximum;
            minimumProgress = minimum;
            maximumProgress = maximum;

        }
        Utils.LOGE("test","min"+minimum+"max"+maximum);
        // This runs on every visit, putting the saved selection back onto the new seek bar.
        rskPrice.setRangeValues(minimum,maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
    }

    private void setChecked() {

        // Each setChecked here fires the fare-type or airline listeners bound earlier whenever it
        // changes a box's state, and that keeps the "all" boxes in step.
        cbRefundable.setChecked(Utils.isSingleRefundable);
        cbNonRefundable.setChecked(Utils.isSingleNonRefundable);
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);

        // For the time bands the unselected drawable is edt_corner, while the stop panels below
        // use not_selected_stop. These drawables only show state. The Utils flags are what the
        // filter reads.
        if(Utils.isSingleMidNight){
            llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }

        if(Utils.isSingleMorning){
            llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
        }

        if(Utils.isSingleAfterNoon){
            llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
        }

        if(Utils.isSingleNight){
            llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }

        if(Utils.isSingleNonStop){
            llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
        }

        if(Utils.isSingleOneStop){
            llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
        }

        if(Utils.isSingleMultiStop){
            llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        }else {
            llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
    }

    /**
     * Confirmed choices are copied into static storage so the next visit can restore them. The
     * stop and time flags are not copied here because the panel handlers already write them on
     * each tap.
     */
    public void getCheckBoxValue(){

        Utils.isSingleRefundable  = cbRefundable.isChecked();
        Utils.isSingleNonRefundable  = cbNonRefundable.isChecked();
        Utils.isSingleAllDeparture  = cbAllDepartureTime.isChecked();
        Utils.isSingleAllFareTypes  = cbAllFareType.isChecked();
        Utils.isSingleAllStop  = cbAllStops.isChecked();
        Utils.isSingleAllAirlines = cbAllAirLines.isChecked();

        // set(i, ...) needs onwardsAirlineSelectionStates to have at least as many entries as
        // there are airlines. isAirLineState makes sure of this while Utils.isSingleSet is true,
        // and later visits reuse that list.
        for(int i=0;i<AppControllerLIB.availableFlightAirlineList.size();i++){
                onwardsAirlineSelectionStates.set(i,cbOnwardsAirLinesList.get(i).isChecked());
            Utils.LOGE("tag","value "+String.valueOf(onwardsAirlineSelectionStates.get(i)));

        }


    }

    private void setAirLineCheckBox() {

        // Old rows are cleared so a rebuild does not add a second set, and cbOnwardsAirLinesList
        // is rebuilt in the same order as the airline list that airlineFilter indexes.
        llAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        // One weighted params object is shared by the name and the checkbox, so each takes an
        // equal share of the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < AppControllerLIB.availableFlightAirlineList.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ContextThemeWrapper newContext = new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable23);
            final CheckBox checkBox = new CheckBox(newContext);

            // The checked state is set before the listener is attached, so restoring it does not
            // clear Utils.isSingleSet.
            checkBox.setChecked(onwardsAirlineSelectionStates.get(i));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0,0,8,0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText(AppControllerLIB.availableFlightAirlineList.get(i).get(LIBConstants.AIRLINE_NAME));
            tvOnly.setLayoutParams(params);
            linearLayout.addView(tvOnly);

            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            checkBox.setLayoutParams(params);
            // Any change to an airline box, by the user or by code such as the all-airlines
            // listener, stops isAirLineState from resetting the airline states on the next visit.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    Utils.isSingleSet = false;

                }
            });

            cbOnwardsAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);

        llAirLine.addView(linearLayout);

        }
    }
    private void bindWidgetEventHandle() {

        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only resets the seek bar and the static selection. The price check reads
                // the thumbs again each time it runs.
                minimumProgress = minimum;
                maximumProgress = maximum;
                rskPrice.setRangeValues(minimum,maximum);
                rskPrice.setSelectedMinValue(minimumProgress);
                rskPrice.setSelectedMaxValue(maximumProgress);
            }
        });

        // The stop panels flip the Utils flags that applyFilter reads for stops, and swap the
        // background to show the new state.
        llNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleNonStop){
                    llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleNonStop = false;
                }else {
                    Utils.isSingleNonStop = true;
                    llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });

        llOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleOneStop){
                    llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleOneStop = false;
                }else {
                    // This handler, like the other panel toggles, writes the shared flag at once,
                    // so the change lasts even if the screen is later rebuilt before confirming.
                    Utils.isSingleOneStop = true;
                    llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });

        llMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleMultiStop){
                    llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleMultiStop = false;
                }else {
                    Utils.isSingleMultiStop = true;
                    llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });
        btnResetStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                Utils.isSingleNonStop = true;
                Utils.isSingleOneStop = true;
                Utils.isSingleMultiStop = true;
            }
        });

        // The time-band panels toggle the Utils flags that departureFilter reads, and show the
        // state on the inner selection layout rather than on the clicked panel.
        llMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleMidNight){
                    llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMidNight = false;
                }else {
                    Utils.isSingleMidNight = true;
                    llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });
        llMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleMorning){
                    llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMorning = false;
                }else {
                    Utils.isSingleMorning = true;
                    llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });

        llAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isSingleAfterNoon){
                    llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleAfterNoon = false;
                }else {
                    Utils.isSingleAfterNoon = true;
                    llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleNight){
                    llNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleNight = false;
                }else {
                    Utils.isSingleNight = true;
                    llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        btnResetDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);

                Utils.isSingleMidNight = true;
                Utils.isSingleMorning = true;
                Utils.isSingleAfterNoon = true;
                Utils.isSingleNight = true;

            }
        });
        // CompoundButton toggles the box before onClick runs, so tapping a checked box first
        // unchecks it, which unchecks every airline through the change listener. This call then
        // checks it again, which checks them all again. The user cannot leave the "all" box
        // unchecked by tapping it.
        cbAllAirLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllAirLines.setChecked(true);
            }
        });
        // When the box is unchecked by a tap, the change listener does nothing, and this call
        // checks it again, so all three stop boxes end up checked.
        cbAllStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllStops.setChecked(true);
            }
        });




        cbAllDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllDepartureTime.setChecked(true);
            }
        });
        cbAllFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllFareType.setChecked(true);
            }
        });
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    for(int i=0;i<AppControllerLIB.availableFlightAirlineList.size();i++)
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                }  else {
                    for(int i=0;i<AppControllerLIB.availableFlightAirlineList.size();i++)
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                }
            }
        });
        // setOnCheckedChangeListener keeps a single listener, so this registration replaces the
        // one just above, and it does the same thing.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    for(int i=0;i<AppControllerLIB.availableFlightAirlineList.size();i++)
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                }  else {
                    for(int i=0;i<AppControllerLIB.availableFlightAirlineList.size();i++)
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                }
            }
        });
        // Only checking has an effect here. Unchecking the "all" box leaves the individual stop
        // boxes as they are.
        cbAllStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    cbNonStop.setChecked(true);
                    cbOneStop.setChecked(true);
                    cbMultiStops.setChecked(true);
                }
            }
        });
        cbAllFareType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    cbRefundable.setChecked(true);
                    cbNonRefundable.setChecked(true);
                }
            }
        });
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(true);
            }
        });
        cbAllDepartureTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                }
            }
        });
        // Selecting one option clears the other two, and each cleared box's own listener then
        // unchecks cbAllStops.
        tvNonStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNonStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbOneStop.setChecked(false);
            }
        });
        tvOneStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbOneStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });
        tvMultiStopsOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMultiStops.setChecked(true);
                cbOneStop.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });
        tvMorningOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMorning.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        tvAfterNoonOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAfterNoon.setChecked(true);
                cbNight.setChecked(false);
                cbMorning.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        tvNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNight.setChecked(true);
                cbMorning.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        tvMidNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMidNight.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMorning.setChecked(false);
            }
        });
        tvRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(false);
            }
        });
        tvNonRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNonRefundable.setChecked(true);
                cbRefundable.setChecked(false);
            }
        });
        // cbAllStops is checked only when all three stop boxes are checked. Unchecking any of them
        // unchecks it. Its own listener reacts only to checking, so there is no loop back.
        cbNonStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    if (cbOneStop.isChecked() && cbMultiStops.isChecked())
                        cbAllStops.setChecked(true);
                }
                else
                    cbAllStops.setChecked(false);
            }
        });
        cbOneStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    if (cbNonStop.isChecked() && cbMultiStops.isChecked())
                        cbAllStops.setChecked(true);
                }
                else
                    cbAllStops.setChecked(false);
            }
        });
        cbMultiStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    if (cbOneStop.isChecked() && cbNonStop.isChecked())
                        cbAllStops.setChecked(true);
                }
                else
                    cbAllStops.setChecked(false);
            }
        });
        // cbAllFareType follows the two fare boxes: it is checked only when both are checked.
        // These two boxes are the ones that fareTypeFilter reads.
        cbRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (cbNonRefundable.isChecked()){
                        cbAllFareType.setChecked(true);
                    }
                }
                else
                    cbAllFareType.setChecked(false);
            }
        });
        cbNonRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (cbRefundable.isChecked()){
                        cbAllFareType.setChecked(true);
                    }
                }
                else
                    cbAllFareType.setChecked(false);
            }
        });
        // cbAllDepartureTime is checked only when all four time boxes are checked, and it is
        // cleared when any one of them is unchecked.
        cbMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMidNight.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }
                else
                    cbAllDepartureTime.setChecked(false);
            }
        });
        cbAfterNoon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (cbMorning.isChecked() && cbNight.isChecked() && cbMidNight.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }
                else
                    cbAllDepartureTime.setChecked(false);
            }
        });
        cbNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (cbAfterNoon.isChecked() && cbMorning.isChecked() && cbMidNight.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }
                else
                    cbAllDepartureTime.setChecked(false);
            }
        });
        cbMidNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMorning.isChecked()){
                        cbAllDepartureTime.setChecked(true);
                    }
                }
                else
                    cbAllDepartureTime.setChecked(false);
            }
        });

        // This takes the same confirm path as the done and home menu items.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(applyFilter()){
                    getCheckBoxValue();
                    Intent intent = new Intent();
                    intent.putExtra(LIBConstants.IsFilterApplied, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void airLinesFilter() {

    }

    private void priceFilter() {
        // The selected thumbs are copied into the static range that getMaxAndMin puts back on the
        // next visit.
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());

    }

    private void setList() {
    }

    public boolean applyFilter() {

        // Each entry is added at most once, because the stop branches are exclusive else-ifs. A
        // branch whose later checks fail does not fall through to another branch, since the Stops
        // value can match only one of them.
        filteredFlightDetailsList = new ArrayList<>();

        for (int i = 0;i < availableFlightOneWayDetailsList.size();i++){

            // A Stops value of "0" is non-stop and "1" is one stop. Any value that parses above 1,
            // such as "2", counts as multi-stop. Each stop branch then hands off to airlineFilter,
            // which goes on through fare type, departure hour and price.
            if (Utils.isSingleNonStop && availableFlightOneWayDetailsList.get(i).get(LIBConstants.Stops).equalsIgnoreCase("0") && airlineFilter(i))
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            else if (Utils.isSingleOneStop && availableFlightOneWayDetailsList.get(i).get(LIBConstants.Stops).equalsIgnoreCase("1") && airlineFilter(i))
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            else if(Utils.isSingleMultiStop && Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(LIBConstants.Stops)) > 1 && airlineFilter(i))
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));

        }

        // With no matches the user gets a toast, and callers neither save selections nor close the
        // screen.
        if (filteredFlightDetailsList.size()>0)
            return true;
        else {
            Utils.showToast(this,"No Flight were found");
            return false;
        }
    }

    /**
     * The first checked airline whose AirlineCode matches the entry's, ignoring case, decides the
     * result through the fare-type check. Unchecked airlines and entries with no matching airline
     * give false.
     */
    public boolean airlineFilter(int index) {
        for (int j = 0;j< AppControllerLIB.availableFlightAirlineList.size();j++)
            if (cbOnwardsAirLinesList.get(j).isChecked() && availableFlightOneWayDetailsList.get(index).get(LIBConstants.AirlineCode).equalsIgnoreCase(AppControllerLIB.availableFlightAirlineList.get(j).get(LIBConstants.AirlineCode)))
                return fareTypeFilter(index);

        return false;
    }

    /**
     * Fare type "R" passes when refundable is checked and "N" when non-refundable is checked,
     * ignoring case. Any other value fails.
     */
    public boolean fareTypeFilter(int index) {

        if (cbRefundable.isChecked() && availableFlightOneWayDetailsList.get(index).get(LIBConstants.FareType).equalsIgnoreCase("R"))
            return departureFilter(index);
        else if (cbNonRefundable.isChecked() && availableFlightOneWayDetailsList.get(index).get(LIBConstants.FareType).equalsIgnoreCase("N"))
            return departureFilter(index);
        else
            return false;

    }

    public boolean departureFilter(int index) {
        // Only the hour before the colon is used. For example, "05:40" gives 5, which falls in the
        // midnight band (0–5), and "18:00" gives 18, which falls in night (18–24). Morning is 6–11
        // and afternoon 12–17, and an hour above 24 matches no band.
        int time = Integer.parseInt(availableFlightOneWayDetailsList.get(index).get(LIBConstants.DepTime).split(":")[0]);
        if (Utils.isSingleMidNight && time < 6)
            return priceFilter(index);
        else
        if (Utils.isSingleMorning && time >= 6 && time < 12)
            return priceFilter(index);
        else
        if (Utils.isSingleAfterNoon && time >= 12 && time < 18)
            return priceFilter(index);
        else
        if (Utils.isSingleNight && time >= 18 && time <= 24)
            return priceFilter(index);
        else return false;


    }

    public boolean priceFilter(int index) {
        // The thumbs are read again for every entry, and the static range is updated with them as
        // a side effect. This happens only when at least one entry gets as far as this check.
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
        try {
            // The price bounds are inclusive, and the entry's amount is read under TotalAmount.
            // For example, 4500 passes a range of 3200 to 7101. A value that fails to parse counts
            // as outside the range.
            if(Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(LIBConstants.TotalAmount)) >= minimumProgress && Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(LIBConstants.TotalAmount)) <= maximumProgress){
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The IDs come from the activity_filter_one_way_trip layout set in onCreate. Every field that
     * any listener or setup method uses must be assigned here first.
     */
    private void setWidgetReference() {

        cbAllStops = (CheckBox)findViewById(R.id.cbFilterResultAllStops);
        cbNonStop  = (CheckBox)findViewById(R.id.cbFilterResultNonStop);
        cbOneStop  = (CheckBox)findViewById(R.id.cbFilterResultOneStop);
        cbMultiStops = (CheckBox)findViewById(R.id.cbFilterResultMultiStops);
        cbAllDepartureTime = (CheckBox)findViewById(R.id.cbFilterResultDepartureTime);
        cbMorning  = (CheckBox)findViewById(R.id.cbFilterResultMorning);
        cbAfterNoon = (CheckBox)findViewById(R.id.cbFilterResultAfterNoon);
        cbNight = (CheckBox)findViewById(R.id.cbFilterResultNight);
        cbMidNight  = (CheckBox)findViewById(R.id.cbFilterResultMidnight);
        cbAllFareType = (CheckBox)findViewById(R.id.cbFilterResultFareType);
        cbRefundable = (CheckBox)findViewById(R.id.cbFilterResultRefundable);
        cbNonRefundable  = (CheckBox)findViewById(R.id.cbFilterResultNonRefundable);
        btnFilter = (Button)findViewById(R.id.btnFilter);


        tvStart = (TextView)findViewById(R.id.tvFilterResultSeekBarStart);
        tvEnd  = (TextView)findViewById(R.id.tvFilterResultSeekBarEnd);

        llAirLine  = (LinearLayout)findViewById(R.id.llAirlinesCheckBox);
        cbAllAirLines = (CheckBox)findViewById(R.id.cbFilterAirLines);

        tvNonStopOnly  = (TextView)findViewById(R.id.tvFilterResultNonStopOnly);
        tvOneStopOnly = (TextView)findViewById(R.id.tvFilterResultOneStopOnly);
        tvMultiStopsOnly = (TextView)findViewById(R.id.tvFilterResultMultiStop);
        tvMorningOnly  = (TextView)findViewById(R.id.tvFilterResultMorinigOnly);
        tvAfterNoonOnly  = (TextView)findViewById(R.id.tvFilterResultAfternoonOnly);
        tvNightOnly = (TextView)findViewById(R.id.tvFilterResultNightOnly);
        tvMidNightOnly  = (TextView)findViewById(R.id.tvFilterResultMidnightOnly);
        tvRefundableOnly  = (TextView)findViewById(R.id.tvFilterResultRefundableOnly);
        tvNonRefundableOnly  = (TextView)findViewById(R.id.tvFilterResultNonRefunfableOnly);

        rskPrice = (RangeSeekBar)findViewById(R.id.rsbFilterTwoWaySeekPrice);

        llNonStop = (LinearLayout)findViewById(R.id.llFilterResultNonStop);
        llOneStop  = (LinearLayout)findViewById(R.id.llFilterResultOneStop);
        llMultiStop  = (LinearLayout)findViewById(R.id.llFilterResultMultiStop);
        llMidNight  = (LinearLayout)findViewById(R.id.llFilterResultMidNight);
        llMorning = (LinearLayout)findViewById(R.id.llFilterResultMorning);
        llAfterNoon  = (LinearLayout)findViewById(R.id.llFilterResultAfterNoon);
        llNight = (LinearLayout)findViewById(R.id.llFilterResultNight);
        llMidNightSelection = (LinearLayout)findViewById(R.id.llFilterResultMidNightSelection);
        llMorningSelection = (LinearLayout)findViewById(R.id.llFilterResultMorningSelection);
        llAfterNoonSelection  = (LinearLayout)findViewById(R.id.llFilterResultAfterNoonSelection);
        llNightSelection = (LinearLayout)findViewById(R.id.llFilterResultNightSelection);

        btnResetPrice = (Button)findViewById(R.id.btnFilterResultResetPrice);
        btnResetStops = (Button)findViewById(R.id.btnFilterResultResetStops);
        btnResetDepartureTime = (Button)findViewById(R.id.btnFilterResultResetDepartureTime);
        btnResetFareType = (Button)findViewById(R.id.btnFilterResultResetFareType);

    }
}
