/*
 * Holds the user-facing message texts shared across screens: prompts for missing form input,
 * validation errors for passenger details, and titles and bodies for network and server error
 * alerts. The dialogs read them directly; for example, the send-ticket dialog pairs
 * SERVER_ERROR_HEAD with SOMETHING_WENT_WRONG.
 */
package com.zalmenex.richaworldtravels.Constants;

public class MassageConstants {

	public static String PLEASE_SELECT_PAYMENT_MODE = "Please Select Payment Mode";
	public static String PLEASE_CHOOSE_DATE = "Please Choose Date";
	public static String PLEASE_ENTER_BANK_NAME = "Please Enter Bank Name";
	public static String PLEASE_ENTER_BANK_BRANCH = "Please Enter Bank Branch";
	/**
	 * Unlike the other prompts, this one ends with a space, so any text joined after it reads as a
	 * separate word.
	 */
	public static String PLEASE_ENTER = "Please Enter ";
	public static String PLEASE_SELECT_BANK = "Please Select Bank";
	public static String PLEASE_ENTER_TRANSACTION_AMOUNT = "Please Enter Transaction Amount";
	public static String PLEASE_ENTER_REVERT_AMOUNT = "Please Enter Valid Revert Amount";
	public static String PLEASE_ENTER_REMARK = "Please Enter Remark";

	public static String PLEASE_CONTACT_CUSTOMER_CARE = "Please contact customer care  before the fare changes or seat(s) get sold out.";
	public static String UNABLE_TO_CONNECT_INTERNET = "Unable To Connect Internet, Please check your connection";
	public static String SERVER_ERROR_HEAD = "Server Error";
	public static String SOMETHING_WENT_WRONG = "Oops, something went wrong. Please try again later.";
	public static String ERR_No_records_to_display = "No records to display.";

	public static String ONE_WAY_FLIGHT_CHANGES = "ONE WAY FLIGHT";

	public static String NETWORK_PROBLEM_HEAD = "Network Problem";



	/**
	 * Validation texts for passenger details. ERR_Invalid_Entry is also the alert title the
	 * send-ticket dialog uses for empty or malformed contact input.
	 */
	public static String ERR_Invalid_FirstName = "Invalid First Name";
	public static String ERR_Invalid_LastName = "Invalid Last Name";
	public static String ERR_Invalid_Entry = "Invalid Entry";
	public static String ERR_Invalid_Nationality = "Invalid Nationality";
	public static String ERR_Invalid_Passport_Number="Invalid Passport Number";
	public static String ERR_Please_Enter_Birth_Date = "Please Enter Birth Date";

	public static String ERR_Invalid_Issuing_Country="Invalid Issuing Country";



}
