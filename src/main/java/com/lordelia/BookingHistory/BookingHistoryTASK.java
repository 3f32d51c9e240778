/*
 * Runs one booking-history query as an AsyncTask. onPreExecute shows a progress dialog.
 * doInBackground builds a request XML from the filter values and the current session id, sends it
 * in a SOAP 1.1 call whose AuthHeader carries the interface code and key, and hands the reply to
 * XmlParserBookingHistory, which fills that class's static lists. onPostExecute closes the dialog
 * and tells the caller's handler the outcome: message 0 for success, 1 for failure. The flag field
 * is the only result passed from the background step to the UI step.
 */
package com.lordelia.BookingHistory;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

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

public class BookingHistoryTASK extends AsyncTask {


    private String strUserAuthenticationRequest;
    private String strUserAuthenticationResponse = "";
    Context context;
    Handler handler;
    /**
     * Starts true and is only ever set to false, by an empty reply or by any exception during the
     * call or the parse, so it reports whether the whole request succeeded.
     */
    Boolean flag = true;
    private TransparentProgressDialog pd;
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

    String referenceNumber, airLinePNR, bookingFromDate, bookingToDate, departureFromData, departureToDate, passengerName, TicketNumber;
    private String msg;

    /**
     * Values are kept as given; escaping happens later when the request is built, so callers pass
     * raw text.
     */
    public BookingHistoryTASK(Context context, String m, Handler handler, String referenceNumber, String airLinePNR, String bookingFromDate, String bookingToDate, String departureFromData, String departureToDate, String passengerName, String TicketNumber, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
        this.context = context;
        this.msg = m;
        this.handler = handler;
        this.referenceNumber = referenceNumber;
        this.airLinePNR = airLinePNR;
        this.bookingFromDate = bookingFromDate;
        this.bookingToDate = bookingToDate;
        this.departureFromData = departureFromData;
        this.departureToDate = departureToDate;
        this.passengerName = passengerName;
        this.TicketNumber = TicketNumber;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }


    @Override
    protected void onPreExecute() {
        // Built on the UI thread before doInBackground starts and dismissed in onPostExecute, so
        // the dialog stays up for the whole network call and parse.
        pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "Booking History", "Processing...", "", "", "", "");
        pd.show();

        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        // The outcome is carried by flag and by the parser's static lists, not by the return
        // value, which is always null.
        getBookingHistoryRequestResponseCall();

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        pd.dismiss();

        // Runs on the UI thread after the background work has finished, so a receiver of message 0
        // can read the lists the parser filled.
        if (flag) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    // Escapes markup characters so user values cannot alter the request XML
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // "&" is replaced first; otherwise the "&" of the "&lt;" and "&gt;" just produced would be
        // escaped again. For example, "A<B&C" becomes "A&lt;B&amp;C". Quotes are left as they are
        // because the values only go into element text.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Does all the blocking work, so it must not run on the UI thread; it reports failure only
     * through flag and never lets an exception escape.
     */
    public void getBookingHistoryRequestResponseCall() {

        AppControllerLIB.getInstance();
        // A null filter value comes back from escapeXml as null, and string concatenation turns it
        // into the text "null", so callers pass empty strings for filters they do not use. The
        // session id is inserted as it is, without escaping.
        strUserAuthenticationRequest = String.format("%s",
                "<TicketHistoryRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><RefNo>"
                        + escapeXml(referenceNumber) + "</RefNo><AirlinePNR>"
                        + escapeXml(airLinePNR) + "</AirlinePNR><BookingFromDate>"
                        + escapeXml(bookingFromDate) + "</BookingFromDate><BookingToDate>" + escapeXml(bookingToDate) + "</BookingToDate><DepartureFromDate>"
                        + escapeXml(departureFromData) + "</DepartureFromDate><DepartureToDate>" + escapeXml(departureToDate) + "</DepartureToDate><PassengerName>"
                        + escapeXml(passengerName) + "</PassengerName><TicketNumber>" + escapeXml(TicketNumber) + "</TicketNumber>" + "</TicketHistoryRequest>");

        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();
        // The namespace and method name here must agree with the SOAPAction passed to call below,
        // or the service will not route the request.
        SoapObject request = new SoapObject("http://tempuri.org/", "TicketHistory");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        // The header holds one AuthHeader element with InterfaceCode and InterfaceAuthKey
        // children, in the same namespace as the body.
        Element[] headers = new Element[1];
        headers[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");

        Element username = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        username.addChild(Node.TEXT, INTERFACE_CODE);
        headers[0].addChild(Node.ELEMENT, username);

        Element pass = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        pass.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        headers[0].addChild(Node.ELEMENT, pass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 encode the call in the form a .NET web service expects.
        envelope.dotNet = true;

        envelope.headerOut = headers;

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {

            androidHttpTransport.call(
                    "http://tempuri.org/TicketHistory", envelope);

            // The service is expected to return its XML as one string; a reply of another type
            // throws ClassCastException here, and a null reply fails on toString, and the catch
            // below turns both into a failure.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            strUserAuthenticationResponse = response.toString();

            // Ampersands in the reply are normalized before parsing. An "&amp;" not followed by an
            // entity is first collapsed to "&", then every "&" that does not start an entity becomes
            // "&amp;", so "A&B &amp; C" ends as "A&amp;B &amp; C" with nothing escaped twice. In
            // the opposite order a bare "&" would come out bare again.
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&amp;" + LIBConstants.NOT_AN_ENTITY, "&");
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&" + LIBConstants.NOT_AN_ENTITY, "&amp;");

            Log.e("test", "strUserAuthenticationResponse=" + strUserAuthenticationResponse);
            // An empty reply builds no parser, so it is reported as a failure: the handler receives 1.
            if (strUserAuthenticationResponse.equalsIgnoreCase("")) { flag = false; } else {
                // Encoded as UTF-8 so the parser reads exactly the characters the normalized
                // string holds.
                InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();
                // Constructing the parser replaces the static result lists, so the results of an
                // earlier query are gone even if this parse then fails.
                XmlParserBookingHistory XmlParser = new XmlParserBookingHistory(context);
                xmlR.setContentHandler(XmlParser);
                xmlR.parse(new InputSource(stream));
                stream.close();
            }

        } catch (Exception e) {
            // Network errors, SOAP faults and parse errors all end here; the lists may still hold
            // rows parsed before the error.
            flag = false;

        }

    }

}
