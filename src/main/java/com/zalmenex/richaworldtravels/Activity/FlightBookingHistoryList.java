/*
 * Shows the flight booking history as a list built from the ticket rows already held in
 * XmlParserBookingHistory.ticketDetails, and opens FlightBookingHistoryItemDetails for a tapped
 * row. onCreate sets up the toolbar first. It then looks up the list, attaches the adapter and
 * binds the click listener, in that order because the last two steps use the list found first. The
 * detail screen gets the row position plus the status and reference text read from the tapped
 * row's views, so it relies on the rows keeping the same order as the parser's list.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.BookingHistory.XmlParserBookingHistory;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.FlightBookingHistoryListAdapter;
import com.zalmenex.richaworldtravels.R;

public class FlightBookingHistoryList extends AppCompatActivity {

    ListView lvFlightHistory;
    FlightBookingHistoryListAdapter flightBookingHistoryListAdapter;
    Toolbar toolbar;
    TextView mtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mtitle = (TextView) findViewById(R.id.mtitle);
        setSupportActionBar(toolbar);
        mtitle.setText("Booking History");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's navigation icon acts like the back button rather than going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        setWidgetReferences();
        setAdapter();
        bindWidgetEventHandler();
    }

    private void bindWidgetEventHandler() {
        lvFlightHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The values come from the row's displayed text rather than from the adapter's
                // data, so they match what the user sees.
                TextView StatusTXT = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetStatus);
                TextView RefnoTXT = (TextView) view.findViewById(R.id.tvFlightBookingHistoryDatasetReferenceNumber);
                Intent intent = new Intent(FlightBookingHistoryList.this, FlightBookingHistoryItemDetails.class);
                intent.putExtra(LIBConstants.POSITION, i);
                intent.putExtra(LIBConstants.STATUS_TXT, StatusTXT.getText().toString());
                // The label prefix is removed so only the number is passed on; for example
                // "Reference No. 4711" becomes "4711".
                intent.putExtra(LIBConstants.REF_NO_TXT, RefnoTXT.getText().toString().replace("Reference No. ", ""));
                startActivity(intent);
            }
        });
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("My Booking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void setAdapter() {
        flightBookingHistoryListAdapter = new FlightBookingHistoryListAdapter(FlightBookingHistoryList.this, XmlParserBookingHistory.ticketDetails);
        lvFlightHistory.setAdapter(flightBookingHistoryListAdapter);
    }

    private void setWidgetReferences() {
        lvFlightHistory = (ListView) findViewById(R.id.listView);
        lvFlightHistory.setBackgroundColor(getResources().getColor(R.color.bg_color));
        lvFlightHistory.setDivider(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating any menu keeps the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes this screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
