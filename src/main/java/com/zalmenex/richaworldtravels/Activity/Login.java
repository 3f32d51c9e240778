/*
 * Signs the user in and, once the server accepts the credentials, loads account and master data
 * before opening MainActivity. A tap on submit validates the fields, checks connectivity, resets
 * shared session state and starts LoginCheck behind a progress dialog. LoginCheck calls back
 * onTaskComplete with "0" for success or "1" for failure. On success the credentials are saved or
 * cleared, then GetAgentDetailsTask and GetSyncMasterTask run in turn. Each reports to the
 * handler, which starts the next step on message 0 and opens MainActivity on message 1. Saved
 * credentials from SharedPreferences prefill the form.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;
import com.lordelia.Login.GetAgentDetailsTask;
import com.lordelia.Login.LoginCheck;
import com.lordelia.TaskCompleted;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Fragment.HomeFragment;
import com.zalmenex.richaworldtravels.GetSyncMasterTask;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.ArrayList;

public class Login extends AppCompatActivity implements TaskCompleted {
    CheckBox cbRememberMe;
    Button submit;
    EditText loginid;
    EditText password;
    TextView forgot;
    Boolean isAgent = true;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    TextView mtitle;
    TransparentProgressDialog pd;
    Boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginid = (EditText) this.findViewById(R.id.loginid);
        password = (EditText) this.findViewById(R.id.password);
        submit = (Button) this.findViewById(R.id.loginbutton);
        cbRememberMe = (CheckBox) this.findViewById(R.id.cbLoginRememberMe);

        isAgent = true;

        // Stored login values prefill the form. With nothing saved the fields are empty and
        // Remember Me starts checked.
        preferences = getSharedPreferences(LIBConstants.PREFERENCE, Context.MODE_PRIVATE);
        editor = preferences.edit();
        loginid.setText(preferences.getString(LIBConstants.USER_NAME, ""));
        password.setText(preferences.getString(LIBConstants.PASSWORD, ""));
        cbRememberMe.setChecked(preferences.getBoolean(LIBConstants.IS_REMEMBER_LOGIN, true));

        // Tapping the field toggles between visible and hidden password
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares the whole input type against the visible-password value,
                // which only the first branch sets. Any other type, including the starting one
                // from the layout, switches to visible.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Keeps the cursor at the end of the text after the input type changes.
                    password.setSelection(password.getText().length());
                    password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pwd_visibility, 0);
                } else if(password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                    // Hidden mode combines the password variation with the text class.
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    password.setSelection(password.getText().length());
                    password.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_pwd_visibility_off, 0);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validate()) {

                } else {
                    if (Utils.isOnlineWithAlert(Login.this)) {
                        // Payment gateway details from an earlier session are cleared, with a
                        // guard for a list that was never created.
                        if(AppControllerLIB.getInstance().pgDetails != null) {
                            if (AppControllerLIB.getInstance().pgDetails.size() > 0) {
                                AppControllerLIB.getInstance().pgDetails.clear();
                            }
                        }
                        AppControllerLIB.totalamount = "";

                        // Session values from any earlier login are reset, so the home screen
                        // loads as if for the first time and old errors and banners are not
                        // reused.
                        HomeFragment.isfirsttimeload = true;
                        AppControllerLIB.getInstance().ERROR = "";
                        AppControllerLIB.BANNER_URL = new ArrayList<>();
                        AppControllerLIB.BANNER_URL.clear();

                        LoginCheck logincheck = new LoginCheck(Login.this, loginid.getText().toString(), password.getText().toString(), "",
                                isAgent, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY,AppController.INTERFACE_CODE);
                        // The dialog is created and shown right after the task starts;
                        // onTaskComplete only acts while this dialog is showing.
                        logincheck.execute();

                        pd = new TransparentProgressDialog(Login.this, View.VISIBLE, View.GONE, View.GONE, "Login","Processing...","","","","");
                        pd.show();
                    }
                }
            }
        });

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 starts the master data sync with this same handler. Message 1 ends the
            // chain, and finish removes the login screen so that pressing back in MainActivity
            // does not return to it.
            if(msg.what == 0){
                GetSyncMasterTask getSyncMasterTask = new GetSyncMasterTask(Login.this, handler);
                getSyncMasterTask.execute();
            }
            else if(msg.what == 1){
                if(pd.isShowing()){
                    pd.dismiss();
                }
                Intent intent = new Intent(Login.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };
    Boolean red = true;

    private void setPreference() {
        // When Remember Me is off, all three keys are removed, so the next launch shows empty
        // fields and the checkbox back at its default of checked.
        if(cbRememberMe.isChecked()) {
            editor.putString(LIBConstants.USER_NAME, loginid.getText().toString());
            editor.putString(LIBConstants.PASSWORD, password.getText().toString());
            editor.putBoolean(LIBConstants.IS_REMEMBER_LOGIN, true);
            editor.commit();
        }else{
            editor.remove(LIBConstants.USER_NAME);
            editor.remove(LIBConstants.PASSWORD);
            editor.remove(LIBConstants.IS_REMEMBER_LOGIN);
            editor.commit();
        }
    }

    private boolean validate() {
        boolean isValid;
        // The ID is checked first, so when both fields are empty only the ID error shows; input
        // made only of spaces passes.
        if (loginid.getText().toString().equals("")) {
            loginid.setError("Enter ID");
            loginid.requestFocus();
            isValid = false;
            return isValid;
        } else if (password.getText().toString().equals("")) {
            password.setError("Enter Password");
            password.requestFocus();
            isValid = false;
            return isValid;
        } else{
            isValid = true;
            return isValid;
        }


    }

    @Override
    public void onTaskComplete(String result) {
        // Results that arrive after the dialog is gone are ignored. Any result other than "0" or
        // "1" leaves the dialog showing.
        if(pd.isShowing()) {
            if (flag) {
                if (result.equals("1")) {
                    pd.dismiss();
                    Utils.showAlert(this, "Login", AppControllerLIB.errorlogin);
                } else if (result.equals("0")) {
                    // Credentials are saved or cleared only after the server accepts them.
                    setPreference();
                    GetAgentDetailsTask getAgentDetailsTask = new GetAgentDetailsTask(this, handler, AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                    getAgentDetailsTask.execute();
                }
            } else {
                // When flag is false, any result is treated as a server error.
                pd.dismiss();
                Utils.showAlert(this, MassageConstants.SERVER_ERROR_HEAD, MassageConstants.SOMETHING_WENT_WRONG);
            }
        }
    }
}
