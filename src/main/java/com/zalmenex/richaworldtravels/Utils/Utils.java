package com.zalmenex.richaworldtravels.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Dialog.AlertDialogHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Static helpers shared by the screens (alerts, connectivity, dates, fare lookups on the search
 * lists, seat colours) and the static flags that carry state between screens: the booking flow
 * flags and the selections of the filter screens.
 */
public class Utils {

    /**
     * Format of the sync date stored in the SyncDate table and sent as LastUpdation in the
     * GetSyncMaster request.
     */
    private static final String SYNC_DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

    // Booking flow
    public static boolean isDisplayAgentPrice = false;
    public static boolean isBookingCompleted = false;
    /**
     * True so that AdditionalServiceSelection builds its lists on its next start (AirPassengerDetails
     * sets it again for each newly loaded set of services); it clears the flag itself.
     */
    public static boolean isChangeAdditionSelection = true;
    public static boolean isAdditionServicesCallRequired = false;
    /**
     * Nothing sets this, so hold bookings are never offered.
     */
    public static boolean isHoldBooking = false;

    // Onward (single) filter state; all true means "everything selected". resetFilter restores it.
    public static boolean isSingleFirstTime = true;
    public static boolean isSingleSet = true;
    public static boolean isSingleAllAirlines = true;
    public static boolean isSingleAllDeparture = true;
    public static boolean isSingleAllFareTypes = true;
    public static boolean isSingleAllStop = true;
    public static boolean isSingleRefundable = true;
    public static boolean isSingleNonRefundable = true;
    public static boolean isSingleNonStop = true;
    public static boolean isSingleOneStop = true;
    public static boolean isSingleMultiStop = true;
    public static boolean isSingleMidNight = true;
    public static boolean isSingleMorning = true;
    public static boolean isSingleAfterNoon = true;
    public static boolean isSingleNight = true;

    // Return filter state (FilterRoundWayTrip); resetReturnFilter restores it.
    public static boolean isReturnRefundable = true;
    public static boolean isReturnNonRefundable = true;
    public static boolean isReturnNonStop = true;
    public static boolean isReturnOneStop = true;
    public static boolean isReturnMultiStop = true;
    public static boolean isReturnMidNight = true;
    public static boolean isReturnMorning = true;
    public static boolean isReturnAfterNoon = true;
    public static boolean isReturnNight = true;

