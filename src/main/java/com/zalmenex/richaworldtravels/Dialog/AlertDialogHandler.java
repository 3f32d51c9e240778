/*
 * Builds a non-cancelable alert from the alert_dialog layout with a title, a message and two
 * labelled buttons, and reports only the positive choice back to the caller. Pressing OK dismisses
 * the dialog and sends an empty message with what 100 to the supplied Handler; the decline button
 * only dismisses.
 */
package com.zalmenex.richaworldtravels.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmenex.richaworldtravels.R;

public class AlertDialogHandler extends Dialog {
    public AlertDialogHandler(Context context, String title, String positive, String negative, String message, Boolean isdissmish, final Handler handler) {
        super(context);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnDecline);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertDialogMessage);
        tvTitle.setText(title);
        btnOk.setText(positive);
        btnCancel.setText(negative);
        // The decline button is made visible here only when isdissmish is true; because it is a
        // Boolean, a null value would throw when unboxed.
        if (isdissmish) {
            btnCancel.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                handler.sendEmptyMessage(100);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No message is sent here, so the caller's handler learns nothing of a decline.
                dismiss();
            }
        });
        setContentView(view);

    }
}
