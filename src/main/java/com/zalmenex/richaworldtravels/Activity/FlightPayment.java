/*
 * Presents the verified flight summary and fare breakdown, lets the user choose a payment gateway
 * group and gateway name, and starts the booking payment. onCreate runs a fixed sequence: gateway
 * groups are derived from AppControllerLIB.getInstance().pgDetails, views are bound, the intent
 * extra and add-on totals are read, labels and totals are filled, and the group buttons and pay
 * button are wired. The pay button opens a confirmation dialog whose PAY button posts a message to
 * the handler, which checks the transaction password when required and then builds a
 * MakePaymentTask that is given the same handler. Later messages on that handler show an error,
 * open FlightPaymentStatus, or return to MainActivity. Much state is shared through static fields
 * here and on AppControllerLIB, VerifiedFlightDetails, FlightSearch and the add-on selection
 * classes.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.BookTicket.MakePaymentTask;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.VerifyFlightDetailsAdapter;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.BaggageSelection;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.MealSelection;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.AirCmnAsyncTaskSearch;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.StateProgressBar;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Payment screen of the booking flow; step three on the state progress bar set in
 * setWidgetReferences.
 */
public class FlightPayment extends AppCompatActivity {

    private RecyclerView recyclerView;
    ImageView ivTripArrow, ivPayU;
    Button btnPay, btnRDS, btnPayU;
    LinearLayout llPayUOptions, llCreditCard, llDebitCard, llNetBanking, llHorizontalScrollView, llIsPasswordMandate;
    LinearLayout llFlightDetails, llFlightDetailsVisibility, llDiscount, llTDS, llMiscellaneousTax, llAdditionalServices, llBlockCharges;
    TextView tvFromStationName, tvToStationName, tvCreditCard, tvNetBanking, tvBaseFareTotal, tvTaxesAndFees, tvAdditionalService, tvDiscount, tvTDS, tvMiscellaneousTax, tvNetAmount, tvGrandTotal, tvBlockCharges;
    EditText etPassword;
    private VerifyFlightDetailsAdapter mAdapter;
    /**
     * Static, so the value is shared by every instance; on a success message it is forwarded as an
     * extra to FlightPaymentStatus.
     */
    public static String mobileNumber;
    /**
     * Static like mobileNumber and forwarded the same way to FlightPaymentStatus on success.
     */
    public static String email;
    /**
     * Static, so the value carries over between instances of this screen; setValue subtracts the
     * commission from grandTotal_With_Charges and adds TDS to it.
     */
    public static Float grandTotal_With_Charges = 0f, FinalTotalPaid = 0f;
    float tranChgAPI = 0f;
    /**
     * additionalCharges keeps 0 unless the intent says there are additional services, in which
     * case getIntentData sets it to meal plus baggage plus seat totals.
     */
    Float transactionCharges, additionalCharges = 0f;
    Spinner spPgName;

    LinearLayout llSGST, llCGST, llIGST, llServiceChargeGST, llSupplierCGST, llSupplierSGST, llSupplierIGST;
    TextView tvSGST, tvCGST, tvIGST, tvServiceChargeGST, tvSupplierCGST, tvSupplierSGST, tvSupplierIGST;

    public String userCredentials;
    public String transactionPassword = "";
    public String pgResponse = "";
    public String pgAPIName;

    protected StateProgressBar stateprogressbar;
    /**
     * fareDetails is set by getFareDetails; the meal, baggage and seat lists are reset to empty
     * lists by getAdditionalServiceSelectionList.
     */
    public static ArrayList<HashMap<String, String>> seatSelectionDetails, mealSelectionDetails, baggageSelectionDetails, fareDetails;

    AirCmnAsyncTaskSearch airCmnAsyncTask;

    /**
     * Read from the intent in getIntentData and unboxed right after in getIntentData, setValue and
     * onCreate, so the intent must supply it.
     */
    Boolean hasAdditionalServices;

    /**
     * Message codes handled by the handler: 12 for a booking response (an alert if
     * AppControllerLIB.ERROR is set), 1 when the user confirms the dialog, 0 for a gateway payment
     * response. Code 100 is matched as a literal.
     */
    int bookTicketResponseCode = 12, confirmPaymentOkCode = 1, bookTicketPayPGResponse = 0;

    /**
     * Holds the net amount text, currency symbol included, copied when the pay button is pressed
     * so the dialog can show it.
     */
    String str_totalpayable = "";

