/*
 * Holds the shared constant values of a flight search, booking and ticketing client, with no
 * methods and no logic of its own; other code reads the fields by name. The sort codes, the
 * developer flag, the namespace, the SOAP operation names and actions, and the entity regex are
 * final. Each SOAP action is built once, when the class is initialised, by appending an operation
 * name to the shared namespace. Every other field is public static but not final, so any class can
 * reassign it and every reader then sees the new value. Many keys repeat the same text under
 * different field names, so editing one leaves its twins unchanged.
 */
package com.lordelia;

/**
 * Every member is static, so the class is used only through its name; an instance, which the
 * implicit public constructor still allows, would add no state of its own.
 */
public class LIBConstants {

    // Sorting Option Constants
    public static final int LOWEST_PRICE = 0;
    public static final int HIGHEST_PRICE = 1;
    public static final int EARLIEST_DEPARTURE = 2;
    public static final int LATEST_DEPARTURE = 3;
    public static final int EARLIEST_ARRIVAL = 4;
    public static final int LATEST_ARRIVAL = 5;
    public static final int SHORTEST_DURATION = 6;
    public static final int LONGEST_DURATION = 7;
    public static final int ASCENDING_AIRLINE = 8;
    public static final int DESCENDING_AIRLINE = 9;

    // For Local Purpose
    public static final boolean DEVELOPER_MODE = false;

    // Web Service Constants
    public static final String NAMESPACE = "http://tempuri.org/";


    /**
     * Each operation pairs a METHOD_NAME with a SOAP_ACTION built from it; both are final and
     * declared after NAMESPACE, so the action is fixed at class initialisation and cannot drift
     * from its method name at run time.
     */
    public static final String METHOD_NAME_VerifyVersion = "VerifyVersion";
    public static final String SOAP_ACTION_VerifyVersion = NAMESPACE + METHOD_NAME_VerifyVersion;

    public static final String METHOD_NAME_VerifyLogin = "VerifyLogin";
    public static final String SOAP_ACTION_VerifyLogin = NAMESPACE + METHOD_NAME_VerifyLogin;

    public static final String METHOD_NAME_GetAirportCodes = "GetAirportCodes";
    public static final String SOAP_ACTION_GetAirportCodes = NAMESPACE + METHOD_NAME_GetAirportCodes;

    /**
     * The action is built from this text exactly as written, so any change to its letters changes
     * the operation the action names as well.
     */
    public static final String METHOD_NAME_GetFlightAvailibility = "GetFlightAvailibility";
    public static final String SOAP_ACTION_GetFlightAvailibility = NAMESPACE + METHOD_NAME_GetFlightAvailibility;

    public static final String METHOD_NAME_GetFareRule = "GetFareRule";
    public static final String SOAP_ACTION_GetFareRule = NAMESPACE + METHOD_NAME_GetFareRule;

    public static final String METHOD_NAME_GetAdditionalServices = "GetAdditionalServices";
    public static final String SOAP_ACTION_GetAdditionalServices = NAMESPACE + METHOD_NAME_GetAdditionalServices;

    public static final String METHOD_NAME_VerifyFlightDetail = "VerifyFlightDetail";
    public static final String SOAP_ACTION_VerifyFlightDetail = NAMESPACE + METHOD_NAME_VerifyFlightDetail;

    /**
     * The field name ends in Confirm but the text is just BookTicket, so the action is the
     * namespace plus BookTicket; renaming the field leaves the operation unchanged, and only
     * editing the text changes it.
     */
    public static final String METHOD_NAME_BookTicketConfirm = "BookTicket";
    public static final String SOAP_ACTION_BookTicketConfirm = NAMESPACE + METHOD_NAME_BookTicketConfirm;

    public static final String METHOD_NAME_TicketHistory = "TicketHistory";
    public static final String SOAP_ACTION_TicketHistory = NAMESPACE + METHOD_NAME_TicketHistory;

    public static final String METHOD_NAME_GetBanners = "GetBanners";
    public static final String SOAP_ACTION_GetBanners = NAMESPACE + METHOD_NAME_GetBanners;

    public static final String METHOD_NAME_CancelTicketHistory = "CancelTicketHistory";
    public static final String SOAP_ACTION_CancelTicketHistory = NAMESPACE + METHOD_NAME_CancelTicketHistory;

    public static final String METHOD_NAME_HoldBookingConfirm = "HoldBookingConfirm";
    public static final String SOAP_ACTION_HoldBookingConfirm = NAMESPACE + METHOD_NAME_HoldBookingConfirm;

    public static final String METHOD_NAME_HoldBookingCancel = "HoldBookingCancel";
    public static final String SOAP_ACTION_HoldBookingCancel = NAMESPACE + METHOD_NAME_HoldBookingCancel;

    public static final String METHOD_NAME_EmailSMSTicket = "EmailSMSTicket";
    public static final String SOAP_ACTION_EmailSMSTicket = NAMESPACE + METHOD_NAME_EmailSMSTicket;

    public static final String METHOD_NAME_GetAgentDetails = "GetAgentDetails";
    public static final String SOAP_ACTION_GetAgentDetails = NAMESPACE + METHOD_NAME_GetAgentDetails;

    public static final String METHOD_NAME_TicketCancel = "TicketCancel";
    public static final String SOAP_ACTION_TicketCancel = NAMESPACE + METHOD_NAME_TicketCancel;

    public static final String METHOD_NAME_GetSyncMaster = "GetSyncMaster";
    public static final String SOAP_ACTION_GetSyncMaster = NAMESPACE + METHOD_NAME_GetSyncMaster;


    /**
     * The subscriber, top-up and downline-limit operations follow the same pattern; every action
     * still depends on NAMESPACE alone, so a change there moves all of them together.
     */
    public static final String METHOD_NAME_AddSubscriber = "AddSubscriber";
    public static final String SOAP_ACTION_AddSubscriber= NAMESPACE + METHOD_NAME_AddSubscriber;