    /*
     * Logging and UI
     */

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Shows a dialog with a title, a message and a single Ok button that closes it; Back and
     * outside touches leave it open.
     */
    public static void showAlert(Context context, String title, String message) {
        // Ok only closes it: the handler that AlertDialogHandler tells about Ok is not listened to.
        new AlertDialogHandler(context, title, "Ok", "", message, false, new Handler()).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Alert whose positive button sends message 100 to the handler.
     */
    public static void showAlertWithHandler(Context context, String title, String positive, String negative, String message, boolean showNegative, Handler handler) {
        new AlertDialogHandler(context, title, positive, negative, message, showNegative, handler).show();
    }

    /**
     * Sets the list's height to the sum of its rows' heights (plus dividers), so a ListView inside
     * a ScrollView shows every row. Call it after setAdapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void setBackGroundResource(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /*
     * Connectivity, validation, device
     */

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Like isOnline, but shows the network problem alert when offline.
     */
    public static boolean isOnlineWithAlert(Context context) {
        if (isOnline(context)) {
            return true;
        }
        showAlert(context, MassageConstants.NETWORK_PROBLEM_HEAD, MassageConstants.UNABLE_TO_CONNECT_INTERNET);
        return false;
    }

    public static boolean isValidEmail(String target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Requires exactly 10 characters before the pattern check.
     */
    public static boolean isValidPhoneNumber(String target) {
        if (target == null || target.length() != 10) {
            return false;
        }
        return Patterns.PHONE.matcher(target).matches();
    }

    /**
     * The Wi-Fi MAC address, or "02:00:00:00:00:00" (what recent Android versions report anyway)
     * when it cannot be read. Never null.
     */
    public static String getMACAddress(Context context) {
        String macAddress = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (macAddress == null || macAddress.isEmpty()) {
            macAddress = "02:00:00:00:00:00";
        }
        return macAddress;
    }

    /*
     * Dates
     */

    /**
     * "5/3/2019" (unpadded d/M/yyyy) to epoch milliseconds at local midnight. An unparsable text
     * gives the current time.
     */
    public static long covertdatetolong(String date) {
        try {
            return new SimpleDateFormat("d/M/yyyy", Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    /**
     * "05/03/2019" (dd/MM/yyyy) to "05 Mar 2019". An unparsable text is returned unchanged.
     */
    public static String formatDateDDMMMYYYY(String date) {
        try {
            Date parsed = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * The current date and time as SYNC_DATE_FORMAT, the value stored as the last sync date.
     */
    public static String getDate() {
        return new SimpleDateFormat(SYNC_DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * True when date is on or before referenceDate. Both may be dd/MM/yyyy or "E, dd MMM yyyy";
     * false when either cannot be read (e.g. the "dd/mm/yyyy" placeholder).
     */
    public static boolean checkDateBeforeOrEquals(String date, String referenceDate) {
        Date first = parseDate(date);
        Date second = parseDate(referenceDate);
        if (first == null || second == null) {
            return false;
        }
        return !first.after(second);
    }

    /**
     * True when date (dd/MM/yyyy, e.g. a booking's DepartureDate) is today or later; false when it
     * cannot be read.
     */
    public static boolean checkDateAfterOrEqualsCurrentDate(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return !parsed.before(today.getTime());
    }

    /**
     * Reads a day in one of the formats the screens show: dd/MM/yyyy (from the calendar picker and
     * the server) or "E, dd MMM yyyy" (from getCurrentDate). Text after the date, such as a time,
     * is ignored. Returns null when neither format fits.
     */
    private static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {"dd/MM/yyyy", "E, dd MMM yyyy"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Minutes to "HHh MMm", zero-padded so that durations sort correctly as strings: "125" gives
     * "02h 05m".
     */
    public static String getDuration(String minutes) {
        int totalMinutes = Integer.parseInt(minutes.trim());
        return String.format(Locale.ENGLISH, "%02dh %02dm", totalMinutes / 60, totalMinutes % 60);
    }

    /*
     * Fare lookups on the search lists. Each returns the value of the first matching row, or "0"
     * when nothing matches.
     */

    /**
     * FlightIndex gives a FareIndex in the fare-ref list; that FareIndex is matched against
     * FlightFareIndex in the fare list, whose FlightTotalAmnt is returned.
     */
    public static String getTotal(String flightIndex, ArrayList<HashMap<String, String>> fareDetailsList, ArrayList<HashMap<String, String>> fareRefDetailsList) {
        return getFareValue(flightIndex, fareDetailsList, fareRefDetailsList, LIBConstants.FlightTotalAmnt);
    }

    /**
     * Same two-step lookup as getTotal, returning AgencyCharge.
     */
    public static String getAgencyCharge(String flightIndex, ArrayList<HashMap<String, String>> fareDetailsList, ArrayList<HashMap<String, String>> fareRefDetailsList) {
        return getFareValue(flightIndex, fareDetailsList, fareRefDetailsList, LIBConstants.AgencyCharge);
    }

    private static String getFareValue(String flightIndex, ArrayList<HashMap<String, String>> fareDetailsList, ArrayList<HashMap<String, String>> fareRefDetailsList, String key) {
        for (int i = 0; i < fareRefDetailsList.size(); i++) {
            if (fareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                String fareIndex = fareRefDetailsList.get(i).get(LIBConstants.FareIndex);
                for (int j = 0; j < fareDetailsList.size(); j++) {
                    if (fareDetailsList.get(j).get(LIBConstants.FlightFareIndex).equalsIgnoreCase(fareIndex)) {
                        return fareDetailsList.get(j).get(key);
                    }
                }
                return "0";
            }
        }
        return "0";
    }

    public static String getServiceCharge(String flightIndex, ArrayList<HashMap<String, String>> fareRefDetailsList) {
        return getFareRefValue(flightIndex, fareRefDetailsList, LIBConstants.ServiceCharge);
    }

    public static String getServiceCharge_new(String flightIndex, ArrayList<HashMap<String, String>> fareRefDetailsList) {
        return getFareRefValue(flightIndex, fareRefDetailsList, LIBConstants.ServiceCharge);
    }

    public static String getServiceTax(String flightIndex, ArrayList<HashMap<String, String>> fareRefDetailsList) {
        return getFareRefValue(flightIndex, fareRefDetailsList, LIBConstants.ServiceTax);
    }

    /**
     * The discount is the fare-ref row's TotalFlightCommissionAmount.
     */
    public static String getDiscount(String flightIndex, ArrayList<HashMap<String, String>> fareRefDetailsList) {
        return getFareRefValue(flightIndex, fareRefDetailsList, LIBConstants.TotalFlightCommissionAmount);
    }

    private static String getFareRefValue(String flightIndex, ArrayList<HashMap<String, String>> fareRefDetailsList, String key) {
        for (int i = 0; i < fareRefDetailsList.size(); i++) {
            if (fareRefDetailsList.get(i).get(LIBConstants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                return fareRefDetailsList.get(i).get(key);
            }
        }
        return "0";
    }

    /*
     * XML
     */

    public static InputStream getInputStream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * A namespace-aware SAX reader, so handlers can match on localName.
     */
    public static XMLReader getXMLReader() throws SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            return factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /*
     * Seat map
     */

    /**
     * Background colour of a seat (or its legend) by seat type. variant 1 marks OTR/WAS seats
     * whose price equals the chosen price and gets a darker shade; "SEL" is a seat already
     * chosen.
     */
    public static int getSeatColor(Context context, String seatType, int variant) {
        if ("SEL".equalsIgnoreCase(seatType)) {
            return Color.parseColor("#2E7D32");
        } else if ("OTR".equalsIgnoreCase(seatType)) {
            return variant == 1 ? Color.parseColor("#1565C0") : Color.parseColor("#64B5F6");
        } else if ("WAS".equalsIgnoreCase(seatType)) {
            return variant == 1 ? Color.parseColor("#E65100") : Color.parseColor("#FFB74D");
        } else if ("PRE".equalsIgnoreCase(seatType)) {
            return Color.parseColor("#AB47BC");
        } else if ("OCS".equalsIgnoreCase(seatType)) {
            return Color.parseColor("#9E9E9E");
        } else if ("ACO".equalsIgnoreCase(seatType)) {
            return Color.parseColor("#4DB6AC");
        }
        return Color.parseColor("#E0E0E0");
    }

    /*
     * Filter reset (called before each new search)
     */

    /**
     * Restores the onward filter selections to "everything selected", as the filter screens'
     * resetAllFilter do, and makes the next filter screen recompute its price bounds and airline
     * boxes.
     */
    public static void resetFilter() {
        isSingleFirstTime = true;
        isSingleSet = true;
        isSingleAllAirlines = true;
        isSingleAllDeparture = true;
        isSingleAllFareTypes = true;
        isSingleAllStop = true;
        isSingleRefundable = true;
        isSingleNonRefundable = true;
        isSingleNonStop = true;
        isSingleOneStop = true;
        isSingleMultiStop = true;
        isSingleMidNight = true;
        isSingleMorning = true;
        isSingleAfterNoon = true;
        isSingleNight = true;
    }

    /**
     * Restores the return-leg filter selections to "everything selected".
     */
    public static void resetReturnFilter() {
        isReturnRefundable = true;
        isReturnNonRefundable = true;
        isReturnNonStop = true;
        isReturnOneStop = true;
        isReturnMultiStop = true;
        isReturnMidNight = true;
        isReturnMorning = true;
        isReturnAfterNoon = true;
        isReturnNight = true;
    }
}
