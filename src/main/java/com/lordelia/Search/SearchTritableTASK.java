/*
 * Runs a flight availability search against a SOAP web service on a background thread and puts the
 * parsed results into list fields of the AppControllerLIB singleton. onPreExecute replaces those
 * lists with empty ones and may show a progress dialog. doInBackground then makes either one
 * search call, or for a plain domestic round trip a return-leg call followed by the outbound call.
 * Each call builds a request XML string, sends it with an auth header and keeps the text reply in
 * a field. getOneWayResponseList cuts that reply into sections by marker and parses each bracketed
 * table into maps. onPostExecute dismisses the dialog and sends the Handler message 0 or 1, based
 * only on the outbound list.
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
import java.net.HttpCookie;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/**
 * Raw AsyncTask, so params, progress and result are all Object; doInBackground ignores its params
 * and returns null, and callers get results through the singleton lists and the Handler.
 */
public class SearchTritableTASK extends AsyncTask {
    public static final String NAMESPACE = "http://tempuri.org/";
    String domainURL;
    /**
     * Static, so it is shared by every instance of the task in the process; onPostExecute sets it
     * to true whenever a search finds outbound flights.
     */
    public static Boolean onewaysearch = false;
    private TransparentProgressDialog dialog;
    /**
     * Holds the last request XML built; in the two-call round trip the outbound request overwrites
     * the return-leg one.
     */
    private String strUserAuthenticationRequest;
    /**
     * Starts empty, so if the SOAP call throws before assignment, the contains checks in
     * getOneWayResponseList find no marker and the lists stay as onPreExecute left them.
     */
    private String strUserAuthenticationOneWayResponse = "";
    private String strUserAuthenticationRoundWayResponse = "";
    String fromAirPortCode;
    String toAirPortCode;
    int adult;
    int children;
    int infants;
    String date;
    String returnDate;
    Boolean isShowDilog;
    Boolean isrountrip;
    Boolean isRoundTripFirstTime;
    Boolean isInternational;
    Boolean isSpecialroundtrip;
    Handler handler;
    Context context;
    String journeyClass;
    Boolean gst;
    /**
     * Static and shared across instances; onPreExecute replaces it with a new empty list on every
     * run.
     */
    public static ArrayList<HashMap<String, String>> flightDetails;
    Boolean isDeparture;
    String INTERFACE_CODE;
    String INTERFACE_AUTH_KEY;
    String airLinePreference;


