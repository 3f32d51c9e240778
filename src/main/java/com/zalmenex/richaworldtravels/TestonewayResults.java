/*
 * Shows one-way flight search results as an expandable list of groups. Each group holds the fare
 * entries that share an airline, departure time, arrival time and flight number. On creation it
 * merges runs of consecutive legs with the same FlightIndex into single priced entries, groups
 * them into valueList and groupAmounts, and fills keyList in price order. The sort and filter
 * screens answer through onActivityResult. Price sorts and filters clear and rebuild all three
 * collections and set a new adapter, while the other sorts only reorder keyList. In share mode,
 * the FlightIndex values in the adapter's static shareflightindex list are turned into plain text
 * and sent through the system share sheet.
 */
package com.zalmenex.richaworldtravels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.Filter.FilterOneWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.SortByOneWay;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestonewayResults extends AppCompatActivity {

    ExpandableListView expandableListView;

    /**
     * Maps each group key to the toString() text of each merged entry in that group. The values
     * are text, not maps, so getGroupDuration reads fields back out of them with a regex.
     */
    HashMap<String, List<String>> valueList = new HashMap<String, List<String>>();
    /**
     * Holds the group keys in display order. The price sorts rebuild it, and the other sorts
     * reorder it in place.
     */
    ArrayList<String> keyList = new ArrayList<>();
    /**
     * Maps each group key to the amount the price order is decided by.
     */
    HashMap<String, Double> groupAmounts = new HashMap<>();


    //Adapter for fare listview
    AvailableFlightOnewayFareClubAdapter adapterTest;

    TextView tvTotalAmount, tvTotalTripStrikeAmount;
    Button btnBook;
    Toolbar toolbar;
    TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode, tvJourneyDate, tvClassPassengerCount;
    LinearLayout lFilter, lSort;
    /**
     * Holds the legs the groups are built from: the shared search list at first, then the filter
     * screen's filtered list. Later price sorts therefore keep an applied filter.
     */
    ArrayList<HashMap<String, String>> availableFlightDetailsList;

    /**
     * Request codes that tell onActivityResult which screen has answered.
     */
    final int FILTER_CODE = 1;
    final int SORT_BY_CODE = 2;
    /**
     * The last sort chosen, starting at 0. It is sent to the sort screen so that screen opens with
     * the current choice.
     */
    int selectedSortBy = 0;
    /**
     * Holds the merged entries, one per run of consecutive legs with the same FlightIndex. Each
     * getConnectedFlights call replaces it.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;

    TextView tvDepartureSort, tvArrivalSort, tvDurationSort, tvFareSort;
    CheckBox cbSendShareCheckAll;
    LinearLayout llSendShare;
    /**
     * The legs to share, rebuilt on each tap of the send panel.
     */
    ArrayList<HashMap<String, String>> shareflightdetails;
    CardView cvSendShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testoneway_results);

        availableFlightDetailsList = AppControllerLIB.availableFlightDetailsList;
        expandableListView = (ExpandableListView) findViewById(R.id.simple_expandable_listview);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvTotalTripStrikeAmount = (TextView) findViewById(R.id.tvTotalTripAmount);
        btnBook = (Button) findViewById(R.id.btnBookFlight);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportName);
        tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportCode);
        tvToAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportName);
        tvToAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportCode);
        tvJourneyDate = (TextView) findViewById(R.id.tvFlightSearchResultHeaderJourneyDate);
        tvClassPassengerCount = (TextView) findViewById(R.id.tvFlightSearchResultHeaderClassPassengerCount);
        lFilter = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultFilter);
        lSort = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultSortBy);

        cvSendShare = (CardView) findViewById(R.id.cbSendShareView);

        llSendShare = (LinearLayout) findViewById(R.id.llSendShareSend);
        cbSendShareCheckAll = (CheckBox) findViewById(R.id.cbSendShareCheckAll);

        // set support Action  Bar
        setSupportActionBar(toolbar);
        // setTitleBar calls getSupportActionBar, which returns the toolbar only after
        // setSupportActionBar has run, so this order is needed.
        setTitleBar();


        // The price order flag is static and outlives other screens. Resetting it here makes the
        // first build list the lowest price first.
        AppController.isHighestsort = false;
        // Share mode is static too; a new screen starts without it, as its send panel does.
        AvailableFlightOnewayFareClubAdapter.isDisplayCheckBox = false;
        // Fills keyList, valueList and groupAmounts before setAdapter hands them to the adapter.
        getCompressedList(AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList);


        setAdapter();

        btnBook.setVisibility(View.GONE);

        // initData reads FlightSearch.getInstance(), so that instance must exist when this screen
        // opens.
        initData();
        bindWidgetEventHandler();


    }


    private void bindWidgetEventHandler()
    {
        // The sort screen receives the current choice and returns the new one under
        // SELECTED_SORT_BY.
        lSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iSort = new Intent(TestonewayResults.this, SortByOneWay.class);
                iSort.putExtra(LIBConstants.SELECTED_SORT_BY, selectedSortBy);
                startActivityForResult(iSort, SORT_BY_CODE);
            }
        });

        lFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter screen reports through IsFilterApplied and leaves its result in
                // FilterOneWayTrip.getInstance().filteredFlightDetailsList.
                Intent iFilter = new Intent(TestonewayResults.this, FilterOneWayTrip.class);
                startActivityForResult(iFilter, FILTER_CODE);
            }
        });


        llSendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new list is made on each tap, so legs from an earlier share don't carry over.
                shareflightdetails = new ArrayList<>();
                shareflightdetails.clear();
                Sendmsg();

                Log.e("test", AvailableFlightOnewayFareClubAdapter.shareflightindex.toString());
                Log.e("test", shareflightdetails.toString());

            }
        });


    }

    public void shareText(String subject, String body) {
        // Sends subject and body as plain text. createChooser makes the user pick the receiving
        // app each time.
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(txtIntent, "Share"));
    }



    /**
     * Appends one block per qualifying leg, shaped like "\nPrice : <rs> 1234.50
     * \n<airline>-<number>  <from> - <to>\n<date>  <dep> - <arr>\n". The price is Utils.getTotal
     * for the leg's FlightIndex, shown with two decimals. An empty list gives "".
     */
    public String getOnwardsTripFlight() {
        String onWardsFlightList = "";
        String stops = "0";

        // only direct (non-stop) flights are included in the shared text
        for (int i = 0; i < (shareflightdetails.size()); i++) {
            stops = shareflightdetails.get(i).get(LIBConstants.STOPS);
            if (stops.equalsIgnoreCase("")) {
                onWardsFlightList = onWardsFlightList + "\nPrice : "+getResources().getString(R.string.rs)+" " + String.format("%.2f", (Float.parseFloat(Utils.getTotal(shareflightdetails.get(i).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)))) + " \n" + (shareflightdetails.get(i)).get(LIBConstants.AIRLINE_CODE) + "-" + (shareflightdetails.get(i)).get(LIBConstants.FLIGHT_NUMBER).trim() + "  " + (shareflightdetails.get(i)).get(LIBConstants.FromAirportCode) + " - " + (shareflightdetails.get(i)).get(LIBConstants.ToAirportCode) + "\n" + (shareflightdetails.get(i)).get(LIBConstants.DEPARTURE_DATE) + "  " + (shareflightdetails.get(i)).get(LIBConstants.DEPARTURE_TIME) + " - " + (shareflightdetails.get(i)).get(LIBConstants.ARRIVAL_TIME) + "\n";

            } else {
                // A non-empty STOPS value must be integer text after trimming, or parseInt throws
                // NumberFormatException.
                if (Integer.parseInt(shareflightdetails.get(i).get(LIBConstants.STOPS).trim()) == 0) {
                    onWardsFlightList = onWardsFlightList + "\nPrice : "+getResources().getString(R.string.rs)+" " + String.format("%.2f", (Float.parseFloat(Utils.getTotal((shareflightdetails.get(i)).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)))) + " \n" + (shareflightdetails.get(i)).get(LIBConstants.AIRLINE_CODE) + "-" + (shareflightdetails.get(i)).get(LIBConstants.FLIGHT_NUMBER).trim() + "  " + (shareflightdetails.get(i)).get(LIBConstants.FromAirportCode) + " - " + (shareflightdetails.get(i)).get(LIBConstants.ToAirportCode) + "\n" + (shareflightdetails.get(i)).get(LIBConstants.DEPARTURE_DATE) + "  " + (shareflightdetails.get(i)).get(LIBConstants.DEPARTURE_TIME) + " - " + (shareflightdetails.get(i)).get(LIBConstants.ARRIVAL_TIME) + "\n";

                }
            }
        }
        return onWardsFlightList;
    }


    /**
     * Collects the legs for every checked FlightIndex, then opens the share sheet with their text.
     */
    private void Sendmsg() {

        for (int i =0 ; i < AvailableFlightOnewayFareClubAdapter.shareflightindex.size() ; i++) {
            fillarray(AvailableFlightOnewayFareClubAdapter.shareflightindex.get(i));
        }
        // Nothing is shared while no flight is checked.
        if (AvailableFlightOnewayFareClubAdapter.shareflightindex.isEmpty())
            return;

        String onWardsTripFlightList = getOnwardsTripFlight();

        shareText("Flight Details","\nOnwards Flights : \n" + onWardsTripFlightList );

    }


    /**
     * Adds every leg of the shared search list whose FlightIndex equals s. A connecting flight
     * therefore adds each of its legs, and an index listed twice adds its legs twice. s must not
     * be null.
     */
    private void fillarray(String s) {

        for (int i = 0; i < AppControllerLIB.availableFlightDetailsList.size(); i++) {

            if (s.equals(AppControllerLIB.availableFlightDetailsList.get(i).get(LIBConstants.FlightIndex))){
                shareflightdetails.add(AppControllerLIB.availableFlightDetailsList.get(i));

            }

        }

    }


    private void Appllysort() {


        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                return o1.split("_")[1].compareToIgnoreCase(o2.split("_")[1]);
            }
        });

    }

    private void initData() {
        // Airport codes come from saved preferences and show "Select" when none is stored. The
        // names, dates and passenger count are copied from the views of the FlightSearch instance.
        tvFromAirportCode.setText(PreferencesUtils.getStringPreference(TestonewayResults.this, LIBConstants.fromAirportName, "Select"));
        tvToAirportCode.setText(PreferencesUtils.getStringPreference(TestonewayResults.this, LIBConstants.toAirportName, "Select"));
        tvToAirportName.setText(FlightSearch.getInstance().tvToAirportName.getText().toString());
        tvFromAirportName.setText(FlightSearch.getInstance().tvFromAirportName.getText().toString());
        // The return date is appended after " - " only when FlightSearch.isRoundTrip is set.
        tvJourneyDate.setText(FlightSearch.getInstance().tvDepartureDate.getText().toString() + (FlightSearch.isRoundTrip ? " - " + FlightSearch.getInstance().tvRoundTripDate.getText().toString() : ""));
        tvClassPassengerCount.setText((FlightSearch.getInstance().totalPassenger) + " Passenger");
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(MassageConstants.ONE_WAY_FLIGHT_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setAdapter() {

        adapterTest = new AvailableFlightOnewayFareClubAdapter(TestonewayResults.this, keyList, valueList, tvTotalAmount, tvTotalTripStrikeAmount, btnBook);
        Log.e("keylist",String.valueOf(keyList.toString()));
        expandableListView.setAdapter(adapterTest);

        // keep only one group expanded at a time
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // This value lives as long as the listener does; -1 means no group has been expanded
            // yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses the group that was open before, so at most one stays open. Expanding
                // the same group again changes nothing.
                if (previousGroup != -1 && groupPosition != previousGroup) {
                    expandableListView.collapseGroup(previousGroup);
                    // mSelectedPosition is static on the adapter. When a different group opens, it
                    // is moved back to 0 unless it is -1.
                    if (AvailableFlightOnewayFareClubAdapter.mSelectedPosition != -1) {
                        AvailableFlightOnewayFareClubAdapter.mSelectedPosition = 0;
                    }
                }
                previousGroup = groupPosition;
            }
        });
    }

    /**
     * Appends to keyList, valueList and groupAmounts without clearing them. Every rebuild after the
     * first must clear all three first.
     */
    private void getCompressedList(ArrayList<HashMap<String, String>> flightDetailsList, ArrayList<HashMap<String, String>> fareDetailsList) {
        // Rebuilds availableFlightOneWayDetailsList from the legs before grouping.
        getConnectedFlights(flightDetailsList, fareDetailsList);

        Log.e("", "Size : " + availableFlightOneWayDetailsList.size());

        // valuePairMap is local and is dropped when this method returns. Only valueList and
        // groupAmounts keep what addToMap writes.
        HashMap<String, String> valuePairMap = new HashMap<>();
        HashMap<String, String> valuePairMap_new = new HashMap<>();

        // Two entries with the same airline, times and flight number but different fares land in
        // one group. valueList gets both texts, and groupAmounts keeps the second one's amount.
        for (int j = 0; j < availableFlightOneWayDetailsList.size(); j++) {
            String groupName;
            // group key: airline_departure_arrival_flightNo_ (split on "_" by the sort methods)
            groupName = availableFlightOneWayDetailsList.get(j).get(LIBConstants.AirlineCode) + "_" + availableFlightOneWayDetailsList.get(j).get(LIBConstants.DepTime) + "_" + availableFlightOneWayDetailsList.get(j).get(LIBConstants.ArrTime) + "_" + availableFlightOneWayDetailsList.get(j).get(LIBConstants.FlightNo) + "_";

            // groupAmounts keeps one amount per group. When several entries share a group key, the last
            // one's TOTAL_AMOUNT decides where the group sorts.
            String groupNameAmount = availableFlightOneWayDetailsList.get(j).get(LIBConstants.TOTAL_AMOUNT);
            addToMap(valueList, groupName, availableFlightOneWayDetailsList.get(j).toString(), valuePairMap, groupNameAmount, groupAmounts);
        }

        // The entries are copied into a list because a HashMap has no order. Groups with equal
        // amounts keep the map's iteration order, which is not defined.
        Set<Map.Entry<String, Double>> set = groupAmounts.entrySet();
        //Converting to ArrayList to sort
        List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(set);

        // Example: amounts 4500.0, 3200.0 and 5100.0 give the keyList order 3200, 4500, 5100, and
        // the reverse order when isHighestsort is set.
        if (AppController.isHighestsort) {
            // For Descending order
            Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
                @Override
                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                    return (o2.getValue()).compareTo(o1.getValue());
                }
            });
        } else {
            // For Ascending order
            Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
                @Override
                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                    return (o1.getValue()).compareTo(o2.getValue());
                }
            });
        }

        Log.e("LIST", list.toString());

