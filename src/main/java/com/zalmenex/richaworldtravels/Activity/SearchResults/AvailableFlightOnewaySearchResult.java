/*
 * Builds the result list from the shared AppControllerLIB available-flight lists.
 * getCompressedList merges legs into itineraries, sortFlights orders them by the current sort
 * code, and setAdapter binds them and writes the count. onCreate depends on its order: the layout
 * comes before the view lookups, the toolbar before the action bar title, and the list before the
 * adapter. The filter and sort screens return through onActivityResult, which swaps or reorders
 * onwardsFlightDetailsList and clears the row checks. Row taps, the check-all box and the share
 * panel all act on the adapter's flightDetails and flightCheck lists, and the agent-price flag
 * lives in Utils, so other screens share it.
 */
package com.zalmenex.richaworldtravels.Activity.SearchResults;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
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
import com.zalmenex.richaworldtravels.Activity.Filter.FilterOneWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.SortByOneWay;
import com.zalmenex.richaworldtravels.Activity.ReviewFlightDetails;
import com.zalmenex.richaworldtravels.Adapter.AvailableFlightOnewaySearchResultAdapter;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Results of an international one-way search: one row per itinerary (legs sharing a FlightIndex
 * are merged), with filter (FilterOneWayTrip), sort (SortByOneWay), agent-price display and
 * sharing of the checked flights. Tapping a row fills the AppControllerLIB selection lists and
 * opens ReviewFlightDetails.
 */
public class AvailableFlightOnewaySearchResult extends AppCompatActivity {

    Toolbar toolbar;
    ListView lvOneWaySearchResultList;
    LinearLayout llFilter, llSortBy, llSendShare;
    TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode, tvJourneyDate, tvClassPassengerCount, tvFlightCount;
    CardView cvSendShare;
    CheckBox cbSendShareCheckAll;
    /**
     * Owns the rows as shown, the flightCheck flags that run parallel to them and the
     * isDisplayCheckBox share-mode flag, and the listeners read these fields directly. setAdapter
     * replaces this adapter, so any flags held by the old one are dropped.
     */
    AvailableFlightOnewaySearchResultAdapter availableFlightOnewaySearchResultAdapter;
    /**
     * One merged entry per itinerary, as shown; replaced by the filter screen's list after a
     * filter.
     */
    public ArrayList<HashMap<String, String>> onwardsFlightDetailsList;
    /**
     * Itinerary count before any filter, shown as the N in "x of N Results". It is set once in
     * onCreate and never changed.
     */
    int totalFlightCount = 0;
    /**
     * Current sort code (see sortFlights), starting at 0. It is sent to SortByOneWay and applied
     * again after each filter.
     */
    int selectedSortBy = 0;
    /**
     * Request codes telling apart the filter and sort results in onActivityResult.
     */
    final int FILTER_CODE = 1, SORT_BY_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setWidgetReferences, because findViewById searches it.
        setContentView(R.layout.activity_available_flight_oneway_search_result);

        setWidgetReferences();
        // Needs the toolbar found just above, and setTitleBar then works on the action bar that
        // this call installs.
        setSupportActionBar(toolbar);
        setTitleBar();

        // Merged from the full, unfiltered lists, so each itinerary appears once with its
        // TotalAmount and total flight time.
        onwardsFlightDetailsList = getCompressedList(AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        totalFlightCount = onwardsFlightDetailsList.size();
        // Lowest price first, as SortByOneWay's default choice.
        sortFlights(onwardsFlightDetailsList, selectedSortBy);
        // Must follow the list and the count above, because it builds the adapter from the list
        // and writes "count of totalFlightCount".
        setAdapter();
        initData();
        bindWidgetEventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A booking finished further along the flow closes this screen.
        if (Utils.isBookingCompleted) {
            finish();
        }
    }

