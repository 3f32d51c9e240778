/*
 * Robolectric tests that drive the booking steps inherited from BookingFlow against the stub
 * server, then check what the app shows and what the server's agent balance did. Balances are read
 * as decimal strings before and after payment, and the drop is compared with the net amount the
 * payment screen showed. Most checks also read static lists in AppControllerLIB and
 * AdditionalServiceSelection that the flow has filled. Each test starts from a login, so no test
 * relies on another's state, though one books twice to see that the second booking starts clean.
 */
package com.zalmenex.richaworldtravels;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.AdditionalServiceSelection;
import com.zalmenex.richaworldtravels.Activity.AirPassengerDetails;
import com.zalmenex.richaworldtravels.Activity.FlightPayment;
import com.zalmenex.richaworldtravels.Activity.FlightPaymentStatus;
import com.zalmenex.richaworldtravels.Activity.MainActivity;
import com.zalmenex.richaworldtravels.Activity.SetPassengerDetails;
import com.zalmenex.richaworldtravels.Activity.VerifiedFlightDetails;
import com.zalmenex.richaworldtravels.Fragment.AdditionalServices.SeatMapSelection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review and verify a flight, passengers, additional services, payment and booking. */
public class BookingTest extends BookingFlow {

    @Test
    public void oneWayBookingForAnAdultAndAChildShowsTheReferenceAndChargesTheAgent() throws Exception {
        // BigDecimal built from the server's string keeps the later subtraction exact, where float
        // arithmetic could leave a rounding residue.
        BigDecimal before = new BigDecimal(server.balance("AG001"));
        // The third word gives passengers() a birth date to pick, in d/M/yyyy with the year six
        // years back, e.g. "15/6/2018" when the current year is 2024.
        String child = "Kabir Rao 15/6/" + (Calendar.getInstance().get(Calendar.YEAR) - 6);
        // One adult and one child, one way, ten days ahead; "meal" picks the first meal option for
        // the first passenger on the first leg.
        FlightPayment payment = services(passengers(pickFare(search(openSearch("AG001", "demo123"), "DEL", "BOM", false, 1, 1, 10)),
                "Asha Rao", child), "meal");
        // Read before paying, while the payment screen is current; stripping the prefix turns "Rs
        // 5230.00" into "5230.00" for BigDecimal.
        String net = text(payment.getWindow().getDecorView(), R.id.tvMakePaymentNetAmount).replace("Rs", "").trim();
        pay(payment);
        FlightPaymentStatus status = waitFor(FlightPaymentStatus.class);

        View root = status.getWindow().getDecorView();
        // Two spaces follow "Reference No.", then "RW" and one or more digits.
        assertTrue(text(root, R.id.tvSuccessFullPaymentReferenceNumber).matches("Reference No\\.  RW\\d+"));
        assertEquals("Booking Succeed", text(root, R.id.tvPaymentSuccessFullStatus));
        assertEquals("First Name :  Asha", text(root, R.id.tvPaymentSuccessFullFirstName));
        // The agent pays the verified fare of both passengers (the child's is priced too), less
        // the commission plus TDS, and the meal: the net amount the payment screen confirmed.
        assertTrue(Float.parseFloat(AppControllerLIB.verifiedFlightFareDetailsList.get(0).get(LIBConstants.ChildBaseFare)) > 0);
        String after = server.balance("AG001");
        // compareTo rather than equals, because BigDecimal.equals also compares scale, and
        // "5230.00" would not equal "5230.0".
        assertEquals(0, before.subtract(new BigDecimal(after)).compareTo(new BigDecimal(net)));
        // The status screen fetches the new balance, and the profile shows it.
        for (int i = 0; i < 200 && !after.equals(AppControllerLIB.AccountBalance); i++) {
            idle(20);
        }
        // A fresh MainActivity launched without an intent reads the balance from the app state,
        // not from the status screen.
        assertEquals("BALANCE : Rs " + after, text(openProfile(launch(MainActivity.class, null)), R.id.user_profile_short_bio));
    }

