/*
 * Lets the user pick an airport from a list loaded from the local database and hands the choice
 * back to the calling screen. On creation it loads the full and popular airport lists, shows the
 * popular list if there is one and the full list otherwise, and installs a toolbar search field.
 * Each change to the query either restores that default list or rebuilds the adapter from a
 * case-insensitive match on station name or code. Tapping a row returns the row's code, name and
 * country as the activity result and closes the screen.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.AirportListAdapterNew;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirportListNew extends AppCompatActivity {
    /**
     * Full airport list from the database; the search always filters this list, never the popular
     * one.
     */
    ArrayList<HashMap<String, String>> airportList;
    ArrayList<HashMap<String, String>> popularAirPortList;
    ListView lvAirportList;
    AirportListAdapterNew adapter;
    TextView tvHeader;
    private SearchView mSearchView;
    /**
     * Indices in airportList of each row in the latest search result, rebuilt on every call to
     * getComparedList.
     */
    List<Integer> position;
    private MenuItem searchMenuItem;
    DbHandler dbHandler;

    Toolbar toolbar;
    TextView mtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);


        setTitleBar();
        // Must run before setAdapter, which chooses between the two lists loaded here; the list
        // view and header lookups below must also precede setAdapter, which uses both.
        getAirPortList();
        lvAirportList = (ListView) findViewById(R.id.listView);

        tvHeader = (TextView) findViewById(R.id.tvAirPortListSearchAirPort);



        setAdapter();
        lvAirportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent();
                // Reads from the adapter's own list, so the tapped position is an index into
                // whatever list is on screen (popular, full or filtered) rather than into
                // airportList.
                intent.putExtra(LIBConstants.StationCode, adapter.airportList.get(position).get(LIBConstants.StationCode));
                intent.putExtra(LIBConstants.StationName, adapter.airportList.get(position).get(LIBConstants.StationName));
                intent.putExtra(LIBConstants.Country, adapter.airportList.get(position).get(LIBConstants.Country));
                // The caller receives RESULT_OK with the three station fields; leaving through the
                // back arrow or home button finishes without a result, which Android reports as
                // RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setTitleBar(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mtitle = (TextView) findViewById(R.id.mtitle);

        setSupportActionBar(toolbar);
        mtitle.setText("");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow behaves like the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * Replaces the adapter with the default view: popular airports under a visible header when
     * that list has entries, otherwise the full list with the header hidden.
     */
    private void setAdapter() {
        if (popularAirPortList != null && popularAirPortList.size() > 0) {
            tvHeader.setText("Popular Airports");
            tvHeader.setVisibility(View.VISIBLE);
            adapter = new AirportListAdapterNew(getApplicationContext(), popularAirPortList);
        } else {
            tvHeader.setVisibility(View.GONE);
            adapter = new AirportListAdapterNew(getApplicationContext(), airportList);
        }
        lvAirportList.setTextFilterEnabled(true);
        lvAirportList.setAdapter(adapter);

    }

    private void getAirPortList(){
        dbHandler = new DbHandler(getApplicationContext());
        airportList = dbHandler.getAirportList();
        popularAirPortList = dbHandler.getPopularAirportList();
    }

    // Styles the search view and filters the airport list as the query changes.
    private void setupSearchView(SearchView searchView) {
        // With setIconifiedByDefault(false) below, the search field stays expanded rather than
        // collapsing to an icon.
        searchView.setQueryHint("Enter AirPort");
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.findViewById(R.id.search_plate);
        ImageView icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        icon.setImageResource(R.drawable.ic_action_search);

        ImageView iconclose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        iconclose.setImageResource(R.drawable.ab_ic_clear_search);

        searchView.setIconifiedByDefault(false);

        final AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(AirportListNew.this, "search: " + query, Toast.LENGTH_SHORT).show();
                // Returning true consumes the submit, so the only response is the toast.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Stored lowercased so getComparedList can match it against lowercased station
                // names and codes.
                textChanger = s.toLowerCase();
                if ( textChanger.length() == 0){
                    // An empty query restores the default list; if there are no popular airports,
                    // setAdapter has just hidden the header, so the text set next stays invisible.
                    setAdapter();
                    tvHeader.setText("Popular Airports");
                } else {
                    tvHeader.setText("Search Results");
                    populateHideList();
                }
                return true;
            }
        });

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return true;
            }
        });
    }

    // Shows only the airports matching the current search text.
    public void populateHideList() {

        // A new adapter is built on every keystroke rather than filtering the existing one.
        adapter = new AirportListAdapterNew(getApplicationContext(), getComparedList());

        if (airportList != null && adapter != null) {
            lvAirportList.setAdapter(adapter);
            tvHeader.setText("Search Results");
            tvHeader.setVisibility(View.VISIBLE);
        }
        if(searchMenuItem != null) {
            // Visibility depends on the size of the full airport list, not on how many rows
            // matched.
            if (airportList != null && airportList.size() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }

    }

    /**
     * Current lowercased query, shared between the query listener and getComparedList; starts
     * empty.
     */
    private String textChanger = "";

    private ArrayList<HashMap<String, String>> getComparedList() {
        ArrayList<HashMap<String, String>> comparedList = new ArrayList<HashMap<String, String>>();
        position = new ArrayList<Integer>();

        if (airportList == null || airportList.size() == 0)
            return comparedList;

        for (int i = 0; i < airportList.size(); i++) {
            // Substring match on either field: the query "del" keeps a row whose name or code
            // contains "del" in any letter case, and the row's original index is recorded in
            // position.
            if (airportList.get(i).get(LIBConstants.StationName).toLowerCase().contains(textChanger)
                    || airportList.get(i).get(LIBConstants.StationCode).toLowerCase().contains(textChanger)) {
                comparedList.add(airportList.get(i));
                position.add(i);
            }
        }
        return comparedList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_menu, menu);
        // The search view is created in code and attached to the menu item as its action view,
        // rather than being declared in the menu resource.
        mSearchView = new SearchView(this);
        setupSearchView(mSearchView);
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setActionView(searchMenuItem, mSearchView);

        // adapter is normally already set by onCreate; the search item is hidden when the list on
        // screen has no rows, since there is nothing to search.
        if(adapter != null){
            if (adapter.getCount() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal = false;

        int itemId = item.getItemId();
        // The home button closes the screen directly without setting a result; any other item is
        // left to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }
}
