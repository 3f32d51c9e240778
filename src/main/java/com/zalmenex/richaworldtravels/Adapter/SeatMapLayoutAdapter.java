/*
 * Builds one seat-map row per entry of seatList, turning each pipe-delimited column cell into a
 * coloured seat view and, where the deck code matches, a deck header above the row. getView reads
 * a row's cells by the keys in the Alphabet_Array resource, uses combinationList to add aisle
 * gaps, stop a row early or blank seat labels, and colours seats by status and by matching the WAS
 * or OTR price. A seat click writes the chosen seat into the static
 * AdditionalServiceSelection.seatSelectionDetails entry for the current passenger and segment,
 * signals the handler and redraws, and each valid seat cell reads that same shared list to mark
 * taken seats. The deck-header flags and positions are adapter state that carries over from one
 * getView call to the next. getTotal and getMeal separately price meal selections from the static
 * meal lists.
 */
package com.zalmenex.richaworldtravels.Adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h>SeatMapLayoutAdapter Class</h>
 * This class is for displaying seat map layout.
 */

public class SeatMapLayoutAdapter extends BaseAdapter
{

    Context context;
    /**
     * Each map is one row, keyed by the column letters from Alphabet_Array plus ColumnCount,
     * FromAirportCode, ToAirportCode and ServiceFlightKey.
     */
    private ArrayList<HashMap<String, String>> seatList;
    /**
     * Maps keyed by Combination, ColumnCharacteristics, RowCharacteristics and
     * SeatCharacteristics; a non-empty list also enables deck headers, puts all seats in the left
     * strip and turns on the chargeable-seat alert.
     */
    private ArrayList<HashMap<String, String>> combinationList;
    /**
     * Compared case-insensitively with the fourth pipe field of a WAS seat; an empty value never
     * matches, so those seats keep the plain WAS colour.
     */
    private String wasPrice;
    /**
     * Same role as wasPrice, for seats whose status field is OTR.
     */
    private String otrPrice;
    private String selectedSeat;
    /**
     * Right padding in pixels that opens an aisle gap after a seat; derived from sizeInDP in the
     * constructor.
     */
    private int paddingInPx;
    /**
     * These positions start at -1 (no row) and are overwritten whenever a header is shown.
     */
    private int isLowerDeckPosition = -1, isUpperDeckPosition = -1, mainDeckHeaderPosition = -1;
    private int sizeInDP = 20;
    /**
     * 0 means no passenger is chosen and blocks seat clicks; the field is public and is read when
     * a click happens, not when the listener is created.
     */
    public int passengerPosition;
    /**
     * Receives an empty message with what 0 after each seat selection change.
     */
    private Handler handler;
    /**
     * The flags start true, so the first row of each deck shows its header, and are reset to false
     * once their header is shown.
     */
    private Boolean isMainDeckHeader = true, isLowerDeck = true, isUpperDeck = true;

