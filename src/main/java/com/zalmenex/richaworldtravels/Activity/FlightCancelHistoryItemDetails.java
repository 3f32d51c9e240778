/*
 * Shows the details of one cancelled ticket: its reference number, cancel date, total and refund
 * amounts and status, plus a list of the flight rows booked under that reference. The ticket and
 * flight rows come from the XmlParserCancelHistory singleton, and the ticket is picked by the
 * position extra sent from FlightCancelHistoryList. onCreate finds the views, sets the title and
 * publishes this instance. It then fills the ticket and flight data before writing the text fields
 * and the adapter, because both read that data.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.CancelHistory.XmlParserCancelHistory;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.FlightCancelHistoryItemDetailsAdapter;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightCancelHistoryItemDetails extends AppCompatActivity {
    TextView tvRefundAmount, tvTotalAmount, tvTicketStatus, tvStatus, tvReferenceNumber, tvCancelDate;
    Button btnCancel;
    int position;
    ListView lvCancelHistoryDetails;
    FlightCancelHistoryItemDetailsAdapter adapter;
    ArrayList<HashMap<String, String>> ticketDetails;
    ArrayList<HashMap<String, String>> flightDetails;
    /**
     * Holds the live screen for getInstance. It is set in onCreate and cleared in onDestroy, so
     * callers get null before the screen is created or after it is gone.
     */
    private static FlightCancelHistoryItemDetails instance;

    public FlightCancelHistoryItemDetails() {
    }

    public static FlightCancelHistoryItemDetails getInstance() {
        return instance;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_cancel_history_item_details);
        setWidgetReferences();
        setTitleBar();
        instance = this;
        initValue();
        SetValue();
        setAdapter();
    }

    private void setAdapter() {
        adapter = new FlightCancelHistoryItemDetailsAdapter(FlightCancelHistoryItemDetails.this, flightDetails);
        lvCancelHistoryDetails.setAdapter(adapter);


    }


    private void initValue() {
        // A missing extra falls back to 0, the first ticket. The index is not range-checked, so it
        // must be valid for ticketDetails.
        position = getIntent().getIntExtra(LIBConstants.POSITION, 0);
        ticketDetails = XmlParserCancelHistory.getInstance().ticketDetails;
        flightDetails = new ArrayList<>();

        // Keep only the flight rows belonging to the selected ticket
        for (int i =0 ; i <XmlParserCancelHistory.getInstance().flightDetails.size();i++){
            // Matching ignores case, so "ab12" and "AB12" count as the same reference. A flight
            // row with no RefNo entry returns null from get and throws on the equalsIgnoreCase
            // call.
            if (XmlParserCancelHistory.getInstance().flightDetails.get(i).get(LIBConstants.RefNo).equalsIgnoreCase(ticketDetails.get(position).get(LIBConstants.RefNo))){
                flightDetails.add(XmlParserCancelHistory.getInstance().flightDetails.get(i));
            }
        }


    }


    private void SetValue() {
        tvReferenceNumber.setText("Reference No. " + ticketDetails.get(position).get(LIBConstants.RefNo));
        tvCancelDate.setText(ticketDetails.get(position).get(LIBConstants.CancelRequestDateTime));
        // Amounts arrive as strings and are reformatted to two decimals, so "1500" becomes
        // "1500.00". A non-numeric value makes parseFloat throw, which stops onCreate.
        tvTotalAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f",Float.parseFloat( ticketDetails.get(position).get(LIBConstants.TotalAmount))));
        // The view bound to the trip-type id is used here to show the refund amount, prefixed with
        // "Refund".
        tvTicketStatus.setText("Refund " + getResources().getString(R.string.rs) + " " + String.format("%.2f",Float.parseFloat( ticketDetails.get(position).get(LIBConstants.RefundAmount))));
        tvStatus.setText(ticketDetails.get(position).get(LIBConstants.CancelStatus));
    }

    private void setWidgetReferences() {
        tvReferenceNumber = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetReferenceNumber);
        tvTotalAmount = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetTotalAmount);
        tvCancelDate = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetBookingDate);
        tvTicketStatus = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetTripType);
        tvStatus = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetStatus);
        lvCancelHistoryDetails = (ListView) findViewById(R.id.lvFlightCancelHistoryItemDetails);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("Ticket Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this screen, so a newer
        // instance registered in between is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
