/*
 * Shows the seat map of one route as a list, with a legend above it and a passenger spinner that
 * chooses whose seat is being picked. onCreateView reads the route and flight key from the
 * arguments. getAvailableSeatCodes then filters the parsed seat map and combination data for this
 * route, and the later steps build the spinner, legend and seat adapter from those results, so
 * that step has to run first. The seat adapter gets the fragment's handler, and message 0 on it
 * refreshes the passenger spinner. resetSeatSelection clears the stored choice and amount of this
 * route's entries in AdditionalServiceSelection.seatSelectionDetails.
 */
package com.zalmenex.richaworldtravels.Fragment.AdditionalServices;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices;
import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.Activity.FlightPayment;
import com.zalmenex.richaworldtravels.Adapter.AdditionalServicesSpinnerAdapter;
import com.zalmenex.richaworldtravels.Adapter.SeatMapLayoutAdapter;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Route and flight key are handed to the constructor, which keeps them in the fragment arguments,
 * so a tab the system re-creates through the no-argument constructor reads them back.
 */
@SuppressLint("ValidFragment")
public class SeatMapTabItems extends Fragment {

    LinearLayout llHeaderFirst;
    LinearLayout llHeaderSecond;
    ListView lvSeat;
    String from;
    String to;
    String serviceFlightKey;
    /**
     * Distinct field-2|field-4 pairs taken from this route's seat cells. It is filled from a
     * HashSet, so its order does not follow the seat map and the legend order can vary.
     */
    ArrayList<String> seatCode;
    /**
     * Combination rows for this route whose ServiceFlightKey contains this tab's key; passed to
     * both the spinner adapter and the seat adapter.
     */
    ArrayList<HashMap<String,String>> combinationList;
    /**
     * Seat map rows whose from and to codes match this route, ignoring case, kept in parse order.
     */
    ArrayList<HashMap<String,String>> seatList;
    SeatMapLayoutAdapter adapter;
    Spinner spPassengerName;

    public SeatMapTabItems() {
    }