    public static final String METHOD_NAME_SendTopUpRequest = "SendTopUpRequest";
    public static final String SOAP_ACTION_SendTopUpRequest= NAMESPACE + METHOD_NAME_SendTopUpRequest;

    public static final String METHOD_NAME_ViewLimitGivenToDownline = "ViewLimitGivenToDownline";
    public static final String SOAP_ACTION_ViewLimitGivenToDownline= NAMESPACE + METHOD_NAME_ViewLimitGivenToDownline;

    public static final String METHOD_NAME_WithDrawLimitFromDownline = "WithDrawLimitFromDownline";
    public static final String SOAP_ACTION_WithDrawLimitFromDownline= NAMESPACE + METHOD_NAME_WithDrawLimitFromDownline;

    public static final String METHOD_NAME_ViewDownlineAgents = "ViewDownlineAgents";
    public static final String SOAP_ACTION_ViewDownlineAgents= NAMESPACE + METHOD_NAME_ViewDownlineAgents;

    public static final String METHOD_NAME_GiveLimitToDownline = "GiveLimitToDownline";
    public static final String SOAP_ACTION_GiveLimitToDownline= NAMESPACE + METHOD_NAME_GiveLimitToDownline;


    public static final String METHOD_NAME_SendEmail = "SendEmail";
    public static final String SOAP_ACTION_SendEmail= NAMESPACE + METHOD_NAME_SendEmail;

    public static final String METHOD_NAME_UpdateMarkup = "UpdateMarkup";
    public static final String SOAP_ACTION_UpdateMarkup= NAMESPACE + METHOD_NAME_UpdateMarkup;


    // Common constant
    public static String REQUEST_XML_STRING = "requestXML";

    /**
     * A second, distinct parameter name; the two texts differ, so one cannot stand in for the
     * other.
     */
    public static String REQUEST_STR_XML_STRING = "strRequestXML";

    public static String API_KEY = "YOUR_API_KEY";

    /**
     * Not final; every reader shares this one value, so reassigning it changes it for all of them
     * at once.
     */
    public static int TIMEOUT = 120000;
    /**
     * Follows an "&" in a reply that does not start an XML entity or character reference, so the
     * tasks escape such an ampersand exactly once before parsing.
     */
    public static final String NOT_AN_ENTITY = "(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)";

    /**
     * Two fixed failure texts, a short heading and a longer message; both are mutable statics, so
     * one reassignment changes the wording for every reader.
     */
    public static String SERVER_ERROR_HEAD = "Server Error";
   public static String SOMETHING_WENT_WRONG = "Oops, something went wrong. Please try again later.";


    /**
     * A Boolean object rather than a primitive boolean; it starts true, but because it is not
     * final it can be set to null, and any code that unboxes it in a condition would then throw
     * NullPointerException.
     */
    public static Boolean IS_REQUIRED_NEW_DESIGN = true;

    public static String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * These three keys mix styles, one with an underscore, one lower camel case and one
     * capitalised, so each must be used exactly as written.
     */
    public static String PROPERTY_REG_ID = "registration_id";
    public static String PROPERTY_APP_VERSION = "appVersion";
    public static String PROPERTY_IS_ADD_SUBSCRIBER_CALL = "IsAddSubscriberCall";

    /**
     * A single fixed name, so any two uses of this field refer to the same file name.
     */
    public static String TEMP_IMAGE_NAME = "Ticket.jpg";



    // Notification KEY
    public static String MESSAGE = "message";
    public static String NOTIFICATION_SUBJECT = "NotificationSubject";
    public static String NOTIFICATION_DESC = "NotificationDesc";
    public static String NOTIFICATION_IMAGE = "NotificationImage";
    public static String GIVE_LIMIT = "Give Limit";


    //Menu clicks
    public static String TERMS_CONDITIONS = "Terms & Conditions";
    public static String CONTACT_US = "Contact Us";

    //Give and view Agent
    public static String DOWN_LINE_AGENT = "DownlineAgent";
    public static String AGENT_CODE = "AgentCode";
    public static String DOWN_LINE_AGENT_CODE = "DownlineAgentCode";
    public static String AGENCY_NAME = "AgencyName";
    public static String MOBILE = "Mobile";
    public static String EMAIL = "Email";
    public static String CURRENT_BALANCE = "CurrentBalance";
    public static String LIMIT_DETAILS = "LimitDetails";
    public static String REQUEST_ID = "RequestID";
    public static String LIMIT_REQUEST_DATE = "LimitRequestDate";
    public static String LIMIT_REQUEST_AMOUNT = "LimitRequestAmount";
    public static String LIMIT_GIVEN_AMOUNT = "LimitGivenAmount";
    public static String LIMIT_REVERT_AMOUNT = "LimitRevertAmount";


    /**
     * ACCOUNT_NO holds ACNo, so in this group the field name is not always a guide to the text.
     */
    public static String BANK_ID = "BankID";
    public static String BANK_TYPE = "BankType";
    public static String BANK_CODE = "BankCode";
    public static String BANK_NAME = "BankName";
    public static String BANK_BRANCH = "BankBranch";
    public static String ACCOUNT_NO = "ACNo";
    public static String CITY = "City";
    public static String STATE = "State";
    public static String PINCode = "PINCode";
    public static String BANK_IMAGE_URL = "BankImageURL";
    public static String BANK_SLIP_FILE_NAME = "BankSlipFileName";
    public static String BANK_URL = "BankURL";
    public static String IFSC_CODE = "IFSCCode";
    public static String ORDER_NO = "OrderNo";

    /**
     * Holds the same text as MAIN_CLASS further down; they are separate fields, so editing one
     * leaves the other unchanged.
     */
    public static String MainClass = "MainClass";



    //DataBase Name

    public static String DATABASE_NAME = "Travel.sqlite";
    public static String DATABASE_PATH = "";
    public static int DATABASE_VERSION= 2;

    /**
     * Keys for the flight list and the single-trip and return-trip filters, in lower camel case
     * unlike the capitalised keys around them.
     */
    public static String FLIGHT_LIST = "flightList";
    public static String FILTER_SINGLE_TRIP = "filterSingleTrip";
    public static String FILTER_RETURN_TRIP = "filterReturnTrip";


