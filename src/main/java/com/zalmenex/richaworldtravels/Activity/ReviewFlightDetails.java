/*
 * Shows the flights the user picked for review and asks a remote service to verify them before the
 * next booking screen opens. onCreate builds the views, stores the return legs' total flight time,
 * fills the station names, list and fare data, and then sends the first verification request. The
 * book button and a successful login result can send it again. The reply comes back through the
 * handler under code 1 or 2. The parser replaces code 1 data in the shared verified lists of
 * AppControllerLIB and appends code 2 data to them. After a successful parse,
 * VerifiedFlightDetails opens and this screen closes, unless a domestic round trip still needs its
 * return leg verified.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.lordelia.Search.SearchTritableTASK;
import com.zalmenex.richaworldtravels.Adapter.ReviewFlightDetailsAdapter;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.AirCmnAsyncTaskSearch;
import com.zalmenex.richaworldtravels.Utils.CMNAttributeXMLParser;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.StateProgressBar;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class is used to show the selected flight details and verify them.
 */
public class ReviewFlightDetails extends AppCompatActivity {
    TextView tvFromStationName, tvToStationName,tvTotalAmount, tvAdultBaseFare, tvCustomerBaseFareTotal, tvCustomerTaxTotal, tvCustomerGrandTotal, tvBlockCharges;
    LinearLayout llFlightDetails,llCustomerFare,llAdultBaseFare, llBlockCharges,llAgentFare;
    private RecyclerView recyclerView;
    private ReviewFlightDetailsAdapter mAdapter;
    Button btnBook;
    /**
     * These totals are static, so their values outlive any one instance of this screen and other
     * classes can reach them through the class name.
     */
    public static Float baseFareTotal = 0.0f, taxesAndFeesTotal = 0.0f, netAmount = 0.0f, oldFare = 0.0f, commission = 0.0f, TDS = 0.0f, grandTotal = 0.0f, miscellaneousTax = 0.0f;

    /**
     * This holds the most recent request. parseVerifyFlightDetailsResponse reads the reply through
     * it, so it must be the task whose reply is being handled. Each verifyFlightDetailsCall
     * replaces it.
     */
    AirCmnAsyncTaskSearch airCmnAsyncTask;
    /**
     * getFareDetails fills this. It is either a new one-element list or the very same list object
     * as AppControllerLIB.selectedFlightFareDetailsList, so changes made through one show in the
     * other.
     */
    public static ArrayList<HashMap<String, String>> fareDetails;
    protected StateProgressBar stateprogressbar;

