package com.zalmenex.richaworldtravels;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import com.zalmenex.richaworldtravels.Activity.Login;
import com.zalmenex.richaworldtravels.Activity.MainActivity;
import com.zalmenex.richaworldtravels.Activity.Splashscreen;

import travelserver.SoapServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server once per JVM on a free loopback port, points the app at it, and
 * drives the app from its launcher activity the way a person would: activities the app starts
 * are built and shown in turn, and AsyncTasks finish while the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static SoapServer server;
    protected Activity current;
    /** Drives the lifecycle of the activity shown (current). */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = SoapServer.start(0, new File("stubs/server/data"));
            System.setProperty("webservice.domain", "http://127.0.0.1:" + server.port());
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.GET_ACCOUNTS);
    }

    /** Starts the app from its launcher activity and returns the Login screen it opens. */
    protected Login toLogin() throws Exception {
        launch(Splashscreen.class, null);
        return waitFor(Login.class);
    }

    /** Logs in from the Login screen and returns MainActivity once the masters are synced. */
    protected MainActivity login(String id, String password) throws Exception {
        Login login = toLogin();
        type(login, R.id.loginid, id);
        type(login, R.id.password, password);
        login.findViewById(R.id.loginbutton).performClick();
        return waitFor(MainActivity.class);
    }

    /** Opens the Profile tab of the home screen and returns its view. */
    protected View openProfile(MainActivity main) throws Exception {
        main.findViewById(R.id.btnMainProfile).performClick();
        idle(10);
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContainer).getView();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(cls, intent).setup();
        controller = started;
        current = started.get();
        return started.get();
    }

    /** Idles the main looper until the activity shown is of the given class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitFor(Class<T> cls) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (cls.isInstance(current)) {
                return (T) current;
            }
            idle(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            }
        }
        fail("never reached " + cls.getSimpleName() + ", still on " + current.getClass().getSimpleName());
        return null;
    }

    /** Idles until a dialog holding a view with the given id is showing and returns it. */
    protected Dialog waitForDialog(int id) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        fail("no dialog shown");
        return null;
    }

    protected void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
