/*
 * An Application subclass used as a process-wide store. Its static fields hold the session ID,
 * agent profile, last-update dates, flight search and selection results, GST details and payment
 * outcome, so screens and tasks can share them without passing them around. Nothing in this class
 * fills or clears them. Other classes read and write the fields directly, with no synchronization.
 * The fields live as long as the process, so values from one booking remain until they are
 * overwritten.
 */
package com.lordelia;

import android.app.Application;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

public class AppControllerLIB extends Application {
    private static AppControllerLIB instance;
    /**
     * Read by AdditionServicesTask as the SessionID element of each request; it stays empty until
     * some code assigns it.
     */
    public static String sessionid = "";
    public static String errorlogin = "";
    public static String AccountBalance = "";

    public static String UserName = "";
    public static String AirlineImage = "";
    public static String DistributorLogo = "";

    /**
     * Held as plain strings, empty until set; nothing in this class parses or compares them.
     */
    public static String stationLastUpdateDate = "";
    public static String airlineLastUpdateDate = "";
    public static String countryLastUpdateDate = "";
    public static String bankLastUpdatedDate = "";
    public static String stateLastUpdatedDate = "";
    public static String cityLastUpdatedDate = "";
    public static String isTransPasswordMandate = "";

    public static String AGENT_NAME = "";
    public static String AGENT_CODE = "";
    public static String AGENT_MOBILE_NUMBER = "";
    public static String EMAIL_ID = "";
    public static String COMPANY_NAME = "";
    public static String IsAllowHoldPNR = "";
    public static String HoldChargesPer = "";
    public static String HoldChargesAmt = "";
    public static String HoldRemarkDomestic = "";
    public static String HoldRemarkInternational = "";

    public static String REFERENCE_NUMBER = "";
    public static String STATUS = "";
    public static String PG_REDIRECT_URL = "";
    public static String ERROR = "";

    public static String REGISTER_ID = "";

    /**
     * Every list field starts null and is never allocated here, so each one must be assigned
     * before any code calls a method on it.
     */
    public static ArrayList<HashMap<String, String>> downLineAgentList;
    public static ArrayList<HashMap<String, String>> airLineList;
    public static ArrayList<HashMap<String, String>> fareDetails;
    public static ArrayList<HashMap<String, String>> selectedFareDetails;
    public static ArrayList<HashMap<String, String>> flightDetails;
    public static ArrayList<HashMap<String, String>> selectedFlightDetails;
    public static ArrayList<HashMap<String, String>> appflightDetails;
    public static ArrayList<HashMap<String, String>> appairLineList;
    public static ArrayList<HashMap<String, String>> appreturnFlightDetails;
    public static ArrayList<HashMap<String, String>> returnAirLineList;
    public static ArrayList<HashMap<String, String>> returnFlightDetails;
    public static ArrayList<HashMap<String, String>> returnFareDetails;
    public static ArrayList<HashMap<String, String>> viewGivenLimitToDownLineAgentList;
    public static ArrayList<HashMap<String, String>> pgDetails;

    public static ArrayList<HashMap<String, String>> availableFlightFareDetailsList;
    public static ArrayList<HashMap<String, String>> selectedFlightFareDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList;
    public static ArrayList<HashMap<String, String>> selectedFlightFareRefDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightDetailsList;
    public static ArrayList<HashMap<String, String>> selectedFlightDetailsList;
    public static ArrayList<HashMap<String, String>> verifiedFlightDetailsList;
    public static ArrayList<HashMap<String, String>> flightPassengerDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightAirlineList;
    public static ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    public static ArrayList<HashMap<String, String>> selectednormalRoundWayFlightDetails;
    public static ArrayList<HashMap<String, String>> selectednormalRoundWayFareDetails;
    public static ArrayList<HashMap<String, String>> verifiedFlightFareDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightOnwardsDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnFareDetailsList;
    public static ArrayList<HashMap<String, String>> FlightfarerefDetails;
    public static ArrayList<HashMap<String, String>> ReturnFlightfarerefDetails;
    public static ArrayList<HashMap<String, String>> availableFlightReturnDetailsList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnAirlineList;
    public static ArrayList<HashMap<String, String>> availableFlightReturnFareRefDetailsList;
    /**
     * Also null until it is assigned.
     */
    public static ArrayList<String> BANNER_URL;

    /**
     * Holds at most one AsyncTask reference; each new assignment replaces the previous one.
     */
    public static AsyncTask task;

    /**
     * A boxed Boolean that defaults to false rather than null, so unboxing it does not throw
     * unless someone assigns null.
     */
    public static Boolean GSTclaim = false;

    public static String GSTno = "";
    public static String GSTemail = "";
    public static String GSTcmpname = "";
    public static String GSTmobileno = "";
    public static String GSTAddress = "";
    /**
     * Defaults to "0", unlike the empty-string defaults of the other string fields.
     */
    public static String MARKUP = "0";
    public static String HOLD_CHARGES = "";

    public static String totalamount="";
    public static String netamount="";


    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the platform creates the application object; getInstance returns null before
        // this runs.
        instance = this;
    }

    public static AppControllerLIB getInstance() {
        return instance;
    }

}
