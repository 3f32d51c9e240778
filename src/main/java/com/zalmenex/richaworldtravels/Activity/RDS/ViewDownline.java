/*
 * Lists the downline agents held in AppControllerLIB's singleton, sorted by agency name, with a
 * toolbar search that filters them. onCreate sorts the shared list in place, keeps a reference to
 * that same list and binds a ViewDownLinesAdapter to it. Each change of the search text stores the
 * lowercased query in textChanger and calls populateHideList, which builds a new adapter over the
 * matching rows. The search menu item is hidden when the full list is empty.
 */
package com.zalmenex.richaworldtravels.Activity.RDS;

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

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Adapter.ViewDownLinesAdapter;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ViewDownline extends AppCompatActivity{
	ArrayList<HashMap<String,String>> downLineAgentList;
	ListView lvDownLines;
	/**
	 * Lowercased current query; an empty query matches every row because contains("") is true.
	 */
	private String textChanger = "";
	ViewDownLinesAdapter adapter;
	private MenuItem searchMenuItem;
	private SearchView mSearchView;
	Toolbar toolbar;
	TextView mtitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_downline);
		setTitleBar();
		lvDownLines = (ListView) findViewById(R.id.lvBookingHistoryList);
		setDownLineAgentAscendingOrder();
		getDownLineAgentList();
		setAdapter();
		bindWidgetEventHandler();
	}

	private void setTitleBar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mtitle = (TextView) findViewById(R.id.mtitle);
		setSupportActionBar(toolbar);
		mtitle.setText("View Downline");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void setAdapter() {
		adapter = new ViewDownLinesAdapter(this, downLineAgentList);
		lvDownLines.setAdapter(adapter);
	}

	/**
	 * Returns a new list of the rows whose agent code, agent name, agency name, email or mobile
	 * contains textChanger, compared in lower case; the original order is kept, so the result
	 * stays sorted.
	 */
	private ArrayList<HashMap<String, String>> getComparedList() {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
		if(downLineAgentList!=null && downLineAgentList.size()!=0){
			for(int i=0;i<downLineAgentList.size();i++){
				if (downLineAgentList.get(i).get(LIBConstants.AGENT_CODE).toLowerCase().contains(textChanger) || downLineAgentList.get(i).get(LIBConstants.AGENT_NAME).toLowerCase().contains(textChanger)||downLineAgentList.get(i).get(LIBConstants.AGENCY_NAME).toLowerCase().contains(textChanger) || downLineAgentList.get(i).get(LIBConstants.EMAIL).toLowerCase().contains(textChanger) || downLineAgentList.get(i).get(LIBConstants.MOBILE).toLowerCase().contains(textChanger)) {
					arrayList.add(downLineAgentList.get(i));
				}
			}
		}
		return arrayList;
	}

	public void populateHideList(){
		adapter = new ViewDownLinesAdapter(this, getComparedList());
		// The ListView gets a fresh adapter on each keystroke rather than an updated one.
		if(downLineAgentList!=null && adapter!=null )lvDownLines.setAdapter(adapter);
		if (searchMenuItem != null) {
			// Visibility depends on the full list, not the filtered one, so a query with no
			// matches still leaves search available.
			if (downLineAgentList!=null &&  downLineAgentList.size() == 0) {
				searchMenuItem.setVisible(false);
			} else {
				searchMenuItem.setVisible(true);
			}
		}

	}

	public  void setDownLineAgentAscendingOrder(){
		// Sorts the singleton's own list, so the new order is seen by any other code holding that
		// list.
		Collections.sort(AppControllerLIB.getInstance().downLineAgentList, new Comparator<HashMap<String,String>>() {
			@Override
			public int compare(HashMap<String, String> lhs,HashMap<String, String> rhs) {
				// Case-insensitive comparison by agency name; for example, "alpha" sorts before
				// "Beta".
				return lhs.get(LIBConstants.AGENCY_NAME).compareToIgnoreCase(rhs.get(LIBConstants.AGENCY_NAME));
			}
		});

	}

	private void getDownLineAgentList() {
		downLineAgentList = AppControllerLIB.getInstance().downLineAgentList;
	}

	private void bindWidgetEventHandler() {
		lvDownLines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt(LIBConstants.POSITION, position);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.station_search_menu, menu);
		// The SearchView is made in code from the action bar's themed context and set as the
		// action view of action_search.
		mSearchView = new SearchView(getSupportActionBar().getThemedContext());
		setupSearchView(mSearchView);
		searchMenuItem = menu.findItem(R.id.action_search);
		MenuItemCompat.setActionView(searchMenuItem, mSearchView);
		MenuItemCompat.collapseActionView(searchMenuItem);
		// adapter already exists from onCreate, so the item starts hidden when no agents are
		// loaded.
		if(adapter!=null){
			if(adapter.getCount()==0){
				searchMenuItem.setVisible(false);
			}else{
				searchMenuItem.setVisible(true);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	private void setupSearchView(SearchView searchView) {
		searchView.setQueryHint("Search");
		View plate = searchView.findViewById(R.id.search_plate);
		ImageView ivSearchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
		// Not iconified, so the query field shows as soon as the action view expands.
		searchView.setIconifiedByDefault(false);
		AutoCompleteTextView etSearchText =  (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);


		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submit does nothing more, since filtering already happens on every text change.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				textChanger = newText.toLowerCase();
				populateHideList();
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
}
