/*
 * Holds the app's settings as statics: the service domain, which a system property can override,
 * the endpoint URLs built from it, and mutable shared values for the app version, contact details,
 * font files and list filter and sort flags.
 */
package com.zalmenex.richaworldtravels;

public class AppController {

    public static String WEB_SERVICE_DOMAIN = System.getProperty("webservice.domain", "https://www.airbooking.example");
    public static String INTERFACE_AUTH_KEY = "YOUR_INTERFACE_AUTH_KEY";
    public static String INTERFACE_CODE = "YOUR_INTERFACE_CODE";


    /**
     * These final URLs are built once when the class loads, so reassigning WEB_SERVICE_DOMAIN
     * later does not change them.
     */
    public static final String URL_domain = WEB_SERVICE_DOMAIN + "/air/atws.asmx";
    public static final String URL_RDS_WEB_SERVICE = WEB_SERVICE_DOMAIN + "/RDS/RDSMobileService.asmx";

    public static final String PRINT_TICKET_URL = WEB_SERVICE_DOMAIN+"/Air/printticketPDF.aspx?RefNo=";

    public static String VERSION_NAME_NUMBER="";

    public static String mobnumber="";
    public static String emailid="";

    public static String Noramalfont="poppins_regular.ttf";
    public static String Boldfont="PoppinsSemiBold.ttf";


    public static Boolean isFilter=false;

    public static Boolean isHighestsort=false;
}