    /**
     * <h>SeatMapLayoutAdapter Constructor</h>
     * This Constructor is for initializing global parameters.
     *
     * @param seatList          ArrayList
     * @param combinationList   ArrayList
     * @param context           Context
     * @param wasPrice          String
     * @param otrPrice          String
     * @param passengerPosition int
     * @param handler           Handler
     */
    public SeatMapLayoutAdapter(ArrayList<HashMap<String, String>> seatList, ArrayList<HashMap<String, String>> combinationList, Context context, String wasPrice, String otrPrice, int passengerPosition, Handler handler)
    {
        this.seatList = seatList;
        this.combinationList = combinationList;
        this.context = context;
        this.wasPrice = wasPrice;
        this.otrPrice = otrPrice;
        this.passengerPosition = passengerPosition;
        this.handler = handler;

        // Converts 20 dp to pixels by the screen density, e.g. a density of 2.0 gives 40 px.
        paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, context.getResources().getDisplayMetrics());
        Utils.LOGE("Test", "Passenger Position" + passengerPosition);
    }

    /**
     * <h>getCount Method</h>
     * This method is returning the number of seat rows.
     *
     * @return int
     */
    @Override
    public int getCount()
    {
        return seatList.size();
    }

    /**
     * <h>getItem Method</h>
     * This method is returning the object.
     *
     * @return Object
     */
    @Override
    public Object getItem(int i)
    {
        return null;
    }

    /**
     * <h>getItemId Method</h>
     * This method is returning the itemId.
     *
     * @return long
     */
    @Override
    public long getItemId(int i)
    {
        return 0;
    }


    /**
     * <h>getView Method</h>
     * This method is for building the view of one seat row.
     *
     * @param position int
     * @param view     View
     * @return View
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        Holder holder;
        // Column keys for the row maps; each column index up to ColumnCount minus one must exist
        // in this array.
        String[] alphabet = context.getResources().getStringArray(R.array.Alphabet_Array);
        if (view == null)
        {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.seat_map_layout_primary_dataset, null);

            holder.llLeftSeat = (LinearLayout) view.findViewById(R.id.llSeatMapLayoutPrimaryDatasetLeftSeats);
            holder.llRightSeat = (LinearLayout) view.findViewById(R.id.llSeatMapLayoutPrimaryDatasetRightSeats);
            holder.tvDeckHeader = (TextView) view.findViewById(R.id.tvSeatMapLayoutPrimaryDatasetDeckHeader);
            // Caches the holder on the row so a reused view skips the findViewById lookups.
            view.setTag(holder);

        } else
        {
            holder = (Holder) view.getTag();
        }
            // Because && binds tighter than ||, the header shows whenever this position equals the
            // stored header position, whatever the deck code is. Only the code check also needs
            // the flag. The deck code is the fourth pipe field of the first column's cell, and
            // this block runs for every row, fresh or reused.
            if (combinationList.size() > 0 && seatList.get(position).get(alphabet[0]).split("\\|").length > 3 && (seatList.get(position).get(alphabet[0]).split("\\|")[3].equalsIgnoreCase("M") && isMainDeckHeader || mainDeckHeaderPosition == position))
            {
                // Clearing the flag keeps later M rows from showing a second Main Deck header.
                isMainDeckHeader = false;
                // Recording the position makes the header reappear when this same position is
                // bound again later, even though the flag is now false.
                mainDeckHeaderPosition = position;
                holder.tvDeckHeader.setVisibility(View.VISIBLE);
                holder.tvDeckHeader.setText("Main Deck");
            } else if (combinationList.size() > 0 && seatList.get(position).get(alphabet[0]).split("\\|").length > 3 && (seatList.get(position).get(alphabet[0]).split("\\|")[3].equalsIgnoreCase("U") && isUpperDeck || isUpperDeckPosition == position))
            {
                isUpperDeck = false;
                isUpperDeckPosition = position;
                holder.tvDeckHeader.setVisibility(View.VISIBLE);
                holder.tvDeckHeader.setText("Upper Deck");
            } else if (combinationList.size() > 0 && seatList.get(position).get(alphabet[0]).split("\\|").length > 3 && (seatList.get(position).get(alphabet[0]).split("\\|")[3].equalsIgnoreCase("L") && isLowerDeck || isLowerDeckPosition == position))
            {
                isLowerDeck = false;
                isLowerDeckPosition = position;
                holder.tvDeckHeader.setVisibility(View.VISIBLE);
                holder.tvDeckHeader.setText("Lower Deck");
            } else
                holder.tvDeckHeader.setVisibility(View.GONE);

        // The number of column cells to draw; a non-numeric value throws NumberFormatException.
        int columnCount = Integer.parseInt(seatList.get(position).get(LIBConstants.ColumnCount));

        // A reused row still holds the seats of the row it showed before, so both strips are
        // emptied before this row's seats are added.
        holder.llLeftSeat.removeAllViews();
        holder.llRightSeat.removeAllViews();

        boolean isRowRequired = true;
        // Counts matching seats whose column characteristic was seen since the last gap; the count
        // carries over from column to column within this row.
        int isSpaceRequired = 0;

        for (int i = 0; i < columnCount; i++)
        {
            // A fresh seat view is inflated for every column on every bind.
            View secondaryView = LayoutInflater.from(context).inflate(R.layout.seat_map_layout_secondary_dataset_seat, null);
            final TextView tvSeatNumber = (TextView) secondaryView.findViewById(R.id.llSeatMapLayoutSecondaryDatasetSeat);

            // A cell counts as a seat only if it is present, not blank and has at least three pipe
            // fields; otherwise it becomes an invisible placeholder.
            if (seatList.get(position).get(alphabet[i]) != null && !seatList.get(position).get(alphabet[i]).trim().isEmpty() && seatList.get(position).get(alphabet[i]).split("\\|").length > 2)

            {
                // Splitting with limit 3 keeps field [1] whole, e.g. "a|12A|OTR|0" gives "a",
                // "12A" and "OTR|0", so the label is "12A".
                tvSeatNumber.setText(seatList.get(position).get(alphabet[i]).split("\\|", 3)[1]);
                if (seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("OTR"))
                {
                    // The last argument to getSeatColor is 1 only when the seat's fourth field
                    // equals the non-empty OTR price, and 0 otherwise.
                    if (!otrPrice.equalsIgnoreCase("") && seatList.get(position).get(alphabet[i]).split("\\|")[3].equalsIgnoreCase(otrPrice))
                        tvSeatNumber.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 1));
                    else
                        tvSeatNumber.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 0));
                } else if (seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("WAS"))
                {
                    if (!wasPrice.equalsIgnoreCase("") && seatList.get(position).get(alphabet[i]).split("\\|")[3].equalsIgnoreCase(wasPrice))
                        tvSeatNumber.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 1));
                    else
                        tvSeatNumber.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 0));
                } else
                    tvSeatNumber.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 0));

                // Zero width with weight 1 lets a LinearLayout parent size the strip by weight
                // instead of by its content.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

                // Stops at the first matching combination that has seat characteristics
                for (int j = 0; j < combinationList.size(); j++)
                {
                    // Each matching combination is keyed by the seat label, compared
                    // case-insensitively.
                    if (seatList.get(position).get(alphabet[i]).split("\\|", 3)[1].equalsIgnoreCase(combinationList.get(j).get(LIBConstants.Combination)))
                    {
                        if (!TextUtils.isEmpty(combinationList.get(j).get(LIBConstants.ColumnCharacteristics)))
                        {
                            if (combinationList.get(j).get(LIBConstants.ColumnCharacteristics).equalsIgnoreCase("A"))
                            {
                                // With two consecutive A seats, the first raises the count to 1
                                // and the second gets the right padding and resets it to 0.
                                if (isSpaceRequired > 0)
                                {
                                    secondaryView.setPadding(0, 0, paddingInPx, 0);
                                    isSpaceRequired = 0;
                                } else
                                    isSpaceRequired++;
                            } else
                                isSpaceRequired++;
                        }
                    }

                    if (seatList.get(position).get(alphabet[i]).split("\\|", 3)[1].equalsIgnoreCase(combinationList.get(j).get(LIBConstants.Combination)))
                    {
                        if (!TextUtils.isEmpty(combinationList.get(j).get(LIBConstants.RowCharacteristics)))
                        {
                            // A third dash field of "1", as in "x-y-1", returns the row at once,
                            // so this seat and all later columns are not added.
                            if (combinationList.get(j).get(LIBConstants.RowCharacteristics).split("-").length >= 3 && combinationList.get(j).get(LIBConstants.RowCharacteristics).split("-")[2].equalsIgnoreCase("1"))
                                return view;
                        }
                    }
                    if (seatList.get(position).get(alphabet[i]).split("\\|", 3)[1].equalsIgnoreCase(combinationList.get(j).get(LIBConstants.Combination)))
                    {

                        if (!TextUtils.isEmpty(combinationList.get(j).get(LIBConstants.SeatCharacteristics)))
                        {
                            if (combinationList.get(j).get(LIBConstants.SeatCharacteristics).contains(","))
                            {
                                // Each comma-separated entry is checked, e.g. in "a-0,b-1" the
                                // entry "b-1" has second field "1" and blanks the label.
                                for (int k = 0; k < combinationList.get(j).get(LIBConstants.SeatCharacteristics).split(",").length; k++)
                                {
                                    if (combinationList.get(j).get(LIBConstants.SeatCharacteristics).split(",")[k].contains("-"))
                                        if (combinationList.get(j).get(LIBConstants.SeatCharacteristics).split(",")[k].split("-").length >= 2 && combinationList.get(j).get(LIBConstants.SeatCharacteristics).split(",")[k].split("-")[1].equalsIgnoreCase("1"))
                                        {
                                            tvSeatNumber.setText("");
                                            break;
                                        }
                                }
                            } else if (combinationList.get(j).get(LIBConstants.SeatCharacteristics).contains("-"))
                            {
                                // A single dash entry with second field "1", such as "b-1", blanks
                                // the label the same way.
                                if (combinationList.get(j).get(LIBConstants.SeatCharacteristics).split("-").length >= 2 && combinationList.get(j).get(LIBConstants.SeatCharacteristics).split("-")[1].equalsIgnoreCase("1"))
                                    tvSeatNumber.setText("");
                            }
                            break;
                        }
                    }

                }

                if (isRowRequired)
                {
                    // With combinations, every seat goes to the left strip and the right strip is
                    // hidden; without them, columns below columnCount/2 go left, e.g. 5 columns
                    // put 0 and 1 left and 2 to 4 right.
                    if (combinationList.size() > 0)
                    {
                        holder.llLeftSeat.addView(secondaryView);
                        holder.llLeftSeat.setGravity(Gravity.CENTER);
                        holder.llLeftSeat.setLayoutParams(param);
                        holder.llRightSeat.setVisibility(View.GONE);
                    } else if (i < (columnCount / 2))
                    {
                        holder.llLeftSeat.addView(secondaryView);
                        holder.llLeftSeat.setGravity(Gravity.CENTER);
                        holder.llLeftSeat.setLayoutParams(param);
                    } else
                    {
                        holder.llRightSeat.addView(secondaryView);
                        holder.llRightSeat.setGravity(Gravity.CENTER);
                        holder.llRightSeat.setLayoutParams(param);
                    }
                }

                // Only OTR, WAS, PRE and SEL seats get a selection listener; seats with other
                // statuses stay inert unless the marking loop below adds one.
                if (seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("OTR") || seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("WAS") || seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("PRE") || seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("SEL"))
                {
                    // The loop index is not effectively final, so a copy is captured for the
                    // listener.
                    final int finalI = i;
                    tvSeatNumber.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Utils.LOGE("Test", "Passenger Position" + tvSeatNumber.getDrawingCacheBackgroundColor() + "  ");
                            // With combinations present, any fourth field other than "0" shows the
                            // alert and selects nothing.
                            if (combinationList.size() > 0 && !seatList.get(position).get(alphabet[finalI]).split("\\|")[3].equalsIgnoreCase("0"))
                                Utils.showAlert(context, "ADDITIONAL_SERVICE", "To book chargeable seat kindly contact administrator.");
                            else if (passengerPosition == 0)
                                Utils.showAlert(context, "ADDITIONAL_SERVICE", "Please select passenger to assign seat");
                            else
                                for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++)
                                {
                                    // An entry matches on the row's from and to airport codes and
                                    // on the current passenger position written as a string.
                                    if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.FromAirportCode).equalsIgnoreCase(seatList.get(position).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.ToAirportCode).equalsIgnoreCase(seatList.get(position).get(LIBConstants.ToAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.POSITION).equalsIgnoreCase("" + passengerPosition))
                                    {
                                        // Clicking the seat already held by this passenger clears
                                        // Selection and TOTAL_AMOUNT only; Amount, ServiceCode and
                                        // ServiceFlightKey keep their earlier values.
                                        if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.Selection).equalsIgnoreCase(tvSeatNumber.getText().toString()))
                                        {
                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.Selection, "");
                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.TOTAL_AMOUNT, "");
                                        } else
                                        {
                                            // Otherwise the seat label becomes the selection, and
                                            // the fourth field is stored as both the total and the
                                            // amount.
                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.Selection, tvSeatNumber.getText().toString());
                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.TOTAL_AMOUNT, seatList.get(position).get(alphabet[finalI]).split("\\|")[3]);
                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.Amount, seatList.get(position).get(alphabet[finalI]).split("\\|")[3]);

                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.ServiceCode, tvSeatNumber.getText().toString());
                                            AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.ServiceFlightKey, seatList.get(position).get(LIBConstants.ServiceFlightKey));
                                        }

                                        // Sent for each matching entry, then every row is rebound
                                        // so the SEL colouring moves to the new seat.
                                        handler.sendEmptyMessage(0);
                                        notifyDataSetChanged();
                                    }
                                }
                        }
                    });
                }

                // Marks any seat in this segment already chosen by any passenger, whatever its
                // status.
                for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++)
                {
                    if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.FromAirportCode).equalsIgnoreCase(seatList.get(position).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.ToAirportCode).equalsIgnoreCase(seatList.get(position).get(LIBConstants.ToAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.Selection).equalsIgnoreCase(seatList.get(position).get(alphabet[i]).split("\\|", 3)[1]))
                    {
                        // setOnClickListener replaces the selection listener set above, so another
                        // passenger's seat only shows the alert.
                        if (!AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.POSITION).equalsIgnoreCase("" + passengerPosition))
                        {
                            tvSeatNumber.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    Utils.showAlert(context, "ADDITIONAL_SERVICE", "Seat is already selected for other passenger.");
                                }
                            });
                        }
                        // The current passenger's own seat is coloured as SEL too, and its click
                        // still toggles it off.
                        tvSeatNumber.setBackgroundColor(Utils.getSeatColor(context, "SEL", 0));
                    }
                }
            } else
            {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // INVISIBLE still takes up space, keeping later seats aligned with the columns of
                // other rows.
                tvSeatNumber.setVisibility(View.INVISIBLE);

                // Uses the same strip rule as real seats, but the right strip is not hidden here.
                if (combinationList.size() > 0 || i < (columnCount / 2))
                {
                    holder.llLeftSeat.addView(secondaryView);
                    holder.llLeftSeat.setGravity(Gravity.CENTER);
                    holder.llLeftSeat.setLayoutParams(param);
                } else
                {
                    holder.llRightSeat.addView(secondaryView);
                    holder.llRightSeat.setGravity(Gravity.CENTER);
                    holder.llRightSeat.setLayoutParams(param);
                }
            }
        }


        return view;
    }

    /**
     * Sums the amounts of the meals selected for the given station and stores
     * the meal details in each matching selection.
     */
    public float getTotal(int positionStation)
    {
        // positionStation must be a valid index into mealStation.
        float total = 0;
        // Only selections on the same from and to airports as the station at positionStation are
        // priced.
        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++)
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.FromAirportCode)) && AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.ToAirportCode)))
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) > 0)
                {
                    ArrayList<HashMap<String, String>> mealList = getMeal(AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode), AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode));
                    // Built by the same filter as mealList, so both lists hold the same meals in
                    // the same order.
                    ArrayList<HashMap<String, String>> meal = getMeal(AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.FromAirportCode), AdditionalServiceSelection.mealStation.get(positionStation).get(LIBConstants.ToAirportCode));
                    // E.g. Selection "2" with filtered meal amounts "5.0" and "7.5" reads index 1
                    // and adds 7.5 to the total.
                    total = total + Float.parseFloat(meal.get(Integer.parseInt(AdditionalServiceSelection.getInstance().mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.Amount));
                    // Copies the chosen meal's amount, service code and flight key into the
                    // selection entry, so each call also updates that shared state.
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.Amount, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.Amount));
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.ServiceCode, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.ServiceCode));
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(LIBConstants.ServiceFlightKey, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(LIBConstants.Selection)) - 1).get(LIBConstants.ServiceFlightKey));
                }
        return total;
    }

    /**
     * Returns a new list of the mealDetails maps whose airport codes match from and to
     * case-insensitively, in their original order; the maps themselves are the same objects, and
     * no match gives an empty list.
     */
    private ArrayList<HashMap<String, String>> getMeal(String from, String to)
    {
        ArrayList<HashMap<String, String>> mealList = new ArrayList<>();

        for (int i = 0; i < XmlParserAdditionalServices.mealDetails.size(); i++)
            if (from.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.FromAirportCode)) && to.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(LIBConstants.ToAirportCode)))
                mealList.add(XmlParserAdditionalServices.mealDetails.get(i));
        return mealList;
    }

    /**
     * <h2>Holder</h2>
     * This class is used as intermediate between textview and data.
     */
    class Holder
    {
        /**
         * Filled once when a row is inflated; getView empties and refills these strips on every
         * bind.
         */
        LinearLayout llLeftSeat, llRightSeat;
        TextView tvDeckHeader;

    }
}
