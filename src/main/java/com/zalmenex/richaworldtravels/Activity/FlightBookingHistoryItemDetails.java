/*
 * Shows the details of one past flight booking and lets the user request a cancellation. onCreate
 * reads the list position and reference number from the Intent extras. It then copies the matching
 * rows out of the static lists in XmlParserBookingHistory into this class's static lists and fills
 * the header labels and two list adapters from them. The cancel button hands the selected
 * passenger flags to a BookingCancelTask, which reports back through handler; handler also
 * refreshes trip labels and keeps the return date from falling before the departure date. The
 * airport pickers return through onActivityResult, and the menu opens PrintTicket for the same
 * reference number.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.BookingHistory.XmlParserBookingHistory;
import com.lordelia.CancelTicket.BookingCancelTask;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.BookingHistoryPassengerDetailsAdapter;
import com.zalmenex.richaworldtravels.Adapter.FlightItineraryAdapter;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class FlightBookingHistoryItemDetails extends AppCompatActivity {

    private static FlightBookingHistoryItemDetails instance;
    TextView tvReferenceNumber,tvTotalAmount,tvBookingDate,tvTripType,tvStatus;
    ListView lvFlightDetailsList,lvPassengersDetailsList;
    FlightItineraryAdapter adapter;
    Button btnCancel,btnReschedule,btnMakePayment;
    /**
     * Static so other classes can read the current booking; initValue replaces all four
     * collections on every onCreate, so they always describe the most recently created screen.
     */
    public static HashMap<String,String> ticketDetails;
    public static ArrayList<HashMap<String,String>>flightFareDetails,passengerDetails,cancelDetails;
    TextView tvFirstTrip,tvSecondTrip;
    public Boolean isRoundWayTrip,isCancelable;
    /**
     * One flag per passenger for the outbound and return legs. checkValidSelectedPassenger reads
     * an array only when the matching cancelable flag below is true, so an array may stay null
     * while its leg is not cancelable.
     */
    public Boolean[] isCancelChecked,isCancelCheckedRoundWay;
    public BookingHistoryPassengerDetailsAdapter bookingHistoryPassengerDetailsAdapter;
    public int position;
    public TextView tvDepartureDate,tvRoundTripDate;
    LinearLayout llDepartureDate,llReturnDate,llSource,llDestination,llIsReschedule;
    TextView tvFromAirportCode,tvToAirportCode,tvFromAirportName,tvToAirportName,mtxtDlEticket;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to decide whether the
     * picked airport fills the source or the destination labels.
     */
    final int FROM_AIRPORT_CODE = 1,TO_AIRPORT_CODE = 2;
    String pgResponse="";
    public float refundAmount = 0f;
    public long departdate;
    /**
     * These flags gate both the cancel and the reschedule buttons, and handler uses them to show
     * or hide the first and second trip labels.
     */
    public Boolean oneWayPassengerCancelable= false,roundWayPassengerCancelable= false;
    public String oneWayTripSequenceNumber="",roundWayTripSequenceNumber="",cancelStatus="",cancelRequestNumber = "";
    CardView cvDisp;

    /**
     * Message codes for handler. A message with code 0 refreshes the passenger list.
     * departureDateCode is tested in a separate if after the main chain, so it is handled whatever
     * the chain did.
     */
    final int cancelTicketResponseCode = 3,departureDateCode = 1,returnDateCode = 2,rescheduleResponseCode = 4,reschedulePaymentPGResponseCode = 5
            ,reschedulePaymentResponseCode = 6;
    String StatusTXT = "",RefnoTXT = "";

    public static FlightBookingHistoryItemDetails getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_booking_history_item_details);
        // setWidgetReferences also reads position and RefnoTXT from the Intent. It must therefore
        // run before initValue; otherwise initValue would get the default 0 and "".
        setWidgetReferences();
        initValue(position,RefnoTXT);
        // The static instance is set on every onCreate, so getInstance returns the most recently
        // created screen, or null when that screen has been destroyed or none has been created.
        instance =this;
        setTitleBar();
        // SetValue reads ticketDetails and flightFareDetails, so it depends on initValue having
        // run. setAdapter depends on initValue for the same reason.
        SetValue();
        setAdapter();
        initDate();
        Calendar cal = Calendar.getInstance();
        // The current time in milliseconds becomes the reference date for both Calenderpicker
        // dialogs.
        departdate = cal.getTime().getTime();
        bindWidgetEventHandler();

    }

    @Override
    protected void onDestroy() {
        // The instance is cleared only when it still points to this screen, so destroying an older
        // screen does not erase a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The ticket is picked by list index, while flights, passengers and cancellations are picked
     * by a case-insensitive match on RefNo. For example, refNo "ab12" keeps a row whose RefNo is
     * "AB12". Both extras must therefore describe the same booking, and every parsed row must
     * carry a RefNo entry, because the comparison is called on that value.
     */
    private void initValue(int position, String refNo) {
        // position must be a valid index into XmlParserBookingHistory.ticketDetails, or get throws
        // IndexOutOfBoundsException.
        ticketDetails = XmlParserBookingHistory.ticketDetails.get(position);
        // New lists are created here instead of clearing the old ones, so any adapter still
        // holding the previous lists keeps its old data.
        flightFareDetails = new ArrayList<HashMap<String, String>>();
        passengerDetails = new ArrayList<HashMap<String, String>>();
        cancelDetails = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i<XmlParserBookingHistory.flightFareDetails.size();i++){
            Log.e("test",refNo);
            if(XmlParserBookingHistory.flightFareDetails.get(i).get(LIBConstants.RefNo).equalsIgnoreCase(refNo)){
                flightFareDetails.add(XmlParserBookingHistory.flightFareDetails.get(i));
            }
        }

        for (int i = 0; i<XmlParserBookingHistory.passengerDetails.size();i++){
            if(XmlParserBookingHistory.passengerDetails.get(i).get(LIBConstants.RefNo).equalsIgnoreCase(refNo)){
                passengerDetails.add(XmlParserBookingHistory.passengerDetails.get(i));
            }
        }

        for (int i = 0; i<XmlParserBookingHistory.cancelDetails.size();i++){
            if(XmlParserBookingHistory.cancelDetails.get(i).get(LIBConstants.RefNo).equalsIgnoreCase(refNo)){
                cancelDetails.add(XmlParserBookingHistory.cancelDetails.get(i));
            }
        }
    }

    /**
     * Both date labels start at today's date in the "E, dd MMM yyyy" pattern: an abbreviated
     * weekday, a two-digit day, an abbreviated month and the year.
     */
    private void initDate() {
        tvDepartureDate.setText(Utils.getCurrentDate("E, dd MMM yyyy"));
        tvRoundTripDate.setText(Utils.getCurrentDate("E, dd MMM yyyy"));
    }

    private void bindWidgetEventHandler() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnlineWithAlert(FlightBookingHistoryItemDetails.this)){
                    // At least one leg must be cancelable before passenger selection is checked at
                    // all.
                    if(oneWayPassengerCancelable || roundWayPassengerCancelable){

                        // && binds tighter than ||, so the alert fires if any cancelable leg has
                        // no checked passenger. For example, a cancelable one-way leg with every
                        // flag false triggers the alert even when the return leg has a selection.
                        if(oneWayPassengerCancelable && !checkValidSelectedPassenger(isCancelChecked) || roundWayPassengerCancelable && !checkValidSelectedPassenger(isCancelCheckedRoundWay)){
                            Utils.showAlert(FlightBookingHistoryItemDetails.this,"Booking","Please select at least one trip and one passenger");
                        }else{
                            // The shared error string is reset before the task runs, so the
                            // cancelTicketResponseCode branch of handler sees only this request's
                            // error.
                            AppControllerLIB.ERROR = "";
                            // The task receives handler. handler's cancelTicketResponseCode branch
                            // shows either AppControllerLIB.ERROR or a success alert.
                            BookingCancelTask bookingCancelTask = new BookingCancelTask(FlightBookingHistoryItemDetails.this,handler,roundWayPassengerCancelable, isCancelChecked,isCancelCheckedRoundWay, isRoundWayTrip,isCancelable,oneWayPassengerCancelable,flightFareDetails,passengerDetails, AppController.URL_domain,AppController.INTERFACE_AUTH_KEY,AppController.INTERFACE_CODE);
                            bookingCancelTask.execute();
                        }

                    }else{
                        Utils.showAlert(FlightBookingHistoryItemDetails.this,"Booking","Please select at least one trip and one passenger");
                    }
                }
            }
        });

        btnReschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnlineWithAlert(FlightBookingHistoryItemDetails.this)){
                    if(oneWayPassengerCancelable || roundWayPassengerCancelable){
                        if(oneWayPassengerCancelable && !checkValidSelectedPassenger(isCancelChecked) || roundWayPassengerCancelable && !checkValidSelectedPassenger(isCancelCheckedRoundWay)){
                            Utils.showAlert(FlightBookingHistoryItemDetails.this,"Booking","Please select at least one trip and one passenger");
                        }else{
                            // Reschedule uses the same passenger check as cancel and then
                            // validates the airport labels. When both pass, it only writes a log
                            // entry.
                            if(validateInputs()){
                                Utils.LOGE("rescheduleRequestCall","rescheduleRequestCall");
                            }
                        }
                    }else{
                        Utils.showAlert(FlightBookingHistoryItemDetails.this,"Booking","Please select at least one trip and one passenger");
                    }
                }
            }
        });

        btnMakePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        llSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen airport comes back in onActivityResult under FROM_AIRPORT_CODE.
                Intent intent = new Intent(FlightBookingHistoryItemDetails.this, AirportListNew.class);
                startActivityForResult(intent, FROM_AIRPORT_CODE);
            }
        });

        llDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlightBookingHistoryItemDetails.this, AirportListNew.class);
                startActivityForResult(intent, TO_AIRPORT_CODE);
            }
        });

        llDepartureDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen date into tvDepartureDate. The return label is
                // reset to the "dd/mm/yyyy" placeholder as soon as the dialog opens, before any
                // date is chosen.
                Calenderpicker cal = new Calenderpicker(FlightBookingHistoryItemDetails.this, "Depart Date", tvDepartureDate,departdate, false,true);
                cal.show();
                tvRoundTripDate.setText("dd/mm/yyyy");
            }
        });

        llReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return picker is given the same reference date, departdate, as the departure
                // picker.
                Calenderpicker cal = new Calenderpicker(FlightBookingHistoryItemDetails.this, "Return Date", tvRoundTripDate,departdate, true,true);
                cal.show();

            }
        });
    }

    private boolean validateInputs() {
       // The labels still hold their "From"/"To" placeholders until onActivityResult replaces
       // them. Any other text, compared case-insensitively, counts as a selected airport.
       if(tvFromAirportCode.getText().toString().equalsIgnoreCase("From")){
            Utils.showToast(FlightBookingHistoryItemDetails.this,"Select From Airport");
            return false;
        }else if(tvToAirportCode.getText().toString().equalsIgnoreCase("To")){
            Utils.showToast(FlightBookingHistoryItemDetails.this,"Select To Airport");
           return false;
        }else{
            return true;
        }
    }

    // Receives list refreshes, cancel results and date-change notifications
    Handler handler = new Handler(){
        // For code 0, the first-trip label uses INVISIBLE, which keeps its space in the layout,
        // while the second-trip label uses GONE, which removes it. notifyDataSetChanged redraws
        // the passenger rows from the shared lists.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                if(oneWayPassengerCancelable){
                    tvFirstTrip.setVisibility(View.VISIBLE);
                }else{
                    tvFirstTrip.setVisibility(View.INVISIBLE);
                }
                if(roundWayPassengerCancelable){
                    tvSecondTrip.setVisibility(View.VISIBLE);
                }else{
                    tvSecondTrip.setVisibility(View.GONE);
                }
            }else if(msg.what == cancelTicketResponseCode ){
                // An empty AppControllerLIB.ERROR means the cancel request succeeded. Any other
                // text is shown to the user as the error message.
                if(!AppControllerLIB.ERROR.equalsIgnoreCase("")){
                    Utils.showAlert(FlightBookingHistoryItemDetails.this,"Cancel Ticket",AppControllerLIB.ERROR);
                }else{
                    Utils.showAlert(FlightBookingHistoryItemDetails.this,"Cancel Ticket","Cancel Ticket Request Added Successfully ...");
                }
            }else if(msg.what == rescheduleResponseCode){

            }else if(msg.what == reschedulePaymentResponseCode){

            }else if(msg.what == reschedulePaymentPGResponseCode){

            }

            // When the return date is on or before the departure date, the departure text is
            // copied into the return label, so the two legs end up on the same day.
            if(msg.what == departureDateCode ){
                if(Utils.checkDateBeforeOrEquals(tvRoundTripDate.getText().toString(),tvDepartureDate.getText().toString())){
                    tvRoundTripDate.setText(tvDepartureDate.getText().toString());
                }
            }
        }
    };

    /**
     * Returns true at the first checked entry and false when none is checked. An empty array
     * therefore yields false. Each element is unboxed, so a null entry throws
     * NullPointerException.
     */
    private boolean checkValidSelectedPassenger(Boolean[] isCancelCheckedRoundWay) {
        boolean found;
        for (int i=0 ; i<isCancelCheckedRoundWay.length ; i++){
            if(isCancelCheckedRoundWay[i]){
                found = true;
                return found;
            }
        }
        found =false;
        return found;
    }


    private void setAdapter() {
        // The itinerary adapter gets handler so it can post messages back to this screen. Each
        // list's height is set after its adapter is attached, because the height is measured from
        // the adapter's rows.
        adapter = new FlightItineraryAdapter(flightFareDetails,this,handler);
        lvFlightDetailsList.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(lvFlightDetailsList);

        // The passenger adapter also receives cancelDetails, the cancellation rows that match this
        // booking's reference number.
        bookingHistoryPassengerDetailsAdapter = new BookingHistoryPassengerDetailsAdapter(passengerDetails,cancelDetails,this);
        lvPassengersDetailsList.setAdapter(bookingHistoryPassengerDetailsAdapter);
        Utils.setListViewHeightBasedOnChildren(lvPassengersDetailsList);
    }

    private void SetValue() {
        Utils.LOGE("tast","ref "+ticketDetails.get(LIBConstants.RefNo));
        tvReferenceNumber.setText("Reference No. "+ticketDetails.get(LIBConstants.RefNo));
        tvBookingDate.setText(ticketDetails.get(LIBConstants.BookingDateTime));
        String tag;
        // Any IsDomestic value other than "YES", ignoring case, is labelled International.
        if(ticketDetails.get(LIBConstants.IsDomestic).equalsIgnoreCase("YES")){
            tag = "Domestic";
        }else{
            tag = "International";
        }
        // TotalAmount must parse as a float; it is shown with two decimals after the currency
        // string, so "1234.5" becomes "1234.50".
        tvTotalAmount.setText(getResources().getString(R.string.rs)+" "+String.format("%.2f",Float.parseFloat(ticketDetails.get(LIBConstants.TotalAmount))));
        // Only "O" and "R" set isRoundWayTrip. Any other ticket type leaves the trip-type label
        // unchanged and isRoundWayTrip null, and that null is then passed to BookingCancelTask.
        if(ticketDetails.get(LIBConstants.TicketType).equalsIgnoreCase("O")){
            tvTripType.setText("One way - "+tag);
            isRoundWayTrip = false;
        }else if(ticketDetails.get(LIBConstants.TicketType).equalsIgnoreCase("R")){
            tvTripType.setText("Round way - "+tag);
            isRoundWayTrip = true;
        }
        tvStatus.setText(ticketDetails.get(LIBConstants.Status));
        // Cancel is offered only for a "Booking Succeed" status whose first flight departs today
        // or later. Because && short-circuits, flightFareDetails.get(0) is reached only for that
        // status, and then the list must not be empty. The reschedule controls stay hidden in both
        // branches.
        if(ticketDetails.get(LIBConstants.Status).equalsIgnoreCase("Booking Succeed") && Utils.checkDateAfterOrEqualsCurrentDate(flightFareDetails.get(0).get(LIBConstants.DepartureDate))){
            isCancelable = true;
            btnCancel.setVisibility(View.VISIBLE);
            btnReschedule.setVisibility(View.GONE);
            llIsReschedule.setVisibility(View.GONE);
            btnMakePayment.setVisibility(View.GONE);
        }else{
            isCancelable = false;
            btnCancel.setVisibility(View.GONE);
            btnReschedule.setVisibility(View.GONE);
            llIsReschedule.setVisibility(View.GONE);
        }
    }

    private void setWidgetReferences() {
        tvReferenceNumber = findViewById(R.id.tvBookingHistoryItemDetailsReferemceNumber);
        tvTotalAmount = findViewById(R.id.tvBookingHistoryItemDetailsTotalAmount);
        tvBookingDate = findViewById(R.id.tvBookingHistoryItemDetailsBookingDate);
        tvTripType = findViewById(R.id.tvBookingHistoryItemDetailsTripType);
        tvStatus = findViewById(R.id.tvBookingHistoryItemDetailsStatus);
        lvFlightDetailsList = findViewById(R.id.lvBookingHistoryItemDetailsFlightDetails);
        lvPassengersDetailsList = findViewById(R.id.lvBookingHistoryItemDetailsPassengerDetails);
        btnCancel = findViewById(R.id.btnBookingHistoryDetaisCancel);
        btnReschedule = findViewById(R.id.btnBookingHistoryDetaisReschedulTicket);
        btnMakePayment = findViewById(R.id.btnBookingHistoryDetaisMakePayment);
        tvFirstTrip = findViewById(R.id.tvBookingHistoryFirstTrip);
        tvSecondTrip = findViewById(R.id.tvBookingHistorySecondTrip);
        llSource = findViewById(R.id.llSearchFlightSourceSelection);
        llDestination = findViewById(R.id.llSearchFlightDestinationSelection);
        llReturnDate = findViewById(R.id.llFlightSearchReturnDate);
        llDepartureDate = findViewById(R.id.llFlightSearchDepartureDate);
        llIsReschedule = findViewById(R.id.llBookingHistoryItemDetailsIsReschedule);
        tvFromAirportCode = findViewById(R.id.tvSearchFlightSourceAipPortCode);
        tvToAirportCode = findViewById(R.id.tvSearchFlightDEstinationAipPortCode);
        tvFromAirportName = findViewById(R.id.tvSearchFlightSourceAipPortName);
        tvToAirportName = findViewById(R.id.tvSearchFlightDestinationAipPortName);
        tvDepartureDate = findViewById(R.id.tvSearchFlightDepartureDate);
        tvRoundTripDate = findViewById(R.id.tvSearchFlightRoundTripDate);
        mtxtDlEticket = findViewById(R.id.txtDlEticket);
        cvDisp = findViewById(R.id.cvViewVisibility);
        // The position defaults to 0 when the extra is absent. getStringExtra returns null for a
        // missing string, and a null RefnoTXT matches no row in initValue, so all three lists stay
        // empty.
        this.position = getIntent().getIntExtra(LIBConstants.POSITION,0);
        this.StatusTXT = getIntent().getStringExtra(LIBConstants.STATUS_TXT);
        this.RefnoTXT = getIntent().getStringExtra(LIBConstants.REF_NO_TXT);
    }

    private void setTitleBar() {
        // The title bar shows a fixed string resource, and the Up arrow is enabled for navigating
        // back.
        getSupportActionBar().setTitle(getResources().getString(R.string.select_my_trips_CHANGES));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        switch (requestCode) {
            case FROM_AIRPORT_CODE:
                if (responseCode == RESULT_OK) {
                    String name = data.getStringExtra(LIBConstants.StationName);
                    String StationCode = data.getStringExtra(LIBConstants.StationCode);
                    tvFromAirportCode.setText(StationCode);
                    tvFromAirportName.setText(name);
                }
                break;
            case TO_AIRPORT_CODE:
                if (responseCode == RESULT_OK) {
                    String name = data.getStringExtra(LIBConstants.StationName);
                    String StationCode = data.getStringExtra(LIBConstants.StationCode);
                    tvToAirportCode.setText(StationCode);
                    tvToAirportName.setText(name);
                }
                break;
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.print_menu, menu);
        MenuItem cartitem = menu.findItem(R.id.actionprint);
        // The print action uses only the status check. Unlike cancel, it does not check the
        // departure date, so it also appears for past trips.
        if(ticketDetails.get(LIBConstants.Status).equalsIgnoreCase("Booking Succeed")){
            cartitem.setVisible(true);
        }
        else{
            cartitem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionprint) {

            // PrintTicket receives the booking reference under the literal key "refno", not a
            // LIBConstants key.
            Intent c = new Intent(this, PrintTicket.class);
            c.putExtra("refno", ticketDetails.get(LIBConstants.RefNo));
            startActivity(c);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
