/*
 * Robolectric tests that fill in the flight search form, tap Search, wait for the results screen
 * it opens and check the listed flights against scheduled(). They then tick rows for sharing and
 * read the text offered to ACTION_SEND, pick a fare, and check that ReviewFlightDetails starts.
 * They also check that AppControllerLIB's static selection lists hold the chosen flight index.
 * SearchDriver supplies the steps that drive the form: logging in, taking airports from the
 * airport list activity, setting dates by calling the calendar's listener, toolbar taps and
 * reading intents. State is shared through static fields such as FlightSearch.PassFlag,
 * FlightSearch.isinternational and the AppControllerLIB lists, so each check reads them right
 * after the action that sets them.
 */
package com.zalmenex.richaworldtravels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;
import com.lordelia.Search.NewRoundSearchTask;
import com.lordelia.Search.SearchTritableTASK;
import com.zalmenex.richaworldtravels.Activity.AirportListNew;
import com.zalmenex.richaworldtravels.Activity.ReviewFlightDetails;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightNormalRoundWayResult;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightOnewaySearchResult;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightSpecialRoundWaySearch;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The flight search form, the four results screens, sharing and picking a fare. */
public class SearchTest extends SearchDriver {

    @Test
    public void oneWayDomesticShowsTheScheduledFlightsWithBothFaresSharesAndBooksOne() throws Exception {
        // One-way from DEL to BOM ten days ahead; -1 leaves the return date unset and false leaves
        // special round trip unticked.
        FlightSearch form = form("DEL", "BOM", 10, -1, false);
        // A single tap on the adult plus is what makes the header read "2 Passenger".
        form.findViewById(R.id.ivAdultPlus).performClick();
        form.findViewById(R.id.btnSearchFlightSearch).performClick();
        TestonewayResults results = waitFor(TestonewayResults.class);
        assertEquals("2 Passenger", text(content(results), R.id.tvFlightSearchResultHeaderClassPassengerCount));

        // Each group is an array whose slot 0 is a key such as "AI 401 05:50", slot 3 the stops
        // text and slot 4 the group's fare names joined by spaces.
        List<String[]> shown = groups(results);
        List<String> direct = new ArrayList<>();
        for (String[] g : shown) {
            // Only non-stop groups are collected for the schedule check, but every group must list
            // exactly the saver then the flexi fare.
            if (g[3].equals("Non Stop")) direct.add(g[0]);
            assertEquals(g[0], "SaverFare FlexiFare", g[4]);
        }
        // Equality, not containment, so a missing scheduled non-stop flight or an extra one both
        // fail.
        assertEquals(scheduled("DEL", "BOM", 10), sorted(direct));
        // AI 401 saver fare for 2 adults: 2 x (base 4150 + tax 12 % 498 + fuel 300 + service fee 150).
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.simple_expandable_listview);
        // The child view is built straight from the adapter, so AI 401's group need not be
        // expanded or on screen.
        View saver = null;
        for (int g = 0; g < shown.size(); g++)
            if (shown.get(g)[0].equals("AI 401 05:50")) saver = results.adapterTest.getChildView(g, 0, false, null, list);
        // Per adult 4150 + 498 + 300 + 150 = 5098, and two adults give 10196.
        assertEquals("Rs 10196.00", text(saver, R.id.tvChildAmount));

        // The share action makes the per-row Send boxes appear.
        menu(results, R.id.action_share);
        // No group is expanded yet, so list children 0 and 1 are groups 0 and 1.
        list.getChildAt(0).findViewById(R.id.cbAvailableFlightOnewayDatasetSend).performClick();
        list.getChildAt(1).findViewById(R.id.cbAvailableFlightOnewayDatasetSend).performClick();
        String shared = share(results);
        // Of the first three groups only the two ticked ones may appear in the shared text; spaces
        // in the flight code become hyphens to match the shared form, and the shared text is the
        // failure message.
        for (int g = 0; g < 3; g++)
            assertEquals(shared, g < 2, shared.contains(flights(shown.get(g)[0]).replace(' ', '-') + "  DEL - BOM"));

