/*
 * Collects a limit-revert request for one downline agent and sends it through RevertLimitTask.
 * onCreate runs its setup steps in a fixed order: the intent extras and the state list are read
 * first, because the widgets are then prefilled from revertAmount and the spinners are filled from
 * the state array. Choosing a payment mode shows or hides the number, date, bank and place rows.
 * Pressing Done checks the fields for that mode and, if they pass, builds and runs the task with
 * handler. The task reports back through handler, which shows a dialog that cannot be cancelled
 * and whose Ok button closes the screen.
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

import java.util.Locale;

import com.lordelia.GetDownlineAgent.RevertLimitTask;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class RevertLimit extends AppCompatActivity{
	Spinner spPaymentMode,spState,spCity,spDepositedBank;
	TextView tvDate,mtitle;
	EditText etNumber,etBankName,etBankBranch,etLimitRevertAmount,etRemark;
	LinearLayout llNumber,llDate,llBankName,llBankBranch,llState,llCity,llLimitRevertAmount,llDepositedBank;
	Button btnCancel,btnDone;
	/**
	 * state feeds spState and cities feeds spCity, so each array's indices must match its
	 * spinner's positions; the request reads state[...] and cities[...] by the selected position.
	 */
	String[] state,cities;
	DbHandler dbHandler;
	Toolbar toolbar;
	RevertLimitTask requestTask;
	/**
	 * Largest amount that may be reverted, taken from the intent; Bundle.getFloat gives 0 when the
	 * key is absent.
	 */
	float revertAmount = 0;
	/**
	 * Both start empty and are then replaced by the intent extras; they go to RevertLimitTask
	 * unchanged.
	 */
	String downLineAgentCode = "",requestId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_revert_limit);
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
		mtitle.setText("Revert Limit");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initValue() {
		dbHandler = new DbHandler(this);
		// Loads the state names whose country id is "109"; setSpinnerAdepter later reads state[0],
		// so this list needs at least one entry.
		state = dbHandler.getArrayByQuery(LIBConstants.TABLE_STATE,LIBConstants.COUNTRY_ID,"109",LIBConstants.STATE_NAME,true);
		if(getIntent()!=null){
			downLineAgentCode = getIntent().getExtras().getString(LIBConstants.DOWN_LINE_AGENT_CODE);
			requestId = getIntent().getExtras().getString(LIBConstants.REQUEST_ID);
			revertAmount = getIntent().getExtras().getFloat(LIBConstants.LIMIT_REVERT_AMOUNT);
		}
	}

	private void setWidgetEventHandler() {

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
			public void onClick(View v) {
				new Calenderpicker(RevertLimit.this, "Date", tvDate, 0, false,false).show();
			}
		});
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Utils.LOGE("TAG", "STATE ID "+dbHandler.getStringByQuery(LIBConstants.TABLE_STATE, LIBConstants.STATE_NAME, state[position], LIBConstants.STATE_ID));
				// Looks up the selected state's id by its name, then loads that state's city
				// names; position indexes state because the spinner was built from the same array.
				cities 	= dbHandler.getArrayByQuery(LIBConstants.TABLE_CITIES,LIBConstants.STATE_ID,dbHandler.getStringByQuery(LIBConstants.TABLE_STATE, LIBConstants.STATE_NAME, state[position], LIBConstants.STATE_ID),LIBConstants.CITY_NAME,true);
				// A state with no cities gets a one-item "Select" list, so spCity always has an
				// item and cities[spCity.getSelectedItemPosition()] stays in range when the
				// request is built.
				if(cities.length==0)cities = new String[]{"Select"};
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(RevertLimit.this,R.layout.row_spn,cities);
				adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
				spCity.setAdapter(adapter);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking and sending happen only when Utils.isOnlineWithAlert passes for this
				// screen.
				if(Utils.isOnlineWithAlert(RevertLimit.this))checkFieldForSelectedPaymentMode();
			}
		});
	}

	/**
	 * This handler is created with the activity instance on the main thread, so handleMessage runs
	 * on the UI thread. Only what == 0 is acted on, and its text comes from the static
	 * RevertLimitTask.message. A screen already closed shows nothing.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0 && !isFinishing() && !isDestroyed()){
				// The title is the REVERT_LIMIT label; the message is whatever the task left in
				// its static field.
				AlertDialogCustom builder = new AlertDialogCustom(RevertLimit.this,LIBConstants.REVERT_LIMIT,RevertLimitTask.message);
				builder.show();
			}

		}

	};

	/**
	 * Dialog built from R.layout.alert_dialog; setCancelable(false) means the back key and outside
	 * taps do not close it, so Ok is the way out.
	 */
	public class AlertDialogCustom extends android.app.Dialog{

		public AlertDialogCustom(Context context,String title,String message) {
			super(context);	
			this.setTitle(null);
			this.setCancelable(false);
			this.setOnCancelListener(null);
			View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
			Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
			Button btnDecline	= (Button) view.findViewById(R.id.btnDecline);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
			TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertDialogMessage);
			tvTitle.setText(title);
			tvMessage.setText(message);
			btnOk.setText("Ok");
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialogCustom.this.dismiss();
					// Ok dismisses the dialog and also finishes the activity, so the screen closes
					// once the result has been read.
					finish();
				}
			});
			this.setContentView(view);
		}

	}

	private void checkFieldForSelectedPaymentMode() {
		// Routes by spinner position: 0 stops with an alert, 1 sends only date, amount and remark,
		// and the default branch sends the full bank details.
		switch (spPaymentMode.getSelectedItemPosition()) {
		case 0:
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_SELECT_PAYMENT_MODE);
			break;
		case 5:
			checkCashPaymentMode(false);
			break;
		case 1:
			if(checkCashPaymentMode(true)){
				// Cash request: number, bank name, branch, state and city go as empty strings, and
				// the date text is reformatted with Utils.formatDateDDMMMYYYY before sending.
				requestTask	= new RevertLimitTask(this,handler,downLineAgentCode,requestId,getSelectedPaymentMode(),"",Utils.formatDateDDMMMYYYY(tvDate.getText().toString()),"","","","",etLimitRevertAmount.getText().toString(),etRemark.getText().toString(),AppController.URL_RDS_WEB_SERVICE);
				requestTask.execute();
			}
			break;
		default:
			if(checkOtherPaymentMode()){
				// State and city are sent as names taken from the arrays at the spinners' selected
				// positions.
				requestTask	= new RevertLimitTask(this,handler,downLineAgentCode,requestId,getSelectedPaymentMode(),etNumber.getText().toString(),Utils.formatDateDDMMMYYYY(tvDate.getText().toString()),etBankName.getText().toString(),etBankBranch.getText().toString(),state[spState.getSelectedItemPosition()],cities[spCity.getSelectedItemPosition()],etLimitRevertAmount.getText().toString(),etRemark.getText().toString(),AppController.URL_RDS_WEB_SERVICE);
				requestTask.execute();
			}
			break;
		}
	}

	private String getSelectedPaymentMode() {
		// Maps position 1 to "C", 2 to "Q", 3 to "D" and every other position to "T"; for example,
		// position 4 gives "T".
		return spPaymentMode.getSelectedItemPosition() == 1?"C":spPaymentMode.getSelectedItemPosition() == 2?"Q":spPaymentMode.getSelectedItemPosition() == 3?"D":"T";
	}

	/**
	 * The checks run in a fixed order: date (only when hasDate is true), then amount present, then
	 * amount not above revertAmount (compared in paise, as the prefilled amount shows it), then
	 * remark. The first failure shows one alert and stops.
	 */
	private Boolean checkCashPaymentMode(Boolean hasDate) {
		if(hasDate && tvDate.getText().toString().equalsIgnoreCase("")){
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_CHOOSE_DATE);
			return false;
		}
		else if(etLimitRevertAmount.getText().toString().equalsIgnoreCase("")){
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_ENTER_TRANSACTION_AMOUNT);
			return false;
		}
		else if(Math.round(Float.parseFloat(etLimitRevertAmount.getText().toString()) * 100) > Math.round(revertAmount * 100)){
			// The alert quotes the limit with two decimals, so 1500.5 shows as 1500.50.
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_ENTER_REVERT_AMOUNT+"\nMaximum Pending Revert Amount is "+String.format("%.2f",revertAmount));
			return false;
		}
		else if(etRemark.getText().toString().equalsIgnoreCase("")){
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_ENTER_REMARK);
			return false;
		}
		return true;
	}

	/**
	 * Checks number, date, bank name and branch in that order, then reuses
	 * checkCashPaymentMode(true) for amount and remark; the date check repeats there but has
	 * already passed.
	 */
	private Boolean checkOtherPaymentMode() {
		if(etNumber.getText().toString().equalsIgnoreCase("")){
			// The alert reuses the field's current hint, which the chosen mode set, so for a
			// cheque it asks for the cheque-number label.
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, "Please Enter "+etNumber.getHint().toString());
			return false;
		}
		else if(tvDate.getText().toString().equalsIgnoreCase("")){
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_CHOOSE_DATE);
			return false;
		}
		else if(etBankName.getText().toString().equalsIgnoreCase("")){
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_ENTER_BANK_NAME);
			return false;
		}	
		else if(etBankBranch.getText().toString().equalsIgnoreCase("")){
			Utils.showAlert(this, LIBConstants.REVERT_LIMIT, MassageConstants.PLEASE_ENTER_BANK_BRANCH);
			return false;
		}
		else if(!checkCashPaymentMode(true))return false;
		return true;
	}

	/**
	 * Positions 0 and 5 reach default and leave the rows as they are.
	 */
	private void setLayoutOnPaymentMode(int position) {
		switch (position) {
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
		default:
			break;
		}
	}

	/**
	 * Clears the number and bank fields on switching to cash, so text typed under another mode is
	 * not kept in the hidden fields.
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
	 * Hides every detail row while amount and remark stay; only the date row follows isDateEnable.
	 */
	private void setViewGone(Boolean isDateEnable){
		llNumber.setVisibility(View.GONE);
		llBankName.setVisibility(View.GONE);
		llBankBranch.setVisibility(View.GONE);
		llState.setVisibility(View.GONE);
		llCity.setVisibility(View.GONE);
		if(!isDateEnable)llDate.setVisibility(View.GONE);
		else llDate.setVisibility(View.VISIBLE);
	}

	private void setDDPaymentMode() {
		etNumber.setHint(getResources().getString(R.string.DD_No));
		tvDate.setHint(getResources().getString(R.string.DD_Date));
		setViewVisible();

	}

	/**
	 * Used by cheque, DD and bank transfer: all detail rows, date included, are shown, and only
	 * the hints differ between these modes.
	 */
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

	private void setBankTransferPaymentMode() {
		etNumber.setHint(getResources().getString(R.string.Transaction_No));
		tvDate.setHint(getResources().getString(R.string.Transaction_Date));
		setViewVisible();
	}

	private void setWidgetReferences() {
		spPaymentMode 					= (Spinner) findViewById(R.id.spBalanceLimitRevertPaymentMode);
		etNumber						= (EditText) findViewById(R.id.etBalanceLimitRevertNumber);
		tvDate						= (TextView) findViewById(R.id.tvBalanceLimitRevertDate);
		etBankName 					= (EditText) findViewById(R.id.etBalanceLimitRevertBankName);
		etBankBranch 					= (EditText) findViewById(R.id.etBalanceLimitRevertBranch);
		etLimitRevertAmount 			= (EditText) findViewById(R.id.etBalanceTransactionAmount);
		etRemark 					= (EditText) findViewById(R.id.etBalanceLimitRevertRemark);
		spState						= (Spinner) findViewById(R.id.spBalanceLimitRevertState);
		spCity						= (Spinner) findViewById(R.id.spBalanceLimitRevertCity);
		spDepositedBank 				= (Spinner) findViewById(R.id.spBalanceLimitRevertAccountBank);
		llNumber						= (LinearLayout) findViewById(R.id.llBalanceLimitRevertNumber);
		llDate						= (LinearLayout) findViewById(R.id.llBalanceLimitRevertDate);
		llBankName 					= (LinearLayout) findViewById(R.id.llBalanceLimitRevertBankName);
		llBankBranch 					= (LinearLayout) findViewById(R.id.llBalanceLimitRevertBankBranch);
		llState						= (LinearLayout) findViewById(R.id.llBalanceLimitRevertState);
		llCity						= (LinearLayout) findViewById(R.id.llBalanceLimitRevertCity);
		llDepositedBank 				= (LinearLayout) findViewById(R.id.llBalanceLimitRevertDepositedBank);
		// The deposited-bank row stays hidden in every mode; none of the layout methods show it
		// again.
		llDepositedBank.setVisibility(View.GONE);
		btnCancel						= (Button) findViewById(R.id.btnBalanceLimitRevertCancel);
		btnDone						= (Button) findViewById(R.id.btnBalanceLimitRevertDone);
		etLimitRevertAmount.setHint(getResources().getString(R.string.Limit_Revert_Amount));
		// Prefills the maximum with Locale.US so the decimal separator is a dot and
		// Float.parseFloat can read it back; for example, 1500.5 becomes "1500.50". This needs
		// revertAmount to be set by initValue first.
		etLimitRevertAmount.setText(String.format(Locale.US,"%.2f",revertAmount));
	}

	private void setSpinnerAdepter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.row_spn,getResources().getStringArray(R.array.Payment_Mode_Array));
		adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		spPaymentMode.setAdapter(adapter);
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,R.layout.row_spn,state);
		stateAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		spState.setAdapter(stateAdapter);
		// Initial city list for state[0], built before any state selection reaches the listener.
		cities = dbHandler.getArrayByQuery(LIBConstants.TABLE_CITIES,LIBConstants.STATE_ID,dbHandler.getStringByQuery(LIBConstants.TABLE_STATE, LIBConstants.STATE_NAME, state[0], LIBConstants.STATE_ID),LIBConstants.CITY_NAME,true);
		final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,R.layout.row_spn,cities);
		cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		spCity.setAdapter(cityAdapter);
		ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this,R.layout.row_spn,getResources().getStringArray(R.array.Bank));
		bankAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		spDepositedBank.setAdapter(bankAdapter);
	}
}