    /**
     * Each key holds its own field name as text except the three tax keys, whose text drops the
     * _KEY suffix; SGST_KEY holds SGST, as does SGST_GST further down.
     */
    public static String PaxSequence = "PaxSequence";
    public static String TicketType = "TicketType";
    public static String BookingDateTime = "BookingDateTime";
    public static String IsDomestic = "IsDomestic";
    public static String Status = "Status";
    public static String SGST_KEY = "SGST";
    public static String CGST_KEY = "CGST";
    public static String IGST_KEY = "IGST";
    public static String EquipmentDesp = "EquipmentDesp";
    public static String SegmentSeqNo = "SegmentSeqNo";
    public static String PaxSeqNo = "PaxSeqNo";
    public static String IsTripMainRecord = "IsTripMainRecord";



    /**
     * Display phrases rather than keys; Reference_No ends with a full stop, so an exact match
     * needs it.
     */
    public static  String One_Way="One Way";
    public static  String Round_Way="Round Way";
    public static  String Domestic="Domestic";
    public static  String International="International";
    public static  String Reference_No="Reference No.";


    /**
     * A camel-case key and the phrase All airlines, which holds a space and a lower-case a.
     */
    public static String MINIMUM_GROSS_FARE = "minimumGrossFare";
    public static String ALL_AIRLINES = "All airlines";

    public static String FROM_AIRPORT_NAME = "FromAirportName";
    public static String TO_AIRPORT_NAME = "ToAirportName";
    /**
     * NET_AMOUNT holds NetFare while NET_AMOUNT_NEW further down holds NetAmount, and
     * AVAILABLE_SEAT holds AvailSeats; here the field name is not a safe guide to the text.
     */
    public static String NET_AMOUNT = "NetFare";
    public static String AVAILABLE_SEAT = "AvailSeats";
    public static String FARE_TYPE = "FareType";
    public static String MAIN_CLASS = "MainClass";
    public static String LAYOVER_TIME = "LayOverTime";
    public static String IS_HOLD = "IsHold";

    /**
     * ADULT_TEX, ADULT_TAX and AdultTax all hold AdultTax, and the child and infant fields match
     * the same way; they are three separate fields, so changing one does not change the others.
     */
    public static String ADULT_TEX = "AdultTax";
    public static String CHILD_TEX = "ChildTax";
    public static String INFANT_TEX = "InfantTax";

    /**
     * The same three-way sharing holds here: ADULT_SKYCAFE_MEALS, ADULT_SKY_CAFE_MEALS and
     * AdultSkyCafeMeals all hold AdultSkyCafeMeals.
     */
    public static String ADULT_SKYCAFE_MEALS = "AdultSkyCafeMeals";
    public static String CHILD_SKYCAFE_MEALS = "ChildSkyCafeMeals";
    public static String INFANT_SKYCAFE_MEALS = "InfantSkyCafeMeals";

    /**
     * DISCOUNT holds TotalFlightCommissionAmount, the same text as TOTAL_FLIGHT_COMMISSION_AMOUNT
     * and TotalFlightCommissionAmount, and SERVICE_TEXT holds ServiceTax, the same as SERVICE_TAX
     * and ServiceTax.
     */
    public static String DISCOUNT = "TotalFlightCommissionAmount";
    public static String SERVICE_TEXT = "ServiceTax";


    /**
     * Each _REQUIRE field holds the same text as an Is...Mandatory field further down, for example
     * PASSPORT_PI_REQUIRE and IsPICountryMandatory both hold IsPICountryMandatory.
     */
    public static String DOB_REQUIRE = "IsDOBMandatory";
    public static String PASSPORT_REQUIRE = "IsPassportNoMandatory";
    public static String PASSPORT_EXP_DATE_REQUIRE = "IsPassportExpDateMandatory";
    public static String NATIONALITY_REQUIRE = "IsNationalityMandatory";
    public static String PASSPORT_PI_REQUIRE = "IsPICountryMandatory";

    /**
     * The text does not always follow the field name: PASSENGER_TYPE holds passenger and
     * PASSENGER_TITLE holds gender, and FREQUENT_FLYER_NUMBER alone in this group starts with a
     * capital letter.
     */
    public static String PASSENGER_TYPE = "passenger";
    public static String PASSENGER_TITLE = "gender";
    public static String FIRST_NAME = "firstName";
    public static String PAX_INDICATOR = "paxIndicator";
    public static String LAST_NAME = "lastName";
    public static String BIRTH_DATE = "birthDate";
    public static String EXPIRY_DATE = "expiryDate";
    public static String NATIONALITY = "nationality";
    public static String ISSUING_COUNTRY = "issuingCountry";
    public static String PASSPORT_NUMBER = "passportNumber";
    public static String FREQUENT_FLYER_NUMBER = "FrequentFlyerNumber";

    public static String IS_PASSENGER_SET = "isPassengerSet";

    /**
     * ONE_STOP is hyphenated, as is NON_STOP further down, so exact matches need the hyphen.
     */
    public static String BOOKING_SUCCEED = "Booking Succeed";
    public static String ON_HOLD = "On Hold";
    public static String ONE_STOP = "One-stop";
    public static String MULTI_STOP = "";
    public static String IS_BLUESTAR_PG = "isBlueStarPG";



    /**
     * Capitalised words, so a case-sensitive equals check against lower-case yes or no fails.
     */
    public static String YES = "Yes";
    public static String NO = "No";

    /**
     * isClaimGST holds IsClaimGST with a capital I, and GSTNumber holds GSTNo; the rest hold their
     * own field names.
     */
    public static String isClaimGST = "IsClaimGST";
    public static String GSTNumber = "GSTNo";
    public static String GSTEmail = "GSTEmail";
    public static String GSTCompany = "GSTCompany";
    public static String GSTMobile = "GSTMobile";
    public static String GSTAddress = "GSTAddress";


