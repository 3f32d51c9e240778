/*
 * Fetches fare rules for one track number from the SOAP service on a background thread and shows
 * them in AlertFareRules when done. onPreExecute clears the shared static result and shows a
 * progress dialog. doInBackground builds the request XML with the session id from
 * AppControllerLIB, sends it with an AuthHeader carrying the interface code and key, and gathers
 * the text of the Farerules element into fareRules. onPostExecute dismisses the progress dialog
 * and shows either that text or a fixed error message, chosen by flag.
 */
package com.lordelia.GetfareRules;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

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
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetFareRulesTask extends AsyncTask<String, Void, Void> {

    /**
     * Static, so it is shared by all instances; onPreExecute clears it and parse appends to it.
     */
    public static String fareRules = "";
    Context context;
    String trackNumber;
    public Boolean isCombineFareRules;
    TransparentProgressDialog pd;
    String toStation;
    String fromStation;
    private String strUserAuthenticationRequest;
    private String strUserAuthenticationResponse = "";
    /**
     * Stays true unless the SOAP call or response handling throws. XML parse errors are caught
     * inside parse and leave it true, so the dialog then shows whatever text was collected,
     * possibly none.
     */
    public Boolean flag = true;
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

    public GetFareRulesTask(String trackNumber, Context context, Boolean isCombineFareRules, String fromStation, String toStation, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
        this.trackNumber = trackNumber;
        this.context = context;
        this.isCombineFareRules = isCombineFareRules;
        this.toStation = toStation;
        this.fromStation = fromStation;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Cleared before the request so text from an earlier run is not appended to.
        fareRules = "";

        pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "Fare Rules", "Processing...", "", "", "", "");
        pd.show();

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("test", "FR Task Cancel");
    }

    @Override
    protected Void doInBackground(String... strings) {
        getFareRulesRequestResponseCall(trackNumber, true);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        pd.dismiss();
        AlertFareRules builder = new AlertFareRules(context, "Fare Rules", flag ? fareRules : "Unable to load fare rules. Please try again.");
        builder.show();
    }

    public void getFareRulesRequestResponseCall(String TrackNo, Boolean isOnwards) {
        String strSessionID = AppControllerLIB.getInstance().sessionid;
        strUserAuthenticationRequest = "";
        // The session id is the one the login parser stored from the Response element.
        strUserAuthenticationRequest += String.format("<GetFareRuleRequest><TrackNo>" + TrackNo + "</TrackNo><SessionID>" + strSessionID + "</SessionID></GetFareRuleRequest>");
        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();
        Log.e("Requestfarerules", strUserAuthenticationRequest);
        SoapObject Request = new SoapObject("http://tempuri.org/", "GetFareRule");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("requestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        Request.addProperty(pi);

        // The AuthHeader SOAP header carries the interface code and auth key as child elements, in
        // that order.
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

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 write the parameter in the namespace-qualified form that .NET ASMX
        // services expect.
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call("http://tempuri.org/GetFareRule", envelope);
            // The result is expected as a single string primitive holding the response XML. Any
            // other result type throws ClassCastException, which lands in the catch below and sets
            // flag false.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            // Escapes each '&' so bare ampersands in the returned text do not stop the pull
            // parser.
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&", "&amp;");
            Log.e("Responsefarerules", strUserAuthenticationResponse);

            // An empty response skips parsing, leaving fareRules empty and flag true.
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
                InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
                parse(stream, isOnwards);
                stream.close();
            }
        } catch (Exception E) {
            flag = false;
        }

    }

    public void parse(InputStream is, Boolean isOnwards) {
        Boolean isFareRules = false;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Reset on every start tag, so only Farerules text that comes before its
                        // first child element is collected; text after a child ends is dropped.
                        isFareRules = false;
                        if (tagname.equalsIgnoreCase("Farerules")) {
                            isFareRules = true;
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("Farerules")) {
                            Log.e("Test start", fareRules + "end tag");
                            isFareRules = false;

                        }

                        break;
                    case XmlPullParser.TEXT:
                        if (isFareRules) {
                            // Appended, so text from several Farerules elements is joined in
                            // document order.
                            fareRules += parser.getText();

                        }

                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
