/*
 * Runs one return-leg flight search as an Android AsyncTask and publishes the parsed results
 * through static lists on AppControllerLIB. onPreExecute replaces the four return lists with empty
 * ones and shows a progress dialog. doInBackground builds an XML availability request with origin
 * and destination swapped, sends it as a SOAP call carrying an auth header, and splits the reply
 * into flight, fare, fare-reference and airline lists. onPostExecute dismisses the dialog and
 * sends the handler message 0 when no return flights were parsed, or sets the static roundway flag
 * and sends 1.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Each instance holds one search's inputs and is meant for a single execute; the dialog field is
 * created in onPreExecute and dismissed in onPostExecute.
 */
public class NewRoundSearchTask extends AsyncTask {

    /**
     * Used for the operation element, both header elements and the SOAPAction, which is this
     * namespace followed by the operation name.
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Shared across all instances; this class only ever sets it to true, in onPostExecute, and
     * only when at least one return flight was parsed.
     */
    public static Boolean roundway = false;
    private TransparentProgressDialog dialog;
    private String strUserAuthenticationRequest;
    /**
     * Starts empty and is reset before each call, so a failed call leaves it empty and every
     * section check in getOneWayResponseList finds nothing.
     */
    private String strUserAuthenticationRoundWayResponse = "";
    Context context;
    /**
     * Written unchanged into the NoofAdult, NoofChild and NoofInfant elements of the request.
     */
    int adult, children, infants;
    Boolean isInternational;
    String fromAirPortCode, toAirPortCode, date, returnDate, journeyClass;
    Boolean isrountrip, isSpecialroundtrip, isDeparture;

    Handler handler;
    Boolean gst;
    /**
     * Only chooses a progress-dialog branch in onPreExecute; the request text does not depend on
     * it.
     */
    Boolean isRoundTripFirstTime;
    String airLinePreference;

    /**
     * domainURL is the SOAP endpoint; the other two become the InterfaceAuthKey and InterfaceCode
     * elements of the AuthHeader.
     */
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