    public SeatMapTabItems(String from,String to,String serviceFlightKey) {
        Bundle arguments = new Bundle();
        arguments.putString(LIBConstants.FromAirportCode, from);
        arguments.putString(LIBConstants.ToAirportCode, to);
        arguments.putString(LIBConstants.ServiceFlightKey, serviceFlightKey);
        setArguments(arguments);
    }
    int passengerPosition=0;
    String wasPrice="";
    String otrPrice="";
    /**
     * Created with no Looper, so it is bound to the thread that builds the fragment and runs
     * messages there. The seat adapter is handed this handler, and message 0 refreshes the
     * passenger spinner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    spinnerAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Created in setSpinnerValue; message 0 dereferences it, so it has to exist before anything
     * posts to the handler.
     */
    AdditionalServicesSpinnerAdapter spinnerAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seat_map_layout_list, null);
        setHasOptionsMenu(true);
        from=getArguments().getString(LIBConstants.FromAirportCode);
        to=getArguments().getString(LIBConstants.ToAirportCode);
        serviceFlightKey=getArguments().getString(LIBConstants.ServiceFlightKey);
        // Must come first, because the steps below read the seatCode, seatList and combinationList
        // filled here. setSpinnerValue, setHeaderLayout and setAdapter also need the views found
        // by setWidgetReferences.
        getAvailableSeatCodes();
        setWidgetReferences(view);
        setSpinnerValue();
        setHeaderLayout();
        setAdapter();
        bindWidgetEventHandler();
        return view;
    }

    private void bindWidgetEventHandler() {
        spPassengerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner item 0 is the "Select Passenger" placeholder and item k is passenger k -
                // 1 from flightPassengerDetailsList. The adapter receives the raw position and is
                // then redrawn.
                adapter.passengerPosition=position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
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
                resetSeatSelection();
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
                return super.onOptionsItemSelected(item);

        }
    }
    public void resetSeatSelection() {
        for(int j=0;j<AdditionalServiceSelection.seatSelectionDetails.size();j++) {
            // Only entries for this tab's route, compared ignoring case, are cleared, so
            // selections made on other tabs stay as they are.
            if ((AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.FromAirportCode)).equalsIgnoreCase(from)&& AdditionalServiceSelection.seatSelectionDetails.get(j).get(LIBConstants.ToAirportCode).equalsIgnoreCase(to)) {
                AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.Selection,"");
                AdditionalServiceSelection.seatSelectionDetails.get(j).put(LIBConstants.TOTAL_AMOUNT,"");
            }
        }
        // Refreshes the spinner through the same message the seat adapter uses, then redraws the
        // seat list.
        handler.sendEmptyMessage(0);
        adapter.notifyDataSetChanged();
    }

    private void setAdapter() {
        adapter = new SeatMapLayoutAdapter(seatList,combinationList,getActivity(),wasPrice,otrPrice,passengerPosition,handler);
        lvSeat.setAdapter(adapter);
    }

    private void setSpinnerValue() {
        ArrayList<String> passengerName = new ArrayList<>();
        passengerName.add("Select Passenger");
        // Leaves out the last FlightSearch.getInstance().infants entries of the passenger list.
        // With 4 passengers and 1 infant it adds indexes 0 to 2, giving 4 spinner items including
        // the placeholder. FlightSearch.getInstance() has to return a live fragment here.
        for(int i=0;i<AppControllerLIB.flightPassengerDetailsList.size()-FlightSearch.getInstance().infants;i++) {
            passengerName.add(AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.PaxTitle)+" "+AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.FirstName)+" "+AppControllerLIB.flightPassengerDetailsList.get(i).get(LIBConstants.LastName));
        }
        spinnerAdapter = new AdditionalServicesSpinnerAdapter(passengerName,getActivity(),from,to,true,combinationList);
        spPassengerName.setAdapter(spinnerAdapter);
    }

    private void getAvailableSeatCodes() {
        ArrayList<String> tempCode  = new ArrayList<>();
        seatList = new ArrayList<>();
        combinationList = new ArrayList<>();
        String[] alphabet = getActivity().getResources().getStringArray(R.array.Alphabet_Array);
        for(int i=0;i<XmlParserAdditionalServices.seatMapDetails.size();i++) {
            if((XmlParserAdditionalServices.seatMapDetails.get(i).get(LIBConstants.FromAirportCode)).equalsIgnoreCase(from)&&XmlParserAdditionalServices.seatMapDetails.get(i).get(LIBConstants.ToAirportCode).equalsIgnoreCase(to)) {
                seatList.add(XmlParserAdditionalServices.seatMapDetails.get(i));

                // ColumnCount is parsed as an integer and used as the number of alphabet keys to
                // read, so it must not exceed the length of Alphabet_Array. Each cell value is
                // looked up under the key alphabet[j].
                for(int j=0;j<Integer.parseInt(XmlParserAdditionalServices.seatMapDetails.get(i).get(LIBConstants.ColumnCount));j++ ) {
                    Utils.LOGE("tesr","Seat "+XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]));
                    Utils.LOGE("tesr","ssdf"+getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),2)+"|"+getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),4));
                    // Each column contributes fields 2 and 4 of its cell joined by "|", which
                    // setHeaderLayout later splits back into element 0 and element 1.
                    tempCode.add(getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),2)+"|"+getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),4));
                }
            }
        }
        for(int i=0;i<XmlParserAdditionalServices.seatMapCombinationDetails.size();i++) {
            // Route codes are matched ignoring case, but the flight key is a substring check, so a
            // combination row whose key contains this tab's key is kept.
            if(XmlParserAdditionalServices.seatMapCombinationDetails.get(i).get(LIBConstants.FromAirportCode).equalsIgnoreCase(from)&&XmlParserAdditionalServices.seatMapCombinationDetails.get(i).get(LIBConstants.ToAirportCode).equalsIgnoreCase(to)&&XmlParserAdditionalServices.seatMapCombinationDetails.get(i).get(LIBConstants.ServiceFlightKey).contains(serviceFlightKey))
                combinationList.add(XmlParserAdditionalServices.seatMapCombinationDetails.get(i));
        }
        // Removes duplicate pairs, so identical pairs from many seats give one legend entry.
        HashSet<String> hs = new HashSet<>(tempCode);
        seatCode = new ArrayList<>(hs);
        Utils.LOGE("Test","Size"+hs);
    }
    public String getSeatNumber(String splitString, int index) {
        String seatNumber = null;
        // Null or empty input returns null without splitting.
        if (!TextUtils.isEmpty(splitString)) {
            // The bar is escaped because split takes a regex. For example, "a|b|c|d|e" gives five
            // fields and index 2 returns "c". Since split drops trailing empty strings, "a|b|c||"
            // yields three fields and the method returns null.
            String[] splitResult = splitString.split("\\|");
            if (splitResult.length >= 5) {
                seatNumber = splitResult[index];
            }
        }
        return seatNumber;
    }

    private void setHeaderLayout() {

        int was =0;
        int otr=0;

        for(int i=0;i<seatCode.size();i++) {
            // Legend entries are added only when no combination rows matched this route; otherwise
            // only the "Your Seat" item below appears.
            if(combinationList.size()==0) {
                // Element 1 of the pair selects the legend label, and element 0 is passed to
                // Utils.getSeatColor for its color.
                switch(seatCode.get(i).split("\\|")[1]) {
                    case "OCS":
                        llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        break;
                    case "ACO":
                        llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        break;
                    case "PRE": llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        break;
                    case "WAS":
                        // The was counter limits WAS to a single entry in the second row even when
                        // several pairs share that label. otr does the same for OTR in the first
                        // row, while OCS, ACO and PRE get one entry per distinct pair.
                        if(was==0) {
                            was+=1;
                            llHeaderSecond.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        } break;
                    case "OTR": if(otr==0) {
                        otr+=1;
                        llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                    } break;
                }
            }
        }
        // Always added last to the second row, even when the loop above added nothing.
        llHeaderSecond.addView(getHeaderView("Your Seat",Utils.getSeatColor(getActivity(),"SEL",0)));
    }

    public View getHeaderView(String title,int color) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.seat_map_header_dataset, null);
        // Zero width with weight 1 makes every legend item take an equal share of its row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        view.setLayoutParams(param);
        LinearLayout llSeatIcon = (LinearLayout) view.findViewById(R.id.llSeatMapHeadetDatasetSeatIcon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvSeatMapHeadetDatasetTitle);
        tvTitle.setText(title);
        llSeatIcon.setBackgroundColor(color);
        return  view;
    }

    private void setWidgetReferences(View view) {
        llHeaderFirst = (LinearLayout) view.findViewById(R.id.llSeatMaplayoutHeaderFirst);
        llHeaderSecond= (LinearLayout) view.findViewById(R.id.llSeatMaplayoutHeaderSecond);
        spPassengerName = (Spinner) view.findViewById(R.id.spSeatMapLayoutListPassengerName);
        llHeaderFirst.setGravity(Gravity.CENTER);
        llHeaderSecond.setGravity(Gravity.CENTER);
        lvSeat=  (ListView) view.findViewById(R.id.lvSeatMapLayoutListSeat);
    }
}
