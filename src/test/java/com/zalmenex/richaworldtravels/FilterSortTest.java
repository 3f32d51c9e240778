/*
 * Tests of the filter and sort screens over results lists with several flights. Each screen is
 * opened from a bar of the results screen, which starts it for a result; open() captures that
 * request, builds the screen with Robolectric, and apply() finishes the screen and hands its
 * result back under the captured intent, so open must precede apply. Checks then read whole
 * columns from the list rows: prices are zero-padded and flight numbers are cut to airline codes,
 * so plain string order follows the intended order. The file also holds ResultsReader, which reads
 * row texts and builds the expected direct flights from the stub server's schedule file.
 */
package com.zalmenex.richaworldtravels;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmenex.richaworldtravels.Activity.Filter.FilterIntRoundWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.FilterOneWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.FilterRoundWayTrip;
import com.zalmenex.richaworldtravels.Activity.Filter.SortByOneWay;
import com.zalmenex.richaworldtravels.Activity.Filter.SortByRoundWay;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightNormalRoundWayResult;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightOnewaySearchResult;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightSpecialRoundWaySearch;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the filter and sort screens rest on, on results lists with several flights. */
public class FilterSortTest extends SearchDriver {
    /** The orders of SortByOneWay: price, departure, arrival, duration, airline; each ascending then descending. */
    private static final int[] SORTS = {R.id.rbSortByPriceLowest, R.id.rbSortByPriceHighest, R.id.rbSortByDepartureTimeEarliest,
            R.id.rbSortByDepartureTimeLatestFirst, R.id.rbSortByArrivalTimeEarliest, R.id.rbSortByArrivalTimeLatest,
            R.id.rbSortByDurationShortestFirst, R.id.rbSortByDurationLongestFirst, R.id.rbSortByAirlineAscending, R.id.rbSortByAirlineDescending};
    /**
     * The started-for-result request of the last screen opened; apply() answers it with its
     * intent, so it is overwritten by each open().
     */
    private ShadowActivity.IntentForResult request;

    @Test
    public void oneWayFilterKeepsOnlyTheChosenStopsTimesAirlinesFaresAndPrices() throws Exception {
        // DEL to BOM ten days ahead, one way; the search opens the domestic one-way results.
        form("DEL", "BOM", 10, -1, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        TestonewayResults results = waitFor(TestonewayResults.class);
        // Counted before any filter, for the refundable and reset checks below.
        int all = groups(results).size();

        FilterOneWayTrip filter = open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class);
        filter.findViewById(R.id.llFilterResultNonStop).performClick();
        apply(results, filter, R.id.btnFilter);
        // groups() returns the text cells of each flight group; this test reads index 0 as the
        // flight, 1 departure, 2 arrival, 3 stops, 4 fare type, 5 price and 6 duration.
        for (String[] g : groups(results)) assertEquals("1 Stops", g[3]);

        filter = reset(open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class));
        // Tapping the midnight, morning and night slots leaves departures from 12:00 up to, not
        // including, 18:00; zero-padded "HH:mm" makes string comparison match time order.
        for (int id : new int[]{R.id.llFilterResultMidNight, R.id.llFilterResultMorning, R.id.llFilterResultNight})
            filter.findViewById(id).performClick();
        apply(results, filter, R.id.btnFilter);
        // A non-empty list keeps the loop below from passing with nothing to check.
        assertFalse(groups(results).isEmpty());
        for (String[] g : groups(results)) assertTrue(g[1], g[1].compareTo("12:00") >= 0 && g[1].compareTo("18:00") < 0);

