/*
 * Hosts the seat selection tabs: a tab strip over a ViewPager with one SeatMapTabItems page per
 * entry in AdditionalServiceSelection.seatStation. onCreateView stores the fragment in a static
 * instance. Only when XmlParserAdditionalServices.seatMapDetails has entries does it bind the
 * pager and strip; otherwise the view is returned with no pages. Page count, titles and pages are
 * all read from the seatStation entry at the same position, so the three adapter methods rely on
 * that one list.
 */
package com.zalmenex.richaworldtravels.Fragment.AdditionalServices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordelia.AdditionalServiceSelection.XmlParserAdditionalServices;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.PagerSlidingTabStrip;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class SeatMapSelection extends Fragment {

    PagerSlidingTabStrip tab;
    ViewPager viewPager;
    /**
     * Set in onCreateView and exposed through getInstance; onDestroy clears it only while it still
     * points at this fragment.
     */
    private static SeatMapSelection instance;

    public static SeatMapSelection getInstance() {
        return  instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seat_map_selection, null);
        instance = this;
        setHasOptionsMenu(true);
        if (checkHasSeatSelectionAvailable()) {
            setWidgetReferences(view);
            setWidgetEventHandler();
        }


        return view;
    }

    private boolean checkHasSeatSelectionAvailable() {
        //true when seat map details are available
        return XmlParserAdditionalServices.seatMapDetails.size() > 0;
    }


    private void setWidgetEventHandler() {

    }

    private void setWidgetReferences(View view) {
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tbSeatSelectionTab);
        viewPager= (ViewPager) view.findViewById(R.id.seatSelectionPager);

        // The pages are fragments nested inside this one, so they go through the child fragment
        // manager and follow this fragment's lifecycle.
        SeatSelectionPagerAdapter adapter = new SeatSelectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    Utils.LOGE("test","Call");
                    break;
            }
        }
    };
    private class SeatSelectionPagerAdapter extends FragmentPagerAdapter {

        SeatSelectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Joins the two airport codes of the station at this position with " - ", so codes X
            // and Y give the title "X - Y".
            return AdditionalServiceSelection.seatStation.get(position).get(LIBConstants.FromAirportCode) + " - " + AdditionalServiceSelection.seatStation.get(position).get(LIBConstants.ToAirportCode);
        }

        @Override
        public Fragment getItem(int itemPosition) {
            Utils.LOGE("test","Tabasad");
            // Each page receives the from code, to code and flight key of its seatStation entry.
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet, so a page it already has is reused with its saved arguments.
            return new SeatMapTabItems(AdditionalServiceSelection.seatStation.get(itemPosition).get(LIBConstants.FromAirportCode),AdditionalServiceSelection.seatStation.get(itemPosition).get(LIBConstants.ToAirportCode),AdditionalServiceSelection.seatStation.get(itemPosition).get(LIBConstants.ServiceFlightKey));


        }

        @Override
        public int getCount() {
            return AdditionalServiceSelection.seatStation.size();
        }
    }
}
