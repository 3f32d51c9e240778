/*
 * Provides the cancellation history search form. Transaction reference and PNR are typed in, and
 * eight date fields in four from/to pairs (booking, travel, arrival, cancel) are handed to a
 * calendar dialog. onCreateView finds the widgets, shows the arrival row, hides the three spinners
 * and then binds the listeners. Search runs only when validateInputs finds a usable criterion, and
 * then passes each field's text to CancelHistoryTask with the AppController endpoint and
 * credentials. The task answers through handler, which reads the rows from the
 * XmlParserCancelHistory singleton, and Clear empties the ten input fields.
 */
package com.zalmenex.richaworldtravels.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.CancelHistory.CancelHistoryTask;
import com.lordelia.CancelHistory.XmlParserCancelHistory;
import com.zalmenex.richaworldtravels.Activity.FlightCancelHistoryList;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class CancelHistory extends Fragment {

    /**
     * Only two criteria are typed on this screen. Unlike the booking screen, it has no customer
     * name or booking reference field.
     */
    EditText etTransactionReferenceNumber, etPNRNumber;
    /**
     * Four from/to date pairs. validateInputs counts a pair only when both of its ends are filled.
     */
    TextView tvBookingFromDate, tvBookingToDate, tvTravelFromDate, tvTravelToDate, tvArrivalFromDate, tvArrivalToDate, tvCancelFromDate, tvCancelToDate;
    Button btnSearch, btnClear;
    /**
     * Row that holds the arrival dates. It is made visible in onCreateView whatever the layout
     * sets.
     */
    LinearLayout llArrivalDate;
    /**
     * These spinners are found and then hidden, and the search does not read them, so their
     * selections never reach the task.
     */
    AppCompatSpinner  spStationFrom, spStationTo, spStatus;

    /**
     * Empty public no-argument constructor, which the framework uses when it re-creates the
     * fragment.
     */
    public CancelHistory() {
    }

    /**
     * Only what 1 is handled. The size of ticketDetails then decides between the list screen and
     * the no-records alert. Any other code produces no feedback on this screen, and neither does
     * a result that arrives after the fragment has left its activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded())
                return;

            if (msg.what == 1) {
            // On this screen what 1 means the request finished. In BookingHistory, what 1 means a
            // server error, so the two tasks use different codes.
            if(XmlParserCancelHistory.getInstance().ticketDetails.size()>0) {
                    // The Intent carries no extras.
                    startActivity(new Intent(getActivity(), FlightCancelHistoryList.class));
                }
                else{
                    // Shown when the request finished but the parser holds no rows.
                    Utils.showAlert(getActivity(),"CancelTicketHistory", MassageConstants.ERR_No_records_to_display);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cancelhistory, container, false);
        etTransactionReferenceNumber = (EditText) rootView.findViewById(R.id.etCancelHistoryTransactionReferenceNumber);
        etPNRNumber = (EditText) rootView.findViewById(R.id.etCancelHistoryPNRNumber);

        tvBookingFromDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryBookingFromDate);
        tvBookingToDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryBookingToDate);
        tvCancelFromDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryCancelFromDate);
        tvCancelToDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryCancelToDate);
        tvTravelFromDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryTravelFromDate);
        tvTravelToDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryTravelToDate);
        tvArrivalFromDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryArrivalFromDate);
        tvArrivalToDate = (TextView) rootView.findViewById(R.id.tvCancelHistoryArrivalToDate);
        llArrivalDate = (LinearLayout) rootView.findViewById(R.id.llCancelHistoryArrivalDate);

        spStationFrom = (AppCompatSpinner) rootView.findViewById(R.id.spCancelHistoryFromStation);
        spStationTo = (AppCompatSpinner) rootView.findViewById(R.id.spCancelHistoryToStation);
        spStatus = (AppCompatSpinner) rootView.findViewById(R.id.spCancelHistorySelectStatus);
        btnSearch = (Button) rootView.findViewById(R.id.btnCancelHistorySearch);
        btnClear = (Button) rootView.findViewById(R.id.btnCancelHistoryClear);
        // Visibility is set in code so the arrival pair is shown and the three spinners take up no
        // space, whatever the layout's defaults are.
        llArrivalDate.setVisibility(View.VISIBLE);
        spStationFrom.setVisibility(View.GONE);
        spStationTo.setVisibility(View.GONE);
        spStatus.setVisibility(View.GONE);

        // Runs last so that every listener sees widget references that are not null.
        bindWidgetEventHandler();
        return rootView;
    }

    /**
     * The eight date listeners differ only in their target view. Each click builds a new
     * Calenderpicker for that view, with the same remaining arguments.
     */
    private void bindWidgetEventHandler() {
        tvBookingFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvBookingFromDate, 0L, false, false);
                obj.show();
            }
        });
        tvBookingToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvBookingToDate, 0L, false, false);
                obj.show();
            }
        });
        tvTravelFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvTravelFromDate, 0L, false, false);
                obj.show();
            }
        });
        tvTravelToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvTravelToDate, 0L, false, false);
                obj.show();
            }
        });
        tvArrivalFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvArrivalFromDate, 0L, false, false);
                obj.show();
            }
        });
        tvArrivalToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvArrivalToDate, 0L, false, false);
                obj.show();
            }
        });
        tvCancelFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvCancelFromDate, 0L, false, false);
                obj.show();
            }
        });
        tvCancelToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calenderpicker obj = new Calenderpicker(getActivity(), "Date", tvCancelToDate, 0L, false, false);
                obj.show();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, nothing happens: no alert is shown and no task starts.
                if (validateInputs()) {
                    // Arguments follow the task constructor's order: transaction reference and
                    // PNR, then the booking, travel, arrival and cancel pairs, each given as from
                    // and then to, then the endpoint and credentials.
                    CancelHistoryTask cancelHistoryTask = new CancelHistoryTask(getActivity(), handler, etTransactionReferenceNumber.getText().toString(), etPNRNumber.getText().toString(),
                            tvBookingFromDate.getText().toString(), tvBookingToDate.getText().toString(), tvTravelFromDate.getText().toString(), tvTravelToDate.getText().toString(), tvArrivalFromDate.getText().toString(), tvArrivalToDate.getText().toString(), tvCancelFromDate.getText().toString(), tvCancelToDate.getText().toString(), AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                    // Started with an empty argument array, because all criteria are already
                    // passed through the constructor.
                    cancelHistoryTask.execute(new String[0]);
                }
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });
    }

    /**
     * Clears the typed fields and the date fields. The spinners are not reset.
     */
    private void clearData() {
        etTransactionReferenceNumber.setText("");
        etPNRNumber.setText("");

        tvBookingFromDate.setText("");
        tvBookingToDate.setText("");
        tvTravelFromDate.setText("");
        tvTravelToDate.setText("");
        tvArrivalFromDate.setText("");
        tvArrivalToDate.setText("");
        tvCancelFromDate.setText("");
        tvCancelToDate.setText("");
    }

    private boolean validateInputs() {
        // Java binds && tighter than ||, so this reads: transaction reference set, or PNR set, or
        // both booking dates, or both travel dates, or both arrival dates, or both cancel dates.
        // For example, only booking from filled gives false, and adding a PNR gives true. Text is
        // not trimmed, so a single space counts as filled.
        if (!etTransactionReferenceNumber.getText().toString().isEmpty() || !etPNRNumber.getText().toString().isEmpty() || !tvBookingFromDate.getText().toString().isEmpty() && !tvBookingToDate.getText().toString().isEmpty() || !tvTravelToDate.getText().toString().isEmpty() && !tvTravelFromDate.getText().toString().isEmpty() || !tvArrivalFromDate.getText().toString().isEmpty() && !tvArrivalToDate.getText().toString().isEmpty() || !tvCancelFromDate.getText().toString().isEmpty() && !tvCancelToDate.getText().toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
