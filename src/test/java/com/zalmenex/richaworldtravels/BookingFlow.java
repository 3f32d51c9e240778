package com.zalmenex.richaworldtravels;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.Activity.AirPassengerDetails;
import com.zalmenex.richaworldtravels.Activity.AirportListNew;
import com.zalmenex.richaworldtravels.Activity.FlightPayment;
import com.zalmenex.richaworldtravels.Activity.FlightPaymentStatus;
import com.zalmenex.richaworldtravels.Activity.SearchResults.AvailableFlightNormalRoundWayResult;
import com.zalmenex.richaworldtravels.Activity.SetPassengerDetails;
import com.zalmenex.richaworldtravels.Activity.VerifiedFlightDetails;
import com.zalmenex.richaworldtravels.Adapter.AirportListAdapterNew;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.SeatMapSelection;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The booking flow through the app's screens, step by step, for tests of booking and of what
 * follows it: search a domestic flight (one-way, or a normal round trip), take the first fare,
 * verify it, enter adults and children and the contact details, choose extras and pay from the
 * agent's balance.
 */
public abstract class BookingFlow extends AppTestBase {

    /** Logs in and opens the flight search form from the home screen. */
    protected FlightSearch openSearch(String agent, String password) throws Exception {
        login(agent, password);
        for (int i = 0; i < 100 && current.findViewById(R.id.ivMainScreenFlightSearch) == null; i++) {
            idle(20);
        }
        current.findViewById(R.id.ivMainScreenFlightSearch).performClick();
        return waitFor(FlightSearch.class);
    }

    /**
     * Fills the search form (departure in `days` days, a return three days later, written into the
     * date fields as the calendar picker writes them) and searches; returns the results screen:
     * TestonewayResults or AvailableFlightNormalRoundWayResult.
     */
    protected Activity search(FlightSearch search, String from, String to, boolean roundTrip, int adults, int children,
                              int days) throws Exception {
        pickAirport(search, R.id.llSearchFlightSourceSelection, from);
        pickAirport(search, R.id.llSearchFlightDestinationSelection, to);
        search.findViewById(roundTrip ? R.id.llFlightSearchRoundTripSelected : R.id.llFlightSearchOneWayTripSelected).performClick();
        type(search, R.id.tvSearchFlightDepartureDate, date(days));
        if (roundTrip) {
            type(search, R.id.tvSearchFlightRoundTripDate, date(days + 3));
        }
        for (int i = 1; i < adults; i++) {
            search.findViewById(R.id.ivAdultPlus).performClick();
        }
        for (int i = 0; i < children; i++) {
            search.findViewById(R.id.ivChildrenPlus).performClick();
        }
        search.findViewById(R.id.btnSearchFlightSearch).performClick();
        return roundTrip ? waitFor(AvailableFlightNormalRoundWayResult.class) : waitFor(TestonewayResults.class);
    }

    /** Picks a station in AirportListNew, started for a result, and hands the result back. */
    private void pickAirport(FlightSearch search, int row, String code) throws Exception {
        search.findViewById(row).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        AirportListNew picker = launch(AirportListNew.class, started);
        ListView list = (ListView) picker.findViewById(R.id.listView);
        AirportListAdapterNew adapter = (AirportListAdapterNew) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (code.equals(adapter.airportList.get(i).get(LIBConstants.StationCode))) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        shadowOf(search).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        current = search;
    }

    /** Takes the first (cheapest) fare shown and books it; returns the verified details screen. */
    protected VerifiedFlightDetails pickFare(Activity results) throws Exception {
        if (results instanceof TestonewayResults) {
            ExpandableListView list = (ExpandableListView) results.findViewById(R.id.simple_expandable_listview);
            list.expandGroup(0);
            idle(10);
            list.getChildAt(1).performClick();
            idle(10);
            results.findViewById(R.id.btnBookFlight).performClick();
        } else {
            results.findViewById(R.id.btnAvailableFlightRoundWayResultBook).performClick();
        }
        return waitFor(VerifiedFlightDetails.class);
    }

    /**
     * Books from the verified details and enters the passengers in the searched order, adults
     * ("First Last") then children ("First Last d/M/yyyy", the birth date), and the contacts.
     */
    protected AirPassengerDetails passengers(VerifiedFlightDetails verified, String... names) throws Exception {
        verified.findViewById(R.id.btnVerifiedFlightDetailsBook).performClick();
        AirPassengerDetails details = waitFor(AirPassengerDetails.class);
        for (int i = 0; i < names.length; i++) {
            SetPassengerDetails form = openPassenger(details, i);
            String[] name = names[i].split(" ");
            if (name.length > 2) {
                birthDate(form, name[2]);
            }
            fillPassenger(form, name[0], name[1]);
            current = details;
        }
        type(details, R.id.etFlightPassengerDetailsEmail, "agent@example.com");
        type(details, R.id.etFlightPassengerDetailsMobileNumber, "9876543210");
        details.findViewById(R.id.cbFlightPassengerDetailsAcceptTerms).performClick();
        return details;
    }