        // Expanding group 0 puts its fare rows into the list's children, where the loop below
        // finds the one whose coupon reads FlexiFare.
        list.expandGroup(0);
        idle(10);
        View flexi = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.tvCoupon) != null && text(list.getChildAt(i), R.id.tvCoupon).equals("FlexiFare")) flexi = list.getChildAt(i);
        // The tapped row's content description carries the flight index that the selection lists
        // must hold afterwards.
        flexi.performClick();
        results.findViewById(R.id.btnBookFlight).performClick();
        assertReviewOpens(results, flexi.getContentDescription().toString());

        // A new search starts without the share boxes the last results screen showed.
        results.finish();
        current = form;
        // The form keeps its earlier fields, so Search alone repeats the same query.
        form.findViewById(R.id.btnSearchFlightSearch).performClick();
        list = (ExpandableListView) waitFor(TestonewayResults.class).findViewById(R.id.simple_expandable_listview);
        // The first row's Send box is hidden, so share mode is not carried into the new results
        // screen.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.cbAvailableFlightOnewayDatasetSend).getVisibility());
    }

    @Test
    public void oneWayInternationalListsEveryFareSharesTheCheckedOnesAndBooksOne() throws Exception {
        // DEL to DXB opens the plain one-way list instead of the grouped domestic screen.
        form("DEL", "DXB", 10, -1, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightOnewaySearchResult results = waitFor(AvailableFlightOnewaySearchResult.class);
        ListView list = (ListView) results.findViewById(R.id.listView);
        List<String> flights = new ArrayList<>(), expected = new ArrayList<>(scheduled("DEL", "DXB", 10));
        // Each row's text is its airline text plus departure time, comparable with the scheduled
        // keys.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            flights.add(rowText(list, i, R.id.tvAvailableFlightOnewayDatasetAirline, R.id.tvAvailableFlightOnewayDatasetDepartureTime));
        // Each scheduled flight is expected twice, one row per fare; three scheduled flights must
        // give six rows.
        expected.addAll(expected);
        assertEquals(sorted(expected), sorted(flights));

        menu(results, R.id.action_share);
        list.getChildAt(0).findViewById(R.id.cbAvailableFlightOnewayDatasetSend).performClick();
        // Rows 0 and 2 are ticked, leaving row 1 as the unticked one between them.
        list.getChildAt(2).findViewById(R.id.cbAvailableFlightOnewayDatasetSend).performClick();
        String shared = share(results);
        // Rows are matched to onwardsFlightDetailsList by position, and a leg appears in the text
        // exactly when its row was ticked.
        for (int i = 0; i < 3; i++) assertEquals(shared, i != 1, shared.contains(leg(results.onwardsFlightDetailsList.get(i))));

        // On this screen tapping a row books it directly, with no separate Book button.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertReviewOpens(results, results.onwardsFlightDetailsList.get(1).get(LIBConstants.FlightIndex));
    }

    @Test
    public void domesticRoundTripListsBothLegsAndBooksTheChosenPair() throws Exception {
        // Returning three days after departure, not special, which the test expects to open the
        // two-list round-trip screen.
        form("DEL", "BOM", 10, 13, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightNormalRoundWayResult results = waitFor(AvailableFlightNormalRoundWayResult.class);
        // The normal round trip sets PassFlag to 1; the special search below expects 0.
        assertEquals(1, FlightSearch.PassFlag);
        ListView onwards = (ListView) results.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards);
        ListView back = (ListView) results.findViewById(R.id.lvAvailableFlightRoundWayResultReturn);
        // containsAll, because these lists may hold more flights than the scheduled ones.
        assertTrue(flights(onwards, R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber).containsAll(flights(scheduled("DEL", "BOM", 10))));
        assertTrue(flights(back, R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber).containsAll(flights(scheduled("BOM", "DEL", 13))));

        onwards.performItemClick(onwards.getChildAt(1), 1, 1);
        back.performItemClick(back.getChildAt(2), 2, 2);
        // The grand total must be the sum of the two chosen rows; rows at 5098.00 and 4800.00 must
        // give 9898.00, within 0.01.
        float sum = price(rowText(onwards, 1, R.id.tvAvilableFlightRoundWayDataSetPrice)) + price(rowText(back, 2, R.id.tvAvilableFlightRoundWayDataSetPrice));
        assertEquals(sum, price(text(content(results), R.id.tvAvailableFlightRoundWayResultGrandTotal)), 0.01);

        results.findViewById(R.id.btnAvailableFlightRoundWayResultBook).performClick();
        String ret = results.returnFlightDetailsList.get(2).get(LIBConstants.FlightIndex);
        assertReviewOpens(results, results.onwardsFlightDetailsList.get(1).get(LIBConstants.FlightIndex));
        // The return leg is appended last, tagged trip type "2", while index 0 holds the onward
        // leg checked by assertReviewOpens.
        HashMap<String, String> last = AppControllerLIB.selectedFlightDetailsList.get(AppControllerLIB.selectedFlightDetailsList.size() - 1);
        assertEquals(ret, last.get(LIBConstants.FlightIndex));
        assertEquals("2", last.get(LIBConstants.TRIP_TYPE));
        // One fare entry per leg gives two entries.
        assertEquals(2, AppControllerLIB.selectedFlightFareDetailsList.size());
        // ReviewFlightDetails looks the return leg's TrackNo up in the onward fare-ref list.
        assertNotNull(AvailableFlightOnewaySearchResult.getFareRef(ret, AppControllerLIB.availableFlightFareRefDetailsList));
    }

    @Test
    public void specialRoundTripPairsTheSameAirlineBothWaysSharesAndBooksAPair() throws Exception {
        // The special flag ticks the special round-trip box after the dates are set.
        FlightSearch form = form("DEL", "BOM", 10, 13, true);
        form.findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightSpecialRoundWaySearch results = waitFor(AvailableFlightSpecialRoundWaySearch.class);
        assertEquals(0, FlightSearch.PassFlag);
        ListView list = (ListView) results.findViewById(R.id.listView);
        float last = 0;
        // Every pair must fly one airline both ways, compared by the first word of each airline
        // text, and totals must never fall from one row to the next.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String out = rowText(list, i, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline);
            assertEquals(out.split(" ")[0], rowText(list, i, R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline).split(" ")[0]);
            float total = price(rowText(list, i, R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount));
            assertTrue(total >= last);
            last = total;
        }
        HashMap<String, String> first = results.finalonwardsFlightDetailsList.get(0);
        // The pairs carry remarks starting with "Special".
        assertTrue(first.get(LIBConstants.FLIGHT_REMARKS).startsWith("Special"));

        menu(results, R.id.action_share);
        list.getChildAt(0).findViewById(R.id.cbAvailableFlightSplRoundWayDatasetSend).performClick();
        // The shared line for the ticked pair starts with the onward leg and continues to BOM.
        assertTrue(share(results).contains(leg(first) + " - BOM"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertReviewOpens(results, first.get(LIBConstants.FlightIndex));
        // The last selected leg departs BOM, so the return half of the pair is booked as well.
        assertEquals("BOM", AppControllerLIB.selectedFlightDetailsList.get(AppControllerLIB.selectedFlightDetailsList.size() - 1).get(LIBConstants.FromAirportCode));
        assertEquals(2, AppControllerLIB.selectedFlightFareRefDetailsList.size());

        // Back on the form, unticking special searches a normal round trip again.
        results.finish();
        current = form;
        // The form still has the box ticked from the earlier search, so this tap unticks it.
        form.findViewById(R.id.cbSearchFlightSpecialRoundTrip).performClick();
        form.findViewById(R.id.btnSearchFlightSearch).performClick();
        waitFor(AvailableFlightNormalRoundWayResult.class);
        assertEquals(1, FlightSearch.PassFlag);
    }

    @Test
    public void internationalRoundTripShowsOutboundAndReturnFlightsTogether() throws Exception {
        // Not special, yet an international round trip is expected on the special round-trip
        // screen.
        form("BOM", "LHR", 10, 13, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightSpecialRoundWaySearch results = waitFor(AvailableFlightSpecialRoundWaySearch.class);
        assertTrue(FlightSearch.isinternational);
        ListView list = (ListView) results.findViewById(R.id.listView);
        assertTrue(flights(list, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline).containsAll(flights(scheduled("BOM", "LHR", 10))));
        assertTrue(flights(list, R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline).containsAll(flights(scheduled("LHR", "BOM", 13))));
        // Onward legs all leave BOM and return legs all leave LHR, so the two directions are not
        // mixed.
        for (HashMap<String, String> f : results.finalonwardsFlightDetailsList) assertEquals("BOM", f.get(LIBConstants.FromAirportCode));
        for (HashMap<String, String> f : results.returnFlightDetailsList) assertEquals("LHR", f.get(LIBConstants.FromAirportCode));
    }

    @Test
    public void aClassNoFlightOffersShowsTheNoFlightAlert() throws Exception {
        FlightSearch form = form("DEL", "BOM", 10, -1, false);
        ((Spinner) form.findViewById(R.id.spSearchFlightClass)).setSelection(3);
        form.findViewById(R.id.btnSearchFlightSearch).performClick();
        Dialog alert = waitForDialog(R.id.tvAlertDialogMessage);
        assertEquals("No Flight were found that match your criteria.", text(alert.getWindow().getDecorView(), R.id.tvAlertDialogMessage));
        // No results screen replaced the form.
        assertTrue(current == form);
    }

    @Test
    public void aRoundTripWithOneLegWithoutOffersShowsTheAlertAndNoWaitDialog() throws Exception {
        // AI 479, the only Business flight AMD-BOM, flies on Tuesdays, Thursdays and Saturdays.
        int days = 10;
        while ("246".indexOf('0' + LocalDate.now().plusDays(days).getDayOfWeek().getValue()) >= 0) days++;
        FlightSearch form = form("AMD", "BOM", days, days + 2, false);
        ((Spinner) form.findViewById(R.id.spSearchFlightClass)).setSelection(2);
        form.findViewById(R.id.btnSearchFlightSearch).performClick();
        Dialog alert = waitForDialog(R.id.tvAlertDialogMessage);
        assertEquals("No Flight were found that match your criteria.", text(alert.getWindow().getDecorView(), R.id.tvAlertDialogMessage));
        // Polls up to 600 times, idling 50 each time, until the static flag of either search task
        // turns true, then idles once more.
        for (int i = 0; i < 600 && !(SearchTritableTASK.onewaysearch || NewRoundSearchTask.roundway); i++) idle(50);
        idle(50);
        // No progress dialog may stay open behind the alert.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof TransparentProgressDialog && d.isShowing());
        assertTrue(current == form);
    }

    /**
     * Index 0 of both selection lists must hold the given flight index, which for round trips is
     * the onward leg.
     */
    private void assertReviewOpens(Activity screen, String flightIndex) {
        assertEquals(ReviewFlightDetails.class.getName(), lastStarted(screen).getComponent().getClassName());
        assertEquals(flightIndex, AppControllerLIB.selectedFlightDetailsList.get(0).get(LIBConstants.FlightIndex));
        assertEquals(flightIndex, AppControllerLIB.selectedFlightFareRefDetailsList.get(0).get(LIBConstants.FlightIndex));
    }

    /**
     * The activity's root content view, used to read header texts outside the lists.
     */
    private static View content(Activity screen) {
        return screen.findViewById(android.R.id.content);
    }

    /** "AI-401  DEL", the start of a leg in shared text. */
    private static String leg(HashMap<String, String> f) {
        // Two spaces separate the flight from the departure airport, as in the shared text.
        return f.get(LIBConstants.AirlineCode) + "-" + f.get(LIBConstants.FlightNo) + "  " + f.get(LIBConstants.FromAirportCode);
    }
}

/** Drives the search form and reads the results screens, for SearchTest and FilterSortTest. */
@Config(qualifiers = "w400dp-h1600dp")
abstract class SearchDriver extends ResultsReader {

    /** Logs in, opens the search form and fills it; returnDays -1 leaves it one-way. */
    protected FlightSearch form(String from, String to, int departDays, int returnDays, boolean special) throws Exception {
        // Logs in with the agent code and password, then taps the flight search tile on the main
        // screen.
        login("AG001", "demo123").findViewById(R.id.ivMainScreenFlightSearch).performClick();
        FlightSearch form = waitFor(FlightSearch.class);
        pickAirport(form, R.id.llSearchFlightSourceSelection, from);
        pickAirport(form, R.id.llSearchFlightDestinationSelection, to);
        // Round trip is chosen before any date is picked, and the return date is set only after
        // the departure date.
        if (returnDays >= 0) form.findViewById(R.id.llFlightSearchRoundTripSelected).performClick();
        pickDate(form, R.id.llFlightSearchDepartureDate, departDays);
        if (returnDays >= 0) pickDate(form, R.id.llFlightSearchReturnDate, returnDays);
        if (special) form.findViewById(R.id.cbSearchFlightSpecialRoundTrip).performClick();
        return form;
    }

    /** Taps From or To, types the code into the airport list's search box and taps its row. */
    protected void pickAirport(FlightSearch form, int fieldId, String code) throws Exception {
        form.findViewById(fieldId).performClick();
        // The form asks for the airport list as a result; the test builds that activity itself
        // from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        AirportListNew list = Robolectric.buildActivity(AirportListNew.class, request.intent).setup().get();
        idle(10);
        Toolbar toolbar = (Toolbar) list.findViewById(R.id.toolbar);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search))).setQuery(code, false);
        idle(10);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Only rows currently laid out are searched; if none shows "(code)" the test fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tvAirportListDatasetAirportName).contains("(" + code + ")")) {
                rows.performItemClick(rows.getChildAt(i), i, i);
                // Hands the list's result code and intent back to the form as if the list had
                // finished.
                shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
                idle(10);
                return;
            }
        }
        fail("no airport row for " + code);
    }

    /** Taps a date field and taps today + days in the calendar it opens. */
    protected void pickDate(Activity screen, int fieldId, int days) throws Exception {
        screen.findViewById(fieldId).performClick();
        // The calendar sits in a dialog that the date field opens.
        CalendarView calendar = (CalendarView) waitForDialog(R.id.calendar_view).findViewById(R.id.calendar_view);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // CalendarView keeps its date listener in its delegate, and calling onSelectedDayChange
        // stands in for a tap on the day; Calendar.MONTH is zero-based, matching what the listener
        // receives.
        Object delegate = field(CalendarView.class, calendar, "mDelegate");
        ((CalendarView.OnDateChangeListener) field(delegate.getClass(), delegate, "mOnDateChangeListener")).onSelectedDayChange(calendar,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        idle(10);
    }

    /** Taps an item of a screen's toolbar menu. */
    protected void menu(Activity screen, int itemId) throws Exception {
        ((Toolbar) screen.findViewById(R.id.toolbar1)).getMenu().performIdentifierAction(itemId, 0);
        idle(10);
    }

    /** Taps Send on the share panel; returns the text of the ACTION_SEND intent it offers last. */
    protected String share(Activity screen) throws Exception {
        // Clears earlier starts so the chooser started by Send is the one read back.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.llSendShareSend).performClick();
        idle(10);
        Intent chooser = lastStarted(screen);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The activity the app started last (Robolectric hands out the latest first); forgets the others. */
    protected static Intent lastStarted(Activity screen) {
        Intent last = shadowOf(screen).getNextStartedActivity();
        // Clearing keeps older starts from being read by a later call.
        shadowOf(screen).clearNextStartedActivities();
        return last;
    }

    /** The groups of the one-way domestic screen: "AI 401 05:50", dep, arr, stops, fare remarks, price, duration. */
    protected static List<String[]> groups(TestonewayResults results) {
        ExpandableListView list = (ExpandableListView) results.findViewById(R.id.simple_expandable_listview);
        List<String[]> rows = new ArrayList<>();
        // Group views come from the adapter rather than the list's children, so collapsed and
        // off-screen groups are included.
        for (int g = 0; g < results.adapterTest.getGroupCount(); g++) {
            View v = results.adapterTest.getGroupView(g, false, null, list);
            StringBuilder remarks = new StringBuilder();
            for (int c = 0; c < results.adapterTest.getChildrenCount(g); c++)
                remarks.append(c == 0 ? "" : " ").append(text(results.adapterTest.getChildView(g, c, false, null, list), R.id.tvCoupon));
            rows.add(new String[]{text(v, R.id.tvAirlineCode) + " " + text(v, R.id.tvFlightNo) + " " + text(v, R.id.tvDepTime),
                    text(v, R.id.tvDepTime), text(v, R.id.tvArrTime), text(v, R.id.tvStops), remarks.toString(), text(v, R.id.tvTotalAmount), text(v, R.id.tvTotalDuration)});
        }
        return rows;
    }

    /** A private field's value, declared in c or a superclass. */
    private static Object field(Class<?> c, Object owner, String name) throws Exception {
        // Walks up from c to its superclasses; a name found nowhere ends in a NullPointerException
        // once getSuperclass returns null past Object.
        for (; ; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(owner);
                }
    }
}
