/*
 * Tests the agent profile against the stub server: giving a limit to a downline agent, reverting
 * part or all of it, refused gives, balance requests by cash and cheque, their validation, and
 * results that arrive after a rotation or when the server is down. Each money test reads balances
 * from the server before and after and compares the difference. The helpers chain the screens in
 * order: profile, a downline or withdrawal list filtered by the toolbar search, the matching row,
 * then the limit form filled in through its spinners, calendar dialog and text fields. Some
 * helpers reset the inherited current screen to main, because the previous flow leaves it on a
 * form.
 */
package com.zalmenex.richaworldtravels;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lordelia.AppControllerLIB;
import com.zalmenex.richaworldtravels.Activity.MainActivity;
import com.zalmenex.richaworldtravels.Activity.RDS.BalanceRequest;
import com.zalmenex.richaworldtravels.Activity.RDS.GiveLimitToDownLineAgent;
import com.zalmenex.richaworldtravels.Activity.RDS.RevertLimit;
import com.zalmenex.richaworldtravels.Activity.RDS.ViewDownline;
import com.zalmenex.richaworldtravels.Activity.RDS.Withdrawal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import travelserver.SoapServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The profile, limits given to and taken back from downline agents, balance requests. */
public class ProfileTest extends AppTestBase {

    @Test
    public void giveLimitMovesTheAmountToTheDownlineAgent() throws Exception {
        // Balances come back as strings from the server and are parsed only where arithmetic is
        // needed.
        String agentBefore = server.balance("AG001"), downBefore = server.balance("SUB002");
        MainActivity main = login("AG001", "demo123");
        View profile = openProfile(main);
        assertEquals("Rahul Mehta", text(profile, R.id.user_profile_name));
        // The bio line must end with the balance exactly as the server formats it.
        assertTrue(text(profile, R.id.user_profile_short_bio).endsWith(" " + agentBefore));

        Dialog result = give(main, profile, "SUB002", "1250.50");
        // The actual message is passed as the failure text, so a refused give shows why.
        assertTrue(message(result), message(result).startsWith("Limit Given successfully. \nYour Request id is : "));
        // Compared as doubles with a 0.001 tolerance, so rounding in parsing does not fail the
        // check.
        assertEquals(money(agentBefore) - 1250.50, money(server.balance("AG001")), 0.001);
        assertEquals(money(downBefore) + 1250.50, money(server.balance("SUB002")), 0.001);
        result.findViewById(R.id.btnAlertDialogOk).performClick();
        // current was left on the limit form by give, so Ok closes that form.
        assertTrue(current.isFinishing());
    }

    @Test
    public void revertTakesBackAtMostWhatIsLeftOfTheLimit() throws Exception {
        MainActivity main = login("AG001", "demo123");
        View profile = openProfile(main);
        String agentBefore = server.balance("AG001"), downBefore = server.balance("SUB003");
        // Gives 777.35, then closes the success alert so the Withdrawal list can be opened from
        // the profile.
        give(main, profile, "SUB003", "777.35").findViewById(R.id.btnAlertDialogOk).performClick();

        RevertLimit form = openRevert(main, profile, "777.35", "0.00");
        // The form is pre-filled with what can still be reverted, here the whole 777.35.
        assertEquals("777.35", text(form.getWindow().getDecorView(), R.id.etBalanceTransactionAmount));
        // 800 exceeds the 777.35 left, so the form refuses it and names the maximum.
        fillCash(form, "800", "too much");
        assertEquals("Please Enter Valid Revert Amount\nMaximum Pending Revert Amount is 777.35", alert());
        fillCash(form, "300", "part");
        Dialog result = waitForDialog(R.id.tvAlertDialogMessage);
        assertTrue(message(result), message(result).startsWith("Limit Revert Successfully. \nYour Request id is : "));
        // After giving 777.35 and reverting 300, the agent is down 777.35 - 300 = 477.35, and the
        // downline is up by the same amount.
        assertEquals(money(agentBefore) - 477.35, money(server.balance("AG001")), 0.001);
        assertEquals(money(downBefore) + 477.35, money(server.balance("SUB003")), 0.001);
        result.findViewById(R.id.btnAlertDialogOk).performClick();

        // The rest, as the form offers it, brings both balances back to where they were.
        form = openRevert(main, profile, "777.35", "300.00");
        String rest = text(form.getWindow().getDecorView(), R.id.etBalanceTransactionAmount);
        assertEquals("477.35", rest);
        fillCash(form, rest, "rest");
        String shown = alert();
        assertTrue(shown, shown.startsWith("Limit Revert Successfully."));
        // Compared as strings, so the server must format the restored balances exactly as before.
        assertEquals(agentBefore, server.balance("AG001"));
        assertEquals(downBefore, server.balance("SUB003"));
    }

