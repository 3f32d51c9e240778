/*
 * Collects a payment record for giving a balance limit to a down-line agent, sends it through
 * GiveLimitToDownLineAgentTask and shows the result in a dialog. onCreate sets up the toolbar,
 * loads state names from the local database and the agent code from the launching intent, binds
 * the views, fills the spinners and attaches listeners. The payment-mode spinner position decides
 * which field groups are visible, which checks Done runs and which arguments the request gets. The
 * state spinner reloads the city array from the database on each selection, and both arrays are
 * indexed by spinner position when the request is built. The handler field is passed to the task,
 * and a message with what 0 opens a dialog whose Ok button closes the screen.
 */
package com.zalmenex.richaworldtravels.Activity.RDS;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.GetDownlineAgent.GiveLimitToDownLineAgentTask;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class GiveLimitToDownLineAgent extends AppCompatActivity {

    Toolbar toolbar;
    TextView mtitle;

    Spinner spPaymentMode;
    EditText etNumber, etBankName, etBankBranch, etTransactionAmount, etRemark;
    TextView tvDate;
    Spinner spState, spCity, spDepositedBank;
    LinearLayout llNumber, llDate, llBankName, llBankBranch, llState, llCity, llDepositedBank;
    Button btnCancel, btnDone;

    DbHandler dbHandler;

    /**
     * Names backing the state and city spinners, kept in the same order as their adapters, so a
     * spinner's selected position indexes straight into these arrays when the request is built;
     * cities is replaced on every state selection.
     */
    String[] state, cities;

    /**
     * A new task is built on each Done tap that passes validation; the field holds only the latest
     * one.
     */
    GiveLimitToDownLineAgentTask requestTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revert_limit);

        // Order matters: setSpinnerAdepter needs the state array from initValue and the spinners
        // from setWidgetReferences, and listeners are attached only after the adapters exist.
        setTitleBar();
        initValue();
        setWidgetReferences();
        setSpinnerAdepter();
        setWidgetEventHandler();
    }

    private void setTitleBar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mtitle = (TextView) findViewById(R.id.mtitle);
        setSupportActionBar(toolbar);
        mtitle.setText("Give Limit");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back button
                onBackPressed();
            }
        });

    }

    private void initValue() {
        dbHandler = new DbHandler(this);
        // State names are filtered by the country id column; state[0] seeds the first city list
        // and each state position maps back to a name here.
        state = dbHandler.getArrayByQuery(LIBConstants.TABLE_STATE,
                LIBConstants.COUNTRY_ID, "109", LIBConstants.STATE_NAME, true);
        if (getIntent() != null) {
            // Field initializers run before onCreate, so this assignment is not overwritten by the
            // "" default declared further down; the value goes unchanged into every request.
            downLineAgentCode = getIntent().getExtras().getString(LIBConstants.DOWN_LINE_AGENT_CODE);
        }

    }

    private void setWidgetEventHandler() {
        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position picks the field layout; positions 0 and 5 leave the
                // previous layout in place.
                setLayoutOnPaymentMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvDate is handed to the picker, and both validators treat an empty tvDate text
                // as no date chosen.
                new Calenderpicker(GiveLimitToDownLineAgent.this, "Date", tvDate, 0, false, false).show();
            }
        });

        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utils.LOGE("TAG", "STATE ID " + dbHandler.getStringByQuery(LIBConstants.TABLE_STATE, LIBConstants.STATE_NAME, state[position],
                        LIBConstants.STATE_ID));
                // The state id is found by matching the selected state name in the state table,
                // then city names with that id are loaded.
                cities = dbHandler.getArrayByQuery(LIBConstants.TABLE_CITIES,
                        LIBConstants.STATE_ID, dbHandler.getStringByQuery(LIBConstants.TABLE_STATE, LIBConstants.STATE_NAME
                                , state[position], LIBConstants.STATE_ID), LIBConstants.CITY_NAME, true);
                // An empty city result becomes a single "Select" entry, so the spinner has an item
                // and cities[0] exists; a state with no cities would therefore send "Select" as
                // the city.
                if (cities.length == 0) {
                    cities = new String[]{"Select"};
                }
                // A fresh adapter on each state change resets the city selection to its first
                // entry.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(GiveLimitToDownLineAgent.this, R.layout.row_spn, cities);
                adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
                spCity.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and sending run only when Utils.isOnlineWithAlert returns true.
                if (Utils.isOnlineWithAlert(GiveLimitToDownLineAgent.this)) {
                    checkFieldForSelectedPaymentMode();
                }

            }
        });

    }

    private void checkFieldForSelectedPaymentMode() {
        // Position 0 is the unselected entry and only alerts; position 1 is cash; position 5 runs
        // the cash checks without the date check and builds no task; the rest go to the default
        // branch.
        switch (spPaymentMode.getSelectedItemPosition()) {
            case 0:
                Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                        .PLEASE_SELECT_PAYMENT_MODE);
                break;
            case 1:
                if (checkCashPaymentMode(true)) {
                   // The cash request passes empty strings for number, bank name, branch, state
                   // and city; the date text from tvDate is reformatted by
                   // Utils.formatDateDDMMMYYYY.
                   requestTask = new GiveLimitToDownLineAgentTask(GiveLimitToDownLineAgent.this, handler,downLineAgentCode,
                           getSelectedPaymentMode(), "",
                           Utils.formatDateDDMMMYYYY(tvDate.getText().toString()),"", "", ""
                           ,"", etTransactionAmount.getText().toString()
                           ,etRemark.getText().toString(),AppController.URL_RDS_WEB_SERVICE);
                    requestTask.execute();
                }
                break;
            case 5:
                checkCashPaymentMode(false);
                break;
            default:
                if (checkOtherPaymentMode()) {
                  // State and city are read by indexing the name arrays with the current spinner
                  // positions, so they match what the user sees selected.
                  requestTask = new GiveLimitToDownLineAgentTask(GiveLimitToDownLineAgent.this, handler,downLineAgentCode,
                          getSelectedPaymentMode(), etNumber.getText().toString(),
                          Utils.formatDateDDMMMYYYY(tvDate.getText().toString()),etBankName.getText().toString(),
                          etBankBranch.getText().toString(),state[spState.getSelectedItemPosition()],
                          cities[spCity.getSelectedItemPosition()], etTransactionAmount.getText().toString()
                          ,etRemark.getText().toString(),AppController.URL_RDS_WEB_SERVICE);
                    requestTask.execute();
                }
        }

    }
    private String getSelectedPaymentMode() {
        // Maps spinner position to a one-letter mode code: 1 is "C", 2 is "Q", 3 is "D" and every
        // other position falls through to "T", e.g. position 4 gives "T".
        return spPaymentMode.getSelectedItemPosition() == 1 ? "C" :
                spPaymentMode.getSelectedItemPosition() == 2 ? "Q" :
                        spPaymentMode.getSelectedItemPosition() == 3 ? "D" : "T";
    }

    /**
     * Checks run in order (date only when hasDate is true, then amount, then remark); the first
     * empty field shows its alert and returns false, so one tap shows at most one alert. Emptiness
     * is an exact match on "", so text of only spaces passes.
     */
    private Boolean checkCashPaymentMode(Boolean hasDate) {
        if (hasDate && tvDate.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                    .PLEASE_CHOOSE_DATE);
            return false;
        } else if (etTransactionAmount.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                    .PLEASE_ENTER_TRANSACTION_AMOUNT);
            return false;
        } else if(etRemark.getText().toString().equalsIgnoreCase("")){
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                    .PLEASE_ENTER_REMARK);
            return  false;
        }else {
            return true;
        }
    }

    private Boolean checkOtherPaymentMode() {
        // The alert text is built from the current hint, which the mode setters change, so for a
        // cheque it reads "Please Enter " followed by the cheque-number string.
        if (etNumber.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, "Please Enter " +
                    etNumber.getHint().toString());
            return false;
        } else if (tvDate.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                    .PLEASE_CHOOSE_DATE);
            return false;
        } else if (etBankName.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                    .PLEASE_ENTER_BANK_NAME);
            return false;
        } else if (etBankBranch.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT, MassageConstants
                    .PLEASE_ENTER_BANK_BRANCH);
            return false;
        } else {
            // After the bank fields, this reuses the cash checks; its date check passes because
            // the date was checked just above, leaving amount and remark.
            return checkCashPaymentMode(true);
        }
    }

    private void setLayoutOnPaymentMode(int position) {
        switch (position) {
            case 0:

                break;
            case 1:
                setCashPaymentMode(true);
                break;
            case 2:
                setChequePaymentMode();
                break;
            case 3:
                setDDPaymentMode();
                break;
            case 4:
                setBankTransferPaymentMode();
                break;
            case 5:
                break;
        }
    }

    /**
     * Number, bank name and branch are cleared so text typed under another mode is not kept;
     * amount, remark and date are left as they are.
     */
    private void setCashPaymentMode(Boolean isDateEnable) {
        etNumber.setHint(getResources().getString(R.string.Transaction_No));
        tvDate.setHint(getResources().getString(R.string.Transaction_Date));
        etNumber.setText("");
        etBankName.setText("");
        etBankBranch.setText("");
        setViewGone(isDateEnable);

    }

    /**
     * Hides every bank-related group; only the date group depends on the flag, which the single
     * caller passes as true.
     */
    private void setViewGone(Boolean isDateEnable) {
        llNumber.setVisibility(View.GONE);
        llBankName.setVisibility(View.GONE);
        llBankBranch.setVisibility(View.GONE);
        llState.setVisibility(View.GONE);
        llCity.setVisibility(View.GONE);
        if (!isDateEnable) {
            llDate.setVisibility(View.GONE);
        } else {
            llDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hints set here also change the number alert text in checkOtherPaymentMode; switching
     * between cheque, DD and transfer keeps any text already typed.
     */
    private void setDDPaymentMode() {
        etNumber.setHint(getResources().getString(R.string.DD_No));
        tvDate.setHint(getResources().getString(R.string.DD_Date));
        setViewVisible();
    }

    private void setViewVisible() {
        llNumber.setVisibility(View.VISIBLE);
        llBankName.setVisibility(View.VISIBLE);
        llBankBranch.setVisibility(View.VISIBLE);
        llState.setVisibility(View.VISIBLE);
        llCity.setVisibility(View.VISIBLE);
        llDate.setVisibility(View.VISIBLE);
    }

    private void setChequePaymentMode() {
        etNumber.setHint(getResources().getString(R.string.Cheque_No));
        tvDate.setHint(getResources().getString(R.string.Cheque_Date));
        setViewVisible();
    }

    /**
     * Uses the same hints as cash, but shows the full bank field set instead of hiding it.
     */
    private void setBankTransferPaymentMode() {

        etNumber.setHint(getResources().getString(R.string.Transaction_No));
        tvDate.setHint(getResources().getString(R.string.Transaction_Date));
        setViewVisible();

    }

    private void setWidgetReferences() {
        spPaymentMode = (Spinner) findViewById(R.id.spBalanceLimitRevertPaymentMode);
        etNumber = (EditText) findViewById(R.id.etBalanceLimitRevertNumber);
        tvDate = (TextView) findViewById(R.id.tvBalanceLimitRevertDate);
        etBankName = (EditText) findViewById(R.id.etBalanceLimitRevertBankName);
        etBankBranch = (EditText) findViewById(R.id.etBalanceLimitRevertBranch);
        etTransactionAmount = (EditText) findViewById(R.id.etBalanceTransactionAmount);
        etRemark = (EditText) findViewById(R.id.etBalanceLimitRevertRemark);
        spState = (Spinner) findViewById(R.id.spBalanceLimitRevertState);
        spCity = (Spinner) findViewById(R.id.spBalanceLimitRevertCity);
        spDepositedBank = (Spinner) findViewById(R.id.spBalanceLimitRevertAccountBank);
        llNumber = (LinearLayout) findViewById(R.id.llBalanceLimitRevertNumber);
        llDate = (LinearLayout) findViewById(R.id.llBalanceLimitRevertDate);
        llBankName = (LinearLayout) findViewById(R.id.llBalanceLimitRevertBankName);
        llBankBranch = (LinearLayout) findViewById(R.id.llBalanceLimitRevertBankBranch);
        llState = (LinearLayout) findViewById(R.id.llBalanceLimitRevertState);
        llCity = (LinearLayout) findViewById(R.id.llBalanceLimitRevertCity);
        llDepositedBank = (LinearLayout) findViewById(R.id.llBalanceLimitRevertDepositedBank);
        // The deposited-bank group is hidden here and no mode setter shows it, so spDepositedBank
        // is filled but never read in this file.
        llDepositedBank.setVisibility(View.GONE);
        btnCancel = (Button) findViewById(R.id.btnBalanceLimitRevertCancel);
        btnDone = (Button) findViewById(R.id.btnBalanceLimitRevertDone);
    }

    private void setSpinnerAdepter() {

        // PAYMENT MODE SPINNER
        ArrayAdapter<String> adapter = new ArrayAdapter<>(GiveLimitToDownLineAgent.this, R.layout.row_spn,
                getResources().getStringArray(R.array.Payment_Mode_Array));
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spPaymentMode.setAdapter(adapter);

        // STATE SPINNER
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(GiveLimitToDownLineAgent.this, R.layout.row_spn, state);
        stateAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spState.setAdapter(stateAdapter);

        // Seeds the city list from the first state so the city spinner has entries before the
        // state listener first runs and replaces it.
        cities = dbHandler.getArrayByQuery(LIBConstants.TABLE_CITIES,
                LIBConstants.STATE_ID, dbHandler.getStringByQuery(LIBConstants.TABLE_STATE, LIBConstants.STATE_NAME
                        , state[0], LIBConstants.STATE_ID), LIBConstants.CITY_NAME, true);

        // CITY SPINNER
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(GiveLimitToDownLineAgent.this, R.layout.row_spn, cities);
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spCity.setAdapter(cityAdapter);

        // BANK SPINNER
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(GiveLimitToDownLineAgent.this, R.layout.row_spn,
                getResources().getStringArray(R.array.Bank));
        bankAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spDepositedBank.setAdapter(bankAdapter);

    }
    /**
     * Filled by initValue from the intent extras and sent with each request.
     */
    String downLineAgentCode = "";

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread; only
     * what == 0 is handled and other codes are ignored. A screen already closed shows nothing.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog text is read from the task class's message field, not from the Message
            // object.
            if(msg.what == 0 && !isFinishing() && !isDestroyed()){
                AlertDialogCustom builder = new AlertDialogCustom(GiveLimitToDownLineAgent.this, LIBConstants.GIVE_LIMIT,
                        GiveLimitToDownLineAgentTask.message);

                builder.show();
            }
        }
    };

    /**
     * An inner, non-static class, so code inside it can call the enclosing activity's finish().
     */
    public class AlertDialogCustom extends Dialog {


        public AlertDialogCustom(Context context, String title, String message) {

            super(context);
            setTitle(null);
            // Not cancelable, so the back key does not close it and Ok is the way out.
            setCancelable(false);
            setOnCancelListener(null);

            LayoutInflater li = LayoutInflater.from(context);
            // The layout is inflated with no parent and then set as the whole dialog content
            // below, after the title and message texts are filled in.
            View v = li.inflate(R.layout.alert_dialog, null);
            Button btnOk = (Button) v.findViewById(R.id.btnAlertDialogOk);
            Button btnClose = (Button) v.findViewById(R.id.btnDecline);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvAlertDialogTitle);
            TextView tvMessage = (TextView) v.findViewById(R.id.tvAlertDialogMessage);
            tvTitle.setText(title);
            tvMessage.setText(message);

            btnOk.setText("Ok");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialog has no finish(), so this call reaches the enclosing activity and
                    // closes the whole screen once the dialog is dismissed.
                    dismiss();
                    finish();

                }
            });

            setContentView(v);


        }
    }



}
