/*
 * onCreate merges each leg's flight, fare and fare-ref lists from AppControllerLIB into one row
 * list per leg, sorts both by the current keys, wraps them in two adapters and fills the headers
 * from the FlightSearch screen. A click in either list changes that adapter's selection and
 * recomputes both totals; Book copies the two selections into the AppControllerLIB selected lists
 * and opens ReviewFlightDetails. The filter and sort screens answer through onActivityResult,
 * which replaces or re-sorts the lists. Besides the static lists, the screen depends on the
 * FlightSearch instance and on Utils.isBookingCompleted.
 */
package com.zalmenex.richaworldtravels.Activity.SearchResults;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.Filter.FilterRoundWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.SortByRoundWay;
import com.zalmenex.richaworldtravels.Activity.ReviewFlightDetails;
import com.zalmenex.richaworldtravels.Adapter.AvailableFlightNormalRoundWaySearchResultAdapter;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Results of a normal domestic round trip (two searches): the onward flights (AppControllerLIB
 * availableFlight* lists) and the return flights (availableFlightReturn* lists) side by side. One
 * flight is selected in each list (the cheapest at first); the bar below shows the sum of both and
 * Book hands the pair to ReviewFlightDetails. Filter through FilterRoundWayTrip, sort through
 * SortByRoundWay.
 */
public class AvailableFlightNormalRoundWayResult extends AppCompatActivity {

