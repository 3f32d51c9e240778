/*
 * Provides the booking history search form. Reference, transaction reference, PNR and customer
 * name are typed in, and the four date fields are handed to a calendar dialog when tapped.
 * onCreateView finds every widget before bindWidgetEventHandler attaches listeners, because those
 * listeners read the fields. Search passes the current text of all eight fields, empty or not, to
 * BookingHistoryTASK along with the AppController endpoint and credentials. The task reports back
 * through handler, which reads the parsed rows from the XmlParserBookingHistory singleton, and
 * Clear empties every field.
 */
package com.zalmenex.richaworldtravels.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelia.BookingHistory.BookingHistoryTASK;
import com.lordelia.BookingHistory.XmlParserBookingHistory;
import com.zalmenex.richaworldtravels.Activity.FlightBookingHistoryList;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Dialog.Calenderpicker;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class BookingHistory extends Fragment {

    /**
     * Typed inputs are looked up once in onCreateView. Every listener and clearSelection reads
     * these references, so they stay null until the view has been created.
     */
    EditText etReferenceNumber, etTransactionReferenceNumber, etPNRNumber, etCustomerName;
    /**
     * Date fields are not typed into. Each one is handed to the Calenderpicker opened by its click
     * listener, and empty text means no date is chosen.
     */
    TextView tvBookingFromDate, tvBookingToDate, tvTravelFromDate, tvTravelToDate;
    Button btnSearch, btnClear;

    /**
     * Empty public no-argument constructor, which the framework uses when it re-creates the
     * fragment.
     */
    public BookingHistory() {
    }

    /**
     * Receives the search task's outcome. what 0 means the request finished, and the parsed list
     * size decides between opening the list and showing the no-records alert. what 1 shows the
     * server error alert. Any other code is ignored, and so is a result that arrives after the
     * fragment has left its activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Without this check, getActivity would return null for the startActivity and
            // showAlert calls below.
            if (!isAdded())
                return;
            if (msg.what == 0) {
                // The message carries no data; the outcome is read from the parser singleton's
                // ticketDetails list.
                if (XmlParserBookingHistory.getInstance().ticketDetails.size() > 0) {
                    // The Intent carries no extras.
                    startActivity(new Intent(getActivity(), FlightBookingHistoryList.class));
                } else {
                    Utils.showAlert(getActivity(), "Booking History", MassageConstants.ERR_No_records_to_display);
                }
            }
            if (msg.what == 1) {
                Utils.showAlert(getActivity(), "Booking History", MassageConstants.SERVER_ERROR_HEAD);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_bookinghistory, container, false);
        etTransactionReferenceNumber = (EditText) rootView.findViewById(R.id.etBookingHistoryTransactionReferenceNumber);
        etReferenceNumber = (EditText) rootView.findViewById(R.id.etBookingHistoryReferenceNumber);
        etPNRNumber = (EditText) rootView.findViewById(R.id.etBookingHistoryPNRNumber);
        etCustomerName = (EditText) rootView.findViewById(R.id.etBookingHistoryCustomerName);

        tvBookingFromDate = (TextView) rootView.findViewById(R.id.tvBookingHistoryBookingFromDate);
        tvBookingToDate = (TextView) rootView.findViewById(R.id.tvBookingHistoryBookingToDate);
        tvTravelFromDate = (TextView) rootView.findViewById(R.id.tvBookingHistoryTravelFromDate);
        tvTravelToDate = (TextView) rootView.findViewById(R.id.tvBookingHistoryTravelToDate);

        btnSearch = (Button) rootView.findViewById(R.id.btnBookingHistorySearch);
        btnClear = (Button) rootView.findViewById(R.id.btnBookingHistoryClear);
        // Keeps the soft keyboard shown and resizes the window around it, so the form's fields and
        // buttons stay reachable above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run after all the findViewById calls above, because the listeners it installs use
        // these fields.
        bindWidgetEventHandler();
        return rootView;
    }

    /**
     * Resets all eight inputs to empty text. It is called by the Clear button and is public so a
     * host can reset the form too; calling it before onCreateView would reach null fields.
     */
    public void clearSelection() {
        etTransactionReferenceNumber.setText("");
        etReferenceNumber.setText("");
        etPNRNumber.setText("");
        etCustomerName.setText("");
        tvTravelFromDate.setText("");
        tvTravelToDate.setText("");
        tvBookingFromDate.setText("");
        tvBookingToDate.setText("");

    }


    /**
     * The four date listeners differ only in their target view. Each click builds a new
     * Calenderpicker, and the 0L and the two false flags are the same for every field.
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
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is sent exactly as entered, with no trimming, so criteria that are not set
                // reach the task as empty strings. The argument order must match the task's
                // constructor.
                BookingHistoryTASK bookingHistoryTask = new BookingHistoryTASK(getActivity(), "Booking History", handler, etReferenceNumber.getText().toString(), etPNRNumber.getText().toString(),
                        tvBookingFromDate.getText().toString(), tvBookingToDate.getText().toString(), tvTravelFromDate.getText().toString(), tvTravelToDate.getText().toString(), etCustomerName.getText().toString(), etTransactionReferenceNumber.getText().toString(), AppController.URL_domain, AppController.INTERFACE_AUTH_KEY, AppController.INTERFACE_CODE);
                // The outcome reaches the user only through handler, as what 0 or what 1, and not
                // from this call.
                bookingHistoryTask.execute();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });
    }

    private boolean validateInputs() {
        if (!etReferenceNumber.getText().toString().isEmpty() || !etPNRNumber.getText().toString().isEmpty() || !etCustomerName.getText().toString().isEmpty() ||
                !tvBookingFromDate.getText().toString().isEmpty() && !tvBookingToDate.getText().toString().isEmpty() || !tvTravelToDate.getText().toString().isEmpty() && !tvTravelFromDate.getText().toString().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