    /**
     * @param context                      Current Activity Context
     * @param fromAirPortCode              Origin Airport Code
     * @param toAirPortCode                Destination Airport Code
     * @param date                         onward date
     * @param returnDate                   return date
     * @param journeyClass                 journey class
     * @param adult                        adult count
     * @param children                     children count
     * @param infants                      infant count
     * @param isrountrip                   true for roundtrip
     * @param isSpecialroundtrip           true for specialtrip
     * @param isInternational              true for International
     * @param handler                      Handler for get response from task
     * @param gst                          gst true or false
     * @param isRoundTripFirstTime         departure true or false
     * @param airLinePreference            airline preference
     * @param domainURL                    service domain url
     * @param INTERFACE_AUTH_KEY           interface auth key sent in the SOAP header
     * @param INTERFACE_CODE               interface code sent in the SOAP header
     */
    public NewRoundSearchTask(Context context, String fromAirPortCode, String toAirPortCode, String date, String returnDate, String journeyClass, int adult, int children, int infants, Boolean isrountrip, Boolean isSpecialroundtrip, Boolean isInternational, Handler handler, Boolean gst, boolean isRoundTripFirstTime, String airLinePreference, final String domainURL, final String INTERFACE_AUTH_KEY, final String INTERFACE_CODE) {
        // The constructor only stores its arguments; no request is built or sent until the task is
        // executed.
        this.context = context;
        this.fromAirPortCode = fromAirPortCode;
        this.toAirPortCode = toAirPortCode;
        this.adult = adult;
        this.children = children;
        this.infants = infants;
        this.date = date;
        this.returnDate = returnDate;
        this.journeyClass = journeyClass;
        this.isInternational = isInternational;
        this.isrountrip = isrountrip;
        this.isSpecialroundtrip = isSpecialroundtrip;
        this.handler = handler;
        this.gst = gst;
        this.isRoundTripFirstTime = isRoundTripFirstTime;
        this.airLinePreference = airLinePreference;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // New list objects are assigned instead of clearing the old ones, so code still holding
        // the previous lists keeps the previous search's contents, while anything reading the
        // static fields afterwards sees empty lists until parsing fills them.
        AppControllerLIB.availableFlightReturnFareRefDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.availableFlightReturnDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.availableFlightReturnFareDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.availableFlightReturnAirlineList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.availableFlightReturnFareRefDetailsList.clear();
        AppControllerLIB.availableFlightReturnDetailsList.clear();
        AppControllerLIB.availableFlightReturnFareDetailsList.clear();
        AppControllerLIB.availableFlightReturnAirlineList.clear();

        // A one-way search passes View.GONE as the third visibility; every round-trip branch,
        // whatever the flags, passes View.VISIBLE with the same other arguments.
        if (!isrountrip) {
            dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.GONE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);

        } else if (isSpecialroundtrip || isInternational) {
            dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);


        } else if (isRoundTripFirstTime) {
            dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);
        } else {
            dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);
        }

        dialog.show();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The network call and parsing run on the worker thread; the null result is not used,
        // because onPostExecute reads the static lists instead.
        getFlightAvailabilityRoundRequestResponseCall();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        dialog.dismiss();
        Log.e("Size", String.valueOf(AppControllerLIB.availableFlightReturnDetailsList.size()));
        // An empty list means either no flights or a failed call, since a thrown exception leaves
        // the response empty and the list stays the empty one assigned in onPreExecute.
        if (AppControllerLIB.availableFlightReturnDetailsList.size() == 0) {

            handler.sendEmptyMessage(0);
        } else {
            roundway = true;
            handler.sendEmptyMessage(1);
        }
    }

    private void getFlightAvailabilityRoundRequestResponseCall() {

        strUserAuthenticationRoundWayResponse = "";

        // return leg: origin and destination are swapped
        strUserAuthenticationRequest = getRequestString(toAirPortCode, fromAirPortCode, returnDate);
        Log.e("qq1", strUserAuthenticationRequest);
        // The service takes a single string parameter, strRequestXML, that carries the whole XML
        // request built by getRequestString.
        SoapObject request = new SoapObject(NAMESPACE, "GetFlightAvailibility");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        // The SOAP header is one AuthHeader element with InterfaceCode and InterfaceAuthKey
        // children, all in the same namespace as the operation.
        Element[] header = new Element[1];
        header[0] = new Element().createElement(NAMESPACE, "AuthHeader");

        Element username = new Element().createElement(NAMESPACE, "InterfaceCode");
        username.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, username);

        Element pass = new Element().createElement(NAMESPACE,
                "InterfaceAuthKey");
        pass.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, pass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // ksoap2's dotNet mode serializes the request in the form expected by .NET-style services.
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";

        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                domainURL, 2 * 60 * 1000);
        androidHttpTransport.debug = true;

        try {
            androidHttpTransport.call(NAMESPACE + "GetFlightAvailibility",
                    envelope);

            // The reply must be a single primitive string value; any other response type fails the
            // cast and falls into the catch block below.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

            strUserAuthenticationRoundWayResponse = response.toString();
            Log.e("qq1", strUserAuthenticationRoundWayResponse);
        } catch (Exception exception) {

            exception.printStackTrace();
        }
        // Parsing runs whether or not the call succeeded.
        getOneWayResponseList();
    }

    /**
     * Split the response string into the return flight lists
     */
    private void getOneWayResponseList() {

        // The other three sections are read only when the FlightDetails marker is present.
        // split(marker)[1] is the text after the first occurrence of the marker, up to any second
        // occurrence, and it is passed whole to a parser that stops at the first "]]" after a data
        // row.
        if (strUserAuthenticationRoundWayResponse.contains(LIBConstants.FlightDetails)) {
            AppControllerLIB.availableFlightReturnDetailsList = getFlightDetailsResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightDetails)[1], true);
            Log.e("", "FlightDetails = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightDetails)[1]);
            if (strUserAuthenticationRoundWayResponse.contains(LIBConstants.FareDetails)) {
                // When a section marker is absent, its list stays the empty one assigned in
                // onPreExecute.
                AppControllerLIB.availableFlightReturnFareDetailsList = getResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.FareDetails)[1]);
                Log.e("", "FareDetails = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.FareDetails)[1]);
            }
            if (strUserAuthenticationRoundWayResponse.contains(LIBConstants.FlightFareRef)) {
                AppControllerLIB.availableFlightReturnFareRefDetailsList = getResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightFareRef)[1]);
                Log.e("", "FlightFareRef = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightFareRef)[1]);
            }
            if (strUserAuthenticationRoundWayResponse.contains(LIBConstants.AirlineList)) {
                AppControllerLIB.availableFlightReturnAirlineList = getResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.AirlineList)[1]);
                Log.e("", "AirlineList = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.AirlineList)[1]);
            }
        }
    }

    /**
     * Method for create Request String
     *
     * @param from           Origin Airport Code
     * @param to             Destination Airport Code
     * @param departuredDate onward date
     * @return request string
     */
    public String getRequestString(String from, String to, String departuredDate) {
        // The request XML is built by concatenating the raw field values, so journeyClass and the
        // Boolean flags must be non-null. Checks run in order: international before special, so a
        // trip that is both sends SpecialFare 0. Round trips that are international send TripType
        // 2 with a ReturnDate, special ones send TripType 2 with SpecialFare 1, other round trips
        // and one-way trips send TripType 1 with an empty ReturnDate. With the caller above,
        // departuredDate is returnDate, so in the TripType 2 forms both date elements carry the
        // return date.
        StringBuilder request = new StringBuilder();
        Log.e("international", "" + isInternational + isSpecialroundtrip);
        if (isrountrip) {
            if (isInternational) {
                if (gst) {
                    request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate>" + returnDate + "</ReturnDate><TripType>2</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
                    Log.e("TAG_REQUEST", "INTERNATIONAL CALLED");
                } else {
                    request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate>" + returnDate + "</ReturnDate><TripType>2</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
                    Log.e("TAG_REQUEST", "INTERNATIONAL CALLED");
                }
            } else if (isSpecialroundtrip) {
                if (gst) {
                    request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate>" + returnDate + "</ReturnDate><TripType>2</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>1</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
                } else {
                    request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate>" + returnDate + "</ReturnDate><TripType>2</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>1</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
                }
            } else {
                if (gst) {
                    request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate/><TripType>1</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
                } else {
                    request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate/><TripType>1</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
                }
            }
        } else {
            if (gst) {
                request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate/><TripType>1</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
            } else {
                request.append(String.format("<GetFlightAvailibilityRequest><SessionID>" + AppControllerLIB.sessionid + "</SessionID><NoofAdult>" + adult + "</NoofAdult><NoofChild>" + children + "</NoofChild><NoofInfant>" + infants + "</NoofInfant><FromAirportCode>" + from + "</FromAirportCode><ToAirportCode>" + to + "</ToAirportCode><DepartureDate>" + departuredDate + "</DepartureDate><ReturnDate/><TripType>1</TripType><FlightClass>" + journeyClass.toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare><PreferedAirlines>" + airLinePreference + "</PreferedAirlines></GetFlightAvailibilityRequest>"));
            }

        }
        // trim only strips whitespace at the ends; it leaves the XML itself unchanged.
        return request.toString().trim();
    }

    /**
     * <p>Get Flight Availability FlightDetails String and create List from string value</p>
     *
     * @param responseString
     * @param isNormalRoundWayReturn
     */
    public static ArrayList<HashMap<String, String>> getFlightDetailsResponseList(String responseString, Boolean isNormalRoundWayReturn) {

        // The input is expected as a "[[" header row of comma-separated titles followed by "[...]"
        // data rows, and each data row becomes a map from title to value. Example:
        // "[[Id,Fare],[7,120],[8,95]]" gives titles {Id, Fare} at the first ']' (index 9), then
        // {Id=7, Fare=120} and {Id=8, Fare=95}, stopping at index 24 because index 25 is also ']'.
        ArrayList<HashMap<String, String>> flightDetails = new ArrayList<HashMap<String, String>>();
        String titles[] = new String[0];
        int startIndex = 0;
        for (int i = 0; i < responseString.length(); i++) {
            // startIndex always tracks the most recent '[', so each ']' closes the bracket opened
            // just before it.
            if (responseString.charAt(i) == '[')
                startIndex = i;
            if (responseString.charAt(i) == ']') {
                // "[[" marks the header row, a single "[" a data row
                if (startIndex > 0 && responseString.charAt(startIndex) == responseString.charAt(startIndex - 1)) {
                    titles = responseString.substring(startIndex + 1, i).split(",");
                } else {
                    String[] values = responseString.substring(startIndex + 1, i).split(",");
                    HashMap<String, String> map_FlightDetails = new HashMap<String, String>();
                    // The trip type is stored first, so a column titled with the same key as
                    // LIBConstants.TRIP_TYPE overwrites it. This task always passes true, giving
                    // "2".
                    map_FlightDetails.put(LIBConstants.TRIP_TYPE, isNormalRoundWayReturn ? "2" : "1");
                    // Only the shorter of values and titles is paired: extra values are dropped
                    // and missing ones leave their titles absent. A value containing a comma
                    // shifts every later column.
                    for (int j = 0; j < (values.length < titles.length ? values.length : titles.length); j++) {
                        map_FlightDetails.put(titles[j], values[j]);
                    }
                    flightDetails.add(map_FlightDetails);
                    // A ']' directly after a data row closes the whole table, so any text after
                    // it, such as the next section, is ignored.
                    if (i + 1 < responseString.length() && responseString.charAt(i + 1) == ']') {
                        break;
                    }
                }
            }
        }

        return flightDetails;
    }

    /**
     * Get response List by response string
     *
     * @param responseString
     */
    public static ArrayList<HashMap<String, String>> getResponseList(String responseString) {

        // Uses the same bracket parsing and end-of-table rule as getFlightDetailsResponseList, but
        // adds no trip-type entry to each map.
        ArrayList<HashMap<String, String>> flightDetails = new ArrayList<HashMap<String, String>>();
        String[] titles = new String[0];
        int startIndex = 0;
        for (int i = 0; i < responseString.length(); i++) {
            if (responseString.charAt(i) == '[')
                startIndex = i;
            if (responseString.charAt(i) == ']') {
                if (startIndex > 0 && responseString.charAt(startIndex) == responseString.charAt(startIndex - 1)) {
                    titles = responseString.substring(startIndex + 1, i).split(",");
                } else {
                    String[] values = responseString.substring(startIndex + 1, i).split(",");
                    HashMap<String, String> map_flightDetails = new HashMap<String, String>();
                    // The loop runs over min(values, titles), so a row [1,2,3] under titles [A,B]
                    // gives {A=1, B=2}.
                    for (int j = 0; j < (values.length < titles.length ? values.length : titles.length); j++) {
                        map_flightDetails.put(titles[j], values[j]);
                    }
                    flightDetails.add(map_flightDetails);
                    if (i + 1 < responseString.length() && responseString.charAt(i + 1) == ']') {
                        break;
                    }
                }
            }
        }

        return flightDetails;
    }
}
