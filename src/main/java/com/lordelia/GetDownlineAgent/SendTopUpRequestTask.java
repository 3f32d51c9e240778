/*
 * Sends one top-up request to a SOAP service in the background and reports the outcome to the
 * caller's Handler. onPreExecute shows a progress dialog, doInBackground builds an XML request
 * from the constructor values plus AppControllerLIB.UserName and stores the reply string, and
 * onPostExecute closes the dialog and then either parses the reply or shows a toast. The fields
 * flag and strUserAuthenticationResponse carry the result from the background step to the
 * UI-thread step. The static message field is where parse leaves the text for whoever handles
 * message 0.
 */
package com.lordelia.GetDownlineAgent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SendTopUpRequestTask extends AsyncTask<String, Void, Void> {

    /**
     * Each value goes into its own request element; depositedBank is sent as BankCode, date as
     * TransactionDate and transactionAmount as TopupAmount.
     */
    String paymentMode, transactionNumber, date, bankName, bankBranch, state, city, depositedBank, transactionAmount, remark;
    private TransparentProgressDialog dialog;
    private String strUserAuthenticationRequest;
    private String strUserAuthenticationResponse = "";
    /**
     * Set to false only in the catch of the SOAP call, so true plus a non-empty reply means the
     * call returned normally.
     */
    Boolean flag = true;
    Context context;
    Handler handler;
    /**
     * Static, so all instances share it. It is set only by parse, and nothing in this class resets
     * it, so a reply with neither RequestID text nor an Error element leaves the previous value in
     * place.
     */
    public static String message = "";
    String domainURL;

    public SendTopUpRequestTask(Context context, Handler handler, String paymentMode, String transactionNumber,
                                String date, String bankName, String bankBranch, String state, String city,
                                String depositedBank, String transactionAmount, String remark,String domainURL) {
        this.context = context;

        this.paymentMode = paymentMode;
        this.transactionNumber = transactionNumber;
        this.date = date;
        this.bankName = bankName;
        this.bankBranch = bankBranch;
        this.state = state;
        this.city = city;
        this.depositedBank = depositedBank;
        this.transactionAmount = transactionAmount;
        this.remark = remark;
        this.handler = handler;
        this.domainURL=domainURL;
    }

    // Can be used to initialize views
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is created here and onCancelled and onPostExecute dismiss it, so both rely on
        // this having run first.
        dialog = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, LIBConstants.BALANCE_REQUEST, "Processing...", "", "", "", "");
        dialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("test", "CH Task Cancel");
        // isShowing guards against dismissing a dialog that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }


    }

    @Override
    protected Void doInBackground(String... strings) {
        sendTopUpRequestRequestResponseCall();
        return null;
    }

    // All view modifications have to be done on the main or UI thread
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Message 0 is sent only from parseData. A failed call or an empty reply sends nothing to
        // the handler and shows a toast instead.
        if (flag && !strUserAuthenticationResponse.equalsIgnoreCase("")) {
            parseData();
        } else {
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }


    public void parseData() {

        try {
            // The reply string is turned back into UTF-8 bytes because parse reads from a stream.
            InputStream inputStream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
            parse(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // parse catches its own parser and I/O errors, so this is reached whenever parseData runs,
        // even when nothing was extracted.
        handler.sendEmptyMessage(0);
    }


    public void sendTopUpRequestRequestResponseCall() {
        AppControllerLIB.getInstance();
        // Each value is escaped before it is placed between tags. A null value passes through
        // escapeXml as null, and string concatenation writes it as the text null.
        strUserAuthenticationRequest = ("" + ("<SendTopUpRequest><AgentCode>" + escapeXml(AppControllerLIB.UserName) + "</AgentCode>" +
                "<PaymentMode>" + escapeXml(paymentMode) + "</PaymentMode><TransactionNumber>" +
                escapeXml(transactionNumber) + "</TransactionNumber><TransactionDate>" + escapeXml(date) + "</TransactionDate>" +
                "<BankName>" + escapeXml(bankName) + "</BankName><BankBranch>" + escapeXml(bankBranch) + "</BankBranch><State>" + escapeXml(state) + "</State>" +
                "<City>" + escapeXml(city) + "</City><BankCode>" + escapeXml(depositedBank) + "</BankCode><TopupAmount>" + escapeXml(transactionAmount) + "</TopupAmount>" +
                "<Remark>" + escapeXml(remark) + "</Remark></SendTopUpRequest>")).trim();

        Log.e("strUserAuthentication Request pass = ", strUserAuthenticationRequest);


        // The whole XML request travels as the single string parameter strRequestXML. The SOAP
        // action used in the call is this namespace followed by the method name, and the two must
        // stay in step.
        SoapObject request = new SoapObject("http://tempuri.org/", "SendTopUpRequest");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);
        // property which holds input parameters

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 serialise the envelope in the form .NET-style services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call("http://tempuri.org/SendTopUpRequest", envelope);
            // The cast assumes a simple string result. Any other response type throws here, and
            // the catch below turns that into flag = false.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = "";
            Log.e("strUserAuthenticationResponse..=", strUserAuthenticationResponse);
            strUserAuthenticationResponse = response.toString();

        } catch (Exception e) {
            flag = false;
            Log.e("TAG", "EXception");
            e.printStackTrace();
        }

    }

    // Escapes XML special characters in a value placed into the request
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand must be replaced first, otherwise the & inside each new entity would be
        // escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Walks the reply event by event and sets message from a RequestID's text or an Error's
     * errorDescription attribute. When the reply contains both, the one appearing later wins.
     */
    public void parse(InputStream in) {

        XmlPullParserFactory pullParserFactory;
        // This local flag shadows the field, so nothing set here affects the check in
        // onPostExecute.
        Boolean flag = false;
        int eventType = 0;
        Boolean flagRequest = false;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name, so prefixed tags still
            // match RequestID and Error.
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();

            parser.setInput(in, null);
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events; name is only compared inside the START_TAG
                // case.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only RequestID arms this, so only the text after RequestID becomes the
                        // voucher number in message.
                        flagRequest = false;
                        if (name.equalsIgnoreCase("RequestID")) {
                            flag = false;
                            flagRequest = true;
                        } else if (name.equalsIgnoreCase("Error")) {
                            flag = true;
                            Log.e("Test", "value pass in request id  " +
                                    parser.getAttributeValue(null, "errorDescription"));

                            // The Error description sets message.
                            message = parser.getAttributeValue(null, "errorDescription");

                        }
                        break;

                    case XmlPullParser.TEXT:
                        // Only the first text event after a RequestID start tag is used, and the
                        // flag is cleared at once. Example: <RequestID>123</RequestID> makes
                        // message end in "123".
                        if (flagRequest) {
                            flagRequest = false;
                            Log.e("Test", "value Not pass .....   " + parser.getText());

                            message = "Your Request for Credit is successfully sent. \nYour Voucher No. is: : " + parser.getText();

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // next returns END_DOCUMENT after the last event, which ends the loop.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