    /**
     * Only stores its arguments; no network work happens until the task is executed. The Boolean
     * flags are unboxed in if conditions, so any flag that a chosen branch reads must be non-null
     * or a NullPointerException is thrown.
     */
    public SearchTritableTASK(Context context, String fromAirPortCode, String toAirPortCode, String date, String returnDate, String journeyClass, int adult, int children, int infants, Boolean isrountrip, Boolean isSpecialroundtrip, Boolean isInternational, Handler handler, Boolean gst, boolean isRoundTripFirstTime, String airLinePreference, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE, Boolean isShowDilog) {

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
        this.isShowDilog = isShowDilog;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Replacing every result list before the search keeps one run's results from leaking into
        // the next. The background parse later assigns new lists only for the sections it finds in
        // the reply, so missing sections stay empty.
        flightDetails = new ArrayList<HashMap<String, String>>();

        AppControllerLIB.getInstance().availableFlightReturnFareRefDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightFareRefDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightFareDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightAirlineList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightAirlineList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightReturnDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightReturnFareDetailsList = new ArrayList<HashMap<String, String>>();
        AppControllerLIB.getInstance().availableFlightReturnAirlineList = new ArrayList<HashMap<String, String>>();


        AppControllerLIB.getInstance().availableFlightReturnFareRefDetailsList.clear();
        AppControllerLIB.getInstance().availableFlightFareRefDetailsList.clear();
        AppControllerLIB.getInstance().availableFlightDetailsList.clear();
        AppControllerLIB.getInstance().availableFlightFareDetailsList.clear();
        AppControllerLIB.getInstance().availableFlightAirlineList.clear();
        AppControllerLIB.getInstance().availableFlightAirlineList.clear();
        AppControllerLIB.getInstance().availableFlightReturnDetailsList.clear();
        AppControllerLIB.getInstance().availableFlightReturnFareDetailsList.clear();
        AppControllerLIB.getInstance().availableFlightReturnAirlineList.clear();


        // The dialog is only created when isShowDilog is true, and onPostExecute guards dismiss()
        // with the same flag, so dialog is never touched when it was not built.
        if (isShowDilog) {
            if (!isrountrip) {
                // Only the one-way case passes View.GONE as the fourth argument; every round-trip
                // case passes View.VISIBLE.
                dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.GONE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);
            } else if (isSpecialroundtrip || isInternational) {
                // The three round-trip branches pass the same arguments, so the dialog looks the
                // same for international, special and plain round trips.
                dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);
            } else if (isRoundTripFirstTime) {
                dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);
            } else {
                dialog = new TransparentProgressDialog(context, View.GONE, View.VISIBLE, View.VISIBLE, "Searching Flights for", "", fromAirPortCode, toAirPortCode, date, returnDate);
            }
            dialog.show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Log.e("roundtrip", String.valueOf(isrountrip));
        Log.e("Specialroundtrip", String.valueOf(isSpecialroundtrip));
        // International and special round trips send one request with TripType 2 covering both
        // legs. A plain round trip makes two TripType 1 calls, return leg first and then outbound.
        // A one-way search makes one TripType 1 call.
        if (isrountrip) {
            if (isInternational) {
                searchrequestresponseCALL();
            } else if (isSpecialroundtrip) {
                searchrequestresponseCALL();
            } else {
                getFlightAvailabilityRoundRequestResponseCall();
            }
        } else {
            searchrequestresponseCALL();
        }
        // The result is unused; onPostExecute reads the singleton lists instead.
        return null;
    }


    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (isShowDilog) {
            dialog.dismiss();
        }
        Log.e("Size", String.valueOf(AppControllerLIB.getInstance().availableFlightDetailsList.size()));
        // The result depends only on the outbound list. Message 0 means no outbound flights.
        // Message 1 means results exist and also sets the static onewaysearch flag, which
        // nothing here resets to false.
        if (AppControllerLIB.getInstance().availableFlightDetailsList.size() == 0) {
            handler.sendEmptyMessage(0);
        } else {
            onewaysearch = true;
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void getOneWayResponseList(Boolean isNormalRoundWayReturn) {
        if ((isNormalRoundWayReturn ? strUserAuthenticationRoundWayResponse : strUserAuthenticationOneWayResponse).contains(LIBConstants.FlightDetails)) {
            if (isNormalRoundWayReturn) {
                AppControllerLIB.getInstance().availableFlightReturnDetailsList = getFlightDetailsResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightDetails)[1],isNormalRoundWayReturn);
                Log.e("", "FlightDetails = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightDetails)[1]);
            } else {
                AppControllerLIB.getInstance().availableFlightDetailsList = getFlightDetailsResponseList(strUserAuthenticationOneWayResponse.split(LIBConstants.FlightDetails)[1],isNormalRoundWayReturn);
                Log.e("", "FlightDetails = " + strUserAuthenticationOneWayResponse.split(LIBConstants.FlightDetails)[1]);
            }

            // This check and the two after it are nested inside the FlightDetails check, so fare,
            // fare-ref and airline sections are only parsed when a FlightDetails section is
            // present.
            if ((isNormalRoundWayReturn ? strUserAuthenticationRoundWayResponse : strUserAuthenticationOneWayResponse).contains(LIBConstants.FareDetails)) {
                if (isNormalRoundWayReturn) {
                    AppControllerLIB.getInstance().availableFlightReturnFareDetailsList = getResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.FareDetails)[1]);
                    Log.e("", "FareDetails = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.FareDetails)[1]);
                } else {
                    AppControllerLIB.getInstance().availableFlightFareDetailsList = getResponseList(strUserAuthenticationOneWayResponse.split(LIBConstants.FareDetails)[1]);
                    Log.e("", "FareDetails = " + strUserAuthenticationOneWayResponse.split(LIBConstants.FareDetails)[1]);
                }
            }

            if ((isNormalRoundWayReturn ? strUserAuthenticationRoundWayResponse : strUserAuthenticationOneWayResponse).contains(LIBConstants.FlightFareRef)) {
                if (isNormalRoundWayReturn) {
                    AppControllerLIB.getInstance().availableFlightReturnFareRefDetailsList = getResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightFareRef)[1]);
                    Log.e("", "FlightFareRef = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.FlightFareRef)[1]);
                } else {
                    AppControllerLIB.getInstance().availableFlightFareRefDetailsList = getResponseList(strUserAuthenticationOneWayResponse.split(LIBConstants.FlightFareRef)[1]);
                    Log.e("", "FlightFareRef = " + strUserAuthenticationOneWayResponse.split(LIBConstants.FlightFareRef)[1]);
                }
            }

            if ((isNormalRoundWayReturn ? strUserAuthenticationRoundWayResponse : strUserAuthenticationOneWayResponse).contains(LIBConstants.AirlineList)) {
                if (isNormalRoundWayReturn) {
                    AppControllerLIB.getInstance().availableFlightReturnAirlineList = getResponseList(strUserAuthenticationRoundWayResponse.split(LIBConstants.AirlineList)[1]);
                    Log.e("", "AirlineList = " + strUserAuthenticationRoundWayResponse.split(LIBConstants.AirlineList)[1]);
                } else {
                    AppControllerLIB.getInstance().availableFlightAirlineList = getResponseList(strUserAuthenticationOneWayResponse.split(LIBConstants.AirlineList)[1]);
                    Log.e("", "AirlineList = " + strUserAuthenticationOneWayResponse.split(LIBConstants.AirlineList)[1]);
                }
            }

        }

    }

    /**
     * from, to and date are parameters so the same builder can serve the return leg with swapped
     * airports. returnDate, the passenger counts, the session id, gst and journeyClass all come
     * from fields. Values are concatenated straight into the XML. International is tested before
     * special, so when both are true the request carries SpecialFare 0.
     */
    public String getRequestString(String from, String to, String date) {
        StringBuilder sb = new StringBuilder();

        Log.e("international", "" + isInternational + isSpecialroundtrip);
        if (isrountrip) {

            if (isInternational) {
                if (gst) {
                    // International round trip: TripType 2 with the real ReturnDate, SpecialFare
                    // 0, and IsClaimGST 1 or 0 depending on gst.
                    sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate>" + returnDate + "</ReturnDate>" + "<TripType>" + "2" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "0" + "</SpecialFare>" + "<IsClaimGST>1</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
                    Log.e("TAG_REQUEST", "INTERNATIONAL CALLED");
                } else {
                    sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate>" + returnDate + "</ReturnDate>" + "<TripType>" + "2" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "0" + "</SpecialFare>" + "<IsClaimGST>0</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
                    Log.e("TAG_REQUEST", "INTERNATIONAL CALLED");

                }

            } else if (isSpecialroundtrip) {
                if (gst) {
                    // Special round trip: TripType 2 with ReturnDate and SpecialFare 1.
                    sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate>" + returnDate + "</ReturnDate>" + "<TripType>" + "2" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "1" + "</SpecialFare>" + "<IsClaimGST>1</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
                } else {
                    // Unlike every other branch, the non-GST special round trip leaves out the
                    // IsClaimGST element entirely instead of sending 0.
                    sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate>" + returnDate + "</ReturnDate>" + "<TripType>" + "2" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "1" + "</SpecialFare>" + "</GetFlightAvailibilityRequest>"));
                }


            } else {
                // A plain domestic round trip sends a one-way shaped request (empty ReturnDate,
                // TripType 1), because each leg is fetched by its own call.
                if (gst) {
                    sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate/>" + "<TripType>" + "1" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "0" + "</SpecialFare>" + "<IsClaimGST>1</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
                } else {
                    sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate/>" + "<TripType>" + "1" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "0" + "</SpecialFare>" + "<IsClaimGST>0</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
                }
            }
        } else {
            if (gst) {
                // One-way search: the same shape as the plain round-trip leg, using the outbound
                // airports and date.
                sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate/>" + "<TripType>" + "1" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "0" + "</SpecialFare>" + "<IsClaimGST>1</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
            } else {
                sb.append(String.format("<GetFlightAvailibilityRequest>" + "<SessionID>" + AppControllerLIB.getInstance().sessionid + "</SessionID>" + "<NoofAdult>" + adult + "</NoofAdult>" + "<NoofChild>" + children + "</NoofChild>" + "<NoofInfant>" + infants + "</NoofInfant>" + "<FromAirportCode>" + from + "</FromAirportCode>" + "<ToAirportCode>" + to + "</ToAirportCode>" + "<DepartureDate>" + date + "</DepartureDate>" + "<ReturnDate/>" + "<TripType>" + "1" + "</TripType>" + "<FlightClass>" + journeyClass.toUpperCase() + "</FlightClass>" + "<SpecialFare>" + "0" + "</SpecialFare>" + "<IsClaimGST>0</IsClaimGST>" + "</GetFlightAvailibilityRequest>"));
            }
        }


        // The result is one XML string; it becomes the value of the strRequestXML parameter.
        return sb.toString().trim();
    }

    /**
     * Always searches fromAirPortCode to toAirPortCode on date and stores the reply in the one-way
     * field. That makes it the outbound call both for one-way searches and as the second call of a
     * plain round trip.
     */
    private void searchrequestresponseCALL() {
        strUserAuthenticationRequest = getRequestString(fromAirPortCode, toAirPortCode, date);
        Log.e("qq", strUserAuthenticationRequest);

        SoapObject request = new SoapObject(NAMESPACE, "GetFlightAvailibility");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        // The SOAP header is one AuthHeader element with InterfaceCode and InterfaceAuthKey
        // children, all in the tempuri namespace, built from the constructor arguments.
        Element[] header = new Element[1];
        header[0] = new Element().createElement(NAMESPACE, "AuthHeader");

        Element elInterfaceCode = new Element().createElement(NAMESPACE, "InterfaceCode");
        elInterfaceCode.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, elInterfaceCode);

        Element elpass = new Element().createElement(NAMESPACE, "InterfaceAuthKey");
        elpass.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, elpass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        // dotNet = true is the ksoap2 setting for .NET-style services, which makes it write the
        // method's namespace on the request parameters.
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport;
        // LIBConstants.TIMEOUT is 120000 ms, which is 120 seconds for the whole call.
        androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {
            // The SOAPAction is the namespace plus the method name, matching the SoapObject built
            // above.
            androidHttpTransport.call("http://tempuri.org/GetFlightAvailibility", envelope);

            // The service is expected to return one primitive string whose text holds all the
            // sections, and that text is what gets parsed.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationOneWayResponse = response.toString();
            Log.e("response", "strUserAuthenticationOneWayResponse " + strUserAuthenticationOneWayResponse);

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Parsing runs even after a failed call; with no FlightDetails marker present, the
        // outbound lists stay empty and onPostExecute sends message 0.
        getOneWayResponseList(false);
    }


    public void getFlightAvailabilityRoundRequestResponseCall() {
        // The reset ensures an earlier reply cannot be parsed again if this call fails before
        // assignment.
        strUserAuthenticationRoundWayResponse = "";
        // The airports are swapped and returnDate is used, so this request asks for flights from
        // the destination back to the origin.
        strUserAuthenticationRequest = getRequestString(toAirPortCode, fromAirPortCode, returnDate);
        Log.e("qq1", strUserAuthenticationRequest);

        SoapObject request = new SoapObject(NAMESPACE, "GetFlightAvailibility");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        Element[] header = new Element[1];
        header[0] = new Element().createElement(NAMESPACE, "AuthHeader");

        Element elInterfaceCode = new Element().createElement(NAMESPACE, "InterfaceCode");
        elInterfaceCode.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, elInterfaceCode);

        Element elpass = new Element().createElement(NAMESPACE, "InterfaceAuthKey");
        elpass.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, elpass);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {

            androidHttpTransport.call("http://tempuri.org/GetFlightAvailibility", envelope);

            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationRoundWayResponse = response.toString();
            Log.e("qq1", strUserAuthenticationRoundWayResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parses the return leg into the Return lists first. The outbound call then runs on the
        // same background thread, so the two requests are made one after the other.
        getOneWayResponseList(true);
        searchrequestresponseCALL();
    }


    /**
     * Scans character by character: each '[' moves start, and each ']' closes the row that began
     * there. A row whose '[' follows another '[' is the header; any other row is data, keyed by
     * header position. For example, "[[A,B],[1,2],[3]]" gives {A=1,B=2} and then {A=3}, and the
     * loop stops at the final "]]". Extra items beyond the header are dropped and missing ones are
     * left absent. split(",") drops trailing empty strings, so "[1,]" yields one item, and a value
     * containing a comma is split apart.
     */
    public static ArrayList<HashMap<String, String>> getFlightDetailsResponseList(String responseString, Boolean isNormalRoundWayReturn) {
        int start = 0;
        String[] header = new String[0];
        ArrayList<HashMap<String, String>> flightDetails = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < responseString.length(); i++) {
            if (responseString.charAt(i) == '[') {
                start = i;
            }
            if (responseString.charAt(i) == ']') {
                // "[[" opens the header row, a single "[" opens a data row
                if (responseString.charAt(start) == responseString.charAt(start - 1)) {
                    header = responseString.substring(start + 1, i).split(",");
                } else {
                    String data = responseString.substring(start + 1, i);
                    String[] items = data.split(",");
                    HashMap<String, String> map_FlightDetails = new HashMap<String, String>();
                    // TRIP_TYPE is "2" for return-leg rows and "1" otherwise. It is put before the
                    // header columns, so a column with the same key would overwrite it.
                    map_FlightDetails.put(LIBConstants.TRIP_TYPE,isNormalRoundWayReturn?"2":"1");
                    for (int j = 0; j < Math.min(items.length, header.length); j++) {
                        map_FlightDetails.put(header[j], items[j]);
                    }
                    flightDetails.add(map_FlightDetails);
                    // Stops at the first data row followed by another ']', which closes the table;
                    // anything after it, such as later sections, is never read.
                    if (responseString.charAt(i) == ']' && responseString.charAt(i+1) == ']') {
                        break;
                    }
                }
            }
        }
        return flightDetails;
    }

    /**
     * Uses the same bracket parsing as getFlightDetailsResponseList but adds no TRIP_TYPE entry;
     * it is used for the fare, fare-ref and airline sections.
     */
    public static ArrayList<HashMap<String, String>> getResponseList(String responseString) {
        int start = 0;
        String[] header = new String[0];
        ArrayList<HashMap<String, String>> flightDetails = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < responseString.length(); i++) {
            if (responseString.charAt(i) == '[') {
                start = i;
            }
            if (responseString.charAt(i) == ']') {
                // "[[" opens the header row, a single "[" opens a data row
                if (responseString.charAt(start) == responseString.charAt(start - 1)) {
                    header = responseString.substring(start + 1, i).split(",");
                } else {
                    String data = responseString.substring(start + 1, i);
                    String[] items = data.split(",");
                    HashMap<String, String> map_flightDetails = new HashMap<String, String>();
                    // The smaller of the item and header counts, so a row with 3 items under a
                    // 2-column header fills only 2 keys.
                    int datalenght = (items.length < header.length) ? items.length
                            : header.length;
                    for (int j = 0; j < datalenght; j++) {
                        map_flightDetails.put(header[j], items[j]);
                    }

                    flightDetails.add(map_flightDetails);
                    // Ends the scan when the table's closing "]]" is reached, so text after the
                    // table is ignored.
                    if (responseString.charAt(i) == ']' && responseString.charAt(i+1) == ']') {
                        break;
                    }
                }
            }
        }

        return flightDetails;

    }

}