    /**
     * Merges consecutive rows sharing a FlightIndex into one entry (copies; the source maps are
     * not changed). The entry keeps the first leg's departure, takes the last leg's arrival, and
     * gets Stops = number of extra legs, TotalFlightTimeTest = sum of the legs' FlightTime and
     * TotalAmount = Utils.getTotal of its FlightIndex. These are the keys the result adapters and
     * the filter screens use.
     */
    public static ArrayList<HashMap<String, String>> getCompressedList(ArrayList<HashMap<String, String>> flightDetails, ArrayList<HashMap<String, String>> fareDetails, ArrayList<HashMap<String, String>> fareRefDetails) {
        ArrayList<HashMap<String, String>> compressedList = new ArrayList<>();
        // Extra legs seen so far for the entry being built. It goes back to 0 whenever a new
        // FlightIndex starts an entry.
        int stops = 0;
        for (int i = 0; i < flightDetails.size(); i++) {
            HashMap<String, String> flight = flightDetails.get(i);
            // Only the last entry is compared, so the legs of one itinerary must be next to each
            // other in the source. A FlightIndex that comes back after a different one starts a
            // second entry.
            HashMap<String, String> lastFlight = compressedList.isEmpty() ? null : compressedList.get(compressedList.size() - 1);
            // The flight's FlightIndex must be present, or equalsIgnoreCase is called on null.
            // Matching ignores case.
            if (lastFlight != null && flight.get(LIBConstants.FlightIndex).equalsIgnoreCase(lastFlight.get(LIBConstants.FlightIndex))) {
                stops++;
                // Running duration: legs with FlightTime "120" and " 95" give "120" and then
                // "215". Text that is not an integer throws NumberFormatException.
                lastFlight.put(LIBConstants.TotalFlightTime_Test, String.valueOf(Integer.parseInt(lastFlight.get(LIBConstants.TotalFlightTime_Test).trim()) + Integer.parseInt(flight.get(LIBConstants.FlightTime).trim())));
                lastFlight.put(LIBConstants.ToAirportCode, flight.get(LIBConstants.ToAirportCode));
                lastFlight.put(LIBConstants.ArrDate, flight.get(LIBConstants.ArrDate));
                lastFlight.put(LIBConstants.ArrTime, flight.get(LIBConstants.ArrTime));
                // Stops is written only when a leg merges, so a single-leg entry keeps whatever
                // Stops value was copied from its leg.
                lastFlight.put(LIBConstants.Stops, String.valueOf(stops));
            } else {
                stops = 0;
                // A copy, so the merges above never change the source maps that addSelectedFlight
                // and the share text read later.
                HashMap<String, String> map = new HashMap<>(flight);
                // The total is worked out once, from the first leg's FlightIndex, which every
                // merged leg shares.
                map.put(LIBConstants.TOTAL_AMOUNT, Utils.getTotal(flight.get(LIBConstants.FlightIndex), fareDetails, fareRefDetails));
                // Seeds the duration with the first leg's FlightTime as text. It is parsed only
                // when a second leg is added or when the list is sorted.
                map.put(LIBConstants.TotalFlightTime_Test, flight.get(LIBConstants.FlightTime));
                compressedList.add(map);
            }
        }
        return compressedList;
    }