    /**
     * SGST_GST, CGST_GST and IGST_GST hold the same texts as SGST_KEY, CGST_KEY and IGST_KEY
     * above, and SERVICECHARGE_GST the same as SERVICE_CHARGE and ServiceCharge.
     */
    public static String SERVICECHARGE_GST = "ServiceCharge";
    public static String SGST_GST = "SGST";
    public static String CGST_GST = "CGST";
    public static String IGST_GST = "IGST";


    /**
     * Each key is the passenger-type word followed by the tax code, for example Child plus SGST
     * gives ChildSGST; the Supplier fields use Supplier as the prefix in the same way.
     */
    public static String AdultCGST = "AdultCGST";
    public static String ChildCGST = "ChildCGST";
    public static String InfantCGST = "InfantCGST";

    public static String AdultSGST = "AdultSGST";
    public static String ChildSGST = "ChildSGST";
    public static String InfantSGST = "InfantSGST";

    public static String AdultIGST = "AdultIGST";
    public static String ChildIGST = "ChildIGST";
    public static String InfantIGST = "InfantIGST";

    public static String SupplierCGST = "SupplierCGST";
    public static String SupplierSGST = "SupplierSGST";
    public static String SupplierIGST = "SupplierIGST";


    /**
     * STATUS_TXT holds status, distinct from the Status key above; a case-sensitive lookup treats
     * the two as different keys.
     */
    public static  String STATUS_TXT="status";
    public static  String REF_NO_TXT="referenceNo";

    // SharedPreference key
    public static String PREFERENCE = "myPreference";
    /**
     * USERNAME holds userName and USER_NAME holds UserName; they differ only in the case of the
     * first letter, so they name two different keys.
     */
    public static String USERNAME = "userName";
    public static String PASSWORD = "password";
    public static String KCODE = "kcode";
    public static String IS_REMEMBER_LOGIN = "isRemember";
    public static String SESSION_ID = "SessionID";
    public static String ACCOUNT_BALANCE = "AccountBalance";
    public static String USER_NAME = "UserName";
    public static String AGENT_NAME = "AgentName";
    public static String DistributorCode = "DistributorCode";
    /**
     * AGENT_MOBILE_NUMBER holds MobileNo, the same text as the MobileNo field further down, and
     * HAS_BAGGAGE_TOTAL holds bagageTotal exactly as spelled here.
     */
    public static String AGENT_MOBILE_NUMBER = "MobileNo";
    public static String EMAIL_ID = "EmailID";
    public static String HAS_ADDITIONAL_SERVICES = "hasAdditionalServices";
    public static String HAS_BAGGAGE_TOTAL = "bagageTotal";
    public static String COMPANY_NAME = "CompanyName";
    public static String DISTRIBUTOR_LOGO = "DistributorLogo";

    /**
     * Each holds its field name in mixed case without underscores, for example HOLD_CHARGES_PER
     * holds HoldChargesPer.
     */
    public static String IS_ALLOW_HOLD_PNR = "IsAllowHoldPNR";
    public static String HOLD_CHARGES_PER = "HoldChargesPer";
    public static String HOLD_CHARGES_AMT = "HoldChargesAmt";
    public static String HOLD_REMARK_DOMESTIC = "HoldRemarkDomestic";
    public static String HOLD_REMARK_INTERNATIONAL = "HoldRemarkInternational";



    // Table Name
    public static String TABLE_AIRPORT = "Airport";
    public static String TABLE_AIRLINE = "Airline";
    public static String TABLE_COUNTRY = "Country";
    public static String TABLE_BANK_MASTER = "tblBankMaster";
    public static String TABLE_STATE = "tblState";
    public static String TABLE_AIRPORTCODES = "AirportCodes";
    public static String TABLE_CITIES= "tblCities";

    /**
     * Each key is a subject followed by LastUpdated, for example Station plus LastUpdated gives
     * StationLastUpdated.
     */
    public static String STATION_LAST_UPDATE_DATE = "StationLastUpdated";
    public static String AIRLINE_LAST_UPDATE_DATE = "AirlineLastUpdated";
    public static String COUNTRY_LAST_UPDATE_DATE = "CountryLastUpdated";
    public static String BANK_LAST_UPDATE_DATE = "BankLastUpdated";
    public static String STATE_LAST_UPDATE_DATE = "StateLastUpdated";
    public static String CITY_LAST_UPDATE_DATE = "CityLastUpdated";




    /**
     * PREF_RETURN_DATE holds returnDate, the same text as the returnDate field further down.
     */
    public static String PREF_SOURCE = "source";
    public static String PREF_DESTINATION = "destination";
    public static String PREF_DATE = "date";
    public static String PREF_RETURN_DATE = "returnDate";
    public static String IS_ROUND_TRIP = "isRoundTrip";

    // Payment Method
    public static String PG_NAME = "PGName";
    public static String PG_API_NAME ="PGAPIName";
    public static String PG_GROUP_TYPE_NAME = "PGGroupTypeName";
    public static String PG_TRANCHARGES = "PGTranCharges";

    // Home Screen Setting
    public static String fromAirportName = "fromAirportName";
    public static String fromCountryName = "fromCountryName";
    public static String toAirportName = "toAirportName";
    public static String toCountryName = "toCountryName";
    public static String departureDate = "departureDate";
    public static String returnDate = "returnDate";

    /**
     * Phrases with a space, unlike the camel-case keys around them.
     */
    public static String DepartOn = "Depart On";
    public static String ReturnOn = "Return On";

    /**
     * FromAirportName and ToAirportName hold the same texts as FROM_AIRPORT_NAME and
     * TO_AIRPORT_NAME above; FromAirportCode and ToAirportCode match FROM_AIRPORT and TO_AIRPORT
     * further down.
     */
    public static String FromAirportName = "FromAirportName";
    public static String ToAirportName = "ToAirportName";
    public static String FromAirportCode = "FromAirportCode";
    public static String ToAirportCode = "ToAirportCode";


