/*
 * Runs a flight search form. It collects the origin and destination airports, the trip type, the
 * dates, the passenger counts, the cabin class and an airline choice, then starts background
 * search tasks. Those tasks report back through a Handler that opens the matching results screen.
 * Trip mode and the passenger flag live in static fields, so they outlast any one instance of the
 * screen. The chosen stations are written to preferences, so the next launch starts from the last
 * search. A normal round trip between two domestic stations runs two tasks at once, and both
 * report to the same Handler.
 */
package com.zalmenex.richaworldtravels.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;
import com.lordelia.Search.NewRoundSearchTask;
import com.lordelia.Search.SearchTritableTASK;
import com.zalmenex.richaworldtravels.Activity.AirportListNew;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightNormalRoundWayResult;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightOnewaySearchResult;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightSpecialRoundWaySearch;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.Dialog.SetAirLinePreferences;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.TestonewayResults;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is kept in the static instance field. The static trip flags are reset in onCreate,
 * and the search button sets them again before each search.
 */
public class FlightSearch extends AppCompatActivity {
    public static String selectedClass;
    /**
     * Shown only while the trip is a round trip and both country names count as domestic.
     * checkIsSpecialRoundTrip recomputes its visibility whenever the mode or the stations may have
     * changed.
     */
    public static CheckBox cbSpecialRoundTrip;
    /**
     * onCreate resets isRoundTrip and isSpecialRoundTrip but not isinternational. The search
     * button assigns isinternational before every search, so a stale value is never used for the
     * request.
     */
    public static Boolean isRoundTrip = false, isSpecialRoundTrip = false, isinternational = false;
    /**
     * departdate is set to the current time in milliseconds in onCreate, and both date pickers
     * receive it.
     */
    public static long departdate, returndate;
    public static String returnDate;
    public static String date, airLinePreference = "";
    /**
     * Assigned on each search: 1 only for a normal domestic round trip with the special box
     * unchecked, and 0 in every other case.
     */
    public static int PassFlag = 0;
    /**
     * Holds the most recently created screen, assigned in onCreate. getInstance returns null until
     * the first onCreate runs.
     */
    private static FlightSearch instance;
    public Button btnSearch;
    public TextView tvAddMarkUp;
    /**
     * These request codes tell onActivityResult which side of the route a picked airport belongs
     * to.
     */
    final int FROM_AIRPORT_CODE = 1;
    final int TO_AIRPORT_CODE = 2;
    public static final int progress_bar_type = 0;
    String fromCountryName;
    String toCountryName;
    SharedPreferences.Editor editor;
    TextView toggleoneway, onewaytext, roundwaytext, toggleroundway;
    /**
     * Counts start at 1 adult, 0 children and 0 infants. The click handlers keep adults at 1 or
     * more, children and infants at 0 or more, and infants at or below adults.
     */
    public int adults = 1;
    public int children = 0;
    public int infants = 0;
    /**
     * total is adults plus children only, and checkPassenger compares it with 9. Infants are never
     * added to it.
     */
    public int total = 0;
    String[] classItems;
    String[] classCodes;
    List<Integer> position;
    public Spinner spClass;
    SharedPreferences preferences;
    LinearLayout llSource, llDestination, llReturnDate, llOneWayTrip, llRoundTrip, llFromAirportUnderLine;
    public TextView tvFromAirportCode, tvToAirportCode, tvDepartureDate, tvRoundTripDate, tvAdults, tvChildren,
            tvInfanants, tvAirLines, tvFromAirportName, tvToAirportName;
    LinearLayout llDepartureDate;
    ImageView ivExchangeAirport, ivAdultMinus, ivChildrenMinus, ivAdultPlus, ivChildrenPlus, ivInfantsMinus,
            ivInfantsPlus;
    private TransparentProgressDialog dialog;
    /**
     * Set when a leg of the current search finds no flights, so the other leg's reply shows no
     * wait dialog.
     */
    private boolean noFlightsFound;
    public int getFlightAvailabilityResponse = 0, departureDateCode = 1, returnDateCode = 2, getFlightAvailabilityNormalReturnResponse = 3;
    /**
     * Recomputed by setDefaultPassengerList, and that count does include infants.
     */
    public int totalPassenger = 1;
    DbHandler db;
    public Intent intent = null;

