/*
 * Builds the round-trip search results screen from the flight, fare and fare-reference lists held
 * in AppControllerLIB, pairing each onward itinerary with its return itinerary. onCreate runs a
 * fixed pipeline: getCompressedList merges connecting segments and prices them,
 * getCompresssListnew joins the result with fare-reference rows, differentiateReturnFlightsnew
 * moves return rows aside, Combinefare sums each pair's totals, and fareSort orders the pairs
 * before the adapter is attached. Each step reads the list the one before it produced, so the
 * order of these calls must stay as it is. Taps, sharing, filtering and sorting then work on
 * finalonwardsFlightDetailsList and the adapter built over it, and selecting a row copies the
 * matching rows into AppControllerLIB's selected lists before ReviewFlightDetails starts.
 */
package com.zalmenex.richaworldtravels.Activity.SearchResults;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.Filter.FilterIntRoundWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.SortByOneWay;
import com.zalmenex.richaworldtravels.Activity.ReviewFlightDetails;
import com.zalmenex.richaworldtravels.Adapter.AvailableFlightSplRoundWaySearchResultAdapter;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in instance fields that the pipeline methods fill in turn, and several values
 * are read from static holders (AppControllerLIB, Utils, FlightSearch) shared with other screens.
 */
public class AvailableFlightSpecialRoundWaySearch extends AppCompatActivity {

    LinearLayout llDepartureSort, llArrivalSort, llFareSort, llDurationSort, llSortBy, llFilter, llSendShare;
    TextView tvDepartureSort, tvArrivalSort, tvFareSort, tvDurationSort;
    /**
     * Direction flags for the older comparators; true puts the largest value first. Only
     * largestFareFirst starts false, so fareSort in onCreate orders pairs from the cheapest
     * combined fare up.
     */
    Boolean largestDepartureTimeFirst = true;
    Boolean largestArrivalTimeFirst = true;
    Boolean largestFareFirst = false;
    Boolean largestDurationFirst = true;
    AvailableFlightSplRoundWaySearchResultAdapter availableFlightSplRoundWaySearchResultAdapter;
    String date = "";
    /**
     * Message codes that the handler compares against msg.what.
     */
    int flightAvailabilityResponseCode = 0, verifyFlightDetailsResponse = 1;
    public static ArrayList<HashMap<String, String>> airLines; //Declare arraylist to store airline details
    public static ArrayList<HashMap<String, String>> flightDetail; //Declare arraylis to store flight details
    public static ArrayList<HashMap<String, String>> fareDetails; //Declare arraylis to store fare details
    public static ArrayList<HashMap<String, String>> returnFlightList;
    Toolbar toolbar;
    ListView lvOneWaySearchResultList;
    TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode, tvJourneyDate, tvClassPassengerCount, tvFlightCount;
    /**
     * onwardsFlightDetailsList holds one entry per itinerary after connecting segments are merged;
     * after a filter it is replaced by the filter screen's list.
     */
    public ArrayList<HashMap<String, String>> onwardsFlightDetailsList;
    /**
     * Receives every joined row whose SrNo ends in "R", moved out of finalonwardsFlightDetailsList
     * by differentiateReturnFlightsnew.
     */
    public ArrayList<HashMap<String, String>> returnFlightDetailsList;
    /**
     * Rows the adapter shows: itineraries joined with their fare-reference row, with return rows
     * removed and a Combinefare added where a return partner was found.
     */
    public ArrayList<HashMap<String, String>> finalonwardsFlightDetailsList;
    public ArrayList<HashMap<String, String>> finalreturnFlightDetailsList;
    /**
     * Starts at 0, the lowest-price code, which matches the fareSort already applied in onCreate;
     * it is sent to SortByOneWay so that screen can show the current choice.
     */
    int selectedSortBy = 0;
    Boolean isRoundTrip;
    /**
     * Request codes used to tell the filter result apart from the sort result in onActivityResult.
     */
    final int FILTER_CODE = 1, SORT_BY_CODE = 2;
    Intent intent = null;
    CardView cvSendShare;
    CheckBox cbSendShareCheckAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the one-way results screen, so the widget ids read in
        // setWidgetReferences carry one-way names.
        setContentView(R.layout.activity_available_flight_oneway_search_result);

        // Widgets must be looked up before the toolbar is set and before initData or the listeners
        // use them.
        setWidgetReferences();
        setSupportActionBar(toolbar);
        setTitleBar();

        // Each step below reads the list the previous one wrote, so moving any call breaks the
        // next one: for example, differentiateReturnFlightsnew needs
        // finalonwardsFlightDetailsList, which only exists after getCompresssListnew runs.
        getCompressedList(AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        getCompresssListnew();
        differentiateReturnFlightsnew();
        Combinefare();
        fareSort();
        setAdapter();
        // initData reads the adapter's count, so it has to run after setAdapter.
        initData();
        bindWidgetEventHandler();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.isBookingCompleted is a static flag, so when it is set and the user comes back to
        // this screen, the screen closes itself instead of showing stale results.
        if (Utils.isBookingCompleted) {
            finish();
        }

    }

    /**
     * Collapses segment rows into one entry per itinerary: consecutive rows that share a
     * FlightIndex are merged into the last entry added. Example: rows 0~3 DEL-BOM 120 and 0~3
     * BOM-GOI 60 become one entry DEL-GOI with FlightTime 180 and Stops 1. Rows with the same
     * index that are not next to each other stay separate entries. FlightDetails must not be
     * empty, because get(0) is read without a check.
     */
    private void getCompressedList(ArrayList<HashMap<String, String>> FlightDetails, ArrayList<HashMap<String, String>> FareDetails, ArrayList<HashMap<String, String>> FareRefDetails) {

        onwardsFlightDetailsList = new ArrayList<HashMap<String, String>>();


        // The first row is copied, so the writes below never touch AppControllerLIB's own map.
        HashMap<String, String> startData = new HashMap<String, String>(FlightDetails.get(0));
        {
            float startTotal;
            float finalTotal1;
            float deduction, ServiceCharge;
            String totalAmt1 = Utils.getTotal(startData.get(LIBConstants.FlightIndex), FareDetails, FareRefDetails);
            startTotal = Float.parseFloat(totalAmt1);
            deduction = Float.parseFloat(getDiscount((startData.get(LIBConstants.FlightIndex)))) + Float.parseFloat(Utils.getAgencyCharge(startData.get(LIBConstants.FlightIndex), FareDetails, FareRefDetails));
            ServiceCharge = Float.parseFloat(getServiceCharge_new((startData.get(LIBConstants.FlightIndex)), FareRefDetails));

            // Net for the first row is worked out as for every other row: total minus agency
            // charge and discount, with service tax and service charge added back.
            finalTotal1 = startTotal - deduction + Float.parseFloat(getServiceTax((startData.get(LIBConstants.FlightIndex)))) + ServiceCharge;

            // TOTAL_AMOUNT keeps the raw total from Utils.getTotal, and NET_AMOUNT_NEW keeps the
            // adjusted figure. Example: total 5000, discount 100, agency 50, tax 20 and charge 30
            // give 5000 - 150 + 20 + 30 = 4900.
            startData.put(LIBConstants.TOTAL_AMOUNT, totalAmt1);
            startData.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(finalTotal1));
            startData.put(LIBConstants.FlightTime, startData.get(LIBConstants.FlightTime));
            onwardsFlightDetailsList.add(startData);
        }