    /**
     * FlightDetails here and FLIGHT_DETAILS further down hold the same text, while
     * errorDescription and the tripType held by TRIP_TYPE begin in lower case.
     */
    public static String Error = "Error";
    public static String Msg = "Msg";
    public static String errorDescription = "errorDescription";
    public static String FlightDetails = "FlightDetails";
    public static String FareDetails = "FareDetails";
    public static String FlightFareRef = "FlightFareRef";
    public static String AirlineList = "AirlineList";
    public static String AirportList = "AirportList";
    public static String TRIP_TYPE = "tripType";

    /**
     * StationID, StationCode, StationName, Country and PopularAirport recur with identical text as
     * STATION_ID, STATION_CODE, STATION_NAME, COUNTRY and IS_PopularAirport further down.
     * AddUpdDel also appears as ADD_UPDATE_DELETE and ADD_UPD_DEL.
     */
    public static String StationID = "StationID";
    public static String StationCode = "StationCode";
    public static String StationName = "StationName";
    public static String AddUpdDel = "AddUpdDel";
    public static String PopularAirport = "PopularAirport";
    public static String Country = "Country";
    public static String CustomerId = "CustomerID";
    public static String TravellerDetails= "TravellerDetails";

    /**
     * PaxTitle and PaxType hold just Title and Type, the same texts as the Title and Type fields,
     * without the Pax prefix their names carry.
     */
    public static String Adult = "Adult";
    public static String Child = "Child";
    public static String Infant = "Infant";
    public static String IsPaxSet = "IsPaxSet";
    public static String PaxHeader = "PaxHeader";
    public static String PaxTitle = "Title";
    public static String PaxType = "Type";
    public static String BirthDate = "BirthDate";
    public static String Email = "Email";
    /**
     * MobileNumber and MobileNo hold different keys, as do PassportNumber here and PassportNo
     * further down.
     */
    public static String MobileNumber = "MobileNumber";
    public static String MobileNo = "MobileNo";
    public static String PassportNumber = "PassportNumber";
    public static String PassportExpDate = "PassportExpDate";
    public static String PassportIssuingCountry = "PassportIssuingCountry";
    public static String Nationality = "Nationality";
    public static String HasPassportDetails = "HasPassportDetails";



    /**
     * TABLE_SYNC_DATE and SYNC_DATE both hold SyncDate, so one text serves under both a
     * table-style and a column-style name.
     */
    public static String TABLE_SYNC_DATE = "SyncDate";
    public static String SYNC_DATE = "SyncDate";
    public static String ID = "ID";
    public static String AIRPORT_ID = "AirportID";

    public static String ADD_UPDATE_DELETE = "AddUpdDel";
    /**
     * A shortened key, unlike the phrase held by TERMS_CONDITIONS.
     */
    public static String TERMS_CONDITIONS_ = "TermsCondi";

    public static String AIRPORT_CODE = "AirportCode";
    public static String AIRPORT_NAME = "AirportName";
    public static String COUNTRY_NAME = "CountryName";

    /**
     * Phrases with spaces, like the other menu labels; Privacy policy has a lower-case p in
     * policy.
     */
    public static String PRIVACY_POLICY = "Privacy policy";
    public static String BALANCE_REQUEST = "Balance Request";
    public static String VIEW_DOWNLINES = "View Downlines";
    public static String REVERT_LIMIT= "Revert Limit";

    // Airline
    public static String AIRLINE_CODE = "AirlineCode";
    public static String AIRLINE_NAME = "AirlineName";


    // Search Option Parameter
    public static String FLIGHT_NUMBER = "FlightNo";
    public static String FARE_BASIS = "FareBasis";
    public static String FROM_AIRPORT = "FromAirportCode";
    public static String TO_AIRPORT = "ToAirportCode";




    public static String AIRLINE_ID= "AirlineID";
    /**
     * IMAGE holds ThumbImageName; the field name gives no hint of the text.
     */
    public static String IMAGE = "ThumbImageName";


    /**
     * DB_COUNTRY_CODE and DB_COUNTRY_NAME hold Countrycode and Countryname with lower-case second
     * words, unlike COUNTRY_CODE_AIR and COUNTRY_NAME, so a case-sensitive lookup needs that exact
     * form.
     */
    public static String DB_COUNTRY_CODE = "Countrycode";
    public static String DB_COUNTRY_NAME = "Countryname";
    public static String COUNTRY_CODE_AIR = "CountryCodeAIR";
    public static String COUNTRY_CODE_AIR3 = "CountryCodeAIR3";

    //Table City
    public static String CITY_ID = "CityID";
    public static String CITY_CODE = "CityCode";
    public static String CITY_NAME = "CityName";

    public static String DISPLAY_ORDER = "DisplayOrder";

    //Table State

    public static String STATE_ID = "StateID";
    public static String STATE_CODE = "StateCode";
    public static String STATE_NAME = "StateName";
    public static String COUNTRY_ID = "CountryID";
    public static String ZONE_ID = "ZoneID";

    //Table Faqs

    public static String TABLE_FAQS = "tblFaqs";
    public static String TOPIC = "topic";
    public static String QUESTION = "question";
    public static String ANSWER = "answer";

    public static String STATION_ID = "StationID";
    public static String STATION_CODE = "StationCode";
    public static String STATION_NAME = "StationName";
    public static String COUNTRY = "Country";
    public static String ADD_UPD_DEL = "AddUpdDel";
    public static String IS_PopularAirport = "PopularAirport";

    /**
     * Short keys in differing case styles: position and airport in lower case, Selection
     * capitalised.
     */
    public static String POSITION = "position";
    public static String Selection = "Selection";
    public static String AIRPORT = "airport";

    public static String SOURCE_AIRPORT = "sourceAirPortName";
    public static String DESTINATION_AIRPORT = "destinationAirPortName";

    /**
     * DURATION holds FlightTime, the same text as the FlightTime field, so code using either name
     * addresses the same key.
     */
    public static String DURATION = "FlightTime";
    public static String AIRLINE_PREFERENCE = "AirlinePreference";

    // Search Option Parameter
    public static String DEPARTURE_DATE = "DepDate";
    public static String ADULTS = "adults";
    public static String CHILD = "child";
    public static String INFANT = "infant";

