/*
 * Shows a searchable list of agent limit rows that lives in the static
 * AppControllerLIB.viewGivenLimitToDownLineAgentList. onCreate sets up the toolbar, sorts that
 * shared list in place by agency name, keeps a reference to it and binds it to a
 * GivenLimitAdapter. Once the options menu exists, each change to the search text is lowercased
 * into textChanger, and populateHideList swaps in a new adapter over the rows that getComparedList
 * keeps. The search action is hidden while there are no rows to search.
 */
package com.zalmenex.richaworldtravels.Activity.RDS;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.GivenLimitAdapter;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Withdrawal extends AppCompatActivity {

    Toolbar toolbar;
    TextView mtitle;
    ListView lvGivenLimit;

    GivenLimitAdapter adapter;

    ArrayList<HashMap<String, String>> givenLimitAgentList;

    /*Search Implemtation*/
    private MenuItem searchMenuItem;
    /**
     * Lowercased current query. It starts empty, and contains("") is true for every string, so an
     * empty or cleared query keeps every row.
     */
    private String textChanger = "";
    private SearchView mSearchView;

    /**
     * Passed to every GivenLimitAdapter this activity creates. Handler() with no arguments binds
     * to the looper of the creating thread, so messages are handled on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_downline);

        /*Set Title bar*/
        setTitleBar();
        lvGivenLimit = (ListView) findViewById(R.id.lvBookingHistoryList);
        // Sorting happens in place on the shared static list, so the reference taken next, and any
        // other holder of that list, sees the sorted order.
        setDownLineAgentAscendingOrder();
        getGivenLimitAgentList();
        setAdapter();
        bindWidgetEventHandler();
    }

    /**
     * Orders rows by AGENCY_NAME, ignoring case, so "alpha" sorts before "Beta". Every row must
     * carry AGENCY_NAME, because a missing value makes get return null and the comparison throws
     * NullPointerException.
     */
    public void setDownLineAgentAscendingOrder() {
        AppControllerLIB.getInstance();
        Collections.sort(AppControllerLIB.viewGivenLimitToDownLineAgentList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return lhs.get(LIBConstants.AGENCY_NAME).compareToIgnoreCase(rhs.get(LIBConstants.AGENCY_NAME));
            }
        });
    }

    /**
     * Runs on every query change and builds a fresh adapter over the filtered copy. Visibility of
     * the search item depends on the unfiltered list, so a query that matches nothing keeps the
     * search field available for editing.
     */
    public void populateHideList() {
        adapter = new GivenLimitAdapter(Withdrawal.this, handler, getComparedList());
        if (givenLimitAgentList != null && adapter != null) {
            lvGivenLimit.setAdapter(adapter);
        }

        if (searchMenuItem != null) {
            if (givenLimitAgentList != null && givenLimitAgentList.size() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }
    }

    private void setTitleBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mtitle = (TextView) findViewById(R.id.mtitle);
        setSupportActionBar(toolbar);
        mtitle.setText("Revert Limit");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Keeps a row when its lowercased AGENT_CODE, AGENT_NAME or AGENCY_NAME contains the query.
     * For example, the query "del" keeps a row whose agency is "New Delhi Tours". The returned
     * list is new, but it holds the same map objects as the source list.
     */
    private ArrayList<HashMap<String, String>> getComparedList() {
        ArrayList<HashMap<String, String>> mArrayList;

        mArrayList = new ArrayList<HashMap<String, String>>();
        if (givenLimitAgentList != null && givenLimitAgentList.size() != 0) {
            for (int i = 0; i < givenLimitAgentList.size(); i++) {
                if (givenLimitAgentList.get(i).get(LIBConstants.AGENT_CODE).toLowerCase().contains(textChanger) || givenLimitAgentList.get(i).get(LIBConstants.AGENT_NAME).toLowerCase().contains(textChanger) || givenLimitAgentList.get(i).get(LIBConstants.AGENCY_NAME).toLowerCase().contains(textChanger)) {
                    mArrayList.add(givenLimitAgentList.get(i));
                }
            }
        }
        return mArrayList;
    }

    /**
     * The first binding uses the full shared list itself, not a filtered copy.
     */
    private void setAdapter() {
        adapter = new GivenLimitAdapter(Withdrawal.this, handler, givenLimitAgentList);
        lvGivenLimit.setAdapter(adapter);
    }

    private void bindWidgetEventHandler() {
        lvGivenLimit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt(LIBConstants.POSITION, position);
            }
        });
    }

    /**
     * Only copies the reference, so rows added to or removed from the static list elsewhere appear
     * here.
     */
    private void getGivenLimitAgentList() {
        AppControllerLIB.getInstance();
        givenLimitAgentList = AppControllerLIB.viewGivenLimitToDownLineAgentList;
    }

    /**
     * The SearchView is created in code with the action bar's themed context, installed as the
     * search item's action view and collapsed. Its visibility follows the adapter's row count,
     * which setAdapter has already filled in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.station_search_menu, menu);
        mSearchView = new SearchView(getSupportActionBar().getThemedContext());
        setupSearchView(mSearchView);
        searchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setActionView(searchMenuItem, mSearchView);
        MenuItemCompat.collapseActionView(searchMenuItem);
        if (adapter != null) {
            if (adapter.getCount() == 0) {
                searchMenuItem.setVisible(false);
            } else {
                searchMenuItem.setVisible(true);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * setIconifiedByDefault(false) shows the text field itself once the action view expands,
     * instead of a search icon.
     */
    private void setupSearchView(SearchView mSearchView) {
        mSearchView.setQueryHint("Search");
        View searchPlate = mSearchView.findViewById(R.id.search_plate);

        final ImageView closeButton = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        mSearchView.setIconifiedByDefault(false);

        AutoCompleteTextView searchText = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return true;
            }

            // Lowercasing the query matches the lowercased fields in getComparedList, so matching
            // ignores case. Submitting does nothing further because filtering already happens as
            // the user types.
            @Override
            public boolean onQueryTextChange(String s) {
                textChanger = s.toLowerCase();
                populateHideList();
                return true;
            }
        });
        // Returning false from onSuggestionSelect leaves selection to the default handling, while
        // returning true from onSuggestionClick consumes the click.
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                return true;
            }
        });
    }

}
