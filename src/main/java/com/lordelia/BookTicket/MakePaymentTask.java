/*
 * Sends a flight booking as a SOAP BookTicket call on a worker thread and reports the outcome to a
 * Handler. onPreExecute shows a progress dialog, doInBackground runs conformBooking, and
 * onPostExecute dismisses the dialog and sends a message. conformBooking first calls
 * requestString, which uses getTrackNumber and escapeXml to build the request XML. It then posts
 * that XML with an auth header and feeds the reply to an XmlParserBookTicket through SAX. State is
 * shared through the static flag and through the AppControllerLIB singleton's ERROR, sessionid,
 * totalamount and verifiedFlightDetailsList.
 */
package com.lordelia.BookTicket;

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
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MakePaymentTask extends AsyncTask<String, Void, Void> {
    Boolean SpecialRoundTrip;
    Boolean checkIsDomesticTrip;
    private TransparentProgressDialog dialog;
    Context context;
    String FlightIsLCC;
    /**
     * strUserAuthenticationRequest holds the XML from requestString exactly as it is sent as the
     * strRequestXML parameter.
     */
    private String emailId, mobileNumber, strUserAuthenticationRequest;
    /**
     * Holds the service's reply text after ampersand normalisation, the form the SAX parser reads.
     */
    private String strUserAuthenticationResponse = "", pgName, password, pgAPIName;
    ArrayList<HashMap<String, String>> passengerDetails;
    /**
     * Each map is one chosen extra service; requestString writes SR_NUMBER and TRACK_NUMBER into
     * the maps of the caller's list.
     */
    ArrayList<HashMap<String, String>> additionalServiceSelection;
    ArrayList<HashMap<String, String>> selectedFlightDetails;
    /**
     * The passport and nationality flags decide whether those elements appear for every passenger.
     * DOB is always written for passengers whose type does not start with A.
     */
    boolean check_isClaimGST, isHoldBooking, IsDOBMandatory, IsPassportNoMandatory, IsPassportExpDateMandatory;
    boolean IsNationalityMandatory;
    /**
     * MARKUP is written as AgencyCharge, and HOLD_CHARGES as HoldCharge when isHoldBooking is set.
     */
    String MARKUP, HOLD_CHARGES;
    /**
     * Receives message 0 on success or 12 on failure from onPostExecute on the main thread.
     */
    Handler handler;
    /**
     * This is static, so every instance shares it. Each run resets it in onPreExecute and sets it
     * to its own result in onPostExecute, just before notifying the handler.
     */
    public static Boolean flag = true;
    /**
     * Starts true, and only the catch block in conformBooking sets it false, so it reflects one
     * run of this instance.
     */
    private boolean success = true;
    /**
     * domainURL is the SOAP endpoint; INTERFACE_CODE and INTERFACE_AUTH_KEY travel in the SOAP
     * header, not in the request XML.
     */
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

    /**
     * Stores the list references without copying them. Boolean arguments going into primitive
     * boolean fields are unboxed here, so a null for any of those throws NullPointerException at
     * construction. checkIsDomesticTrip stays boxed and is only unboxed in getTrackNumber.
     */
    public MakePaymentTask(String emailId, Context context,
                           String password, String mobileNumber,
                           String pgName, String pgAPIName,
                           Boolean check_isClaimGST,
                           Boolean isHoldBooking,
                           Boolean IsDOBMandatory,
                           Boolean IsPassportNoMandatory,
                           Boolean IsPassportExpDateMandatory,
                           Boolean IsNationalityMandatory,
                           String FlightIsLCC,
                           String MARKUP,
                           String HOLD_CHARGES,
                           ArrayList<HashMap<String, String>> passengerDetails,
                           ArrayList<HashMap<String, String>> selectedFlightDetails,
                           ArrayList<HashMap<String, String>> additionalServiceSelection,
                           boolean SpecialRoundTrip,
                           Boolean checkIsDomesticTrip,
                           Handler handler, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
        this.emailId = emailId;
        this.context = context;
        this.password = password;
        this.pgName = pgName;
        this.pgAPIName = pgAPIName;
        this.FlightIsLCC = FlightIsLCC;
        this.mobileNumber = mobileNumber;
        this.check_isClaimGST = check_isClaimGST;
        this.isHoldBooking = isHoldBooking;
        this.passengerDetails = passengerDetails;
        this.additionalServiceSelection = additionalServiceSelection;
        this.selectedFlightDetails = selectedFlightDetails;
        this.IsDOBMandatory = IsDOBMandatory;
        this.IsPassportNoMandatory = IsPassportNoMandatory;
        this.IsPassportExpDateMandatory = IsPassportExpDateMandatory;

        this.IsNationalityMandatory = IsNationalityMandatory;

        this.MARKUP = MARKUP;
        this.HOLD_CHARGES = HOLD_CHARGES;
        this.SpecialRoundTrip = SpecialRoundTrip;
        this.checkIsDomesticTrip = checkIsDomesticTrip;
        this.handler = handler;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        flag = true;
        // Dialog title and text are fixed; only the first visibility argument is VISIBLE.
        dialog = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "Payment",
                "Processing...", "", "", "", "");

        if (dialog.isShowing()) {

            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Runs on the background thread, so the blocking network call and the parse happen off the
        // UI thread. The outcome is left in success and in AppControllerLIB's ERROR for
        // onPostExecute.
        conformBooking();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Dismissing before messaging the handler means the receiver never sees the progress
        // dialog still up.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Success sends message 0. On failure, message 12 is sent; a failure that left ERROR empty
        // has filled it with a generic message first.
        flag = success;
        if (success) {
            handler.sendEmptyMessage(0);
        } else {
            if (!AppControllerLIB.getInstance().ERROR.equalsIgnoreCase(""))
                handler.sendEmptyMessage(12);
        }
    }

    public void conformBooking() {
        // The request is built before the try block. An exception from requestString, such as from
        // a non-numeric totalamount, is not caught here, so it neither sets success to false nor
        // fills ERROR.
        strUserAuthenticationRequest = requestString();
        // Cleared here so that a non-empty ERROR seen in the catch block was set during this call,
        // and the generic text only replaces an empty one.
        AppControllerLIB.getInstance().ERROR = "";

        SoapSerializationEnvelope envelope;
        SoapPrimitive resultString;
        SoapObject request;

        // The whole booking travels as one string property, strRequestXML, of the BookTicket
        // operation in the tempuri.org namespace.
        request = new SoapObject("http://tempuri.org/", "BookTicket");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);
        /* Adding Headers */
        Element[] header = new Element[1];
        // Builds one AuthHeader with InterfaceCode and InterfaceAuthKey children, sent in the SOAP
        // header through envelope.headerOut below.
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element element_InterfaceCode = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        element_InterfaceCode.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, element_InterfaceCode);
        Element element_InterfaceAuthKey = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        element_InterfaceAuthKey.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, element_InterfaceAuthKey);


        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // SOAP 1.1 with ksoap2's dotNet mode, which shapes the body for an ASP.NET-style endpoint.
        envelope.dotNet = true;
        envelope.headerOut = header;
        //set output SOAP object
        envelope.setOutputSoapObject(request);
        //create HttpTransportSE object
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, 180000);
        // With debug on, ksoap2 keeps the raw request and response text on the transport object.
        androidHttpTransport.debug = true;
        try {
            //invoke web service
            androidHttpTransport.call("http://tempuri.org/BookTicket", envelope);
            //get the response
            resultString = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = resultString.toString();

            // These two replacements escape every bare ampersand exactly once, leaving other
            // entity references as they are. For example, "A&amp;B & C" becomes "A&B & C" and
            // then "A&amp;B &amp; C".
            strUserAuthenticationResponse = (strUserAuthenticationResponse.replaceAll("&amp;" + LIBConstants.NOT_AN_ENTITY, "&"));
            strUserAuthenticationResponse = (strUserAuthenticationResponse.replaceAll("&" + LIBConstants.NOT_AN_ENTITY, "&amp;"));
            Log.e("response", strUserAuthenticationResponse);

            // The text is re-encoded as UTF-8 bytes so the SAX parser reads it as a byte stream.
            InputStream is = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            SAXParser sapX = saxPF.newSAXParser();
            XMLReader xmlR = sapX.getXMLReader();
            // External entities resolve to empty content
            xmlR.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // The parser's content handler receives every SAX event of the reply, and what it
            // stores is decided inside XmlParserBookTicket.
            XmlParserBookTicket XmlParser = new XmlParserBookTicket(context);
            xmlR.setContentHandler(XmlParser);
            xmlR.parse(new InputSource(is));
            is.close();

        } catch (Exception e1) {
            // Any exception from transport, cast or parse marks the run failed. flag is set here
            // too, though onPostExecute overwrites it with success anyway.
            success = false;
            flag = false;
            if (AppControllerLIB.getInstance().ERROR.equalsIgnoreCase(""))
                AppControllerLIB.getInstance().ERROR = "Booking could not be confirmed.";
            Log.e("TAG", "EXception");
            e1.printStackTrace();
        }
    }

    /**
     * Returns the first verified flight's track number, optionally followed by a comma and one
     * more track number, and stops at the first match. For example, in the domestic branch,
     * entries {T1, trip 1} and {T2, trip 2} give "T1,T2". With no match the result is just "T1".
     * An empty verifiedFlightDetailsList throws on get(0), and a null checkIsDomesticTrip throws
     * on unboxing.
     */
    public String getTrackNumber() {
        String requestStr = "";
        // A domestic trip that is not a special round trip finds the return leg by TRIP_TYPE "2".
        // Every other case finds it by an "R" inside the track number.
        if (checkIsDomesticTrip && !SpecialRoundTrip) {
            requestStr = AppControllerLIB.verifiedFlightDetailsList.get(0).get(LIBConstants.TRACK_NUMBER);
            for (int trackCount = 0; trackCount < AppControllerLIB.verifiedFlightDetailsList.size(); trackCount++) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(trackCount).get(LIBConstants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    requestStr = requestStr + "," + AppControllerLIB.verifiedFlightDetailsList.get(trackCount).get(LIBConstants.TRACK_NUMBER);
                    return requestStr;
                }
            }
        } else {
            requestStr = AppControllerLIB.verifiedFlightDetailsList.get(0).get(LIBConstants.TRACK_NUMBER);
            for (int trackCount = 0; trackCount < AppControllerLIB.verifiedFlightDetailsList.size(); trackCount++) {
                if (AppControllerLIB.verifiedFlightDetailsList.get(trackCount).get(LIBConstants.TRACK_NUMBER).contains("R")) {
                    requestStr = requestStr + "," + AppControllerLIB.verifiedFlightDetailsList.get(trackCount).get(LIBConstants.TRACK_NUMBER);
                    return requestStr;
                }
            }
        }
        return requestStr;
    }

    String GSTNumber, GSTEmail, GSTCompanyName, GSTMobile, GSTAddress;

    /**
     * Builds the BookTicketRequest XML by string concatenation in a fixed order. The order is
     * session and contact data, passengers, segments, optional additional services, then the
     * payment block. The mobile number fills both MobileNo and AltMobileNo, and Address is the
     * literal Test. Values run through escapeXml are entity-escaped, while the rest are inserted
     * as they are.
     */
    public String requestString() {
        String requestStr = "";
        String trackNUmber = getTrackNumber();
        requestStr = "<BookTicketRequest><SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID><TrackNo>" + trackNUmber + "</TrackNo><MobileNo>" + escapeXml(mobileNumber) + "</MobileNo><AltMobileNo>" + escapeXml(mobileNumber) + "</AltMobileNo><Email>" + escapeXml(emailId) + "</Email><Address>Test</Address><Passengers>";
        // Passengers are numbered from 1 in list order. PassengerType is the upper-cased first
        // letter of PaxType, so "adult" becomes A. An empty PaxType throws
        // StringIndexOutOfBoundsException on charAt(0).
        for (int paxCount = 0; paxCount < passengerDetails.size(); paxCount++) {
            requestStr = requestStr
                    + "<Passenger><PaxSeqNo>"
                    + (paxCount + 1)
                    + "</PaxSeqNo><Title>"
                    + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.PaxTitle))
                    + "</Title><FirstName>"
                    + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.FirstName))
                    + "</FirstName><LastName>"
                    + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.LastName))
                    + "</LastName><PassengerType>"
                    + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.PaxType).toString().toUpperCase().charAt(0))
                    + "</PassengerType>" + ((!IsDOBMandatory && passengerDetails.get(paxCount).get(LIBConstants.PaxType).toString().toUpperCase().charAt(0) == 'A') ? "" :
                    "<DateOfBirth>" + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.BirthDate)) + "</DateOfBirth>")


                    + (IsPassportNoMandatory ?
                    "<PassportNo>" + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.PassportNumber)) + "</PassportNo>" : "")
                    + (IsPassportExpDateMandatory ?
                    "<PassportExpDate>" + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.PassportExpDate)) + "</PassportExpDate>" : "") +
                    (IsPassportExpDateMandatory ?
                            "<PassportIssuingCountry>" + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.PassportIssuingCountry)) + "</PassportIssuingCountry>" : "")
                    +
                    (IsNationalityMandatory ?
                            "<NationalityCountry>" + escapeXml(passengerDetails.get(paxCount).get(LIBConstants.Nationality)) + "</NationalityCountry>" : "")
                    + "</Passenger>";
        }
        requestStr = requestStr + "</Passengers><Segments>";
        // totalAmount is reassigned from AppControllerLIB.totalamount on every segment pass, so
        // with no segments it stays 0 and prints as 0.0. Float.toString formats values of 10^7 and
        // above in exponent form, so 12345678 becomes 1.2345678E7.
        float totalAmount = 0;
        // Segments are numbered from 1 in list order, each carrying its own track number from
        // selectedFlightDetails.
        for (int segmentCount = 0; segmentCount < selectedFlightDetails.size(); segmentCount++) {
            requestStr = requestStr
                    + "<Segment><TrackNo>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.TRACK_NUMBER)
                    + "</TrackNo><SegmentSeqNo>"
                    + (segmentCount + 1)
                    + "</SegmentSeqNo><AirlineCode>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.AIRLINE_CODE)
                    + "</AirlineCode><FlightNo>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.FLIGHT_NUMBER)
                    + "</FlightNo><FromAirportCode>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.FROM_AIRPORT)
                    + "</FromAirportCode><ToAirportCode>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.TO_AIRPORT)
                    + "</ToAirportCode><DepDate>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.DEPARTURE_DATE)
                    + "</DepDate><DepTime>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.DEPARTURE_TIME)
                    + "</DepTime><ArrDate>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.ARRIVAL_DATA)
                    + "</ArrDate><ArrTime>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.ARRIVAL_TIME)
                    + "</ArrTime>"
                    + "<FlightClass>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.FLIGHT_CLASS)
                    + "</FlightClass><MainClass>"
                    + selectedFlightDetails.get(segmentCount).get(LIBConstants.MAIN_CLASS)
                    + "</MainClass></Segment>";

            // Every extra service whose from and to airports both equal this segment's gets this
            // segment's 1-based number and track number written into its map. A service matching
            // several segments keeps the values of the last one. These keys are not read again
            // within this method.
            if (additionalServiceSelection != null && additionalServiceSelection.size() > 0) {
                for (int i = 0; i < additionalServiceSelection.size(); i++) {
                    if (selectedFlightDetails.get(segmentCount).get(LIBConstants.FROM_AIRPORT).equals(additionalServiceSelection.get(i).get(LIBConstants.FromAirportCode)) &&
                            selectedFlightDetails.get(segmentCount).get(LIBConstants.TO_AIRPORT).equals(additionalServiceSelection.get(i).get(LIBConstants.ToAirportCode))) {
                        additionalServiceSelection.get(i).put(LIBConstants.SR_NUMBER, "" + (segmentCount + 1));
                        additionalServiceSelection.get(i).put(LIBConstants.TRACK_NUMBER, selectedFlightDetails.get(segmentCount).get(LIBConstants.TRACK_NUMBER));
                    }
                }
            }
            totalAmount = Float.parseFloat(AppControllerLIB.totalamount);
        }
        // Each service's TrackNo comes from the combined track string, not from the TRACK_NUMBER
        // written above.
        String additionalService = "";
        if (additionalServiceSelection != null && additionalServiceSelection.size() > 0) {
            for (int i = 0; i < additionalServiceSelection.size(); i++) {
                additionalService = additionalService + "<AdditionalService>";
                String temp = "";
                // With two track numbers, a service starting at the first segment's origin takes
                // the first, and any other takes the second. For example, with "T1,T2" and the
                // first segment from DEL, a DEL service gets T1 and a BOM service gets T2. A
                // single track number is used for all services.
                if (trackNUmber.contains(",")) {
                    if (additionalServiceSelection.get(i).get(LIBConstants.FromAirportCode).equalsIgnoreCase(selectedFlightDetails.get(0).get(LIBConstants.FROM_AIRPORT))) {
                        if (trackNUmber.contains(",")) {
                            temp = trackNUmber.split(",")[0];
                            additionalService = additionalService + "<TrackNo>" + temp + "</TrackNo>";
                        } else {
                            additionalService = additionalService + "<TrackNo>" + trackNUmber + "</TrackNo>";
                        }
                    } else {
                        temp = trackNUmber.split(",")[1];
                        additionalService = additionalService + "<TrackNo>" + temp + "</TrackNo>";
                    }
                } else {
                    additionalService = additionalService + "<TrackNo>" + trackNUmber + "</TrackNo>";
                }
                // For non-seat services, PaxSeqNo converts a 0-based POSITION to 1-based, so "0"
                // becomes 1. Seat services pass POSITION unchanged. SegmentSeqNo is the service's
                // own 1-based index in this list, not the SR_NUMBER set earlier. A non-numeric
                // POSITION on a non-seat service throws NumberFormatException.
                additionalService = additionalService
                        + "<PaxSeqNo>"
                        + (!additionalServiceSelection.get(i).get(LIBConstants.ServiceType).equalsIgnoreCase(LIBConstants.Seat) ? (Integer.parseInt(additionalServiceSelection.get(i).get(LIBConstants.POSITION)) + 1) : additionalServiceSelection.get(i).get(LIBConstants.POSITION))
                        + "</PaxSeqNo><SegmentSeqNo>"
                        + (i + 1)
                        + "</SegmentSeqNo><FromStationCode>"
                        + additionalServiceSelection.get(i).get(LIBConstants.FromAirportCode)
                        + "</FromStationCode><ToStationCode>"
                        + additionalServiceSelection.get(i).get(LIBConstants.ToAirportCode)
                        + "</ToStationCode><Type>"
                        + additionalServiceSelection.get(i).get(LIBConstants.ServiceType)
                        + "</Type><Amount>"
                        + additionalServiceSelection.get(i).get(LIBConstants.Amount)
                        + "</Amount><ServiceCode>"
                        + additionalServiceSelection.get(i).get(LIBConstants.ServiceCode)
                        + "</ServiceCode><ServiceFlightKey>"
                        + additionalServiceSelection.get(i).get(LIBConstants.ServiceFlightKey)
                        + "</ServiceFlightKey>"
                        + "</AdditionalService>";
            }
        }

        // The AdditionalServices wrapper is added only when services exist; otherwise
        // additionalService is empty and adds nothing.
        if (additionalServiceSelection != null && additionalServiceSelection.size() > 0)
            additionalService = "<AdditionalServices>" + additionalService + "</AdditionalServices>";

        requestStr = requestStr + "</Segments>";
        requestStr = requestStr + additionalService;

        // All three payment tails share TotalAmount, AgencyCharge, gateway names, the escaped
        // password and IsTicketing Yes, plus IsHold and HoldCharge when isHoldBooking is set.
        // Claiming GST adds GSTNo, GSTEmailID and GSTCompanyName. The non-LCC branch also adds
        // GSTMobileNo and GSTAddress.
        if (check_isClaimGST) {
            // The test is a substring match, so any FlightIsLCC containing the character 1, such
            // as "1" or "10", takes the shorter GST block.
            if (FlightIsLCC.contains("1")) {
                requestStr = requestStr + "<TotalAmount>" + totalAmount + "</TotalAmount><AgencyCharge>"
                        + MARKUP
                        + "</AgencyCharge><PGName>"
                        + pgName
                        + "</PGName><PGAPIName>"
                        + pgAPIName
                        + "</PGAPIName><PaymentTransactionPwd>"
                        + escapeXml(password)
                        + "</PaymentTransactionPwd><IsTicketing>Yes</IsTicketing>"

                        + "<GSTNo>" + escapeXml(GSTNumber) + "</GSTNo>"
                        + "<GSTEmailID>" + escapeXml(GSTEmail) + "</GSTEmailID>"
                        + "<GSTCompanyName>" + escapeXml(GSTCompanyName) + "</GSTCompanyName>"

                        + (isHoldBooking ? ("<IsHold>Yes</IsHold><HoldCharge>" + HOLD_CHARGES + "</HoldCharge>") : "")
                        + "</BookTicketRequest>";
            } else {
                requestStr = requestStr + "<TotalAmount>" + totalAmount + "</TotalAmount><AgencyCharge>"
                        + MARKUP
                        + "</AgencyCharge><PGName>"
                        + pgName
                        + "</PGName><PGAPIName>"
                        + pgAPIName
                        + "</PGAPIName><PaymentTransactionPwd>"
                        + escapeXml(password)
                        + "</PaymentTransactionPwd><IsTicketing>Yes</IsTicketing>" +
                        "<GSTNo>" + escapeXml(GSTNumber) + "</GSTNo>" +
                        "<GSTEmailID>" + escapeXml(GSTEmail) + "</GSTEmailID>" +
                        "<GSTCompanyName>" + escapeXml(GSTCompanyName) + "</GSTCompanyName>" +
                        "<GSTMobileNo>" + escapeXml(GSTMobile) + "</GSTMobileNo>" +
                        "<GSTAddress>" + escapeXml(GSTAddress) + "</GSTAddress>" +
                        (isHoldBooking ? ("<IsHold>Yes</IsHold><HoldCharge>" + HOLD_CHARGES + "</HoldCharge>") : "")
                        + "</BookTicketRequest>";
            }

        } else {
            requestStr = requestStr + "<TotalAmount>" + totalAmount + "</TotalAmount><AgencyCharge>"
                    + MARKUP
                    + "</AgencyCharge><PGName>"
                    + pgName
                    + "</PGName><PGAPIName>"
                    + pgAPIName
                    + "</PGAPIName><PaymentTransactionPwd>"
                    + escapeXml(password)
                    + "</PaymentTransactionPwd><IsTicketing>Yes</IsTicketing>"
                    + (isHoldBooking ? ("<IsHold>Yes</IsHold><HoldCharge>" + HOLD_CHARGES + "</HoldCharge>") : "")
                    + "</BookTicketRequest>";
        }
        return requestStr;
    }

    /**
     * Escapes the five XML predefined characters. For example, "A&B<" becomes "A&amp;B&lt;".
     */
    private static String escapeXml(Object value) {
        // String.valueOf turns null into the four letters null, so a missing value is written as
        // that text rather than left out. Characters outside the five special ones are copied
        // unchanged.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
