/*
 * Builds the meal-selection list. There is one row per route segment in station, and each row
 * holds one spinner per non-infant passenger listing the meals that
 * XmlParserAdditionalServices.mealDetails offers for that route. Choices are not kept in the
 * adapter. They live in AdditionalServiceSelection.mealSelectionDetails, whose entries are matched
 * by from/to airport codes and a POSITION passenger index, and which store the chosen spinner
 * index as a string under Selection. Each spinner change writes that index, then recomputes the
 * row total and the grand total. Along the way it copies the chosen meal's amount, service code
 * and flight key into the entry and pushes the grand total into MealSelection.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices;
import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.MealSelection;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MealAdapter extends BaseAdapter {
    Context context;

    LayoutInflater inflater;
    /**
     * Points at the most recently constructed adapter, because every constructor call overwrites
     * it.
     */
    public static MealAdapter instance;
    /**
     * Route segments shown as rows, each read for FromAirportCode and ToAirportCode. Row i must
     * name the same route as AdditionalServiceSelection.mealStation.get(i), because the selection
     * helpers below look routes up there by the same row index.
     */
    public ArrayList<HashMap<String, String>> station;
    public DbHandler db;

    public MealAdapter(Context context,
                       ArrayList<HashMap<String, String>> station) {
        this.context = context;
        this.station = station;
        this.db=new DbHandler(context);
        instance = this;

        inflater = LayoutInflater.from(this.context);
    }


    @Override
    public int getCount() {
        Log.e("meal",String.valueOf(station.size()));
        return station.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses convertView through the Holder tag and fills the route heading and a zero price. It
     * then rebuilds all passenger spinners, so their state always comes from the shared selection
     * list and never from a recycled view.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Holder mViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.baggage_dataset, null);
            mViewHolder = new Holder();
            mViewHolder.tvFromTo = (TextView) convertView.findViewById(R.id.tvBaggageDatasetFromTo);
            mViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvBaggageDatasetPrice);
            mViewHolder.llAddSpinner = (LinearLayout) convertView.findViewById(R.id.llBaggageDatasetAddSpinner);
            mViewHolder.llSpinnerContainer = (LinearLayout) convertView.findViewById(R.id.llBaggageDatasetSpinnerContainer);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }

        // The heading reads like "Name (AAA) - Name (BBB)", with each name looked up in the
        // database by its airport code.
        mViewHolder.tvFromTo.setText(db.getStationName(station.get(position).get(LIBConstants.FromAirportCode)) + " (" + station.get(position).get(LIBConstants.FromAirportCode) + ")" + " - " + db.getStationName(station.get(position).get(LIBConstants.ToAirportCode)) + " (" + station.get(position).get(LIBConstants.ToAirportCode) + ")");
        // Starts at 0.00; the real row total is written only once a spinner reports a selection.
        mViewHolder.tvPrice.setText("Total Price : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f", 0f));

        // A recycled row still holds the previous row's passenger views, so they are cleared
        // before the new ones are added.
        mViewHolder.llSpinnerContainer.removeAllViews();

        // Index 0 is the "Select" placeholder and index k is the k-th meal for this route, in the
        // same order that getMeal returns.
        ArrayList<String> mealList = getMealList(station.get(position).get(LIBConstants.FromAirportCode), station.get(position).get(LIBConstants.ToAirportCode));


        ArrayAdapter<String> mealAdapter = new ArrayAdapter<String>
                (context,android.R.layout.simple_spinner_item,mealList);

        AdditionalServicesSpinnerAdapter adapter = new AdditionalServicesSpinnerAdapter(mealList, context, "", "", false,null);

        // Only the first size-minus-infants passengers get a spinner; with 3 passengers of whom 1
        // is an infant, indexes 0 and 1 are shown.
        for (int i = 0; i < AppControllerLIB.flightPassengerDetailsList.size() - FlightSearch.getInstance().infants; i++) {

            // Copied to a final local so the listeners can capture it; it is compared with each
            // entry's POSITION value.
            final int passengerIndex = i;
            View view = inflater.inflate(R.layout.inner_layout, null);
            TextView tvName = (TextView) view.findViewById(R.id.tvBaggageDatasetName);
            TextView tvSameForAll = (TextView) view.findViewById(R.id.tvBaggageDatasetSelectForAll);
            Spinner spMeal = (Spinner) view.findViewById(R.id.spBaggegeDatasetBaggageSelection);

            tvName.setText(AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxTitle) + ". " + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.FirstName) + " " + AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.LastName));

            final Holder finalMViewHolder = mViewHolder;
            mealAdapter.setDropDownViewResource(R.layout.dropdown_spinner);


        spMeal.setAdapter(adapter);





            // Restores this passenger's stored index for this route, or 0 when no entry matches.
            spMeal.setSelection(getSpinnerPosition(passengerIndex, position));
            // Copies this passenger's choice to every passenger on the same route, but only when a
            // real meal is chosen rather than the placeholder.
            tvSameForAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getSpinnerPosition(passengerIndex, position) > 0) {
                        setAllPassenger(getSpinnerPosition(passengerIndex, position), position);
                    }
                }
            });
            // Each pick stores the index first and then refreshes the row total, the MealSelection
            // grand-total label and MealSelection.mealTotal; the order matters because the totals
            // read the index just stored.
            spMeal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int meal_position, long l) {

                    setSpinnerPosition(passengerIndex, meal_position, position);
                    finalMViewHolder.tvPrice.setText("Total Price : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f", getTotal(position)));
                    MealSelection.getInstance().tvGrandTotal.setText("Grand Total : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f", getGrandTotal()));
                    MealSelection.mealTotal=getGrandTotal();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            mViewHolder.llSpinnerContainer.addView(view);

        }

        return convertView;
    }

    /**
     * Writes the same Selection into every entry of the route at positionStation, whatever its
     * POSITION. It then has MealSelection's adapter redraw so every spinner shows the new value.
     */
    public void setAllPassenger(int value, int positionStation) {

        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.ToAirportCode))) {
                AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.Selection, "" + value);

            }
        }

        MealSelection.getInstance().addOnMealAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the Selection of the first entry whose route matches the row and whose POSITION
     * equals passengerIndex, or 0 when there is none. A non-numeric POSITION or Selection makes
     * Integer.parseInt throw.
     */
    private int getSpinnerPosition(int passengerIndex, int positionStation) {
        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.ToAirportCode))) {
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.POSITION)) == passengerIndex) {
                    return Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection));
                }

            }
        }
        return 0;
    }

    /**
     * Updates only the first matching entry and then stops; nothing is added when the passenger
     * has no entry on this route.
     */
    private void setSpinnerPosition(int passengerIndex, int value, int positionStation) {
        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.ToAirportCode))) {
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.POSITION)) == passengerIndex) {
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.Selection, "" + value);
                    break;
                }

            }
        }
    }

    /**
     * Sums the prices of the meals chosen on one route. An entry with Selection 2 takes the meal
     * at index 1 of getMeal, since spinner index 0 is the placeholder. That meal's Amount,
     * ServiceCode and ServiceFlightKey are also copied into the entry, so pricing records the
     * chosen service too. Entries at 0 add nothing and keep whatever fields they already had.
     */
    private float getTotal(int positionStation) {
        float total = 0;
        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.ToAirportCode))) {
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) > 0) {
                    ArrayList<HashMap<String, String>> mealList = getMeal(station.get(positionStation).get(LIBConstants.FromAirportCode), station.get(positionStation).get(LIBConstants.ToAirportCode));
                    total += Float.parseFloat(getMeal(station.get(positionStation).get(LIBConstants.FromAirportCode), station.get(positionStation).get(LIBConstants.ToAirportCode)).get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.Amount));

                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.Amount, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.Amount));
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.ServiceCode, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.ServiceCode));
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.ServiceFlightKey, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.ServiceFlightKey));
                }
            }
        }
        return total;
    }


    /**
     * Adds getTotal for each row, so it also refreshes the stored service fields on every route,
     * not just the one that changed.
     */
    private float getGrandTotal() {
        float total = 0;
        for (int i = 0; i < station.size(); i++) {
            total += getTotal(i);
        }


        return total;
    }

    /**
     * Puts the placeholder first, then meal names in mealDetails order, filtered by a
     * case-insensitive route match. This must stay in step with getMeal, or a spinner index would
     * price a different meal.
     */
    private ArrayList<String> getMealList(String from, String to) {
        ArrayList<String> mealList = new ArrayList<>();
        mealList.add("Select");
        for (int i = 0; i < XmlParserAdditionalServices.mealDetails.size(); i++) {
            if (from.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.FromAirportCode)) && to.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.ToAirportCode))) {
                mealList.add(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.ServiceName));
            }
        }
        return mealList;
    }

    /**
     * Uses the same filter and order as getMealList but returns the full maps, which supply
     * Amount, ServiceCode and ServiceFlightKey for spinner index minus one.
     */
    private ArrayList<HashMap<String, String>> getMeal(String from, String to) {
        ArrayList<HashMap<String, String>> mealList = new ArrayList<>();
        for (int i = 0; i < XmlParserAdditionalServices.mealDetails.size(); i++) {
            if (from.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.FromAirportCode)) && to.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.ToAirportCode))) {
                mealList.add(XmlParserAdditionalServices.mealDetails.get(i));
            }
        }
        return mealList;
    }

    /**
     * Caches a row's views as the convertView tag so recycled rows skip findViewById.
     */
    private class Holder {
        TextView tvFromTo, tvPrice;
        LinearLayout llAddSpinner, llSpinnerContainer;
    }
}
