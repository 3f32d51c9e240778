/*
 * Lists meal options per station on the add-on layout it shares with baggage selection, and routes
 * the user to payment from the action bar. onCreateView inflates the layout, stores the fragment
 * in the static instance, builds a MealAdapter over the shared
 * AdditionalServiceSelection.mealStation list and finds the two buttons. The skip menu action
 * walks every mealStation index and calls setAllPassenger(0, index) on the adapter, then opens
 * FlightPayment with HAS_ADDITIONAL_SERVICES false. The done action opens it with true and does
 * not touch the adapter.
 */
package com.zalmenex.richaworldtravels.Fragment.AdditionalServices;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.Activity.FlightPayment;
import com.zalmenex.richaworldtravels.Adapter.MealAdapter;
import com.zalmenex.richaworldtravels.R;

public class MealSelection extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroy, so getInstance returns null until a view has
     * been created, and after that returns the most recently created fragment until it is destroyed.
     */
    public static MealSelection instance;
    /**
     * Built in onCreateView over the shared mealStation list; the skip action calls into it, so it
     * must exist before the menu is used.
     */
    public MealAdapter addOnMealAdapter;
    Button btnDone;
    Button btnReset;
    public TextView tvTitle;
    public TextView tvGrandTotal;
    public static Float mealTotal = 0f;

    public static MealSelection getInstance(){
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only cleared if no newer MealSelection has taken the static slot since, so getInstance
        // keeps returning a live fragment.
        if (instance == this) {
            instance = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the container's layout parameters are not applied to the root; the
        // fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.addon_meal_baggage, null);
        instance = this;

        setHasOptionsMenu(true);
        ListView lvMealAndBaggage = (ListView) view.findViewById(R.id.lvMealAndBaggage);
        tvTitle = (TextView) view.findViewById(R.id.tvMealAndBaggageTitle);
        tvGrandTotal = (TextView) view.findViewById(R.id.tvAddOnMealGrandTotalPrice);
        // The layout is shared with baggage selection, so the title set here is what tells the two
        // screens apart.
        tvTitle.setText("Meal Selection");

        addOnMealAdapter = new MealAdapter(getActivity(), AdditionalServiceSelection.mealStation);
        lvMealAndBaggage.setAdapter(addOnMealAdapter);

        btnDone = (Button) view.findViewById(R.id.btnAddonMealsAndBaggageDone);
        btnReset = (Button) view.findViewById(R.id.btnddonMealsAndBaggageReset);

        setWidgetEventHandler();
        return view;
    }

    private void setWidgetEventHandler() {
        btnDone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putBoolean(LIBConstants.HAS_ADDITIONAL_SERVICES, true);

                    }
                }
        );
        btnReset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );
    }

    //Adding menu option to Actionbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(
                R.menu.add_on, menu
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_skip:
                Intent intents;
                // One call per meal station, for indexes 0 to mealStation.size() - 1. Two stations
                // give setAllPassenger(0, 0) then setAllPassenger(0, 1), and an empty list skips
                // straight to opening payment.
                for(int y =0 ;y<AdditionalServiceSelection.mealStation.size();y++) {
                    addOnMealAdapter.setAllPassenger(0, y);
                }
                intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(LIBConstants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                return true;

            case R.id.action_done:
                Intent intent;
                intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(LIBConstants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                return true;


            default:
                // Items other than skip and done go to the superclass, which returns false for
                // them.
                return super.onOptionsItemSelected(item);

        }
    }
}
