/*
 * Shows the verified flights and their passenger list, collects contact and optional GST details,
 * and checks them before a booking can move on. onCreate builds the screen in a fixed order.
 * Widgets are bound first, and the gross amount is read from preferences. The summary and both
 * lists are then filled, listeners attached, and the mandatory-field flags worked out from the
 * verified flights. Passenger, flight and GST data live in static fields of AppControllerLIB, so
 * this screen and the screens it opens share them. Tapping Book runs validatePassenger, then
 * starts an AdditionServicesTask with the handler. Message code 3 from it opens additional service
 * selection, and code 4 goes straight to payment.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.AdditionalServiceSelection.AdditionServicesTask;
import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.FlightDetailsPassengerDetailsAdapter;
import com.zalmenex.richaworldtravels.Adapter.VerifyFlightDetailsAdapter;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.StateProgressBar;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AirPassengerDetails extends AppCompatActivity
{
    // Check Mandatory Passenger Details
    public static Boolean IsPassportNoMandatory = false;
    public static Boolean IsNationalityMandatory = false;
    public static Boolean IsDOBMandatory = false;
    public static Boolean IsPassportExpDateMandatory = false;
    public static Boolean IsPICountryMandatory = false;
    /**
     * When a flight marks GST as mandatory, this is set and the GST checkbox is forced on and
     * locked, so validateInputs checks the GST fields.
     */
    public static Boolean IsGSTMandatory = false;
    TextView tvFromStationName;
    TextView tvToStationName;
    TextView tvAdultCount;
    TextView tvChildCount;
    TextView tvInfantCount;
    TextView tvTotalAmount;

    LinearLayout llFlightDetailsVisibility;
    LinearLayout llChildCount;
    LinearLayout llInfantCount;
    LinearLayout llFlightDetails;
    LinearLayout llAddPassenger;

    ImageView ivTripArrow;
    ImageView ivSelectPassenger;

    // Add Passenger ListView
    ListView lvPassengerDetails;
    /**
     * Lists the verified flight legs through mAdapter, backed directly by
     * AppControllerLIB.verifiedFlightDetailsList.
     */
    private RecyclerView recyclerView;
    private VerifyFlightDetailsAdapter mAdapter;
    EditText etEmail;
    EditText etMobileNumber;

    //GST details
    EditText gstno,gstemail,gstcmpname,gstaddress;
    EditText gstmobileno;
    CheckBox gstcheckbox;
    LinearLayout lineargstdetails;

    Button btnBook;
    CheckBox cbAcceptTerms;
    Intent intent;
    /**
     * Backed by AppControllerLIB.flightPassengerDetailsList; being static, it can be reached
     * without a reference to this activity.
     */
    public static FlightDetailsPassengerDetailsAdapter flightDetailsPassengerDetailsAdapter;
    int additionalServiceResponse = 0;
    int additionalServiceNormalReturn = 1;
    int fareRulesResponse = 2;
    int fareRulesNormalReturn = 3;
    int confirmPaymentOkCode = 4;
    int termsconditions = 4;
    /**
     * Step indicator for the booking flow, set to step two in setWidgetReferences.
     */
    protected StateProgressBar stateprogressbar;
    /**
     * Filled from the "GrossAmt" preference in setWidgetReferences; setValues parses it as a
     * double, so it must hold a number by then.
     */
    String mTotalAmt = "";
    /**
     * Created as a field during construction on the main thread, so it is bound to the main looper
     * and handleMessage runs on the UI thread where the EditTexts can be read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 3) {

                // Contact details are stored globally before leaving, because the next screens
                // read them from AppController rather than from this activity.
                AppController.mobnumber=etMobileNumber.getText().toString();
                AppController.emailid=etEmail.getText().toString();
                copyGstDetails();
                // The services were just loaded for this flight, so the selection screen rebuilds
                // its per-leg lists instead of keeping those of an earlier booking.
                Utils.isChangeAdditionSelection = true;
                Intent intent = new Intent(AirPassengerDetails.this, AdditionalServiceSelection.class);
                startActivity(intent);
            } else if (msg.what == 4) {

                AppController.mobnumber=etMobileNumber.getText().toString();
                AppController.emailid=etEmail.getText().toString();
                copyGstDetails();

                Intent intent = new Intent(AirPassengerDetails.this, FlightPayment.class);
                intent.putExtra(LIBConstants.HAS_ADDITIONAL_SERVICES, false);
                intent.putExtra(LIBConstants.Email, etEmail.getText().toString());
                intent.putExtra(LIBConstants.MobileNumber, etMobileNumber.getText().toString());

                startActivity(intent);
            }
        }
    };

    /**
     * GST values reach AppControllerLIB only when the checkbox is ticked; otherwise the globals
     * keep the empty strings set in setWidgetReferences.
     */
    private void copyGstDetails() {
        if (gstcheckbox.isChecked()) {
            AppControllerLIB.GSTno = gstno.getText().toString();
            AppControllerLIB.GSTemail = gstemail.getText().toString();
            AppControllerLIB.GSTmobileno = gstmobileno.getText().toString();
            AppControllerLIB.GSTcmpname = gstcmpname.getText().toString();
            AppControllerLIB.GSTAddress = gstaddress.getText().toString();
        }
    }

    /**
     * The order matters: setValues needs the bound widgets and mTotalAmt, and
     * checkIsPassPortMandatory runs last because it changes gstcheckbox and the GST panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_air_passenger_details);
        setTitleBar();
        setWidgetReferences();
        setValues();
        setAdapter();
        bindWidgetEventHandler();
        checkIsPassPortMandatory();
    }

    @Override
    protected void onResume() {
        super.onResume();


      // Refreshes the flight list each time the screen returns to the foreground.
      mAdapter.notifyDataSetChanged();
        // Prefills contact fields from the first passenger's map, only when the value is non-null
        // and non-empty, so an absent value does not wipe what was typed; the passenger list must
        // hold at least one entry.
        if (null != (AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.Email))) {
            if (!AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.Email).isEmpty()) {
                etEmail.setText(AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.Email));
            }
        }
        if (null != (AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.MobileNumber))) {
            if (!AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.MobileNumber).isEmpty()) {
                etMobileNumber.setText(AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.MobileNumber));
            }
        }
        // Once Utils.isBookingCompleted is true, returning to this screen closes it at once.
        if (Utils.isBookingCompleted) {
            finish();
        }
    }
    /**
     * <strong>Sets which passenger details are mandatory for the verified flights.</strong>
     */

    private void checkIsPassPortMandatory() {
        IsDOBMandatory = false;
        IsPassportNoMandatory = false;
        IsPassportExpDateMandatory = false;
        IsNationalityMandatory = false;
        IsPICountryMandatory = false;
        for (int i = 0; i < AppControllerLIB.verifiedFlightDetailsList.size(); i++) {
            if (null != AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsDOBMandatory)) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsDOBMandatory).equalsIgnoreCase("Yes")) {
                    IsDOBMandatory = true;
                }
            }
            if (null != AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsPassportNoMandatory)) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsPassportNoMandatory).equalsIgnoreCase("Yes")) {
                    IsPassportNoMandatory = true;
                }
            }
            if (null != AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsPassportExpDateMandatory)) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsPassportExpDateMandatory).equalsIgnoreCase("Yes")) {
                    IsPassportExpDateMandatory = true;
                }
            }
            if (null != AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsNationalityMandatory)) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsNationalityMandatory).equalsIgnoreCase("Yes")) {
                    IsNationalityMandatory = true;
                }
            }
            if (null != AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsPICountryMandatory)) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsPICountryMandatory).equalsIgnoreCase("Yes")) {
                    IsPICountryMandatory = true;
                }
            }
            if (null != AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsGSTMandatory)) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.IsGSTMandatory).equalsIgnoreCase("Yes")) {
                    IsGSTMandatory = true;
                    // Unclickable and checked, so the user cannot turn GST off while any flight
                    // requires it.
                    gstcheckbox.setClickable(false);
                    gstcheckbox.setChecked(true);
                    lineargstdetails.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This method is used to bind widget's event handler.
     */
    private void bindWidgetEventHandler() {
        // Tapping the header toggles the flight details panel between visible and gone.
        llFlightDetailsVisibility.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (llFlightDetails.getVisibility() == View.VISIBLE) {
                    llFlightDetails.setVisibility(View.GONE);
                } else {
                    llFlightDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        // The tapped row position is passed on, so it matches the index of that passenger's map in
        // flightPassengerDetailsList.
        lvPassengerDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(AirPassengerDetails.this, SetPassengerDetails.class);
                intent.putExtra(LIBConstants.POSITION, position);
                startActivity(intent);

            }
        });

        // Booking continues only after every passenger and contact check passes and
        // Utils.isAdditionServicesCallRequired is true; the outcome arrives later through the
        // handler.
        btnBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validatePassenger()) {
                    if (Utils.isAdditionServicesCallRequired) {
                        // For a round trip, the request carries both the onward and the return
                        // track numbers. For one-way trips it carries only the onward number, with
                        // an empty string for the return.
                        if (FlightSearch.isRoundTrip)
                        {

                            AdditionServicesTask aservice = new AdditionServicesTask(AirPassengerDetails.this, getTrackNumber(false), getTrackNumber(true), handler,FlightSearch.isRoundTrip,FlightSearch.isSpecialRoundTrip,FlightSearch.isinternational,AppController.URL_domain,AppController.INTERFACE_AUTH_KEY,AppController.INTERFACE_CODE);
                            aservice.execute();
                        } else {

                            AdditionServicesTask aservice = new AdditionServicesTask(AirPassengerDetails.this, getTrackNumber(false), "", handler,FlightSearch.isRoundTrip,FlightSearch.isSpecialRoundTrip,FlightSearch.isinternational,AppController.URL_domain,AppController.INTERFACE_AUTH_KEY,AppController.INTERFACE_CODE);
                            aservice.execute();
                        }
                    }
                }
            }
        });
        // Keeps the GST panel visible exactly while the checkbox is ticked.
        gstcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (gstcheckbox.isChecked()) {
                    lineargstdetails.setVisibility(View.VISIBLE);
                }
                else{
                    lineargstdetails.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * <strong>Check all passenger list is Valid Or Not.</strong>
     *
     * @return Type Boolean
     */
    private boolean validatePassenger() {
        for (int i = 0; i < AppControllerLIB.flightPassengerDetailsList.size(); i++) {
            HashMap<String, String> paxDetails = AppControllerLIB.flightPassengerDetailsList.get(i);

            // A passenger still marked "false" has not been filled in on the detail screen, so an
            // alert is shown instead of a toast.
            if (AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.IsPaxSet).equalsIgnoreCase("false")) {
                Utils.showAlert(AirPassengerDetails.this, "Add Passenger", "Enter " + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader) + " Details");
                return false;
            }
            // Birth date is needed for non-adults, and for adults when it is mandatory
            if (!paxDetails.get(LIBConstants.PaxType).equalsIgnoreCase(LIBConstants.Adult) || IsDOBMandatory) {
                if (null == paxDetails.get(LIBConstants.BirthDate) || paxDetails.get(LIBConstants.BirthDate).isEmpty()) {
                    Utils.showToast(AirPassengerDetails.this, "Select Birth Date of " + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                    return false;
                }
            }
            // For each mandatory passport field, a missing key and an empty value are both
            // rejected with the same message.
            if (IsPassportNoMandatory) {
                if (null != paxDetails.get(LIBConstants.PassportNumber)) {
                    if (paxDetails.get(LIBConstants.PassportNumber).isEmpty()) {
                        Utils.showToast(AirPassengerDetails.this, MassageConstants.ERR_Invalid_Passport_Number + "of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                        return false;
                    }
                } else {
                    Utils.showToast(AirPassengerDetails.this, MassageConstants.ERR_Invalid_Passport_Number + "of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                    return false;
                }
            }


            if (IsNationalityMandatory) {
                if (null != paxDetails.get(LIBConstants.Nationality)) {
                    if (paxDetails.get(LIBConstants.Nationality).isEmpty()) {
                        Utils.showToast(AirPassengerDetails.this, MassageConstants.ERR_Invalid_Nationality + "of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                        return false;
                    }
                } else {
                    Utils.showToast(AirPassengerDetails.this, MassageConstants.ERR_Invalid_Nationality + "of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                    return false;
                }
            }

            if (IsPICountryMandatory) {
                if (null != paxDetails.get(LIBConstants.PassportIssuingCountry)) {
                    if (paxDetails.get(LIBConstants.PassportIssuingCountry).isEmpty()) {
                        Utils.showToast(AirPassengerDetails.this, MassageConstants.ERR_Invalid_Issuing_Country + "of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                        return false;
                    }

                } else {
                    Utils.showToast(AirPassengerDetails.this, MassageConstants.ERR_Invalid_Issuing_Country + "of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                    return false;
                }
            }

            if (IsPassportExpDateMandatory) {
                if (null != paxDetails.get(LIBConstants.PassportExpDate)) {
                    if (paxDetails.get(LIBConstants.PassportExpDate).isEmpty()) {
                        Utils.showToast(AirPassengerDetails.this, "Select Passport Expiry Date of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                        return false;
                    }
                } else {
                    Utils.showToast(AirPassengerDetails.this, "Select Passport Expiry Date of" + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxHeader));
                    return false;
                }
            }
        }
        if (validateInputs()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first problem. Email and mobile
     * problems show a toast, unticked terms show an alert, and GST problems are set as errors on
     * the field itself. It returns true only when everything passes.
     */
    private boolean validateInputs() {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

        if (!etEmail.getText().toString().matches(emailPattern)) {
            Utils.showToast(AirPassengerDetails.this, "Invalid Email Address");
        } else if (!etMobileNumber.getText().toString().isEmpty() && Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
            if (cbAcceptTerms.isChecked()) {
                if (gstcheckbox.isChecked()) {
                    if (gstno.getText().toString().isEmpty()) {
                        gstno.setError("Enter GST no");
                    } else if (!gstemail.getText().toString().matches(emailPattern)) {
                        gstemail.setError("Enter valid GST Email");
                    } else if (gstcmpname.getText().toString().isEmpty()) {
                        gstcmpname.setError("Enter GST Company name");
                    } else if (!gstmobileno.getText().toString().isEmpty() && Utils.isValidPhoneNumber(gstmobileno.getText().toString())) {
                        if(gstaddress.getText().toString().isEmpty()){
                            gstaddress.setError("Enter GST Address");
                        }else {
                            return true;
                        }
                    }
                    else {
                        gstmobileno.setError("Enter valid GST Mobile no");
                    }
                }
                else{
                    return true;
                }
            }
            else {
                Utils.showAlert(AirPassengerDetails.this, "Invalid", "Please Accept terms & fare rules");
            }
        }else {
            Utils.showToast(AirPassengerDetails.this, "Please Enter valid Mobile Number");
        }
        return false;
    }

    /**
     * This method is used to set values in widgets.
     */
    private void setValues() {
        // Station names come from stored preferences, and the passenger counts are copied as text
        // from the FlightSearch instance.
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.toAirportName, ""));
        tvAdultCount.setText("" + FlightSearch.getInstance().tvAdults.getText().toString());
        tvChildCount.setText("" + FlightSearch.getInstance().tvChildren.getText().toString());
        tvInfantCount.setText("" + FlightSearch.getInstance().tvInfanants.getText().toString());

        // Child and infant rows are made visible only when their counts are above zero.
        if (FlightSearch.getInstance().children > 0) {
            llChildCount.setVisibility(View.VISIBLE);
        }
        if (FlightSearch.getInstance().infants > 0) {
            llInfantCount.setVisibility(View.VISIBLE);
        }

        if (null != getIntent()) {
        }
        // Shown with two decimals after the currency symbol, for example "4520.5" becomes
        // "4520.50"; String.format follows the default locale for the decimal mark.
        tvTotalAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Double.parseDouble(mTotalAmt)));
    }

    /**
     * This method returns the Total Amount plus AgencyCharge of the verified flights
     *
     * @return Type double
     */
    private double getTotalAmount() {
        double totalAmount = 0;
        for (int i = 0; i < AppControllerLIB.verifiedFlightFareDetailsList.size(); i++) {

            totalAmount = totalAmount + Double.parseDouble((AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.TOTAL_AMOUNT))) + Double.parseDouble(AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.AgencyCharge));
        }

        return totalAmount;

    }


    /**
     * Searches linearly for the first fare whose FlightFareIndex equals flightIndx, ignoring case,
     * and returns its FlightTotalAmnt, or "" when none matches or the list is empty.
     */
    private String getTotal(String flightIndx, ArrayList<HashMap<String, String>> selectedFlightFareDetailsList) {
        for (int i = 0; i < selectedFlightFareDetailsList.size(); i++) {//Flight Fare List Size
            if (flightIndx.equalsIgnoreCase(selectedFlightFareDetailsList.get(i).get(LIBConstants.FlightFareIndex))) {
                {
                return selectedFlightFareDetailsList.get(i).get(LIBConstants.FlightTotalAmnt);

                }
            }
        }

        return "";
    }

    /**
     * This method validate the input data
     *
     * @return Type Boolean
     */
    public boolean validateInputData() {
        if (!etEmail.getText().toString().isEmpty() && Utils.isValidEmail(etEmail.getText().toString())) {
            if (!etMobileNumber.getText().toString().isEmpty() && Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
                return true;
            } else {
                Utils.showToast(AirPassengerDetails.this, "Enter Mobile Number");
            }
        } else {
            Utils.showToast(AirPassengerDetails.this, "Enter Valid Email");
        }
        return false;
    }

    /**
     * This mehotd is used to set Adapter in Views.
     */
    private void setAdapter() {
        // Both adapters are given the shared global lists themselves, so onResume only needs
        // notifyDataSetChanged to show edits made on other screens.
        mAdapter = new VerifyFlightDetailsAdapter(AirPassengerDetails.this, AppControllerLIB.verifiedFlightDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
         Utils.LOGE("Passsize", "Size Passenger = " + AppControllerLIB.flightPassengerDetailsList.size());
        flightDetailsPassengerDetailsAdapter = new FlightDetailsPassengerDetailsAdapter(AirPassengerDetails.this, AppControllerLIB.flightPassengerDetailsList);
        lvPassengerDetails.setAdapter(flightDetailsPassengerDetailsAdapter);
        Utils.setListViewHeightBasedOnChildren(lvPassengerDetails);

    }

    /**
     * This method is used for setWidget Reference.
     */
    private void setWidgetReferences() {
        AppControllerLIB.GSTno="";
        AppControllerLIB.GSTemail="";
        AppControllerLIB.GSTmobileno="";
        AppControllerLIB.GSTcmpname="";
        AppControllerLIB.GSTAddress="";

        tvFromStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsToStation);

        tvAdultCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsAdultCount);
        tvChildCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsChildCount);
        tvInfantCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsInfantCount);
        tvTotalAmount = (TextView) findViewById(R.id.tvFlightPassengerDetailsTotalAmount);

        llFlightDetailsVisibility = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsFlightDetails);

        llChildCount = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsChildCount);
        llInfantCount = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsInfantCount);

        llFlightDetails = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsFlightDetailsView);
        llAddPassenger = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsAddPassenger);

        lineargstdetails = (LinearLayout) findViewById(R.id.lineargstdetails);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        lvPassengerDetails = (ListView) findViewById(R.id.lvFlightPassengerDetails);
        ivTripArrow = (ImageView) findViewById(R.id.ivFlightPassengerDetailsTripArrow);

        ivSelectPassenger = (ImageView) findViewById(R.id.ivFlightPassengerDetailsSelectPassenger);

        etEmail = (EditText) findViewById(R.id.etFlightPassengerDetailsEmail);
        etMobileNumber = (EditText) findViewById(R.id.etFlightPassengerDetailsMobileNumber);

        //GST details
        gstno = (EditText) findViewById(R.id.gstno);
        gstemail = (EditText) findViewById(R.id.gstemail);
        gstcmpname = (EditText) findViewById(R.id.gstcmpname);
        gstmobileno = (EditText) findViewById(R.id.gstmobileno);
        gstaddress = (EditText) findViewById(R.id.gstaddress);

        btnBook = (Button) findViewById(R.id.btnFlightPassengerDetailsBook);

        cbAcceptTerms = (CheckBox) findViewById(R.id.cbFlightPassengerDetailsAcceptTerms);
        gstcheckbox = (CheckBox) findViewById(R.id.gstcheckbox);
        //for progressbar
        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

        // The gross amount is read from the app's private "PREFS_NAME" preferences.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        // Without the key, mTotalAmt stays "".
        if(pref.contains("GrossAmt"))
        {
            mTotalAmt = pref.getString("GrossAmt", "");
        }
    }

    /**
     * Sets the title bar text and enables the back (up) button.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle("Passenger Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow in the action bar closes this screen, the same as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With false, returns the first verified flight's track number. With true, returns the track
     * number of the first flight whose TRIP_TYPE is "2", or the first flight's number if none
     * matches. Example: onward type "1" with track A and return type "2" with track B give A for
     * false and B for true.
     */
    public String getTrackNumber(Boolean isNormalRoundWayReturnRequest) {
        String trackNumber = AppControllerLIB.verifiedFlightDetailsList.get(0).get(LIBConstants.TRACK_NUMBER);
        if (isNormalRoundWayReturnRequest) {
            for (int i = 0; i < AppControllerLIB.verifiedFlightDetailsList.size(); i++) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.TRACK_NUMBER);
                    return trackNumber;
                }
            }
        } else {
            return trackNumber;
        }
        return trackNumber;
    }

}
