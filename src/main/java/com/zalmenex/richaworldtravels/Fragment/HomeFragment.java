/*
 * Shows the home screen: an image that opens flight search and a ViewPager of banners that
 * advances by itself. Banner URLs are fetched by GetBannersTask, which reports on handler and
 * leaves its results in AppControllerLIB.BANNER_URL and ERROR. Later views reuse that list once a
 * fetch has succeeded. A Timer posts a Runnable to a main-thread Handler every PERIOD_MS so that
 * page changes run on the UI thread, and onDestroyView cancels the timer.
 */
package com.zalmenex.richaworldtravels.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordelia.AppControllerLIB;
import com.lordelia.GetBanner.GetBannersTask;
import com.zalmenex.richaworldtravels.Adapter.ImageAdapter;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    ImageView ivMainScreenFlightSearch;
    ViewPager mViewPager;


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 2 signals a failed request.
            if (msg.what == 2) {
                Utils.showAlert(getActivity(), MassageConstants.SERVER_ERROR_HEAD, MassageConstants.SOMETHING_WENT_WRONG);
            }

            if (msg.what == 1) {
                AppControllerLIB.getInstance();
                // A what 1 result can still carry an error text. Banners are shown only when ERROR
                // is empty and at least one URL arrived.
                if (AppControllerLIB.ERROR.isEmpty()) {
                    if (AppControllerLIB.BANNER_URL.size() > 0) {
                        // The flag is cleared only here, so a failed or empty fetch leaves it true
                        // and the next onCreateView fetches again.
                        isfirsttimeload = false;
                        ImageAdapter adapterView = new ImageAdapter(getActivity(), AppControllerLIB.BANNER_URL);
                        mViewPager.setAdapter(adapterView);

                    }
                }
            }
        }
    };

    Timer timer;
    int currentPage = 0;
    /**
     * The first advance comes after 500 ms, and later advances come every 2000 ms.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 2000;
    /**
     * Static, so it outlives this fragment being re-created and is shared by every instance.
     */
    public static Boolean isfirsttimeload = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ivMainScreenFlightSearch = (ImageView) rootView.findViewById(R.id.ivMainScreenFlightSearch);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewPage);

        ivMainScreenFlightSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FlightSearch.class));
            }
        });
        // Fetches the banners while no fetch has yet succeeded; otherwise the stored URL list is
        // bound directly.
        if (isfirsttimeload) {
            GetBannersTask getBannersTask = new GetBannersTask(getActivity(), handler, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
            getBannersTask.execute(new String[0]);

        } else {
            if (AppControllerLIB.BANNER_URL.size() > 0) {
                ImageAdapter adapterView = new ImageAdapter(getActivity(), AppControllerLIB.BANNER_URL);
                mViewPager.setAdapter(adapterView);
            }

        }

        // Advances the banner pager periodically, wrapping back to the first page
        final android.os.Handler handler2 = new android.os.Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if (AppControllerLIB.BANNER_URL.size() > 0) {
                    // For example, with 3 banners the ticks show pages 0, 1 and 2. Then
                    // currentPage reaches 3, is reset to 0, and the pager scrolls back to the
                    // first page.
                    if (currentPage == AppControllerLIB.BANNER_URL.size()) {
                        currentPage = 0;
                    }
                    // Post-increment shows the current page and then moves the counter on for the
                    // next tick.
                    mViewPager.setCurrentItem(currentPage++, true);
                }
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The Timer runs on its own thread, so the page change is posted to handler2,
                // which onCreateView created on the main thread.
                handler2.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the periodic posts once the view is gone. The next onCreateView makes a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
