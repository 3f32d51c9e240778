/*
 * Runs the add-on step of a flight booking, showing one of meal, baggage or seat selection at a
 * time in a single frame. When isChangeAdditionSelection is set on entry, it clears the meal and
 * baggage totals and rebuilds static per-route station lists from the parsed meal, baggage and
 * seat-map details. It then expands those lists into one selection row per route per non-infant
 * passenger. After wiring the three service rows, it opens the first service that has data; if
 * there is none, it goes straight on to FlightPayment. Selections live in public static lists, so
 * they outlast any single instance of this screen.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.BaggageSelection;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.MealSelection;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.SeatMapSelection;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.StateProgressBar;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import static com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices.baggageDetails;
import static com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices.mealDetails;
import static com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices.seatMapDetails;
import static com.lordelia.LIBConstants.Email;
import static com.lordelia.LIBConstants.FromAirportCode;
import static com.lordelia.LIBConstants.MobileNumber;
import static com.lordelia.LIBConstants.ToAirportCode;
import static com.zalmenex.richaworldtravels.Utils.Utils.isBookingCompleted;
import static com.zalmenex.richaworldtravels.Utils.Utils.isChangeAdditionSelection;

public class AdditionalServiceSelection extends AppCompatActivity {

    FrameLayout addOnFrame;
    LinearLayout llOtherServices, llMealSelection, llBaggageSelection, llSeatSelection;
    Button btnOtherServices, btnMealSelection, btnBaggageSelection, btnSeatSelection;
    LinearLayout llOtherServicesSelection;
    /**
     * Set to step two in setWidgetReferences, so the indicator marks this screen as the second
     * stage of the flow.
     */
    protected StateProgressBar stateprogressbar;
    Bundle bundle = new Bundle();
    /**
     * Per-route, per-passenger meal rows filled by setMealSelectionList. They are public static,
     * so they keep their selections when the activity is recreated, and they are rebuilt only when
     * isChangeAdditionSelection is set.
     */
    public static ArrayList<HashMap<String, String>> mealSelectionDetails;
    /**
     * Meal routes taken from mealDetails, with consecutive same-route entries removed; each entry
     * yields one block of passenger rows in mealSelectionDetails.
     */
    public static ArrayList<HashMap<String, String>> mealStation;

    /**
     * Same layout as mealSelectionDetails, but for baggage; baggageStation is built the same way
     * from baggageDetails.
     */
    public static ArrayList<HashMap<String, String>> baggageSelectionDetails;
    public static ArrayList<HashMap<String, String>> baggageStation;

    /**
     * Seat rows follow the meal layout, but positions are 1-based and each row carries its own
     * TOTAL_AMOUNT.
     */
    public static ArrayList<HashMap<String, String>> seatSelectionDetails;
    public static ArrayList<HashMap<String, String>> seatStation;
    /**
     * Static handle returned by getInstance; it is set in onCreate and cleared in onDestroy.
     */
    private static AdditionalServiceSelection instance;

    /**
     * Returns the current instance, assigned in onCreate and cleared in onDestroy, or null before
     * the first onCreate.
     */
    public static AdditionalServiceSelection getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clear the handle only if it still points here, so a newer instance created before this
        // one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_service_selection);
        // Assigned before any list or fragment work, so code reached from the fragments can
        // already find this instance through getInstance.
        instance = this;
        setTitleBar();
        // The flag is reset at once, so a later onCreate, such as after a rotation, reuses the
        // existing static lists and keeps the passenger's choices instead of wiping them.
        if (isChangeAdditionSelection) {
            isChangeAdditionSelection = false;
            // The totals FlightPayment adds up are static too; a tab left unopened must not bring
            // an earlier booking's amount.
            MealSelection.mealTotal = 0f;
            BaggageSelection.baggageTotal = 0f;
            // Each station list must be built before its selection list, because the set methods
            // iterate over the station lists.
            getMealStationList();
            setMealSelectionList();
            getBaggageStationList();
            setBaggageSelectionList();
            getSeatStationList();
            setSeatSelectionList();

        }
        // Views are looked up before listeners are bound, because bindWidgetEventHandler calls
        // setOnClickListener on those fields. showAvailableAdditionalService comes last, since it
        // may finish the activity.
        setWidgetReferences();
        bindWidgetEventHandler();
        showAvailableAdditionalService();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Additional Service");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the booking is marked complete, returning to this screen closes it instead of
        // showing stale add-ons.
        if (isBookingCompleted) {
            finish();
        }
    }

    private void setWidgetReferences() {
        addOnFrame = (FrameLayout) findViewById(R.id.addOnFrame);
        llOtherServices = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionOtherService);
        llMealSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionMealSelection);
        llBaggageSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionBaggageSelection);
        llSeatSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionSeatSelection);
        btnOtherServices = (Button) findViewById(R.id.btnAdditionalServicesSelectionOtherService);
        btnMealSelection = (Button) findViewById(R.id.btnAdditionalServicesSelectionMealSelection);
        btnBaggageSelection = (Button) findViewById(R.id.btnAdditionalServicesSelectionBaggageSelection);
        btnSeatSelection = (Button) findViewById(R.id.btnAdditionalServicesSelectionSeatSelection);
        llOtherServicesSelection = (LinearLayout) findViewById(R.id.llAdditionalServicesSelectionOtherServiceSelection);
        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
    }

    private void bindWidgetEventHandler() {
        // Each row opens its fragment only when the parsed details for that service are non-empty;
        // otherwise it shows an alert, so a fragment never opens on an empty list.
        llMealSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mealDetails.size() > 0)
                    replaceFragment(new MealSelection(), null, false, false, "");
                else
                    Utils.showAlert(AdditionalServiceSelection.this, "Additional Service", "No meal selection service available for this route.");
            }
        });
        llBaggageSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baggageDetails.size() > 0)
                    replaceFragment(new BaggageSelection(), null, false, false, "");
                else
                    Utils.showAlert(AdditionalServiceSelection.this, "Additional Service", "No baggage selection service available for this route.");
            }
        });
        llSeatSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seatMapDetails.size() > 0)
                    replaceFragment(new SeatMapSelection(), null, false, false, "");
                else
                    Utils.showAlert(AdditionalServiceSelection.this, "Additional Service", "No seat selection service available for this route.");
            }
        });
    }

    private void showAvailableAdditionalService() {
        // Priority is meal, then baggage, then seat. For example, a route with no meals but with
        // baggage opens BaggageSelection first.
        if (mealDetails.size() > 0)
            replaceFragment(new MealSelection(), null, false, false, "");
        else if (baggageDetails.size() > 0)
            replaceFragment(new BaggageSelection(), null, false, false, "");
        else if (seatMapDetails.size() > 0)
            replaceFragment(new SeatMapSelection(), null, false, false, "");
        else {
            // With no add-ons at all, this screen is skipped. The Email and MobileNumber extras
            // from the launching intent are passed on, and finish() removes this screen from the
            // back stack.
            Intent iFlightPayment = new Intent(this, FlightPayment.class);
            iFlightPayment.putExtra(LIBConstants.HAS_ADDITIONAL_SERVICES, false);
            iFlightPayment.putExtra(Email, getIntent().getStringExtra(Email));
            iFlightPayment.putExtra(MobileNumber, getIntent().getStringExtra(MobileNumber));
            startActivity(iFlightPayment);
            finish();
        }
    }

    /**
     * Shows or hides each service row based on whether its parsed details list has entries.
     */
    private void showAvailableAdditionalServiceButton() {
        if (mealDetails.size() > 0)
            llMealSelection.setVisibility(View.VISIBLE);
        else
            llMealSelection.setVisibility(View.GONE);
        if (baggageDetails.size() > 0)
            llBaggageSelection.setVisibility(View.VISIBLE);
        else
            llBaggageSelection.setVisibility(View.GONE);
        if (seatMapDetails.size() > 0)
            llSeatSelection.setVisibility(View.VISIBLE);
        else
            llSeatSelection.setVisibility(View.GONE);
    }

    /**
     * Builds rows in route-major order. With stations A-B and B-C and two passengers, the order is
     * A-B/0, A-B/1, B-C/0, B-C/1.
     */
    private void setMealSelectionList() {
        mealSelectionDetails = new ArrayList<>();
        for (int i = 0; i < mealStation.size(); i++) {
            // The number of passengers is the passenger list size minus FlightSearch's infant
            // count. For example, 3 passengers including 1 infant gives 2 rows per route.
            for (int j = 0; j < AppControllerLIB.flightPassengerDetailsList.size() - FlightSearch.getInstance().infants; j++) {
                HashMap<String, String> mealSelection = new HashMap<String, String>();
                mealSelection.put(FromAirportCode, mealStation.get(i).get(FromAirportCode));
                mealSelection.put(ToAirportCode, mealStation.get(i).get(ToAirportCode));
                mealSelection.put(LIBConstants.POSITION, j + "");
                // "0" marks nothing chosen yet. TRACK_NUMBER, Amount, ServiceCode,
                // ServiceFlightKey and SR_NUMBER start empty.
                mealSelection.put(LIBConstants.Selection, "0");
                mealSelection.put(LIBConstants.TRACK_NUMBER, "");
                mealSelection.put(LIBConstants.Amount, "");
                mealSelection.put(LIBConstants.ServiceType, LIBConstants.Meal);
                mealSelection.put(LIBConstants.ServiceCode, "");
                mealSelection.put(LIBConstants.ServiceFlightKey, "");
                mealSelection.put(LIBConstants.SR_NUMBER, "");
                mealSelectionDetails.add(mealSelection);
            }
        }
    }

    /**
     * Uses the same map objects that are in mealDetails, so setting TOTAL_AMOUNT to "0" here also
     * changes the entries in mealDetails.
     */
    private void getMealStationList() {
        mealStation = new ArrayList<>();
        for (int i = 0; i < mealDetails.size(); i++) {
            HashMap<String, String> map = mealDetails.get(i);
            map.put(LIBConstants.TOTAL_AMOUNT, "0");
            mealStation.add(map);
        }
        // Drop entries directly following one for the same route
        for (int i = 0; i < mealStation.size(); i++) {
            // Only runs of adjacent matches are dropped. For example, [A-B, a-b, C-D, A-B] becomes
            // [A-B, C-D, A-B], because the comparison ignores case and stops at the first
            // different route.
            String tempFrom = mealStation.get(i).get(FromAirportCode);
            String tempTo = mealStation.get(i).get(ToAirportCode);
            for (int j = i + 1; j < mealStation.size(); j++) {
                if (tempFrom.equalsIgnoreCase(mealStation.get(j).get(FromAirportCode)) && tempTo.equalsIgnoreCase(mealStation.get(j).get(ToAirportCode))) {
                    // After a removal the next entry shifts into index j, so j is stepped back to
                    // recheck that slot.
                    mealStation.remove(j);
                    j--;
                } else {
                    // Stopping at the first different route is what limits deduplication to
                    // adjacent entries.
                    break;
                }
            }
        }
    }

    /**
     * Identical to setMealSelectionList except that ServiceType is set to LIBConstants.Baggege.
     */
    private void setBaggageSelectionList() {
        baggageSelectionDetails = new ArrayList<>();
        for (int i = 0; i < baggageStation.size(); i++) {
            for (int j = 0; j < AppControllerLIB.flightPassengerDetailsList.size() - FlightSearch.getInstance().infants; j++) {
                HashMap<String, String> baggageSelection = new HashMap<String, String>();
                baggageSelection.put(FromAirportCode, baggageStation.get(i).get(FromAirportCode));
                baggageSelection.put(ToAirportCode, baggageStation.get(i).get(ToAirportCode));
                baggageSelection.put(LIBConstants.POSITION, j + "");
                baggageSelection.put(LIBConstants.Selection, "0");
                baggageSelection.put(LIBConstants.TRACK_NUMBER, "");
                baggageSelection.put(LIBConstants.Amount, "");
                baggageSelection.put(LIBConstants.ServiceType, LIBConstants.Baggege);
                baggageSelection.put(LIBConstants.ServiceCode, "");
                baggageSelection.put(LIBConstants.ServiceFlightKey, "");
                baggageSelection.put(LIBConstants.SR_NUMBER, "");
                baggageSelectionDetails.add(baggageSelection);
            }
        }
    }

    /**
     * Unlike the meal and baggage rows, Selection starts as an empty string rather than "0", and
     * each row carries its own TOTAL_AMOUNT.
     */
    private void setSeatSelectionList() {
        seatSelectionDetails = new ArrayList<>();
        for (int i = 0; i < seatStation.size(); i++) {
            for (int j = 0; j < AppControllerLIB.flightPassengerDetailsList.size() - FlightSearch.getInstance().infants; j++) {
                HashMap<String, String> seatSelection = new HashMap<String, String>();
                seatSelection.put(FromAirportCode, seatStation.get(i).get(FromAirportCode));
                seatSelection.put(ToAirportCode, seatStation.get(i).get(ToAirportCode));
                // Positions are 1-based here. For example, 2 non-infant passengers give positions
                // "1" and "2", while the meal and baggage rows use "0" and "1".
                seatSelection.put(LIBConstants.POSITION, (j + 1) + "");
                seatSelection.put(LIBConstants.Selection, "");
                seatSelection.put(LIBConstants.TOTAL_AMOUNT, "");
                seatSelection.put(LIBConstants.TRACK_NUMBER, "");
                seatSelection.put(LIBConstants.Amount, "");
                seatSelection.put(LIBConstants.ServiceType, LIBConstants.Seat);
                seatSelection.put(LIBConstants.ServiceCode, "");
                seatSelection.put(LIBConstants.ServiceFlightKey, "");
                seatSelection.put(LIBConstants.SR_NUMBER, "");
                seatSelectionDetails.add(seatSelection);
            }
        }
    }

    /**
     * Shares its maps with baggageDetails, so the TOTAL_AMOUNT reset here also writes into the
     * parsed baggage entries.
     */
    private void getBaggageStationList() {
        baggageStation = new ArrayList<>();
        for (int i = 0; i < baggageDetails.size(); i++) {
            HashMap<String, String> map = baggageDetails.get(i);
            map.put(LIBConstants.TOTAL_AMOUNT, "0");
            baggageStation.add(map);
        }
        // Drop entries directly following one for the same route
        for (int i = 0; i < baggageStation.size(); i++) {
            String tempFrom = baggageStation.get(i).get(FromAirportCode);
            String tempTo = baggageStation.get(i).get(ToAirportCode);
            for (int j = i + 1; j < baggageStation.size(); j++) {
                if (tempFrom.equalsIgnoreCase(baggageStation.get(j).get(FromAirportCode)) && tempTo.equalsIgnoreCase(baggageStation.get(j).get(ToAirportCode))) {
                    baggageStation.remove(j);
                    j--;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Unlike the meal and baggage station lists, these maps get no TOTAL_AMOUNT, because the seat
     * rows hold their own.
     */
    private void getSeatStationList() {
        seatStation = new ArrayList<>();
        for (int i = 0; i < seatMapDetails.size(); i++) {
            HashMap<String, String> map = seatMapDetails.get(i);
            seatStation.add(map);
        }
        // Drop entries directly following one for the same route
        for (int i = 0; i < seatStation.size(); i++) {
            String tempFrom = seatStation.get(i).get(FromAirportCode);
            String tempTo = seatStation.get(i).get(ToAirportCode);
            for (int j = i + 1; j < seatStation.size(); j++) {
                if (tempFrom.equalsIgnoreCase(seatStation.get(j).get(FromAirportCode)) && tempTo.equalsIgnoreCase(seatStation.get(j).get(ToAirportCode))) {
                    seatStation.remove(j);
                    j--;
                } else
                    break;
            }
        }
    }

    /**
     * Swaps the fragment shown in addOnFrame. isBack picks the slide direction, a null searchData
     * leaves the fragment's arguments unchanged, and fragmentTitle is not read.
     */
    public void replaceFragment(Fragment myFragment, Bundle searchData, boolean isHaveOptionMenu,
                                boolean isBack, String fragmentTitle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (isBack)
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        else
            ft.setCustomAnimations(R.anim.slide_left, R.anim.slide_right);
        if (searchData != null)
            myFragment.setArguments(searchData);
        myFragment.setHasOptionsMenu(isHaveOptionMenu);
        // replace() removes whichever service fragment was shown, so only one is ever attached to
        // the frame.
        ft.replace(R.id.addOnFrame, myFragment);
        // The transaction is not added to the back stack, so pressing Back leaves the activity
        // rather than returning to the previous service. commit() applies the change
        // asynchronously.
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen the same way Back does; the static selection lists
            // are left untouched.
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
