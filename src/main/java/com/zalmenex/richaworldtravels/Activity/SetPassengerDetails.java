/*
 * Shows a form for one flight passenger, filling it from and saving it back to the shared
 * AppControllerLIB.flightPassengerDetailsList at the index passed in the launching intent.
 * onCreate binds the widgets and shows the optional sections whose AirPassengerDetails flags are
 * set. It then loads the country list from DbHandler for both autocompletes, picks the title array
 * by passenger type and, for an already saved passenger, refills the saved fields; listeners are
 * attached last. Tapping the birth date opens a date picker whose allowed range depends on the
 * passenger type. Add runs verifyData, writes the fields into the passenger's map with countries
 * stored as codes, refreshes the AirPassengerDetails adapter and closes; Dismiss closes without
 * saving.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public class SetPassengerDetails extends AppCompatActivity {

    /**
     * cal holds the picker's opening date (today) and cal1 the lower bound of the birth-date
     * range; both are rebuilt on every birth-date tap.
     */
    Calendar cal, cal1;
    private int year;
    private int month;
    private int day;
    private DatePicker dpResult;
    static final int DATE_DIALOG_ID = 999;
    EditText etFirstName, etMiddleName, etLastName, etPassportNumber, etFrequentFlyerNumber;
    TextView tvBirthDate, tvPassportExpiryDate, tvPassengerCountIndicator;
    int mDay, mYear, mHour, mMonth, mMinute;
    Spinner spPassengerTitle;
    LinearLayout llBirthDate, llPassport, llIssuingCountry, llNationality, llPassportExpDate, llPassportNumber;
    Button btnButtonAdd, btnDismiss;
    /**
     * passengerType comes from the passenger's map and picks both the title array and the
     * birth-date range; passengerTitle is not read by the code in this class.
     */
    String passengerType = "", passengerTitle ="";
    /**
     * Static, so it is shared by every instance of this activity; setValue sets it from the
     * intent, and addPassenger uses it to find which map to write.
     */
    static int position;
    Handler handler = new Handler();
    DbHandler dbHandler;
    AutoCompleteTextView atvNationality, atvIssuingCountry;
    ArrayAdapter<String> adapterIssuingCountry;
    /**
     * countryList serves both as the autocomplete suggestions and as the set of accepted names in
     * isValidCountry. selectedPassengerTitle is set only by the spinner listener, and addPassenger
     * stores it.
     */
    String countryList[], passengerTitleList[], selectedNationality, selectedIssuingCountry, selectedPassengerTitle;
    HashMap<String, String> map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below must keep this order: widgets are looked up first because initValue and
        // setValue write to them, and listeners are bound last, after the saved values have been
        // put into the fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_passenger_details);
        dbHandler = new DbHandler(this);
        setWidgetReference();
        setTitleBar();
        initValue();
        setValue();
        bindWidgetEventHandler();


    }

    private void setTitleBar() {
        // The up arrow enabled here is handled in onOptionsItemSelected under android.R.id.home.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    private void initValue() {
        // One adapter over the database country names backs both autocompletes, so nationality and
        // issuing country offer the same suggestions.
        countryList = new DbHandler(getApplicationContext()).getCountry();
        adapterIssuingCountry = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.spinner_item_dropdown,
                countryList);
        adapterIssuingCountry
                .setDropDownViewResource(R.layout.spinner_item_dropdown);
        atvNationality.setAdapter(adapterIssuingCountry);
        atvIssuingCountry.setAdapter(adapterIssuingCountry);

    }

    private void setValue() {

        if (getIntent() != null) {
            // With no POSITION extra the index defaults to 0, so the form edits the first
            // passenger in the shared list.
            position = getIntent().getIntExtra(LIBConstants.POSITION, 0);
            tvPassengerCountIndicator.setText(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PaxHeader));

            passengerType = AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PaxType);
            // Adults get the Adult_Title array. Every other type gets Child_Title and always has
            // its birth-date section shown, whatever IsDOBMandatory says.
            if (passengerType.equalsIgnoreCase(LIBConstants.Adult)) {
                passengerTitleList = getResources().getStringArray(R.array.Adult_Title);

            } else {
                passengerTitleList = getResources().getStringArray(R.array.Child_Title);
                llBirthDate.setVisibility(View.VISIBLE);
            }
            // The spinner adapter is built from passengerTitleList itself, so a spinner position
            // is also an index into that array; the title listener and getItemIndex rely on this.
            setSpinnerAdapter(spPassengerTitle,passengerTitleList);


                // Only a passenger already saved by addPassenger, whose IsPaxSet is "true", has
                // the form refilled. The middle name and frequent flyer number are never saved, so
                // they always start empty.
                if (AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.IsPaxSet).equalsIgnoreCase("true")) {
                    Utils.LOGE("tag","Selection "+getItemIndex(passengerTitleList,AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PaxTitle)));
                    // A saved title that is not in the current array maps to index 0, which
                    // verifyData then rejects as no title chosen.
                    spPassengerTitle.setSelection(getItemIndex(passengerTitleList,AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PaxTitle)));
                    etFirstName.setText(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.FirstName));
                    etLastName.setText(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.LastName));
                    tvBirthDate.setText(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.BirthDate));
                    etPassportNumber.setText(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PassportNumber));
                    tvPassportExpiryDate.setText(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PassportExpDate));

                    if(AirPassengerDetails.IsNationalityMandatory) {
                        // Countries are stored as codes, so each is turned back into a display
                        // name here. This happens only under the same flag that made addPassenger
                        // store it.
                        atvNationality.setText(dbHandler.getCountryNamebycode(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.Nationality)));
                    }
                    if(AirPassengerDetails.IsPICountryMandatory){
                        atvIssuingCountry.setText(dbHandler.getCountryNamebycode(AppControllerLIB.flightPassengerDetailsList.get(position).get(LIBConstants.PassportIssuingCountry)));
                    }

                }



        }
    }
    /**
     * Case-insensitive linear search that falls back to 0 instead of -1. For example, a stored
     * "mr" matches "Mr" at its index, while an unknown or null value gives 0.
     */
    public int getItemIndex(String[] list,String value) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equalsIgnoreCase(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The spinner shows spinner_item for its closed view and spinner_item_dropdown for its open
     * list.
     */
    private void setSpinnerAdapter(Spinner spinner, String[] list) {

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        stateAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(stateAdapter);
    }

    private void bindWidgetEventHandler() {
        atvIssuingCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }

        });
        spPassengerTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the title on every selection, including the one the spinner reports for
                // its initial or restored position; addPassenger saves whatever was recorded last.
                selectedPassengerTitle = passengerTitleList[position];
                Utils.LOGE("Tag","Select Title"+selectedPassengerTitle+" position "+position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvPassportExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expiry date is entered through the project's Calenderpicker dialog, which
                // writes into tvPassportExpiryDate.
                new Calenderpicker(SetPassengerDetails.this, "Date", tvPassportExpiryDate, 0L, false, false).show();

            }
        });

        tvBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears any earlier date, so the empty checks below always pass and every tap
                // reopens the picker. A cancelled dialog puts the earlier date back.
                final String previousBirthDate = tvBirthDate.getText().toString();
                tvBirthDate.setText("");
                // Types are matched case-insensitively against "child" and "Infant"; any other
                // type, adult included, falls through to the last branch, which has no lower
                // bound.
                if (passengerType.equalsIgnoreCase("child")) {

                    if ((tvBirthDate.getText().toString()).equalsIgnoreCase("")) {
                        Calendar calender_child = Calendar.getInstance();

                        calender_child.clear();
                        mYear = calender_child.get(Calendar.YEAR);
                        mMonth = calender_child.get(Calendar.MONTH);
                        mDay = calender_child.get(Calendar.DAY_OF_MONTH);

                        cal = Calendar.getInstance();
                        cal1 = Calendar.getInstance();
                        // A child's range starts eleven years before today.
                        cal1.add(Calendar.YEAR, -11);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so day 5 in month index 2 is written
                                // as "5/3/" followed by the year, in day/month/year order.
                                tvBirthDate.setText(dayOfMonth + "/" + (monthOfYear + 1)
                                        + "/" + year);

                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                                .get(Calendar.DAY_OF_MONTH));

                        // two years in milliseconds
                        long twoyears = Long.valueOf("63115200000");

                        // With the maximum below, a child must be at least two years old and no
                        // more than eleven: a birth date one year ago is refused, while one eleven
                        // years ago today is allowed.
                        datePickerDialog.getDatePicker().setMinDate(
                                (cal1.getTimeInMillis()));
                        datePickerDialog.getDatePicker().setMaxDate(
                                (System.currentTimeMillis()) - twoyears);
                        // Once a date is set, the text is no longer empty and the new date stands;
                        // only a dismissal without a date puts the old one back.
                        restoreBirthDateOnDismiss(datePickerDialog, previousBirthDate);
                        datePickerDialog.show();
                    }
                } else if (passengerType.equalsIgnoreCase("Infant")) {

                    if ((tvBirthDate.getText().toString()).equalsIgnoreCase("")) {
                        Calendar calender_child = Calendar.getInstance();

                        calender_child.clear();
                        mYear = calender_child.get(Calendar.YEAR);
                        mMonth = calender_child.get(Calendar.MONTH);
                        mDay = calender_child.get(Calendar.DAY_OF_MONTH);

                        cal = Calendar.getInstance();
                        cal1 = Calendar.getInstance();
                        // An infant's range is the last two years up to today.
                        cal1.add(Calendar.YEAR, -2);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                tvBirthDate.setText(dayOfMonth + "/" + (monthOfYear + 1)
                                        + "/" + year);

                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                                .get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.getDatePicker().setMinDate(
                                (cal1.getTimeInMillis()));
                        datePickerDialog.getDatePicker().setMaxDate(
                                (System.currentTimeMillis()));
                        restoreBirthDateOnDismiss(datePickerDialog, previousBirthDate);
                        datePickerDialog.show();
                    }
                } else {
                    if ((tvBirthDate.getText().toString()).equalsIgnoreCase("")) {
                        Calendar calender_child = Calendar.getInstance();
                        calender_child.clear();
                        mYear = calender_child.get(Calendar.YEAR);
                        mMonth = calender_child.get(Calendar.MONTH);
                        mDay = calender_child.get(Calendar.DAY_OF_MONTH);

                        cal = Calendar.getInstance();
                        cal1 = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                tvBirthDate.setText(dayOfMonth + "/" + (monthOfYear + 1)
                                        + "/" + year);

                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                                .get(Calendar.DAY_OF_MONTH));

                        // Adults have only an upper bound of today, so any past date is allowed.
                        datePickerDialog.getDatePicker().setMaxDate(
                                (System.currentTimeMillis()));
                        restoreBirthDateOnDismiss(datePickerDialog, previousBirthDate);
                        datePickerDialog.show();
                    }
                }

            }
        });

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without writing to the shared list and without refreshing the passenger
                // adapter.
                finish();
            }
        });

        btnButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order matters: the map is written before the adapter refresh, so the list
                // screen shows the new values; on failure verifyData has already shown a toast and
                // the form stays open.
                if (verifyData()) {

                    addPassenger();
                    AirPassengerDetails.flightDetailsPassengerDetailsAdapter.notifyDataSetChanged();
                    finish();


                }

            }
        });
    }

    /**
     * A dismiss listener fires however the dialog closes, so cancel, back and outside taps all end
     * here. An empty text at that point means no date was picked, and the value from before the
     * tap is restored.
     */
    private void restoreBirthDateOnDismiss(DatePickerDialog dialog, final String previousBirthDate) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (tvBirthDate.getText().toString().isEmpty()) {
                    tvBirthDate.setText(previousBirthDate);
                }
            }
        });
    }

    /**
     * The picker range is the same for every paxtype, from two years ago up to today; paxtype
     * changes only mYear, mMonth and mDay, which are not passed to the dialog. The chosen date is
     * written as day/month/year into the given view.
     */
    private void getDialog(final TextView tvBirthDate, String paxtype) {

        if (paxtype.equalsIgnoreCase("Adult")) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        } else if (paxtype.equalsIgnoreCase("Infant")) {

            Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

        } else if (paxtype.equalsIgnoreCase("child")) {

            Calendar c = Calendar.getInstance();
            // clear() leaves every calendar field unset, so the reads below return the calendar's
            // defaults rather than today.
            c.clear();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }

        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();

        cal1.add(Calendar.YEAR, -2);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tvBirthDate.setText(dayOfMonth + "/" + (monthOfYear + 1)
                        + "/" + year);

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMinDate((cal1.getTimeInMillis()));
        datePickerDialog.getDatePicker().setMaxDate((System.currentTimeMillis()));

        datePickerDialog.show();


    }


    /**
     * Writes today's date as month-day-year with a trailing space, a format different from the
     * pickers' day/month/year, and puts the same date into dpResult.
     */
    public void setCurrentDateOnView(TextView tvBirthDate) {

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // set current date into text view
        tvBirthDate.setText(new StringBuilder()
                // Month is 0 based, so add 1
                .append(month + 1).append("-").append(day).append("-")
                .append(year).append(" "));

        // set current date into datepicker
        dpResult.init(year, month, day, null);

    }

    /**
     * Exact, case-sensitive match against the database country names, so text that differs from a
     * listed name only in letter case or spacing is rejected. An empty countryList rejects every
     * name.
     */
    public Boolean isValidCountry(String country) {
        Boolean valid = false;

        for (int i = 0; i < countryList.length; i++) {
            if (countryList[i].equals(country)) {
                valid = true;
                break;
            }
        }
        return valid;
    }

    private void addPassenger() {
        Utils.LOGE("Tag", "Add Title" + selectedPassengerTitle);
        // IsPaxSet "true" is the marker setValue checks to refill this form when it is opened
        // again for the same passenger.
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.IsPaxSet, "true");
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.PaxTitle, selectedPassengerTitle);
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.FirstName, etFirstName.getText().toString());
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.LastName, etLastName.getText().toString());
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.PassportNumber, etPassportNumber.getText().toString());
        if(AirPassengerDetails.IsPICountryMandatory) {
            // Countries are turned from display names into codes before storage. Fields whose flag
            // is off are not written at all, so any earlier value for them stays in the map.
            AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.PassportIssuingCountry, dbHandler.getCountrycode(atvIssuingCountry.getText().toString()));
        }
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.PassportExpDate, tvPassportExpiryDate.getText().toString());
        if(AirPassengerDetails.IsNationalityMandatory) {
            AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.Nationality, dbHandler.getCountrycode(atvNationality.getText().toString()));
        }
        AppControllerLIB.flightPassengerDetailsList.get(position).put(LIBConstants.BirthDate, tvBirthDate.getText().toString());


    }


    /**
     * Runs checks in a fixed order and shows a toast for the first one that fails only: title,
     * then names, then birth date, then passport number, nationality, issuing country and expiry
     * date. Returns true only when every check passes.
     */
    private Boolean verifyData() {
        Boolean valid = false;
       // Spinner index 0 counts as no title chosen.
       if(spPassengerTitle.getSelectedItemPosition() == 0){
           Utils.showToast(SetPassengerDetails.this,"Please Select Title");
        }else if ((!etFirstName.getText().toString().equalsIgnoreCase("")) && (!etLastName.getText().toString().equalsIgnoreCase("")) ) {
            // && binds tighter than ||, so this reads (adult and DOB not mandatory) or birth date
            // filled. An adult with IsDOBMandatory off passes even with no date; a child with an
            // empty date gives false or false and gets "Select Birth Date".
            if (passengerType.equalsIgnoreCase(LIBConstants.Adult)&& !AirPassengerDetails.IsDOBMandatory || !(tvBirthDate.getText().toString().isEmpty())) {
                if (AirPassengerDetails.IsPassportNoMandatory && (etPassportNumber.getText().toString().equalsIgnoreCase(""))) {
                    Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_Passport_Number);
                } else if (AirPassengerDetails.IsNationalityMandatory &&  ((atvNationality.getText().toString().equalsIgnoreCase("") || !isValidCountry(atvNationality.getText().toString())))) {
                    Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_Nationality);
                } else if (AirPassengerDetails.IsPICountryMandatory && (atvIssuingCountry.getText().toString().equalsIgnoreCase("") || !isValidCountry(atvIssuingCountry.getText().toString()))) {
                    Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_Issuing_Country);
                } else if (AirPassengerDetails.IsPassportExpDateMandatory && tvPassportExpiryDate.getText().toString().equalsIgnoreCase("")) {
                    Utils.showToast(SetPassengerDetails.this, "Select Passport Expiry Date");
                } else {
                    valid = true;
                }
            }
            else{
                Utils.showToast(SetPassengerDetails.this, "Select Birth Date");
            }
        } else {
            // When both names are empty, only the first-name message is shown.
            if (etFirstName.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_FirstName);
            } else {
                Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_LastName);
            }

        }

        return valid;
    }


    /**
     * Unlike verifyData, this ignores the AirPassengerDetails flags and requires a passport
     * number, nationality and issuing country. Empty fields are reported first, in that order,
     * before any country name is checked against the list or the expiry date is checked.
     */
    public Boolean verifyPassportDetails() {
        Boolean valid = false;
        if (!etPassportNumber.getText().toString().equalsIgnoreCase("") && !atvNationality.getText().toString().equalsIgnoreCase("") && !atvIssuingCountry.getText().toString().equalsIgnoreCase("")) {

            if (!isValidCountry(atvNationality.getText().toString())) {
                Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_Nationality);
            } else if (!isValidCountry(atvIssuingCountry.getText().toString())) {
                Utils.showToast(SetPassengerDetails.this, MassageConstants.ERR_Invalid_Issuing_Country);
            } else if (tvPassportExpiryDate.getText().toString().isEmpty()) {
                Utils.showToast(SetPassengerDetails.this, "Select Passport Expiry Date");
            } else {
                valid = true;
            }


        } else {
            if (etPassportNumber.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this ,MassageConstants.ERR_Invalid_Passport_Number);
            } else if (atvNationality.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this,MassageConstants.ERR_Invalid_Nationality);
            } else {
                Utils.showToast(SetPassengerDetails.this,MassageConstants.ERR_Invalid_Issuing_Country);
            }
        }
        return valid;
    }


    /**
     * Besides looking up every widget, this shows each optional section whose AirPassengerDetails
     * flag is set; it never hides a section. Both the layout and those flags must be ready before
     * setContentView's views are read.
     */
    private void setWidgetReference() {

        etFirstName = (EditText) findViewById(R.id.etAddSinglePassengerFirstName);
        etMiddleName = (EditText) findViewById(R.id.etAddSinglePassengerMiddleName);
        etLastName = (EditText) findViewById(R.id.etAddSinglePassengerLastName);
        etPassportNumber = (EditText) findViewById(R.id.etAddSinglePassengerPassportNumber);
        tvBirthDate = (TextView) findViewById(R.id.etAddSinglePassengerBirthDate);
        etFrequentFlyerNumber = (EditText) findViewById(R.id.etAddSinglePassengerFrequentFlyerNumber);
        tvPassportExpiryDate = (TextView) findViewById(R.id.tvAddSingelPassengerPassportExpiryDate);
        tvPassengerCountIndicator = (TextView) findViewById(R.id.tvAddPassengerCountIndicator);

        spPassengerTitle = (Spinner) findViewById(R.id.spAddSinglePassengerGender);

        llBirthDate = (LinearLayout) findViewById(R.id.llAddSinglePassengerBirthdate);
        llPassport = (LinearLayout) findViewById(R.id.llAddsinglePassengerPassPort);
        btnButtonAdd = (Button) findViewById(R.id.btnAddSinglePassenger);
        btnDismiss = (Button) findViewById(R.id.btnAddSinglePassengerDismissDialog);
        llPassportNumber = (LinearLayout) findViewById(R.id.llAddSinglePassengerPassportNumber);
        llIssuingCountry = (LinearLayout) findViewById(R.id.llAddSinglePassengerIssuingCountry);
        llNationality = (LinearLayout) findViewById(R.id.llAddSinglePassengerNationality);
        llPassportExpDate = (LinearLayout) findViewById(R.id.llAddSinglePassengerExpiryDate);

        atvNationality = (AutoCompleteTextView) findViewById(R.id.atvAddSingelPassengerNationality);
        atvIssuingCountry = (AutoCompleteTextView) findViewById(R.id.atvAddSingelPassengerIssuingCountry);
        // Only logged; the domestic-trip check does not change which sections are shown.
        Utils.LOGE("Tag","Is Domestin "+FlightSearch.getInstance().checkIsDomesticTrip());

            if (AirPassengerDetails.IsPassportNoMandatory) {
                llPassportNumber.setVisibility(View.VISIBLE);
            }

        if(AirPassengerDetails.IsNationalityMandatory){
            llNationality.setVisibility(View.VISIBLE);
        }
        if(AirPassengerDetails.IsPassportExpDateMandatory){
            llPassportExpDate.setVisibility(View.VISIBLE);
        }
        if(AirPassengerDetails.IsPICountryMandatory){
            llIssuingCountry.setVisibility(View.VISIBLE);
        }
        if(AirPassengerDetails.IsDOBMandatory){
            llBirthDate.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled; other items are passed to the superclass, and
        // its result is returned.
        boolean result = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow closes the form like Dismiss and saves nothing, but it also
                // refreshes the passenger list adapter.
                AirPassengerDetails.flightDetailsPassengerDetailsAdapter.notifyDataSetChanged();
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
