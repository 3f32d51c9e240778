/*
 * Shows the verified flight segments and a fare breakdown for the chosen itinerary, then lets the
 * user continue to passenger entry. Segment and fare data come from static lists on
 * AppControllerLIB. onCreate runs a fixed chain: it binds the views, writes flight-time sums into
 * the segment list, and fills the adapter. It then computes base fare, taxes, GST, discount and
 * TDS into public static fields, showing each breakdown row only when its value is not the string
 * "0". setTotal publishes the gross and net amounts to AppControllerLIB and SharedPreferences, and
 * a confirmation dialog opens when any fare entry reports status "Change". Later steps read totals
 * written by earlier ones, so the call order in onCreate must be kept.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.VerifyFlightDetailsAdapter;
import com.zalmenex.richaworldtravels.Dialog.BaggageDialog;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;
import com.zalmenex.richaworldtravels.Utils.StateProgressBar;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A fare list with more than one entry is handled as an onward fare at index 0 and a return fare
 * at index 1: every two-entry branch reads and sums exactly those two entries, and entries beyond
 * index 1 are not read. A list of one entry takes the single-fare branches, and an empty list
 * makes every fare method throw on get(0).
 */
public class VerifiedFlightDetails extends AppCompatActivity {

    TextView tvFromStationName, tvToStationName;
    LinearLayout llFlightDetails;
    private RecyclerView recyclerView;
    private VerifyFlightDetailsAdapter mAdapter;
    /**
     * Bound in bindWidgetEventHandler to start AirPassengerDetails with an Intent that carries no
     * extras.
     */
    Button btnBook;
    /**
     * Step indicator set to state ONE when the views are bound; nothing on this screen moves it
     * afterwards.
     */
    protected StateProgressBar stateprogressbar;

    /**
     * Once getFareDetails runs, this points at the same list object as
     * AppControllerLIB.verifiedFlightFareDetailsList, so a change made through either name is seen
     * through both. It is public and static, so it keeps its value after this activity finishes
     * until the next onCreate reassigns it; before getFareDetails runs on a first visit it is
     * null, which is why that call must come before any fare method.
     */
    public static ArrayList<HashMap<String, String>> fareDetails;
    /**
     * Breakdown labels filled by setBaseFare, setTaxesAndFees and setTotal. Amount labels get the
     * R.string.rs string, a space and a two-decimal number. The exceptions are the TDS label,
     * which shows only the number, and the discount label, which shows the number in parentheses.
     */
    TextView tvAdultBaseFare, tvChildBaseFare, tvInfantBaseFare, tvAdultBaseFareCount, tvChildBaseFareCount,
            tvInfantBaseFareCount, tvBaseFareTotal, tvTaxesAndFeeTotal,
            tvTax, tvFuelCharge, tvPassengerServiceFee, tvTransactionFee, tvServiceCharges,
            tvServiceChargesNew, tvAirPortTax, tvAirPortDevelopmentFee, tvCuteFee, tvConvenienceFee, tvSkyCafeMeals, tvTaxesAndFuelTotal,
            tvMiscellaneousTax, tvVerifiedFlightDetailsTotalAmount, tvGrandTotal, tvMiscellaniousMinus, tvBlockCharges, tvDiscount, tvTDS,tvNetAmountt,
            tvBalance, tvBaseFairTotal, tvFareRules, tvFareType, tvTermsAndConditions;
    /**
     * Row containers whose visibility the fare methods switch. The child, infant and fee rows are
     * only ever set VISIBLE in this class, never GONE, so whatever they show before that comes
     * from the layout. The discount, TDS and both miscellaneous rows are switched both ways by
     * setTotal.
     */
    LinearLayout llChildBaseFare, llInfantBaseFare, llTax, llFuelCharges, llPassengerServiceFee,
            llTransactionFee, llServiceCharge, llServiceChargeNew, llSkyCafeMeals, llAirPortTax, llAirPortDevelopmentFee, llCuteFee, llConvenienceFee, llBlockCharges,
            llMiscalleniousMinus, llDiscount, llMiscellaneousTax,llTDS;

    /**
     * Supplier GST sums shown in the supplier rows. Each is set in setTaxesAndFees to the adult
     * plus child plus infant total over the fare entries read, or to 0 when every component is the
     * string "0". Because both branches assign them outright, they hold the latest screen's values
     * without being reset in onCreate.
     */
    public static float Supplier_DispCGST = 0, Supplier_DispSGST = 0, Supplier_DispIGST = 0;
    /**
     * Totals shared by the fare methods, setTotal and the alert dialog. Being public static, they
     * persist after this activity finishes and across instances until reassigned. They are boxed
     * Float values unboxed for each arithmetic step, so they must never be set to null or the next
     * sum throws.
     */
    public static Float baseFareTotal = 0.0f, taxesAndFeesTotal = 0.0f, oldFare = 0f, commission = 0f, TDS=0f,grandTotal = 0f, miscellaneousTax = 0f,
            DispServiceCharge = 0f, DispCGST = 0f, DispSGST = 0f, DispIGST = 0f,
            charges_GST = 0f, onlyService_GST = 0f;
    /**
     * Tappable label that opens BaggageDialog; bindWidgetEventHandler hides it when the first fare
     * entry's Baggage value is the empty string.
     */
    TextView baggagedetails;
    float Supplier_Igst = 0, Supplier_Cgst = 0, Supplier_Sgst = 0;
    /**
     * Private preferences file opened in setWidgetReferences; setTotal takes a fresh editor from
     * it for each of its two writes and commits each one separately.
     */
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * GST rows driven by the SERVICECHARGE_GST, SGST_GST, CGST_GST and IGST_GST fare keys; the
     * amounts they show are the same Disp values that setTotal adds into the net amount.
     */
    TextView tvCGST, tvSGST, tvIGST, tvServiceChargeGST;
    LinearLayout llCGST, llSGST, llIGST, llServiceChargeGST;
    /**
     * Supplier GST rows, filled from the per-passenger-type AdultXGST, ChildXGST and InfantXGST
     * keys; they are shown for information, and no total on this screen includes them.
     */
    LinearLayout llSupplierCGST, llSupplierSGST, llSupplierIGST;
    TextView tvSupplierCGST, tvSupplierSGST, tvSupplierIGST;
    /**
     * Shows the same net figure as tvVerifiedFlightDetailsTotalAmount and the NetAmt preference,
     * all built in setTotal from one formula.
     */
    TextView tvNetAmount;

