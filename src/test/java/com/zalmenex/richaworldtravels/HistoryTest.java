/*
 * Drives the booking history screens against the stub server by booking through the app, logging
 * in again, searching the history and opening the one matching row. From there the tests check the
 * details screen, cancellation and its refund, the cancel history, ticket printing and e-mail.
 * Agent balances are read from the server before and after each step, so refunds are checked as
 * differences between balances. The helpers tick cancel boxes on flight and passenger rows, fetch
 * list rows whether or not they are laid out, and read and close the app's alert. A cancel request
 * needs a ticked leg and a ticked passenger box for that leg.
 */
package com.zalmenex.richaworldtravels;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.zalmenex.richaworldtravels.Activity.FlightBookingHistoryItemDetails;
import com.zalmenex.richaworldtravels.Activity.FlightBookingHistoryList;
import com.zalmenex.richaworldtravels.Activity.FlightCancelHistoryItemDetails;
import com.zalmenex.richaworldtravels.Activity.FlightCancelHistoryList;
import com.zalmenex.richaworldtravels.Activity.FlightPaymentStatus;
import com.zalmenex.richaworldtravels.Activity.MainActivity;
import com.zalmenex.richaworldtravels.Activity.PrintTicket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking history with ticket print and e-mail, cancellation, cancel history. */
public class HistoryTest extends BookingFlow {

    @Test
    public void historyFindsTheBookingWithItsPassengersAndFare() throws Exception {
        String ref = bookOneWay("Asha Kulkarni", "Dev Kulkarni");
        String total = AppControllerLIB.totalamount;   // the booked fares, before the agent's commission
        // The surname is typed in lower case, so this search must still find the booking, and
        // openBooking then demands exactly one matching row.
        FlightBookingHistoryItemDetails details = openBooking(R.id.etBookingHistoryCustomerName, "kulkarni");

        View root = details.getWindow().getDecorView();
        assertEquals("Reference No. " + ref, text(root, R.id.tvBookingHistoryItemDetailsReferemceNumber));
        assertEquals("Rs " + total, text(root, R.id.tvBookingHistoryItemDetailsTotalAmount));
        assertEquals("Booking Succeed", text(root, R.id.tvBookingHistoryItemDetailsStatus));
        assertEquals("One way - Domestic", text(root, R.id.tvBookingHistoryItemDetailsTripType));
        ListView flights = (ListView) root.findViewById(R.id.lvBookingHistoryItemDetailsFlightDetails);
        assertEquals("DEL", text(row(flights, 0), R.id.tvFlightItineraryDatasetSource));
        // Checks the first row's source and the last row's destination, so the test holds however
        // many flight rows the one-way itinerary has.
        assertEquals("BOM", text(row(flights, flights.getAdapter().getCount() - 1), R.id.tvFlightItineraryDatasetDestination));
        ListView passengers = (ListView) root.findViewById(R.id.lvBookingHistoryItemDetailsPassengerDetails);
        assertEquals(2, passengers.getAdapter().getCount());
        // endsWith with a leading space lets any title or prefix come before the name while still
        // requiring the whole name as the last word.
        assertTrue(text(row(passengers, 0), R.id.tvSinglePassengerDatasetName).endsWith(" Asha Kulkarni"));
        assertTrue(text(row(passengers, 1), R.id.tvSinglePassengerDatasetName).endsWith(" Dev Kulkarni"));
    }

