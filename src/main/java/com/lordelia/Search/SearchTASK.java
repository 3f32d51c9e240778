/*
 * Runs a flight availability search as an Android background task. onPreExecute resets the shared
 * result lists on the AppControllerLIB singleton and shows a progress dialog. doInBackground sends
 * one or two GetFlightAvailibility SOAP calls, and onPostExecute dismisses the dialog and reports
 * through the Handler. Each call builds a request XML with getRequestString, wraps it with an
 * AuthHeader holding INTERFACE_CODE and INTERFACE_AUTH_KEY, and stores the returned string in a
 * response field. getOneWayResponseList and getRoundWayResponseList cut that string at the
 * FlightDetails, FareDetails and AirlineList markers and turn each bracketed table into a list of
 * maps, filling the outbound and return lists respectively.
 */
package com.lordelia.Search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SearchTASK extends AsyncTask {

    /**
     * Used as the namespace of the SoapObject; the header elements and the SOAP action below
     * repeat the same namespace as literals.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Holds the request XML built most recently; each search call overwrites it just before
     * sending.
     */
    private String strUserAuthenticationRequest;
    private TransparentProgressDialog dialog;
    /**
     * Raw text returned by the outbound search; it stays empty if the call fails, so none of the
     * markers are found and the outbound lists keep the empty state set in onPreExecute.
     */
    private String strUserAuthenticationOneWayResponse = "";
    /**
     * Raw text from the return-leg search; it is cleared again at the start of that call.
     */
    private String strUserAuthenticationRoundWayResponse = "";
    Context context;
    /**
     * Static, so every SearchTASK instance shares it; it is replaced in onPreExecute and again
     * when an outbound response contains FlightDetails, holding the same rows as the singleton's
     * flightDetails but in a separate list.
     */
    public static ArrayList<HashMap<String, String>> flightDetails = null;
    String fromAirPortCode, toAirPortCode;
    int adult, children, infants;
    String date, returnDate;
    String journeyClass;
    String airlinePreference;
    /**
     * isrountrip, isSpecialroundtrip and isInternational together choose the request shape and how
     * many calls are made; gst chooses whether IsClaimGST is sent as 1.
     */
    Boolean isrountrip, isSpecialroundtrip, isInternational, gst;
    /**
     * Receives message 0 or 1 from onPostExecute.
     */
    Handler handler;
    /**
     * Read only in onPreExecute, to choose the dialog layout for a domestic regular round trip.
     */
    Boolean isRoundTripFirstTime;
    /**
     * domainURL is the endpoint passed to HttpTransportSE; the other two go into the AuthHeader of
     * every request.
     */
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;
    Boolean isDeparture;


    /**
     * Only stores the arguments, with retDate kept as returnDate; no network work happens until
     * the task is executed.
     */
    public SearchTASK(Context context, String fromAirPortCode, String toAirPortCode, String date,
                      String retDate,
                      String journeyClass,
                      int adult, int children, int infants, Boolean isrountrip, Boolean isSpecialroundtrip, Boolean isInternational, Handler handler, Boolean gst, boolean isRoundTripFirstTime, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
        this.context = context;
        this.fromAirPortCode = fromAirPortCode;
        this.toAirPortCode = toAirPortCode;
        this.adult = adult;
        this.children = children;
        this.infants = infants;
        this.date = date;
        this.returnDate = retDate;
        this.journeyClass = journeyClass;
        this.isInternational = isInternational;
        this.isrountrip = isrountrip;
        this.isSpecialroundtrip = isSpecialroundtrip;
        this.handler = handler;
        this.gst = gst;
        this.isRoundTripFirstTime = isRoundTripFirstTime;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // New lists are assigned instead of clearing the old ones, so any list a caller still
        // holds from an earlier search keeps its rows.
        flightDetails = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().flightDetails = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().returnFlightDetails = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().fareDetails = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().returnFareDetails = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().airLineList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().returnAirLineList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().flightDetails.clear();
        AppControllerLIB.getInstance().returnFlightDetails.clear();
        AppControllerLIB.getInstance().fareDetails.clear();
        AppControllerLIB.getInstance().returnFareDetails.clear();
        AppControllerLIB.getInstance().airLineList.clear();
        AppControllerLIB.getInstance().returnAirLineList.clear();
        // The Boolean flags are unboxed here and in doInBackground and getRequestString, so they
        // must be non-null. A one-way search passes GONE as the third visibility argument; every
        // round-trip branch passes VISIBLE there.
        if (isrountrip == false) {
            dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.GONE, "Searching Flights for", "", fromAirPortCode,
                    toAirPortCode, date, returnDate);
        } else {
            if (isSpecialroundtrip == false && isInternational == false) {

                // Only the domestic regular round trip looks at isRoundTripFirstTime; when it is
                // false the second visibility argument becomes GONE.
                if (isRoundTripFirstTime == true) {
                    dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode,
                            toAirPortCode, date, returnDate);
                } else {
                    dialog = new TransparentProgressDialog(context, View.GONE, View.GONE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode,
                            toAirPortCode, date, returnDate);
                }
            } else {
                // International and special round trips always use the same layout as the first
                // call of a regular round trip.
                dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode,
                        toAirPortCode, date, returnDate);
            }


        }
        dialog.show();
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Log.e("roundtrip", String.valueOf(isrountrip));
        Log.e("Specialroundtrip", String.valueOf(isSpecialroundtrip));
        // One-way, international round trips and special round trips each make one call. A
        // domestic regular round trip makes two, return leg first, because getRequestString builds
        // a one-way TripType 1 request for it.
        if (isrountrip == true)

        {
            if (isInternational == true) {
                searchrequestresponseCALL();
            } else if (isSpecialroundtrip == true) {
                searchrequestresponseCALL();
            } else {
                // Runs on the same background thread before the outbound call, so both response
                // fields are parsed before onPostExecute runs.
                getFlightAvailabilityRoundRequestResponseCall();
                searchrequestresponseCALL();
            }

        } else {
            searchrequestresponseCALL();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Every branch of onPreExecute assigns dialog, so it is set here.
        dialog.dismiss();
        // Only the outbound list decides the message: 0 when no outbound rows were parsed,
        // including after a failed call, 1 otherwise. The return lists are not checked, so a round
        // trip with outbound rows but no return rows still sends 1.
        if (AppControllerLIB.getInstance().flightDetails.size() == 0) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }

    }


    private void getOneWayResponseList() {
        // split(...)[1] is the text after the first FlightDetails marker, up to the next
        // occurrence of that marker if there is one; getList then reads the bracket table from it.
        if (strUserAuthenticationOneWayResponse.contains("FlightDetails")) {
            // The same text is parsed twice, so the static list and the singleton's list hold
            // equal but separate maps.
            flightDetails = getList(strUserAuthenticationOneWayResponse.split("FlightDetails")[1]);
            AppControllerLIB.getInstance().flightDetails = getList(strUserAuthenticationOneWayResponse.split("FlightDetails")[1]);
            Log.e("flightDetails", AppControllerLIB.getInstance().flightDetails.toString());
        }
        if (strUserAuthenticationOneWayResponse.contains("FareDetails")) {
            AppControllerLIB.getInstance().fareDetails = getFairDetail(strUserAuthenticationOneWayResponse.split("FareDetails")[1]);
            Log.e("fareDetails", AppControllerLIB.getInstance().fareDetails.toString());
        }
        // AirlineList goes through getFairDetail, which copies values without the amount and
        // duration padding that getList applies.
        if (strUserAuthenticationOneWayResponse.contains("AirlineList")) {
            AppControllerLIB.getInstance().airLineList = getFairDetail(strUserAuthenticationOneWayResponse.split("AirlineList")[1]);
        }
    }


    /**
     * Mirrors getOneWayResponseList for the return leg and writes only the return lists. It runs
     * only for domestic regular round trips, so after international or special searches the return
     * lists stay empty as reset in onPreExecute.
     */
    public void getRoundWayResponseList() {
        if (strUserAuthenticationRoundWayResponse.contains("FlightDetails")) {
            AppControllerLIB.getInstance().returnFlightDetails = getList(strUserAuthenticationRoundWayResponse.split("FlightDetails")[1]);
            Log.e("returnflightDetails", AppControllerLIB.getInstance().returnFlightDetails.toString());
        }
        if (strUserAuthenticationRoundWayResponse.contains("FareDetails")) {
            AppControllerLIB.getInstance().returnFareDetails = getFairDetail(strUserAuthenticationRoundWayResponse.split("FareDetails")[1]);
        }
        if (strUserAuthenticationRoundWayResponse.contains("AirlineList")) {
            AppControllerLIB.getInstance().returnAirLineList = getFairDetail(strUserAuthenticationRoundWayResponse.split("AirlineList")[1]);
            Log.e("GROssAIRLINE", String.valueOf(AppControllerLIB.getInstance().returnAirLineList));
        }

    }

    /**
     * Builds the GetFlightAvailibilityRequest XML. The airport and date arguments let one method
     * serve both legs, while passenger counts, class, returnDate, flags and the singleton's
     * sessionid come from state. International round trips send TripType 2 with ReturnDate and
     * SpecialFare 0; special domestic round trips send TripType 2 with SpecialFare 1; domestic
     * regular round trips and one-way trips send TripType 1 with an empty ReturnDate.
     */
    public String getRequestString(String fromAirportCode, String toAirportCode, String date) {
        StringBuilder s = new StringBuilder();
        Log.e("international", "" + isInternational + isSpecialroundtrip);

        if (isrountrip) {

            if (isInternational) {

                // journeyClass is upper-cased, so it must be non-null; economy goes out as
                // ECONOMY. Both international variants differ only in IsClaimGST.
                if (gst) {
                    s.append(String.format("<GetFlightAvailibilityRequest>" +
                            "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                            "<NoofAdult>" + adult + "</NoofAdult>" +
                            "<NoofChild>" + children + "</NoofChild>" +
                            "<NoofInfant>" + infants + "</NoofInfant>" +
                            "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                            "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                            "<DepartureDate>" + date + "</DepartureDate>" +
                            "<ReturnDate>" + returnDate + "</ReturnDate>" +
                            "<TripType>2</TripType>" +
                            "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                            "<SpecialFare>" + 0 + "</SpecialFare>" +
                            "<PreferedAirlines></PreferedAirlines>" +
                            "<IsClaimGST>1</IsClaimGST>" +
                            "</GetFlightAvailibilityRequest>"));
                    Log.e("TAG_REQUEST", "INTERNATIONAL CALLED");
                } else {
                    s.append(String.format("<GetFlightAvailibilityRequest>" +
                            "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                            "<NoofAdult>" + adult + "</NoofAdult>" +
                            "<NoofChild>" + children + "</NoofChild>" +
                            "<NoofInfant>" + infants + "</NoofInfant>" +
                            "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                            "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                            "<DepartureDate>" + date + "</DepartureDate>" +
                            "<ReturnDate>" + returnDate + "</ReturnDate>" +
                            "<TripType>2</TripType>" +
                            "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                            "<SpecialFare>" + 0 + "</SpecialFare>" +
                            "<PreferedAirlines></PreferedAirlines>" +
                            "<IsClaimGST>" + 0 + "</IsClaimGST>" +
                            "</GetFlightAvailibilityRequest>"));
                    Log.e("TAG_REQUEST", "INTERNATIONAL CALLED");
                }


            } else {
                // A special domestic round trip is one TripType 2 request with SpecialFare 1; the
                // variant without gst leaves out the IsClaimGST element instead of sending 0.
                if (isSpecialroundtrip) {
                    if (gst) {
                        s.append(String.format("<GetFlightAvailibilityRequest>" +
                                "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                                "<NoofAdult>" + adult + "</NoofAdult>" +
                                "<NoofChild>" + children + "</NoofChild>" +
                                "<NoofInfant>" + infants + "</NoofInfant>" +
                                "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                                "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                                "<DepartureDate>" + date + "</DepartureDate>" +
                                "<ReturnDate>" + returnDate + "</ReturnDate>" +
                                "<TripType>2</TripType>" +
                                "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                                "<SpecialFare>" + 1 + "</SpecialFare>" + //Special Round trip
                                "<PreferedAirlines></PreferedAirlines>" +
                                "<IsClaimGST>1</IsClaimGST>" +
                                "</GetFlightAvailibilityRequest>"));
                    } else {
                        s.append(String.format("<GetFlightAvailibilityRequest>" +
                                "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                                "<NoofAdult>" + adult + "</NoofAdult>" +
                                "<NoofChild>" + children + "</NoofChild>" +
                                "<NoofInfant>" + infants + "</NoofInfant>" +
                                "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                                "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                                "<DepartureDate>" + date + "</DepartureDate>" +
                                "<ReturnDate>" + returnDate + "</ReturnDate>" +
                                "<TripType>2</TripType>" +
                                "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                                "<SpecialFare>" + 1 + "</SpecialFare>" + //Special Round trip
                                "<PreferedAirlines></PreferedAirlines>" +
                                "</GetFlightAvailibilityRequest>"));
                    }
                } else {
                    // Each leg of a domestic regular round trip is sent as its own one-way request
                    // with an empty ReturnDate and no PreferedAirlines element, which is why
                    // doInBackground calls this twice with swapped airports and dates.
                    if (gst) {
                        s.append(String.format("<GetFlightAvailibilityRequest>" +
                                "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                                "<NoofAdult>" + adult + "</NoofAdult>" +
                                "<NoofChild>" + children + "</NoofChild>" +
                                "<NoofInfant>" + infants + "</NoofInfant>" +
                                "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                                "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                                "<DepartureDate>" + date + "</DepartureDate>" +
                                "<ReturnDate/>" +
                                "<TripType>1</TripType>" +
                                "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                                "<SpecialFare>" + 0 + "</SpecialFare>" +
                                "<IsClaimGST>1</IsClaimGST>" +
                                "</GetFlightAvailibilityRequest>"));
                    } else {
                        s.append(String.format("<GetFlightAvailibilityRequest>" +
                                "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                                "<NoofAdult>" + adult + "</NoofAdult>" +
                                "<NoofChild>" + children + "</NoofChild>" +
                                "<NoofInfant>" + infants + "</NoofInfant>" +
                                "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                                "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                                "<DepartureDate>" + date + "</DepartureDate>" +
                                "<ReturnDate/>" +
                                "<TripType>1</TripType>" +
                                "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                                "<SpecialFare>" + 0 + "</SpecialFare>" +
                                "<IsClaimGST>0</IsClaimGST>" +
                                "</GetFlightAvailibilityRequest>"));
                    }
                }
            }


        } else {
            // One-way search: same shape as a single regular round-trip leg, always using the
            // passed airports and date.
            if (gst) {
                s.append(String.format("<GetFlightAvailibilityRequest>" +
                        "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                        "<NoofAdult>" + adult + "</NoofAdult>" +
                        "<NoofChild>" + children + "</NoofChild>" +
                        "<NoofInfant>" + infants + "</NoofInfant>" +
                        "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                        "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                        "<DepartureDate>" + date + "</DepartureDate>" +
                        "<ReturnDate/>" +
                        "<TripType>1</TripType>" +//OneWayTrip
                        "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                        "<SpecialFare>" + 0 + "</SpecialFare>" +//Regular
                        "<IsClaimGST>1</IsClaimGST>" +
                        "</GetFlightAvailibilityRequest>"));
            } else {
                s.append(String.format("<GetFlightAvailibilityRequest>" +
                        "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" +
                        "<NoofAdult>" + adult + "</NoofAdult>" +
                        "<NoofChild>" + children + "</NoofChild>" +
                        "<NoofInfant>" + infants + "</NoofInfant>" +
                        "<FromAirportCode>" + fromAirportCode + "</FromAirportCode>" +
                        "<ToAirportCode>" + toAirportCode + "</ToAirportCode>" +
                        "<DepartureDate>" + date + "</DepartureDate>" +
                        "<ReturnDate/>" +
                        "<TripType>1</TripType>" +//OneWayTrip
                        "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" +
                        "<SpecialFare>" + 0 + "</SpecialFare>" +//Regular
                        "<IsClaimGST>0</IsClaimGST>" +
                        "</GetFlightAvailibilityRequest>"));
            }
        }


        // The XML is built with no surrounding whitespace, so trim leaves it as built.
        return s.toString().trim();
    }

    /**
     * Sends the outbound search with the constructor's from and to airports and departure date in
     * that order, stores the reply in strUserAuthenticationOneWayResponse and hands it to
     * getOneWayResponseList.
     */
    private void searchrequestresponseCALL() {
        strUserAuthenticationRequest = getRequestString(fromAirPortCode, toAirPortCode, date);

        // The operation name here and the SOAP action passed to call below must both name
        // GetFlightAvailibility for the service to dispatch the request.
        SoapObject Request = new SoapObject(NAMESPACE, "GetFlightAvailibility");

        PropertyInfo pi = new PropertyInfo();
        // The whole request XML travels as one string parameter named strRequestXML, so it is sent
        // escaped as text inside the body.
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        Request.addProperty(pi);
        // The header is an AuthHeader element with InterfaceCode and InterfaceAuthKey children,
        // built with kDOM and attached through headerOut.
        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element elUsername = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        elUsername.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, elUsername);
        Element elPassword = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        elPassword.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, elPassword);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet true switches ksoap2 to the serialization style that .NET web services expect.
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
        envelope.setOutputSoapObject(Request);


        // LIBConstants.TIMEOUT is in milliseconds: 120000 ms is two minutes per request.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,
                LIBConstants.TIMEOUT);
        // With debug on, the transport keeps request and response dumps.
        androidHttpTransport.debug = true;

        SoapPrimitive response;

        try {
            androidHttpTransport.call("http://tempuri.org/GetFlightAvailibility", envelope);
            // The cast expects the body to hold a single primitive string result, which is the
            // text later split at the markers.
            response = (SoapPrimitive) envelope.getResponse();

            strUserAuthenticationOneWayResponse = response.toString();
            Log.e("response", "strUserAuthenticationOneWayResponse " + strUserAuthenticationOneWayResponse);
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        getOneWayResponseList();
    }

    /**
     * Sends the return-leg search by swapping the airports and using returnDate: for a trip from A
     * to B departing D and returning R it asks for B to A on R as a one-way request.
     */
    public void getFlightAvailabilityRoundRequestResponseCall() {
        //request for round way
        strUserAuthenticationRoundWayResponse = "";
        strUserAuthenticationRequest = getRequestString(toAirPortCode, fromAirPortCode, returnDate);

        SoapObject Request = new SoapObject(NAMESPACE, "GetFlightAvailibility");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        Request.addProperty(pi);

        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");

        Element elUsername = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        elUsername.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, elUsername);
        Element elPassword = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        elPassword.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, elPassword);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
        envelope.setOutputSoapObject(Request);


        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,
                LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;

        SoapPrimitive response;
        try {
            androidHttpTransport.call("http://tempuri.org/GetFlightAvailibility", envelope);
            response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationRoundWayResponse = response.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        getRoundWayResponseList();
    }

    /**
     * Reads a bracketed table: a row opened by "[[" gives the column keys, and each later
     * bracketed row becomes a map from key to value. For "[[Id,Duration],[7,2:30],[8,10:05]]" it
     * yields {Id=7, Duration=02:30} and {Id=8, Duration=10:05}. Rows are split on commas only,
     * with no quoting.
     */
    public ArrayList<HashMap<String, String>> getList(String xml) {
        int count = 0;
        String[] mTempKey = new String[0];
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (int i = 0; i < xml.length(); i++) {
            // count keeps the index of the latest '[' seen, so at each ']' the text between them
            // is one row.
            if (xml.charAt(i) == '[') {
                count = i;
            }
            if (xml.charAt(i) == ']') {
                // "[[" opens the header row holding the keys
                if (xml.charAt(count) == xml.charAt(count - 1)) {
                    // The header keys persist in mTempKey and apply to every following row until
                    // another "[[" appears.
                    mTempKey = xml.substring(count + 1, i).split(",");
                } else {

                    String value = xml.substring(count + 1, i);
                    String[] mTemp = value.split(",");
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Keys and values pair by position up to the shorter of the two, so extra
                    // values are dropped; a row seen before any header gives an empty map because
                    // mTempKey starts empty.
                    for (int j = 0; j < Math.min(mTemp.length, mTempKey.length); j++) {
                        if (mTempKey[j].equals(LIBConstants.TOTAL_AMOUNT)) {
                            // The amount is parsed as a double, cut to its integer part and
                            // left-padded with zeros to seven characters: 4523.75 becomes 0004523.
                            // With this fixed width, string order matches numeric order for
                            // amounts up to seven digits.
                            String value1 = "" + Double.valueOf(mTemp[j]).intValue();
                            if (value1.length() < 7) {
                                while ((7 - value1.length()) > 0) {
                                    value1 = "0" + value1;
                                }
                                map.put(mTempKey[j], value1);
                            } else {
                                map.put(mTempKey[j], value1);
                            }

                        } else if (mTempKey[j].equals(LIBConstants.DURATION)) {
                            String strDuration = mTemp[j].trim();
                            // Durations are trimmed and left-padded to five characters: 2:30
                            // becomes 02:30 and 10:05 stays as it is.
                            if (strDuration.length() < 5) {

                                while ((5 - strDuration.length()) > 0) {
                                    strDuration = "0" + strDuration;
                                }

                                map.put(mTempKey[j], strDuration);
                            } else {
                                // A duration already five or more characters long is stored as
                                // received, without the trim.
                                map.put(mTempKey[j], mTemp[j]);
                            }

                        } else {
                            map.put(mTempKey[j], mTemp[j]);
                        }
                    }
                    list.add(map);
                    // A row closed by "]]" is the last of the table, so scanning stops and later
                    // tables in the text are not read.
                    if (xml.charAt(i) == ']' && xml.charAt(i + 1) == ']')
                        break;
                }
            }
        }
        return list;
    }


    /**
     * Uses the same bracket scan as getList but stores every value as received, with no amount or
     * duration padding.
     */
    public ArrayList<HashMap<String, String>> getFairDetail(String xml) {
        int count = 0;
        String[] mTempKey = new String[0];
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (int i = 0; i < xml.length(); i++) {
            if (xml.charAt(i) == '[') {
                count = i;
            }
            if (xml.charAt(i) == ']') {
                if (xml.charAt(count) == xml.charAt(count - 1)) {
                    mTempKey = xml.substring(count + 1, i).split(",");
                } else {
                    String value = xml.substring(count + 1, i);
                    String[] mTemp = value.split(",");
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < Math.min(mTemp.length, mTempKey.length); j++) {
                        // Later duplicate keys in a header overwrite earlier ones in the map,
                        // since HashMap keeps one value per key.
                        map.put(mTempKey[j], mTemp[j]);
                    }
                    list.add(map);
                    // Stops at the "]]" that closes the table, as in getList.
                    if (xml.charAt(i) == ']' && xml.charAt(i + 1) == ']')
                        break;
                }
            }
        }
        return list;
    }

}