    /**
     * Created by a field initializer while the activity is constructed, so it is bound to the main
     * thread's looper and every branch below runs on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == bookTicketResponseCode) {
                // An empty AppControllerLIB.ERROR means no alert; a non-empty one is shown through
                // Utils.showAlertWithHandler, which receives this same handler.
                if (!AppControllerLIB.ERROR.isEmpty())
                    Utils.showAlertWithHandler(FlightPayment.this, "ERROR", "Go to Result Screen ", "", AppControllerLIB.ERROR, false, handler);
            } else if (msg.what == confirmPaymentOkCode) {
                // Same RDS plus mandatory-password test that decides whether the password row is
                // visible; only that combination requires a non-empty password before the payment
                // call is made.
                if (selectedPgName.equalsIgnoreCase("RDS") && AppControllerLIB.isTransPasswordMandate.equalsIgnoreCase("True")) {
                    if (!etPassword.getText().toString().isEmpty())
                        makePaymentCall(bookTicketResponseCode, false);
                    else
                        Utils.showAlert(FlightPayment.this, "Alert", "Enter Transaction Password");
                } else
                    makePaymentCall(bookTicketResponseCode, false);
            } else if (msg.what == bookTicketPayPGResponse) {
                // An empty error string is treated as success and opens the status screen carrying
                // email and mobile number.
                if (AppControllerLIB.ERROR.isEmpty()) {
                    Intent intent = new Intent(FlightPayment.this, FlightPaymentStatus.class);
                    intent.putExtra(LIBConstants.Email, email);
                    intent.putExtra(LIBConstants.MobileNumber, mobileNumber);
                    startActivity(intent);
                } else
                    Utils.showAlertWithHandler(FlightPayment.this, "ERROR", "Go to Result Screen ", "", AppControllerLIB.ERROR, false, handler);
            } else if (msg.what == 100) {
                // NEW_TASK together with CLEAR_TASK empties the back stack, so MainActivity
                // becomes the only screen and finish closes this one.
                Intent intent = new Intent(FlightPayment.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    };

    LinearLayout llDepositBalance;
    TextView tvDepositBalance, tvBalance;

    /**
     * pgGroupTypeName holds the distinct group names from getPGGroups; pgName is rebuilt by
     * getPgName on every group tap and is the list the spinner positions index into.
     */
    ArrayList<String> pgGroupTypeName, pgName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_payment);
        setTitleBar();
        getPGGroups();
        setWidgetReferences();
        getIntentData();
        setValues();
        setAdapter();
        getFareDetails();
        setValue();
        bindpg();
        bindWidgetEventHandler();
        // The static list is recreated empty on each onCreate and must exist before
        // getAdditionalServiceSelectionList appends to it; makePaymentCall later passes it to
        // MakePaymentTask.
        additionalServiceSelection = new ArrayList<>();
        if (hasAdditionalServices) {
            getAdditionalServiceSelectionList();
        }
    }

    /**
     * Fixed at 100 slots and indexed by group position in bindpg, so at most 100 gateway groups
     * can be shown.
     */
    View[] pgGroupsItem = new View[100];
    TextView[] tvPgGroupsName = new TextView[100];
    /**
     * Both start empty; the pay button refuses to continue while selectedPgName is still empty.
     */
    String selectedPgGroupTypeName = "", selectedPgName = "";

    /**
     * Inflates one clickable label per group into the horizontal layout. Tapping one highlights
     * it, reveals the spinner and fills it with that group's gateway names; the spinner listener
     * then records the chosen name and toggles the password row.
     */
    private void bindpg() {
        for (int i = 0; i < pgGroupTypeName.size(); i++) {
            pgGroupsItem[i] = LayoutInflater.from(this).inflate(R.layout.pg_groups_item, null);
            tvPgGroupsName[i] = (TextView) pgGroupsItem[i].findViewById(R.id.tvPgGroupsItemPGGroupName);
            tvPgGroupsName[i].setText(pgGroupTypeName.get(i));
            llHorizontalScrollView.addView(pgGroupsItem[i]);
            // Copied to a final local so the anonymous click listener can capture the index of its
            // own group.
            final int finalI = i;
            pgGroupsItem[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPgGroupTypeName = pgGroupTypeName.get(finalI);
                    spPgName.setVisibility(View.VISIBLE);
                    // Every label is reset to black before the tapped one turns blue, so only one
                    // group appears selected.
                    for (int j = 0; j < pgGroupTypeName.size(); j++) {
                        tvPgGroupsName[j].setTextColor(getResources().getColor(R.color.black));
                    }
                    tvPgGroupsName[finalI].setTextColor(getResources().getColor(R.color.blue));
                    // getPgName also replaces the pgName field, so the list shown by the spinner
                    // and the list read in onItemSelected are the same object and positions match.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(FlightPayment.this, android.R.layout.simple_list_item_1, getPgName(pgGroupTypeName.get(finalI)));
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spPgName.setAdapter(adapter);
                    Utils.LOGE("Tag", "Selected Type " + selectedPgGroupTypeName);
                }
            });
        }
        spPgName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid only because pgName is the list backing the current spinner
                // adapter.
                selectedPgName = pgName.get(i);
                Utils.LOGE("Tag", "Selected Name " + selectedPgName
                        + " " + AppControllerLIB.isTransPasswordMandate
                        + selectedPgName.equalsIgnoreCase("RDS")
                        + AppControllerLIB.isTransPasswordMandate.equalsIgnoreCase("True"));
                // Both comparisons ignore case, so "rds" and "TRUE" also match; any other gateway
                // hides the password row.
                if (selectedPgName.equalsIgnoreCase("RDS") &&
                        AppControllerLIB.isTransPasswordMandate.equalsIgnoreCase("True"))
                    llIsPasswordMandate.setVisibility(View.VISIBLE);
                else
                    llIsPasswordMandate.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    /**
     * Linear scan of pgDetails that returns the API name of the first row whose name and group
     * both match, ignoring case; with no match it returns "". For example name "RDS" in group
     * "RDS" returns that row's PG_API_NAME value.
     */
    public String getPgAPIName(String pgName, String pgGroupTypeName) {
        for (int i = 0; i < AppControllerLIB.getInstance().pgDetails.size(); i++) {
            if (pgName.equalsIgnoreCase(AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_NAME)))
                if (pgGroupTypeName.equalsIgnoreCase(AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_GROUP_TYPE_NAME)))
                    return AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_API_NAME);
        }
        return "";
    }

    /**
     * Rebuilds the pgName field from scratch, keeping pgDetails order and any repeated names, and
     * returns the same list object.
     */
    public ArrayList<String> getPgName(String pgGroupTypeName) {
        pgName = new ArrayList<>();
        for (int i = 0; i < AppControllerLIB.getInstance().pgDetails.size(); i++) {
            if (pgGroupTypeName.equalsIgnoreCase(AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_GROUP_TYPE_NAME))) {
                pgName.add(AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_NAME));
            }
        }
        return pgName;
    }

    /**
     * Collects group names from pgDetails, keeping only the "RDS" group when Utils.isHoldBooking
     * is set, then removes duplicates through a HashSet and reverses the result. The HashSet gives
     * no defined order, so the displayed order is not the order of pgDetails.
     */
    private void getPGGroups() {
        ArrayList<String> tempCode = new ArrayList<>();
        for (int i = 0; i < AppControllerLIB.getInstance().pgDetails.size(); i++) {
            if (Utils.isHoldBooking) {
                if (AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_GROUP_TYPE_NAME).equalsIgnoreCase("RDS"))
                    tempCode.add(AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_GROUP_TYPE_NAME));
            } else {
                tempCode.add(AppControllerLIB.getInstance().pgDetails.get(i).get(LIBConstants.PG_GROUP_TYPE_NAME));
            }
        }
        HashSet<String> hs = new HashSet<>(tempCode);
        pgGroupTypeName = new ArrayList<>(hs);
        Collections.reverse(pgGroupTypeName);
        // Reads element 0 of pgDetails, so pgDetails must hold at least one row when this runs.
        Utils.LOGE("Tag", "PGGroups Size " + pgGroupTypeName.size() + " temp " + tempCode.size() + " here " + AppControllerLIB.getInstance().pgDetails.get(0).get(LIBConstants.PG_GROUP_TYPE_NAME));
    }

    /**
     * With more than one verified fare, the first two are merged into a single-entry list;
     * otherwise fareDetails refers to the same list object as
     * AppControllerLIB.verifiedFlightFareDetailsList. The size is logged before the null test, so
     * the list must not be null.
     */
    public void getFareDetails() {
        Utils.LOGE("tag", "fare details " + AppControllerLIB.verifiedFlightFareDetailsList.size());
        if (AppControllerLIB.verifiedFlightFareDetailsList != null && AppControllerLIB.verifiedFlightFareDetailsList.size() > 1) {
            fareDetails = new ArrayList<>();
            fareDetails.add(getCombineFareDetails(AppControllerLIB.verifiedFlightFareDetailsList.get(0), AppControllerLIB.verifiedFlightFareDetailsList.get(1)));
        } else {
            fareDetails = AppControllerLIB.verifiedFlightFareDetailsList;
        }
        Utils.LOGE("tag", "fare details ::: " + fareDetails.size());
    }

    /**
     * Builds a new map in which each fare key holds the onward value plus the return value, both
     * parsed as floats. For example "1500.0" and "1200.0" become "2700.0". Every key listed must
     * be present and numeric in both maps, or the parse throws. The local map hides the static
     * field of the same name.
     */
    private HashMap<String, String> getCombineFareDetails(HashMap<String, String> onwardsFare, HashMap<String, String> returnFare) {
        HashMap<String, String> fareDetails = new HashMap<>();

        fareDetails.put(LIBConstants.AdultBaseFare, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultBaseFare)) + Float.parseFloat(returnFare.get(LIBConstants.AdultBaseFare))));
        fareDetails.put(LIBConstants.ChildBaseFare, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildBaseFare)) + Float.parseFloat(returnFare.get(LIBConstants.ChildBaseFare))));
        fareDetails.put(LIBConstants.InfantBaseFare, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantBaseFare)) + Float.parseFloat(returnFare.get(LIBConstants.InfantBaseFare))));

        fareDetails.put(LIBConstants.AdultFuelCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultFuelCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultFuelCharges))));
        fareDetails.put(LIBConstants.ChildFuelCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildFuelCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildFuelCharges))));
        fareDetails.put(LIBConstants.InfantFuelCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantFuelCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantFuelCharges))));

        fareDetails.put(LIBConstants.AdultTransactionFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultTransactionFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultTransactionFee))));
        fareDetails.put(LIBConstants.ChildTransactionFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildTransactionFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildTransactionFee))));
        fareDetails.put(LIBConstants.InfantTransactionFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantTransactionFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantTransactionFee))));

        fareDetails.put(LIBConstants.AdultServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultServiceCharges))));
        fareDetails.put(LIBConstants.ChildServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildServiceCharges))));
        fareDetails.put(LIBConstants.InfantServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantServiceCharges))));

        fareDetails.put(LIBConstants.AdultAirportTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultAirportTax)) + Float.parseFloat(returnFare.get(LIBConstants.AdultAirportTax))));
        fareDetails.put(LIBConstants.ChildAirportTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildAirportTax)) + Float.parseFloat(returnFare.get(LIBConstants.ChildAirportTax))));
        fareDetails.put(LIBConstants.InfantAirportTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantAirportTax)) + Float.parseFloat(returnFare.get(LIBConstants.InfantAirportTax))));

        fareDetails.put(LIBConstants.AdultTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultTax)) + Float.parseFloat(returnFare.get(LIBConstants.AdultTax))));
        fareDetails.put(LIBConstants.ChildTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildTax)) + Float.parseFloat(returnFare.get(LIBConstants.ChildTax))));
        fareDetails.put(LIBConstants.InfantTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantTax)) + Float.parseFloat(returnFare.get(LIBConstants.InfantTax))));

        fareDetails.put(LIBConstants.AdultPassengerServiceFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultPassengerServiceFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultPassengerServiceFee))));
        fareDetails.put(LIBConstants.ChildPassengerServiceFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildPassengerServiceFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildPassengerServiceFee))));
        fareDetails.put(LIBConstants.InfantPassengerServiceFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantPassengerServiceFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantPassengerServiceFee))));

        // These puts repeat keys already set above with the same sums, so each key still ends up
        // with one entry holding one value.
        fareDetails.put(LIBConstants.AdultServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultServiceCharges))));
        fareDetails.put(LIBConstants.ChildServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildServiceCharges))));
        fareDetails.put(LIBConstants.InfantServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantServiceCharges))));

        fareDetails.put(LIBConstants.AdultServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.AdultServiceCharges))));
        fareDetails.put(LIBConstants.ChildServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.ChildServiceCharges))));
        fareDetails.put(LIBConstants.InfantServiceCharges, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(LIBConstants.InfantServiceCharges))));

        fareDetails.put(LIBConstants.AdultAirportDevelopmentFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultAirportDevelopmentFee))));
        fareDetails.put(LIBConstants.ChildAirportDevelopmentFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildAirportDevelopmentFee))));
        fareDetails.put(LIBConstants.InfantAirportDevelopmentFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantAirportDevelopmentFee))));

        fareDetails.put(LIBConstants.AdultCuteFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultCuteFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultCuteFee))));
        fareDetails.put(LIBConstants.ChildCuteFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildCuteFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildCuteFee))));
        fareDetails.put(LIBConstants.InfantCuteFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantCuteFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantCuteFee))));

        fareDetails.put(LIBConstants.AdultConvenienceFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultConvenienceFee)) + Float.parseFloat(returnFare.get(LIBConstants.AdultConvenienceFee))));
        fareDetails.put(LIBConstants.ChildConvenienceFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildConvenienceFee)) + Float.parseFloat(returnFare.get(LIBConstants.ChildConvenienceFee))));
        fareDetails.put(LIBConstants.InfantConvenienceFee, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantConvenienceFee)) + Float.parseFloat(returnFare.get(LIBConstants.InfantConvenienceFee))));

        fareDetails.put(LIBConstants.AdultSkyCafeMeals, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.AdultSkyCafeMeals)) + Float.parseFloat(returnFare.get(LIBConstants.AdultSkyCafeMeals))));
        fareDetails.put(LIBConstants.ChildSkyCafeMeals, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ChildSkyCafeMeals)) + Float.parseFloat(returnFare.get(LIBConstants.ChildSkyCafeMeals))));
        fareDetails.put(LIBConstants.InfantSkyCafeMeals, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.InfantSkyCafeMeals)) + Float.parseFloat(returnFare.get(LIBConstants.InfantSkyCafeMeals))));

        // Fare-wide totals (service charge, commission, service tax, TDS) are summed the same way
        // as the per-passenger keys.
        fareDetails.put(LIBConstants.SERVICE_CHARGE, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.SERVICE_CHARGE)) + Float.parseFloat(returnFare.get(LIBConstants.SERVICE_CHARGE))));
        fareDetails.put(LIBConstants.TotalFlightCommissionAmount, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.TotalFlightCommissionAmount)) + Float.parseFloat(returnFare.get(LIBConstants.TotalFlightCommissionAmount))));
        fareDetails.put(LIBConstants.ServiceTax, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.ServiceTax)) + Float.parseFloat(returnFare.get(LIBConstants.ServiceTax))));
        fareDetails.put(LIBConstants.TDSAmount, "" + (Float.parseFloat(onwardsFare.get(LIBConstants.TDSAmount)) + Float.parseFloat(returnFare.get(LIBConstants.TDSAmount))));

        return fareDetails;
    }

    /**
     * Returns the "AgencyCharge" value of the first row whose SrNo matches ignoring case, or "0"
     * when no row matches.
     */
    private String getAgencyCharge(String SrNo, ArrayList<HashMap<String, String>> AvailableFlightDetails) {
        String agencyCharge = "0";
        for (int i = 0; i < AvailableFlightDetails.size(); i++) {
            if (AvailableFlightDetails.get(i).get(LIBConstants.SrNo).equalsIgnoreCase(SrNo)) {
                agencyCharge = AvailableFlightDetails.get(i).get("AgencyCharge");
                break;
            }
        }
        return agencyCharge;
    }

    /**
     * Fills the fare summary from the static values of VerifiedFlightDetails and the stored net
     * and gross amounts. Rows for discount, TDS and each GST part appear only when their value is
     * positive.
     */
    private void setValue() {
        tvBaseFareTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.baseFareTotal));
        // Taxes and fees = taxesAndFeesTotal + miscellaneousTax + markup (doubled for a round
        // trip) minus the three supplier GST parts. Example: 800 + 50 + 100×2 − 36 = 1014.00.
        // MARKUP must be an integer string for Integer.valueOf.
        tvTaxesAndFees.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", ((VerifiedFlightDetails.taxesAndFeesTotal + VerifiedFlightDetails.miscellaneousTax) +
                ((FlightSearch.isRoundTrip ? Integer.valueOf(AppControllerLIB.MARKUP) * 2 : Integer.valueOf(AppControllerLIB.MARKUP)) - (VerifiedFlightDetails.Supplier_DispCGST + VerifiedFlightDetails.Supplier_DispSGST + VerifiedFlightDetails.Supplier_DispIGST)))));
        if (VerifiedFlightDetails.commission > 0) {
            llDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText("(-" + getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.commission) + ")");
            // The commission is shown in brackets as a deduction and subtracted from the static
            // running total.
            grandTotal_With_Charges = grandTotal_With_Charges - VerifiedFlightDetails.commission;
        } else {
            llDiscount.setVisibility(View.GONE);
        }
        if (VerifiedFlightDetails.TDS > 0) {
            llTDS.setVisibility(View.VISIBLE);
            tvTDS.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.TDS));
            grandTotal_With_Charges = grandTotal_With_Charges + VerifiedFlightDetails.TDS;
        } else {
            llTDS.setVisibility(View.GONE);
        }
        // The row is toggled by onlyService_GST but the amount it shows is DispServiceCharge.
        if (VerifiedFlightDetails.onlyService_GST > 0) {
            llServiceChargeGST.setVisibility(View.VISIBLE);
            tvServiceChargeGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.DispServiceCharge));
            Utils.LOGE("DispServiceCharge", "DispServiceCharge : " + VerifiedFlightDetails.DispServiceCharge);
        } else
            llServiceChargeGST.setVisibility(View.GONE);
        if (VerifiedFlightDetails.DispSGST > 0) {
            llSGST.setVisibility(View.VISIBLE);
            tvSGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.DispSGST));
        } else
            llSGST.setVisibility(View.GONE);

        if (VerifiedFlightDetails.DispCGST > 0) {
            llCGST.setVisibility(View.VISIBLE);
            tvCGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.DispCGST));
        } else
            llCGST.setVisibility(View.GONE);

        if (VerifiedFlightDetails.DispIGST > 0) {
            llIGST.setVisibility(View.VISIBLE);
            tvIGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.DispIGST));
        } else
            llIGST.setVisibility(View.GONE);

        if (VerifiedFlightDetails.Supplier_DispCGST > 0) {
            llSupplierCGST.setVisibility(View.VISIBLE);
            tvSupplierCGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.Supplier_DispCGST));
        } else
            llSupplierCGST.setVisibility(View.GONE);

        if (VerifiedFlightDetails.Supplier_DispSGST > 0) {
            llSupplierSGST.setVisibility(View.VISIBLE);
            tvSupplierSGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.Supplier_DispSGST));
        } else
            llSupplierSGST.setVisibility(View.GONE);

        if (VerifiedFlightDetails.Supplier_DispIGST > 0) {
            llSupplierIGST.setVisibility(View.VISIBLE);
            tvSupplierIGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.Supplier_DispIGST));
        } else
            llSupplierIGST.setVisibility(View.GONE);


        // The row appears when misc tax plus markup is positive, yet its text shows only the misc
        // tax; with misc 0 and MARKUP "100" it shows 0.00. There is no else branch, so otherwise
        // the row keeps its layout visibility.
        if (VerifiedFlightDetails.miscellaneousTax + (FlightSearch.isRoundTrip ? Integer.valueOf(AppControllerLIB.MARKUP) * 2 : Integer.valueOf(AppControllerLIB.MARKUP)) > 0) {
            llMiscellaneousTax.setVisibility(View.VISIBLE);
            tvMiscellaneousTax.setText("(" + getResources().getString(R.string.rs) + " " + String.format("%.2f", VerifiedFlightDetails.miscellaneousTax) + ")");
        }
        if (hasAdditionalServices) {
            llAdditionalServices.setVisibility(View.VISIBLE);
            tvAdditionalService.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", additionalCharges));
        }

        // NetAmt and GrossAmt must already be stored as numeric strings in the "PREFS_NAME"
        // preferences, because both are passed to Float.parseFloat.
        SharedPreferences prefs = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        String netAmount = prefs.getString("NetAmt", "");
        String grossAmount = prefs.getString("GrossAmt", "");
        // Net payable = stored net amount + add-on charges; grand total also adds the misc tax.
        // Example: gross 5000, add-ons 350, misc 50 gives 5400.0.
        float netPayable = Float.parseFloat(netAmount) + additionalCharges;
        float grandTotal;
        grandTotal = Float.parseFloat(grossAmount) + additionalCharges + VerifiedFlightDetails.miscellaneousTax;

        // String.valueOf on a float prints without fixed decimals (for example "5400.0"), unlike
        // the %.2f format used for the other rows.
        tvGrandTotal.setText(getResources().getString(R.string.rs) + " " + String.valueOf(grandTotal));
        tvNetAmount.setText(getResources().getString(R.string.rs) + " " + String.valueOf(netPayable));
    }

    private void setAdapter() {
        // The list shows AppControllerLIB.verifiedFlightDetailsList, the same list later passed to
        // MakePaymentTask.
        mAdapter = new VerifyFlightDetailsAdapter(FlightPayment.this, AppControllerLIB.verifiedFlightDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    public static ArrayList<HashMap<String, String>> additionalServiceSelection;

    /**
     * Gathers the chosen add-ons into additionalServiceSelection in the order meals, baggage,
     * seats. Meal and baggage rows count when Selection parses to an integer above zero, so
     * Selection must be numeric for them; seat rows count when Selection is not "". The three
     * static lists of this class are only reset to empty.
     */
    private void getAdditionalServiceSelectionList() {
        mealSelectionDetails = new ArrayList<>();
        baggageSelectionDetails = new ArrayList<>();
        seatSelectionDetails = new ArrayList<>();

        if (AdditionalServiceSelection.mealSelectionDetails != null && AdditionalServiceSelection.mealSelectionDetails.size() > 0) {
            for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) > 0) {
                    additionalServiceSelection.add(AdditionalServiceSelection.mealSelectionDetails.get(i));
                }
            }
        }
        if (AdditionalServiceSelection.baggageSelectionDetails != null && AdditionalServiceSelection.baggageSelectionDetails.size() > 0) {
            for (int i = 0; i < AdditionalServiceSelection.baggageSelectionDetails.size(); i++) {
                if (Integer.parseInt(AdditionalServiceSelection.baggageSelectionDetails.get(i).get(LIBConstants.Selection)) > 0) {
                    additionalServiceSelection.add(AdditionalServiceSelection.baggageSelectionDetails.get(i));
                }
            }
        }
        if (AdditionalServiceSelection.seatSelectionDetails != null && AdditionalServiceSelection.seatSelectionDetails.size() > 0) {
            for (int i = 0; i < AdditionalServiceSelection.seatSelectionDetails.size(); i++) {
                if (!AdditionalServiceSelection.seatSelectionDetails.get(i).get(LIBConstants.Selection).equalsIgnoreCase("")) {
                    additionalServiceSelection.add(AdditionalServiceSelection.seatSelectionDetails.get(i));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag lives on Utils, so once a booking is completed this screen closes itself
        // whenever it comes back into view.
        if (Utils.isBookingCompleted) {
            finish();
        }
    }

    /**
     * Requires an intent with extras carrying HAS_ADDITIONAL_SERVICES. When add-ons exist,
     * additionalCharges = meal total + baggage total + seat total, for example 200 + 150 + 750 =
     * 1100.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            hasAdditionalServices = getIntent().getExtras().getBoolean(LIBConstants.HAS_ADDITIONAL_SERVICES);
        }
        if (hasAdditionalServices) {
            additionalCharges = MealSelection.mealTotal + BaggageSelection.baggageTotal + getSeatMapTotal();
            Utils.LOGE("addtotal", "MealSelection.mealTotal = " + MealSelection.mealTotal);
            Utils.LOGE("addtotal", "BaggageSelection.baggageTotal = " + BaggageSelection.baggageTotal);
            Utils.LOGE("addtotal", "getSeatMapTotal() = " + getSeatMapTotal());
            Utils.LOGE("tag", "Additional Total " + additionalCharges);
        }
    }

    /**
     * Sums TOTAL_AMOUNT over seat rows, skipping rows where it is "". Example: "450", "" and "300"
     * give 750. Unlike getAdditionalServiceSelectionList it has no null test, so
     * seatSelectionDetails must exist when add-ons are present.
     */
    private Float getSeatMapTotal() {
        Float total = 0f;
        for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++) {
            if (!AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.TOTAL_AMOUNT).equalsIgnoreCase("")) {
                total = total + Float.parseFloat(AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.TOTAL_AMOUNT));
            }
        }
        return total;
    }

    private void setValues() {
        // Station names come from stored preferences and fall back to "" when none are saved.
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.toAirportName, ""));
    }


    /**
     * Only btnRDS receives a listener here. It needs a gateway name to be chosen, then asks for
     * confirmation with the displayed net amount. PAY posts confirmPaymentOkCode to the handler
     * instead of paying directly, so the password rule in the handler always applies.
     */
    private void bindWidgetEventHandler() {
        btnRDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!selectedPgName.isEmpty()) {

                    str_totalpayable = tvNetAmount.getText().toString();

                    AlertDialog.Builder alertbox = new AlertDialog.Builder(FlightPayment.this);
                    alertbox.setIcon(R.drawable.ic_if_rs_1322470);
                    alertbox.setTitle("Make Payment");
                    alertbox.setMessage("Are you sure want to Book Ticket?\nPayable Amount : " + str_totalpayable);

                    alertbox.setPositiveButton("PAY", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            handler.sendEmptyMessage(confirmPaymentOkCode);
                        }
                    });

                    // Cancel does nothing beyond the dialog closing itself.
                    alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    alertbox.show();
                } else {
                    // Shown when no gateway name has been chosen yet from the spinner.
                    Utils.showAlert(FlightPayment.this, "Payment", MassageConstants.PLEASE_SELECT_PAYMENT_MODE);
                }
            }
        });
    }

    private void setTitleBar() {
        // getSupportActionBar must not be null here, so the activity's theme has to provide an
        // action bar.
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Must run before any method that reads or writes views; it also marks step three on the
     * progress bar, masks the password field and forces the RDS button and flight details section
     * visible.
     */
    private void setWidgetReferences() {
        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ivTripArrow = (ImageView) findViewById(R.id.ivFlightPaymentTripArrow);
        ivPayU = (ImageView) findViewById(R.id.ivFlightPaymentPayU);

        etPassword = (EditText) findViewById(R.id.etPaymentPassword);
        // The password variation hides the typed characters of the transaction password.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        btnPay = (Button) findViewById(R.id.btnFlightPaymentPay);
        btnRDS = (Button) findViewById(R.id.btnFlightPaymentRDS);
        btnPayU = (Button) findViewById(R.id.btnFlightPaymentPayU);

        tvFromStationName = (TextView) findViewById(R.id.tvFlightPaymentFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvFlightPaymentToStation);

        llFlightDetailsVisibility = (LinearLayout) findViewById(R.id.llFlightPaymentFlightDetails);
        llFlightDetails = (LinearLayout) findViewById(R.id.llFlightPaymentFlightDetailsView);
        llCreditCard = (LinearLayout) findViewById(R.id.llFlighPaymentCreditCards);
        llDebitCard = (LinearLayout) findViewById(R.id.llFlighPaymentDebitCards);
        llNetBanking = (LinearLayout) findViewById(R.id.llFlighPaymentNetBanking);
        llPayUOptions = (LinearLayout) findViewById(R.id.llFlightPaymentPayUOptions);
        llHorizontalScrollView = (LinearLayout) findViewById(R.id.llMakePaymentPGGroups);

        spPgName = (Spinner) findViewById(R.id.spMakePaymentPgName);

        llIsPasswordMandate = (LinearLayout) findViewById(R.id.llPaymentIsPasswordMandate);

        btnRDS.setVisibility(View.VISIBLE);

        llFlightDetails.setVisibility(View.VISIBLE);

        tvBaseFareTotal = (TextView) findViewById(R.id.tvMakePaymentBaseFaresTotal);
        tvTaxesAndFees = (TextView) findViewById(R.id.tvMakePaymentTaxesAndFeeTotal);
        tvAdditionalService = (TextView) findViewById(R.id.tvMakePaymentAdditionalServiceTotal);
        tvDiscount = (TextView) findViewById(R.id.tvMakePaymentDiscount);
        tvTDS = (TextView) findViewById(R.id.tvMakePaymentTDS);
        tvMiscellaneousTax = (TextView) findViewById(R.id.tvMakePaymentMiscellaneousTax);
        tvNetAmount = (TextView) findViewById(R.id.tvMakePaymentNetAmount);
        tvBlockCharges = (TextView) findViewById(R.id.tvMakePaymentBlockCharges);

        llAdditionalServices = (LinearLayout) findViewById(R.id.llMakePaymentAdditionService);
        llDiscount = (LinearLayout) findViewById(R.id.llMakePaymentDiscount);
        llTDS = (LinearLayout) findViewById(R.id.llMakePaymentTDS);
        llMiscellaneousTax = (LinearLayout) findViewById(R.id.llMakePaymentMiscellaneousTax);

        llSGST = (LinearLayout) findViewById(R.id.llSGST);
        llCGST = (LinearLayout) findViewById(R.id.llCGST);
        llIGST = (LinearLayout) findViewById(R.id.llIGST);
        llServiceChargeGST = (LinearLayout) findViewById(R.id.llServiceChargeGST);

        tvSGST = (TextView) findViewById(R.id.tvSGST);
        tvCGST = (TextView) findViewById(R.id.tvCGST);
        tvIGST = (TextView) findViewById(R.id.tvIGST);
        tvServiceChargeGST = (TextView) findViewById(R.id.tvServiceChargeGST);
        tvGrandTotal = (TextView) findViewById(R.id.tvMakePaymentGrandTotalAmount);

        llSupplierCGST=(LinearLayout)findViewById(R.id.llSUPPLIERCGST);
        llSupplierSGST=(LinearLayout)findViewById(R.id.llSUPPLIERSGST);
        llSupplierIGST=(LinearLayout)findViewById(R.id.llSUPPLIERIGST);

        tvSupplierCGST=(TextView)findViewById(R.id.tvSupplierCGST);
        tvSupplierSGST=(TextView)findViewById(R.id.tvSupplierSGST);
        tvSupplierIGST=(TextView)findViewById(R.id.tvSupplierIGST);

    }

    public void makePaymentCall(int responseCode, Boolean isPgResponse) {
        // All values are read at call time: the typed password, the chosen gateway and its API
        // name from getPgAPIName ("" if no match), passenger and flight lists, the add-on list,
        // and the round-trip and domestic flags from the FlightSearch instance. The handler is
        // passed so that replies come back as messages.
        new MakePaymentTask(AppController.emailid, this, etPassword.getText().toString(), AppController.mobnumber, selectedPgName, getPgAPIName(selectedPgName, selectedPgGroupTypeName),
                AppControllerLIB.GSTclaim, Utils.isHoldBooking, AirPassengerDetails.IsDOBMandatory, AirPassengerDetails.IsPassportNoMandatory,
                AirPassengerDetails.IsPassportExpDateMandatory, AirPassengerDetails.IsNationalityMandatory, "", String.valueOf(AppControllerLIB.getInstance().MARKUP),
                String.valueOf(AppControllerLIB.getInstance().HOLD_CHARGES), AppControllerLIB.getInstance().flightPassengerDetailsList, AppControllerLIB.getInstance().verifiedFlightDetailsList
                , additionalServiceSelection, FlightSearch.getInstance().cbSpecialRoundTrip.isChecked(), FlightSearch.getInstance().checkIsDomesticTrip(), handler, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE).execute();
    }

    /**
     * Overridden with an empty body, so results from started activities are ignored and super is
     * not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shown by setTitleBar closes the screen; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }
}
