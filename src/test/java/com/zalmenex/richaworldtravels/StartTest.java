/*
 * Two Robolectric tests start Splashscreen through AppTestBase helpers: a normal start, which
 * waits for Login and then checks the saved subscriber flag and the database's last-update date,
 * and a start with the package's versionName lowered, which expects an update dialog.
 */
package com.zalmenex.richaworldtravels;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Activity.Login;
import com.zalmenex.richaworldtravels.Activity.Splashscreen;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen copies the database, checks the version, registers and opens Login. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunCopiesDatabaseRegistersAndOpensLogin() throws Exception {
        Splashscreen splash = launch(Splashscreen.class, null);
        assertEquals("Version : 1.0.7", text(splash.getWindow().getDecorView(), R.id.tvSplashScreenVersionNumber));

        // The preference and database checks run only after Login is open.
        waitFor(Login.class);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(LIBConstants.PROPERTY_IS_ADD_SUBSCRIBER_CALL, false));
        assertEquals("01/01/2000 00:00:00", new DbHandler(RuntimeEnvironment.getApplication()).getLastUpdateDate());
    }

    @Test
    public void olderVersionShowsTheUpdateDialog() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Changed before launch so that the splash screen sees 0.9 when it starts; the dialog
        // assertion relies on 0.9 counting as out of date.
        info.versionName = "0.9";
        Splashscreen splash = launch(Splashscreen.class, null);

        Dialog dialog = waitForDialog(R.id.tvAlertDialogMessage);
        assertEquals("New Update Available", text(dialog.getWindow().getDecorView(), R.id.tvAlertDialogTitle));
        // The splash screen stays open while the update dialog is shown.
        assertFalse(splash.isFinishing());
    }
}
