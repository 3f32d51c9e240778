/*
 * Lets the user pick one sort order for the onward leg and one for the return leg of a round trip,
 * then hands both choices back to the screen that started it for a result. onCreate loads the
 * layout, caches the widgets, attaches listeners, and only then reads the two incoming sort codes
 * from the intent extras and checks the matching buttons. The two int fields are the shared state:
 * each radio group's listener overwrites its own field whenever a button is checked. The Apply
 * button and the done menu item both copy the fields into a result intent with RESULT_OK and close
 * the screen, while reset puts both back to the lowest-price code.
 */
package com.zalmenex.richaworldtravels.Activity.Filter;

import android.app.Activity;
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

public class SortByRoundWay extends AppCompatActivity {

    /**
     * Radio group holding the ten onward-leg sort buttons, found under radio_group_plus in
     * setWidgetReferences.
     */
    RadioGroupPlus rgOnwardsSortBy;


    RadioButton rbOnwardsPriceLowest;
    RadioButton rbOnwardsPriceHighest;
    RadioButton rbOnwardsDepartureTimeEarliestFirst;
    RadioButton rbOnwardsDepartureTimeLatestFirst;
    RadioButton rbOnwardsArrivalTimeEarliestFirst;
    RadioButton rbOnwardsArrivalTimeLatestFirst;
    RadioButton rbOnwardsDurationShortestFirst;
    RadioButton rbOnwardsDurationLongestFirst;
    RadioButton rbOnwardsAirlineAscending;
    RadioButton rbOnwardsAirlineDescending;

    /**
     * Radio group for the return leg, kept separate so each leg's choice is tracked on its own.
     */
    RadioGroupPlus rgReturnSortBy;

    RadioButton rbReturnPriceLowest;
    RadioButton rbReturnPriceHighest;
    RadioButton rbReturnDepartureTimeEarliestFirst;
    RadioButton rbReturnDepartureTimeLatestFirst;
    RadioButton rbReturnArrivalTimeEarliestFirst;
    RadioButton rbReturnArrivalTimeLatestFirst;
    RadioButton rbReturnDurationShortestFirst;
    RadioButton rbReturnDurationLongestFirst;
    RadioButton rbReturnAirlineAscending;
    RadioButton rbReturnAirlineDescending;

    Button btnApply;