// Adding sorted value to ArrayList

        for (Map.Entry<String, Double> entry : list) {
            keyList.add(entry.getKey());
        }

    }

    /**
     * Adds value to the list for key, creating the list on first use. valuePairMap and groupAmounts keep
     * only the latest value for the key. totlAmnt must parse as a double.
     */
    public void addToMap(HashMap<String, List<String>> listMap, String key, String value, HashMap<String, String> valuePairMap, String totlAmnt, HashMap<String, Double> groupAmounts) {
        if (!listMap.containsKey(key))
            listMap.put(key, new ArrayList<String>());
        listMap.get(key).add(value);
        valuePairMap.put(key, value);
        // parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
        // null. TOTAL_AMOUNT from getConnectedFlights is always Locale.US text with two decimals.
        groupAmounts.put(key, Double.parseDouble(totlAmnt));
    }


    // Consecutive legs sharing a FlightIndex are merged into one connected flight entry
    public void getConnectedFlights(ArrayList<HashMap<String, String>> FlightDetails, ArrayList<HashMap<String, String>> FareDetails) {

        // A fresh list is made on each call, so a rebuild never mixes in entries from an earlier
        // build.
        availableFlightOneWayDetailsList = new ArrayList<>();

        // An empty FlightDetails leaves the list empty.
        if (FlightDetails.isEmpty()) {
            return;
        }
        // Each leg is copied before fields are added, so the maps in the source list stay
        // unchanged.
        HashMap<String, String> startData = new HashMap<>(FlightDetails.get(0));

        String totalAmt3;
        float startTotalAmount;
        float startDiscount;
        float finalTotal3;
        // TOTAL_AMOUNT is service charge + total + agency charge. It is formatted with Locale.US
        // so the decimal mark is '.' and parseFloat reads it back under any device locale.
        // Example: 10 + 1000 + 50 gives "1060.00".
        totalAmt3 = String.format(Locale.US, "%.2f", (Float.parseFloat(Utils.getServiceCharge(startData.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) + (Float.parseFloat(Utils.getTotal(startData.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getAgencyCharge(startData.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)))));
        startTotalAmount = Float.parseFloat(totalAmt3);
        startDiscount = Float.parseFloat(Utils.getDiscount(startData.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));
        // NET_AMOUNT_NEW takes off the agency charge (looked up in FareDetails) and the discount,
        // then adds service tax and getServiceCharge_new. Continuing the example with discount 20,
        // tax 5 and new charge 3: 1060 - (50 + 20) + 5 + 3 = 998.0.
        finalTotal3 = startTotalAmount - ((Float.parseFloat(Utils.getAgencyCharge(startData.get(LIBConstants.FlightIndex), FareDetails, AppControllerLIB.availableFlightFareRefDetailsList)) + startDiscount)) + Float.parseFloat(Utils.getServiceTax(startData.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getServiceCharge_new(startData.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));
        startData.put(LIBConstants.TOTAL_AMOUNT, totalAmt3);
        startData.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(finalTotal3));
        // A single-leg entry's journey time is its own FlightTime.
        startData.put(LIBConstants.TotalFlightTime_Test, startData.get(LIBConstants.FlightTime));

        availableFlightOneWayDetailsList.add(startData);
        // Counts the legs merged into the current entry after its first leg, and is written as
        // Stops.
        int count = 0;

        for (int i = 1; i < FlightDetails.size(); i++) {

            HashMap<String, String> map = new HashMap<>(FlightDetails.get(i));
            // Only the last entry is compared, so legs merge only while rows with the same
            // FlightIndex sit next to each other. The same index appearing again after a different
            // one starts a separate entry.
            HashMap<String, String> lastFlight = availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1);
            if (map.get(LIBConstants.FlightIndex).equalsIgnoreCase(lastFlight.get(LIBConstants.FlightIndex))) {
                count++;
                String totalAmt2;
                float totalAmount;
                float discount;
                float finalTotal2;
                // The amounts are recomputed from this leg's FlightIndex, which matches the
                // entry's, and replace the entry's stored values.
                totalAmt2 = String.format(Locale.US, "%.2f", (Float.parseFloat(Utils.getServiceCharge(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) + (Float.parseFloat(Utils.getTotal(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getAgencyCharge(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)))));
                totalAmount = Float.parseFloat(totalAmt2);
                discount = Float.parseFloat(Utils.getDiscount(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));
                finalTotal2 = totalAmount - ((Float.parseFloat(Utils.getAgencyCharge(map.get(LIBConstants.FlightIndex), FareDetails, AppControllerLIB.availableFlightFareRefDetailsList)) + discount)) + Float.parseFloat(Utils.getServiceTax(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getServiceCharge_new(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));

                int totalFlightTime2;

                // If the entry already has a TotalFlightTime_Test value, this leg's FlightTime is
                // added to it. Otherwise the previous leg's FlightTime is added first, so legs of 60
                // and 90 give 150. Both values must be integer text, or parseInt throws
                // NumberFormatException.
                if (lastFlight.get(LIBConstants.TotalFlightTime_Test) != null) {
                    totalFlightTime2 = Integer.parseInt(lastFlight.get(LIBConstants.TotalFlightTime_Test).trim());
                } else {
                    totalFlightTime2 = Integer.parseInt(lastFlight.get(LIBConstants.FlightTime).trim());
                }
                totalFlightTime2 += Integer.parseInt(map.get(LIBConstants.FlightTime).trim());

                // The merged entry keeps its first leg's departure fields but takes the last leg's
                // destination, arrival date and arrival time, so it spans the whole journey.
                // Example: three legs with one FlightIndex give Stops "2".
                lastFlight.put(LIBConstants.TOTAL_AMOUNT, totalAmt2);
                lastFlight.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(finalTotal2));
                lastFlight.put(LIBConstants.TotalFlightTime_Test, totalFlightTime2 + "");
                lastFlight.put(LIBConstants.ToAirportCode, map.get(LIBConstants.ToAirportCode));
                lastFlight.put(LIBConstants.Stops, String.valueOf(count));
                lastFlight.put(LIBConstants.ArrDate, map.get(LIBConstants.ArrDate));
                lastFlight.put(LIBConstants.ArrTime, map.get(LIBConstants.ArrTime));
            } else {

                // A new FlightIndex starts a new entry, so the stop count starts over.
                count = 0;
                String totalAmt1;
                float totalAmount;
                float discount;
                float finalTotal1;

                totalAmt1 = String.format(Locale.US, "%.2f", (Float.parseFloat(Utils.getServiceCharge(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) + (Float.parseFloat(Utils.getTotal(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getAgencyCharge(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList)))));
                totalAmount = Float.parseFloat(totalAmt1);
                discount = Float.parseFloat(Utils.getDiscount(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));
                finalTotal1 = totalAmount - ((Float.parseFloat(Utils.getAgencyCharge(map.get(LIBConstants.FlightIndex), FareDetails, AppControllerLIB.availableFlightFareRefDetailsList)) + discount)) + Float.parseFloat(Utils.getServiceTax(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getServiceCharge_new(map.get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));

                map.put(LIBConstants.TOTAL_AMOUNT, totalAmt1);
                map.put(LIBConstants.NET_AMOUNT_NEW, String.valueOf(finalTotal1));
                map.put(LIBConstants.TotalFlightTime_Test, map.get(LIBConstants.FlightTime));
                availableFlightOneWayDetailsList.add(map);
            }
        }
    }

    /**
     * A selectedSortBy that matches no case leaves the order as it is, but the list is still
     * redrawn.
     */
    private void applySortBy(int selectedSortBy) {
        switch (selectedSortBy) {
            // The two price sorts rebuild the groups from the current, possibly filtered, list and
            // set a new adapter. The other sorts reorder the current keyList in place.
            case LIBConstants.LOWEST_PRICE:
                lowestPriceSort();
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
                ascendingAirlines();
                break;
            case LIBConstants.DESCENDING_AIRLINE:
                descendingAirlines();
                break;
        }
        // Redraws the visible rows after keyList has been reordered in place.
        expandableListView.invalidateViews();

    }

    private void lowestPriceSort() {
        // The flag is set before rebuilding because getCompressedList reads it to choose the price
        // order.
        AppController.isHighestsort = false;

        // All three collections are cleared because getCompressedList only appends to them.
        keyList.clear();
        valueList.clear();
        groupAmounts.clear();

        // Builds from availableFlightDetailsList, so an applied filter still holds.
        getCompressedList(availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList);
        adapterTest = new AvailableFlightOnewayFareClubAdapter(TestonewayResults.this, keyList, valueList, tvTotalAmount, tvTotalTripStrikeAmount, btnBook);
        expandableListView.setAdapter(adapterTest);
    }

    private void highestPriceSort() {
        // Works like lowestPriceSort, but with the flag set, so groups come out highest amount
        // first.
        AppController.isHighestsort = true;

        keyList.clear();
        valueList.clear();
        groupAmounts.clear();

        getCompressedList(availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList);
        adapterTest = new AvailableFlightOnewayFareClubAdapter(TestonewayResults.this, keyList, valueList, tvTotalAmount, tvTotalTripStrikeAmount, btnBook);
        expandableListView.setAdapter(adapterTest);

    }

    private void durationLongestFirst() {
        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Example: durations 150 and 90 put the 150 group first.
                return getGroupDuration(o2) - getGroupDuration(o1);
            }
        });
    }

    private void durationShortestFirst() {
        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // A group whose text carries no duration counts as 0 and so comes first.
                return getGroupDuration(o1) - getGroupDuration(o2);
            }
        });
    }

    /**
     * The group's journey minutes, the TotalFlightTimeTest its header shows, read from the text of
     * its first fare.
     */
    private int getGroupDuration(String key) {
        // Matches the key followed by "=" and digits in the text that HashMap.toString() produced,
        // so "...=150, ..." gives 150. Each key in keyList has a list with at least one entry,
        // because addToMap creates a list only while adding to it.
        Matcher matcher = Pattern.compile(LIBConstants.TotalFlightTime_Test + "=(\\d+)").matcher(valueList.get(key).get(0));
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    private void arrivalSortLatestTimeFirst() {

        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Field 2 of the group key is the arrival time. It is compared as text ignoring
                // case, so times order correctly only when all are written with the same width,
                // for example zero-padded.
                return o2.split("_")[2].compareToIgnoreCase(o1.split("_")[2]);
            }
        });

    }

    private void arrivalSortEarliestTimeFirst() {

        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Same arrival field, in ascending text order.
                return o1.split("_")[2].compareToIgnoreCase(o2.split("_")[2]);
            }
        });

    }

    private void departureSortLatestTimeFirst() {

        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Field 1 of the group key is the departure time, compared as text in descending
                // order.
                return o2.split("_")[1].compareToIgnoreCase(o1.split("_")[1]);
            }
        });

    }

    private void departureSortEarliestTimeFirst() {

        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Same departure field, in ascending text order.
                return o1.split("_")[1].compareToIgnoreCase(o2.split("_")[1]);
            }
        });

    }

    private void descendingAirlines() {

        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Field 0 is the airline code. Any key field that contains "_" would shift all
                // these positions.
                return o2.split("_")[0].compareToIgnoreCase(o1.split("_")[0]);
            }
        });

    }

    private void ascendingAirlines() {

        Collections.sort(keyList, new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                // Same airline field, in ascending order ignoring case.
                return o1.split("_")[0].compareToIgnoreCase(o2.split("_")[0]);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILTER_CODE:
                if (resultCode == RESULT_OK) {
                    // data is read without a null check, so the filter screen must return an
                    // intent along with RESULT_OK.
                    if (data.getBooleanExtra(LIBConstants.IsFilterApplied, false)) {

                        keyList.clear();
                        valueList.clear();
                        groupAmounts.clear();

                        // Later price sorts rebuild from this filtered list.
                        availableFlightDetailsList = FilterOneWayTrip.getInstance().filteredFlightDetailsList;
                        // The groups come out in price order according to
                        // AppController.isHighestsort. A time, duration or airline sort chosen
                        // earlier is not reapplied by this path.
                        getCompressedList(availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList);
                        adapterTest = new AvailableFlightOnewayFareClubAdapter(TestonewayResults.this, keyList, valueList, tvTotalAmount, tvTotalTripStrikeAmount, btnBook);
                        expandableListView.setAdapter(adapterTest);
                    }
                }
                break;
            case SORT_BY_CODE:
                if (resultCode == RESULT_OK) {
                    // Stored so the next visit to the sort screen starts from this choice.
                    selectedSortBy = data.getExtras().getInt(LIBConstants.SELECTED_SORT_BY);
                    applySortBy(selectedSortBy);
                }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_home_oneway, menu);
        // The first menu item's icon shows the current Utils.isDisplayAgentPrice value. The flag
        // is static, so it carries over from earlier screens.
        if (Utils.isDisplayAgentPrice)
            menu.getItem(0).setIcon(R.drawable.ic_help_black_24dp);
        else menu.getItem(0).setIcon(R.drawable.icon_question_mark);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        switch (item.getItemId()) {
            case R.id.action_display:
                // Toggles the flag and the item's icon together, then redraws the rows.
                if (Utils.isDisplayAgentPrice) {
                    item.setIcon(R.drawable.icon_question_mark);
                    Utils.isDisplayAgentPrice = false;
                    expandableListView.invalidateViews();
                } else {
                    item.setIcon(R.drawable.ic_help_black_24dp);
                    Utils.isDisplayAgentPrice = true;
                    expandableListView.invalidateViews();
                }
                break;
            case R.id.action_share:

                // Share mode toggles the adapter's static isDisplayCheckBox and the send panel
                // together. Turning it off also unchecks check-all.
                if (AvailableFlightOnewayFareClubAdapter.isDisplayCheckBox) {

                    AvailableFlightOnewayFareClubAdapter.isDisplayCheckBox = false;
                    cvSendShare.setVisibility(View.GONE);
                    cbSendShareCheckAll.setChecked(false);

                } else {

                    AvailableFlightOnewayFareClubAdapter.isDisplayCheckBox = true;
                    cvSendShare.setVisibility(View.VISIBLE);
                }

                expandableListView.invalidateViews();
                break;

            default:
                // Any other item, including home-as-up, goes to the base class, and its result is
                // returned.
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }
}