    @Test
    public void giveAboveTheBalanceIsRefusedWithTheServersMessage() throws Exception {
        MainActivity main = login("AG001", "demo123");
        String agentBefore = server.balance("AG001"), downBefore = server.balance("SUB001");
        // One more than the balance, formatted by String.valueOf, so a balance of 5000 sends
        // "5001.0".
        Dialog result = give(main, openProfile(main), "SUB001", String.valueOf(money(agentBefore) + 1));
        assertEquals("Insufficient balance", message(result));
        // Neither balance moves when the give is refused.
        assertEquals(agentBefore, server.balance("AG001"));
        assertEquals(downBefore, server.balance("SUB001"));
    }

    @Test
    public void agentWithoutDownlinesIsToldSoOnBothLists() throws Exception {
        MainActivity main = login("POOR01", "poor123");
        View profile = openProfile(main);
        profile.findViewById(R.id.viewdownline).performClick();
        assertEquals("No Downline Agent Available", alert());
        profile.findViewById(R.id.withdrawal).performClick();
        // The leading space is part of the message the app shows.
        assertEquals(" No Any Limit Given To Downline", alert());
        // Neither empty list opened a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void balanceRequestByChequeIsRecordedWithItsVoucherNumber() throws Exception {
        MainActivity main = login("AG001", "demo123");
        openProfile(main).findViewById(R.id.balancerequest).performClick();
        BalanceRequest form = waitFor(BalanceRequest.class);
        choose(form, R.id.spBalanceLimitRevertPaymentMode, "Cash");
        // Cash hides the bank fields and Cheque shows them.
        assertEquals(View.GONE, form.findViewById(R.id.llBalanceLimitRevertBankName).getVisibility());
        choose(form, R.id.spBalanceLimitRevertPaymentMode, "Cheque");
        assertEquals(View.VISIBLE, form.findViewById(R.id.llBalanceLimitRevertBankName).getVisibility());
        type(form, R.id.etBalanceLimitRevertNumber, "004512");
        // Picks a date three days on and keeps it in the format the server records.
        String date = pickDate(form, 3);
        type(form, R.id.etBalanceLimitRevertBankName, "Canara Bank");
        type(form, R.id.etBalanceLimitRevertBranch, "Jayanagar");
        choose(form, R.id.spBalanceLimitRevertState, "Karnataka");
        choose(form, R.id.spBalanceLimitRevertCity, "Mysuru");
        choose(form, R.id.spBalanceLimitRevertAccountBank, "State Bank of India");
        type(form, R.id.etBalanceTransactionAmount, "25000");
        type(form, R.id.etBalanceLimitRevertRemark, "cheque deposited");
        form.findViewById(R.id.btnBalanceLimitRevertDone).performClick();

        String shown = message(waitForDialog(R.id.tvAlertDialogMessage));
        String prefix = "Your Request for Credit is successfully sent. \nYour Voucher No. is: : ";
        assertTrue(shown, shown.startsWith(prefix));
        // The voucher number is whatever follows the prefix, and it keys the stored request on the
        // server.
        Map<String, String> recorded = server.topUpRequest(shown.substring(prefix.length()));
        assertNotNull(recorded);
        // All recorded fields are joined with '|' so one assertion shows every mismatch at once;
        // the amount typed as 25000 must be stored as 25000.00.
        assertEquals("Q|004512|" + date + "|Canara Bank|Jayanagar|Karnataka|Mysuru|SBIN01|25000.00|AG001",
                recorded.get("PaymentMode") + "|" + recorded.get("TransactionNumber") + "|" + recorded.get("TransactionDate") + "|"
                        + recorded.get("BankName") + "|" + recorded.get("BankBranch") + "|" + recorded.get("State") + "|"
                        + recorded.get("City") + "|" + recorded.get("BankCode") + "|" + recorded.get("TopupAmount") + "|"
                        + recorded.get("AgentCode"));
    }

