/*
 * Switches the single flMainContainer between four screens. onCreate installs the toolbar as
 * action bar, looks up the four bottom buttons, gives each a click listener and, on a fresh start
 * only, shows the home fragment. Every switch, at start or by button, goes through
 * replaceFragment, which swaps the fragment and sets the action bar title to the text passed with
 * it.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.zalmenex.richaworldtravels.Fragment.BookingHistory;
import com.zalmenex.richaworldtravels.Fragment.CancelHistory;
import com.zalmenex.richaworldtravels.Fragment.HomeFragment;
import com.zalmenex.richaworldtravels.Fragment.Profile;
import com.zalmenex.richaworldtravels.R;

/**
 * Home screen after login. Hosts the home, booking history, cancel history and profile fragments
 * in one container; the four buttons at the bottom switch between them.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    Button btnHome, btnBookingHistory, btnCancelHistory, btnProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // Must come before replaceFragment is first called: that method sets the title through
        // getSupportActionBar, which has no bar to return until this call.
        setSupportActionBar(toolbar);

        setWidgetReferences();
        // Binding needs the button fields that setWidgetReferences fills, so the two calls keep
        // this order.
        bindWidgetEventHandler();

        // After a recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            replaceFragment(new HomeFragment(), "Home");
        }
    }

    private void setWidgetReferences() {
        btnHome = (Button) findViewById(R.id.btnMainHome);
        btnBookingHistory = (Button) findViewById(R.id.btnMainBookingHistory);
        btnCancelHistory = (Button) findViewById(R.id.btnMainCancelHistory);
        btnProfile = (Button) findViewById(R.id.btnMainProfile);
    }

    private void bindWidgetEventHandler() {
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment instance is made on each click, even when the same screen is
                // already shown; the shown one is replaced and starts over.
                replaceFragment(new HomeFragment(), "Home");
            }
        });
        btnBookingHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new BookingHistory(), "Booking History");
            }
        });
        btnCancelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new CancelHistory(), "Cancel History");
            }
        });
        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new Profile(), "Profile");
            }
        });
    }

    /**
     * Not added to the back stack, so Back leaves the home screen instead of stepping through the
     * fragments shown before.
     */
    public void replaceFragment(Fragment fragment, String title) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flMainContainer, fragment);
        // commit schedules the swap for the main thread, so the title below may change a moment
        // before the new fragment appears.
        ft.commit();
        getSupportActionBar().setTitle(title);
    }
}