        // count holds the number of extra segments merged into the current entry and is reset
        // whenever a new FlightIndex starts.
        int count = 0, totalFlightTime = 0;

        for (int i = 1; i < FlightDetails.size(); i++) {

            // A copy of the row is made, so adding it to the list or writing prices into it leaves
            // the source row unchanged.
            HashMap<String, String> map = new HashMap<String, String>(FlightDetails.get(i));
            HashMap<String, String> temp = onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1);

            // A match means this row is another segment of the itinerary last added, so it is
            // folded into that entry instead of being appended.
            if (map.get(LIBConstants.FlightIndex).equalsIgnoreCase(onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).get(LIBConstants.FlightIndex))) {

                count++;                      //Send this count to the first connected flight

                // When the entry has no TotalFlightTime key, the entry's current FlightTime is
                // added to this segment's time. Because FlightTime is overwritten with the sum
                // below, a third segment adds onto the running total: 120 + 60 + 45 = 225.
                int totalFlightTime_Test = (temp.get(LIBConstants.TotalFlightTime) != null ? 0 : Integer.parseInt(temp.get(LIBConstants.FlightTime).trim())) + Integer.parseInt(map.get(LIBConstants.FlightTime).trim());

                temp.put(LIBConstants.TotalFlightTime_Test, totalFlightTime_Test + "");

                totalFlightTime = totalFlightTime + Integer.parseInt(map.get(LIBConstants.FlightTime).trim());        // send this totalFlightTime to the first connected flight

                float finalTotal = 0;
                String totalAmt = Utils.getTotal(map.get(LIBConstants.FlightIndex), FareDetails, FareRefDetails);
                float startTotal;
                float deduction, ServiceCharge;
                startTotal = Float.parseFloat(totalAmt);
                // Here the agency charge and service charge read AppControllerLIB's lists
                // directly. onCreate passes those same lists as FareDetails and FareRefDetails, so
                // both sources agree.
                deduction = Float.parseFloat(getDiscount((map.get(LIBConstants.FlightIndex)))) + Float.parseFloat(Utils.getAgencyCharge(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList));
                ServiceCharge = Float.parseFloat(getServiceCharge_new((map.get(LIBConstants.FlightIndex)), AppControllerLIB.availableFlightFareRefDetailsList));

                finalTotal = startTotal - deduction + Float.parseFloat(getServiceTax((map.get(LIBConstants.FlightIndex)))) + ServiceCharge;

                // Prices are recomputed from the same FlightIndex, so the merged entry ends up
                // with the same totals it had before the merge.
                onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.TOTAL_AMOUNT, totalAmt);
                onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(finalTotal));
                onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.FlightTime, String.valueOf(totalFlightTime_Test));

                // The merged entry keeps the first segment's origin and departure but takes its
                // destination and arrival from the latest segment, so it reads as one end-to-end
                // trip.
                onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.ToAirportCode, map.get(LIBConstants.ToAirportCode));
                onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.ArrDate, map.get(LIBConstants.ArrDate));
                onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.ArrTime, map.get(LIBConstants.ArrTime));

                // Stops is written only on merge; single-segment entries keep whatever Stops value
                // came from the source row.
                if (count != 0)
                    onwardsFlightDetailsList.get(onwardsFlightDetailsList.size() - 1).put(LIBConstants.Stops, String.valueOf(count));

            } else {

                // A new itinerary starts here, so the connection counters restart from zero.
                count = 0;
                totalFlightTime = 0;


                float finalTotal = 0, finalAgencyCharge = 0;

                String totalAmt = Utils.getTotal(map.get(LIBConstants.FlightIndex), FareDetails, FareRefDetails);
                float startTotal;
                float deduction;
                float AgencyCharge;
                startTotal = Float.parseFloat(totalAmt);
                deduction = Float.parseFloat(getDiscount((map.get(LIBConstants.FlightIndex))));

                AgencyCharge = Float.parseFloat(Utils.getAgencyCharge(map.get(LIBConstants.FlightIndex)
                        , AppControllerLIB.availableFlightFareDetailsList
                        , AppControllerLIB.availableFlightFareRefDetailsList));
                // Agency charge and discount are taken off the raw total together; service tax and
                // service charge are then added, so the net matches the first-row formula.
                finalAgencyCharge = startTotal - (AgencyCharge + deduction);
                finalTotal = finalAgencyCharge + Float.parseFloat(getServiceTax((map.get(LIBConstants.FlightIndex)))) + Float.parseFloat(getServiceCharge_new((map.get(LIBConstants.FlightIndex)),
                        AppControllerLIB.availableFlightFareRefDetailsList));

                map.put(LIBConstants.TOTAL_AMOUNT, totalAmt);
                map.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(finalTotal));
                map.put(LIBConstants.FlightTime, map.get(LIBConstants.FlightTime));


                onwardsFlightDetailsList.add(map);


            }

        }
        Utils.LOGE("TAG", "Size " + onwardsFlightDetailsList.size());
    }

    /**
     * Joins each fare-reference row with every compressed itinerary whose FlightIndex is equal
     * (case-sensitive) into a new map. The fare-reference values are put last, so they win on any
     * shared key. Output follows fare-reference order, an itinerary with no fare-reference row is
     * dropped, and one with two fare-reference rows appears twice.
     */
    private void getCompresssListnew() {

        finalonwardsFlightDetailsList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
            String fareRefFlightIndex = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex);
            for (int j = 0; j < onwardsFlightDetailsList.size(); j++) {
                String onwardFlightIndex = onwardsFlightDetailsList.get(j).get(LIBConstants.FlightIndex);

                if (fareRefFlightIndex.equals(onwardFlightIndex)) {
                    HashMap<String, String> onwardflight = new HashMap<String, String>();
                    onwardflight.putAll(onwardsFlightDetailsList.get(j));
                    onwardflight.putAll(AppControllerLIB.availableFlightFareRefDetailsList.get(i));
                    finalonwardsFlightDetailsList.add(onwardflight);

                }

            }

        }
        Log.e("onwardssize", String.valueOf(finalonwardsFlightDetailsList.size()));
    }

    /**
     * Returns the ServiceCharge of the first fare-reference row whose FlightIndex matches,
     * ignoring case, or "0" when none matches, so callers can always pass the result to
     * Float.parseFloat.
     */
    public String getServiceCharge_new(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {

        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return farerefDetailsList.get(i).get(LIBConstants.ServiceCharge);
        }
        return "0";
    }

    /**
     * Same lookup as getServiceCharge_new, but it always searches AppControllerLIB's
     * fare-reference list and returns ServiceTax, or "0" when no row matches.
     */
    public String getServiceTax(String FlightIndex) {

        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.ServiceTax);
        }
        return "0";
    }

    /**
     * The discount is the first matching row's TotalFlightCommissionAmount, or "0" when no row
     * matches; getCompressedList subtracts it from the total.
     */
    public String getDiscount(String FlightIndex) {

        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.TotalFlightCommissionAmount);
        }
        return "0";
    }

    /**
     * Splits on the FlightIndex prefix rather than SrNo: rows starting "1~" move to
     * returnFlightDetailsList, and the rest stay in onwardsFlightDetailsList.
     */
    private void differentiateReturnFlights() {

        Log.e("SearchFlightLatest", "666 differentiateReturnFlights...");
        returnFlightDetailsList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < onwardsFlightDetailsList.size(); i++) {
            if (onwardsFlightDetailsList.get(i).get(LIBConstants.FlightIndex).startsWith("1~")) {
                returnFlightDetailsList.add(onwardsFlightDetailsList.get(i));
                onwardsFlightDetailsList.remove(i);
                // Stepping i back after a removal keeps the scan on the element that shifted into
                // slot i, so two adjacent return rows are both moved.
                i--;
            }
        }
    }

    /**
     * Every row must carry an SrNo. A row whose SrNo ends in "R" is treated as the return half and
     * is moved out, so the list the adapter shows keeps only onward rows.
     */
    private void differentiateReturnFlightsnew() {
        returnFlightDetailsList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < finalonwardsFlightDetailsList.size(); i++) {
            if (finalonwardsFlightDetailsList.get(i).get(LIBConstants.SrNo).endsWith("R")) {
                returnFlightDetailsList.add(finalonwardsFlightDetailsList.get(i));
                finalonwardsFlightDetailsList.remove(i);
                i--;
            }
        }
        Log.e("Return", String.valueOf(returnFlightDetailsList.size()));
        Log.e("Onwards", String.valueOf(finalonwardsFlightDetailsList.size()));
    }

    /**
     * Holds the onward SrNo of the row Combinefare is currently matching; it is reset at the start
     * of each run.
     */
    String onwardsrno = "";

    /**
     * Pairs each onward row with the first return row whose SrNo, after every "R" is replaced by
     * "O", equals the onward SrNo. Example: onward "12O" pairs with return "12R", and totals of
     * 4500 and 3800 give a Combinefare of 8300.
     */
    private void Combinefare() {
        onwardsrno = "";

        for (int i = 0; i < finalonwardsFlightDetailsList.size(); i++) {
            onwardsrno = finalonwardsFlightDetailsList.get(i).get(LIBConstants.SrNo).trim();

            for (int j = 0; j < returnFlightDetailsList.size(); j++) {
                String returnsrno = returnFlightDetailsList.get(j).get(LIBConstants.SrNo).trim();
                // Empty return SrNo values are left unchanged and can only pair with an onward row
                // whose trimmed SrNo is also empty.
                if (!returnsrno.equals(""))
                    returnsrno = returnsrno.replace("R", "O");

                if (onwardsrno.equals(returnsrno)) {
                    Float combimefare = Float.valueOf(Utils.getTotal(finalonwardsFlightDetailsList.get(i).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList));
                    Float combimefare1 = Float.valueOf(Utils.getTotal(returnFlightDetailsList.get(j).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList));
                    combimefare = combimefare + combimefare1;
                    Map<String, String> map = finalonwardsFlightDetailsList.get(i);
                    map.put(LIBConstants.Combinefare, String.valueOf(combimefare));
                    // Only the first matching return row is used; an onward row without a match
                    // gets no Combinefare key here.
                    break;
                }

            }

        }

    }

    /**
     * Drops itineraries whose Utils.getTotal comes to 0. The scan starts at index 1, so the first
     * row stays whatever its total.
     */
    public void removeZeroAmountFlight() {
        for (int i = 1; i <= onwardsFlightDetailsList.size() - 1; i++) {
            float totalAMT = Float.parseFloat(Utils.getTotal(onwardsFlightDetailsList.get(i).get(LIBConstants.FlightIndex)
                    , AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList));
            if (totalAMT == 0) {
                onwardsFlightDetailsList.remove(i);
                i--;
            }
        }

    }

    /**
     * For each row, removes every later row with an exactly equal total (a float comparison) and
     * stores how many were removed in FLIGHT_COUNT. Example: totals 5000, 5000 and 5200 leave the
     * first row with FLIGHT_COUNT "1", drop the second, and leave the 5200 row with "0".
     */
    private void removeRepeatedFareFlights() {
        for (int i = 0; i < onwardsFlightDetailsList.size(); i++) {
            String totalAMT = Utils.getTotal(onwardsFlightDetailsList.get(i).get(LIBConstants.FlightIndex)
                    , AppControllerLIB.availableFlightFareDetailsList
                    , AppControllerLIB.availableFlightFareRefDetailsList);
            float totalAmount = Float.parseFloat(totalAMT);
            int count = 0;
            Utils.LOGE("tag", "Working " + onwardsFlightDetailsList.size() + " size");
            for (int j = i + 1; j < onwardsFlightDetailsList.size(); j++) {
                if (totalAmount == Float.parseFloat(Utils.getTotal(onwardsFlightDetailsList.get(j).get(LIBConstants.FlightIndex)
                        , AppControllerLIB.availableFlightFareDetailsList
                        , AppControllerLIB.availableFlightFareRefDetailsList))) {
                    count++;
                    onwardsFlightDetailsList.remove(j);
                    j--;
                    Utils.LOGE("tag", "Working " + count + " count");
                }
            }

            onwardsFlightDetailsList.get(i).put(LIBConstants.FLIGHT_COUNT, "" + count);
        }
    }

    private void setAdapter() {
        // The adapter receives the list objects themselves, so later sorts of
        // finalonwardsFlightDetailsList show up after notifyDataSetChanged without building a new
        // adapter.
        availableFlightSplRoundWaySearchResultAdapter = new AvailableFlightSplRoundWaySearchResultAdapter(AvailableFlightSpecialRoundWaySearch.this
                , finalonwardsFlightDetailsList, returnFlightDetailsList);
        lvOneWaySearchResultList.setAdapter(availableFlightSplRoundWaySearchResultAdapter);
    }

    private void initData() {

        // Airport names come from saved preferences, falling back to "Select" when none were
        // stored.
        tvFromAirportCode.setText(PreferencesUtils.getStringPreference(AvailableFlightSpecialRoundWaySearch.this, LIBConstants.fromAirportName, "Select"));
        tvToAirportCode.setText(PreferencesUtils.getStringPreference(AvailableFlightSpecialRoundWaySearch.this, LIBConstants.toAirportName, "Select"));

        // These header texts are copied from the live FlightSearch fragment instance, so that
        // instance and its views must exist when this screen opens.
        tvToAirportName.setText(FlightSearch.getInstance().tvToAirportName.getText().toString());
        tvFromAirportName.setText(FlightSearch.getInstance().tvFromAirportName.getText().toString());
        // For a round trip, the header shows both dates joined by " - "; otherwise it shows only
        // the departure date.
        tvJourneyDate.setText(FlightSearch.getInstance().tvDepartureDate.getText().toString() + (FlightSearch.isRoundTrip ? " - " + FlightSearch.getInstance().tvRoundTripDate.getText().toString() : ""));
        tvClassPassengerCount.setText((FlightSearch.getInstance().totalPassenger) + " Passenger");
        // The left number is the count of onward rows built here and the right number is the
        // adapter's count; the filter path later replaces the right number with the size of the
        // filter screen's list.
        tvFlightCount.setText(finalonwardsFlightDetailsList.size() + " of " + availableFlightSplRoundWaySearchResultAdapter.getCount() + " Results ");

    }

    private void setWidgetReferences() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);

        lvOneWaySearchResultList = (ListView) findViewById(R.id.listView);

        llFilter = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultFilter);
        llSortBy = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultSortBy);
        tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportName);
        tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportCode);
        tvToAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportName);
        tvToAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportCode);
        tvJourneyDate = (TextView) findViewById(R.id.tvFlightSearchResultHeaderJourneyDate);
        tvClassPassengerCount = (TextView) findViewById(R.id.tvFlightSearchResultHeaderClassPassengerCount);
        tvFlightCount = (TextView) findViewById(R.id.tvAvailableFlightOnewayResultFlightCount);
        cvSendShare = (CardView) findViewById(R.id.cbSendShareView);
        llSendShare = (LinearLayout) findViewById(R.id.llSendShareSend);
        cbSendShareCheckAll = (CheckBox) findViewById(R.id.cbSendShareCheckAll);
    }

    /**
     * Returns the fare row for FlightIndex with AgencyCharge set, or null when none matches. When
     * a return fare exists, the result is a new summed map; otherwise it is the AppControllerLIB
     * row itself, so AgencyCharge is written into the shared list.
     */
    public HashMap<String, String> getFareDetails(String FlightIndex, String agencyCharge) {

        for (int i = 0; i < AppControllerLIB.availableFlightFareDetailsList.size(); i++) {
            if (AppControllerLIB.availableFlightFareDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                // checkHasReturnFare runs twice here, once to test and once to fetch; both calls
                // scan the same list and give the same row.
                if (checkHasReturnFare(FlightIndex) != null) {
                    HashMap<String, String> fareDetails = combineFareDetails(AppControllerLIB.availableFlightFareDetailsList.get(i), checkHasReturnFare(FlightIndex));
                    fareDetails.put(LIBConstants.AgencyCharge, agencyCharge);
                    return fareDetails;
                } else {
                    HashMap<String, String> fareDetails = AppControllerLIB.availableFlightFareDetailsList.get(i);
                    fareDetails.put(LIBConstants.AgencyCharge, agencyCharge);
                    return fareDetails;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new map holding only the 25 summed fare fields, so keys such as FlightIndex are not
     * carried over. Every one of these keys must hold a number in both maps, or Float.parseFloat
     * throws.
     */
    private HashMap<String, String> combineFareDetails(HashMap<String, String> onwardsFare, HashMap<String, String> returnFare) {
        HashMap<String, String> fareDetails = new HashMap<String, String>();
        fareDetails.put(LIBConstants.AdultBaseFare, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultBaseFare)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultBaseFare))));
        fareDetails.put(LIBConstants.ChildBaseFare, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildBaseFare)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildBaseFare))));
        fareDetails.put(LIBConstants.InfantBaseFare, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantBaseFare)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantBaseFare))));
        fareDetails.put(LIBConstants.AdultTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultTax))));
        fareDetails.put(LIBConstants.ChildTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildTax))));
        fareDetails.put(LIBConstants.InfantTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantTax))));
        fareDetails.put(LIBConstants.AdultFuelCharges, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultFuelCharges)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultFuelCharges))));
        fareDetails.put(LIBConstants.ChildFuelCharges, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildFuelCharges)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildFuelCharges))));
        fareDetails.put(LIBConstants.InfantFuelCharges, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantFuelCharges)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantFuelCharges))));
        fareDetails.put(LIBConstants.AdultPassengerServiceFee, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultPassengerServiceFee)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultPassengerServiceFee))));
        fareDetails.put(LIBConstants.ChildPassengerServiceFee, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildPassengerServiceFee)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildPassengerServiceFee))));
        fareDetails.put(LIBConstants.InfantPassengerServiceFee, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantPassengerServiceFee)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantPassengerServiceFee))));
        fareDetails.put(LIBConstants.AdultTransactionFee, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultTransactionFee)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultTransactionFee))));
        fareDetails.put(LIBConstants.ChildTransactionFee, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildTransactionFee)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildTransactionFee))));
        fareDetails.put(LIBConstants.InfantTransactionFee, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantTransactionFee)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantTransactionFee))));
        fareDetails.put(LIBConstants.AdultServiceCharges, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultServiceCharges))));
        fareDetails.put(LIBConstants.ChildServiceCharges, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildServiceCharges))));
        fareDetails.put(LIBConstants.InfantServiceCharges, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantServiceCharges))));
        fareDetails.put(LIBConstants.AdultAirportTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.AdultAirportTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.AdultAirportTax))));
        fareDetails.put(LIBConstants.ChildAirportTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.ChildAirportTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.ChildAirportTax))));
        fareDetails.put(LIBConstants.InfantAirportTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.InfantAirportTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.InfantAirportTax))));
        fareDetails.put(LIBConstants.TOTAL_AMOUNT, "" + (Float.parseFloat(returnFare.get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(onwardsFare.get(LIBConstants.TOTAL_AMOUNT))));
        fareDetails.put(LIBConstants.TotalFlightCommissionAmount, "" + (Float.parseFloat(returnFare.get(LIBConstants.TotalFlightCommissionAmount)) + Float.parseFloat(onwardsFare.get(LIBConstants.TotalFlightCommissionAmount))));
        fareDetails.put(LIBConstants.TDSAmount, "" + (Float.parseFloat(returnFare.get(LIBConstants.TDSAmount)) + Float.parseFloat(onwardsFare.get(LIBConstants.TDSAmount))));
        fareDetails.put(LIBConstants.ServiceTax, "" + (Float.parseFloat(returnFare.get(LIBConstants.ServiceTax)) + Float.parseFloat(onwardsFare.get(LIBConstants.ServiceTax))));
        return fareDetails;
    }

    /**
     * Derives the return index by replacing the first two characters with "1~", so "0~5" looks for
     * "1~5". The match is exact, ignoring case, so "1~5" does not match "1~51".
     */
    public HashMap<String, String> checkHasReturnFare(String FlightIndex) {

        // FlightIndex must be at least two characters long, or substring(2) throws. The rewritten
        // index is the same on every pass.
        for (int i = 0; i < AppControllerLIB.availableFlightFareDetailsList.size(); i++) {
            String resp = FlightIndex.trim();
            resp = "1~" + resp.substring(2);
            if (AppControllerLIB.availableFlightFareDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(resp))
                return AppControllerLIB.availableFlightFareDetailsList.get(i);
        }
        return null;
    }

    /**
     * Rewrites each row's first two characters to "0~" and keeps rows whose rewritten index
     * contains FlightIndex, so onward and return segments are both returned. Because the test is a
     * substring test, "0~5" also picks up "0~51".
     */
    public ArrayList<HashMap<String, String>> getFlightDetails(String FlightIndex) {
        ArrayList<HashMap<String, String>> flightDetails = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < AppControllerLIB.availableFlightDetailsList.size(); i++) {
            String resp = AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex).trim();
            resp = "0~" + resp.substring(2);
            if (resp.contains(FlightIndex))
                flightDetails.add(AppControllerLIB.availableFlightDetailsList.get(i));
        }

        return flightDetails;
    }


    /**
     * Sets every entry of the adapter's flightCheck list to the same value, then redraws so the
     * row checkboxes show it.
     */
    public void setAllFlightCheckUnCheck(Boolean isChecked) {
        for (int i = 0; i < availableFlightSplRoundWaySearchResultAdapter.flightCheck.size(); i++) {
            availableFlightSplRoundWaySearchResultAdapter.flightCheck.set(i, isChecked);
        }
        availableFlightSplRoundWaySearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true as soon as one row is checked, and false for an empty list.
     */
    public Boolean verifyOnwardsTripSelection() {
        Boolean b = false;
        for (int i = 0; i < availableFlightSplRoundWaySearchResultAdapter.flightCheck.size(); i++) {

            if (availableFlightSplRoundWaySearchResultAdapter.flightCheck.get(i)) {
                b = true;
                break;
            }
        }
        return b;
    }


    public void shareText(String subject, String body) {
        // The share chooser lets the user pick any app that accepts plain text.
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(txtIntent, "Share"));
    }

    /**
     * Copies the rows for one selected pair into AppControllerLIB's selected lists before
     * ReviewFlightDetails starts. Each list is replaced with a new list, so nothing from an
     * earlier selection remains.
     */
    private void getSelectedFlightDetails(String FlightIndex, String Srno) {
        AppControllerLIB.selectedFlightDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightFareDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightFareRefDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightDetailsList.clear();
        AppControllerLIB.selectedFlightFareDetailsList.clear();
        AppControllerLIB.selectedFlightFareRefDetailsList.clear();

        for (int i = 0; i < AppControllerLIB.availableFlightDetailsList.size(); i++) {
            // The prefix rewrite makes onward and return segments of the same number both match.
            // Example: FlightIndex "0~5" selects rows "0~5" and "1~5".
            String resp = AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex).trim();
            resp = "0~" + resp.substring(2);
            if (FlightIndex.equalsIgnoreCase(resp)) {

                HashMap<String, String> map = new HashMap<String, String>(AppControllerLIB.availableFlightDetailsList.get(i));
                AppControllerLIB.selectedFlightDetailsList.add(map);
            }
        }

        for (int i = 0; i < AppControllerLIB.availableFlightFareDetailsList.size(); i++) {

            String resp = AppControllerLIB.availableFlightFareDetailsList.get(i).get(LIBConstants.FlightFareIndex).trim();
            resp = "0~" + resp.substring(2);
            // Fare rows need an exact, case-insensitive match on the rewritten FlightFareIndex,
            // as for the flight rows above.
            if (FlightIndex.equalsIgnoreCase(resp)) {

                HashMap<String, String> map = new HashMap<String, String>(AppControllerLIB.availableFlightFareDetailsList.get(i));
                AppControllerLIB.selectedFlightFareDetailsList.add(map);
            }
        }
        Utils.LOGE("TAG", "Selected Flight Details " + AppControllerLIB.selectedFlightDetailsList.size());
        for (int i = 0; i < AppControllerLIB.availableFlightFareRefDetailsList.size(); i++) {

            // Replacing "R" with "O" lets the onward SrNo select both halves of the pair. Example:
            // Srno "12O" selects rows "12O" and "12R".
            String resp = AppControllerLIB.availableFlightFareRefDetailsList.get(i).get(LIBConstants.SrNo).replace("R", "O");
            if (Srno.equalsIgnoreCase(resp)) {

                HashMap<String, String> map = new HashMap<String, String>(AppControllerLIB.availableFlightFareRefDetailsList.get(i));
                AppControllerLIB.selectedFlightFareRefDetailsList.add(map);
            }
        }
        Log.e("Selected", String.valueOf(AppControllerLIB.selectedFlightFareRefDetailsList.toString()));
        Log.e("Selected", String.valueOf(AppControllerLIB.selectedFlightFareRefDetailsList.size()));
    }

    private void bindWidgetEventHandler() {
        lvOneWaySearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Domestic trips always go on to the review screen. Other trips go on only when
                // the row has no FLIGHT_COUNT, or a count that is not above zero; otherwise the
                // tap does nothing.
                if (FlightSearch.getInstance().checkIsDomesticTrip()) {
                    getSelectedFlightDetails(availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex)
                            , availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(position).get(LIBConstants.SrNo));
                    startActivity(new Intent(AvailableFlightSpecialRoundWaySearch.this, ReviewFlightDetails.class));
                } else if (availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(position).get(LIBConstants.FLIGHT_COUNT) == null
                        || !(Float.parseFloat(availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(position).get(LIBConstants.FLIGHT_COUNT)) > 0)) {
                    getSelectedFlightDetails(availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(position).get(LIBConstants.FlightIndex)
                            , availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(position).get(LIBConstants.SrNo));
                    startActivity(new Intent(AvailableFlightSpecialRoundWaySearch.this, ReviewFlightDetails.class));
                }
            }
        });
        // Checking or unchecking "all" overwrites each row's own checkbox state.
        cbSendShareCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllFlightCheckUnCheck(isChecked);
            }
        });

        llSendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs at least one checked row; otherwise only a toast is shown.
                if (verifyOnwardsTripSelection())
                    shareText("Flight Details", getOnwardsTripFlight());
                else
                    Utils.showToast(AvailableFlightSpecialRoundWaySearch.this, "Please select at least one flight");
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows the request code on every tap before the filter screen opens.
                Utils.showToast(AvailableFlightSpecialRoundWaySearch.this, "FILTER CODE = " + FILTER_CODE);
                startActivityForResult(new Intent(AvailableFlightSpecialRoundWaySearch.this, FilterIntRoundWayTrip.class), FILTER_CODE);
            }
        });

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AvailableFlightSpecialRoundWaySearch.this, SortByOneWay.class);
                // The current sort code is passed along, and the chosen code comes back in
                // onActivityResult under the same key.
                intent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedSortBy);
                startActivityForResult(intent, SORT_BY_CODE);
            }
        });
    }


    /**
     * Builds the share text from checked rows, matching flightCheck entries by position, so
     * flightCheck must be at least as long as the adapter's row list. Rows with an empty or zero
     * STOPS value get one price line; connecting rows are expanded by getConnectedFlights.
     */
    public String getOnwardsTripFlight() {
        String onWardsFlightList = "";
        for (int i = 0; i < availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.size(); i++) {

            if (availableFlightSplRoundWaySearchResultAdapter.flightCheck.get(i))
            {
                onWardsFlightList = onWardsFlightList + "\n Onwards Flights : \n ";

                if (availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.STOPS).equalsIgnoreCase("") || Integer.parseInt(availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.STOPS).trim()) == 0)
                    onWardsFlightList = onWardsFlightList + "\nPrice : " + getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(Utils.getTotal(availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.FlightIndex)
                            , AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList))) + " \n"
                            + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.AIRLINE_CODE) + "-" + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.FLIGHT_NUMBER).trim() + "  "
                            + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.FromAirportCode) + " - " + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.ToAirportCode) + "\n"
                            + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.DEPARTURE_DATE) + "  " + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.DEPARTURE_TIME) + " - "
                            + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.ARRIVAL_TIME) + "  " + availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.ARRIVAL_DATA) + "\n";
                else
                    onWardsFlightList = onWardsFlightList + getConnectedFlights(availableFlightSplRoundWaySearchResultAdapter.onwardsFlightDetails.get(i).get(LIBConstants.FlightIndex)) + "\n";
            }
        }
        return onWardsFlightList;
    }

    /**
     * Lists every segment row whose FlightIndex equals flightIndex, ignoring case. The price line
     * is added only when getTotal for that index is above 0, so segments that share one fare print
     * no price line.
     */
    private String getConnectedFlights(String flightIndex) {

        String connectedFlights = "";
        for (int i = 0; i < AppControllerLIB.availableFlightDetailsList.size(); i++) {
            if (flightIndex.equalsIgnoreCase(AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex)))
                connectedFlights = connectedFlights + "\n" + (Float.parseFloat(Utils.getTotal(AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex)
                        , AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList).trim()) > 0 ?
                        ("Price : " + getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(Utils.getTotal(AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex)
                                , AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList))) + " \n") : "")
                        + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.AIRLINE_CODE) + "-" + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FLIGHT_NUMBER).trim() + "  "
                        + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FromAirportCode) + " - " + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.ToAirportCode) + "\n"
                        + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.DEPARTURE_DATE) + "  " + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.DEPARTURE_TIME) + " - "
                        + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.ARRIVAL_TIME) + "  " + AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.ARRIVAL_DATA);

        }
        return connectedFlights;
    }


    /**
     * Resets all four sort labels to the plain colour, then runs the sort for code 1 departure, 2
     * duration, 3 arrival or 4 fare; any other code only redraws.
     */
    private void highLightSelectedSort(int selectedSort) {
        tvDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
        tvDurationSort.setTextColor(getResources().getColor(R.color.light_black));
        tvArrivalSort.setTextColor(getResources().getColor(R.color.light_black));
        tvFareSort.setTextColor(getResources().getColor(R.color.light_black));

        switch (selectedSort) {
            case 1:
                departureSort();
                break;
            case 2:
                durationSort();
                break;
            case 3:
                arrivalSort();
                break;
            case 4:
                fareSort();
                break;
            default:
                break;
        }
        availableFlightSplRoundWaySearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Departure times are compared as text, so they order correctly only when all of them have the
     * same width, such as "09:30" and "14:00".
     */
    public void departureSort() {

        Collections.sort(onwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                if (largestDepartureTimeFirst)
                    return rhs.get(LIBConstants.DepTime).compareToIgnoreCase(lhs.get(LIBConstants.DepTime));
                else
                    return lhs.get(LIBConstants.DepTime).compareToIgnoreCase(rhs.get(LIBConstants.DepTime));

            }
        });

    }


    /**
     * Arrival keys come from AvailableFlightOnewaySearchResult.arrival, and their compareTo sets
     * the order; the flag only swaps the two sides.
     */
    public void arrivalSort() {

        Collections.sort(onwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                if (largestArrivalTimeFirst)
                    return AvailableFlightOnewaySearchResult.arrival(rhs).compareTo(AvailableFlightOnewaySearchResult.arrival(lhs));
                else
                    return AvailableFlightOnewaySearchResult.arrival(lhs).compareTo(AvailableFlightOnewaySearchResult.arrival(rhs));
            }
        });
    }

    /**
     * Every row must carry a numeric Combinefare, because Float.parseFloat is applied to it.
     * Example: with largestFareFirst false, a pair at 7900 sorts above one at 8300.
     */
    public void fareSort() {

        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                if (largestFareFirst) {
                    final Float Amount1 = Float.parseFloat(lhs.get(LIBConstants.Combinefare));
                    final Float Amount2 = Float.parseFloat(rhs.get(LIBConstants.Combinefare));
                    return Amount2.compareTo(Amount1);

                } else {
                    final Float Amount1 = Float.parseFloat(lhs.get(LIBConstants.Combinefare));
                    final Float Amount2 = Float.parseFloat(rhs.get(LIBConstants.Combinefare));
                    return Amount1.compareTo(Amount2);
                }

            }
        });
    }

    /**
     * Durations are compared as the text returned by Utils.getDuration, so the order follows
     * string comparison of those results.
     */
    public void durationSort() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                if (largestDurationFirst)
                    return Utils.getDuration(rhs.get(LIBConstants.FlightTime)).compareToIgnoreCase(Utils.getDuration(lhs.get(LIBConstants.FlightTime)));
                else
                    return Utils.getDuration(lhs.get(LIBConstants.FlightTime)).compareToIgnoreCase(Utils.getDuration(rhs.get(LIBConstants.FlightTime)));
            }
        });

    }

    private void setTitleBar() {
        // The title is blanked so the header views in the layout show the route instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new, menu);
        // Item 0 is the display toggle; its icon reflects the static Utils.isDisplayAgentPrice
        // flag, so it matches whatever the last screen left set.
        if (Utils.isDisplayAgentPrice)
            menu.getItem(0).setIcon(R.drawable.ic_action_question);
        else
            menu.getItem(0).setIcon(R.drawable.icon_question_mark);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        int id = item.getItemId();

        // Up navigation simply closes this screen, going back to the search screen beneath it.
        if (id == android.R.id.home) {

            finish();
            return true;
        } else if (id == R.id.action_share) {
            // The share item toggles checkbox mode; leaving it hides the send bar and clears every
            // check, so hidden rows never stay selected.
            if (availableFlightSplRoundWaySearchResultAdapter.isDisplayCheckBox) {
                availableFlightSplRoundWaySearchResultAdapter.isDisplayCheckBox = false;
                cvSendShare.setVisibility(View.GONE);
                cbSendShareCheckAll.setChecked(false);
                setAllFlightCheckUnCheck(false);
            } else {
                availableFlightSplRoundWaySearchResultAdapter.isDisplayCheckBox = true;
                cvSendShare.setVisibility(View.VISIBLE);
            }
            availableFlightSplRoundWaySearchResultAdapter.notifyDataSetChanged();
            flag = super.onOptionsItemSelected(item);
        } else if (id == R.id.action_display) {
            // The display item flips the static price-display flag, which other screens also see,
            // then redraws so the adapter can show the other price.
            if (Utils.isDisplayAgentPrice) {
                item.setIcon(R.drawable.icon_question_mark);
                Utils.isDisplayAgentPrice = false;
                availableFlightSplRoundWaySearchResultAdapter.notifyDataSetChanged();
            } else {
                item.setIcon(R.drawable.ic_action_question);
                Utils.isDisplayAgentPrice = true;
                availableFlightSplRoundWaySearchResultAdapter.notifyDataSetChanged();
            }
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    public void getFlightAvailabilityCall(String date) {

    }

    /**
     * The codes are the values SortByOneWay returns under SELECTED_SORT_BY: 0 cheapest combined
     * fare first, 1 highest fare first, 2 and 3 departure earliest and latest, 4 and 5 arrival, 6
     * and 7 duration shortest and longest, 8 and 9 airline A-Z and Z-A.
     */
    private void applySortBy(int selectedSortBy) {
        // Each sort works on finalonwardsFlightDetailsList in place, and notifyDataSetChanged
        // afterwards makes the list show the new order.
        switch (selectedSortBy) {
            case LIBConstants.LOWEST_PRICE:
                fareSort();
                break;
            case LIBConstants.HIGHEST_PRICE:
                highestPriceSort();
                break;
            case LIBConstants.EARLIEST_DEPARTURE:
                departureSortEarliestTimeFirst();
                break;
            case LIBConstants.LATEST_DEPARTURE:
                departureSortLatestTimeFirst();
                break;
            case LIBConstants.EARLIEST_ARRIVAL:
                arrivalSortEarliestTimeFirst();
                break;
            case LIBConstants.LATEST_ARRIVAL:
                arrivalSortLatestTimeFirst();
                break;
            case LIBConstants.SHORTEST_DURATION:
                durationShortestFirst();
                break;
            case LIBConstants.LONGEST_DURATION:
                durationLongestFirst();
                break;
            case LIBConstants.ASCENDING_AIRLINE:
                airlineSort(false);
                break;
            case LIBConstants.DESCENDING_AIRLINE:
                airlineSort(true);
                break;
            default:
                break;
        }
        availableFlightSplRoundWaySearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Descending order is produced by negating the ascending comparison, so ties stay ties.
     */
    private void airlineSort(final boolean descending) {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                int order = lhs.get(LIBConstants.AirlineCode).compareToIgnoreCase(rhs.get(LIBConstants.AirlineCode));
                return descending ? -order : order;
            }
        });
    }

    /**
     * TOTAL_AMOUNT is compared as text, so "900" sorts after "1200".
     */
    private void lowestPriceSort() {
        Collections.sort(onwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return lhs.get(LIBConstants.TOTAL_AMOUNT).compareToIgnoreCase(rhs.get(LIBConstants.TOTAL_AMOUNT));
            }
        });
    }

    /**
     * Float.compare with the sides swapped puts the largest combined fare first.
     */
    private void highestPriceSort() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return Float.compare(Float.parseFloat(rhs.get(LIBConstants.Combinefare)), Float.parseFloat(lhs.get(LIBConstants.Combinefare)));
            }
        });
    }

    private void departureSortEarliestTimeFirst() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return lhs.get(LIBConstants.DepTime).compareToIgnoreCase(rhs.get(LIBConstants.DepTime));
            }
        });
    }

    private void departureSortLatestTimeFirst() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return rhs.get(LIBConstants.DepTime).compareToIgnoreCase(lhs.get(LIBConstants.DepTime));
            }
        });
    }

    private void arrivalSortEarliestTimeFirst() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return AvailableFlightOnewaySearchResult.arrival(lhs).compareTo(AvailableFlightOnewaySearchResult.arrival(rhs));
            }
        });
    }

    private void arrivalSortLatestTimeFirst() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return AvailableFlightOnewaySearchResult.arrival(rhs).compareTo(AvailableFlightOnewaySearchResult.arrival(lhs));
            }
        });
    }

    /**
     * The TotalFlightTime value is used when the row has it, otherwise FlightTime; the trimmed
     * value goes through Utils.getDuration and is compared as text.
     */
    private void durationShortestFirst() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return Utils.getDuration(lhs.get(LIBConstants.TotalFlightTime) != null ? lhs.get(LIBConstants.TotalFlightTime).trim() : lhs.get(LIBConstants.FlightTime).trim()).compareToIgnoreCase(Utils.getDuration(rhs.get(LIBConstants.TotalFlightTime) != null ? rhs.get(LIBConstants.TotalFlightTime).trim() : rhs.get(LIBConstants.FlightTime).trim()));
            }
        });
    }

    /**
     * Uses the same keys as durationShortestFirst, with the two sides swapped so the longest comes
     * first.
     */
    private void durationLongestFirst() {
        Collections.sort(finalonwardsFlightDetailsList, new Comparator<HashMap<String, String>>() {
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return Utils.getDuration(rhs.get(LIBConstants.TotalFlightTime) != null ? rhs.get(LIBConstants.TotalFlightTime).trim() : rhs.get(LIBConstants.FlightTime).trim()).compareToIgnoreCase(Utils.getDuration(lhs.get(LIBConstants.TotalFlightTime) != null ? lhs.get(LIBConstants.TotalFlightTime).trim() : lhs.get(LIBConstants.FlightTime).trim()));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILTER_CODE:
                // Nothing changes unless the filter screen returns RESULT_OK with IsFilterApplied
                // set; cancelling keeps the current list.
                if (resultCode == RESULT_OK && data.getBooleanExtra(LIBConstants.IsFilterApplied, false)) {
                    // The filter screen's list replaces the compressed itineraries, so the rebuild
                    // below starts from filtered data instead of the full search.
                    onwardsFlightDetailsList = FilterIntRoundWayTrip.getInstance().filteredFlightDetailsList;
                    // The pairs shown are rebuilt from the filtered legs as in onCreate; a pair
                    // stays only when both its legs passed the filter.
                    getCompresssListnew();
                    differentiateReturnFlightsnew();
                    Combinefare();
                    // Rows without a Combinefare are removed from the end backwards, which keeps
                    // the indices still to be visited valid and gives fareSort a value to parse in
                    // every row.
                    for (int i = finalonwardsFlightDetailsList.size() - 1; i >= 0; i--)
                        if (finalonwardsFlightDetailsList.get(i).get(LIBConstants.Combinefare) == null)
                            finalonwardsFlightDetailsList.remove(i);

                    fareSort();

                    // A new adapter is built because finalonwardsFlightDetailsList and
                    // returnFlightDetailsList are now new list objects that the old adapter does
                    // not hold.
                    availableFlightSplRoundWaySearchResultAdapter = new AvailableFlightSplRoundWaySearchResultAdapter(AvailableFlightSpecialRoundWaySearch.this
                            , finalonwardsFlightDetailsList, returnFlightDetailsList);
                    lvOneWaySearchResultList.setAdapter(availableFlightSplRoundWaySearchResultAdapter);
                    tvFlightCount.setText(finalonwardsFlightDetailsList.size() + " of " + FilterIntRoundWayTrip.getInstance().finalavailableFlightOneWayDetailsList.size() + " Results ");
                    // fareSort first gives the default order, and applySortBy then puts back the
                    // sort the user last chose.
                    applySortBy(selectedSortBy);
                }
                break;
            case SORT_BY_CODE:
                if (resultCode == RESULT_OK) {
                    // The chosen code is kept so the next filter result and the next visit to the
                    // sort screen use it.
                    selectedSortBy = data.getExtras().getInt(LIBConstants.SELECTED_SORT_BY);
                    applySortBy(selectedSortBy);
                }
                break;
            default:
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == flightAvailabilityResponseCode) {

            } else if (msg.what == verifyFlightDetailsResponse) {
            }
        }
    };

}