    public FlightSearch() {
    }

    /**
     * Returns null if no FlightSearch has been created yet in this process.
     */
    public static FlightSearch getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightsearch);
        setTitleBar();
        instance = this;
        // Static flags survive this activity, so a round-trip choice from an earlier visit is
        // cleared here. The screen then opens in one-way mode, which matches the visibility set
        // below.
        isRoundTrip = false;
        isSpecialRoundTrip = false;
        airLinePreference = "";

        llOneWayTrip = (LinearLayout) findViewById(R.id.llFlightSearchOneWayTripSelected);
        llRoundTrip = (LinearLayout) findViewById(R.id.llFlightSearchRoundTripSelected);
        llSource = (LinearLayout) findViewById(R.id.llSearchFlightSourceSelection);
        llDestination = (LinearLayout) findViewById(R.id.llSearchFlightDestinationSelection);
        llReturnDate = (LinearLayout) findViewById(R.id.llFlightSearchReturnDate);
        llDepartureDate = (LinearLayout) findViewById(R.id.llFlightSearchDepartureDate);
        onewaytext = (TextView) findViewById(R.id.onewaytext);
        roundwaytext = (TextView) findViewById(R.id.roundwaytext);
        toggleoneway = (TextView) findViewById(R.id.toggleoneway);
        toggleroundway = (TextView) findViewById(R.id.toggleroundway);

        llFromAirportUnderLine = (LinearLayout) findViewById(R.id.llFlightSearchFromAirportUnderline);
        tvFromAirportCode = (TextView) findViewById(R.id.tvSearchFlightSourceAipPortCode);
        tvToAirportCode = (TextView) findViewById(R.id.tvSearchFlightDEstinationAipPortCode);
        tvFromAirportName = (TextView) findViewById(R.id.tvSearchFlightSourceAipPortName);
        tvToAirportName = (TextView) findViewById(R.id.tvSearchFlightDestinationAipPortName);
        tvDepartureDate = (TextView) findViewById(R.id.tvSearchFlightDepartureDate);
        tvRoundTripDate = (TextView) findViewById(R.id.tvSearchFlightRoundTripDate);
        tvAdults = (TextView) findViewById(R.id.tvSearchFlightAdultsNumber);
        tvChildren = (TextView) findViewById(R.id.tvSearchFlightChildrenNumber);
        tvInfanants = (TextView) findViewById(R.id.tvSearchFlightInfantsNumber);
        tvAirLines = (TextView) findViewById(R.id.tvSearchFlightAirLines);
        ivAdultMinus = (ImageView) findViewById(R.id.ivAdultMinus);

        ivChildrenMinus = (ImageView) findViewById(R.id.ivChildrenMinus);
        ivAdultPlus = (ImageView) findViewById(R.id.ivAdultPlus);

        ivChildrenPlus = (ImageView) findViewById(R.id.ivChildrenPlus);
        ivInfantsMinus = (ImageView) findViewById(R.id.ivInfanantMinus);
        ivInfantsPlus = (ImageView) findViewById(R.id.ivInfanantPlus);

        ivExchangeAirport = (ImageView) findViewById(R.id.ivFlightSearchExchangeIcon);
        spClass = (Spinner) findViewById(R.id.spSearchFlightClass);
        btnSearch = (Button) findViewById(R.id.btnSearchFlightSearch);
        cbSpecialRoundTrip = (CheckBox) findViewById(R.id.cbSearchFlightSpecialRoundTrip);
        tvDepartureDate.setSelected(true);
        tvDepartureDate.requestFocus();
        tvAirLines.setSelected(true);
        tvAirLines.requestFocus();
        tvRoundTripDate.setSelected(true);
        tvRoundTripDate.requestFocus();
        tvAdults.setText("" + adults);

        tvChildren.setText("" + children);
        tvInfanants.setText("" + infants);
        btnSearch.setEnabled(true);

        if (tvAirLines.getText().toString().equalsIgnoreCase("")) {
            airLinePreference = "";
        }
        // The screen starts in one-way mode. INVISIBLE keeps the return row's space in the layout,
        // so switching to round trip does not shift the rows below it.
        cbSpecialRoundTrip.setVisibility(View.GONE);
        llReturnDate.setVisibility(View.INVISIBLE);
        getLastSearchStation();
        initDate();
        setStationInPreference();
        bindWidgetEventHandler();
        // Both labels start with today's date in dd/MM/yyyy form. Because the return label is not
        // empty, a round-trip search passes validateInputs unless the departure picker has since
        // cleared it.
        Calendar cal = Calendar.getInstance();
        departdate = cal.getTime().getTime();
        CharSequence date = android.text.format.DateFormat.format("dd/MM/yyyy", cal.getTime());
        tvDepartureDate.setText(date);
        tvRoundTripDate.setText(date);

    }

    /**
     * Restores the last stations from preferences. Names default to "Select", codes to empty, and
     * country names to "India", so on a first launch checkIsDomesticTrip returns true.
     */
    private void getLastSearchStation() {
        tvFromAirportName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.fromAirportName, "Select"));
        tvFromAirportCode.setText(PreferencesUtils.getStringPreference(this, LIBConstants.FromAirportCode, ""));
        fromCountryName = PreferencesUtils.getStringPreference(this, LIBConstants.fromCountryName, "India");

        tvToAirportName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.toAirportName, "Select"));
        tvToAirportCode.setText(PreferencesUtils.getStringPreference(this, LIBConstants.ToAirportCode, ""));
        toCountryName = PreferencesUtils.getStringPreference(this, LIBConstants.toCountryName, "India");
    }

    /**
     * Both rows open a Calenderpicker that writes the chosen date into the TextView passed to it,
     * and both receive departdate.
     */
    private void initDate() {
        llDepartureDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calenderpicker picker = new Calenderpicker(FlightSearch.this, "Depart Date", tvDepartureDate,
                        departdate, false, true);
                picker.show();
                // The picker is not modal in code terms, so show() returns at once. The return
                // label is cleared as soon as the departure picker opens, and a round-trip search
                // is then refused until a return date is picked again.
                tvRoundTripDate.setText("");
            }
        });
        llReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calenderpicker picker = new Calenderpicker(FlightSearch.this, "Return Date", tvRoundTripDate,
                        departdate, true, true);
                picker.show();
            }
        });
    }

    /**
     * This needs a theme that supplies an action bar; otherwise getSupportActionBar returns null.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle("Flight Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
    }

    /**
     * Saves the current text of the six station and date views. It runs on create, on every resume
     * and before each search. Country names are saved separately in onActivityResult as soon as a
     * station is picked.
     */
    private void setStationInPreference() {
        PreferencesUtils.saveStringPreference(this, LIBConstants.fromAirportName, tvFromAirportName.getText().toString());
        PreferencesUtils.saveStringPreference(this, LIBConstants.FromAirportCode, tvFromAirportCode.getText().toString());
        PreferencesUtils.saveStringPreference(this, LIBConstants.toAirportName, tvToAirportName.getText().toString());
        PreferencesUtils.saveStringPreference(this, LIBConstants.ToAirportCode, tvToAirportCode.getText().toString());
        PreferencesUtils.saveStringPreference(this, LIBConstants.departureDate, tvDepartureDate.getText().toString());
        PreferencesUtils.saveStringPreference(this, LIBConstants.returnDate, tvRoundTripDate.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.LOGE("tag", "onResume");
        setStationInPreference();
        checkIsSpecialRoundTrip();
    }

    private void bindWidgetEventHandler() {
        // Both rows open the same airport list. Only the request code differs, and
        // onActivityResult uses it to choose which side to fill.
        llSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightSearch.this, AirportListNew.class);
                startActivityForResult(intent, FROM_AIRPORT_CODE);
            }
        });
        llDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightSearch.this, AirportListNew.class);
                startActivityForResult(intent, TO_AIRPORT_CODE);
            }
        });

        // checkIsSpecialRoundTrip runs after isRoundTrip is cleared, so it takes its one-way
        // branch, which hides and unchecks the special box before the view is restyled.
        llOneWayTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRoundTrip = false;
                checkIsSpecialRoundTrip();

                cbSpecialRoundTrip.setVisibility(View.GONE);
                onewaytext.setTextColor(getResources().getColor(R.color.white));
                roundwaytext.setTextColor(getResources().getColor(R.color.grey));
                isSpecialRoundTrip = false;
                toggleoneway.setVisibility(View.VISIBLE);
                toggleroundway.setVisibility(View.GONE);
                tvRoundTripDate.setTextColor(getResources().getColor(R.color.white));
                llReturnDate.setVisibility(View.INVISIBLE);
            }
        });
        llRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRoundTrip = true;
                llReturnDate.setVisibility(View.VISIBLE);
                isSpecialRoundTrip = false;
                onewaytext.setTextColor(getResources().getColor(R.color.grey));
                roundwaytext.setTextColor(getResources().getColor(R.color.white));
                toggleoneway.setVisibility(View.GONE);
                cbSpecialRoundTrip.setVisibility(View.VISIBLE);
                toggleroundway.setVisibility(View.VISIBLE);
                tvRoundTripDate.setTextColor(getResources().getColor(R.color.white));
                checkIsSpecialRoundTrip();
            }
        });

        // The count is decremented first and then clamped. With adults at 1, a press gives 0, then
        // resets to 1 and disables this button. Infants are held at or below adults. For example,
        // with 2 adults and 2 infants, one press leaves 1 adult and 1 infant and disables the
        // infant plus button.
        ivAdultMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adults--;
                // Removing a person always leaves room under the nine-person cap, so both plus
                // buttons are re-enabled.
                disablePlusButton(true);
                total = adults + children;
                if (adults <= 1) {
                    ivAdultMinus.setEnabled(false);
                    adults = 1;
                }
                if (adults <= infants) {
                    infants = adults;

                    tvInfanants.setText("" + infants);
                    ivInfantsPlus.setEnabled(false);
                }
                tvAdults.setText("" + adults);
            }
        });
        // A new adult raises the infant cap, so the infant plus button is re-enabled.
        // checkPassenger decides whether the incremented count is kept and shown.
        ivAdultPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adults++;
                ivInfantsPlus.setEnabled(true);
                ivAdultMinus.setEnabled(true);
                total = adults + children;
                // At a total of 9, checkPassenger disables both plus buttons and shows an alert.
                // The count still goes to the label.
                if (checkPassenger()) {
                    tvAdults.setText("" + adults);
                } else {
                    adults--;
                }
            }
        });
        // Children stop at 0. Reaching 0 disables this button until the plus button is pressed
        // again.
        ivChildrenMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                children--;
                disablePlusButton(true);
                total = adults + children;
                if (children <= 0) {
                    ivChildrenMinus.setEnabled(false);
                    children = 0;
                }
                tvChildren.setText("" + children);
            }
        });
        ivChildrenPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                children++;
                ivChildrenMinus.setEnabled(true);
                total = adults + children;
                if (checkPassenger()) {

                    tvChildren.setText("" + children);
                } else {
                    children--;
                }
            }
        });
        // Infants stop at 0. Any decrease drops infants below adults, so the plus button is
        // re-enabled.
        ivInfantsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infants--;
                ivInfantsPlus.setEnabled(true);
                if (infants <= 0) {
                    ivInfantsMinus.setEnabled(false);

                    infants = 0;
                }
                tvInfanants.setText("" + infants);
            }
        });
        // The cap is one infant per adult. With 2 adults, the second press makes infants 2, equal
        // to adults, and disables this button.
        ivInfantsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infants++;
                ivInfantsMinus.setEnabled(true);
                tvInfanants.setText("" + infants);
                if (infants == adults) {
                    ivInfantsPlus.setEnabled(false);
                }
            }
        });
        ivExchangeAirport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RotateAnimation animation = new RotateAnimation(90, 270, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                ivExchangeAirport.startAnimation(animation);
                setAnimationBottom(tvFromAirportName, tvToAirportName.getText().toString());
                setAnimationBottom(tvFromAirportCode, tvToAirportCode.getText().toString());
                setAnimationTop(tvToAirportName, tvFromAirportName.getText().toString());
                setAnimationTop(tvToAirportCode, tvFromAirportCode.getText().toString());
            }
        });
        // The dialog receives tvAirLines and reports its choice by writing into that view.
        tvAirLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetAirLinePreferences preferences = new SetAirLinePreferences(tvAirLines);
                preferences.show(getFragmentManager(), "");
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateInputs only checks that a round trip has a return date. Stations, class
                // and one-way searches are not checked.
                if (validateInputs()) {
                    noFlightsFound = false;
                    AppController.isFilter = false;
                    String airLineList = tvAirLines.getText().toString();
                    setStationInPreference();
                    // A fresh passenger list is built from the current counts before any task
                    // starts, replacing the one from any earlier search.
                    setDefaultPassengerList();
                    Utils.resetFilter();
                    Utils.resetReturnFilter();
                    Utils.isBookingCompleted = false;
                    // A route is international whenever either country name is not "India",
                    // ignoring case.
                    if (checkIsDomesticTrip()) {
                        isinternational = false;
                    } else {
                        isinternational = true;
                    }
                    // checkIsSpecialRoundTrip returns isRoundTrip, so PassFlag is 0 for one-way trips and only
                    // round trips read the checkbox. It also updates the checkbox visibility first, which the
                    // visibility test below depends on. A hidden checkbox means a non-domestic
                    // round trip (0), a checked box means special (0), and an unchecked visible
                    // box means a normal domestic round trip (1).
                    if (checkIsSpecialRoundTrip()) {
                        if (cbSpecialRoundTrip.getVisibility() == View.GONE) {
                            PassFlag = 0;
                        } else if (cbSpecialRoundTrip.isChecked()) {
                            PassFlag = 0;
                            isSpecialRoundTrip = true;
                        } else if (isRoundTrip) {
                            PassFlag = 1;
                            // Cleared here, or an earlier special search on this screen would
                            // send this one as special too.
                            isSpecialRoundTrip = false;
                        } else {
                            PassFlag = 0;
                        }
                    } else {
                        PassFlag = 0;
                    }
                    Utils.LOGE("", "Flag = : " + PassFlag);
                    // Special, international and one-way searches each use one task, started with
                    // the plain execute call. The handler then gets one reply and opens the
                    // matching screen directly.
                    if (isSpecialRoundTrip || isinternational || (!isRoundTrip)) {
                        SearchTritableTASK searchTASK = new SearchTritableTASK(FlightSearch.this,
                                tvFromAirportCode.getText().toString(), tvToAirportCode.getText().toString(),
                                tvDepartureDate.getText().toString(), tvRoundTripDate.getText().toString(),
                                getResources().getStringArray(R.array.Class_Code_Array)[spClass.getSelectedItemPosition()].toUpperCase(), adults,
                                children, infants, isRoundTrip, isSpecialRoundTrip, isinternational, handler, false,
                                false, "", AppController.URL_domain, AppController.INTERFACE_AUTH_KEY,
                                AppController.INTERFACE_CODE, true);
                        searchTASK.execute();
                    } else {
                        // Normal domestic round trip: onward and return legs are searched in parallel
                        SearchTritableTASK searchTASK = new SearchTritableTASK(FlightSearch.this,
                                tvFromAirportCode.getText().toString(), tvToAirportCode.getText().toString(),
                                tvDepartureDate.getText().toString(), tvRoundTripDate.getText().toString(),
                                getResources().getStringArray(R.array.Class_Code_Array)[spClass.getSelectedItemPosition()].toUpperCase(), adults,
                                children, infants, false, isSpecialRoundTrip, isinternational, handler, false,
                                false, "", AppController.URL_domain, AppController.INTERFACE_AUTH_KEY,
                                AppController.INTERFACE_CODE, false);
                        // The thread pool executor lets this task and the return-leg task below
                        // run concurrently. The plain execute call would queue them on one serial
                        // executor.
                        searchTASK.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Both static completion flags are cleared right after the tasks start.
                        // The handler opens the round-trip results only when it reads both as
                        // true.
                        SearchTritableTASK.onewaysearch = false;

                        NewRoundSearchTask newRoundSearchTask = new NewRoundSearchTask(FlightSearch.this,
                                tvFromAirportCode.getText().toString(), tvToAirportCode.getText().toString(),
                                tvDepartureDate.getText().toString(), tvRoundTripDate.getText().toString(),
                                getResources().getStringArray(R.array.Class_Code_Array)[spClass.getSelectedItemPosition()].toUpperCase(), adults,
                                children, infants, isRoundTrip, isSpecialRoundTrip, isinternational, handler, false,
                                false, "", AppController.URL_domain, AppController.INTERFACE_AUTH_KEY,
                                AppController.INTERFACE_CODE);
                        newRoundSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        NewRoundSearchTask.roundway = false;
                    }
                }
            }
        });
    }

    /**
     * Slides the view up by the pixel top of the origin underline row over one second, then sets
     * the new text in onAnimationEnd. No fill-after is set, so the view returns to its place when
     * the animation ends and shows the new text there.
     */
    public void setAnimationTop(final TextView view, final String tvString) {
        TranslateAnimation toTop = new TranslateAnimation(0, 0, 0, -llFromAirportUnderLine.getTop());
        toTop.setDuration(1000);
        toTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setText(tvString);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(toTop);
    }

    /**
     * The mirror of setAnimationTop. It moves the view down by the same distance, and the text
     * changes only when the slide ends.
     */
    public void setAnimationBottom(final TextView view, final String tvString) {
        TranslateAnimation toBottom = new TranslateAnimation(0, 0, 0, llFromAirportUnderLine.getTop());
        toBottom.setDuration(1000);
        toBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setText(tvString);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(toBottom);
    }

    /**
     * Assumes total was updated by the caller. For example, with 5 adults and 3 children, adding a
     * child gives a total of 9: both plus buttons are disabled and the alert appears. Infants
     * never count toward this cap.
     */
    public Boolean checkPassenger() {
        Boolean flag = true;
        if (total >= 9) {
            disablePlusButton(false);
            flag = true;
            Utils.showAlert(this, "Notice", "Maximum 9 Persons are Allowed");
        }
        return flag;
    }

    /**
     * true enables both the adult and child plus buttons, and false disables both. The infant
     * buttons are handled elsewhere.
     */
    public void disablePlusButton(boolean isEnable) {
        if (isEnable) {

            ivAdultPlus.setEnabled(true);
            ivChildrenPlus.setEnabled(true);
        } else {

            ivAdultPlus.setEnabled(false);
            ivChildrenPlus.setEnabled(false);

        }
    }

    /**
     * Returns isRoundTrip unchanged and, as a side effect, sets the checkbox state. On a domestic
     * round trip the box is shown with its checked state kept; on any other round trip it is
     * hidden but keeps its state; on a one-way trip it is hidden and unchecked.
     */
    public boolean checkIsSpecialRoundTrip() {
        boolean switch_trip = false;

        if (isRoundTrip) {
            if ((!checkIsDomesticTrip()) && !isRoundTrip) {
                cbSpecialRoundTrip.setVisibility(View.GONE);
                cbSpecialRoundTrip.setChecked(false);
            } else if (checkIsDomesticTrip()) {
                cbSpecialRoundTrip.setVisibility(View.VISIBLE);
            } else {
                cbSpecialRoundTrip.setVisibility(View.GONE);
            }
            switch_trip = true;
        } else {
            cbSpecialRoundTrip.setVisibility(View.GONE);
            cbSpecialRoundTrip.setChecked(false);
            switch_trip = false;
        }
        return switch_trip;
    }

    /**
     * Both fromCountryName and toCountryName must be set before this call, since equalsIgnoreCase
     * is invoked on each. getLastSearchStation and onActivityResult are the only places that
     * assign them.
     */
    public boolean checkIsDomesticTrip() {
        if (fromCountryName.equalsIgnoreCase("India") && (toCountryName.equalsIgnoreCase("India")))
            return true;
        else
            return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String airportName;
        String airportCode;
        switch (requestCode) {
            case FROM_AIRPORT_CODE:
                if (resultCode == RESULT_OK) {
                    airportName = data.getStringExtra(LIBConstants.StationName);
                    airportCode = data.getStringExtra(LIBConstants.StationCode);
                    fromCountryName = data.getStringExtra(LIBConstants.Country);
                    tvFromAirportCode.setText(airportCode);
                    tvFromAirportName.setText(airportName);
                    PreferencesUtils.saveStringPreference(this, LIBConstants.fromCountryName, fromCountryName);
                }
                break;
            case TO_AIRPORT_CODE:
                if (resultCode == RESULT_OK) {
                    airportName = data.getStringExtra(LIBConstants.StationName);
                    airportCode = data.getStringExtra(LIBConstants.StationCode);
                    toCountryName = data.getStringExtra(LIBConstants.Country);
                    tvToAirportCode.setText(airportCode);
                    tvToAirportName.setText(airportName);
                    PreferencesUtils.saveStringPreference(this, LIBConstants.toCountryName, toCountryName);
                }
                break;
        }
    }

    /**
     * Replaces the shared list with one map per passenger: adults first, then children, then
     * infants. Numbering restarts within each type. With 2 adults, 1 child and 1 infant, the
     * headers are Adult 1, Adult 2, Child 1 and Infant 1, each built from the matching
     * LIBConstants value. Every entry starts with IsPaxSet "false" and the title placeholder
     * "Title".
     */
    private void setDefaultPassengerList() {
        AppControllerLIB.flightPassengerDetailsList = new ArrayList<>();
        totalPassenger = adults + children + infants;
        Utils.LOGE("tag", "total pax " + totalPassenger);
        int len = totalPassenger;
        for (int i = 1; i <= len; i++) {
            HashMap<String, String> dataSet = new HashMap<>();
            dataSet.put(LIBConstants.IsPaxSet, "false");
            dataSet.put(LIBConstants.PaxTitle, "Title");
            if (i <= adults) {
                dataSet.put(LIBConstants.PaxHeader, "" + LIBConstants.Adult + " " + (i));
                dataSet.put(LIBConstants.PaxType, LIBConstants.Adult);
            } else if (i <= (adults + children)) {
                // i minus adults numbers the children from 1. With 2 adults, i equal to 3 gives
                // Child 1.
                dataSet.put(LIBConstants.PaxHeader, "" + LIBConstants.Child + " " + (i - adults));
                dataSet.put(LIBConstants.PaxType, LIBConstants.Child);
            } else if (i <= (adults + children + infants)) {
                dataSet.put(LIBConstants.PaxHeader, "" + LIBConstants.Infant + " " + (i - (adults + children)));
                dataSet.put(LIBConstants.PaxType, LIBConstants.Infant);
            }
            AppControllerLIB.flightPassengerDetailsList.add(dataSet);
        }

    }

    /**
     * One-way searches always pass. A round trip fails only when the return label is empty, which
     * happens after the departure picker clears it; the alert then explains why.
     */
    private boolean validateInputs() {
        boolean flag = true;
        if (isRoundTrip) {
            if (tvRoundTripDate.getText().toString().equals("")) {
                flag = false;
                Utils.showAlert(this, "Alert", "Enter Return Date");
            }
        }
        return flag;
    }

    // Receives search task results: what == 1 means flights were found, what == 0 means none
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each search task posts once. On a normal domestic round trip two messages arrive, so
            // this branch can run twice for one search.
            if (msg.what == 1) {
                if (isRoundTrip) {
                    // Special and international round trips use one task that returns both legs,
                    // so the first success opens the results screen at once.
                    if (isSpecialRoundTrip || isinternational) {
                        startActivity(new Intent(FlightSearch.this, AvailableFlightSpecialRoundWaySearch.class));
                    } else {
                        // Both legs of a normal domestic round trip post what == 1 to this same
                        // handler. The results screen opens only once both static flags read here
                        // are true. Until then, the first arrival builds and shows a progress
                        // dialog, and the later arrival or a no-flights reply dismisses it; none is
                        // shown after a no-flights reply.
                        if (SearchTritableTASK.onewaysearch && NewRoundSearchTask.roundway) {
                            // Cleared so that the other leg's message, when both legs finished
                            // before either message was handled, opens nothing a second time.
                            SearchTritableTASK.onewaysearch = false;
                            NewRoundSearchTask.roundway = false;
                            // Shown when the earlier leg reported in, unless both legs finished
                            // before its message was handled.
                            if (dialog != null)
                                dialog.dismiss();
                            // Logs the number of onward and return entries that the two tasks left
                            // in the shared lists just before the results screen opens.
                            Log.e("Final Onwards", String.valueOf(AppControllerLIB.availableFlightDetailsList.size()));
                            Log.e("Final Returm", String.valueOf(AppControllerLIB.availableFlightReturnDetailsList.size()));
                            startActivity(new Intent(FlightSearch.this, AvailableFlightNormalRoundWayResult.class));
                        } else if (!noFlightsFound && (SearchTritableTASK.onewaysearch || NewRoundSearchTask.roundway)) {
                            if (isRoundTrip) {
                                if (isSpecialRoundTrip || isinternational) {
                                    dialog = new TransparentProgressDialog(FlightSearch.this, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", tvFromAirportCode.getText().toString(), tvToAirportCode.getText().toString(), tvDepartureDate.getText().toString(), tvRoundTripDate.getText().toString());

                                } else {
                                    dialog = new TransparentProgressDialog(FlightSearch.this, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", tvFromAirportCode.getText().toString(), tvToAirportCode.getText().toString(), tvDepartureDate.getText().toString(), tvRoundTripDate.getText().toString());
                                }
                            } else {
                                dialog = new TransparentProgressDialog(FlightSearch.this, View.GONE, View.VISIBLE, View.GONE, "Searching Flights for", "", tvFromAirportCode.getText().toString(), tvToAirportCode.getText().toString(), tvDepartureDate.getText().toString(), tvRoundTripDate.getText().toString());
                            }

                            // The dialog built above is kept in the field so that the later leg's
                            // success or a no-flights reply can dismiss it.
                            dialog.show();
                        }
                    }
                } else {
                    // One-way results go to one of two screens, depending on whether the route was
                    // judged international when the search started.
                    if (isinternational) {
                        Intent intent = new Intent(FlightSearch.this, AvailableFlightOnewaySearchResult.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FlightSearch.this, TestonewayResults.class);
                        startActivity(intent);
                    }
                }


            } else if (msg.what == 0) {
                // Each no-flights message shows its own alert. If both legs of a normal domestic
                // round trip find nothing, the alert appears twice, and the progress dialog is
                // dismissed if one was shown.
                noFlightsFound = true;
                if (dialog != null)
                    dialog.dismiss();
                Utils.showAlert(FlightSearch.this, "Search", "No Flight were found that match your criteria.");

            }

        }
    };
}
