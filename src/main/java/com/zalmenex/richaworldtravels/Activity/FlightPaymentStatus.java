/*
 * Shows the outcome of a flight booking from values left in AppControllerLIB and AppController by
 * the booking flow: the status, the reference number, the first passenger's name and the contact
 * mobile and email. onCreate marks the booking as completed in Utils before filling the views. It
 * then starts GetAgentDetailsTask to refresh the agent's account details, and the task reports
 * back through this screen's handler. The views must be looked up before setValue writes to them.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.lordelia.Login.GetAgentDetailsTask;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class FlightPaymentStatus extends AppCompatActivity{
    TextView tvReferenceNumber, tvStatus, tvNotice, tvFirstName, tvLastName, tvMobileNumber, tvEmail;

    Boolean isBlueStarPg = true;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 2){
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_payment_status);
        setTitleBar();
        setWidgetReference();
        // The flag is set before the values are shown, so it is already true even if filling the
        // views throws.
        Utils.isBookingCompleted = true;
        setValue();
        updateBalance();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Booking Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void setOtherPGBookingValue() {
    }

    private void updateBalance() {
        GetAgentDetailsTask getAgentDetailsTask = new GetAgentDetailsTask(FlightPaymentStatus.this, handler, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY,AppController.INTERFACE_CODE);
        // The task is given handler, which receives its result messages.
        getAgentDetailsTask.execute();
    }

    private void getBundleArguments() {
    }

    private void setValue() {
        tvStatus.setText(AppControllerLIB.STATUS);
        tvReferenceNumber.setText("Reference No.  " + AppControllerLIB.REFERENCE_NUMBER);

        // Only this exact status, compared without case, reveals the customer care notice. For any
        // other status the notice keeps the visibility set in the layout.
        if(AppControllerLIB.STATUS.equalsIgnoreCase("Booking Under Processing")){
            tvNotice.setText(MassageConstants.PLEASE_CONTACT_CUSTOMER_CARE);
            tvNotice.setVisibility(View.VISIBLE);
        }

        // Only the first passenger is shown; an empty passenger list would throw here.
        tvFirstName.setText("First Name :  " + AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.FirstName));
        tvLastName.setText("Last Name :  " + AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.LastName));
        // The mobile and email come from the app's stored contact values, not from the passenger
        // row.
        tvMobileNumber.setText("Mobile :  " + AppController.mobnumber);
        tvEmail.setText("Email :  " + AppController.emailid);
    }


    private void setWidgetReference() {
        tvReferenceNumber = (TextView) findViewById(R.id.tvSuccessFullPaymentReferenceNumber);
        tvStatus = (TextView) findViewById(R.id.tvPaymentSuccessFullStatus);
        tvNotice = (TextView)findViewById(R.id.tvSuccessFullPaymentNotice);
        tvFirstName = (TextView)findViewById(R.id.tvPaymentSuccessFullFirstName);
        tvLastName = (TextView)findViewById(R.id.tvPaymentSuccessFullLastName);
        tvMobileNumber = (TextView)findViewById(R.id.tvPaymentSuccessFullMobileNumber);
        tvEmail = (TextView)findViewById(R.id.tvPaymentSuccessFullEmail);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up closes the screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home ) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
