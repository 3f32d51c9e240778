/*
 * Runs one master-data sync on a background thread and reports the outcome to the caller's
 * Handler. getSyncMasterRequestResponseCall wraps the stored last-update date in a small XML
 * request and sends it as the strRequestXML argument of the GetSyncMaster SOAP call. It then feeds
 * the returned string to XMLParserAirPort, which writes each record to the local database while it
 * parses. The flag field carries success from doInBackground to onPostExecute, and any exception
 * in the call clears it. onPostExecute then either stamps a new sync date, when the response
 * contains "Table", and sends message 1 to the handler, or shows a server error alert.
 */
package com.zalmenex.richaworldtravels;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.DbHandler.DbHandler;
import com.zalmenex.richaworldtravels.Utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Fetches the master data changed since the last sync and stores it in the local database.
 */
public class GetSyncMasterTask extends AsyncTask<String, Void, Void> {
    ProgressDialog pd;
    private TransparentProgressDialog dialog;
    private String strUserAuthenticationResponse = "";
    /**
     * Starts true and is set false only by the catch in getSyncMasterRequestResponseCall;
     * onPostExecute reads it on the UI thread after doInBackground returns.
     */
    Boolean flag = true;
    DbHandler db;
    private String strUserAuthenticationRequest;
    Context context;
    Handler handler;

    /**
     * Opens the database helper on the calling thread, so it is ready for onPreExecute; h receives
     * message 1 after a sync that raised no exception.
     */
    public GetSyncMasterTask(Context context, Handler h) {

        Utils.LOGE("test", "Insync<aster>");
        db = new DbHandler(context);
        handler = h;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.LOGE("TAG", "EXception" + db.getLastUpdateDate());
        // onPreExecute runs on the UI thread before doInBackground, so this call finishes before
        // the request reads the last update date.
        db.getDelete();
    }

    @Override
    protected Void doInBackground(String... params) {

        // The String params are ignored; every input comes from the database and AppController.
        getSyncMasterRequestResponseCall();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        //stop progress bar
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        // Records the parser already wrote stay in the database even when flag is false, because
        // XMLParserAirPort applies each record as soon as its add/update/delete element closes;
        // only the sync date and the handler message are withheld.
        if (flag) {
            // A response without "Table" leaves the stored date unchanged, so the next request
            // sends the same LastUpdation value; the handler still gets message 1.
            if (strUserAuthenticationResponse.contains("Table")) {
                ContentValues cv = new ContentValues();
                cv.put(LIBConstants.SYNC_DATE, Utils.getDate());
                db.updateDate(cv);
            }
            handler.sendEmptyMessage(1);
        } else {
            Utils.showAlert(context, MassageConstants.SERVER_ERROR_HEAD, MassageConstants.SOMETHING_WENT_WRONG);
        }

    }

    public void getSyncMasterRequestResponseCall() {

        // The request carries only the stored last-update date, inside a LastUpdation element.
        strUserAuthenticationRequest = "" +
                String.format("<GetSyncMasterRequest>" +
                        "<LastUpdation>" + db.getLastUpdateDate() + "</LastUpdation>" +
                        "</GetSyncMasterRequest>");
        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

        Utils.LOGE("test", "strUserAuthenticationRequest....GetSyncMasterRequest" + strUserAuthenticationRequest);
        SoapObject request = new SoapObject("http://tempuri.org/", "GetSyncMaster");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        Log.e("test1", "strUserAuthenticationRequest=" + strUserAuthenticationRequest);
        pi.setValue((strUserAuthenticationRequest));
        pi.setType(String.class);
        request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 encode the argument the way a .NET web service expects; the
        // namespace, method name and SOAP action below must agree with that service.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(AppController.URL_domain, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call("http://tempuri.org/GetSyncMaster", envelope);
            // A reply that is not a single primitive value fails this cast, and the
            // ClassCastException lands in the catch below just like a network error.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            Log.e("test1", "strUserAuthenticationResponse=" + strUserAuthenticationResponse);

            // Normalise ampersands so every one is escaped exactly once before parsing
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&amp;" + LIBConstants.NOT_AN_ENTITY, "&");

            // Order matters: decoding first keeps already escaped text from doubling. Example: "A
            // &amp; B & C" becomes "A & B & C", then "A &amp; B &amp; C".
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&" + LIBConstants.NOT_AN_ENTITY, "&amp;");


            // The parse itself applies the sync, since the handler writes to the database as each
            // record closes.
            InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            SAXParser sapX = saxPF.newSAXParser();
            XMLReader xmlR = sapX.getXMLReader();
            // Do not resolve external entities from the server response
            xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLParserAirPort XmlParser = new XMLParserAirPort(context);
            xmlR.setContentHandler(XmlParser);
            xmlR.parse(new InputSource(stream));
            stream.close();
        } catch (Exception e1) {
            flag = false;
            Log.e("TAG", "EXception");
            e1.printStackTrace();
        }

    }


}
