/*
 * Fetches the limits this agent has given to downline agents from a SOAP service and stores them
 * in AppControllerLIB.viewGivenLimitToDownLineAgentList. onPreExecute shows a progress dialog,
 * doInBackground sends a request holding only the agent code and keeps the reply string, and
 * onPostExecute closes the dialog. It then either parses the reply with
 * XmlParserViewLimitGivenToDownLine and sends message 1 to the Handler, or shows a toast. The list
 * is filled before the message is sent, so the Handler can read it straight away.
 */
package com.lordelia.GetDownlineAgent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;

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

public class ViewLimitGivenToDownLineTask extends AsyncTask<String, Void, Void> {

    private String strUserAuthenticationRequest;
    /**
     * Assigned only after a normal reply, so it stays empty when the call throws; onPostExecute
     * treats empty as a server error.
     */
    private String strUserAuthenticationResponse = "";
    TransparentProgressDialog pd;
    Context context;
    Handler handler;
    Boolean flag = true;
    String domainURL;

    public ViewLimitGivenToDownLineTask(Context context, Handler handler, String domainURL) {

        this.context = context;
        this.handler = handler;
        this.domainURL=domainURL;
    }

    // Can be used to initialize views
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "View Limit", "Processing...", "", "", "", "");
        pd.show();

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Void doInBackground(String... strings) {

        viewDownLineAgentRequestResponseCall();
        return null;
    }

    // All view modifications have to be done on the main or UI thread
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // pd is created in onPreExecute, which always runs before this, so it is not null here.
        pd.dismiss();

        if (flag && !strUserAuthenticationResponse.equalsIgnoreCase(""))
            parseData();
        else
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
    }

    private void parseData() {


        try {
            InputStream inputStream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));

            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            SAXParser sapX = saxPF.newSAXParser();
            XMLReader xmlR = sapX.getXMLReader();
            // Creating the handler replaces the shared list, so the list only holds rows from this
            // reply.
            XmlParserViewLimitGivenToDownLine xmlParser = new XmlParserViewLimitGivenToDownLine(context);

            xmlR.setContentHandler(xmlParser);

            // Parsing runs inside onPostExecute, on the UI thread, so the toast in the catch can
            // be shown directly.
            xmlR.parse(new InputSource(inputStream));
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            return;
        }

        // Message 1 is sent only when parsing completes; a failed parse gets the same toast as a
        // failed call.
        handler.sendEmptyMessage(1);
    }


    public void viewDownLineAgentRequestResponseCall() {
        AppControllerLIB.getInstance();
        // String.format receives no arguments, so the request is the built text with only the
        // agent code inside.
        strUserAuthenticationRequest = ("" + String.format("<ViewLimitGivenToDownline><AgentCode>" + AppControllerLIB.UserName + "</AgentCode></ViewLimitGivenToDownline>")).trim();


        SoapObject request = new SoapObject("http://tempuri.org/", "ViewLimitGivenToDownline");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);
        // property which holds input parameters

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;

        try {
            // The SOAP action is the request's namespace followed by the method name used above.
            androidHttpTransport.call("http://tempuri.org/ViewLimitGivenToDownline", envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            // Normalise ampersands so every one is escaped before parsing
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&amp;" + LIBConstants.NOT_AN_ENTITY, "&");
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&" + LIBConstants.NOT_AN_ENTITY, "&amp;");


        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