    Toolbar toolbar;
    ListView lvOnwards, lvReturn;
    TextView tvOnwardsHeader, tvReturnHeader, tvGrandTotal, tvNetTotal;
    LinearLayout llFilter, llSortBy;
    Button btnBook;
    AvailableFlightNormalRoundWaySearchResultAdapter onwardsAdapter, returnAdapter;
    /**
     * The rows shown, one merged itinerary per entry; a filter result replaces them.
     */
    public ArrayList<HashMap<String, String>> onwardsFlightDetailsList, returnFlightDetailsList;
    /**
     * Sort keys per leg, 0 at start; passed to sortFlights and sent to SortByRoundWay, which
     * returns new ones.
     */
    int selectedOnwardsSortBy = 0, selectedReturnSortBy = 0;
    /**
     * Request codes telling apart the filter and sort results in onActivityResult.
     */
    final int FILTER_CODE = 1, SORT_BY_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_flight_normal_round_way_result);

        setWidgetReferences();
        // setTitleBar reads getSupportActionBar, so the toolbar is installed first; the toolbar
        // field itself comes from setWidgetReferences above.
        setSupportActionBar(toolbar);
        setTitleBar();

        onwardsFlightDetailsList = AvailableFlightOnewaySearchResult.getCompressedList(AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        returnFlightDetailsList = AvailableFlightOnewaySearchResult.getCompressedList(AppControllerLIB.availableFlightReturnDetailsList, AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList);
        // Sorted before the adapters are made, so the first drawing is already in order.
        AvailableFlightOnewaySearchResult.sortFlights(onwardsFlightDetailsList, selectedOnwardsSortBy);
        AvailableFlightOnewaySearchResult.sortFlights(returnFlightDetailsList, selectedReturnSortBy);
        // setAdapters computes the totals at once, so the total views and both lists must be ready
        // by now.
        setAdapters();
        // Headers come from the airport codes and dates still shown on the FlightSearch instance.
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
     * Each adapter looks its rows' discount, tax, TDS and service charge up in its own leg's
     * fare-ref list.
     */
    private void setAdapters() {
        // true marks the onward adapter, false the return one; both get the total views.
        returnAdapter = new AvailableFlightNormalRoundWaySearchResultAdapter(this, returnFlightDetailsList, false, tvGrandTotal, tvNetTotal);
        onwardsAdapter = new AvailableFlightNormalRoundWaySearchResultAdapter(this, onwardsFlightDetailsList, true, tvGrandTotal, tvNetTotal);
        lvReturn.setAdapter(returnAdapter);
        lvOnwards.setAdapter(onwardsAdapter);
        // Needs both adapters, so it runs only after each has been created.
        setTotal();
    }

    /**
     * Grand total = gross of both selected flights (total + agency charge + service charge, as
     * the rows show it); net = total - discount + TDS + service tax + service charge. Each leg is
     * looked up in its own fare lists.
     */
    private void setTotal() {
        float[] onwards = getAmounts(onwardsAdapter, AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        float[] returns = getAmounts(returnAdapter, AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList);
        // Onward gross 5150 and return gross 4200 show as the rs string, a space and 9350.00; the
        // number follows the default locale's format.
        tvGrandTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", onwards[0] + returns[0]));
        tvNetTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", onwards[1] + returns[1]));
    }

    private float[] getAmounts(AvailableFlightNormalRoundWaySearchResultAdapter adapter, ArrayList<HashMap<String, String>> fareDetails, ArrayList<HashMap<String, String>> fareRefDetails) {
        // The selection is held as a FlightIndex value, not a list position.
        String flightIndex = adapter.getSelectedFlightFareIndex();
        float total = 0;
        // Finds the row carrying that FlightIndex; if none does, total stays 0, and if several do,
        // the last one counts.
        for (int i = 0; i < adapter.flightDetails.size(); i++) {
            if (flightIndex.equalsIgnoreCase(adapter.flightDetails.get(i).get(LIBConstants.FlightIndex)))
                total = Float.parseFloat(adapter.flightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT));
        }
        // Without a fare ref there are no charges to add, so gross and net both equal the bare
        // total.
        HashMap<String, String> fareRef = AvailableFlightOnewaySearchResult.getFareRef(flightIndex, fareRefDetails);
        if (fareRef == null)
            return new float[]{total, total};
        float serviceCharge = Float.parseFloat(fareRef.get(LIBConstants.ServiceCharge));
        // With total 5000, agency charge 100 and service charge 50, gross is 5150; with discount
        // 200, TDS 20 and service tax 30, net is 5000 - 200 + 20 + 30 + 50 = 4900.
        float gross = total + Float.parseFloat(Utils.getAgencyCharge(flightIndex, fareDetails, fareRefDetails)) + serviceCharge;
        float net = total - Float.parseFloat(fareRef.get(LIBConstants.TotalFlightCommissionAmount)) + Float.parseFloat(fareRef.get(LIBConstants.TDSAmount))
                + Float.parseFloat(fareRef.get(LIBConstants.ServiceTax)) + serviceCharge;
        // setTotal adds index 0 of both legs for the grand total and index 1 for the net total.
        return new float[]{gross, net};
    }

    /**
     * Fills the selection lists ReviewFlightDetails reads: onward legs then return legs (the
     * return rows carry tripType "2"), their fare rows (onward, return: ReviewFlightDetails sums
     * the first two) and fare-ref rows.
     */
    private void getSelectedFlightDetails() {
        // New lists on every Book press, so a second press after changing the selection does not
        // keep the earlier flights.
        AppControllerLIB.selectedFlightDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightFareDetailsList = new ArrayList<>();
        AppControllerLIB.selectedFlightFareRefDetailsList = new ArrayList<>();
        // The onward leg is added first so its rows come before the return rows; its returned fare
        // ref is not needed here.
        AvailableFlightOnewaySearchResult.addSelectedFlight(onwardsAdapter.getSelectedFlightFareIndex(), AppControllerLIB.availableFlightDetailsList, AppControllerLIB.availableFlightFareDetailsList, AppControllerLIB.availableFlightFareRefDetailsList);
        HashMap<String, String> returnFareRef = AvailableFlightOnewaySearchResult.addSelectedFlight(returnAdapter.getSelectedFlightFareIndex(), AppControllerLIB.availableFlightReturnDetailsList, AppControllerLIB.availableFlightReturnFareDetailsList, AppControllerLIB.availableFlightReturnFareRefDetailsList);
        // ReviewFlightDetails.getTrackNumber looks the return leg's FlightIndex up in the onward
        // fare-ref list, so the chosen return fare ref is added there (a repeat is harmless: the
        // first match wins).
        if (returnFareRef != null)
            AppControllerLIB.availableFlightFareRefDetailsList.add(returnFareRef);
        Utils.LOGE("TAG", "Selected Flight Details " + AppControllerLIB.selectedFlightDetailsList.size());
    }

    private void initData() {
        FlightSearch flightSearch = FlightSearch.getInstance();
        // Onward header: from code - to code, then the departure date on a second line; the return
        // header swaps the codes and uses the round-trip date.
        tvOnwardsHeader.setText(flightSearch.tvFromAirportCode.getText().toString() + " - " + flightSearch.tvToAirportCode.getText().toString() + "\n" + flightSearch.tvDepartureDate.getText().toString());
        tvReturnHeader.setText(flightSearch.tvToAirportCode.getText().toString() + " - " + flightSearch.tvFromAirportCode.getText().toString() + "\n" + flightSearch.tvRoundTripDate.getText().toString());
        // totalPassenger 3 shows as "3 Passenger".
        getSupportActionBar().setSubtitle(flightSearch.totalPassenger + " Passenger");
    }

    private void setWidgetReferences() {
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        lvOnwards = (ListView) findViewById(R.id.lvAvailableFlightRoundWayResultOnwards);
        lvReturn = (ListView) findViewById(R.id.lvAvailableFlightRoundWayResultReturn);
        tvOnwardsHeader = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultOnwardsHeader);
        tvReturnHeader = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultReturnHeader);
        tvGrandTotal = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultGrandTotal);
        tvNetTotal = (TextView) findViewById(R.id.tvAvailableFlightRoundWayResultNetTotal);
        llFilter = (LinearLayout) findViewById(R.id.llAvailableFlightRoundWayResultFilter);
        llSortBy = (LinearLayout) findViewById(R.id.llAvailableFlightRoundWayResultSortBy);
        btnBook = (Button) findViewById(R.id.btnAvailableFlightRoundWayResultBook);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("ROUND TRIP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindWidgetEventHandler() {
        lvOnwards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row clicked in the list as currently shown, possibly sorted or
                // filtered; the totals are recomputed at once so the bar follows the new choice.
                onwardsAdapter.setSelectedFlightFareIndex(position);
                setTotal();
            }
        });

        lvReturn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnAdapter.setSelectedFlightFareIndex(position);
                setTotal();
            }
        });

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected lists must be filled before ReviewFlightDetails starts, since it
                // reads them.
                getSelectedFlightDetails();
                startActivity(new Intent(AvailableFlightNormalRoundWayResult.this, ReviewFlightDetails.class));
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without extras; its answer arrives in onActivityResult under FILTER_CODE.
                startActivityForResult(new Intent(AvailableFlightNormalRoundWayResult.this, FilterRoundWayTrip.class), FILTER_CODE);
            }
        });

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AvailableFlightNormalRoundWayResult.this, SortByRoundWay.class);
                // Both current keys go along so the sort screen can start from them.
                intent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedOnwardsSortBy);
                intent.putExtra(LIBConstants.SELECTED_SORT_BY_RETURN, selectedReturnSortBy);
                startActivityForResult(intent, SORT_BY_CODE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen like Back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILTER_CODE:
                // resultCode is checked first, so a cancelled filter screen, whose data may be
                // null, is skipped before data is read.
                if (resultCode == RESULT_OK && data.getBooleanExtra(LIBConstants.IsFilterApplied, false)) {
                    // The filter screen's entries are merged itineraries with the same keys as
                    // getCompressedList builds; both lists are non-empty when it returns OK.
                    onwardsFlightDetailsList = FilterRoundWayTrip.getInstance().filteredOnwardsFlightDetailsList;
                    returnFlightDetailsList = FilterRoundWayTrip.getInstance().filteredReturnFlightDetailsList;
                    // Filtered lists are sorted by the current keys, so filtering does not undo
                    // the chosen order.
                    AvailableFlightOnewaySearchResult.sortFlights(onwardsFlightDetailsList, selectedOnwardsSortBy);
                    AvailableFlightOnewaySearchResult.sortFlights(returnFlightDetailsList, selectedReturnSortBy);
                    // New adapters over the filtered lists; setAdapters also recomputes both
                    // totals for them.
                    setAdapters();
                }
                break;
            case SORT_BY_CODE:
                if (resultCode == RESULT_OK) {
                    // Read only when RESULT_OK, since a cancelled sort screen brings no extras.
                    selectedOnwardsSortBy = data.getExtras().getInt(LIBConstants.SELECTED_SORT_BY);
                    selectedReturnSortBy = data.getExtras().getInt(LIBConstants.SELECTED_SORT_BY_RETURN);
                    // Totals are not recomputed: re-sorting changes no selection, so both sums
                    // stay the same.
                    AvailableFlightOnewaySearchResult.sortFlights(onwardsFlightDetailsList, selectedOnwardsSortBy);
                    AvailableFlightOnewaySearchResult.sortFlights(returnFlightDetailsList, selectedReturnSortBy);
                    // The selection follows its FlightIndex, so it stays on the same flights.
                    onwardsAdapter.notifyDataSetChanged();
                    returnAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
