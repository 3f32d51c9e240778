/*
 * Lets the user pick a departure or return date in a CalendarView dialog. The choice is written to
 * a caller-supplied TextView and to the static date fields of FlightSearch, which serve as shared
 * state between this picker and the search screen. For a return pick, the earliest allowed date is
 * the stored departure date; for a departure pick in flight-search mode, it is today. A single tap
 * stores the date and closes the dialog.
 */
package com.zalmenex.richaworldtravels.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.TextView;

import com.zalmenex.richaworldtravels.Fragment.FlightSearch;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.util.Calendar;

public class Calenderpicker extends Dialog {

    CalendarView calendarPickerView;
    TextView tvTitle;
    TextView tvDate;
    Context context;
    long selecteddate;

    public Calenderpicker(Context context, String title, final TextView tvDate, final long selecteddate, final boolean isreturn, boolean isflightsearch) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setTitle(null);
        this.tvDate = tvDate;
        this.context = context;
        this.selecteddate = selecteddate;
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_picker_view, null);
        calendarPickerView = (CalendarView) view.findViewById(R.id.calendar_view);
        tvTitle = (TextView) view.findViewById(R.id.tvCalenderPickerViewTitle);
        tvTitle.setText(title);

        Calendar maxdate = Calendar.getInstance();
        maxdate.add(Calendar.YEAR, 1);

        Calendar mindate = Calendar.getInstance();

        if (isreturn) {
            // Return dates cannot precede the stored departure date, and the calendar opens on the
            // stored return date.
            calendarPickerView.setMinDate(FlightSearch.departdate);
            calendarPickerView.setDate(FlightSearch.returndate);

        } else {
            if (isflightsearch) {
                calendarPickerView.setMinDate(mindate.getTime().getTime());
            }
            // The two true flags animate the move and bring the chosen date into view.
            calendarPickerView.setDate(FlightSearch.departdate, true, true);
        }

        calendarPickerView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, so index 2 becomes 3. With day 5, the label
                // reads 05/03/ followed by the year.
                month = month + 1;
                tvDate.setText(String.format("%02d", dayOfMonth) + "/" + String.format("%02d", month) + "/" + year);
                if (isreturn) {
                    // The string passed for conversion is not zero-padded, unlike the displayed
                    // label.
                    FlightSearch.returndate = Utils.covertdatetolong(dayOfMonth+"/"+month+"/"+year);
                } else {
                    FlightSearch.departdate = Utils.covertdatetolong(dayOfMonth+"/"+month+"/"+year);
                    // Picking a departure also moves the return date to the same day, so an
                    // earlier return date from a previous pick is not left behind.
                    FlightSearch.returndate = Utils.covertdatetolong(dayOfMonth+"/"+month+"/"+year);

                }
                dismiss();
            }
        });
        setContentView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }


}
