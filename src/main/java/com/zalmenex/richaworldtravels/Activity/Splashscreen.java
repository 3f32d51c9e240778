/*
 * Drives the launch screen. The first run copies the bundled database and stores the device's
 * ANDROID_ID as the register id. When online, the screen asks a version-check task for a status,
 * which comes back through onTaskComplete. Status "0" goes through the Play services check and,
 * where needed, a storage permission request, then either registers the device as a subscriber or
 * opens Login. Other statuses show an update dialog or a server-error alert. A stored preference
 * flag, isAddSubscriberCall, is set once the shared handler receives message 3, and it makes later
 * launches skip the copy and the registration.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lordelia.AddSubscriber.AddSubscriberTask;
import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.lordelia.TaskCompleted;
import com.lordelia.VerifyVersion.VerifyVersion;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Splashscreen extends AppCompatActivity implements TaskCompleted {
    TextView tvVersion;
    String versionName;
    int versionCode;
    String applicationCurrentVersion = "";
    SharedPreferences appPreferences;
    /**
     * Read from preferences in onCreate, false until the handler stores true on message 3. It
     * decides whether the database is copied and whether registration or Login follows.
     */
    Boolean isAddSubscriberCall = false;
    DbHandler db;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // permitAll turns off every StrictMode thread-policy check for this thread, including for
        // the file copies below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        appPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        isAddSubscriberCall = appPreferences.getBoolean(LIBConstants.PROPERTY_IS_ADD_SUBSCRIBER_CALL, false);

        // Delete if Db file already exist
        db = new DbHandler(this);
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int version = pInfo.versionCode;
            // Only for one exact versionCode, an existing database file is deleted and recopied
            // with copyDataBase. If the file is absent here, the first-run copy below still runs
            // while the flag is false.
            if (version == 7) {
                String dbPath = "/data/data/com.zalmenex.richaworldtravels/databases/Richa.sqlite";
                File dbFile = new File(dbPath);
                if (dbFile.exists()) {
                    Log.e("found", "delete old");
                    dbFile.delete();
                    try {
                        db.copyDataBase(this);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // copy Database from Assets to Sqlite Database Folder
        if (!isAddSubscriberCall) {
            try {
                // REGISTER_ID is assigned only after copyDataBase returns, so an IOException from
                // the copy leaves it unset before registration uses it.
                db.copyDataBase(this);
                Log.e("APP", "First time");
                // register Id
                AppControllerLIB.REGISTER_ID = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closes the handler on both the success and the failure path of the copy.
            db.close();
        }

        setContentView(R.layout.activity_splashscreen);
        tvVersion = (TextView) findViewById(R.id.tvSplashScreenVersionNumber);

        try {
            versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            versionCode = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionCode;
            // Joins the name and code with a dot; for example, name "1.2" and code 7 give "1.2.7".
            // The same string is sent to VerifyVersion and AddSubscriberTask.
            AppController.VERSION_NAME_NUMBER = versionName + "." + versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvVersion.setText("Version : " + AppController.VERSION_NAME_NUMBER);

        // Online, the outcome comes back asynchronously through onTaskComplete, since this
        // activity is passed as the callback. Offline, the alert reports back through the handler
        // instead.
        if (Utils.isOnline(this)) {
            VerifyVersion vv = new VerifyVersion(this, versionName + "." + versionCode, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
            vv.execute();
        } else {
            Utils.showAlertWithHandler(this, MassageConstants.NETWORK_PROBLEM_HEAD,
                    "Ok", "",
                    MassageConstants.UNABLE_TO_CONNECT_INTERNET, false, handler);
        }
    }

    /**
     * Shared by the alerts and AddSubscriberTask, so each message number picks the next step: 0
     * does nothing, 1 shows the update dialog, 2 shows a server-error alert that reuses this
     * handler, 100 closes the screen, and 3 opens Login and records the flag.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
            } else if (msg.what == 1) {
                AlertDialogCustom builder = new AlertDialogCustom(Splashscreen.this, "New Update Available", "Newer version is available. Please update your app.");
                builder.show();
            } else if (msg.what == 2) {
                Utils.showAlertWithHandler(Splashscreen.this, MassageConstants.SERVER_ERROR_HEAD,
                        "Ok", "",
                        MassageConstants.SOMETHING_WENT_WRONG, false, handler);
            } else if (msg.what == 100) {
                finish();
            } else if (msg.what == 3) {
                startActivityLogin();
                // commit() writes the flag synchronously, so the next launch sees true and skips
                // the database copy and the registration.
                SharedPreferences.Editor editor = appPreferences.edit();
                editor.putBoolean(LIBConstants.PROPERTY_IS_ADD_SUBSCRIBER_CALL, true);
                editor.commit();
            }
        }
    };

    public void startActivityLogin() {
        Intent i = new Intent(this, Login.class);
        startActivity(i);
        finish();
        // Called after finish(), so the custom slide animations replace the default transition for
        // this switch.
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }

    @Override
    public void onTaskComplete(String status) {
        // Any status besides "0", "1" or "2" does nothing, which leaves the splash screen showing.
        if (status.equals("0")) {
            if (checkPlayServices()) {
                // runtime permissions exist only from API 23 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // The request returns in onRequestPermissionsResult, which repeats the
                    // register-or-login choice once access is granted.
                    Log.d("permission", "permission denied to SEND_SMS - requesting it");
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};
                    requestPermissions(permissions, PERMISSION_REQUEST_CODE);
                } else {
                    if (!isAddSubscriberCall) {
                        // The empty string and the other values are handed to the library task
                        // unchanged. Its outcome comes back as a message to the handler, where 3
                        // leads to Login.
                        AddSubscriberTask addSubscriberTask = new AddSubscriberTask(AppControllerLIB.REGISTER_ID,
                                "", Utils.getMACAddress(getApplicationContext()), AppController.VERSION_NAME_NUMBER, getLocalIpAddress(),
                                handler, Splashscreen.this, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                        addSubscriberTask.execute();

                    } else {
                        startActivityLogin();
                    }
                }
            } else {

                // Reached when checkPlayServices returns false. It has already shown its error
                // dialog or called finish(), and registration or Login still proceeds with no
                // permission check.
                if (!isAddSubscriberCall) {
                    AddSubscriberTask addSubscriberTask = new AddSubscriberTask(AppControllerLIB.REGISTER_ID,
                            "", Utils.getMACAddress(getApplicationContext()), AppController.VERSION_NAME_NUMBER, getLocalIpAddress(),
                            handler, Splashscreen.this, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                    addSubscriberTask.execute();

                } else {
                    startActivityLogin();
                }
            }

        } else if (status.equals("1")) {
            AlertDialogCustom builder = new AlertDialogCustom(Splashscreen.this, "New Update Available", "Newer version is available. Please update your app.");
            builder.show();
        } else if (status.equals("2")) {
            Utils.showAlertWithHandler(Splashscreen.this, MassageConstants.SERVER_ERROR_HEAD,
                    "Ok", "",
                    MassageConstants.SOMETHING_WENT_WRONG, false, handler);
        }
    }

    /**
     * A non-static inner class, so its listeners can call the activity's startActivity and finish
     * directly.
     */
    public class AlertDialogCustom extends Dialog {

        public AlertDialogCustom(final Context context, String title, String message) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle(null);
            // Not cancelable, so the user must press Update or Cancel to close it.
            setCancelable(false);
            setOnCancelListener(null);
            LayoutInflater li = LayoutInflater.from(context);
            View v = li.inflate(R.layout.alert_dialog_update, null);
            final Button btnOk = (Button) v.findViewById(R.id.btnAlertDialogOk);
            final Button btnDecline = (Button) v.findViewById(R.id.btnDecline);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvAlertDialogTitle);
            TextView tvMessage = (TextView) v.findViewById(R.id.tvAlertDialogMessage);
            tvTitle.setText(title);
            tvMessage.setText(message);
            btnOk.setText("Update");
            btnDecline.setText("Cancel");
            btnDecline.setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    final String appPackageName = context.getPackageName();
                    try {
                        // The market URI needs an app that handles it. Without one,
                        // ActivityNotFoundException leads to the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            btnDecline.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    // Cancel closes both the dialog and the splash activity, so declining the
                    // update ends the launch.
                    finish();
                }
            });
            setContentView(v);
        }
    }

    /**
     * Scans every address on every interface. Each address that passes the filters overwrites the
     * previous one, so the last match in enumeration order wins. The result is "" when nothing
     * passes and null on SocketException.
     */
    public String getLocalIpAddress() {
        String sLocalIpAddress;
        try {
            sLocalIpAddress = "";
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String sIpAddress = inetAddress.getHostAddress();
                        if (!sIpAddress.startsWith("fe80:") && !sIpAddress.startsWith("::127.") && !sIpAddress.startsWith("::172.")) {
                            sLocalIpAddress = sIpAddress;
                        }
                    }
                }

            }
        } catch (SocketException ex) {
            sLocalIpAddress = null;
        }
        return sLocalIpAddress;

    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true only for ConnectionResult.SUCCESS. A fixable error shows the library's dialog
     * under request code 9000, anything else closes the activity, and both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only grantResults[0] is checked, which is READ_EXTERNAL_STORAGE because it
                    // comes first in the requested array. The other two results do not affect the
                    // decision.
                    if (!isAddSubscriberCall) {
                        AddSubscriberTask addSubscriberTask = new AddSubscriberTask(AppControllerLIB.REGISTER_ID,
                                "", Utils.getMACAddress(getApplicationContext()), AppController.VERSION_NAME_NUMBER, getLocalIpAddress(),
                                handler, Splashscreen.this,AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                        addSubscriberTask.execute();

                    } else {
                        startActivityLogin();
                    }
                } else {
                    // A denial only shows a toast, and the splash screen stays open with no
                    // further step.
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
        }
    }
}
