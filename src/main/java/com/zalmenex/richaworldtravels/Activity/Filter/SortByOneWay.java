/*
 * Runs a screen where the user picks one of ten sort orders for one-way results and hands that
 * choice back to the activity that opened it. The current choice arrives as the SELECTED_SORT_BY
 * extra, and setSelectedSort checks the matching radio button. From then on, the radio-group
 * listener and the reset menu item keep selectedSortBy in step with the screen. The Apply button
 * and the done menu item both put that value back under the same key with RESULT_OK and close the
 * screen. Up closes it without any result.
 */
package com.zalmenex.richaworldtravels.Activity.Filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SortByOneWay extends AppCompatActivity {

    RadioGroupPlus rgSortBy;
    RadioButton rbPriceLowest, rbPriceHighest, rbDepartureTimeEarliestFirst, rbDepartureTimeLatestFirst
            , rbArrivalTimeEarliestFirst, rbArrivalTimeLatestFirst, rbDurationShortestFirst, rbDurationLongestFirst,
            rbAirlineAscending, rbAirlineDescending;

    Button btnApply;
    /**
     * The single source of the returned choice: the intent extra, the group listener and reset
     * write it, while Apply and done read it. The LOWEST_PRICE start value is replaced in onCreate
     * by getSelectedSort.
     */
    int selectedSortBy = LIBConstants.LOWEST_PRICE; // 0 : price low,  1 : price high, 2 : Departure Time (Earliest First), 3: Departure Time (Latest First)
    // 4: Arrival Time (Earliest First), 5 : Arrival Time (Latest First) 6 : Duration (Shortest First) 7 : Duration (Longest First)
    // 8 : Airline (a-z), 9 : Airline (Z-A)

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by_one_way);
        // setWidgetReferences must run before the next two calls, because both dereference the
        // view fields it fills. setTitleBar needs a theme that supplies an action bar, since
        // getSupportActionBar() returns null otherwise.
        setTitleBar();
        setWidgetReferences();
        bindWidgetEventHandler();
        getSelectedSort();
    }

    private void getSelectedSort() {
        // getExtras() returns null when the launching Intent carries no extras, so the caller must
        // always pass a bundle. If the bundle lacks SELECTED_SORT_BY, getInt falls back to 0.
        selectedSortBy = getIntent().getExtras().getInt(LIBConstants.SELECTED_SORT_BY);
        setSelectedSort(selectedSortBy);
    }

    private void setSelectedSort(int selectedSortBy) {
        // Maps a sort constant back to its radio button. A value that matches no case checks
        // nothing, yet selectedSortBy keeps that value, so Apply returns it untouched.
        switch (selectedSortBy) {
            case LIBConstants.LOWEST_PRICE:
                rbPriceLowest.setChecked(true);
                break;
            case LIBConstants.HIGHEST_PRICE:
                rbPriceHighest.setChecked(true);
                break;
            case LIBConstants.EARLIEST_DEPARTURE:
                rbDepartureTimeEarliestFirst.setChecked(true);
                break;
            case LIBConstants.LATEST_DEPARTURE:
                rbDepartureTimeLatestFirst.setChecked(true);
                break;
            case LIBConstants.EARLIEST_ARRIVAL:
                rbArrivalTimeEarliestFirst.setChecked(true);
                break;
            case LIBConstants.LATEST_ARRIVAL:
                rbArrivalTimeLatestFirst.setChecked(true);
                break;
            case LIBConstants.SHORTEST_DURATION:
                rbDurationShortestFirst.setChecked(true);
                break;
            case LIBConstants.LONGEST_DURATION:
                rbDurationLongestFirst.setChecked(true);
                break;
            case LIBConstants.ASCENDING_AIRLINE:
                rbAirlineAscending.setChecked(true);
                break;
            case LIBConstants.DESCENDING_AIRLINE:
                rbAirlineDescending.setChecked(true);
                break;
        }
    }

    private void bindWidgetEventHandler() {
        rgSortBy.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
                // Turns the checked button's view id into its sort constant. An id outside these
                // ten cases leaves selectedSortBy as it was.
                switch (checkedId) {
                    case R.id.rbSortByPriceLowest:
                        Utils.LOGE("tag", "selected price");
                        selectedSortBy = LIBConstants.LOWEST_PRICE;
                        break;
                    case R.id.rbSortByPriceHighest:
                        Utils.LOGE("tag", "selected price");
                        selectedSortBy = LIBConstants.HIGHEST_PRICE;
                        break;
                    case R.id.rbSortByDepartureTimeEarliest:
                        Utils.LOGE("tag", "rbSortByDepartureTimeEarliest");
                        selectedSortBy = LIBConstants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbSortByDepartureTimeLatestFirst:
                        Utils.LOGE("tag", "rbSortByDepartureTimeLatestFirst");
                        selectedSortBy = LIBConstants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbSortByArrivalTimeEarliest:
                        Utils.LOGE("tag", "rbSortByArrivalTimeEarliest");
                        selectedSortBy = LIBConstants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbSortByArrivalTimeLatest:
                        Utils.LOGE("tag", "rbSortByArrivalTimeLatest");
                        selectedSortBy = LIBConstants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbSortByDurationShortestFirst:
                        Utils.LOGE("tag", "rbSortByDurationShortestFirst");
                        selectedSortBy = LIBConstants.SHORTEST_DURATION;
                        break;
                    case R.id.rbSortByDurationLongestFirst:
                        Utils.LOGE("tag", "rbSortByDurationLongestFirst");
                        selectedSortBy = LIBConstants.LONGEST_DURATION;
                        break;
                    case R.id.rbSortByAirlineAscending:
                        Utils.LOGE("tag", "rbSortByAirlineAscending");
                        selectedSortBy = LIBConstants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbSortByAirlineDescending:
                        Utils.LOGE("tag", "rbSortByAirlineDescending");
                        selectedSortBy = LIBConstants.DESCENDING_AIRLINE;
                        break;
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same key that getSelectedSort reads, so the returned int is in the form
                // this screen accepts on its next launch.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedSortBy);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    private void setWidgetReferences() {
        rgSortBy = (RadioGroupPlus) findViewById(R.id.radio_group_plus);
        rbPriceLowest = (RadioButton) findViewById(R.id.rbSortByPriceLowest);
        rbPriceHighest = (RadioButton) findViewById(R.id.rbSortByPriceHighest);
        rbDepartureTimeEarliestFirst = (RadioButton) findViewById(R.id.rbSortByDepartureTimeEarliest);
        rbDepartureTimeLatestFirst = (RadioButton) findViewById(R.id.rbSortByDepartureTimeLatestFirst);
        rbArrivalTimeEarliestFirst = (RadioButton) findViewById(R.id.rbSortByArrivalTimeEarliest);
        rbArrivalTimeLatestFirst = (RadioButton) findViewById(R.id.rbSortByArrivalTimeLatest);
        rbDurationShortestFirst = (RadioButton) findViewById(R.id.rbSortByDurationShortestFirst);
        rbDurationLongestFirst = (RadioButton) findViewById(R.id.rbSortByDurationLongestFirst);
        rbAirlineAscending = (RadioButton) findViewById(R.id.rbSortByAirlineAscending);
        rbAirlineDescending = (RadioButton) findViewById(R.id.rbSortByAirlineDescending);
        btnApply = (Button) findViewById(R.id.btnSoryByApply);
        // Forces the button to show whatever visibility the layout gives it.
        btnApply.setVisibility(View.VISIBLE);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("SORT BY");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        // Returning true is what makes the inflated reset and done items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes without setResult, so a caller started for a result gets RESULT_CANCELED and
        // no extra.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_reset) {
            // Reset only restores the default selection on screen. The activity stays open until
            // Apply or done, and control falls through to super.
            selectedSortBy = LIBConstants.LOWEST_PRICE;
            rbPriceLowest.setChecked(true);
        } else if (id == R.id.action_done) {
            // Same result as the Apply button, so the menu and the button return identical data.
            Intent returnIntent = new Intent();
            returnIntent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedSortBy);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
