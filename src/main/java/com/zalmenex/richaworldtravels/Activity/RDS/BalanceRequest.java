/*
 * Builds a balance top-up request form whose spinners are filled from the local database and whose
 * visible fields change with the chosen payment mode. On Done, the selected mode decides which
 * checks run. If they pass, a SendTopUpRequestTask is built from the field values and executed
 * with this screen's handler; message 0 then shows the task's message in a custom dialog. The
 * state, cities and bankCode arrays are shared by adapter setup, listeners and submission, and are
 * indexed by spinner positions. In onCreate, initValue must fill state and bankCode before
 * setSpinnerAdepter, and views must be bound before adapters and listeners use them.
 */
package com.zalmenex.richaworldtravels.Activity.RDS;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.GetDownlineAgent.SendTopUpRequestTask;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class BalanceRequest extends AppCompatActivity {
    Spinner spPaymentMode,spState,spCity,spDepositedBank;
    EditText etNumber,etBankName,etBankBranch,etTransactionAmount,etRemark;
    TextView tvDate,mtitle;
    LinearLayout llBankName,llBankBranch,llDate,llNumber,llState,llCity,llDepositedBank;
    Button btnCancel,btnDone;
    Toolbar toolbar;
    /**
     * At submit time each spinner's selected position indexes one of these arrays, so each array
     * must stay the same length and order as the adapter it backs.
     */
    String[] state,cities,bankCode;
    DbHandler dbHandler;
    SendTopUpRequestTask requestTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_request);
        setTitleBar();
        initValue();
        setWidgetReferences();
        setSpinnerAdepter();
        setWidgetEventHandler();
    }

    private void setWidgetReferences() {
        spPaymentMode=(Spinner)findViewById(R.id.spBalanceLimitRevertPaymentMode);
        etNumber=(EditText) findViewById(R.id.etBalanceLimitRevertNumber);
        tvDate=(TextView) findViewById(R.id.tvBalanceLimitRevertDate);
        etBankName=(EditText) findViewById(R.id.etBalanceLimitRevertBankName);
        etBankBranch=(EditText) findViewById(R.id.etBalanceLimitRevertBranch);
        etTransactionAmount=(EditText) findViewById(R.id.etBalanceTransactionAmount);
        etRemark=(EditText) findViewById(R.id.etBalanceLimitRevertRemark);
        spState=(Spinner) findViewById(R.id.spBalanceLimitRevertState);
        spCity=(Spinner) findViewById(R.id.spBalanceLimitRevertCity);
        spDepositedBank=(Spinner)findViewById(R.id.spBalanceLimitRevertAccountBank);
        llNumber=(LinearLayout) findViewById(R.id.llBalanceLimitRevertNumber);
        llDate=(LinearLayout) findViewById(R.id.llBalanceLimitRevertDate);
        llBankName=(LinearLayout) findViewById(R.id.llBalanceLimitRevertBankName);
        llBankBranch=(LinearLayout) findViewById(R.id.llBalanceLimitRevertBankBranch);
        llState=(LinearLayout) findViewById(R.id.llBalanceLimitRevertState);
        llCity=(LinearLayout) findViewById(R.id.llBalanceLimitRevertCity);
        llDepositedBank=(LinearLayout) findViewById(R.id.llBalanceLimitRevertDepositedBank);
        btnCancel=(Button)findViewById(R.id.btnBalanceLimitRevertCancel);
        btnDone=(Button)findViewById(R.id.btnBalanceLimitRevertDone);
    }

    private void setTitleBar() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        mtitle = (TextView)findViewById(R.id.mtitle);
        setSupportActionBar(toolbar);
        mtitle.setText(getResources().getString(R.string.BalanceRequest));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The DbHandler kept here is reused later by the state listener for city lookups.
     */
    private void initValue() {
        dbHandler=new DbHandler(this);
        // State names for one fixed country id. The same list backs spState and is used to turn a
        // selected name back into a state id.
        state=dbHandler.getArrayByQuery(LIBConstants.TABLE_STATE, LIBConstants.COUNTRY_ID,"109",LIBConstants.STATE_NAME, true);
        // This uses the same table, type filter and flags as the bank-name query for
        // spDepositedBank, selecting BANK_CODE instead of BANK_NAME. Position i in that spinner is
        // therefore sent as bankCode[i].
        bankCode=dbHandler.getArrayByQueryBank(LIBConstants.TABLE_BANK_MASTER,LIBConstants.BANK_TYPE,"L",LIBConstants.BANK_CODE, true,"BankCode");
    }

    private void setSpinnerAdepter() {

        // The payment-mode array is read by position: 0 means nothing chosen, and 1 to 4 are cash,
        // cheque, DD and bank transfer, as the switch in setLayoutOnPaymentMode shows.
        ArrayAdapter<String > spAdepter=new ArrayAdapter<String>(this,R.layout.row_spn,getResources().getStringArray(R.array.Payment_Mode_Array));
        spAdepter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spPaymentMode.setAdapter(spAdepter);
        spAdepter=new ArrayAdapter<String>(this,R.layout.row_spn,state);
        spAdepter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spState.setAdapter(spAdepter);

        // Initial cities come from state[0]: its name is turned into a state id, and that id
        // selects the cities. This needs state to have at least one entry. Unlike the state
        // listener, there is no "Select" fallback here.
        cities=dbHandler.getArrayByQuery(LIBConstants.TABLE_CITIES, LIBConstants.STATE_ID,dbHandler.getStringByQuery(LIBConstants.TABLE_STATE,LIBConstants.STATE_NAME,state[0] ,LIBConstants.STATE_ID),LIBConstants.CITY_NAME,true);
        spAdepter=new ArrayAdapter<String>(this,R.layout.row_spn,cities);
        spAdepter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spCity.setAdapter(spAdepter);

        spAdepter=new ArrayAdapter<String>(this,R.layout.row_spn,dbHandler.getArrayByQueryBank(LIBConstants.TABLE_BANK_MASTER,LIBConstants.BANK_TYPE,"L",LIBConstants.BANK_NAME, true,"BankCode"));
        spAdepter.setDropDownViewResource(R.layout.row_spn_dropdown);
        spDepositedBank.setAdapter(spAdepter);
    }

    private void setWidgetEventHandler() {
        // Each selection swaps hints and row visibility; position 0 matches no case and leaves the
        // layout unchanged.
        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setLayoutOnPaymentMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvDate is handed to the picker. Both submit checks and the request read the date
                // back from tvDate's text.
                new Calenderpicker(BalanceRequest.this,"Date",tvDate,0,false,false).show();
            }
        });
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG","STATE ID "+dbHandler.getStringByQuery(LIBConstants.TABLE_STATE,LIBConstants.STATE_NAME,state[position] ,LIBConstants.STATE_ID));
                // cities is replaced, not just the adapter, so that cities[spCity position] at
                // submission matches the list now shown.
                cities=dbHandler.getArrayByQuery(LIBConstants.TABLE_CITIES, LIBConstants.STATE_ID,dbHandler.getStringByQuery(LIBConstants.TABLE_STATE,LIBConstants.STATE_NAME,state[position] ,LIBConstants.STATE_ID),LIBConstants.CITY_NAME,true);
                // An empty result becomes a single "Select" entry, so the spinner has an item and
                // cities[0] exists. For non-cash modes that word is then sent as the city.
                if(cities.length==0)
                {
                    cities=new String[]{"Select"};
                }
                ArrayAdapter<String > spAdepter=new ArrayAdapter<String>(BalanceRequest.this,R.layout.row_spn,cities);
                spAdepter.setDropDownViewResource(R.layout.row_spn_dropdown);
                spCity.setAdapter(spAdepter);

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
                // Connectivity is checked before any validation. When offline, only the alert is
                // shown and nothing is validated or sent.
                if(Utils.isOnline(BalanceRequest.this))
                {
                    checkFieldForSelectedPaymentMode();
                }
                else
                {
                    Utils.showAlert(BalanceRequest.this, MassageConstants.NETWORK_PROBLEM_HEAD, MassageConstants.UNABLE_TO_CONNECT_INTERNET);
                }


            }
        });
    }

    /**
     * Example: going from Cash (1) to Cheque (2) calls setViewVisible, which brings back the rows
     * that cash hid. Going back to position 0 keeps whatever the last mode set.
     */
    private void setLayoutOnPaymentMode(int position) {
        switch (position)
        {

            case 1: setCashPaymentMode();           //Cash Payment Mode Selected
                break;
            case 2: setChequePaymentMode();         //Cheque Payment Mode Selected
                break;
            case 3: setDDPaymentMode();             //DD Payment Mode Selected
                break;
            case 4: setBankTransferPaymentMode();   //Bank Transfer  Payment Mode Selected
                break;
        }
    }

    /**
     * Cash clears number, bank name and branch, so text typed under another mode does not linger
     * in hidden rows. The date and deposited-bank rows are never toggled by any mode.
     */
    private void setCashPaymentMode() {
        etNumber.setHint(getResources().getString(R.string.Transaction_No));
        tvDate.setHint(getResources().getString(R.string.Transaction_Date));
        etNumber.setText("");
        etBankName.setText("");
        etBankBranch.setText("");
        setViewGone();
    }

    /**
     * The hint matters beyond display: checkOtherPaymentMode builds its alert from etNumber's
     * hint, so DD shows "Please Enter " plus the DD_No string.
     */
    private void setDDPaymentMode() {
        etNumber.setHint(getResources().getString(R.string.DD_No));
        tvDate.setHint(getResources().getString(R.string.DD_Date));
        setViewVisible();
    }

    /**
     * For cheque, an empty number gives "Please Enter " followed by the Cheque_No string.
     */
    private void setChequePaymentMode() {
        etNumber.setHint(getResources().getString(R.string.Cheque_No));
        tvDate.setHint(getResources().getString(R.string.Cheque_Date));
        setViewVisible();
    }
    /**
     * Bank transfer reuses the cash hints, but unlike cash it keeps the bank and location rows
     * visible.
     */
    private void setBankTransferPaymentMode() {
        etNumber.setHint(getResources().getString(R.string.Transaction_No));
        tvDate.setHint(getResources().getString(R.string.Transaction_Date));
        setViewVisible();
    }

    /**
     * These five rows are the same ones setViewGone hides; llDate and llDepositedBank are not in
     * either list.
     */
    private void setViewVisible() {
        llNumber.setVisibility(View.VISIBLE);
        llBankName.setVisibility(View.VISIBLE);
        llBankBranch.setVisibility(View.VISIBLE);
        llState.setVisibility(View.VISIBLE);
        llCity.setVisibility(View.VISIBLE);
    }

    private void setViewGone() {
        llNumber.setVisibility(View.GONE);
         llBankName.setVisibility(View.GONE);
        llBankBranch.setVisibility(View.GONE);
        llState.setVisibility(View.GONE);
        llCity.setVisibility(View.GONE);
    }
    /**
     * The mode is read from the spinner at click time, not from the last layout change.
     */
    private void checkFieldForSelectedPaymentMode()
    {
        switch (spPaymentMode.getSelectedItemPosition())
        {

            case 0:Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_SELECT_PAYMENT_MODE);
                break;
            case 1:if(checkCashPaymentMode()) { //Cash Payment Mode Selected
                        // Cash sends empty strings for number, bank name, branch, state and city.
                        // The date is reformatted with Utils.formatDateDDMMMYYYY, and the bank is
                        // sent as the code at the spinner's position.
                        requestTask=new SendTopUpRequestTask(BalanceRequest.this,handler,getSelectedPaymentMode(),"",Utils.formatDateDDMMMYYYY(tvDate.getText().toString()),"","","","",bankCode[spDepositedBank.getSelectedItemPosition()],etTransactionAmount.getText().toString(),etRemark.getText().toString(),AppController.URL_RDS_WEB_SERVICE);
                        requestTask.execute();
                    }
                break;

            // Positions 2, 3 and 4 all land here. State, city and deposited bank are resolved from
            // their arrays by the selected positions.
            default:if(checkOtherPaymentMode()){    //Cheque DD & Bank Transfer Payment Mode Selected
                        Utils.LOGE("test",Utils.formatDateDDMMMYYYY(tvDate.getText().toString()));
                        requestTask=new SendTopUpRequestTask(BalanceRequest.this,handler,getSelectedPaymentMode(),etNumber.getText().toString(),Utils.formatDateDDMMMYYYY(tvDate.getText().toString()),etBankName.getText().toString(),etBankBranch.getText().toString(),state[spState.getSelectedItemPosition()],cities[spCity.getSelectedItemPosition()],bankCode[spDepositedBank.getSelectedItemPosition()],etTransactionAmount.getText().toString(),etRemark.getText().toString(),AppController.URL_RDS_WEB_SERVICE);
                        requestTask.execute();
                    }
                break;
        }
    }
    /**
     * Checks run in the order date, amount, remark and stop at the first empty one, showing its
     * alert. equalsIgnoreCase("") only matches an empty string, so text of spaces passes, and the
     * amount is not checked to be numeric.
     */
    private Boolean checkCashPaymentMode()
    {
        if(tvDate.getText().toString().equalsIgnoreCase(""))
        {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_CHOOSE_DATE);
            return false;
        }
        else if(etTransactionAmount.getText().toString().equalsIgnoreCase(""))
        {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_ENTER_TRANSACTION_AMOUNT);
            return false;
        }
        else if(etRemark.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_ENTER_REMARK);
            return false;
        }
        else
        {
            return true;
        }
    }

    private String getSelectedPaymentMode() {
        // Maps position 1 to "C", 2 to "Q" and 3 to "D"; any other position, including 4, gives
        // "T". Position 0 never reaches this, because the submit switch stops there first.
        return (spPaymentMode.getSelectedItemPosition()==1)?"C":(spPaymentMode.getSelectedItemPosition()==2)?"Q":(spPaymentMode.getSelectedItemPosition()==3)?"D":"T";
    }


    /**
     * Checks number, date, bank name and branch in order. It then calls checkCashPaymentMode,
     * which checks the date again and adds amount and remark, so every field shares one
     * first-empty-wins order.
     */
    private Boolean checkOtherPaymentMode()
    {
        if(etNumber.getText().toString().equalsIgnoreCase(""))
        {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,"Please Enter "+etNumber.getHint().toString());
            return false;
        }
        else if(tvDate.getText().toString().equalsIgnoreCase(""))
        {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_CHOOSE_DATE);
            return false;
        }
        else if(etBankName.getText().toString().equalsIgnoreCase(""))
        {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_ENTER_BANK_NAME);
            return false;
        }
        else if(etBankBranch.getText().toString().equalsIgnoreCase("")) {
            Utils.showAlert(BalanceRequest.this, LIBConstants.BALANCE_REQUEST,MassageConstants.PLEASE_ENTER_BANK_BRANCH);
            return false;
        }
        else
        {
            return checkCashPaymentMode();
        }
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. The task reports back through this handler.
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 shows a dialog, and other message codes are ignored. The text comes
            // from the task's static message field. A screen already closed shows nothing.
            if(msg.what==0 && !isFinishing() && !isDestroyed())
            {
                // The text is read from SendTopUpRequestTask's static message field at the moment
                // message 0 arrives, not passed in the Message.
                AlertDialogCustom builder = new AlertDialogCustom(BalanceRequest.this, LIBConstants.BALANCE_REQUEST, SendTopUpRequestTask.message);
                builder.show();
            }
        }
    };
    /**
     * An inner, non-static class, so each dialog holds a reference to this activity. The layout,
     * title and message are all set in the constructor.
     */
    public class AlertDialogCustom extends Dialog {

        public AlertDialogCustom(Context context, String title, String message) {
            super(context);
            setTitle(null);
            // With cancelling off, back press and touches outside cannot close the dialog; only
            // the Ok button's dismiss does.
            setCancelable(false);
            setOnCancelListener(null);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.alert_dialog, null);
            Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
            Button b = (Button) view.findViewById(R.id.btnDecline);
            TextView tvTitel = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
            TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertDialogMessage);
            tvTitel.setText(title);
            tvMessage.setText(message);
            // The button label is set in code, replacing whatever text the layout gives it.
            btnOk.setText("Ok");
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(view);
        }
    }
}
