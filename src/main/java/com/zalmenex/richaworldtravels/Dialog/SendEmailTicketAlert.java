/*
 * Collects a mobile number and/or an email address and sends the ticket for the given booking
 * reference through SendEmailTicketTask. Input is checked when send is tapped: at least one field
 * must be filled, and each filled field must pass its validator. The task reports back through the
 * dialog's Handler, which closes the dialog and shows either the task's response message as a
 * toast or a generic server-error alert.
 */
package com.zalmenex.richaworldtravels.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lordelia.SendTicketByEmail.SendEmailTicketTask;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class SendEmailTicketAlert extends Dialog {
    Context context;
    EditText etMobileNumber;
    EditText etEmail;
    CheckBox cbSendMailWithOutFare;
    Button btnSendMail;
    Button ivClose;
    public String referenceNumber = "";
    // 0: ticket sent, 1: server error
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
                // The toast text comes from the task class's static response message, not from the
                // message object.
                Utils.showToast(context,SendEmailTicketTask.responseMessage);
            } else if (msg.what == 1) {
                dismiss();
                Utils.showAlert(context, MassageConstants.SERVER_ERROR_HEAD, MassageConstants.SOMETHING_WENT_WRONG);
            }
        }
    };

    public SendEmailTicketAlert(Context context, String referenceNumber) {
        super(context);
        setTitle(null);
        this.referenceNumber = referenceNumber;
        this.context = context;
        setCancelable(true);
        setOnCancelListener(null);
        View view = LayoutInflater.from(context).inflate(R.layout.send_mail_ticket_dialog, null);
        setWidgetEventHandler(view);
        bindWidgetEventHandler();
        setContentView(view);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }


    private void setWidgetEventHandler(View view) {
        etMobileNumber = (EditText) view.findViewById(R.id.etSendMailTicketMobileNumber);
        etEmail = (EditText) view.findViewById(R.id.etSendMailTicketEmailId);
        cbSendMailWithOutFare = (CheckBox) view.findViewById(R.id.cbSendMailTicketWithoutFare);
        btnSendMail = (Button) view.findViewById(R.id.btnSendMailTicket);
        ivClose = (Button) view.findViewById(R.id.ivSendMailTicketClose);
    }

    private void bindWidgetEventHandler() {

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSendMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isOnlineWithAlert(context)) {
                    // Hiding the button blocks repeated taps from starting a second send. It is
                    // shown again only on input errors; once a send starts, it stays hidden until
                    // the handler closes the dialog.
                    btnSendMail.setVisibility(View.INVISIBLE);
                    String emailId = etEmail.getText().toString();
                    String mobileNumber = etMobileNumber.getText().toString();
                    if (mobileNumber.equalsIgnoreCase("") && emailId.equalsIgnoreCase("")) {
                        btnSendMail.setVisibility(View.VISIBLE);
                        Utils.showAlert(context, MassageConstants.ERR_Invalid_Entry, "Please enter at-least entry");
                    } else if ((mobileNumber.equalsIgnoreCase("") || isValidPhoneNumber(mobileNumber)) && (emailId.equalsIgnoreCase("") || isValidEmail(emailId))) {
                        // The two validity flags tell the task which contact to use. An empty
                        // field yields false for its flag, because both validators reject empty
                        // input.
                        new SendEmailTicketTask(context, handler, mobileNumber, emailId, referenceNumber, cbSendMailWithOutFare.isChecked(), isValidEmail(emailId),isValidPhoneNumber(mobileNumber),AppController.URL_domain,AppController.INTERFACE_AUTH_KEY,AppController.INTERFACE_CODE).execute();
                    } else {
                        btnSendMail.setVisibility(View.VISIBLE);
                        Utils.showAlert(context, MassageConstants.ERR_Invalid_Entry, "Please enter valid email-id or mobile number");
                    }
                }
            }
        });
    }

    public boolean isValidPhoneNumber(CharSequence target) {
        // Only exactly ten characters can pass, and they must still match Android's phone pattern,
        // so "12345" fails on length alone.
        if (target.length() != 10) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    public boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }
}
