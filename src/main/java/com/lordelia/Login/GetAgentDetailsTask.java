/*
 * Requests the logged-in agent's details from the SOAP service in the background and reports
 * completion through a Handler. getAgentDetailsRequestResponseCall wraps the current session id in
 * a GetAgentDetailsRequest and sends it with the AuthHeader of interface code and key. It feeds
 * the returned XML to XmlParserLoginResponse, the same handler the login uses, so Response
 * attributes overwrite the shared AppControllerLIB fields. Failures are kept in the static error
 * string, and onPostExecute always sends message 0, so the receiver must check error itself.
 */
package com.lordelia.Login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lordelia.AppControllerLIB;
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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GetAgentDetailsTask extends AsyncTask<String, Void, Void> {
    Context context;
    Handler handler;
    private String strUserAuthenticationRequest;
    private String strUserAuthenticationResponse = "";
    /**
     * Static and cleared at the start of each call. It holds the text of the last exception, or
     * stays empty on success or an empty response.
     */
    public static String error = "";
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

    public GetAgentDetailsTask(Context ctx, Handler handler, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
        this.context = ctx;
        this.handler = handler;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... strings) {
        getAgentDetailsRequestResponseCall();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread and is sent whether or not the call failed.
        handler.sendEmptyMessage(0);
    }

    public void getAgentDetailsRequestResponseCall() {

        error = "";
        StringBuilder stringBuilder = new StringBuilder();
        String strSessionID = AppControllerLIB.getInstance().sessionid;
        // Uses the session id stored by an earlier login, inserted into the XML unchanged.
        stringBuilder.append(String.format("<GetAgentDetailsRequest><SessionID>" + strSessionID + "</SessionID></GetAgentDetailsRequest>"));
        Log.e("agent", stringBuilder.toString());
        strUserAuthenticationRequest = stringBuilder.toString();

        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

        SoapObject Login = new SoapObject("http://tempuri.org/", "GetAgentDetails");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        Login.addProperty(pi);

        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://tempuri.org/",
                "AuthHeader");
        Element interfacecode1 = new Element().createElement(
                "http://tempuri.org/", "InterfaceCode");
        interfacecode1.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, interfacecode1);

        Element interfacekey = new Element().createElement(
                "http://tempuri.org/", "InterfaceAuthKey");
        interfacekey.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, interfacekey);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(Login);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {

            androidHttpTransport.call("http://tempuri.org/GetAgentDetails", envelope);
            // A non-string result throws ClassCastException, which the catch below stores in
            // error.
            SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = sa.toString();
            Log.e("Agentresponse", strUserAuthenticationResponse);

            // An empty reply is not parsed and is not treated as an error.
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {

                InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                // The handler's constructor replaces AppControllerLIB.pgDetails with a new list
                // only while LoginCheck.isAgent is true; otherwise payment gateway entries in this
                // response are appended to the existing list. An Error element sets
                // AppControllerLIB.errorlogin, not error.
                XmlParserLoginResponse XmlParser = new XmlParserLoginResponse();
                xmlR.setContentHandler(XmlParser);
                xmlR.parse(new InputSource(stream));
                stream.close();

            }
        } catch (Exception E) {
            Log.e("Agentresponse", "GetAgentDetails failed", E);
            error = E.toString();
        }


    }



}