    /**
     * Runs the whole screen setup once. Nothing recomputes the figures later in the lifecycle, so
     * the breakdown reflects the static lists as they stood when the activity was created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setWidgetReferences, since every findViewById there
        // looks up views inside it and would return null otherwise.
        setContentView(R.layout.verified_flight_details);

        // miscellaneousTax, DispIGST and taxesAndFeesTotal are built with += in setBaseFare and
        // setTaxesAndFees, so they must be zeroed here; otherwise a second visit would carry the
        // earlier itinerary's amounts into them. The remaining resets clear values left by the
        // previous instance before anything reads them.
        baseFareTotal = 0.0f;
        taxesAndFeesTotal = 0.0f;
        oldFare = 0f;
        commission = 0f;
        TDS=0f;
        grandTotal = 0f;
        miscellaneousTax = 0f;
        charges_GST = 0f;
        DispIGST = 0f;

        // Sets the action bar title and Up arrow; it does not depend on any data, so its position
        // in the chain is free.
        setTitleBar();
        // Must run before setAdapter so that the segment list handed to the adapter already
        // carries the TotalFlightTime entries this step writes into it.
        calculateTotalFlightTime();
        // Binds every view field; all the setters that follow write into these references and
        // would throw on null if this call moved later.
        setWidgetReferences();
        // Fills the two station labels from preferences; it needs only the bound views, not the
        // fare data.
        setValues();
        // Sets fareDetails, which setBaseFare, setTaxesAndFees, setTotal and setAlertnewfare all
        // index into. Moved later, those methods would see null or a list left by a previous
        // visit.
        getFareDetails();
        setAdapter();
        // Reads verifiedFlightFareDetailsList.get(0) for the baggage check, so that list must hold
        // at least one entry by now.
        bindWidgetEventHandler();
        // Must precede setTaxesAndFees. It sets baseFareTotal, which the tax step subtracts from
        // the fare total, and miscellaneousTax, which the tax labels add on.
        setBaseFare();
        // Produces taxesAndFeesTotal and the Disp GST values that setTotal and the alert both
        // need.
        setTaxesAndFees();
        // Needs baseFareTotal, taxesAndFeesTotal and the Disp GST values from the two previous
        // calls, and itself sets commission and TDS for the alert.
        setTotal();

        // Called last because its dialog quotes the net amount, which subtracts commission and
        // adds TDS. Both are set in setTotal; called before it, the dialog would use the zeros
        // onCreate put there.
        setAlertnewfare();
    }

    /**
     * Opens a confirmation dialog when any fare entry the screen reads has Status "Change" in any
     * letter case, and otherwise does nothing. Each entry read must carry a non-null Status, since
     * equalsIgnoreCase is called on it.
     */
    private void setAlertnewfare() {
        String str_totalpayable;
        // Two entries: the dialog opens if either the onward or the return entry reports a change;
        // both are checked in one condition so at most one dialog appears.
        if (fareDetails.size() > 1) {
            if (fareDetails.get(0).get(LIBConstants.Status).equalsIgnoreCase("Change") || fareDetails.get(1).get(LIBConstants.Status).equalsIgnoreCase("Change")) {
                // Same terms as the net amount in setTotal: base + CGST + IGST + SGST + taxes +
                // service-charge GST - commission + TDS. With base 8700, taxes 1300, CGST 30, SGST
                // 30, IGST 0, service GST 18, commission 200 and TDS 10 this gives 9888.00. The
                // text uses the device default locale, so its decimal separator can differ from
                // the stored NetAmt value.
                str_totalpayable = getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal + DispCGST + DispIGST + DispSGST + taxesAndFeesTotal + DispServiceCharge - commission+TDS);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                alertbox.setIcon(R.drawable.ic_if_rs_1322470);
                alertbox.setTitle("Fare Changed Alert");
                alertbox.setMessage("Are you sure want to Continue to  Book Ticket?" + "\n" + "Changed Amount : " + str_totalpayable);
                // Continue only closes the dialog, leaving the user on this screen with the Book
                // button; an AlertDialog dismisses itself after any of its buttons is pressed.
                alertbox.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                // Cancel finishes this activity, so the user goes back to the previous screen
                // instead of booking at the changed fare from here.
                alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        finish();
                    }
                });
                // show() returns immediately, so onCreate completes and the filled breakdown is
                // already in place behind the dialog.
                alertbox.show();
            }

        } else if (fareDetails.get(0).get(LIBConstants.Status).equalsIgnoreCase("Change")) {

            // Single-entry case: only entry 0 is checked, and the dialog uses the same net-amount
            // formula, message and buttons as the two-entry case.
            str_totalpayable = getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal + DispCGST + DispIGST + DispSGST + taxesAndFeesTotal + DispServiceCharge - commission+TDS);
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setIcon(R.drawable.ic_if_rs_1322470);
            alertbox.setTitle("Fare Changed Alert");
            alertbox.setMessage("Are you sure want to Continue to  Book Ticket?" + "\n" + "Changed Amount : " + str_totalpayable);

            alertbox.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {


                }
            });
            alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {

                    finish();
                }
            });
            alertbox.show();

        }
    }

    /**
     * Sums segment flight times per direction and writes the sums back into the shared segment
     * list as TotalFlightTime strings. The onward sum goes on entry 0 and the return sum on the
     * first return segment found. An onward segment needs TRIP_TYPE "1" and a SrNo ending in "O";
     * a return segment needs TRIP_TYPE "2" or a SrNo ending in "R". A segment with TRIP_TYPE "1"
     * and a SrNo ending in neither letter is counted in neither sum.
     */
    private void calculateTotalFlightTime() {
        int onwardFlightTotalTime = 0;
        int returnFlightTotalTime = 0;
        int returnFlightIndex=0;
        // Trace for segments at indexes 0 to 3 with times onward 90, onward 45, return 80 and
        // return 60: the loop ends with onward 135, return 140 and returnFlightIndex 2.
        for (int i = 0; i < AppControllerLIB.verifiedFlightDetailsList.size(); i++) {
            HashMap<String, String> flightDetails = AppControllerLIB.verifiedFlightDetailsList.get(i);
            if (flightDetails.get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("1")  && flightDetails.get(LIBConstants.SrNo).endsWith("O"))
             {
                // FlightTime is trimmed and parsed as an int. A missing value or a non-integer
                // string throws here, and because this runs from onCreate, the screen never opens.
                onwardFlightTotalTime = onwardFlightTotalTime + Integer.parseInt(flightDetails.get(LIBConstants.FlightTime).trim());
                if (flightDetails.get(LIBConstants.LAYOVER_TIME) != null) {
                }
            }
            // Uses OR where the onward test uses AND, so any TRIP_TYPE "2" segment counts as
            // return whatever its SrNo suffix.
            if ((flightDetails.get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2") || flightDetails.get(LIBConstants.SrNo).endsWith("R"))) {
                returnFlightTotalTime = returnFlightTotalTime + Integer.parseInt(flightDetails.get(LIBConstants.FlightTime).trim());
                if (flightDetails.get(LIBConstants.LAYOVER_TIME) != null) {
                }

            }
            // Zero means no return segment found yet, so the first match is kept and later ones
            // are ignored. A return segment at index 0 leaves the value at 0, so the next return
            // segment after it is the one recorded.
            if(returnFlightIndex==0)
            {
                if(flightDetails.get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2") || flightDetails.get(LIBConstants.SrNo).endsWith("R"))
                {

                    returnFlightIndex=i;
                }
            }

        }
        // Entry 0 always receives the onward sum, the string "0" when no segment matched; in the
        // trace above it gets "135". An empty segment list throws at this get(0).
        AppControllerLIB.verifiedFlightDetailsList.get(0).put(LIBConstants.TotalFlightTime, onwardFlightTotalTime + "");
        // When no return segment was recorded, the index is still 0 and only entry 0 is written;
        // in the trace above entry 2 gets "140".
        if(returnFlightIndex!=0) {
            AppControllerLIB.verifiedFlightDetailsList.get(returnFlightIndex).put(LIBConstants.TotalFlightTime, returnFlightTotalTime + "");
        }
        // Logs both sums under the "TAG" tag through Utils.LOGE.
        Utils.LOGE("TAG", "Flight Total Time......verifiedFlightdetails " + onwardFlightTotalTime + "Return  "+returnFlightTotalTime);
    }

    /**
     * Finishes when Utils.isBookingCompleted is set, so returning to this screen after a completed
     * booking removes it instead of showing the old breakdown. The flag is static, and this screen
     * only reads it and never clears it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utils.isBookingCompleted)
        {
            finish();
        }
    }

    /**
     * Wires the Book button and the baggage label. The baggage check reads
     * AppControllerLIB.verifiedFlightFareDetailsList directly; after getFareDetails this is the
     * same list as fareDetails.
     */
    private void bindWidgetEventHandler() {
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, and this screen stays on the back stack beneath
                // AirPassengerDetails until onResume sees the booking flag or the user backs out.
                Intent intent = new Intent(VerifiedFlightDetails.this, AirPassengerDetails.class);
                startActivity(intent);
            }
        });
        // Uses equals(""), so only an exactly empty Baggage value hides the label. A value made of
        // spaces keeps the label visible, and a missing key throws because equals is called on
        // null.
        if (AppControllerLIB.verifiedFlightFareDetailsList.get(0).get(LIBConstants.Baggage).equals("")) {
            baggagedetails.setVisibility(View.GONE);
        }
        // The listener is attached even when the label has just been hidden; a GONE view receives
        // no touches, so the dialog cannot open in that case.
        baggagedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is given the whole fare list, not only entry 0, which alone decided
                // whether the label shows.
                BaggageDialog baggageDialog = new BaggageDialog(VerifiedFlightDetails.this, AppControllerLIB.verifiedFlightFareDetailsList);
                baggageDialog.show();
            }
        });
    }

    /**
     * Station names come from preferences under the LIBConstants.fromAirportName and toAirportName
     * keys, defaulting to an empty label when unset; they are not taken from the segment list.
     */
    private void setValues() {
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, LIBConstants.toAirportName, ""));
    }

    private Float getTotalAmount() {
        Float totalFare = 0.0f;
        for (int i = 0; i < AppControllerLIB.selectedFlightDetailsList.size(); i++) {
            totalFare = totalFare + Float.parseFloat(AppControllerLIB.selectedFlightDetailsList.get(i).get(LIBConstants.TotalAmount));
        }
        return totalFare;
    }

    /**
     * Shows AppControllerLIB.verifiedFlightDetailsList, the same list calculateTotalFlightTime has
     * just written the direction totals into.
     */
    private void setAdapter() {
        mAdapter = new VerifyFlightDetailsAdapter(this, AppControllerLIB.verifiedFlightDetailsList);
        // LinearLayoutManager lays the items out vertically by default; the default item animator
        // only affects later insert, remove and change animations.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Looks up every view field once. Later methods call setters on these references without null
     * checks, so an id missing from verified_flight_details would make findViewById return null
     * and fail at first use.
     */
    private void setWidgetReferences() {
        // setTotal writes GrossAmt and NetAmt to this file.
        settings = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        tvFromStationName = findViewById(R.id.tvVerifiedFlightDetailsFromStation);
        tvToStationName = findViewById(R.id.tvVerifiedFlightDetailsToStation);
        llFlightDetails = findViewById(R.id.llVerifiedFlightDetailsFlightDetailsView);
        recyclerView = findViewById(R.id.recycler_view);
        btnBook = findViewById(R.id.btnVerifiedFlightDetailsBook);
        stateprogressbar = findViewById(R.id.usage_stateprogressbar);
        // Marks the first step of the progress indicator for this screen.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);

        // Child and infant base fare rows; setBaseFare shows them only when the matching fare
        // value is not the string "0".
        llChildBaseFare = findViewById(R.id.llDisplayVerifiedDetailsChildBaseFare);
        llInfantBaseFare = findViewById(R.id.llDisplayVerifiedDetailsInfantsBaseFare);


        tvAdultBaseFare = findViewById(R.id.tvDisplayVerifiedDetailsAdultBaseFare);
        tvChildBaseFare = findViewById(R.id.tvDisplayVerifiedDetailschildFare);
        tvInfantBaseFare = findViewById(R.id.tvDisplayVerifiedDetailsInfantsBaseFare);
        tvAdultBaseFareCount = findViewById(R.id.tvDisplayVerifiedDetailsAdultBaseFareCount);
        tvChildBaseFareCount = findViewById(R.id.tvDisplayVerifiedDetailsChildBaseFareCOunt);
        tvInfantBaseFareCount = findViewById(R.id.tvDisplayVerifiedDetailsInfantBseFareCount);
        tvBaseFareTotal = findViewById(R.id.tvDisplayVerifiedDetailsBaseFareTotal);
        tvMiscellaneousTax = findViewById(R.id.tvDisplayVerifiedDetailsMiscellaneousTax);
        tvVerifiedFlightDetailsTotalAmount = findViewById(R.id.tvVerifiedFlightDetailsTotalAmount);
        baggagedetails=(TextView)findViewById(R.id.baggagedetails);


        // Fee category rows shown by setTaxesAndFees, each paired with a label bound below that
        // receives its summed amount.
        llTax = findViewById(R.id.llDisplayVerifiedDetailsTax);
        llFuelCharges = findViewById(R.id.llDisplayVerifiedDetailsFuelCharges);
        llPassengerServiceFee = findViewById(R.id.llDisplayVerifiedDetailsPassengerServiceFee);
        llTransactionFee = findViewById(R.id.llDisplayVerifiedDetailsTransactionFee);
        llServiceCharge = findViewById(R.id.llDisplayVerifiedDetailsServiceCharge);
        llServiceChargeNew = findViewById(R.id.llDisplayVerifiedDetailsServiceChargeNew);
        llAirPortTax = findViewById(R.id.llDisplayVerifiedDetailsAirportTax);
        llAirPortDevelopmentFee = findViewById(R.id.llDisplayVerifiedDetailsAirportDevelopmentFee);
        llCuteFee = findViewById(R.id.llDisplayVerifiedDetailsCuteFee);
        llConvenienceFee = findViewById(R.id.llDisplayVerifiedDetailsConvenienceFee);
        llSkyCafeMeals = findViewById(R.id.llDisplayVerifiedDetailsSkyCafeMeals);
        llMiscalleniousMinus = findViewById(R.id.llDisplayVerifiedDetailsMiscellaneousTaxMinus);
        llBlockCharges = findViewById(R.id.llDisplayVerifiedDetailsBlockCharges);


        tvTax = findViewById(R.id.tvDisplayVerifiedDetailsTax);
        tvFuelCharge = findViewById(R.id.tvDisplayVerifiedDetailsFuelCharges);
        tvPassengerServiceFee = findViewById(R.id.tvDisplayVerifiedDetailsPassengerServiceFee);
        tvTransactionFee = findViewById(R.id.tvDisplayVerifiedDetailsTransactionFee);
        tvServiceCharges = findViewById(R.id.tvDisplayVerifiedDetailsServiceCharge);
        tvServiceChargesNew = findViewById(R.id.tvDisplayVerifiedDetailsServiceChargeNew);
        tvAirPortTax = findViewById(R.id.tvDisplayVerifiedDetailsAirportTax);
        tvAirPortDevelopmentFee = findViewById(R.id.tvDisplayVerifiedDetailsAirPortDevelopmentFee);
        tvCuteFee = findViewById(R.id.tvDisplayVerifiedDetailsCuteFee);
        tvConvenienceFee = findViewById(R.id.tvDisplayVerifiedDetailsConvenienceFee);
        tvSkyCafeMeals = findViewById(R.id.tvDisplayVerifiedDetailsSkyCafeMeals);
        // Receives taxesAndFeesTotal plus miscellaneousTax, so it shows more than the taxes value
        // used in the gross and net amounts whenever agency charges exist.
        tvTaxesAndFuelTotal = findViewById(R.id.tvDisplayVerifiedDetailsTaxesAndFuelTotal);
        // Receives base fare plus taxes plus miscellaneousTax, which differs from the gross amount
        // stored by setTotal.
        tvGrandTotal = findViewById(R.id.tvDisplayVerifiedDetailsGrandTotal);
        tvMiscellaniousMinus = findViewById(R.id.tvDisplayVerifiedDetailsMiscellaneousTaxMinus);
        tvBlockCharges = findViewById(R.id.tvDisplayVerifiedDetailsBlockCharges);

        // Discount, miscellaneous and TDS rows, whose visibility setTotal switches both ways.
        llDiscount = findViewById(R.id.llDisplayVerifiedDetailsDiscount);
        llMiscellaneousTax = findViewById(R.id.llDisplayVerifiedDetailsMiscellaneousTax);
        llTDS = findViewById(R.id.llDisplayVerifiedDetailsTDS);

        tvDiscount = findViewById(R.id.tvDisplayVerifiedDetailsDiscount);
        tvTDS = findViewById(R.id.tvDisplayVerifiedDetailsTDS);

        // Net amount label; setTotal writes the same text into tvVerifiedFlightDetailsTotalAmount.
        tvNetAmount = findViewById(R.id.tvDisplayVerifiedDetailsNetAmount);



        //GST DETAILS

        llSGST = findViewById(R.id.llSGST);
        // GST rows: each is hidden when its fare values are all "0" and otherwise shows the summed
        // value.
        llCGST = findViewById(R.id.llCGST);
        llIGST = findViewById(R.id.llIGST);
        llServiceChargeGST = findViewById(R.id.llServiceChargeGST);

        tvSGST = findViewById(R.id.tvSGST);
        tvCGST = findViewById(R.id.tvCGST);
        tvIGST = findViewById(R.id.tvIGST);
        tvServiceChargeGST = findViewById(R.id.tvServiceChargeGST);

        // Supplier GST rows, distinct from the GST rows above because they are driven by
        // per-passenger-type keys instead of one value per fare entry.
        llSupplierCGST=findViewById(R.id.llSUPPLIERCGST);
        llSupplierSGST=findViewById(R.id.llSUPPLIERSGST);
        llSupplierIGST=findViewById(R.id.llSUPPLIERIGST);

        tvSupplierCGST=findViewById(R.id.tvSupplierCGST);
        tvSupplierSGST=findViewById(R.id.tvSupplierSGST);
        tvSupplierIGST=findViewById(R.id.tvSupplierIGST);

    }

    private String getAgencyCharge(String stops, ArrayList<HashMap<String, String>> getAvailableFlightDetailsResponse) {
        String agencyCharge = "0";
        for (int i = 0; i < getAvailableFlightDetailsResponse.size(); i++) {
            if (getAvailableFlightDetailsResponse.get(i).get(LIBConstants.SrNo).equalsIgnoreCase(stops)) {
                agencyCharge = getAvailableFlightDetailsResponse.get(i).get("AgencyCharge");
                break;
            }
        }
        return agencyCharge;
    }

    /**
     * Points fareDetails at AppControllerLIB.verifiedFlightFareDetailsList. Both branches end
     * holding that same reference, so fareDetails is that list itself, not a copy. Its size
     * decides one-way or onward-plus-return handling in every fare method.
     */
    public void getFareDetails() {

        Utils.LOGE("tag", "fare details " + AppControllerLIB.verifiedFlightFareDetailsList.size());
        if (AppControllerLIB.verifiedFlightFareDetailsList != null && AppControllerLIB.verifiedFlightFareDetailsList.size() > 1) {
            fareDetails = new ArrayList<HashMap<String, String>>();
            fareDetails = AppControllerLIB.verifiedFlightFareDetailsList;
        } else {
            // A list of one entry lands here and is handled by the single-fare branches elsewhere.
            fareDetails = AppControllerLIB.verifiedFlightFareDetailsList;
        }

        Utils.LOGE("tag", "fare details ::: " + fareDetails.toString());
    }

    private HashMap<String, String> getCombineFareDetails(HashMap<String, String> onwardFareDetails, HashMap<String, String> returnFareDetails) {
        HashMap<String, String> combineFareDetailsHashmap = new HashMap<>();

        combineFareDetailsHashmap.put(LIBConstants.AdultBaseFare, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultBaseFare)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultBaseFare))));
        combineFareDetailsHashmap.put(LIBConstants.ChildBaseFare, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildBaseFare)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildBaseFare))));
        combineFareDetailsHashmap.put(LIBConstants.InfantBaseFare, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantBaseFare)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantBaseFare))));
        combineFareDetailsHashmap.put(LIBConstants.AdultFuelCharges, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultFuelCharges)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultFuelCharges))));
        combineFareDetailsHashmap.put(LIBConstants.ChildFuelCharges, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildFuelCharges)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildFuelCharges))));
        combineFareDetailsHashmap.put(LIBConstants.InfantFuelCharges, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantFuelCharges)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantFuelCharges))));
        combineFareDetailsHashmap.put(LIBConstants.AdultTransactionFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultTransactionFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultTransactionFee))));
        combineFareDetailsHashmap.put(LIBConstants.ChildTransactionFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildTransactionFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildTransactionFee))));
        combineFareDetailsHashmap.put(LIBConstants.InfantTransactionFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantTransactionFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantTransactionFee))));
        combineFareDetailsHashmap.put(LIBConstants.AdultAirportTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultAirportTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultAirportTax))));
        combineFareDetailsHashmap.put(LIBConstants.ChildAirportTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildAirportTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildAirportTax))));
        combineFareDetailsHashmap.put(LIBConstants.InfantAirportTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantAirportTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantAirportTax))));
        combineFareDetailsHashmap.put(LIBConstants.AdultPassengerServiceFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultPassengerServiceFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultPassengerServiceFee))));
        combineFareDetailsHashmap.put(LIBConstants.ChildPassengerServiceFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildPassengerServiceFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildPassengerServiceFee))));
        combineFareDetailsHashmap.put(LIBConstants.InfantPassengerServiceFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantPassengerServiceFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantPassengerServiceFee))));
        combineFareDetailsHashmap.put(LIBConstants.AdultServiceCharges, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultServiceCharges)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultServiceCharges))));
        combineFareDetailsHashmap.put(LIBConstants.ChildServiceCharges, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildServiceCharges)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildServiceCharges))));
        combineFareDetailsHashmap.put(LIBConstants.InfantServiceCharges, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantServiceCharges)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantServiceCharges))));
        combineFareDetailsHashmap.put(LIBConstants.AdultTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultTax))));
        combineFareDetailsHashmap.put(LIBConstants.ChildTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildTax))));
        combineFareDetailsHashmap.put(LIBConstants.InfantTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantTax))));
        combineFareDetailsHashmap.put(LIBConstants.AdultAirportDevelopmentFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultAirportDevelopmentFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultAirportDevelopmentFee))));
        combineFareDetailsHashmap.put(LIBConstants.ChildAirportDevelopmentFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildAirportDevelopmentFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildAirportDevelopmentFee))));
        combineFareDetailsHashmap.put(LIBConstants.InfantAirportDevelopmentFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantAirportDevelopmentFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantAirportDevelopmentFee))));
        combineFareDetailsHashmap.put(LIBConstants.AdultCuteFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultCuteFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultCuteFee))));
        combineFareDetailsHashmap.put(LIBConstants.ChildCuteFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildCuteFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildCuteFee))));
        combineFareDetailsHashmap.put(LIBConstants.InfantCuteFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantCuteFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantCuteFee))));
        combineFareDetailsHashmap.put(LIBConstants.AdultConvenienceFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultConvenienceFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultConvenienceFee))));
        combineFareDetailsHashmap.put(LIBConstants.ChildConvenienceFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildConvenienceFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildConvenienceFee))));
        combineFareDetailsHashmap.put(LIBConstants.InfantConvenienceFee, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantConvenienceFee)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantConvenienceFee))));
        combineFareDetailsHashmap.put(LIBConstants.AdultSkyCafeMeals, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.AdultSkyCafeMeals)) + Float.parseFloat(returnFareDetails.get(LIBConstants.AdultSkyCafeMeals))));
        combineFareDetailsHashmap.put(LIBConstants.ChildSkyCafeMeals, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ChildSkyCafeMeals)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ChildSkyCafeMeals))));
        combineFareDetailsHashmap.put(LIBConstants.InfantSkyCafeMeals, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.InfantSkyCafeMeals)) + Float.parseFloat(returnFareDetails.get(LIBConstants.InfantSkyCafeMeals))));
        combineFareDetailsHashmap.put(LIBConstants.SERVICE_CHARGE, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.SERVICE_CHARGE)) + Float.parseFloat(returnFareDetails.get(LIBConstants.SERVICE_CHARGE))));
        combineFareDetailsHashmap.put(LIBConstants.TotalFlightCommissionAmount, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.TotalFlightCommissionAmount)) + Float.parseFloat(returnFareDetails.get(LIBConstants.TotalFlightCommissionAmount))));
        combineFareDetailsHashmap.put(LIBConstants.ServiceTax, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.ServiceTax)) + Float.parseFloat(returnFareDetails.get(LIBConstants.ServiceTax))));
        combineFareDetailsHashmap.put(LIBConstants.TDSAmount, "" + (Float.parseFloat(onwardFareDetails.get(LIBConstants.TDSAmount)) + Float.parseFloat(returnFareDetails.get(LIBConstants.TDSAmount))));

        return combineFareDetailsHashmap;
    }

    /**
     * Fills the base fare rows and sets baseFareTotal, the sum of adult, child and infant base
     * fares over the entries read. It also sums AGENCY_CHARGE across all segments into
     * miscellaneousTax, which setTaxesAndFees and setTotal add to displayed totals.
     */
    private void setBaseFare() {
        // Every segment in the list contributes, onward and return alike. A missing or non-numeric
        // AGENCY_CHARGE throws, and the sum starts from zero only because onCreate reset it.
        for (int i = 0; i < AppControllerLIB.verifiedFlightDetailsList.size(); i++) {
            miscellaneousTax = miscellaneousTax + Float.parseFloat(AppControllerLIB.verifiedFlightDetailsList.get(i).get(LIBConstants.AGENCY_CHARGE));
        }
        if (fareDetails.size() > 1) {
            // The adult label shows onward plus return adult base fare; for example, 3000 and 2800
            // are shown as 5600.00 after the rs prefix. The amount is shown as received and is not
            // multiplied by the passenger count.
            tvAdultBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_BASE_FARE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_BASE_FARE))));
            // Passenger counts come from the FlightSearch singleton instance, not from the fare
            // data, so the label and amount come from different sources.
            tvAdultBaseFareCount.setText("Adult X " + FlightSearch.getInstance().adults);
            // The test compares strings, so only the exact text "0" counts as zero. A fare of
            // "0.00" or "0.0" still shows the row, with 0.00 as its amount.
            if (!fareDetails.get(0).get(LIBConstants.CHILD_BASE_FARE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_BASE_FARE).equalsIgnoreCase("0")) {
                llChildBaseFare.setVisibility(View.VISIBLE);
                tvChildBaseFareCount.setText("Child X " + FlightSearch.getInstance().children);
                tvChildBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_BASE_FARE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_BASE_FARE))));
            }
            if (!fareDetails.get(0).get(LIBConstants.INFANT_BASE_FARE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_BASE_FARE).equalsIgnoreCase("0")) {
                llInfantBaseFare.setVisibility(View.VISIBLE);
                tvInfantBaseFareCount.setText("Infant X " + FlightSearch.getInstance().infants);
                tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_BASE_FARE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_BASE_FARE))));
            }
            // With onward adult 3000, child 1500 and infant 0, and return adult 2800, child 1400
            // and infant 0, baseFareTotal is 8700. setTaxesAndFees later subtracts this from the
            // fare totals.
            baseFareTotal = Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_BASE_FARE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_BASE_FARE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_BASE_FARE)) +
                    Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_BASE_FARE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_BASE_FARE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_BASE_FARE));

            tvBaseFareTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal));
        } else {
            // One entry: the same rows are filled from entry 0 alone, with the same "0"-string
            // rule deciding the child and infant rows.
            tvAdultBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_BASE_FARE))));
            tvAdultBaseFareCount.setText("Adult X " + FlightSearch.getInstance().adults);
            if (!fareDetails.get(0).get(LIBConstants.CHILD_BASE_FARE).equalsIgnoreCase("0")) {
                llChildBaseFare.setVisibility(View.VISIBLE);
                tvChildBaseFareCount.setText("Child X " + FlightSearch.getInstance().children);
                tvChildBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_BASE_FARE))));
            }
            if (!fareDetails.get(0).get(LIBConstants.INFANT_BASE_FARE).equalsIgnoreCase("0")) {
                llInfantBaseFare.setVisibility(View.VISIBLE);
                tvInfantBaseFareCount.setText("Infant X " + FlightSearch.getInstance().infants);
                tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_BASE_FARE))));
            }
            // For example, adult 4000, child 2000 and infant 500 give a baseFareTotal of 6500.
            baseFareTotal = Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_BASE_FARE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_BASE_FARE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_BASE_FARE));
            tvBaseFareTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal));
        }
    }

    /**
     * Shows each fee category row whose adult, child or infant value differs from "0" in any entry
     * read, with the summed amount. Next it sets the GST Disp values and the supplier GST values.
     * Last it sets taxesAndFeesTotal to the fare TOTAL_AMOUNT minus baseFareTotal, so the value
     * leaving this method depends only on TOTAL_AMOUNT and the base fares.
     */
    private void setTaxesAndFees() {
        // Two entries: every row sums the onward and return values for all three passenger types.
        if (fareDetails.size() > 1) {

                // The tax row shows if any of the six tax strings is not exactly "0". With onward
                // 0, 0, 0 and return 120, 0, 0, the row shows 120.00.
                if (!fareDetails.get(0).get(LIBConstants.ADULT_TEX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_TEX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_TEX).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_TEX).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_TEX).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_TEX).equalsIgnoreCase("0")) {
                llTax.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TEX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_TEX))
                        + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TEX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_TEX))
                        + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TEX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_TEX));
                tvTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TEX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_TEX)) +
                        Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TEX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_TEX)) +
                        Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TEX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_TEX))));
            }
            // Fuel charges follow the same rule: one non-"0" value among six shows the row with
            // the six-way sum.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_FUEL_CHARGES).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_FUEL_CHARGES).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_FUEL_CHARGES).equalsIgnoreCase("0")
                    || !fareDetails.get(1).get(LIBConstants.ADULT_FUEL_CHARGES).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_FUEL_CHARGES).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_FUEL_CHARGES).equalsIgnoreCase("0")) {

                llFuelCharges.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_FUEL_CHARGES))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_FUEL_CHARGES));
                tvFuelCharge.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_FUEL_CHARGES))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_FUEL_CHARGES))));

            }
            // Passenger service fee row, driven by the same six-value test and six-way sum.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0")) {

                llPassengerServiceFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE));
                tvPassengerServiceFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE))));

            }
            // Transaction fee row; its label adds the same six values in a different order, which
            // gives the same total.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_TRANSACTION_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_TRANSACTION_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_TRANSACTION_FEE).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_TRANSACTION_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_TRANSACTION_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_TRANSACTION_FEE).equalsIgnoreCase("0")) {

                llTransactionFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TRANSACTION_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_TRANSACTION_FEE));
                tvTransactionFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TRANSACTION_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_TRANSACTION_FEE))));

            }
            // Service charge row, using the same six-value test; this is separate from the
            // service-charge GST handled further down.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_SERVICE_CHARGE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_SERVICE_CHARGE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_SERVICE_CHARGE).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_SERVICE_CHARGE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_SERVICE_CHARGE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_SERVICE_CHARGE).equalsIgnoreCase("0")) {

                llServiceCharge.setVisibility(View.VISIBLE);

                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_SERVICE_CHARGE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_SERVICE_CHARGE));
                tvServiceCharges.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_SERVICE_CHARGE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_SERVICE_CHARGE))));

            }
            // Cute fee row, same rule and sum over both entries and all three passenger types.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_CUTE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_CUTE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_CUTE_FEE).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_CUTE_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_CUTE_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_CUTE_FEE).equalsIgnoreCase("0")) {
                llCuteFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CUTE_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_CUTE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_CUTE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_CUTE_FEE));
                tvCuteFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CUTE_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_CUTE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_CUTE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_CUTE_FEE))));

            }
            // Convenience fee row. The airport tax block that follows it uses the same six-value
            // rule.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_CONVENIENCE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_CONVENIENCE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_CONVENIENCE_FEE).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_CONVENIENCE_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_CONVENIENCE_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_CONVENIENCE_FEE).equalsIgnoreCase("0")) {

                llConvenienceFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CONVENIENCE_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_CONVENIENCE_FEE));
                tvConvenienceFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CONVENIENCE_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_CONVENIENCE_FEE))));

            }if (!fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_TAX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_TAX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_TAX).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_AIRPORT_TAX).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_AIRPORT_TAX).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_AIRPORT_TAX).equalsIgnoreCase("0")) {

                llAirPortTax.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_TAX))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_AIRPORT_TAX));
                tvAirPortTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_AIRPORT_TAX)) +Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_TAX))+Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_AIRPORT_TAX))
                        + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_TAX))+Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_AIRPORT_TAX))));

            }
            // Airport development fee row, the last fee category before the GST values are taken.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0")

                    || !fareDetails.get(1).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0") || !fareDetails.get(1).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0")) {

                llAirPortDevelopmentFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE));
                tvAirPortDevelopmentFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE))));

            }

            // The service-charge GST row is hidden only when both entries hold exactly "0".
            // Otherwise DispServiceCharge is the two values added, e.g. 10 + 8 = 18, and that
            // figure enters the net amount in setTotal and the alert.
            if (fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.SERVICECHARGE_GST).equalsIgnoreCase("0")) {
                DispServiceCharge = 0f;
                llServiceChargeGST.setVisibility(View.GONE);
            } else {
                llServiceChargeGST.setVisibility(View.VISIBLE);
                onlyService_GST = onlyService_GST + Float.parseFloat(fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.SERVICECHARGE_GST));
                DispServiceCharge = Float.parseFloat(fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.SERVICECHARGE_GST));

                tvServiceChargeGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.SERVICECHARGE_GST))));
            }
            // DispSGST is assigned, not accumulated, so each run replaces the previous visit's
            // value; when both entries are "0" it becomes 0 and the row is hidden.
            if (fareDetails.get(0).get(LIBConstants.SGST_GST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.SGST_GST).equalsIgnoreCase("0")) {
                DispSGST = 0f;
                llSGST.setVisibility(View.GONE);
            } else {
                llSGST.setVisibility(View.VISIBLE);
                charges_GST = charges_GST + Float.parseFloat(fareDetails.get(0).get(LIBConstants.SGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.SGST_GST));
                DispSGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.SGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.SGST_GST));
                tvSGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.SGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.SGST_GST))));

            }
            // DispCGST is likewise assigned outright from both entries, or set to 0 with the row
            // hidden when both are "0".
            if (fareDetails.get(0).get(LIBConstants.CGST_GST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.CGST_GST).equalsIgnoreCase("0")) {
                DispCGST = 0f;
                llCGST.setVisibility(View.GONE);
            } else {
                llCGST.setVisibility(View.VISIBLE);
                charges_GST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.CGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CGST_GST));
                DispCGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.CGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CGST_GST));
                tvCGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.CGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.CGST_GST))));

            }
            // DispIGST is added to rather than assigned in the visible case, so its result relies
            // on onCreate having zeroed it; starting from 0 with values 25 and 20 it becomes 45.
            if (fareDetails.get(0).get(LIBConstants.IGST_GST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.IGST_GST).equalsIgnoreCase("0")) {
                DispIGST = 0f;
                llIGST.setVisibility(View.GONE);
            } else {
                llIGST.setVisibility(View.VISIBLE);
                charges_GST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.IGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.IGST_GST));
                DispIGST = DispIGST + Float.parseFloat(fareDetails.get(0).get(LIBConstants.IGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.IGST_GST));
                tvIGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.IGST_GST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.IGST_GST))));

            }

            // The supplier SGST row is hidden only when all six per-passenger-type values are
            // exactly "0"; otherwise Supplier_DispSGST holds their sum, which the row shows.
            if (fareDetails.get(0).get(LIBConstants.AdultSGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.ChildSGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.InfantSGST).equalsIgnoreCase("0")
                    && fareDetails.get(1).get(LIBConstants.AdultSGST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.ChildSGST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.InfantSGST).equalsIgnoreCase("0")) {
                llSupplierSGST.setVisibility(View.GONE);
                Supplier_DispSGST = 0f;
            } else {
                llSupplierSGST.setVisibility(View.VISIBLE);
                Supplier_Sgst = Supplier_Sgst + Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantSGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultSGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantSGST));
                Supplier_DispSGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantSGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultSGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantSGST));
                tvSupplierSGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultSGST))+ Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantSGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultSGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildSGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantSGST))));

            }

            // Supplier CGST uses the same six-value rule, with Supplier_DispCGST holding the sum
            // shown in its row.
            if (fareDetails.get(0).get(LIBConstants.AdultCGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.ChildCGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.InfantCGST).equalsIgnoreCase("0")
                    && fareDetails.get(1).get(LIBConstants.AdultCGST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.ChildCGST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.InfantCGST).equalsIgnoreCase("0")) {
                llSupplierCGST.setVisibility(View.GONE);
                Supplier_DispCGST = 0f;
            } else {
                llSupplierCGST.setVisibility(View.VISIBLE);
                Supplier_DispCGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantCGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantCGST));
                Supplier_Cgst = Supplier_Cgst + Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantCGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantCGST));
                tvSupplierCGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultCGST))+ Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantCGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildCGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantCGST))));

            }

            // Supplier IGST follows the same pattern; Supplier_DispIGST is 0 when hidden and the
            // six-way sum when shown.
            if (fareDetails.get(0).get(LIBConstants.AdultIGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.ChildIGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.InfantIGST).equalsIgnoreCase("0")
                    && fareDetails.get(1).get(LIBConstants.AdultIGST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.ChildIGST).equalsIgnoreCase("0") && fareDetails.get(1).get(LIBConstants.InfantIGST).equalsIgnoreCase("0")) {
                llSupplierIGST.setVisibility(View.GONE);
                Supplier_DispIGST = 0f;
            } else {
                llSupplierIGST.setVisibility(View.VISIBLE);
                Supplier_Igst = Supplier_Igst + Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantIGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantIGST));
                Supplier_DispIGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantIGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantIGST));
                tvSupplierIGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultIGST))+ Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildIGST))  + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantIGST))
                        + Float.parseFloat(fareDetails.get(1).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.InfantIGST))));

            }


            // Sets taxesAndFeesTotal to the two TOTAL_AMOUNT values minus baseFareTotal: totals
            // 5100 and 4900 with a base fare of 8700 give 1300. setTotal uses this value for the
            // gross, grand and net amounts.
            taxesAndFeesTotal = Float.parseFloat(fareDetails.get(0).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.TOTAL_AMOUNT)) - baseFareTotal;
            // The displayed taxes include miscellaneousTax: 1300 plus agency charges of 50 shows
            // 1350.00, while taxesAndFeesTotal itself stays 1300.
            tvTaxesAndFuelTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", taxesAndFeesTotal + miscellaneousTax));
            // The same miscellaneousTax sum is shown on its own row; setTotal decides whether that
            // row is visible.
            tvMiscellaneousTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", miscellaneousTax));

        } else {

            // One entry: each fee row reads entry 0 only, with the same rule that any value other
            // than the exact string "0" shows the row.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_TEX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_TEX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_TEX).equalsIgnoreCase("0")) {
                llTax.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TEX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TEX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TEX));
                tvTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TEX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TEX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TEX))));
            }
            // Fuel charges for the single entry, summed over adult, child and infant.
            if (!fareDetails.get(0).get(LIBConstants.ADULT_FUEL_CHARGES).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_FUEL_CHARGES).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_FUEL_CHARGES).equalsIgnoreCase("0")) {
                llFuelCharges.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_FUEL_CHARGES));
                tvFuelCharge.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_FUEL_CHARGES)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_FUEL_CHARGES))));
            }
            if (!fareDetails.get(0).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0")) {
                llPassengerServiceFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE));
                tvPassengerServiceFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_PASSENGER_SERVICE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_PASSENGER_SERVICE_FEE))));
            }
            if (!fareDetails.get(0).get(LIBConstants.ADULT_TRANSACTION_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_TRANSACTION_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_TRANSACTION_FEE).equalsIgnoreCase("0")) {
                llTransactionFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TRANSACTION_FEE));
                tvTransactionFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_TRANSACTION_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_TRANSACTION_FEE))));
            }

            if (!fareDetails.get(0).get(LIBConstants.ADULT_SERVICE_CHARGE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_SERVICE_CHARGE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_SERVICE_CHARGE).equalsIgnoreCase("0")) {
                llServiceCharge.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_SERVICE_CHARGE));
                tvServiceCharges.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_SERVICE_CHARGE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_SERVICE_CHARGE))));
            }
            if (!fareDetails.get(0).get(LIBConstants.ADULT_CUTE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_CUTE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_CUTE_FEE).equalsIgnoreCase("0")) {
                llCuteFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CUTE_FEE));
                tvCuteFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CUTE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CUTE_FEE))));
            }
            if (!fareDetails.get(0).get(LIBConstants.ADULT_CONVENIENCE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_CONVENIENCE_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_CONVENIENCE_FEE).equalsIgnoreCase("0")) {
                llConvenienceFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CONVENIENCE_FEE));
                tvConvenienceFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_CONVENIENCE_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_CONVENIENCE_FEE))));
            }if (!fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_TAX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_TAX).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_TAX).equalsIgnoreCase("0")) {
                llAirPortTax.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_TAX));
                tvAirPortTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_TAX)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_TAX))));
            }
            if (!fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0") || !fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0")) {
                llAirPortDevelopmentFee.setVisibility(View.VISIBLE);
                taxesAndFeesTotal = taxesAndFeesTotal + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE));
                tvAirPortDevelopmentFee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.ADULT_AIRPORT_DEVELOPMENT_FEE)) +  Float.parseFloat(fareDetails.get(0).get(LIBConstants.CHILD_AIRPORT_DEVELOPMENT_FEE)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.INFANT_AIRPORT_DEVELOPMENT_FEE))));
            }
            // The single-entry GST checks invert the two-entry test. A value other than "0" shows
            // the row and sets the Disp value, and exactly "0" hides the row and zeroes the value.
            if (!fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST).equalsIgnoreCase("0")) {
                llServiceChargeGST.setVisibility(View.VISIBLE);
                onlyService_GST = onlyService_GST + Float.parseFloat(fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST));
                DispServiceCharge = Float.parseFloat(fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST));
                tvServiceChargeGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.SERVICECHARGE_GST))));
            } else {
                DispServiceCharge = 0f;
                llServiceChargeGST.setVisibility(View.GONE);
            }
            // DispSGST is assigned from entry 0 alone, replacing whatever a previous visit left.
            if (!fareDetails.get(0).get(LIBConstants.SGST_GST).equalsIgnoreCase("0")) {
                llSGST.setVisibility(View.VISIBLE);
                charges_GST = charges_GST + Float.parseFloat(fareDetails.get(0).get(LIBConstants.SGST_GST));
                DispSGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.SGST_GST));
                tvSGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.SGST_GST))));
            } else {
                DispSGST = 0f;
                llSGST.setVisibility(View.GONE);
            }
            // DispCGST is assigned from entry 0 alone, or set to 0 with its row hidden.
            if (!fareDetails.get(0).get(LIBConstants.CGST_GST).equalsIgnoreCase("0")) {
                llCGST.setVisibility(View.VISIBLE);
                charges_GST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.CGST_GST));
                DispCGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.CGST_GST));
                tvCGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.CGST_GST))));

            } else {
                DispCGST = 0f;
                llCGST.setVisibility(View.GONE);
            }
            if (!fareDetails.get(0).get(LIBConstants.IGST_GST).equalsIgnoreCase("0")) {
                llIGST.setVisibility(View.VISIBLE);
                charges_GST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.IGST_GST));
                // Added to rather than assigned; starting from the 0 set in onCreate, an IGST of
                // 45 leaves DispIGST at 45.
                DispIGST = DispIGST + Float.parseFloat(fareDetails.get(0).get(LIBConstants.IGST_GST));
                tvIGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.IGST_GST))));

            } else {
                // Zeroes DispIGST so a fare without IGST adds nothing to the net amount.
                DispIGST = 0f;
                llIGST.setVisibility(View.GONE);
            }

            // The single-entry supplier SGST row is hidden only when all three passenger-type
            // values are exactly "0".
            if (fareDetails.get(0).get(LIBConstants.AdultSGST).equalsIgnoreCase("0") &&  fareDetails.get(0).get(LIBConstants.ChildSGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.InfantSGST).equalsIgnoreCase("0")) {
                llSupplierSGST.setVisibility(View.GONE);
                Supplier_DispSGST = 0f;
            } else {
                llSupplierSGST.setVisibility(View.VISIBLE);
                Supplier_Sgst = Supplier_Sgst + Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantSGST));
                Supplier_DispSGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultSGST))  + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildSGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantSGST));
                tvSupplierSGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultSGST)) +Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildSGST))  + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantSGST))));

            }

            // Supplier CGST for one entry: three-way sum shown, or 0 with the row hidden.
            if (fareDetails.get(0).get(LIBConstants.AdultCGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.ChildCGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.InfantCGST).equalsIgnoreCase("0")) {
                llSupplierCGST.setVisibility(View.GONE);
                Supplier_DispCGST = 0f;
            } else {
                llSupplierCGST.setVisibility(View.VISIBLE);
                Supplier_DispCGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantCGST));
                Supplier_Cgst = Supplier_Cgst + Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildCGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantCGST));
                tvSupplierCGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultCGST))+ Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildCGST))  + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantCGST))));

            }

            // Supplier IGST for one entry, following the same three-value rule as the other
            // supplier rows.
            if (fareDetails.get(0).get(LIBConstants.AdultIGST).equalsIgnoreCase("0") && fareDetails.get(0).get(LIBConstants.ChildIGST).equalsIgnoreCase("0")  && fareDetails.get(0).get(LIBConstants.InfantIGST).equalsIgnoreCase("0")) {
                llSupplierIGST.setVisibility(View.GONE);
                Supplier_DispIGST = 0f;
            } else {
                llSupplierIGST.setVisibility(View.VISIBLE);
                Supplier_Igst = Supplier_Igst + Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantIGST));
                Supplier_DispIGST = Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantIGST));
                tvSupplierIGST.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(LIBConstants.AdultIGST))+  Float.parseFloat(fareDetails.get(0).get(LIBConstants.ChildIGST)) + Float.parseFloat(fareDetails.get(0).get(LIBConstants.InfantIGST))));

            }

            // Single-fare version: a TOTAL_AMOUNT of 7800 with a baseFareTotal of 6500 gives 1300.
            taxesAndFeesTotal = Float.parseFloat(fareDetails.get(0).get(LIBConstants.TOTAL_AMOUNT)) - baseFareTotal;
            // As in the two-entry case, the label adds miscellaneousTax on top of
            // taxesAndFeesTotal.
            tvTaxesAndFuelTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", taxesAndFeesTotal + miscellaneousTax));
            tvMiscellaneousTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", miscellaneousTax));
        }
    }

    /**
     * Turns the totals into the final rows and publishes two figures. The gross amount is base
     * fare plus taxes. The net amount is gross plus the CGST, SGST, IGST and service-charge GST
     * values, minus the discount, plus TDS. Both go to AppControllerLIB and to the GrossAmt and
     * NetAmt preferences.
     */
    private void setTotal() {
        // miscellaneousTax is the agency-charge sum from setBaseFare. Both miscellaneous rows show
        // only when it is positive, so a zero or negative sum hides them.
        if (miscellaneousTax>0) {
            llMiscalleniousMinus.setVisibility(View.VISIBLE);
            llMiscellaneousTax.setVisibility(View.VISIBLE);
            // The parenthesised amount is the same sum that tvTaxesAndFuelTotal and the grand
            // total label already include.
            tvMiscellaniousMinus.setText("(" + getResources().getString(R.string.rs) + " " + String.format("%.2f", miscellaneousTax) + ")");
        } else {
            llMiscalleniousMinus.setVisibility(View.GONE);
            llMiscellaneousTax.setVisibility(View.GONE);
        }

        // DISCOUNT and TDS_AMOUNT are read from the same one or two entries as the rest of the
        // breakdown; a missing or non-numeric value throws.
        if (fareDetails.size() > 1) {
            grandTotal = taxesAndFeesTotal + baseFareTotal;
            // commission is the summed DISCOUNT, e.g. 120 + 80 = 200; the net amount subtracts it.
            commission = Float.parseFloat(fareDetails.get(0).get(LIBConstants.DISCOUNT)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.DISCOUNT));
            // TDS is the summed TDS_AMOUNT, and the net amount adds it rather than subtracting it.
            TDS = Float.parseFloat(fareDetails.get(0).get(LIBConstants.TDS_AMOUNT)) + Float.parseFloat(fareDetails.get(1).get(LIBConstants.TDS_AMOUNT));
        } else {
            grandTotal = taxesAndFeesTotal + baseFareTotal;
            commission = Float.parseFloat(fareDetails.get(0).get(LIBConstants.DISCOUNT));
            TDS = Float.parseFloat(fareDetails.get(0).get(LIBConstants.TDS_AMOUNT));
        }


        // Only a positive TDS shows its row; zero or negative hides it.
        if(TDS > 0)
        {
            llTDS.setVisibility(View.VISIBLE);
            tvTDS.setText(String.format("%.2f", TDS));
        }
        else
        {
            llTDS.setVisibility(View.GONE);
        }
        // The discount row shows only for a positive commission, with the amount in parentheses
        // and no rs prefix.
        if (commission > 0) {
            llDiscount.setVisibility(View.VISIBLE);
            tvDiscount.setText("(" + String.format("%.2f", commission) + ")");
        } else {
            llDiscount.setVisibility(View.GONE);
        }
        // Grand total label is base + taxes + miscellaneousTax: 8700 + 1300 + 50 shows 10050.00.
        // Display strings use the device default locale.
        tvGrandTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal + taxesAndFeesTotal + miscellaneousTax));

        // Locale.US keeps '.' as the decimal separator, so these stored strings parse back with
        // Float.parseFloat whatever the device's locale.
        AppControllerLIB.totalamount = String.format(Locale.US, "%.2f", baseFareTotal + taxesAndFeesTotal);
        // The gross amount leaves out miscellaneousTax: 8700 + 1300 is stored as "10000.00", below
        // the 10050.00 grand total shown above.
        editor = settings.edit();
        editor.putString("GrossAmt", String.format(Locale.US, "%.2f", baseFareTotal + taxesAndFeesTotal));
        // commit() writes synchronously before returning, so GrossAmt is already stored by the
        // time the user can tap Book.
        editor.commit();

        // Net amount = base + CGST + IGST + SGST + taxes + service GST - commission + TDS. With
        // 8700, 30, 0, 30, 1300, 18, 200 and 10 it is 9888.00.
        tvNetAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal + DispCGST + DispIGST + DispSGST + taxesAndFeesTotal + DispServiceCharge - commission+TDS));
        // The bottom total bar repeats the net figure, not the grand total, so the two labels near
        // the end of the breakdown can differ.
        tvVerifiedFlightDetailsTotalAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", baseFareTotal + DispCGST + DispIGST + DispSGST + taxesAndFeesTotal + DispServiceCharge - commission+TDS));

        // The same net figure goes to AppControllerLIB.netamount and then to the NetAmt
        // preference; setAlertnewfare recomputes it from the same terms for its message.
        AppControllerLIB.netamount=String.format(Locale.US, "%.2f", baseFareTotal + DispCGST + DispIGST + DispSGST + taxesAndFeesTotal + DispServiceCharge - commission+TDS);
        editor = settings.edit();
        editor.putString("NetAmt", String.format(Locale.US, "%.2f", baseFareTotal + DispCGST + DispIGST + DispSGST + taxesAndFeesTotal + DispServiceCharge - commission+TDS));
        // The second synchronous commit; after it, both GrossAmt and NetAmt describe the fare
        // shown on this screen.
        editor.commit();
    }

    /**
     * getSupportActionBar() is used without a null check, so the activity's theme has to provide
     * an action bar.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle("Flight Details");
        // The Up arrow is handled in onOptionsItemSelected by finishing, which returns to whatever
        // screen is below rather than to a declared parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the Up arrow enabled in setTitleBar.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            // Other menu items fall through to the default AppCompatActivity handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