    //Get Service Baggaege
    public static String SSRResponse = "SSRResponse";
    public static String MealResponse = "MealResponse";
    public static String BaggageResponse = "BaggageResponse";
    public static String ServiceCode = "ServiceCode";
    public static String ServiceName = "ServiceName";
    public static String Amount = "Amount";
    public static String ServiceFlightKey = "ServiceFlightKey";
    public static String ColumnCount = "ColumnCount";
    public static String ServiceType = "ServiceType";
    public static String Meal = "Meal";
    public static String Baggege = "Baggage";
    public static String Seat = "Seat";
    public static String Combination = "Combination";
    public static String CabinCharacteristics = "CabinCharacteristics";
    public static String RowCharacteristics = "RowCharacteristics";
    public static String SeatCharacteristics = "SeatCharacteristics";
    public static String SeatOccupation = "SeatOccupation";
    public static String ColumnCharacteristics = "ColumnCharacteristics";
    public static String Type = "Type";


    // FlightSchedule Get
    public static String FLIGHT_COLUMN_NAME = "FlightColumnName";
    public static String RETURN_DATE = "ReturnDate";
    public static String DEPARTURE_TIME = "DepTime";
    public static String ARRIVAL_TIME = "ArrTime";
    public static String ARRIVAL_DATA = "ArrDate";
    public static String FLIGHT_CLASS = "FlightClass";
    public static String NON_STOP = "Non-stop";
    public static String FLIGHT_COUNT = "flightCount";
    public static String FLIGHT_REMARKS = "FlightRemarks";
    public static String SR_NUMBER = "SrNo";
    public static String AGENCY_CHARGE = "AgencyCharge";
    public static String TRACK_NUMBER = "TrackNo";

    /**
     * Each field in this group holds its own name, unchanged, as its text.
     */
    public static String day = "day";
    public static String cheap = "cheap";
    public static String flt = "flt";
    public static String cc = "cc";
    public static String fn = "fn";
    public static String dept = "dept";
    public static String arvt= "arvt";
    public static String aln = "aln";
    public static String nos = "nos";
    public static String adf = "adf";

    //New Search Objects
    public static String SrNo = "SrNo";
    public static String STOPS = "Stops";
    public static String FlightIndex = "FlightIndex";
    public static String TotalFlightTime = "TotalFlightTime";
    public static String FlightStopsCount = "CountStops";
    public static String DepDate = "DepDate";
    public static String DepTime = "DepTime";
    public static String ArrDate = "ArrDate";
    public static String ArrTime = "ArrTime";
    public static String FlightClass = "FlightClass";
    public static String FlightTime = "FlightTime";
    public static String Stops = "Stops";



    /**
     * The text is IsTranPwdMendate exactly as written, so a key spelled any other way will not
     * match it.
     */
    public static String IS_TRAN_PWD_MENDATE = "IsTranPwdMendate";

    //Verify Flgiht Detail
    public static String IsCustomer = "IsCustomer";
    public static String IsFilterApplied = "IsFilterApplied";


    /**
     * AirlineCode and AIRLINE_CODE hold the same text, as do FlightNo and FLIGHT_NUMBER, FareType
     * and FARE_TYPE, and AgencyCharge and AGENCY_CHARGE.
     */
    public static String AirlineCode = "AirlineCode";
    public static String FlightNo = "FlightNo";
    public static String FareType = "FareType";
    public static String RewardPoint = "RewardPoint";
    public static String AgencyCharge = "AgencyCharge";

    /**
     * Two distinct keys, one with a Return suffix, so a value stored under one never overwrites
     * the other.
     */
    public static String SELECTED_SORT_BY = "SelectedSortBy";
    public static String SELECTED_SORT_BY_RETURN = "SelectedSortByReturn";


    /**
     * These hold their own names, the same texts as the _REQUIRE fields above, except
     * IsGSTMandatory, which has no _REQUIRE twin.
     */
    public static String APIID = "APIID";
    public static String IsDOBMandatory = "IsDOBMandatory";
    public static String IsPassportNoMandatory = "IsPassportNoMandatory";
    public static String IsPassportExpDateMandatory = "IsPassportExpDateMandatory";
    public static String IsNationalityMandatory = "IsNationalityMandatory";
    public static String IsPICountryMandatory = "IsPICountryMandatory";
    public static String IsGSTMandatory = "IsGSTMandatory";

    public static String AirlineName = "AirlineName";

    public static String Baggage = "Baggage";
    public static String ReissueFare = "ReissueFare";

    public static String FlightFareIndex = "FlightFareIndex";
    public static String FareIndex = "FareIndex";


    /**
     * The upper-case fare fields here and the camel-case ones from AdultBaseFare onward hold
     * identical texts pair by pair; for example CHILD_FUEL_CHARGES and ChildFuelCharges both hold
     * ChildFuelCharges.
     */
    public static String ADULT_BASE_FARE = "AdultBaseFare";
    public static String CHILD_BASE_FARE = "ChildBaseFare";
    public static String INFANT_BASE_FARE = "InfantBaseFare";

    public static String ADULT_TAX = "AdultTax";
    public static String CHILD_TAX = "ChildTax";
    public static String INFANT_TAX = "InfantTax";

    public static String ADULT_FUEL_CHARGES = "AdultFuelCharges";
    public static String CHILD_FUEL_CHARGES = "ChildFuelCharges";
    public static String INFANT_FUEL_CHARGES = "InfantFuelCharges";

    public static String ADULT_PASSENGER_SERVICE_FEE = "AdultPassengerServiceFee";
    public static String CHILD_PASSENGER_SERVICE_FEE = "ChildPassengerServiceFee";
    public static String INFANT_PASSENGER_SERVICE_FEE = "InfantPassengerServiceFee";

    public static String ADULT_TRANSACTION_FEE = "AdultTransactionFee";
    public static String CHILD_TRANSACTION_FEE = "ChildTransactionFee";
    public static String INFANT_TRANSACTION_FEE = "InfantTransactionFee";

