/*
 * Exercises login against the stub server and what follows from it: the masters written to SQLite,
 * the saved user name, the home banner pager and the fragments the home buttons show. Two more
 * tests stay on the login screen, one for a password the server refuses and one for an empty ID
 * field, which is flagged before any request is sent.
 */
package com.zalmenex.richaworldtravels;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.Login;
import com.zalmenex.richaworldtravels.Activity.MainActivity;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Fragment.BookingHistory;
import com.zalmenex.richaworldtravels.Fragment.Profile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Log in, sync the masters into SQLite, open the home screen with its banners. */
public class LoginTest extends AppTestBase {

    @Test
    public void loginSyncsMastersAndOpensHomeWithTheServersBanners() throws Exception {
        MainActivity main = login("AG001", "demo123");

        // Opens the database on the application context, so it reads what login stored.
        DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
        assertEquals("Delhi", db.getAirPortName("DEL"));
        // More than ten airports shows a whole list was synced, not just the one row checked
        // above.
        assertTrue(db.getAirportList().size() > 10);
        assertEquals("AG001", RuntimeEnvironment.getApplication()
                .getSharedPreferences(LIBConstants.PREFERENCE, Context.MODE_PRIVATE).getString(LIBConstants.USER_NAME, ""));

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPage);
        // The pager gets its adapter only once the banners have arrived, so this waits up to 200
        // idle rounds for it.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            idle(50);
        }
        assertEquals(3, pager.getAdapter().getCount());
        // Banner URLs are built on the loopback address and the port the stub server runs on.
        assertEquals("http://127.0.0.1:" + server.port() + "/banners/banner1.png", AppControllerLIB.BANNER_URL.get(0));

        main.findViewById(R.id.btnMainBookingHistory).performClick();
        idle(10);
        assertTrue(currentFragment(main) instanceof BookingHistory);
        main.findViewById(R.id.btnMainProfile).performClick();
        idle(10);
        assertTrue(currentFragment(main) instanceof Profile);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Login login = toLogin();
        type(login, R.id.loginid, "AG001");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.loginbutton).performClick();

        Dialog alert = waitForDialog(R.id.tvAlertDialogMessage);
        assertEquals("Incorrect password", text(alert.getWindow().getDecorView(), R.id.tvAlertDialogMessage));
        // The login screen is still the current one, so no new screen was opened.
        assertSame(login, current);
    }

    @Test
    public void emptyIdShowsTheFieldError() throws Exception {
        Login login = toLogin();
        type(login, R.id.password, "demo123");
        login.findViewById(R.id.loginbutton).performClick();
        // Gives the click handler time to run its field checks.
        idle(100);

        assertEquals("Enter ID", ((EditText) login.findViewById(R.id.loginid)).getError().toString());
        // Only the empty field is flagged; the filled password gets no error.
        assertNull(((EditText) login.findViewById(R.id.password)).getError());
    }

    private static Fragment currentFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer);
    }
}