        filter = reset(open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class));
        ((CheckBox) filter.findViewById(R.id.cbFilterAirLines)).setChecked(false);
        // Clearing the all-airlines box first leaves IndiGo as the one airline checked.
        airline(filter, R.id.llAirlinesCheckBox, "IndiGo").setChecked(true);
        apply(results, filter, R.id.btnFilter);
        for (String[] g : groups(results)) assertTrue(g[0], g[0].startsWith("6E "));
        // Sorting afterwards must keep the filter, so only "6E " flights remain.
        sort(results, R.id.llAvailableFlightOneWayResultSortBy, SortByOneWay.class, R.id.rbSortByPriceHighest);
        for (String[] g : groups(results)) assertTrue("sorted after the filter: " + g[0], g[0].startsWith("6E "));

        filter = reset(open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class));
        filter.findViewById(R.id.tvFilterResultRefundableOnly).performClick();
        apply(results, filter, R.id.btnFilter);
        // Refundable-only keeps the group count, and each group then shows its FlexiFare option.
        assertEquals(all, groups(results).size());
        for (String[] g : groups(results)) assertEquals("FlexiFare", g[4]);

        // Opened without a reset, so the screen starts from its previous state; IndiGo is
        // unchecked and then Reset is pressed before applying.
        filter = open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class);
        airline(filter, R.id.llAirlinesCheckBox, "IndiGo").setChecked(false);
        apply(results, reset(filter), R.id.btnFilter);
        assertEquals("Reset brings back the unchecked airline", all, groups(results).size());

        filter = reset(open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class));
        RangeSeekBar price = (RangeSeekBar) filter.findViewById(R.id.rsbFilterTwoWaySeekPrice);
        // Caps the price range 100 above its lowest value, e.g. cheapest 3200 gives a maximum of
        // 3300, which only SaverFare options meet.
        int cheapest = ((Number) price.getSelectedMinValue()).intValue();
        price.setSelectedMaxValue(cheapest + 100);
        apply(results, filter, R.id.btnFilter);
        for (String[] g : groups(results)) assertEquals(g[0], "SaverFare", g[4]);
        for (String[] g : groups(results)) assertTrue(g[5], price(g[5]) <= cheapest + 100);

        filter = open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class);
        // With the three stop rows tapped, no flight passes.
        for (int id : new int[]{R.id.llFilterResultNonStop, R.id.llFilterResultOneStop, R.id.llFilterResultMultiStop})
            filter.findViewById(id).performClick();
        // Pressed directly rather than through apply(), because apply() asserts the screen
        // finishes; here it must stay open with a toast.
        filter.findViewById(R.id.btnFilter).performClick();
        assertEquals("No Flight were found", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
    }

    @Test
    public void oneWayDomesticSortsTheFlightGroupsInEachOrder() throws Exception {
        form("DEL", "BOM", 10, -1, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        TestonewayResults results = waitFor(TestonewayResults.class);
        // Runs from order 9 down to 0, so price lowest is applied last; even orders in SORTS are
        // ascending and odd orders descending.
        for (int order = 9; order >= 0; order--) {
            sort(results, R.id.llAvailableFlightOneWayResultSortBy, SortByOneWay.class, SORTS[order]);
            List<String> column = new ArrayList<>();
            // Orders 0 and 1 read the padded price; otherwise order / 2 - 1 picks departure,
            // arrival, duration or airline code, e.g. order 5 gives index 1, arrival, checked
            // descending.
            for (String[] g : groups(results)) column.add(order < 2 ? amount(g[5]) : new String[]{g[1], g[2], g[6], code(g[0])}[order / 2 - 1]);
            assertSorted("order " + order, column, order % 2 == 1);
        }
    }

    @Test
    public void internationalOneWaySortsEachOrderAndKeepsItAfterAFilter() throws Exception {
        form("BOM", "LHR", 10, -1, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightOnewaySearchResult results = waitFor(AvailableFlightOnewaySearchResult.class);
        ListView list = (ListView) results.findViewById(R.id.listView);
        // Indexed by order / 2, e.g. order 3 gives the departure time column, checked descending
        // since 3 is odd.
        int[] columns = {R.id.tvAvailableFlightOnewayDatasetTotalAmount, R.id.tvAvailableFlightOnewayDatasetDepartureTime,
                R.id.tvAvailableFlightOnewayDatasetArrivalTime, R.id.tvAvailableFlightOnewayDatasetStops, R.id.tvAvailableFlightOnewayDatasetAirline};
        for (int order = 0; order < 10; order++) {
            sort(results, R.id.llAvailableFlightOneWayResultSortBy, SortByOneWay.class, SORTS[order]);
            assertSorted("order " + order, column(list, columns[order / 2]), order % 2 == 1);
        }

        FilterOneWayTrip filter = open(results, R.id.llAvailableFlightOneWayResultFilter, FilterOneWayTrip.class);
        // Non-refundable only; each row's fare type must then read "N".
        filter.findViewById(R.id.tvFilterResultNonRefunfableOnly).performClick();
        apply(results, filter, R.id.btnFilter);
        for (String s : column(list, R.id.tvAvailableFlightOnewayDatasetFareType)) assertEquals("N", s);
        // Airline descending was the last sort applied (order 9) and must hold after the filter.
        assertSorted("airline Z-A after filter", column(list, R.id.tvAvailableFlightOnewayDatasetAirline), true);
    }

    @Test
    public void arrivalSortPutsTheNextDayArrivalAfterTheSameDayOne() throws Exception {
        // AI 380 lands in Singapore the same evening, SQ 403 (23:00) the next morning.
        form("DEL", "SIN", 10, -1, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightOnewaySearchResult results = waitFor(AvailableFlightOnewaySearchResult.class);
        ListView list = (ListView) results.findViewById(R.id.listView);
        sort(results, R.id.llAvailableFlightOneWayResultSortBy, SortByOneWay.class, R.id.rbSortByArrivalTimeEarliest);
        List<String> airlines = column(list, R.id.tvAvailableFlightOnewayDatasetAirline);
        // Earliest arrival first puts the same-evening flight first and the next-morning one last,
        // which a plain clock-time comparison would not do.
        assertEquals("AI", airlines.get(0));
        assertEquals("SQ", airlines.get(airlines.size() - 1));

        // The special round trip sorts its pairs by the onward arrival in the same way.
        form("DEL", "SIN", 10, 13, true).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightSpecialRoundWaySearch pairs = waitFor(AvailableFlightSpecialRoundWaySearch.class);
        list = (ListView) pairs.findViewById(R.id.listView);
        sort(pairs, R.id.llAvailableFlightOneWayResultSortBy, SortByOneWay.class, R.id.rbSortByArrivalTimeEarliest);
        airlines = column(list, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline);
        assertEquals("AI", airlines.get(0));
        assertEquals("SQ", airlines.get(airlines.size() - 1));
    }

    @Test
    public void roundTripFiltersAndSortsEachLegOnItsOwn() throws Exception {
        // A return on day 13 with the flag off opens the normal round trip, with separate lists
        // for the two legs.
        form("DEL", "BOM", 10, 13, false).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightNormalRoundWayResult results = waitFor(AvailableFlightNormalRoundWayResult.class);
        ListView onwards = (ListView) results.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards);
        ListView back = (ListView) results.findViewById(R.id.lvAvailableFlightRoundWayResultReturn);

        SortByRoundWay sort = open(results, R.id.llAvailableFlightRoundWayResultSortBy, SortByRoundWay.class);
        // Onward legs by latest departure, return legs by airline A to Z; the round-trip screen
        // has its own apply button.
        sort.findViewById(R.id.rbOnwardsSortByDepartureTimeLatestFirst).performClick();
        sort.findViewById(R.id.rbReturnSortByAirlineAscending).performClick();
        apply(results, sort, R.id.btnSoryByReturnApply);
        assertSorted("onward departure", departures(onwards), true);
        assertSorted("return airline", column(back, R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber), false);

        FilterRoundWayTrip filter = open(results, R.id.llAvailableFlightRoundWayResultFilter, FilterRoundWayTrip.class);
        // Tapping one-stop and multi-stop for the onward leg must leave only non-stop rows.
        filter.findViewById(R.id.llOnwardsRoundWayFlightFilterOneStop).performClick();
        filter.findViewById(R.id.llOnwardsRoundWayFlightFilterMultiStop).performClick();
        ((CheckBox) filter.findViewById(R.id.cbReturnRoundWayFlightFilterNonRefundable)).setChecked(false);
        // Presses "Only" beside Air India, so the return list keeps that airline alone.
        only(filter, R.id.llReturnAirlinesCheckBox, "Air India");
        // With the afternoon and night slots tapped, every remaining return departure is before
        // 12:00.
        filter.findViewById(R.id.llReturnRoundWayFlightFilterAfterNoon).performClick();
        filter.findViewById(R.id.llReturnRoundWayFlightFilterNight).performClick();
        apply(results, filter, R.id.btnRoundWayFlightFilterFilter);
        for (String s : departures(back)) assertTrue(s, s.compareTo("12:00") < 0);
        for (String s : column(onwards, R.id.tvAvailableFlightRoundWayDataSetDurationStop)) assertTrue(s, s.contains("Non-stop"));
        assertSorted("onward departure after filter", departures(onwards), true);
        for (String s : column(back, R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber)) assertEquals("AI", s);
        // Unchecking the non-refundable box leaves return rows whose duration and stop text ends
        // with "| R".
        for (String s : column(back, R.id.tvAvailableFlightRoundWayDataSetDurationStop)) assertTrue(s, s.endsWith("| R"));
        // A non-empty return list keeps the per-row loops above from passing with nothing to
        // check.
        assertFalse(column(back, R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber).isEmpty());
    }

    @Test
    public void specialRoundTripFiltersThePairsAndSortsThemInEachOrder() throws Exception {
        // The final flag set opens the special round trip, one list of onward and return pairs.
        form("DEL", "BOM", 10, 13, true).findViewById(R.id.btnSearchFlightSearch).performClick();
        AvailableFlightSpecialRoundWaySearch results = waitFor(AvailableFlightSpecialRoundWaySearch.class);
        ListView list = (ListView) results.findViewById(R.id.listView);
        // The unfiltered pair count, for the count label and the reset check.
        int all = list.getAdapter().getCount();

        FilterIntRoundWayTrip filter = open(results, R.id.llAvailableFlightOneWayResultFilter, FilterIntRoundWayTrip.class);
        ((CheckBox) filter.findViewById(R.id.cbFilterAirLines)).setChecked(false);
        airline(filter, R.id.llAirlinesCheckBox, "Air India").setChecked(true);
        apply(results, filter, R.id.btnFilter);
        List<String> out = column(list, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline);
        // The airline filter must drop some pairs but not all.
        assertTrue(out.size() > 0 && out.size() < all);
        // Adding the return airlines gives two codes per pair, all of which must be AI.
        out.addAll(column(list, R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline));
        for (String s : out) assertEquals("AI", s);
        // The label starts with the shown pairs out of all, e.g. 8 codes give "4 of 12".
        assertTrue(text(results.findViewById(android.R.id.content), R.id.tvAvailableFlightOnewayResultFlightCount).startsWith(out.size() / 2 + " of " + all));

        int[] columns = {R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsDepartureTime,
                R.id.tvAvailableFlightSplRoundWayDatasetOnwardsArrivalTime, R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFlightTime,
                R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline};
        // Reset and apply must restore every pair before the sorts are checked.
        filter = reset(open(results, R.id.llAvailableFlightOneWayResultFilter, FilterIntRoundWayTrip.class));
        apply(results, filter, R.id.btnFilter);
        assertEquals(all, list.getAdapter().getCount());
        for (int order = 0; order < 10; order++) {
            sort(results, R.id.llAvailableFlightOneWayResultSortBy, SortByOneWay.class, SORTS[order]);
            // Sorted by columns[order / 2] on the pair rows, the onward leg's values standing for
            // the pair.
            assertSorted("order " + order, column(list, columns[order / 2]), order % 2 == 1);
        }
    }

    // ---- filter and sort screens

    /** Taps a bar of the results screen and builds the filter or sort screen it starts for a result. */
    private <T extends Activity> T open(Activity results, int barId, Class<T> cls) throws Exception {
        results.findViewById(barId).performClick();
        // Takes the intent the results screen started for a result and keeps it in request for
        // apply().
        request = shadowOf(results).getNextStartedActivityForResult();
        // Fails early if the bar started a different screen than expected.
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        // setup() runs the screen through create, start and resume, so its views and menu exist
        // before the taps.
        T screen = Robolectric.buildActivity(cls, request.intent).setup().get();
        idle(10);
        return screen;
    }

    /** Taps Reset in the filter screen's menu. */
    private static <T extends Activity> T reset(T filter) {
        shadowOf(filter).clickMenuItem(R.id.action_reset);
        return filter;
    }

    /** Taps the screen's apply button and hands the result it set back to the results screen. */
    private void apply(Activity results, Activity screen, int buttonId) throws Exception {
        screen.findViewById(buttonId).performClick();
        // A screen that refuses its input stays open; the latest toast in the message tells why.
        assertTrue("screen stayed open: " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        // Delivers the screen's result code and intent back as the answer to the captured request.
        shadowOf(results).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(10);
    }

    private void sort(Activity results, int barId, Class<? extends Activity> cls, int buttonId) throws Exception {
        Activity sort = open(results, barId, cls);
        sort.findViewById(buttonId).performClick();
        // Uses the one-way sort screen's apply button; the round-trip sort screen has its own.
        apply(results, sort, R.id.btnSoryByApply);
    }

    /** The box of an airline row: a name and a box, or a named box and "Only". */
    private static CheckBox airline(Activity filter, int listId, String name) {
        ViewGroup rows = (ViewGroup) filter.findViewById(listId);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // In the "name and box" row the box is child 0 and carries the name itself; in the
            // "named box and Only" row the name is child 0 and the box child 1.
            CheckBox box = (CheckBox) row.getChildAt(row.getChildAt(0) instanceof CheckBox ? 0 : 1);
            // Child 0 is read as a TextView in both layouts, since CheckBox is a TextView.
            if (((TextView) row.getChildAt(0)).getText().toString().equals(name)) return box;
        }
        // An airline missing from the list fails the test instead of returning null.
        throw new AssertionError("no airline " + name);
    }

    /** Taps "Only" beside an airline of the round-trip filter. */
    private static void only(Activity filter, int listId, String name) {
        ((ViewGroup) airline(filter, listId, name).getParent()).getChildAt(1).performClick();
    }

    /** A column of a list, prices made sortable and "AI 401" cut to the airline code. */
    private static List<String> column(ListView list, int id) {
        List<String> column = new ArrayList<>();
        // amount() runs first, then code(), so "Rs 1234.50" and "AI 401" become "000001234.50" and
        // "AI".
        for (int i = 0; i < list.getAdapter().getCount(); i++) column.add(code(amount(rowText(list, i, id))));
        return column;
    }

    private static List<String> departures(ListView list) {
        List<String> column = column(list, R.id.tvAvailableFlightRoundWayDataSetDepartureArrivalTime);
        // Keeps the first five characters, the "HH:mm" departure at the start of the
        // departure-arrival text.
        for (int i = 0; i < column.size(); i++) column.set(i, column.get(i).substring(0, 5));
        return column;
    }

    /** "Rs 1234.50" as a sortable "000001234.50"; other texts unchanged. */
    private static String amount(String text) {
        // Twelve characters, zero-padded with two decimals, so string order matches numeric order
        // for non-negative amounts below one billion.
        return text.startsWith("Rs") ? String.format("%012.2f", price(text)) : text;
    }

    /** "AI" of "AI 401"; other texts unchanged. */
    private static String code(String text) {
        // Two capitals or digits, a space and a number; "6E 2131 via BLR" gives "6E", while
        // "Non-stop" passes through unchanged.
        return text.matches("[A-Z0-9]{2} \\d+.*") ? text.substring(0, 2) : text;
    }

    private static void assertSorted(String what, List<String> column, boolean descending) {
        // More than two rows are required, so a short list cannot pass trivially.
        assertTrue(what + " has too few rows: " + column, column.size() > 2);
        for (int i = 1; i < column.size(); i++) {
            // Each adjacent pair must satisfy the order; equal neighbours are allowed either way.
            int c = column.get(i - 1).compareTo(column.get(i));
            assertTrue(what + ": " + column, descending ? c >= 0 : c <= 0);
        }
        // First and last must differ, so a column of equal values does not count as sorted.
        assertFalse(what + " all equal: " + column, column.get(0).equals(column.get(column.size() - 1)));
    }
}

/** Reads what the results screens show, and the server's schedule data to compare it with. */
abstract class ResultsReader extends AppTestBase {

    /** The texts of the given views of list row i, joined by spaces. */
    protected static String rowText(ListView list, int i, int... ids) {
        // A null convertView makes the adapter build a fresh row for position i, even one not
        // currently on screen.
        View row = list.getAdapter().getView(i, null, list);
        StringBuilder sb = new StringBuilder();
        // A space goes only between texts, never before the first.
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(text(row, id));
        return sb.toString();
    }

    protected static List<String> flights(List<String> scheduled) {
        List<String> list = new ArrayList<>();
        // Drops the time from each "AI 401 05:50" entry, keeping the flight.
        for (String s : scheduled) list.add(flights(s));
        return list;
    }

    /** "AI 401" of "AI 401 05:50". */
    protected static String flights(String scheduled) {
        // Cuts at the last space; a text with no space makes substring throw
        // StringIndexOutOfBoundsException.
        return scheduled.substring(0, scheduled.lastIndexOf(' '));
    }

    protected static List<String> flights(ListView list, int id) {
        List<String> rows = new ArrayList<>();
        // One text per row, read from the single view id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(rowText(list, i, id));
        return rows;
    }

    protected static float price(String text) {
        // Strips the prefix and parses, e.g. "Rs 1234.50" gives 1234.5.
        return Float.parseFloat(text.replace("Rs", "").trim());
    }

    /** Direct flights of the server's schedule between two airports on today + days: "AI 401 05:50". */
    protected static List<String> scheduled(String from, String to, int days) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Turns Calendar's Sunday = 1 to Saturday = 7 into Monday = 1 to Sunday = 7: Monday (2)
        // gives 7 % 7 + 1 = 1, Sunday (1) gives 6 % 7 + 1 = 7.
        String weekday = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        List<String> list = new ArrayList<>();
        // The path is relative to the directory the tests run in.
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/schedules.txt"))) {
            String[] f = line.split("\\|");
            // Skips "#" lines and lines with fewer than seven fields; field 2 and 3 are the
            // airports, field 6 "Daily" or a list of weekday digits.
            if (!line.startsWith("#") && f.length > 6 && f[2].equals(from) && f[3].equals(to) && (f[6].equals("Daily") || f[6].contains(weekday)))
                list.add(f[0] + " " + f[1] + " " + f[4]);
        }
        // Sorted so the list can be compared with the app's flights regardless of the schedule
        // file's order.
        return sorted(list);
    }

    protected static List<String> sorted(List<String> list) {
        // Sorts a copy, leaving the caller's list in its original order.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