    /**
     * This is the request code that onActivityResult matches for a login result.
     */
    final int LOGIN_CODE = 1;
    /**
     * These are filled from a successful login result and stay empty until then.
     */
    String email = "", mobileNumber = "";
    /**
     * These are message codes. The handler compares msg.what with them, and each
     * verifyFlightDetailsCall passes one to the async task. Code 1 marks the first verification,
     * whose data replaces the shared lists. Code 2 marks the return-leg verification, whose data
     * is appended.
     */
    int verifyFlightDetailsResponse = 1;
    int verifyFlightDetailsNormalReturnResponse = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are looked up first because every later step writes to them.
        // The flight time runs before the adapter gets the same list, so the return leg's
        // TotalFlightTime is already in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_flight_details);
        setWidgetReferences();
        calculateTotalFlightTime();
        setValues();
        setAdapter();
        getFareDetails();
        bindWidgetEventHandler();
        // This starts verification at once, without waiting for the book button. The button only
        // sends the same request again.
        continueButtonClicked();
    }

    /**
     * This sums FlightTime for onward legs and for return legs, then stores the return total on
     * the first return leg as TotalFlightTime. The onward total is only logged. For example, legs
     * 90 ("0~a"), 60 ("0~b"), 120 ("1~a") and 45 ("1~b") give 150 onward and 165 return, and "165"
     * is written into the map at position 2.
     */
    private void calculateTotalFlightTime() {
        int flightTotalTime = 0;
        int layOverTime = 0;

        int returnFlightTotalTime = 0;
        int returnFlightIndex = 0;

        for (int i = 0; i < AppControllerLIB.selectedFlightDetailsList.size(); i++) {

            HashMap<String, String> map = AppControllerLIB.selectedFlightDetailsList.get(i);

            // A leg counts as onward only when its trip type is "1" and its FlightIndex starts
            // with "0~". A missing key throws NullPointerException, and a non-numeric FlightTime
            // throws NumberFormatException.
            if (map.get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("1") && map.get(LIBConstants.FlightIndex).startsWith("0~")) {

                flightTotalTime += Integer.parseInt(map.get(LIBConstants.FlightTime).trim());

                if (map.get(LIBConstants.LAYOVER_TIME)!= null){

                    layOverTime += 0;
                }
            }

            // A leg counts as return when either its trip type is "2" or its index starts with
            // "1~". A trip-type "1" leg whose index starts with neither prefix is not counted in
            // any total.
            if (map.get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2") || map.get(LIBConstants.FlightIndex).startsWith("1~")) {
                returnFlightTotalTime += Integer.parseInt(map.get(LIBConstants.FlightTime).trim());
                if (map.get(LIBConstants.LAYOVER_TIME)!= null){

                    layOverTime += 0;
                }
            }

            // The first return leg's position is kept. Position 0 also means none was found, so a
            // return leg at position 0 gets no TotalFlightTime.
            if (returnFlightIndex == 0 && (map.get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2") || map.get(LIBConstants.FlightIndex).startsWith("1~"))){
                returnFlightIndex = i;
            }
        }

        flightTotalTime += layOverTime;

        if (returnFlightIndex != 0){
            AppControllerLIB.selectedFlightDetailsList.get(returnFlightIndex).put(LIBConstants.TotalFlightTime, "" + returnFlightTotalTime);
        }

        Utils.LOGE("TAG", "Flight Total Time...... "+flightTotalTime+ "Return  "+ returnFlightTotalTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared flag says a booking has completed, coming back to this screen closes it
        // instead of showing the review again.
        if (Utils.isBookingCompleted){

            finish();
        }
    }

    /**
     * This method is used to get the track number.
     *
     * @return - returns the track number
     */
    public String getTrackNumber() {

        // The handler calls this to get the return leg's track number for the second verification.
        // It returns "" when no selected leg has trip type "2". It returns "0" when such a leg
        // exists but has no match in the available list.
        String trackNumber = "";
        if (FlightSearch.PassFlag == 1) {

            // With PassFlag 1, the first trip-type "2" leg is matched by its flight index alone.
            for (int i = 0; i < AppControllerLIB.selectedFlightDetailsList.size(); i++) {

                if (AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = getRoundWayTrackNumber(AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList);
                    Utils.LOGE("track number...", trackNumber);
                    break;
                }
            }
        } else {

            // Otherwise, both the leg's flight index and the second fare entry's fare index must
            // match.
            for (int i = 0; i < AppControllerLIB.selectedFlightDetailsList.size(); i++) {

                if (AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    // The fare list holds one entry per direction, so the return fare is the
                    // second entry.
                    trackNumber = getTrackNo(AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.FlightIndex), AppControllerLIB.selectedFlightFareDetailsList.get(1).get(LIBConstants.FlightFareIndex),
                            AppControllerLIB.availableFlightFareRefDetailsList);
                    Utils.LOGE("one way track number", trackNumber);
                    break;
                }
            }
        }
        return trackNumber;
    }

    /**
     * Currently unused.
     *
     * @param flightIndx
     * @param availableFlightFareRefDetailsList
     * @return
     */
    private String getTracksRoundway(String flightIndx, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {

        // The first map whose FlightIndex matches, ignoring case, gives the result. "0" is
        // returned when none matches.
        String trackNumber = "0";
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {

            if (availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndx)) {
                trackNumber = availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                break;
            }
        }

        return trackNumber;
    }

    /**
     * This method is used to get round way track number.
     *
     * @param flightIndx
     * @param flightFareIndx
     * @param availableFlightFareRefDetailsList
     * @return
     */
    private String getTrackNo(String flightIndx, String flightFareIndx, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {

        // The flight index and fare index must both match the same map, and the first such map
        // wins. The passed strings are the receivers of equalsIgnoreCase. A map missing either key
        // therefore just fails to match, while a null argument throws.
        String trackNumber = "0";

        // The inputs and the whole list are logged at error level for each call.
        Log.e("INDIGO",flightIndx+"\n"+flightFareIndx);
        Log.e("INDIGO",availableFlightFareRefDetailsList.toString());
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {

            if (flightIndx.equalsIgnoreCase(availableFlightFareRefDetailsList.get(i).get(LIBConstants.FlightIndex)) && flightFareIndx.equalsIgnoreCase(availableFlightFareRefDetailsList.get(i).get(LIBConstants.FareIndex))) {
                trackNumber = availableFlightFareRefDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                break;
            }
        }

        return trackNumber;
    }

    private void bindWidgetEventHandler() {

        // Tapping book sends the same verification request that onCreate already sent.
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButtonClicked();
            }
        });
    }

    /**
     * This method gets invoked when user clicked on continue button.
     */
    public void continueButtonClicked() {
        // This picks the track number from the search settings. PassFlag 1 looks up the first leg
        // by flight index. A domestic trip without the special box sends only the first leg, even
        // on a round trip, and the handler verifies the return leg later. Other round trips send
        // both track numbers joined by a comma, such as "T1,T2". Everything else uses the first
        // leg's flight and fare index.
        try {
            if (FlightSearch.PassFlag == 1) {

                verifyFlightDetailsCall(verifyFlightDetailsResponse, getRoundWayTrackNumber(AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));
            } else {

                if (!FlightSearch.cbSpecialRoundTrip.isChecked() && FlightSearch.getInstance().checkIsDomesticTrip()){
                    verifyFlightDetailsCall(verifyFlightDetailsResponse, getOneWayTrackNo(AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex),
                            AppControllerLIB.selectedFlightFareDetailsList.get(0).get(LIBConstants.FlightFareIndex), AppControllerLIB.availableFlightFareRefDetailsList));
                }
                else{

                    if (FlightSearch.getInstance().isRoundTrip) {

                        // The two fare-reference entries are taken in list order, onward first and
                        // return second, as the request's comma-separated track numbers.
                        verifyFlightDetailsCall(verifyFlightDetailsResponse, AppControllerLIB.selectedFlightFareRefDetailsList.get(0).get(LIBConstants.TRACK_NUMBER)+","+AppControllerLIB.selectedFlightFareRefDetailsList.get(1).get(LIBConstants.TRACK_NUMBER));
                    } else {

                        verifyFlightDetailsCall(verifyFlightDetailsResponse, getOneWayTrackNo(AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex),
                                AppControllerLIB.selectedFlightFareDetailsList.get(0).get(LIBConstants.FlightFareIndex), AppControllerLIB.availableFlightFareRefDetailsList));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a list shorter than expected or a missing key, is only
            // printed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get the track number of a round way flight by its flight index.
     * @param FlightIndx
     * @param availableFlightFareDetailsList
     * @return
     */
    private String getRoundWayTrackNumber(String FlightIndx, ArrayList<HashMap<String, String>> availableFlightFareDetailsList) {

        // The first map whose FlightIndex equals the argument, ignoring case, gives the result.
        // "0" is returned when none matches. A map without FlightIndex throws
        // NullPointerException, because its value is the receiver of the comparison.
        String trackNumber = "0";
        for (int i = 0; i < availableFlightFareDetailsList.size(); i++) {

            if (availableFlightFareDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndx)) {
                trackNumber = availableFlightFareDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                break;
            }
        }

        return trackNumber;
    }

    /**
     * This method is used to get track number of one way flight.
     *
     * @param FlightIndx
     * @param FlightFareIndex
     * @param availableFlightFareDetailsList
     * @return
     */
    private String getOneWayTrackNo(String FlightIndx, String FlightFareIndex, ArrayList<HashMap<String, String>> availableFlightFareDetailsList) {

        // Both the flight index and the fare index must match the same map, and the first such map
        // wins. "0" is returned when none matches. A map missing either key throws, and
        // continueButtonClicked catches that.
        String trackNumber = "0";

        Log.e("RINDI",FlightIndx+" "+FlightFareIndex);
        Log.e("RINDI",availableFlightFareDetailsList.toString());
        for (int i = 0; i < availableFlightFareDetailsList.size(); i++) {

            if (availableFlightFareDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(FlightIndx) && availableFlightFareDetailsList.get(i).get(LIBConstants.FareIndex).equalsIgnoreCase(FlightFareIndex)) {
                trackNumber = availableFlightFareDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                break;
            }
        }

        return trackNumber;
    }

    /**
     * This method is used to get & set the values like: from & to station names.
     */
    private void setValues() {

        // An empty string is shown when a station name was never stored.
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.toAirportName, ""));
    }

    /**
     * This method is used to get total amount payable by user.
     *
     * @return returns total amount
     */
    private Float getTotalAmount() {
        // This adds each leg's TotalAmount as a float. For example, "4500.5" and "3999.5" give
        // 8500.0. A missing or non-numeric value throws.
        float totalAmount = 0.0f;
        for (int i = 0; i < AppControllerLIB.selectedFlightDetailsList.size(); i++) {
            totalAmount += Float.parseFloat(AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.TotalAmount));
        }
        return totalAmount;
    }

    /**
     * This method is used to set the adapter for the selected flight details.
     */
    private void setAdapter() {
        // The adapter gets the shared list itself, not a copy of its contents, so values written
        // into its maps, such as TotalFlightTime, appear in the rows.
        mAdapter = new ReviewFlightDetailsAdapter(this, AppControllerLIB.selectedFlightDetailsList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * This method is used to set all it's child views to it's parent view
     * While changing the layout user need to change the id or remove the references.
     */
    private void setWidgetReferences() {

        // Each id must exist in activity_review_flight_details. A missing one leaves a null field
        // that fails on first use, and a mismatched view type fails on the cast.
        tvFromStationName = (TextView) findViewById(R.id.tvVerifiedFlightDetailsFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvVerifiedFlightDetailsToStation);
        llFlightDetails = (LinearLayout) findViewById(R.id.llVerifiedFlightDetailsFlightDetailsView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnBook = (Button) findViewById(R.id.btnVerifiedFlightDetailsBook);
        llCustomerFare = (LinearLayout) findViewById(R.id.llVerifiedFlightDetailsCustomerFare);
        tvCustomerBaseFareTotal = (TextView) findViewById(R.id.tvVerifiedFlightDetailsCustomerBaseFareTotal);
        tvCustomerTaxTotal = (TextView) findViewById(R.id.tvVerifiedFlightDetailsCustomerTaxesAndFuelTotal);
        tvCustomerGrandTotal = (TextView) findViewById(R.id.tvVerifiedFlightDetailsCustomerGrandTotal);
        tvTotalAmount = (TextView) findViewById(R.id.tvVerifiedFlightDetailsTotalAmount);

        CardView cardView = (CardView) findViewById(R.id.header);

        stateprogressbar  = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        // The step indicator is set to its first state for this screen.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

        // The header card is hidden on this screen.
        cardView.setVisibility(LinearLayout.GONE);

        llAdultBaseFare = (LinearLayout) findViewById(R.id.llAdultBaseFare);
    }

    /**
     * This method is used to get the fare details from the global array list.
     * For a trip with more than one fare entry, the first two are combined into one.
     */
    public void getFareDetails() {

    Utils.LOGE("tag","fare details "+AppControllerLIB.selectedFlightFareDetailsList.size());

        // With two or more fare entries, only the first two are merged into one map, and any
        // further entries are ignored. A single entry or an empty list is used as it is.
        if(AppControllerLIB.selectedFlightFareDetailsList != null && AppControllerLIB.selectedFlightFareDetailsList.size() > 1) {

            fareDetails = new ArrayList<>();
            fareDetails.add(getCombineFareDetails(AppControllerLIB.selectedFlightFareDetailsList.get(0),AppControllerLIB.selectedFlightFareDetailsList.get(1)));
        }
        else {
            fareDetails = AppControllerLIB.selectedFlightFareDetailsList;

        }

        Utils.LOGE("tag","fare details..................... "+fareDetails.size());
        // The total amount text is cleared rather than filled.
        tvTotalAmount.setText("");
    }

    /**
     * This method is used to show the adult base fare when it is not zero.
     */
    private void setBaseFare() {

        // This is an exact text comparison, so only "0.0" hides the row, while "0" or "0.00" would
        // show it. Merged fares come from float-to-string conversion, and 0.0f + 0.0f gives "0.0".
        if (!fareDetails.get(0).get(LIBConstants.AdultBaseFare).equalsIgnoreCase("0.0")) {

            llAdultBaseFare.setVisibility(View.VISIBLE);
            tvAdultBaseFare.setText(fareDetails.get(0).get(LIBConstants.AdultBaseFare));
        } else {
            llAdultBaseFare.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to set the fare details.
     *
     * @param onwardsFare - details of onward's flight
     * @param returnFare - details of return flight
     * @return - returns the fare details of onwords & return flight
     */
    private HashMap<String, String> getCombineFareDetails(HashMap<String, String> onwardsFare, HashMap<String, String> returnFare) {

        // Each fee is added per passenger type as float values and written back as text. For
        // example, "2500" and "2750.5" give "5250.5", and "1000" and "1000" give "2000.0". A key
        // missing from either map throws, and keys not listed here are not carried into the
        // result. This local map hides the static field of the same name.
        HashMap<String, String> fareDetails = new HashMap<>();
        fareDetails.put(LIBConstants.AdultBaseFare, Float.parseFloat(onwardsFare.get(LIBConstants.AdultBaseFare)) + Float.parseFloat(returnFare.get(LIBConstants.AdultBaseFare)) + "");
        fareDetails.put(LIBConstants.ChildBaseFare, Float.parseFloat(onwardsFare.get(LIBConstants.ChildBaseFare)) + Float.parseFloat(returnFare.get(LIBConstants.ChildBaseFare)) + "");
        fareDetails.put(LIBConstants.InfantBaseFare, Float.parseFloat(onwardsFare.get(LIBConstants.InfantBaseFare)) + Float.parseFloat(returnFare.get(LIBConstants.InfantBaseFare)) + "");

        fareDetails.put(LIBConstants.AdultFuelCharges, Float.parseFloat(onwardsFare.get(LIBConstants.AdultFuelCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultFuelCharges)) + "");
        fareDetails.put(LIBConstants.ChildFuelCharges, Float.parseFloat(onwardsFare.get(LIBConstants.ChildFuelCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildFuelCharges)) + "");
        fareDetails.put(LIBConstants.InfantFuelCharges, Float.parseFloat(onwardsFare.get(LIBConstants.InfantFuelCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantFuelCharges)) + "");

        fareDetails.put(LIBConstants.AdultTransactionFee, Float.parseFloat(onwardsFare.get(LIBConstants.AdultTransactionFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultTransactionFee)) + "");
        fareDetails.put(LIBConstants.ChildTransactionFee, Float.parseFloat(onwardsFare.get(LIBConstants.ChildTransactionFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildTransactionFee)) + "");
        fareDetails.put(LIBConstants.InfantTransactionFee, Float.parseFloat(onwardsFare.get(LIBConstants.InfantTransactionFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantTransactionFee)) + "");

        fareDetails.put(LIBConstants.AdultAirportTax, Float.parseFloat(onwardsFare.get(LIBConstants.AdultAirportTax)) + Float.parseFloat(returnFare.get(LIBConstants.AdultAirportTax)) + "");
        fareDetails.put(LIBConstants.ChildAirportTax, Float.parseFloat(onwardsFare.get(LIBConstants.ChildAirportTax)) + Float.parseFloat(returnFare.get(LIBConstants.ChildAirportTax)) + "");
        fareDetails.put(LIBConstants.InfantAirportTax, Float.parseFloat(onwardsFare.get(LIBConstants.InfantAirportTax)) + Float.parseFloat(returnFare.get(LIBConstants.InfantAirportTax)) + "");

        fareDetails.put(LIBConstants.AdultTax, Float.parseFloat(onwardsFare.get(LIBConstants.AdultTax)) + Float.parseFloat(returnFare.get(LIBConstants.AdultTax)) + "");
        fareDetails.put(LIBConstants.ChildTax, Float.parseFloat(onwardsFare.get(LIBConstants.ChildTax)) + Float.parseFloat(returnFare.get(LIBConstants.ChildTax)) + "");
        fareDetails.put(LIBConstants.InfantTax, Float.parseFloat(onwardsFare.get(LIBConstants.InfantTax)) + Float.parseFloat(returnFare.get(LIBConstants.InfantTax)) + "");

        fareDetails.put(LIBConstants.AdultPassengerServiceFee, Float.parseFloat(onwardsFare.get(LIBConstants.AdultPassengerServiceFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultPassengerServiceFee)) + "");
        fareDetails.put(LIBConstants.ChildPassengerServiceFee, Float.parseFloat(onwardsFare.get(LIBConstants.ChildPassengerServiceFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildPassengerServiceFee)) + "");
        fareDetails.put(LIBConstants.InfantPassengerServiceFee, Float.parseFloat(onwardsFare.get(LIBConstants.InfantPassengerServiceFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantPassengerServiceFee)) + "");

        fareDetails.put(LIBConstants.AdultServiceCharges, Float.parseFloat(onwardsFare.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultServiceCharges)) + "");
        fareDetails.put(LIBConstants.ChildServiceCharges, Float.parseFloat(onwardsFare.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildServiceCharges)) + "");
        fareDetails.put(LIBConstants.InfantServiceCharges, Float.parseFloat(onwardsFare.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantServiceCharges)) + "");
        fareDetails.put(LIBConstants.AdultServiceCharges, Float.parseFloat(onwardsFare.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultServiceCharges)) + "");
        fareDetails.put(LIBConstants.ChildServiceCharges, Float.parseFloat(onwardsFare.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildServiceCharges)) + "");
        fareDetails.put(LIBConstants.InfantServiceCharges, Float.parseFloat(onwardsFare.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantServiceCharges)) + "");

        fareDetails.put(LIBConstants.AdultAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(LIBConstants.AdultAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultAirportDevelopmentFee)) + "");
        fareDetails.put(LIBConstants.ChildAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(LIBConstants.ChildAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildAirportDevelopmentFee)) + "");
        fareDetails.put(LIBConstants.InfantAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(LIBConstants.InfantAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantAirportDevelopmentFee)) + "");

        fareDetails.put(LIBConstants.AdultCuteFee, Float.parseFloat(onwardsFare.get(LIBConstants.AdultCuteFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultCuteFee)) + "");
        fareDetails.put(LIBConstants.ChildCuteFee, Float.parseFloat(onwardsFare.get(LIBConstants.ChildCuteFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildCuteFee)) + "");
        fareDetails.put(LIBConstants.InfantCuteFee, Float.parseFloat(onwardsFare.get(LIBConstants.InfantCuteFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantCuteFee)) + "");


        fareDetails.put(LIBConstants.AdultConvenienceFee, Float.parseFloat(onwardsFare.get(LIBConstants.AdultConvenienceFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultConvenienceFee)) + "");
        fareDetails.put(LIBConstants.ChildConvenienceFee, Float.parseFloat(onwardsFare.get(LIBConstants.ChildConvenienceFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildConvenienceFee)) + "");
        fareDetails.put(LIBConstants.InfantConvenienceFee, Float.parseFloat(onwardsFare.get(LIBConstants.InfantConvenienceFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantConvenienceFee)) + "");

        fareDetails.put(LIBConstants.AdultSkyCafeMeals, Float.parseFloat(onwardsFare.get(LIBConstants.AdultSkyCafeMeals)) + Float.parseFloat(returnFare.get(LIBConstants.AdultSkyCafeMeals)) + "");
        fareDetails.put(LIBConstants.ChildSkyCafeMeals, Float.parseFloat(onwardsFare.get(LIBConstants.ChildSkyCafeMeals)) + Float.parseFloat(returnFare.get(LIBConstants.ChildSkyCafeMeals)) + "");
        fareDetails.put(LIBConstants.InfantSkyCafeMeals, Float.parseFloat(onwardsFare.get(LIBConstants.InfantSkyCafeMeals)) + Float.parseFloat(returnFare.get(LIBConstants.InfantSkyCafeMeals)) + "");

        return fareDetails;
    }


    /**
     * This method is used to verify the flight details.
     *
     * @param responseCode - resposne code used for invoking the handler
     * @param trackNumber - unique number of the track
     */
    public void verifyFlightDetailsCall( final int responseCode, String trackNumber) {

        // This shared flag is set before every verification request, including the second one for
        // a return leg.
        Utils.isAdditionServicesCallRequired = true;

        // The task receives the request XML, the service operation name, the progress text, this
        // screen's handler and the response code that tells the handler which reply it is.
        airCmnAsyncTask = new AirCmnAsyncTaskSearch(this, getVerifyFlightDetailsRequest(trackNumber), LIBConstants.REQUEST_XML_STRING, "VerifyFlightDetail", "http://tempuri.org/VerifyFlightDetail", "Hold Up Tight!", handler, responseCode);
        // The running task is also published through AppControllerLIB.task so other code can reach
        // it.
        AppControllerLIB.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    /**
     * This method is used to generate the web service request.
     *
     * @param trackNumber - unique number of the track
     * @return - rerutns the generated request
     */
    public String getVerifyFlightDetailsRequest(String trackNumber) {

        // The track number and session id are placed between their tags by string concatenation.
        // For example, "T1,T2" becomes <TrackNo>T1,T2</TrackNo>. The leading space is removed
        // again by trim.
        String request = " ";
        request += String.format("<VerifyFlightDetailRequest>" +
                "<TrackNo>" + trackNumber + "</TrackNo>" +
                "<SessionID>" + AppControllerLIB.sessionid + "</SessionID>" +
                "</VerifyFlightDetailRequest>");
        return request.trim();
    }

    /**
     * This method is used to parse the response of verify flight details.
     * @param isNormalRoundWayReturn is set to true if the booked flight details are of normal return type.
     * @return - returns true if the parsing of data is success.
     */
    private Boolean parseVerifyFlightDetailsResponse(Boolean isNormalRoundWayReturn) {
        // get() returns the finished task's reply text and blocks until the task is done. It is
        // called again for each check below. A reply with no FlightDetails marker and no error
        // leaves the lists as they are and still returns true.
        try {
            if (airCmnAsyncTask.get().contains(LIBConstants.Error)) {
                InputStream inputStream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlReader = Utils.getXMLReader();
                CMNAttributeXMLParser parser = new CMNAttributeXMLParser(LIBConstants.Error, LIBConstants.errorDescription);
                xmlReader.setContentHandler(parser);
                xmlReader.parse(new InputSource(inputStream));
                inputStream.close();
                // The error description parsed from the reply is shown to the user, and then the
                // screen closes.
                Utils.showToast(ReviewFlightDetails.this, parser.getAttributeValue());

                finish();
                return false;
            } else {
                // Splitting on the marker and taking the part at index 1 keeps the text after the
                // first marker, up to a second one if present. The FareDetails block is read the
                // same way.
                if (airCmnAsyncTask.get().contains(LIBConstants.FlightDetails)) {

                    if (isNormalRoundWayReturn) {
                        // A normal return reply is appended to the verified lists, while the first
                        // reply (below) replaces them, so the first-leg verification must finish
                        // before this one or the return leg's details are lost.
                        AppControllerLIB.verifiedFlightDetailsList.addAll(SearchTritableTASK.getFlightDetailsResponseList(airCmnAsyncTask.get().split(LIBConstants.FlightDetails)[1], true));
                    } else {

                        // The first reply replaces the shared list, so earlier verified data is
                        // discarded.
                        AppControllerLIB.verifiedFlightDetailsList = SearchTritableTASK.getFlightDetailsResponseList(airCmnAsyncTask.get().split(LIBConstants.FlightDetails)[1], false);
                    }

                    if (airCmnAsyncTask.get().contains(LIBConstants.FareDetails)) {

                        if (isNormalRoundWayReturn) {

                            // Fares from a return reply are appended after the first leg's fares,
                            // so the verified list keeps onward fares first.
                            AppControllerLIB.verifiedFlightFareDetailsList.addAll(SearchTritableTASK.getResponseList(airCmnAsyncTask.get().split(LIBConstants.FareDetails)[1]));
                        } else {

                            AppControllerLIB.verifiedFlightFareDetailsList = SearchTritableTASK.getResponseList(airCmnAsyncTask.get().split(LIBConstants.FareDetails)[1]);
                        }
                    }
                }
            }
        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            // A parse or task failure keeps this screen open and moves to no other screen.
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * This handler receives the async task's result messages and dispatches on msg.what. It is
     * created while the activity is constructed, so it uses that thread's looper.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 2 is the return-leg reply. Its data is appended, and the verified screen opens
            // without any further request.
            if (msg.what == verifyFlightDetailsNormalReturnResponse) {
                Log.e("", "COME HERE");

                if (parseVerifyFlightDetailsResponse(true)) {

                    Utils.LOGE("List", "Flight Details............... " +AppControllerLIB.selectedFlightDetailsList.size()+ "\nFare Details " + AppControllerLIB.selectedFlightFareDetailsList.size());

                    // The intent is kept in the field declared after the handler and only used to
                    // open the verified screen.
                    intent = new Intent(ReviewFlightDetails.this, VerifiedFlightDetails.class);
                    startActivity(intent);

                    finish();
                }
            } else if (msg.what == verifyFlightDetailsResponse) {
                Log.e("", "COME HERE");



                // Code 1 is the first reply. A failed parse opens no screen. The error branch has
                // already closed this one, and other failures leave it open.
                if (parseVerifyFlightDetailsResponse(false)) {

                    Boolean isStartUpFlight = false;
                    // All three conditions must hold for the second request. Any other combination
                    // moves straight on, because its request already carried every leg or the trip
                    // is one way.
                    if (FlightSearch.getInstance().isRoundTrip && FlightSearch.getInstance().checkIsDomesticTrip() && !FlightSearch.cbSpecialRoundTrip.isChecked()){
                        // Domestic round trips without the special-fare box are verified one leg
                        // at a time. This second request carries the return leg's track number,
                        // and its reply arrives under code 2, is appended and opens the next screen.
                        verifyFlightDetailsCall( verifyFlightDetailsNormalReturnResponse, getTrackNumber());
                    }
                    else {

                        Utils.LOGE("List", "Flight Details " + AppControllerLIB.selectedFlightDetailsList.size() + "\nFare Details " + AppControllerLIB.selectedFlightFareDetailsList.size());

                        intent = new Intent(ReviewFlightDetails.this, VerifiedFlightDetails.class);
                        startActivity(intent);

                        finish();
                    }
                }


            }
        }
    };
    Intent intent = null;

    private void setTitleBar() {

        // The title is cleared and an up arrow is shown in the action bar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {

            // The up arrow closes this screen, just like the back key would.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful login result, the email and mobile number are read and verification is
        // sent again for the first leg. Unlike continueButtonClicked, this path does not check the
        // special box or the round-trip flag, so it always uses a single-leg track number.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_CODE:
                if (resultCode == RESULT_OK) {
                    // data is read without a null check, so an OK result must carry an intent.
                    email = data.getStringExtra(LIBConstants.EMAIL_ID);
                    mobileNumber = data.getStringExtra(LIBConstants.MobileNumber);

                    if (FlightSearch.PassFlag == 1) {
                        verifyFlightDetailsCall( verifyFlightDetailsResponse, getRoundWayTrackNumber(AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex), AppControllerLIB.availableFlightFareRefDetailsList));
                    } else {

                        verifyFlightDetailsCall( verifyFlightDetailsResponse, getOneWayTrackNo(AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex),
                                AppControllerLIB.selectedFlightFareDetailsList.get(0).get(LIBConstants.FlightFareIndex), AppControllerLIB.availableFlightFareRefDetailsList));
                    }
                }
                break;

            default:
                break;

        }
    }
}
