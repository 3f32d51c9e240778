/*
 * Fetches additional services for one or two track numbers over SOAP while a progress dialog is
 * shown, then tells the caller's Handler what came back. doInBackground always queries trackNumber
 * first and, for a normal round trip, also roundtracknumber. XmlParserAdditionalServices parses
 * each response into its static meal, baggage and seat lists. The first parser is built with true
 * so those lists start fresh; the second is built with false so its rows are appended. Both calls
 * share flag, and onPostExecute reads it together with the list sizes to choose message 4, message
 * 3 or a toast.
 */
package com.lordelia.AdditionalServiceSelection;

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

public class AdditionServicesTask extends AsyncTask<String, Void, Void> {
    Context context;
    String trackNumber, roundtracknumber,domainURL,INTERFACE_AUTH_KEY,INTERFACE_CODE;
    private String strUserAuthenticationRequest;
    private String strUserAuthenticationResponse = "";
    /**
     * There is one flag for both calls, so a failure in either one makes the whole task report a
     * server error.
     */
    Boolean flag = true, isRoundTrip, isSpecialRoundTrip, isInternational;
    Handler handler;
    TransparentProgressDialog dialog;

    public AdditionServicesTask(Context context, String trackNumber, String roundtracknumber,
                                Handler handler, Boolean isRoundTrip, Boolean isSpecialRoundTrip, Boolean isInternational,String domainURL,String INTERFACE_AUTH_KEY,String INTERFACE_CODE) {
        this.trackNumber = trackNumber;
        this.roundtracknumber = roundtracknumber;
        this.context = context;
        this.handler = handler;
        this.isRoundTrip = isRoundTrip;
        this.isSpecialRoundTrip = isSpecialRoundTrip;
        this.isInternational = isInternational;
        this.domainURL=domainURL;
        this.INTERFACE_AUTH_KEY=INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE=INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before the network work starts and dismissed in onPostExecute.
        dialog=new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "Additional Services", "Processing...", "", "", "", "");
        dialog.show();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Must run before the round-trip call, because its parser is created with true, and that
        // allocates the lists the second parser appends to.
        getAdditionalServiceRequestResponseCall();
        // The second query runs only when isRoundTrip is true and the trip is neither special nor
        // international. For example, true, false, false runs both calls, while true, true, false
        // runs only the first. These are Boolean objects, so a null value throws on unboxing.
        if (isRoundTrip) {
            if (!isSpecialRoundTrip && !isInternational) {
                getNormalRoundWayAdditionalServiceRequestResponseCall();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.dismiss();
        // When flag is false the handler gets no message at all; only the toast is shown.
        if (flag) {
            // Message 4 means neither call produced meal, baggage or seat rows; message 3 means at
            // least one list has rows. The lists are static, so this reads what this run's parsers
            // left in them.
            if (XmlParserAdditionalServices.getInstance().mealDetails.size() == 0 && XmlParserAdditionalServices.getInstance().baggageDetails.size() == 0 && XmlParserAdditionalServices.getInstance().seatMapDetails.size() == 0) {
                handler.sendEmptyMessage(4);
            } else {
                Log.e("meal", String.valueOf(XmlParserAdditionalServices.getInstance().mealDetails.size()));
                Log.e("baggage", String.valueOf(XmlParserAdditionalServices.getInstance().baggageDetails.size()));
                Log.e("seat", String.valueOf(XmlParserAdditionalServices.getInstance().seatMapDetails.size()));
                handler.sendEmptyMessage(3);
            }
        } else {
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }

    public void getAdditionalServiceRequestResponseCall() {
        // The session ID is read from AppControllerLIB.sessionid at call time. Values are
        // concatenated in without escaping.
        strUserAuthenticationRequest = "" + String.format("<GetAdditionalServicesRequest><TrackNo>"+trackNumber+"</TrackNo><SessionID>" + AppControllerLIB.sessionid + "</SessionID></GetAdditionalServicesRequest>");
        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

        SoapObject request = new SoapObject("http://tempuri.org/", "GetAdditionalServices");
        PropertyInfo pi = new PropertyInfo();
        // The parameter name here is strRequestXML, not the requestXML used by the subscriber
        // call.
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        Element[] header = new Element[1];

        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element h =new Element().createElement("http://tempuri.org/", "InterfaceCode");
        h.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT,h);

        Element h2=new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        h2.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, h2);

        //Make SOAP Connection
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut=header;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call("http://tempuri.org/GetAdditionalServices", envelope);
            // A result that is not a primitive throws ClassCastException, which the catch records
            // as failure.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            Log.e(context.getClass().getSimpleName(), strUserAuthenticationResponse);

            // An empty response skips parsing, which leaves the lists as they were and flag true.
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
                // The response string is turned into a UTF-8 byte stream because the SAX parser
                // reads from an InputSource.
                InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                Log.e("Test", "Response" + strUserAuthenticationResponse);
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                // Passing true makes the parser reload the alphabet and replace all result lists
                // before this response is read.
                XmlParserAdditionalServices XmlParser = new XmlParserAdditionalServices(context, true);
                xmlR.setContentHandler(XmlParser);
                xmlR.parse(new InputSource(stream));
                stream.close();
            }

        } catch (Exception e) {
            // Also catches parser and I/O errors, so a malformed response counts as a server error
            // too.
            flag = false;
        }

    }

    public void getNormalRoundWayAdditionalServiceRequestResponseCall() {
        // Same request as the first call, but for roundtracknumber.
        strUserAuthenticationRequest = "" + String.format("<GetAdditionalServicesRequest><TrackNo>"+roundtracknumber+"</TrackNo><SessionID>" + AppControllerLIB.sessionid + "</SessionID></GetAdditionalServicesRequest>");
        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

        SoapObject request = new SoapObject("http://tempuri.org/", "GetAdditionalServices");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        Element[] header = new Element[1];

        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element h =new Element().createElement("http://tempuri.org/", "InterfaceCode");
        h.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT,h);

        Element h2=new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        h2.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, h2);

        //Make SOAP Connection
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut=header;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call("http://tempuri.org/GetAdditionalServices", envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
                Log.e("Test", "Response" + strUserAuthenticationResponse);
                InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                // Passing false keeps the lists from the first call, so return-leg rows are
                // appended after the onward-leg rows.
                XmlParserAdditionalServices XmlParser = new XmlParserAdditionalServices(context, false);
                xmlR.setContentHandler(XmlParser);
                xmlR.parse(new InputSource(stream));
                stream.close();
            }

        } catch (Exception e) {
            flag = false;
        }

    }
}