    protected SetPassengerDetails openPassenger(AirPassengerDetails details, int position) throws Exception {
        ListView list = (ListView) details.findViewById(R.id.lvFlightPassengerDetails);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return waitFor(SetPassengerDetails.class);
    }

    /** Picks a birth date (d/M/yyyy) in the date picker of the passenger form. */
    private void birthDate(SetPassengerDetails form, String date) throws Exception {
        form.findViewById(R.id.etAddSinglePassengerBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] dmy = date.split("/");
        picker.updateDate(Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]) - 1, Integer.parseInt(dmy[0]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /** Chooses the first title and types the name, then presses Add. */
    protected void fillPassenger(SetPassengerDetails form, String first, String last) throws Exception {
        ((Spinner) form.findViewById(R.id.spAddSinglePassengerGender)).setSelection(1);
        idle(10);
        type(form, R.id.etAddSinglePassengerFirstName, first);
        type(form, R.id.etAddSinglePassengerLastName, last);
        form.findViewById(R.id.btnAddSinglePassenger).performClick();
        idle(10);
    }

    /**
     * Presses Book on the passenger page; on the services screen chooses, for the first passenger
     * on the first leg, what `extras` names ("meal", "baggage", "seat": the first meal or baggage
     * option, the first free seat), then Done, or Skip when it names none.
     */
    protected FlightPayment services(AirPassengerDetails details, String extras) throws Exception {
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        AdditionalServiceSelection screen = waitFor(AdditionalServiceSelection.class);
        idle(10);
        if (extras.contains("meal")) {
            firstOption(screen, R.id.llAdditionalServicesSelectionMealSelection);
        }
        if (extras.contains("baggage")) {
            firstOption(screen, R.id.llAdditionalServicesSelectionBaggageSelection);
        }
        if (extras.contains("seat")) {
            screen.findViewById(R.id.llAdditionalServicesSelectionSeatSelection).performClick();
            idle(10);
            Fragment tab = SeatMapSelection.getInstance().getChildFragmentManager().getFragments().get(0);
            ((Spinner) tab.getView().findViewById(R.id.spSeatMapLayoutListPassengerName)).setSelection(1);
            idle(10);
            freeSeat((ViewGroup) tab.getView().findViewById(R.id.lvSeatMapLayoutListSeat)).performClick();
            idle(10);
        }
        shadowOf(screen).clickMenuItem(extras.isEmpty() ? R.id.action_skip : R.id.action_done);
        return waitFor(FlightPayment.class);
    }

    /** Opens the meal or baggage tab and picks the first option for the first passenger and leg. */
    private void firstOption(AdditionalServiceSelection screen, int tab) throws Exception {
        screen.findViewById(tab).performClick();
        idle(10);
        View list = screen.getSupportFragmentManager().findFragmentById(R.id.addOnFrame).getView().findViewById(R.id.lvMealAndBaggage);
        ViewGroup spinners = (ViewGroup) ((ListView) list).getChildAt(0).findViewById(R.id.llBaggageDatasetSpinnerContainer);
        ((Spinner) spinners.getChildAt(0).findViewById(R.id.spBaggegeDatasetBaggageSelection)).setSelection(1);
        idle(10);
    }

    /** The first seat of the map that takes a tap (free seats only have a click listener). */
    private static View freeSeat(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.getId() == R.id.llSeatMapLayoutSecondaryDatasetSeat && child.hasOnClickListeners()
                    && child.getVisibility() == View.VISIBLE && ((TextView) child).length() > 0) {
                return child;
            }
            View seat = child instanceof ViewGroup ? freeSeat((ViewGroup) child) : null;
            if (seat != null) {
                return seat;
            }
        }
        return null;
    }

    /** Chooses the first payment group and gateway, presses Pay and confirms the payable amount. */
    protected void pay(FlightPayment payment) throws Exception {
        ((ViewGroup) payment.findViewById(R.id.llMakePaymentPGGroups)).getChildAt(0).performClick();
        idle(10);
        payment.findViewById(R.id.btnFlightPaymentRDS).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /** The whole flow for the passengers named as in passengers(); returns the booking status screen. */
    protected FlightPaymentStatus book(String agent, String password, String from, String to, boolean roundTrip,
                                       String extras, String... names) throws Exception {
        int children = 0;
        for (String name : names) {
            children += name.split(" ").length > 2 ? 1 : 0;
        }
        Activity results = search(openSearch(agent, password), from, to, roundTrip, names.length - children, children, 10);
        pay(services(passengers(pickFare(results), names), extras));
        return waitFor(FlightPaymentStatus.class);
    }

    protected static String date(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(cal.getTime());
    }
}
