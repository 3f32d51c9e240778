/*
 * Lists cancelled tickets from XmlParserCancelHistory's ticketDetails and opens
 * FlightCancelHistoryItemDetails for the tapped row. Only the row position is passed, and the
 * detail screen reads the same singleton list at that index. Both screens therefore rely on the
 * list staying unchanged between them. onCreate sets up the toolbar first, then finds the list,
 * attaches the adapter and binds the click listener, since the last two steps need the list found
 * just before.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.CancelHistory.XmlParserCancelHistory;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.FlightCancelHistoryListAdapter;
import com.zalmenex.richaworldtravels.R;

public class FlightCancelHistoryList extends AppCompatActivity{

    ListView lvFlightHistory;
    FlightCancelHistoryListAdapter flightCancelHistoryListAdapter;
    Toolbar toolbar;
    TextView mtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setTitleBar();
        setWidgetReferences();
        setAdapter();
        bindWidgetEventHandler();
    }

    private void bindWidgetEventHandler() {
        lvFlightHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(FlightCancelHistoryList.this, FlightCancelHistoryItemDetails.class);
                // Position is the only key; the detail screen uses it to index ticketDetails.
                intent.putExtra(LIBConstants.POSITION, i);
                startActivity(intent);
            }
        });
    }

    private void setTitleBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mtitle = (TextView)findViewById(R.id.mtitle);
        setSupportActionBar(toolbar);
        mtitle.setText("Cancel History");
        // The default title is hidden and the custom mtitle view shows the screen name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // A tap on the navigation icon acts like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    private void setAdapter() {
        flightCancelHistoryListAdapter = new FlightCancelHistoryListAdapter(FlightCancelHistoryList.this, XmlParserCancelHistory.getInstance().ticketDetails);
        lvFlightHistory.setAdapter(flightCancelHistoryListAdapter);
    }

    private void setWidgetReferences() {
        lvFlightHistory = (ListView) findViewById(R.id.listView);
        lvFlightHistory.setBackgroundColor(getResources().getColor(R.color.white));
        lvFlightHistory.setDivider(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up item finishes this screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