    @Test
    public void cancelRefundsTheTicketToTheAgentAndCancelHistoryShowsIt() throws Exception {
        // Read before booking, so before minus booked is the fare charged; for example 10000
        // before and 8000 after booking means 2000 was charged.
        BigDecimal before = new BigDecimal(server.balance("AG001"));
        String ref = bookOneWay("Ravi Menon");
        BigDecimal booked = new BigDecimal(server.balance("AG001"));
        FlightBookingHistoryItemDetails details = openBooking(ref);
        // Ticks the first leg and the only passenger (position 0) for it.
        tick(details, 0);
        details.findViewById(R.id.btnBookingHistoryDetaisCancel).performClick();
        assertEquals("Cancel Ticket Request Added Successfully ...", alert());
        // The fare comes back less the cancellation charge.
        BigDecimal refund = new BigDecimal(server.balance("AG001")).subtract(booked);
        // Continuing the example, a balance of 9800 after cancel gives a refund of 1800, which
        // passes because it is above zero and below the 2000 charged.
        assertTrue(refund.signum() > 0 && refund.compareTo(before.subtract(booked)) < 0);

        MainActivity main = login("AG001", "demo123");
        main.findViewById(R.id.btnMainCancelHistory).performClick();
        // The cancel history form must be shown before the reference field can be typed into.
        idle(10);
        type(main, R.id.etCancelHistoryTransactionReferenceNumber, ref);
        main.findViewById(R.id.btnCancelHistorySearch).performClick();
        FlightCancelHistoryList list = waitFor(FlightCancelHistoryList.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Opens the single result; row() supplies a view even if the list has not laid out its
        // children yet.
        rows.performItemClick(row(rows, 0), 0, 0);
        FlightCancelHistoryItemDetails cancelled = waitFor(FlightCancelHistoryItemDetails.class);
        View root = cancelled.getWindow().getDecorView();
        assertEquals("Reference No. " + ref, text(root, R.id.tvFlightCancelHistoryItemDetailsDatasetReferenceNumber));
        // setScale(2) turns a refund such as 1800 into 1800.00 to match the two-decimal text on
        // screen; it throws if the balance difference had more than two decimals.
        assertEquals("Refund Rs " + refund.setScale(2), text(root, R.id.tvFlightCancelHistoryItemDetailsDatasetTripType));
        assertEquals("Refunded", text(root, R.id.tvFlightCancelHistoryItemDetailsDatasetStatus));
        ListView flights = (ListView) root.findViewById(R.id.lvFlightCancelHistoryItemDetails);
        View flight = row(flights, 0);
        assertEquals("DEL", text(flight, R.id.tvCancelHistotyItemDetailsDatasetSource));
        // Passengers are nested inside each flight row on the cancel history screen, not in a
        // separate list.
        ListView pax = (ListView) flight.findViewById(R.id.lvCancelHistotyItemDetailsDatasetPassengerDetails);
        assertTrue(text(row(pax, 0), R.id.tvFlightPassengerDetailsDatasetPassengerName).endsWith(" Ravi Menon"));
    }

    @Test
    public void printShowsTheTicketPageOfTheReferenceAndEmailsIt() throws Exception {
        String ref = bookOneWay("Neha Joshi");
        FlightBookingHistoryItemDetails details = openBooking(ref);
        details.getWindow().getDecorView().findViewById(R.id.actionprint).performClick();
        PrintTicket print = waitFor(PrintTicket.class);
        // The print screen is started with the booking reference as its "refno" extra.
        assertEquals(ref, print.getIntent().getStringExtra("refno"));
        // A long idle gives the ticket page time to load before the WebView is inspected.
        idle(200);
        WebView page = (WebView) print.findViewById(R.id.wvPrintTicket);
        // The shadow records the last loadDataWithBaseURL call, so the page must be loaded as data
        // with the trimmed print URL plus the reference as its base URL.
        assertEquals(AppController.PRINT_TICKET_URL.trim() + ref, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        String ticket = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The space before and the '<' after the name require it to end a text node in the page's
        // HTML.
        assertTrue(ticket.contains("E-Ticket " + ref) && ticket.contains(" Neha Joshi<"));

        print.findViewById(R.id.btnPrintTicketEmailSms).performClick();
        // The mail dialog is found by its send button.
        Dialog mail = waitForDialog(R.id.btnSendMailTicket);
        ((TextView) mail.findViewById(R.id.etSendMailTicketEmailId)).setText("neha@example");
        mail.findViewById(R.id.btnSendMailTicket).performClick();
        // An address without a dot after the '@' is refused before any request is sent.
        assertEquals("Please enter valid email-id or mobile number", alert());
        ((TextView) mail.findViewById(R.id.etSendMailTicketEmailId)).setText("neha@example.com");
        mail.findViewById(R.id.btnSendMailTicket).performClick();
        // Waits at most 100 idle rounds for the send to finish and the dialog to close, then reads
        // the toast.
        for (int i = 0; i < 100 && mail.isShowing(); i++) {
            idle(20);
        }
        assertEquals("Ticket " + ref + " sent to neha@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledLegOfOnePassengerIsLockedAndTheLastCancelEndsTheBooking() throws Exception {
        // The DEL to BOM direction is reversed here, and the booking must have two flight rows and
        // return-leg passenger boxes, which leg(details, 1, ...) and box(..., true) rely on below.
        String ref = reference(book("AG001", "demo123", "BOM", "DEL", true, "", "Kiran Shah", "Lata Shah"));
        // Taken after booking, so each later increase is a refund alone.
        BigDecimal before = new BigDecimal(server.balance("AG001"));
        FlightBookingHistoryItemDetails details = openBooking(ref);
        details.findViewById(R.id.btnBookingHistoryDetaisCancel).performClick();
        // Nothing is ticked yet, so validation refuses the request.
        assertEquals("Please select at least one trip and one passenger", alert());
        // Lata's return flight only.
        leg(details, 1, true);
        passenger(details, 1, true, true);
        details.findViewById(R.id.btnBookingHistoryDetaisCancel).performClick();
        assertEquals("Cancel Ticket Request Added Successfully ...", alert());
        BigDecimal afterFirst = new BigDecimal(server.balance("AG001"));
        assertTrue(afterFirst.compareTo(before) > 0);

        // Reopens the booking so the boxes reflect the first cancellation: only the second
        // passenger's return box is disabled, and both onward boxes and the first passenger's
        // return box stay usable.
        details = openBooking(ref);
        leg(details, 1, true);
        assertTrue(box(details, 0, true).isEnabled());
        assertFalse(box(details, 1, true).isEnabled());
        assertTrue(box(details, 1, false).isEnabled());
        // A ticked leg needs a ticked passenger, even when the other leg has one.
        leg(details, 0, true);
        passenger(details, 0, false, true);
        passenger(details, 1, false, true);
        details.findViewById(R.id.btnBookingHistoryDetaisCancel).performClick();
        assertEquals("Please select at least one trip and one passenger", alert());
        // Ticking the first passenger's return box satisfies leg 1; the second passenger's return
        // box is disabled, so this request cancels every remaining ticket.
        passenger(details, 0, true, true);
        details.findViewById(R.id.btnBookingHistoryDetaisCancel).performClick();
        assertEquals("Cancel Ticket Request Added Successfully ...", alert());
        BigDecimal afterAll = new BigDecimal(server.balance("AG001"));
        assertTrue(afterAll.compareTo(afterFirst) > 0);
        // The same request again is refused by the server and refunds nothing more.
        details.findViewById(R.id.btnBookingHistoryDetaisCancel).performClick();
        assertEquals("Ticket already cancelled", alert());
        // compareTo is used so a difference in scale alone does not fail the check.
        assertEquals(0, afterAll.compareTo(new BigDecimal(server.balance("AG001"))));

        details = openBooking(ref);
        View root = details.getWindow().getDecorView();
        assertEquals("Cancelled", text(root, R.id.tvBookingHistoryItemDetailsStatus));
        assertEquals(View.GONE, root.findViewById(R.id.btnBookingHistoryDetaisCancel).getVisibility());
        View print = root.findViewById(R.id.actionprint);
        // Passes whether the print action is absent from the view tree or present but hidden.
        assertTrue(print == null || !print.isShown());
    }

    @Test
    public void searchesWithoutMatchShowTheNoRecordsMessage() throws Exception {
        MainActivity main = login("AG001", "demo123");
        main.findViewById(R.id.btnMainBookingHistory).performClick();
        idle(10);
        type(main, R.id.etBookingHistoryReferenceNumber, "RW1");
        main.findViewById(R.id.btnBookingHistorySearch).performClick();
        assertEquals("No records to display.", alert());
        main.findViewById(R.id.btnMainCancelHistory).performClick();
        idle(10);
        type(main, R.id.etCancelHistoryTransactionReferenceNumber, "RW1");
        main.findViewById(R.id.btnCancelHistorySearch).performClick();
        assertEquals("No records to display.", alert());
        // Neither empty search opened a list screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchesAnsweredAfterARotationShowNothingOnTheOldScreen() throws Exception {
        MainActivity main = login("AG001", "demo123");
        main.findViewById(R.id.btnMainBookingHistory).performClick();
        idle(10);
        type(main, R.id.etBookingHistoryReferenceNumber, "RW1");
        main.findViewById(R.id.btnBookingHistorySearch).performClick();
        // Recreated right after the search click, so the answer arrives after the activity it was
        // started from has gone; main is then taken from the new instance.
        controller.recreate();
        main = (MainActivity) controller.get();
        main.findViewById(R.id.btnMainCancelHistory).performClick();
        idle(10);
        type(main, R.id.etCancelHistoryTransactionReferenceNumber, "RW1");
        main.findViewById(R.id.btnCancelHistorySearch).performClick();
        controller.recreate();
        // Fifty rounds of idling let both pending searches answer before the check.
        for (int i = 0; i < 50; i++) {
            idle(20);
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when the latest dialog is hidden or is not the app's alert, so a still-showing
        // progress dialog does not fail it.
        assertFalse(latest.isShowing() && latest.findViewById(R.id.tvAlertDialogMessage) != null);
    }

    // ---- helpers

    /** Books DEL-BOM one-way through the app and returns the reference the status screen shows. */
    private String bookOneWay(String... names) throws Exception {
        return reference(book("AG001", "demo123", "DEL", "BOM", false, "", names));
    }

    private static String reference(FlightPaymentStatus status) {
        // Strips the label and surrounding spaces, so "Reference No. X" becomes "X".
        return text(status.getWindow().getDecorView(), R.id.tvSuccessFullPaymentReferenceNumber).replace("Reference No.", "").trim();
    }

    private FlightBookingHistoryItemDetails openBooking(String ref) throws Exception {
        return openBooking(R.id.etBookingHistoryReferenceNumber, ref);
    }

    /** Logs in again, searches the booking history by one field and opens the only row found. */
    private FlightBookingHistoryItemDetails openBooking(int field, String value) throws Exception {
        MainActivity main = login("AG001", "demo123");
        main.findViewById(R.id.btnMainBookingHistory).performClick();
        idle(10);
        type(main, field, value);
        main.findViewById(R.id.btnBookingHistorySearch).performClick();
        FlightBookingHistoryList list = waitFor(FlightBookingHistoryList.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // The search must match exactly one booking, or the test fails here instead of opening the
        // wrong one.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(row(rows, 0), 0, 0);
        return waitFor(FlightBookingHistoryItemDetails.class);
    }

    /** Ticks the first leg's cancel box and the given passengers' boxes for it. */
    private void tick(FlightBookingHistoryItemDetails details, int... passengers) throws Exception {
        leg(details, 0, true);
        for (int p : passengers) {
            // Only onward-leg passenger boxes are ticked, matching the single leg ticked above.
            passenger(details, p, false, true);
        }
    }

    /** Sets the cancel box of a flight row. */
    private void leg(FlightBookingHistoryItemDetails details, int row, boolean checked) throws Exception {
        ListView flights = (ListView) details.findViewById(R.id.lvBookingHistoryItemDetailsFlightDetails);
        ((CheckBox) row(flights, row).findViewById(R.id.cbFlightItineraryDatasetChcek)).setChecked(checked);
        // Gives the app's checkbox listener a chance to run before the next box is set.
        idle(10);
    }

    /** Sets a passenger's cancel box of the onward or the return leg. */
    private void passenger(FlightBookingHistoryItemDetails details, int position, boolean returnLeg, boolean checked) throws Exception {
        box(details, position, returnLeg).setChecked(checked);
        idle(10);
    }

    private CheckBox box(FlightBookingHistoryItemDetails details, int position, boolean returnLeg) {
        ListView pax = (ListView) details.findViewById(R.id.lvBookingHistoryItemDetailsPassengerDetails);
        // Each passenger row holds one box per leg; returnLeg picks the round-way box.
        return (CheckBox) row(pax, position).findViewById(returnLeg ? R.id.cbSinglePassengerDatasetChcekRoundWay : R.id.cbSinglePassengerDatasetChcek);
    }

    /** The list row shown at a position (laid out), or one bound by the adapter if none is. */
    private static View row(ListView list, int position) {
        // getChildAt takes an index among laid-out children, so the position is shifted by the
        // first visible one; with first visible 0 and two children, position 3 gives null.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        // In that case the adapter builds a fresh row bound to the position, with no view to
        // reuse.
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** Waits for the app's alert and returns its message, closing it. */
    private String alert() throws Exception {
        Dialog dialog = waitForDialog(R.id.tvAlertDialogMessage);
        // The message is read before Ok is tapped.
        String message = text(dialog.getWindow().getDecorView(), R.id.tvAlertDialogMessage);
        dialog.findViewById(R.id.btnAlertDialogOk).performClick();
        return message;
    }
}