    @Test
    public void roundTripWithAMealAndASeatChargesFareAndExtras() throws Exception {
        BigDecimal before = new BigDecimal(server.balance("AG001"));
        // Round trip from BOM to DEL twelve days ahead; search() sets the return three days after
        // the departure.
        VerifiedFlightDetails verified = pickFare(search(openSearch("AG001", "demo123"), "BOM", "DEL", true, 1, 0, 12));
        // The screen opens once, when both legs are verified, with the total of both fares.
        idle(100);
        // After idling, nothing further has been started from the verified screen, and the fare
        // list holds exactly one entry per leg.
        assertNull(shadowOf(verified).getNextStartedActivity());
        assertEquals(2, AppControllerLIB.verifiedFlightFareDetailsList.size());
        float fares = 0;
        // Sums the legs' TotalAmount as floats, e.g. 4500.5 + 5200 gives "Rs 9700.50" after
        // two-decimal formatting.
        for (HashMap<String, String> fare : AppControllerLIB.verifiedFlightFareDetailsList) {
            fares += Float.parseFloat(fare.get(LIBConstants.TotalAmount));
        }
        assertEquals(String.format("Rs %.2f", fares), text(verified.getWindow().getDecorView(), R.id.tvDisplayVerifiedDetailsGrandTotal));

        // "meal seat" contains both "meal" and "seat" but not "baggage", so services() picks a
        // meal and a free seat, then presses Done.
        FlightPayment payment = services(passengers(verified, "Meera Nair"), "meal seat");
        View root = payment.getWindow().getDecorView();
        String net = text(root, R.id.tvMakePaymentNetAmount).replace("Rs", "").trim();
        pay(payment);
        waitFor(FlightPaymentStatus.class);

        // Both legs offer their own services; the meal (250) and a premium seat of the first row
        // (400) are added to the net fares, and that total is what the agent pays.
        assertEquals("BOM", AdditionalServiceSelection.mealStation.get(0).get(LIBConstants.FromAirportCode));
        assertEquals("DEL", AdditionalServiceSelection.mealStation.get(1).get(LIBConstants.FromAirportCode));
        assertEquals("Rs 650.00", text(root, R.id.tvMakePaymentAdditionalServiceTotal));
        // The balance drop equals the net amount read from the payment screen before paying.
        assertEquals(0, before.subtract(new BigDecimal(server.balance("AG001"))).compareTo(new BigDecimal(net)));
    }

    @Test
    public void servicesScreenWithTheSeatMapOpenSurvivesARotation() throws Exception {
        AirPassengerDetails details = passengers(pickFare(search(openSearch("AG001", "demo123"), "DEL", "BOM", false, 1, 0, 10)), "Asha Rao");
        // Stops after pressing Book so the services screen stays open for the rotation below.
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        waitFor(AdditionalServiceSelection.class).findViewById(R.id.llAdditionalServicesSelectionSeatSelection).performClick();
        idle(10);

        // A rotation re-creates the screen, and the seat tab with it, from saved state.
        controller.recreate();
        idle(10);
        // controller.get() is the re-created instance, and the old view references no longer
        // apply, so the seat tab is tapped again there.
        controller.get().findViewById(R.id.llAdditionalServicesSelectionSeatSelection).performClick();
        idle(10);
        // The first child fragment of the seat map is the tab of the first leg.
        Fragment tab = SeatMapSelection.getInstance().getChildFragmentManager().getFragments().get(0);
        ListView seats = (ListView) tab.getView().findViewById(R.id.lvSeatMapLayoutListSeat);
        // A non-empty seat adapter shows the seat map data survived the re-creation.
        assertTrue(seats.getAdapter().getCount() > 0);
    }

    @Test
    public void extrasOfAnEarlierBookingAreNotCarriedIntoTheNext() throws Exception {
        // A complete first booking with baggage; its status screen is not used.
        book("AG001", "demo123", "DEL", "BOM", false, "baggage", "Asha Rao");
        // The second search takes the reverse route on a different day and asks only for a meal.
        FlightPayment payment = services(passengers(pickFare(search(openSearch("AG001", "demo123"), "BOM", "DEL", false, 1, 0, 11)),
                "Asha Rao"), "meal");

        // The services screen offers the new flight's leg, and only its meal (250) is payable.
        assertEquals(1, AdditionalServiceSelection.mealStation.size());
        assertEquals("BOM", AdditionalServiceSelection.mealStation.get(0).get(LIBConstants.FromAirportCode));
        assertEquals("Rs 250.00", text(payment.getWindow().getDecorView(), R.id.tvMakePaymentAdditionalServiceTotal));
    }