    /**
     * These texts end in ServiceCharges, plural, while SERVICE_CHARGE and ServiceCharge hold the
     * singular ServiceCharge.
     */
    public static String ADULT_SERVICE_CHARGE = "AdultServiceCharges";
    public static String CHILD_SERVICE_CHARGE = "ChildServiceCharges";
    public static String INFANT_SERVICE_CHARGE = "InfantServiceCharges";

    public static String ADULT_AIRPORT_TAX = "AdultAirportTax";
    public static String CHILD_AIRPORT_TAX = "ChildAirportTax";
    public static String INFANT_AIRPORT_TAX = "InfantAirportTax";

    /**
     * Each passenger type has the same four extra fees, built as the type word plus the fee name,
     * for example Infant plus ConvenienceFee gives InfantConvenienceFee.
     */
    public static String ADULT_AIRPORT_DEVELOPMENT_FEE = "AdultAirportDevelopmentFee";
    public static String ADULT_CUTE_FEE = "AdultCuteFee";
    public static String ADULT_CONVENIENCE_FEE = "AdultConvenienceFee";
    public static String ADULT_SKY_CAFE_MEALS = "AdultSkyCafeMeals";

    public static String CHILD_AIRPORT_DEVELOPMENT_FEE = "ChildAirportDevelopmentFee";
    public static String CHILD_CUTE_FEE = "ChildCuteFee";
    public static String CHILD_CONVENIENCE_FEE = "ChildConvenienceFee";
    public static String CHILD_SKY_CAFE_MEALS = "ChildSkyCafeMeals";


    public static String INFANT_AIRPORT_DEVELOPMENT_FEE = "InfantAirportDevelopmentFee";
    public static String INFANT_CUTE_FEE = "InfantCuteFee";
    public static String INFANT_CONVENIENCE_FEE = "InfantConvenienceFee";
    public static String INFANT_SKY_CAFE_MEALS = "InfantSkyCafeMeals";


    /**
     * TOTAL_AMOUNT, TOTAL_FLIGHT_COMMISSION_AMOUNT, TDS_AMOUNT, SERVICE_TAX, SERVICE_CHARGE and
     * TAX_AMOUNT each have a camel-case twin further down with the same text; FlightTotalAmnt and
     * NET_AMOUNT_NEW have none.
     */
    public static String TOTAL_AMOUNT = "TotalAmount";
    public static String FlightTotalAmnt = "FlightTotalAmnt";
    public static String TOTAL_FLIGHT_COMMISSION_AMOUNT = "TotalFlightCommissionAmount";
    public static String TDS_AMOUNT = "TDSAmount";
    public static String SERVICE_TAX = "ServiceTax";
    public static String SERVICE_CHARGE = "ServiceCharge";
    public static String TAX_AMOUNT = "TaxAmount";
    public static String NET_AMOUNT_NEW = "NetAmount";
    /**
     * Holds TotalFlightTimeTest, which differs from the TotalFlightTime key, so the two address
     * different entries.
     */
    public static String TotalFlightTime_Test = "TotalFlightTimeTest";


    // Common fare total objets New Json set.

    public static String AdultBaseFare = "AdultBaseFare";
    public static String ChildBaseFare = "ChildBaseFare";
    public static String InfantBaseFare = "InfantBaseFare";

    public static String AdultTax = "AdultTax";
    public static String ChildTax = "ChildTax";
    public static String InfantTax = "InfantTax";

    public static String AdultFuelCharges = "AdultFuelCharges";
    public static String ChildFuelCharges = "ChildFuelCharges";
    public static String InfantFuelCharges = "InfantFuelCharges";

    public static String AdultPassengerServiceFee = "AdultPassengerServiceFee";
    public static String ChildPassengerServiceFee = "ChildPassengerServiceFee";
    public static String InfantPassengerServiceFee = "InfantPassengerServiceFee";

    public static String AdultTransactionFee = "AdultTransactionFee";
    public static String ChildTransactionFee = "ChildTransactionFee";
    public static String InfantTransactionFee = "InfantTransactionFee";

    public static String AdultServiceCharges = "AdultServiceCharges";
    public static String ChildServiceCharges = "ChildServiceCharges";
    public static String InfantServiceCharges = "InfantServiceCharges";

    public static String AdultAirportTax = "AdultAirportTax";
    public static String ChildAirportTax = "ChildAirportTax";
    public static String InfantAirportTax = "InfantAirportTax";

    public static String AdultAirportDevelopmentFee = "AdultAirportDevelopmentFee";
    public static String AdultCuteFee = "AdultCuteFee";
    public static String AdultConvenienceFee = "AdultConvenienceFee";
    public static String AdultSkyCafeMeals = "AdultSkyCafeMeals";

    public static String ChildAirportDevelopmentFee = "ChildAirportDevelopmentFee";
    public static String ChildCuteFee = "ChildCuteFee";
    public static String ChildConvenienceFee = "ChildConvenienceFee";
    public static String ChildSkyCafeMeals = "ChildSkyCafeMeals";


    public static String InfantAirportDevelopmentFee = "InfantAirportDevelopmentFee";
    public static String InfantCuteFee = "InfantCuteFee";
    public static String InfantConvenienceFee = "InfantConvenienceFee";
    public static String InfantSkyCafeMeals = "InfantSkyCafeMeals";
    public static String TotalAmount = "TotalAmount";
    public static String TotalFlightCommissionAmount = "TotalFlightCommissionAmount";
    public static String TDSAmount = "TDSAmount";
    public static String ServiceTax = "ServiceTax";
    public static String ServiceCharge = "ServiceCharge";
    public static String TaxAmount = "TaxAmount";


    /**
     * FirstName and LastName differ in case from the firstName and lastName held by FIRST_NAME and
     * LAST_NAME, so they name different keys.
     */
    public static String Title = "Title";
    public static String FirstName = "FirstName";
    public static String LastName = "LastName";
    public static String PassengerType = "PassengerType";
    public static String Gender = "Gender";