    @Test
    public void emptyAmountShowsItsValidationMessage() throws Exception {
        MainActivity main = login("AG001", "demo123");
        openProfile(main).findViewById(R.id.balancerequest).performClick();
        BalanceRequest form = waitFor(BalanceRequest.class);
        // On an empty form the payment mode is checked first.
        form.findViewById(R.id.btnBalanceLimitRevertDone).performClick();
        assertEquals("Please Select Payment Mode", alert());
        choose(form, R.id.spBalanceLimitRevertPaymentMode, "Cash");
        // Date and remark are filled in, so the missing amount is the check that fails.
        pickDate(form, 1);
        type(form, R.id.etBalanceLimitRevertRemark, "cash");
        form.findViewById(R.id.btnBalanceLimitRevertDone).performClick();
        assertEquals("Please Enter Transaction Amount", alert());
        // A failed validation leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void resultsThatArriveAfterARotationOpenNothingOnTheOldScreen() throws Exception {
        MainActivity main = login("AG001", "demo123");
        openProfile(main).findViewById(R.id.viewdownline).performClick();
        // Recreated before the downline list arrives; the old main must then start nothing.
        controller.recreate();
        finishTasks();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Later screens are opened from the new instance, so current is moved to it.
        current = controller.get();
        openProfile((MainActivity) current).findViewById(R.id.balancerequest).performClick();
        fillCash(waitFor(BalanceRequest.class), "100", "cash");
        // Recreated while the cash request is in flight; no alert may show its answer afterwards.
        controller.recreate();
        finishTasks();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest.isShowing() && latest.findViewById(R.id.tvAlertDialogMessage) != null);
    }

    @Test
    public void rdsCallsThatFailShowServerError() throws Exception {
        MainActivity main = login("AG001", "demo123");
        View profile = openProfile(main);
        profile.findViewById(R.id.balancerequest).performClick();
        BalanceRequest form = waitFor(BalanceRequest.class);
        // The port is kept so the server can be started again at the address the app was given at
        // login.
        int port = server.port();
        server.stop();
        try {
            fillCash(form, "100", "cash");
            finishTasks();
            // With the server down, the balance request answers with a toast, not an alert.
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());

            // The first View downline of the app's run, when no list has been read yet.
            ShadowToast.reset();
            // Clearing the list puts the app into that first-run state.
            AppControllerLIB.downLineAgentList = null;
            profile.findViewById(R.id.viewdownline).performClick();
            finishTasks();
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, so later tests get a running server again.
            server = SoapServer.start(port, new File("stubs/server/data"));
        }
    }

    /** Idles until the request started has answered and its progress dialog is gone. */
    private void finishTasks() throws Exception {
        // Waits up to 100 rounds while the latest dialog is still showing; with no dialog the loop
        // is skipped and only the final idle runs.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            idle(20);
        }
        idle(50);
    }

    /** From the profile: View downline, the agent's row found by search, then a cash limit. */
    private Dialog give(MainActivity main, View profile, String agentCode, String amount) throws Exception {
        current = main;
        profile.findViewById(R.id.viewdownline).performClick();
        ViewDownline list = waitFor(ViewDownline.class);
        ListView lv = (ListView) list.findViewById(R.id.lvBookingHistoryList);
        // The agent has three downlines before the search filters them to one.
        assertEquals(3, lv.getAdapter().getCount());
        search(list, agentCode);
        assertEquals(1, lv.getAdapter().getCount());
        View row = row(list, agentCode, "");
        // The balance shown in the row must equal the server's string for that agent.
        assertEquals(server.balance(agentCode), text(row, R.id.tvViewDownLineDatasetCurrentBalance));
        row.findViewById(R.id.tvViewDownlinesDatasetGiveLimit).performClick();
        GiveLimitToDownLineAgent form = waitFor(GiveLimitToDownLineAgent.class);
        // The remark is fixed; only the amount varies between callers.
        fillCash(form, amount, "float");
        return waitForDialog(R.id.tvAlertDialogMessage);
    }

    /** From the profile: Withdrawal, the row of that limit found by search, then its Revert Limit form. */
    private RevertLimit openRevert(MainActivity main, View profile, String given, String reverted) throws Exception {
        current = main;
        profile.findViewById(R.id.withdrawal).performClick();
        Withdrawal limits = waitFor(Withdrawal.class);
        search(limits, "SUB003");
        // The row must match both the agent code and the given amount, in case one agent has
        // several limits.
        View row = row(limits, "SUB003", "Given Amount : " + given);
        // The revert total for that limit is shown in the row's email view.
        assertEquals("Revert Amount : " + reverted, text(row, R.id.tvViewDownLineDatasetEmail));
        row.findViewById(R.id.tvViewDownlinesDatasetGiveLimit).performClick();
        return waitFor(RevertLimit.class);
    }

    /** Cash, a date a few days on, the amount and remark, then Done. */
    private void fillCash(Activity form, String amount, String remark) throws Exception {
        choose(form, R.id.spBalanceLimitRevertPaymentMode, "Cash");
        pickDate(form, 2);
        type(form, R.id.etBalanceTransactionAmount, amount);
        type(form, R.id.etBalanceLimitRevertRemark, remark);
        form.findViewById(R.id.btnBalanceLimitRevertDone).performClick();
    }

    /** Types the query into the toolbar's search field. */
    private void search(Activity screen, String query) throws Exception {
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        idle(10);
    }

    /** The list row showing that agent code and a line containing the given text. */
    private View row(Activity screen, String agentCode, String line) throws Exception {
        ListView lv = (ListView) screen.findViewById(R.id.lvBookingHistoryList);
        // Only laid-out children are searched, so the filtered row must already be on screen.
        idle(10);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (text(row, R.id.tvViewDownLineDatasetAgentCode).equals(agentCode)
                    && text(row, R.id.tvViewDownLineDatasetMobileNumber).contains(line)) return row;
        }
        // fail throws, so the return below is never reached; the language still requires it.
        fail("no row for " + agentCode + " " + line);
        return null;
    }

    private void choose(Activity screen, int spinnerId, String item) throws Exception {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        // Items are compared by toString, and the first exact match is selected.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle(10);
                return;
            }
        // Reached only when no item matched the text.
        fail("no " + item + " in the spinner");
    }

    /** Taps the date field, picks today + days in the calendar it opens and returns it as the server gets it. */
    private String pickDate(Activity screen, int days) throws Exception {
        screen.findViewById(R.id.tvBalanceLimitRevertDate).performClick();
        CalendarView calendar = (CalendarView) waitForDialog(R.id.calendar_view).findViewById(R.id.calendar_view);
        Calendar day = Calendar.getInstance();
        // Moving a few days ahead keeps the date in the future whatever day the test runs.
        day.add(Calendar.DAY_OF_MONTH, days);
        // A tap on a day reaches the listener the app set through the CalendarView's delegate.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object d = delegate.get(calendar);
        Field listener = d.getClass().getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(d)).onSelectedDayChange(calendar,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        idle(10);
        // The screen shows the date as dd/MM/yyyy, while the value returned is dd MMM yyyy, the
        // form the server records.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(day.getTime()),
                text(screen.getWindow().getDecorView(), R.id.tvBalanceLimitRevertDate));
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(day.getTime());
    }

    /** The message of the alert shown, after tapping its Ok. */
    private String alert() throws Exception {
        Dialog dialog = waitForDialog(R.id.tvAlertDialogMessage);
        String message = message(dialog);
        dialog.findViewById(R.id.btnAlertDialogOk).performClick();
        return message;
    }

    private static String message(Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), R.id.tvAlertDialogMessage);
    }

    private static double money(String s) {
        // Throws NumberFormatException if the server's balance text is not a number.
        return Double.parseDouble(s);
    }
}