    @Test
    public void passengerWithoutFirstNameIsRefusedAndBlocksTheBooking() throws Exception {
        VerifiedFlightDetails verified = pickFare(search(openSearch("AG001", "demo123"), "DEL", "BOM", false, 1, 0, 10));
        verified.findViewById(R.id.btnVerifiedFlightDetailsBook).performClick();
        AirPassengerDetails details = waitFor(AirPassengerDetails.class);
        SetPassengerDetails form = openPassenger(details, 0);
        // An empty first name with a valid last name; fillPassenger still presses Add.
        fillPassenger(form, "", "Rao");

        assertEquals("Invalid First Name", ShadowToast.getTextOfLatestToast());
        // The form stays open and the passenger entry keeps its IsPaxSet flag as the string
        // "false".
        assertFalse(form.isFinishing());
        assertEquals("false", AppControllerLIB.flightPassengerDetailsList.get(0).get(LIBConstants.IsPaxSet));
        // Points the shared helpers back at the passenger list, as passengers() does after each
        // form.
        current = details;
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        // The alert names the first adult whose details are still missing.
        Dialog alert = waitForDialog(R.id.tvAlertDialogMessage);
        assertEquals("Enter Adult 1 Details", text(alert.getWindow().getDecorView(), R.id.tvAlertDialogMessage));
    }

    @Test
    public void cancelledDatePickerKeepsTheBirthDateAndASubdomainEmailIsAccepted() throws Exception {
        // The same d/M/yyyy text passengers() will enter for the child, so the field can be
        // compared afterwards.
        String birth = "15/6/" + (Calendar.getInstance().get(Calendar.YEAR) - 6);
        AirPassengerDetails details = passengers(pickFare(search(openSearch("AG001", "demo123"), "DEL", "BOM", false, 1, 1, 10)),
                "Asha Rao", "Kabir Rao " + birth);
        // Index 1 is the child, the second name passed above.
        SetPassengerDetails form = openPassenger(details, 1);
        form.findViewById(R.id.etAddSinglePassengerBirthDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(birth, text(form.getWindow().getDecorView(), R.id.etAddSinglePassengerBirthDate));

        current = details;
        // Overwrites the email passengers() typed with one whose domain has several dot-separated
        // labels.
        type(details, R.id.etFlightPassengerDetailsEmail, "asha.rao@mail.yahoo.co.in");
        details.findViewById(R.id.btnFlightPassengerDetailsBook).performClick();
        // Reaching the services screen shows the Book press passed the email check.
        waitFor(AdditionalServiceSelection.class);
    }

    @Test
    public void lowBalanceBookingShowsTheServersMessageAndChargesNothing() throws Exception {
        BigDecimal before = new BigDecimal(server.balance("POOR01"));
        FlightPayment payment = services(passengers(pickFare(search(openSearch("POOR01", "poor123"), "DEL", "BOM", false, 1, 0, 10)),
                "Sunil Das"), "");
        pay(payment);

        Dialog alert = waitForDialog(R.id.tvAlertDialogMessage);
        assertEquals("Insufficient balance", text(alert.getWindow().getDecorView(), R.id.tvAlertDialogMessage));
        // The agent's balance is unchanged after the refused payment.
        assertEquals(0, before.compareTo(new BigDecimal(server.balance("POOR01"))));
        alert.findViewById(R.id.btnAlertDialogOk).performClick();
        // Dismissing the alert returns to the home screen.
        waitFor(MainActivity.class);
    }

    @Test
    public void verifiedFlightShowsItsFareRulesAndBaggage() throws Exception {
        VerifiedFlightDetails verified = pickFare(search(openSearch("AG001", "demo123"), "DEL", "BOM", false, 1, 0, 10));
        // One row per leg; a one-way flight has just the first.
        RecyclerView legs = (RecyclerView) verified.findViewById(R.id.recycler_view);
        legs.getChildAt(0).findViewById(R.id.tvFlightDetailsDialogFareDatasetRules).performClick();

        Dialog rules = waitForDialog(R.id.tvAlertDialogMessage);
        String text = text(rules.getWindow().getDecorView(), R.id.tvAlertDialogMessage);
        // The rules text starts with the route and the airline code and flight number of the first
        // verified leg.
        assertTrue(text, text.startsWith("DEL to BOM: " + AppControllerLIB.verifiedFlightDetailsList.get(0).get(LIBConstants.AirlineCode)
                + " " + AppControllerLIB.verifiedFlightDetailsList.get(0).get(LIBConstants.FlightNo)));
        assertTrue(text, text.contains("Date change charge"));
        rules.findViewById(R.id.btnAlertDialogOk).performClick();

        verified.findViewById(R.id.baggagedetails).performClick();
        Dialog baggage = waitForDialog(R.id.onwardsbaggage);
        // The onward baggage text is the Baggage value of the first verified fare.
        assertEquals(AppControllerLIB.verifiedFlightFareDetailsList.get(0).get(LIBConstants.Baggage), text(baggage.getWindow().getDecorView(), R.id.onwardsbaggage));
        // A one-way booking hides the return baggage view.
        assertEquals(View.GONE, baggage.findViewById(R.id.returnbaggage).getVisibility());
    }
}