    /**
     * Current sort codes for each leg, written by the group listeners and by reset, and read when
     * the result is built. These defaults only hold until getSelectedSort overwrites both fields
     * from the extras during onCreate.
     */
    int selectedOnwardsSortBy = LIBConstants.LOWEST_PRICE;
    int selectedReturnSortBy = LIBConstants.LOWEST_PRICE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by_round_way);
        setTitleBar();
        setWidgetReferences();
        bindWidgetEventHandler();
        // This must run after setWidgetReferences, since it checks buttons that must already be
        // found. It also runs after the listeners are attached, so checking a button here can
        // reach the listener, which writes back the same code.
        getSelectedSort();
    }

    /**
     * Reads the caller's current choices and mirrors them onto the buttons. The intent must carry
     * extras, since getExtras() is dereferenced directly. Bundle.getInt returns 0 for a missing
     * key, so a caller that omits a key gets 0 in the field.
     */
    private void getSelectedSort() {
        selectedOnwardsSortBy = getIntent().getExtras().getInt(LIBConstants.SELECTED_SORT_BY);
        selectedReturnSortBy = getIntent().getExtras().getInt(LIBConstants.SELECTED_SORT_BY_RETURN);

        // The fields are assigned before the buttons are checked, so the returned result matches
        // the incoming codes even if the user changes nothing.
        setSelectedOnwardsSort(selectedOnwardsSortBy);
        setSelectedReturnSort(selectedReturnSortBy);
    }

    /**
     * Turns a sort code into the onward button to check, the reverse of the onward listener's
     * id-to-code switch. There is no default branch, so a code that matches no case checks no
     * button and stays unchanged in the field, to be returned as is by Apply. For example, an
     * incoming 0 that is not one of the constants leaves the group empty.
     */
    private void setSelectedOnwardsSort(int selectedOnwardsSortBy) {
        switch (selectedOnwardsSortBy)
        {
            case  LIBConstants.LOWEST_PRICE:
                rbOnwardsPriceLowest.setChecked(true);
                break;
            case  LIBConstants.HIGHEST_PRICE:
                rbOnwardsPriceHighest.setChecked(true);
                break;
            case  LIBConstants.EARLIEST_DEPARTURE:
                rbOnwardsDepartureTimeEarliestFirst.setChecked(true);
                break;
            case  LIBConstants.LATEST_DEPARTURE:
                rbOnwardsDepartureTimeLatestFirst.setChecked(true);
                break;
            case  LIBConstants.EARLIEST_ARRIVAL:
                rbOnwardsArrivalTimeEarliestFirst.setChecked(true);
                break;
            case  LIBConstants.LATEST_ARRIVAL:
                rbOnwardsArrivalTimeLatestFirst.setChecked(true);
                break;
            case  LIBConstants.SHORTEST_DURATION:
                rbOnwardsDurationShortestFirst.setChecked(true);
                break;
            case  LIBConstants.LONGEST_DURATION:
                rbOnwardsDurationLongestFirst.setChecked(true);
                break;
            case  LIBConstants.ASCENDING_AIRLINE:
                rbOnwardsAirlineAscending.setChecked(true);
                break;
            case  LIBConstants.DESCENDING_AIRLINE:
                rbOnwardsAirlineDescending.setChecked(true);
                break;

        }
    }

    /**
     * Same code-to-button mapping as the onward version, applied to the return group; the two
     * switches must list the same codes to stay in step.
     */
    private void setSelectedReturnSort(int selectedReturnSortBy) {
        switch (selectedReturnSortBy)
        {
            case  LIBConstants.LOWEST_PRICE:
                rbReturnPriceLowest.setChecked(true);
                break;
            case  LIBConstants.HIGHEST_PRICE:
                rbReturnPriceHighest.setChecked(true);
                break;
            case  LIBConstants.EARLIEST_DEPARTURE:
                rbReturnDepartureTimeEarliestFirst.setChecked(true);
                break;
            case  LIBConstants.LATEST_DEPARTURE:
                rbReturnDepartureTimeLatestFirst.setChecked(true);
                break;
            case  LIBConstants.EARLIEST_ARRIVAL:
                rbReturnArrivalTimeEarliestFirst.setChecked(true);
                break;
            case  LIBConstants.LATEST_ARRIVAL:
                rbReturnArrivalTimeLatestFirst.setChecked(true);
                break;
            case  LIBConstants.SHORTEST_DURATION:
                rbReturnDurationShortestFirst.setChecked(true);
                break;
            case  LIBConstants.LONGEST_DURATION:
                rbReturnDurationLongestFirst.setChecked(true);
                break;
            case  LIBConstants.ASCENDING_AIRLINE:
                rbReturnAirlineAscending.setChecked(true);
                break;
            case  LIBConstants.DESCENDING_AIRLINE:
                rbReturnAirlineDescending.setChecked(true);
                break;

        }
    }

    /**
     * Wires the two groups and the Apply button. The listeners are the only place a user's tap
     * turns into a sort code, so a new sort option needs a case here, a case in the matching
     * setSelected method, and a lookup in setWidgetReferences.
     */
    private void bindWidgetEventHandler() {

        rgOnwardsSortBy.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {

                // The checked view id picks the code; an id outside these cases leaves the field
                // as it was.
                switch (checkedId)
                {
                    // Both price cases log the same message, so the log alone cannot tell lowest
                    // from highest.
                    case R.id.rbOnwardsSortByPriceLowest:
                        Utils.LOGE("tag","selected price");
                        selectedOnwardsSortBy = LIBConstants.LOWEST_PRICE;
                        break;
                    case R.id.rbOnwardsSortByPriceHighest:
                        Utils.LOGE("tag","selected price");
                        selectedOnwardsSortBy = LIBConstants.HIGHEST_PRICE;
                        break;
                    case R.id.rbOnwardsSortByDepartureTimeEarliest:
                        Utils.LOGE("tag","rbOnwardsSortByDepartureTimeEarliest");
                        selectedOnwardsSortBy = LIBConstants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbOnwardsSortByDepartureTimeLatestFirst:
                        Utils.LOGE("tag","rbOnwardsSortByDepartureTimeLatestFirst");
                        selectedOnwardsSortBy = LIBConstants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbOnwardsSortByArrivalTimeEarliest:
                        Utils.LOGE("tag","rbOnwardsSortByArrivalTimeEarliest");
                        selectedOnwardsSortBy = LIBConstants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbOnwardsSortByArrivalTimeLatest:
                        Utils.LOGE("tag","rbOnwardsSortByArrivalTimeLatest");
                        selectedOnwardsSortBy = LIBConstants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbOnwardsSortByDurationShortestFirst:
                        Utils.LOGE("tag","rbOnwardsSortByDurationShortestFirst");
                        selectedOnwardsSortBy = LIBConstants.SHORTEST_DURATION;
                        break;
                    case R.id.rbOnwardsSortByDurationLongestFirst:
                        Utils.LOGE("tag","rbOnwardsSortByDurationLongestFirst");
                        selectedOnwardsSortBy = LIBConstants.LONGEST_DURATION;
                        break;
                    case R.id.rbOnwardsSortByAirlineAscending:
                        Utils.LOGE("tag","rbOnwardsSortByAirlineAscending");
                        selectedOnwardsSortBy = LIBConstants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbOnwardsSortByAirlineDescending:
                        Utils.LOGE("tag","rbOnwardsSortByAirlineDescending");
                        selectedOnwardsSortBy = LIBConstants.DESCENDING_AIRLINE;
                        break;

                }
            }
        });

        rgReturnSortBy.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {

                // Mirrors the onward switch but writes only selectedReturnSortBy, so a change on
                // one leg never alters the other leg.
                switch (checkedId)
                {
                    case R.id.rbReturnSortByPriceLowest:
                        Utils.LOGE("tag","selected price");
                        selectedReturnSortBy = LIBConstants.LOWEST_PRICE;
                        break;
                    case R.id.rbReturnSortByPriceHighest:
                        Utils.LOGE("tag","selected price");
                        selectedReturnSortBy = LIBConstants.HIGHEST_PRICE;
                        break;
                    case R.id.rbReturnSortByDepartureTimeEarliest:
                        Utils.LOGE("tag","rbReturnSortByDepartureTimeEarliest");
                        selectedReturnSortBy = LIBConstants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbReturnSortByDepartureTimeLatestFirst:
                        Utils.LOGE("tag","rbReturnSortByDepartureTimeLatestFirst");
                        selectedReturnSortBy = LIBConstants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbReturnSortByArrivalTimeEarliest:
                        Utils.LOGE("tag","rbReturnSortByArrivalTimeEarliest");
                        selectedReturnSortBy = LIBConstants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbReturnSortByArrivalTimeLatest:
                        Utils.LOGE("tag","rbReturnSortByArrivalTimeLatest");
                        selectedReturnSortBy = LIBConstants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbReturnSortByDurationShortestFirst:
                        Utils.LOGE("tag","rbReturnSortByDurationShortestFirst");
                        selectedReturnSortBy = LIBConstants.SHORTEST_DURATION;
                        break;
                    case R.id.rbReturnSortByDurationLongestFirst:
                        Utils.LOGE("tag","rbReturnSortByDurationLongestFirst");
                        selectedReturnSortBy = LIBConstants.LONGEST_DURATION;
                        break;
                    case R.id.rbReturnSortByAirlineAscending:
                        Utils.LOGE("tag","rbReturnSortByAirlineAscending");
                        selectedReturnSortBy = LIBConstants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbReturnSortByAirlineDescending:
                        Utils.LOGE("tag","rbReturnSortByAirlineDescending");
                        selectedReturnSortBy = LIBConstants.DESCENDING_AIRLINE;
                        break;

                }
            }
        });



        btnApply.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedOnwardsSortBy);
                intent.putExtra(LIBConstants.SELECTED_SORT_BY_RETURN, selectedReturnSortBy);
                // The result must be set before finish(), or the caller will not receive these
                // extras.
                setResult(Activity.RESULT_OK, intent);
                finish();  //finishing activity
            }

        } );

    }

    /**
     * Caches every widget by id. Each cast assumes the layout declares that view type under that
     * id. The return-leg button ids follow the onward ones, with Return in place of Onwards.
     */
    private void setWidgetReferences() {
        rgOnwardsSortBy = (RadioGroupPlus)findViewById(R.id.radio_group_plus);

        rbOnwardsPriceLowest  = (RadioButton)findViewById(R.id.rbOnwardsSortByPriceLowest);
        rbOnwardsPriceHighest  = (RadioButton)findViewById(R.id.rbOnwardsSortByPriceHighest);
        rbOnwardsDepartureTimeEarliestFirst  = (RadioButton) findViewById(R.id.rbOnwardsSortByDepartureTimeEarliest);
        rbOnwardsDepartureTimeLatestFirst  = (RadioButton) findViewById(R.id.rbOnwardsSortByDepartureTimeLatestFirst);
        rbOnwardsArrivalTimeEarliestFirst  = (RadioButton) findViewById(R.id.rbOnwardsSortByArrivalTimeEarliest);
        rbOnwardsArrivalTimeLatestFirst  = (RadioButton) findViewById(R.id.rbOnwardsSortByArrivalTimeLatest);
        rbOnwardsDurationShortestFirst  = (RadioButton)findViewById(R.id.rbOnwardsSortByDurationShortestFirst);
        rbOnwardsDurationLongestFirst  = (RadioButton)findViewById(R.id.rbOnwardsSortByDurationLongestFirst);
        rbOnwardsAirlineAscending  = (RadioButton)findViewById(R.id.rbOnwardsSortByAirlineAscending);
        rbOnwardsAirlineDescending  = (RadioButton)findViewById(R.id.rbOnwardsSortByAirlineDescending);


        rgReturnSortBy = (RadioGroupPlus)findViewById(R.id.radio_group_plus_return);

        rbReturnPriceLowest  = (RadioButton)findViewById(R.id.rbReturnSortByPriceLowest);
        rbReturnPriceHighest  = (RadioButton)findViewById(R.id.rbReturnSortByPriceHighest);
        rbReturnDepartureTimeEarliestFirst  = (RadioButton)findViewById(R.id.rbReturnSortByDepartureTimeEarliest);
        rbReturnDepartureTimeLatestFirst  = (RadioButton)findViewById(R.id.rbReturnSortByDepartureTimeLatestFirst);
        rbReturnArrivalTimeEarliestFirst  = (RadioButton)findViewById(R.id.rbReturnSortByArrivalTimeEarliest);
        rbReturnArrivalTimeLatestFirst  = (RadioButton)findViewById(R.id.rbReturnSortByArrivalTimeLatest) ;
        rbReturnDurationShortestFirst  = (RadioButton)findViewById(R.id.rbReturnSortByDurationShortestFirst);
        rbReturnDurationLongestFirst  = (RadioButton)findViewById(R.id.rbReturnSortByDurationLongestFirst);
        rbReturnAirlineAscending  = (RadioButton)findViewById(R.id.rbReturnSortByAirlineAscending);
        rbReturnAirlineDescending  = (RadioButton)findViewById(R.id.rbReturnSortByAirlineDescending);


        // The Apply button is made visible here whatever its starting state in the layout, since
        // it is one of the two ways to send the choices back.
        btnApply = (Button)findViewById(R.id.btnSoryByReturnApply);
        btnApply.setVisibility(View.VISIBLE);

    }

    /**
     * Requires a theme that supplies an action bar, because getSupportActionBar() is used without
     * a null check. Enabling home-as-up produces the android.R.id.home item handled in
     * onOptionsItemSelected.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle("SORT BY");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter_reset menu supplies the reset and done items handled below; returning true
        // makes the menu show.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Home closes the screen without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED and no sort codes.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Reset changes the state and the buttons but leaves the screen open. The user still has
        // to apply or press done to return the cleared choice.
        if(id == R.id.action_reset)
        {
            // The fields are set directly instead of being left to the listeners, so the reset
            // holds even if checking a button does not trigger them.
            selectedOnwardsSortBy = LIBConstants.LOWEST_PRICE;
            selectedReturnSortBy = LIBConstants.LOWEST_PRICE;

            rbOnwardsPriceLowest.setChecked(true);
            rbReturnPriceLowest.setChecked(true);

        }

        // Same result as the Apply button: both current codes with RESULT_OK, then the screen
        // closes.
        if(id==R.id.action_done){
            Intent intent= new Intent();
            intent.putExtra(LIBConstants.SELECTED_SORT_BY, selectedOnwardsSortBy);
            intent.putExtra(LIBConstants.SELECTED_SORT_BY_RETURN, selectedReturnSortBy);
            setResult(Activity.RESULT_OK, intent);
            finish();//finishing activity
        }


        // Reset and done also reach this call, since only home returns early; any other item is
        // left to the base class.
        return super.onOptionsItemSelected(item);
    }
}