    /**
     * Sorts in place by a SortByOneWay / SortByRoundWay code: 0/1 price lowest/highest, 2/3
     * departure earliest/latest, 4/5 arrival earliest/latest, 6/7 duration shortest/longest, 8/9
     * airline ascending/descending. Other codes leave the order as it is.
     */
    public static void sortFlights(ArrayList<HashMap<String, String>> flights, int sortBy) {
        // Codes outside 0..9 return here, before they could index past the five-key table below.
        if (sortBy < 0 || sortBy > 9)
            return;
        // Two codes share each key, and sortBy / 2 picks it: 5 gives index 2, ArrTime, and 7 gives
        // index 3, TotalFlightTime_Test.
        final String key = new String[]{LIBConstants.TOTAL_AMOUNT, LIBConstants.DepTime, LIBConstants.ArrTime, LIBConstants.TotalFlightTime_Test, LIBConstants.AirlineCode}[sortBy / 2];
        // Price and duration compare as numbers, because as text "215" would sort before "95".
        final boolean isNumeric = sortBy < 2 || sortBy == 6 || sortBy == 7;
        // Even codes sort ascending and odd codes flip the sign to sort descending. Code 1 gives
        // order -1, so the highest price comes first.
        final int order = sortBy % 2 == 0 ? 1 : -1;
        // Collections.sort is stable, so rows with equal keys keep their earlier relative order.
        // The list passed in is reordered in place.
        Collections.sort(flights, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                // Times are HH:mm, so they compare correctly as text. Arrivals compare their
                // dates first, so a next-day arrival comes after a same-day one.
                if (isNumeric)
                    return order * Float.compare(Float.parseFloat(lhs.get(key).trim()), Float.parseFloat(rhs.get(key).trim()));
                if (key.equals(LIBConstants.ArrTime))
                    return order * arrival(lhs).compareTo(arrival(rhs));
                // DepTime and AirlineCode compare as text, ignoring case.
                return order * lhs.get(key).compareToIgnoreCase(rhs.get(key));
            }
        });
    }

    /** Arrival as sortable text: ArrDate (dd/MM/yyyy) read as yyyyMMdd, then ArrTime. */
    static String arrival(HashMap<String, String> flight) {
        String date = flight.get(LIBConstants.ArrDate);
        // Reorders a dd/MM/yyyy date by position: the text from index 6 onward, then indexes 3–4,
        // then 0–1, with ArrTime added at the end. For well-formed dates, a later date therefore
        // sorts higher. A date shorter than six characters throws StringIndexOutOfBoundsException.
        return date.substring(6) + date.substring(3, 5) + date.substring(0, 2) + flight.get(LIBConstants.ArrTime);
    }

    /**
     * First fare-ref row with this FlightIndex, or null.
     */
    public static HashMap<String, String> getFareRef(String flightIndex, ArrayList<HashMap<String, String>> fareRefDetails) {
        // Linear scan where the first match wins. flightIndex must not be null, and matching
        // ignores case.
        for (int i = 0; i < fareRefDetails.size(); i++) {
            if (flightIndex.equalsIgnoreCase(fareRefDetails.get(i).get(LIBConstants.FlightIndex)))
                return fareRefDetails.get(i);
        }
        return null;
    }

    /**
     * Appends copies of one itinerary to the selection lists ReviewFlightDetails reads: every leg
     * with this FlightIndex to selectedFlightDetailsList, its first fare-ref row to
     * selectedFlightFareRefDetailsList, and the fare row whose FlightFareIndex is that row's
     * FareIndex to selectedFlightFareDetailsList. The caller creates the three lists first.
     *
     * @return the itinerary's fare-ref row (from fareRefDetails), or null when it has none
     */
    public static HashMap<String, String> addSelectedFlight(String flightIndex, ArrayList<HashMap<String, String>> flightDetails, ArrayList<HashMap<String, String>> fareDetails, ArrayList<HashMap<String, String>> fareRefDetails) {
        // Every matching leg is added in source order, whether or not the legs sit next to each
        // other.
        for (int i = 0; i < flightDetails.size(); i++) {
            if (flightIndex.equalsIgnoreCase(flightDetails.get(i).get(LIBConstants.FlightIndex)))
                AppControllerLIB.selectedFlightDetailsList.add(new HashMap<>(flightDetails.get(i)));
        }
        HashMap<String, String> fareRef = getFareRef(flightIndex, fareRefDetails);
        // Without a fare-ref row, only the legs are added and null is returned.
        if (fareRef != null) {
            AppControllerLIB.selectedFlightFareRefDetailsList.add(new HashMap<>(fareRef));
            for (int i = 0; i < fareDetails.size(); i++) {
                // Only the first fare row with a matching FlightFareIndex is copied, because the
                // break stops the scan there.
                if (fareRef.get(LIBConstants.FareIndex).equalsIgnoreCase(fareDetails.get(i).get(LIBConstants.FlightFareIndex))) {
                    AppControllerLIB.selectedFlightFareDetailsList.add(new HashMap<>(fareDetails.get(i)));
                    break;
                }
            }
        }
        return fareRef;
    }

    /**
     * Fresh lists replace the shared ones first, so a row tapped earlier leaves none of its legs
     * or fares in the selection.
     */
    private void getSelectedFlightDetails(String flightIndex) {
        AppControllerLIB.selectedFlightDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightFareDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightFareRefDetailsList = new ArrayList<>();
        addSelectedFlight(flightIndex, AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        Utils.LOGE("TAG", "Selected Flight Details " + AppControllerLIB.selectedFlightDetailsList.size());
    }

    private void setAdapter() {
        // A new adapter is built on every call, over onwardsFlightDetailsList as it stands, so any
        // checks on the previous adapter are gone.
        availableFlightOnewaySearchResultAdapter = new AvailableFlightOnewaySearchResultAdapter(AvailableFlightOnewaySearchResult.this, onwardsFlightDetailsList);
        lvOneWaySearchResultList.setAdapter(availableFlightOnewaySearchResultAdapter);
        // For example, 12 rows left after a filter out of 40 gives "12 of 40 Results ".
        tvFlightCount.setText(availableFlightOnewaySearchResultAdapter.getCount() + " of " + totalFlightCount + " Results ");
    }

    private void initData() {
        // The code views show the stored fromAirportName and toAirportName preferences, or
        // "Select" when none is stored.
        tvFromAirportCode.setText(PreferencesUtils.getStringPreference(AvailableFlightOnewaySearchResult.this, LIBConstants.fromAirportName, "Select"));
        tvToAirportCode.setText(PreferencesUtils.getStringPreference(AvailableFlightOnewaySearchResult.this, LIBConstants.toAirportName, "Select"));
        // Copies text from the views of the FlightSearch instance, so that instance must exist
        // when this screen starts.
        tvToAirportName.setText(FlightSearch.getInstance().tvToAirportName.getText().toString());
        tvFromAirportName.setText(FlightSearch.getInstance().tvFromAirportName.getText().toString());
        tvJourneyDate.setText(FlightSearch.getInstance().tvDepartureDate.getText().toString());
        // totalPassenger is written as it is, so 3 gives "3 Passenger".
        tvClassPassengerCount.setText((FlightSearch.getInstance().totalPassenger) + " Passenger");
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

    private void setTitleBar() {
        getSupportActionBar().setTitle(MassageConstants.ONE_WAY_FLIGHT_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindWidgetEventHandler() {
        // position indexes the adapter's flightDetails, the list currently shown, so it follows
        // filters and sorts.
        lvOneWaySearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSelectedFlightDetails(availableFlightOnewaySearchResultAdapter.flightDetails.get(position).get(LIBConstants.FlightIndex));
                startActivity(new Intent(AvailableFlightOnewaySearchResult.this, ReviewFlightDetails.class));
            }
        });

        // Sets every row's check to the box's state, whether the user or code changed it. The
        // setChecked(false) calls elsewhere also clear every row through this listener when the
        // box was checked.
        cbSendShareCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllFlightCheckUnCheck(isChecked);
            }
        });

        llSendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs at least one checked row.
                if (availableFlightOnewaySearchResultAdapter.flightCheck.contains(true))
                    shareText("Flight Details", "\nOnwards Flights : \n" + getOnwardsTripFlight());
                else
                    Utils.showToast(AvailableFlightOnewaySearchResult.this, "Please select at least one flight");
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the filter screen with no extras. Its result is read in onActivityResult
                // under FILTER_CODE.
                startActivityForResult(new Intent(AvailableFlightOnewaySearchResult.this, FilterOneWayTrip.class), FILTER_CODE);
            }
        });

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AvailableFlightOnewaySearchResult.this, SortByOneWay.class);
                // The current code is passed so the sort screen starts from it.
                intent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedSortBy);
                startActivityForResult(intent, SORT_BY_CODE);
            }
        });
    }

    /**
     * Sets each parallel flag and redraws the list. Check-all, leaving share mode and a new sort
     * order all use it.
     */
    public void setAllFlightCheckUnCheck(Boolean isChecked) {
        for (int i = 0; i < availableFlightOnewaySearchResultAdapter.flightCheck.size(); i++) {
            availableFlightOnewaySearchResultAdapter.flightCheck.set(i, isChecked);
        }
        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
    }

    public void shareText(String subject, String body) {
        // Sends the text with ACTION_SEND through a chooser, so the user picks the app that
        // receives the subject and body.
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(txtIntent, "Share"));
    }

    /**
     * For every checked row: its price, then each leg of the itinerary (all rows of
     * availableFlightDetailsList with its FlightIndex).
     */
    public String getOnwardsTripFlight() {
        String onWardsFlightList = "";
        // flightCheck runs parallel to flightDetails, so index i in one belongs to row i in the
        // other.
        for (int i = 0; i < availableFlightOnewaySearchResultAdapter.flightDetails.size(); i++) {
            if (!availableFlightOnewaySearchResultAdapter.flightCheck.get(i))
                continue;
            HashMap<String, String> flight = availableFlightOnewaySearchResultAdapter.flightDetails.get(i);
            // The price gets two decimals, so "4520.5" becomes "4520.50". TotalAmount must parse
            // as a float.
            onWardsFlightList = onWardsFlightList + "\nPrice : " + getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(flight.get(LIBConstants.TOTAL_AMOUNT))) + " \n";
            // Legs come from the unmerged source list, so a two-leg itinerary prints both legs
            // under one price.
            for (int j = 0; j < AppControllerLIB.availableFlightDetailsList.size(); j++) {
                HashMap<String, String> leg = AppControllerLIB.availableFlightDetailsList.get(j);
                if (flight.get(LIBConstants.FlightIndex).equalsIgnoreCase(leg.get(LIBConstants.FlightIndex)))
                    onWardsFlightList = onWardsFlightList + leg.get(LIBConstants.AIRLINE_CODE) + "-" + leg.get(LIBConstants.FLIGHT_NUMBER).trim() + "  "
                            + leg.get(LIBConstants.FromAirportCode) + " - " + leg.get(LIBConstants.ToAirportCode) + "\n"
                            + leg.get(LIBConstants.DEPARTURE_DATE) + "  " + leg.get(LIBConstants.DEPARTURE_TIME) + " - " + leg.get(LIBConstants.ARRIVAL_TIME) + "  " + leg.get(LIBConstants.ARRIVAL_DATA) + "\n";
            }
        }
        return onWardsFlightList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_home_oneway, menu);
        // Item 0 is action_display; its icon mirrors the shared agent-price flag.
        if (Utils.isDisplayAgentPrice)
            menu.getItem(0).setIcon(R.drawable.ic_help_black_24dp);
        else
            menu.getItem(0).setIcon(R.drawable.icon_question_mark);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true for the items handled here. Any other item goes to the superclass.
        boolean status = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_display:
                // Flips the shared Utils flag and the icon together. The redraw lets the adapter
                // pick up the new flag.
                if (Utils.isDisplayAgentPrice) {
                    item.setIcon(R.drawable.icon_question_mark);
                    Utils.isDisplayAgentPrice = false;
                } else {
                    item.setIcon(R.drawable.ic_help_black_24dp);
                    Utils.isDisplayAgentPrice = true;
                }
                availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
                break;
            case R.id.action_share:
                // Hiding the check boxes also clears every check, so a hidden selection is never
                // shared later.
                if (availableFlightOnewaySearchResultAdapter.isDisplayCheckBox) {
                    availableFlightOnewaySearchResultAdapter.isDisplayCheckBox = false;
                    cvSendShare.setVisibility(View.GONE);
                    cbSendShareCheckAll.setChecked(false);
                    setAllFlightCheckUnCheck(false);
                } else {
                    availableFlightOnewaySearchResultAdapter.isDisplayCheckBox = true;
                    cvSendShare.setVisibility(View.VISIBLE);
                }
                availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILTER_CODE:
                // resultCode is checked first, so a cancel with null data never reaches
                // getBooleanExtra. A cancelled filter, or one without IsFilterApplied, leaves the
                // list, the order and the checks as they were.
                if (resultCode == RESULT_OK && data.getBooleanExtra(LIBConstants.IsFilterApplied, false)) {
                    // The filter screen's entries are merged itineraries with the same keys as
                    // getCompressedList builds. The new adapter leaves share mode, so its panel
                    // is closed too.
                    onwardsFlightDetailsList = FilterOneWayTrip.getInstance().filteredFlightDetailsList;
                    // The current sort code is applied again, so filtering keeps the chosen order.
                    sortFlights(onwardsFlightDetailsList, selectedSortBy);
                    setAdapter();
                    cvSendShare.setVisibility(View.GONE);
                    cbSendShareCheckAll.setChecked(false);
                }
                break;
            case SORT_BY_CODE:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK returned without extras would throw here.
                    selectedSortBy = data.getExtras().getInt(LIBConstants.SELECTED_SORT_BY);
                    sortFlights(onwardsFlightDetailsList, selectedSortBy);
                    // Checks belong to positions, so they are cleared with the new order.
                    setAllFlightCheckUnCheck(false);
                }
                break;
            default:
                break;
        }
    }
}
