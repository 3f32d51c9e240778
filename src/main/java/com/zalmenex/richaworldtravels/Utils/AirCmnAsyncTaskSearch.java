/*
 * Sends one SOAP 1.2 call on a background thread and reports the outcome through a Handler. The
 * constructor only stores its arguments; onPreExecute builds the progress dialog, doInBackground
 * runs getResponseCall, and onPostExecute dismisses the dialog and either posts responseCode to
 * the handler or shows a server-error alert. The choice rests on the flag field, which starts true
 * and is cleared only when the call or response handling throws. onPostExecute receives the
 * response text but does not forward it, since the handler only gets an empty message.
 */
package com.zalmenex.richaworldtravels.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AirCmnAsyncTaskSearch extends AsyncTask<String, String, String> {
    private Context context;
    private TransparentProgressDialog dialog;
    private String strUserAuthenticationRequest, strUserAuthenticationResponse = "", requestXML, methodName, soapAction,
            title;
    private Handler handler;
    private int responseCode;
    private Boolean flag = true;

    /**
     * title must not be null, since onPreExecute calls isEmpty on it; responseCode is the
     * what-value posted to handler on success.
     */
    public AirCmnAsyncTaskSearch(Context context,
                                 String strUserAuthenticationRequest, String requestXML, String methodName, String soapAction,
                                 String title, Handler handler, int responseCode) {
        this.context = context;
        this.strUserAuthenticationRequest = strUserAuthenticationRequest;
        this.requestXML = requestXML;
        this.methodName = methodName;
        this.soapAction = soapAction;
        this.title = title;
        this.responseCode = responseCode;
        this.handler = handler;
        Utils.LOGE("tag", "CMN CALL");
        Utils.LOGE("rrrraa", "Req CALL" + requestXML);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is built even when it will not be shown, because onCancelled and
        // onPostExecute call isShowing on it unconditionally.
        dialog = new TransparentProgressDialog(context,
                View.VISIBLE, View.GONE, View.GONE,
                title, "Fetching best fares...", "", "",
                "", "");
        // an empty title runs the request without a visible dialog
        if (!title.isEmpty()) {
            dialog.show();
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return getResponseCall();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // On success, the agent-price display flag in Utils is reset to false after the handler
        // message is sent.
        if (flag) {
            handler.sendEmptyMessage(responseCode);
            Utils.isDisplayAgentPrice = false;
        } else {
            Utils.showAlert(context, MassageConstants.SERVER_ERROR_HEAD,
                    MassageConstants.SOMETHING_WENT_WRONG);
        }
    }

    private String getResponseCall() {
        SoapObject request = new SoapObject("http://tempuri.org/", methodName);
        Utils.LOGE("rqqq", "Req ----" + strUserAuthenticationRequest);
        PropertyInfo pi = new PropertyInfo();
        // The constructor's requestXML argument becomes the name of the single String parameter,
        // and strUserAuthenticationRequest becomes its value.
        pi.setName(requestXML);
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        // The SOAP header holds one AuthHeader element with InterfaceCode and InterfaceAuthKey
        // children, both taken from AppController and in the same namespace as the request.
        Element[] element = new Element[1];
        element[0] = new Element().createElement("http://tempuri.org/",
                "AuthHeader");
        Element ele = new Element().createElement("http://tempuri.org/",
                "InterfaceCode");
        ele.addChild(Node.TEXT, AppController.INTERFACE_CODE);
        element[0].addChild(Node.ELEMENT, ele);
        ele = new Element().createElement("http://tempuri.org/",
                "InterfaceAuthKey");
        ele.addChild(Node.TEXT, AppController.INTERFACE_AUTH_KEY);
        element[0].addChild(Node.ELEMENT, ele);

        SoapSerializationEnvelope serializationEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER12);
        // Setting dotNet to true makes ksoap2 encode the body in the form .NET web services
        // expect.
        serializationEnvelope.dotNet = true;
        serializationEnvelope.headerOut = element;
        serializationEnvelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                AppController.URL_domain, LIBConstants.TIMEOUT);

        androidHttpTransport.debug = true;

        try {
            // This blocks until the server answers or the LIBConstants timeout passes; it runs on
            // the worker thread because doInBackground calls it.
            androidHttpTransport.call(soapAction, serializationEnvelope);
            // A non-primitive response fails this cast and a null response fails on toString; both
            // land in the catch and count as a server error.
            SoapPrimitive response = (SoapPrimitive) serializationEnvelope.getResponse();

            strUserAuthenticationResponse = response.toString();
            // Unescape first, then escape, so each ampersand ends up escaped once: "A&amp;B & C"
            // becomes "A&B & C", then "A&amp;B &amp; C".
            strUserAuthenticationResponse = strUserAuthenticationResponse
                    .replaceAll("&amp;" + LIBConstants.NOT_AN_ENTITY, "&");
            strUserAuthenticationResponse = strUserAuthenticationResponse
                    .replaceAll("&" + LIBConstants.NOT_AN_ENTITY, "&amp;");
            Utils.LOGE(context.getClass().getSimpleName(),
                    strUserAuthenticationResponse);
            Log.e("GuestorLogin", "GuestorLogin Response "
                    + strUserAuthenticationResponse);
        } catch (Exception e) {
            // Clearing flag makes onPostExecute show the alert instead of messaging the handler,
            // and the empty string is what doInBackground returns.
            flag = false;
            strUserAuthenticationResponse = "";
            Log.e("ServerError", e.toString());
        }
        return strUserAuthenticationResponse;
    }

}