    /**
     * PassportNo and PassPortExpDate differ from PassportNumber and PassportExpDate above, the
     * second only by the capital P in Port.
     */
    public static String PassportNo = "PassportNo";
    public static String PassPortExpDate = "PassPortExpDate";
    public static String PassportIssuingCountryName = "PassportIssuingCountryName";
    public static String NationalityCountryName = "NationalityCountryName";
   // Payment gateway request
    public static String PGRequest = "PGRequest";
    public static String key = "key";
    public static String txnid = "txnid";
    public static String amount = "amount";
    public static String productinfo = "productinfo";
    public static String firstname = "firstname";
    public static String email = "email";
    public static String phone = "phone";
    public static String surl = "surl";
    public static String curl = "curl";
    public static String furl = "furl";
    public static String udf1 = "udf1";
    public static String udf2 = "udf2";
    public static String udf3 = "udf3";
    public static String udf4 = "udf4";
    public static String udf5 = "udf5";
    public static String hash = "hash";
    /**
     * The two hash keys differ only in their first word, Mobile or Payment.
     */
    public static String MobileSDKHash = "MobileSDKHash";
    public static String PaymentSDKHash = "PaymentSDKHash";

    /**
     * Each key in this run holds its own field name as text.
     */
    public static String RefNo = "RefNo";
    public static String RefundAmount = "RefundAmount";
    public static String CancelStatus = "CancelStatus";
    public static String CancelRequestDateTime = "CancelRequestDateTime";

    public static String TicketStatus = "TicketStatus";
    public static String CancelReqNo = "CancelReqNo";
    public static String SeqNo = "SeqNo";

    /**
     * ArriveTime holds ArriveTime, not ArrivalTime, while the date key holds ArrivalDate.
     */
    public static String BookingClass = "BookingClass";
    public static String DepartureDate = "DepartureDate";
    public static String DepartureTime = "DepartureTime";
    public static String ArrivalDate = "ArrivalDate";
    public static String ArriveTime = "ArriveTime";
    public static String AirlinePNRNumber = "AirlinePNRNumber";


    //Ticket History Object
    public static String APIPNRNumber = "APIPNRNumber";
    public static String TotalFlightBaseFare = "TotalFlightBaseFare";
    public static String TICKET_HISTORY_RESPONSE= "TicketHistoryResponse";
    public static String TICKET_DETAILS= "TicketDetails";
    public static String FLIGHT_FARE_DETAILS= "FlightFareDetails";
    public static String FLIGHT_DETAILS= "FlightDetails";
    public static String PASSENGER_DETAILS= "PassengerDetails";

    /**
     * DETAILS and DETAIL differ by one final s, so each must be used as written.
     */
    public static String DETAILS = "Details";
    public static String DETAIL = "Detail";
    public static String TotalBaseFare = "TotalBaseFare";
    public static String TotalTax = "TotalTax";
    public static String TotalPassengerTax = "TotalPassengerTax";
    public static String TotalPassengerServiceFee = "TotalPassengerServiceFee";
    public static String TotalPassengerTranFare = "TotalPassengerTranFare";

    /**
     * The TotalFlight fields further down put Flight between Total and the charge, for example
     * TotalFuelFee here and TotalFlightFuelFee there, so the two sets never share a text.
     */
    public static String TotalFuelFee = "TotalFuelFee";
    public static String TotalAirPortFee = "TotalAirPortFee";
    public static String TotalAirportDevelopmentFee = "TotalAirportDevelopmentFee";
    public static String TotalAdditionalCharges = "TotalAdditionalCharges";

    public static String TotalCuteFee = "TotalCuteFee";
    public static String TotalConvenienceFee = "TotalConvenienceFee";
    public static String TotalSkyCafeMealFee = "TotalSkyCafeMealFee";

    /**
     * TotalTicketServiceCharge and TotalServiceCharge further down are different keys, as are
     * TotalTicketCommissionAmount and TotalFlightCommissionAmount.
     */
    public static String TotalTicketServiceCharge = "TotalTicketServiceCharge";
    public static String TotalTDSAmount = "TotalTDSAmount";
    public static String TotalServiceTax = "TotalServiceTax";
    public static String PGTranCharges = "PGTranCharges";
    public static String Remarks = "Remarks";
    public static String TotalTicketCommissionAmount = "TotalTicketCommissionAmount";


    /**
     * AdultFareBasis is distinct from the FareBasis text held by FARE_BASIS.
     */
    public static String ValidatingCarrier = "ValidatingCarrier";
    public static String OperatedBy = "OperatedBy";
    public static String FromTerminal = "FromTerminal";
    public static String ToTerminal = "ToTerminal";
    public static String AdultFareBasis = "AdultFareBasis";


    /**
     * These mirror the per-ticket totals above with Flight inserted after Total, for example
     * TotalFlightPassengerTax against TotalPassengerTax.
     */
    public static String TotalFlightPassengerTax = "TotalFlightPassengerTax";
    public static String TotalFlightPassengerServiceFee = "TotalFlightPassengerServiceFee";
    public static String TotalFlightPassengerTranFare = "TotalFlightPassengerTranFare";

    public static String TotalFlightFuelFee = "TotalFlightFuelFee";
    public static String TotalFlightAirPortFee = "TotalFlightAirPortFee";
    public static String TotalFlightAdditionalCharges = "TotalFlightAdditionalCharges";
    public static String TotalFlightAirportDevelopmentFee = "TotalFlightAirportDevelopmentFee";
    public static String TotalFlightCuteFee = "TotalFlightCuteFee";
    public static String TotalFlightConvenienceFee = "TotalFlightConvenienceFee";
    public static String TotalFlightSkyCafeMealFee = "TotalFlightSkyCafeMealFee";

    public static String TotalServiceCharge = "TotalServiceCharge";
    public static String TotalFlightAmount = "TotalFlightAmount";

    /**
     * TotalFlightTax differs from TotalTax above, and Combinefare keeps a lower-case f.
     */
    public static String TotalFlightTax = "TotalFlightTax";
    public static String IsPaxCancel = "IsPaxCancel";
    public static String Combinefare = "Combinefare";





}
