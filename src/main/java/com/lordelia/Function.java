/*
 * Reshapes flight search results kept in AppControllerLIB's static lists, where each row is one
 * flight leg stored as a HashMap of strings keyed by LIBConstants. Rows that share a serial number
 * and follow each other are treated as one itinerary. The compress methods copy the raw lists into
 * the app lists and write the group's last arrival, stop count and, in some variants, total
 * duration or amount onto the group's first row. Later steps remove rows whose TOTAL_AMOUNT parses
 * to zero, attach net fares looked up in fareDetails or returnFareDetails, sort, and build a
 * per-airline list holding the cheapest gross fare. Each step reads lists that an earlier step
 * filled, so the method that builds a list has to run before the methods that read it.
 */
package com.lordelia;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import static com.lordelia.AppControllerLIB.airLineList;
import static com.lordelia.AppControllerLIB.appairLineList;
import static com.lordelia.AppControllerLIB.appflightDetails;
import static com.lordelia.AppControllerLIB.appreturnFlightDetails;
import static com.lordelia.AppControllerLIB.fareDetails;
import static com.lordelia.AppControllerLIB.flightDetails;
import static com.lordelia.AppControllerLIB.returnAirLineList;
import static com.lordelia.AppControllerLIB.returnFareDetails;
import static com.lordelia.AppControllerLIB.returnFlightDetails;

/**
 * Holds no state of its own; every method is static and reads or replaces the shared lists in
 * AppControllerLIB, so each call changes what later calls see.
 */
public class Function {

    /**
     * Groups onward legs by serial number and writes the combined duration in minutes, the final
     * arrival and the stop count onto the first row of each group. Follow-on rows stay in the
     * list, and each row is also processed as a possible group start in its own turn.
     */
    public static void getCompressedList() {
        appflightDetails = new ArrayList<>();

        for (int x = 0; x < flightDetails.size(); x++) {
            // Copying each map means the puts below change only appflightDetails and leave the
            // flightDetails rows unchanged.
            HashMap<String, String> map = new HashMap<>(flightDetails.get(x));

            appflightDetails.add(map);
        }


        for (int i = 0; i <= appflightDetails.size() - 1; i++) {



            String sr_no = appflightDetails.get(i).get(LIBConstants.SR_NUMBER);
            Log.e("tag", "Sr NO CRASH = " + sr_no);
            int stop_counter = 0;
            // Only the next four rows are searched. For example, with 7 rows and i = 4, next_limit
            // is clamped from 9 to 7, so j takes 5 and 6.
            int next_limit = i + 5;
            if (next_limit > appflightDetails.size())
                next_limit = appflightDetails.size();

            // DURATION must hold an integer once trimmed, otherwise NumberFormatException leaves
            // this method with the list half updated.
            int duration = Integer.parseInt(appflightDetails.get(i).get(LIBConstants.DURATION).trim());

            int layover = 0;
            // LAYOVER_TIME is an "H:MM" string that getTotalTime turns into minutes; when the key
            // is absent the layover counts as 0.
            if (appflightDetails.get(i).get(LIBConstants.LAYOVER_TIME) != null)
                layover = getTotalTime(appflightDetails.get(i).get(LIBConstants.LAYOVER_TIME));

            duration = duration + layover;
            // A row with a different serial does not end the scan, so any matching row within the
            // window is counted.
            for (int j = i + 1; j < next_limit; j++) {
                if (sr_no.equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) {

                    duration = duration + Integer.parseInt(appflightDetails.get(j).get(LIBConstants.DURATION).trim());
                    if (appflightDetails.get(j).get(LIBConstants.LAYOVER_TIME) != null)
                        duration = duration + getTotalTime(appflightDetails.get(j).get(LIBConstants.LAYOVER_TIME));
                    stop_counter = stop_counter + 1;

                }
            }
            // Pads to at least five digits. For example, a duration of 120 plus a layover of
            // "1:05" (65 minutes) gives 185, stored as "00185"; values with five or more digits
            // are stored as they are.
            String totaltime = duration + "";
            if (totaltime.length() < 5) {
                while (5 - totaltime.length() > 0) {
                    totaltime = "0" + totaltime;
                }
                appflightDetails.get(i).put(LIBConstants.DURATION, totaltime);

            } else {
                appflightDetails.get(i).put(LIBConstants.DURATION, totaltime);
            }

            if (stop_counter > 0) {
                // Takes the arrival from row i + stop_counter, which is the last matching leg when
                // the matching rows directly follow row i.
                appflightDetails.get(i).put(LIBConstants.ARRIVAL_TIME, appflightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_TIME));
                appflightDetails.get(i).put(LIBConstants.ARRIVAL_DATA, appflightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_DATA));
                appflightDetails.get(i).put(LIBConstants.STOPS, stop_counter + "");

            }


            // Index i is valid in flightDetails as well, because appflightDetails holds one copy
            // per original row.
            Log.e("tag", "Working" + flightDetails.get(i).get(LIBConstants.STOPS) + " Flight " + appflightDetails.get(i).get(LIBConstants.STOPS));

        }


    }


    /**
     * Does the same grouping as getCompressedList for the return legs, but leaves DURATION
     * untouched.
     */
    public static void getReturnCompressedList() {
        appreturnFlightDetails = new ArrayList<>();

        for (int x = 0; x < returnFlightDetails.size(); x++) {
            HashMap<String, String> map = new HashMap<>(returnFlightDetails.get(x));

            appreturnFlightDetails.add(map);
        }

        for (int i = 0; i <= appreturnFlightDetails.size() - 1; i++) {
            String sr_no = appreturnFlightDetails.get(i).get(LIBConstants.SR_NUMBER);
            int stop_counter = 0;
            int next_limit = i + 5;
            if (next_limit > appreturnFlightDetails.size())
                next_limit = appreturnFlightDetails.size();

            // The ternary gives the same bound as next_limit, which was already clamped to the
            // list size.
            for (int j = i + 1; j < (next_limit < appreturnFlightDetails.size() ? next_limit : appreturnFlightDetails.size()); j++) {
                if (sr_no.equalsIgnoreCase(appreturnFlightDetails.get(j).get(LIBConstants.SR_NUMBER))) {
                    stop_counter = stop_counter + 1;
                }
            }

            if (stop_counter > 0) {
                appreturnFlightDetails.get(i).put(LIBConstants.ARRIVAL_TIME, appreturnFlightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_TIME));
                appreturnFlightDetails.get(i).put(LIBConstants.ARRIVAL_DATA, appreturnFlightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_DATA));
                appreturnFlightDetails.get(i).put(LIBConstants.STOPS, stop_counter + "");

            }
        }


    }

    /**
     * Starts at index 1, so the first row is kept even when its amount is zero. The j-- after a
     * removal re-checks the row that has shifted into slot j.
     */
    public static void removeConnectedFlightsForReturn() {

        for (int j = 1; j <= appreturnFlightDetails.size() - 1; j++) {
            if (Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT).trim()) == 0) {
                appreturnFlightDetails.remove(j);
                j--;
            }
        }
    }

    /**
     * Same filter for onward rows, except that TOTAL_AMOUNT is parsed without trimming, so
     * surrounding spaces make the parse throw.
     */
    public static void removeConnectedFlightForOnwards() {

        for (int j = 1; j <= appflightDetails.size() - 1; j++) {
            if (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) == 0) {
                appflightDetails.remove(j);
                j--;
            }
        }
    }


    /**
     * Builds appflightDetails from copies of flightDetails and sets arrival and stop count on each
     * group's first row, as getReturnCompressedList does. TOTAL_AMOUNT and DURATION are left as
     * they were.
     */
    public static void getOnwardsCompressedList() {
        appflightDetails = new ArrayList<>();

        for (int x = 0; x < flightDetails.size(); x++) {
            HashMap<String, String> map = new HashMap<>(flightDetails.get(x));

            appflightDetails.add(map);
        }


        for (int i = 0; i <= appflightDetails.size() - 1; i++) {
            String sr_no = appflightDetails.get(i).get(LIBConstants.SR_NUMBER);
            int stop_counter = 0;
            int next_limit = i + 5;
            if (next_limit > appflightDetails.size())
                next_limit = appflightDetails.size();
            float total = Float.parseFloat(appflightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT));
            for (int j = i + 1; j < next_limit; j++) {
                if (sr_no.equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) {
                    stop_counter = stop_counter + 1;
                }
                if (sr_no.equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.SR_NUMBER).replace('R', 'O'))) {
                    total = Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + total;
                }

            }

            if (stop_counter > 0) {
                appflightDetails.get(i).put(LIBConstants.ARRIVAL_TIME, appflightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_TIME));
                appflightDetails.get(i).put(LIBConstants.ARRIVAL_DATA, appflightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_DATA));
                appflightDetails.get(i).put(LIBConstants.STOPS, stop_counter + "");

            }

        }


    }


    // Make Return Trip List
    public static void makeReturnTripList(String airline_code, String flight_number, String price) {

        // Picks the return legs that go with one chosen onward fare. Each flightDetails row that
        // matches the airline code, flight number and price (trimmed, case-insensitive) starts a
        // scan of that row and the six rows after it, and rows whose serial ends in 'R' are added.
        // These are the same map objects as in flightDetails, not copies.
        appreturnFlightDetails = new ArrayList<>();

        appreturnFlightDetails.clear();
        for (int i = 0; i <= flightDetails.size() - 1; i++) {
            if (flightDetails.get(i).get(LIBConstants.AIRLINE_CODE).trim().equalsIgnoreCase(airline_code) && flightDetails.get(i).get(LIBConstants.FLIGHT_NUMBER).trim().equalsIgnoreCase(flight_number) && flightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT).trim().equalsIgnoreCase(price)) {

                int temp_range = 0;
                Boolean isReturn = false;
                // The end index is inclusive and clamped to the last index. With 10 rows and i =
                // 5, temp_range goes from 11 down to 9.
                temp_range = i + 6;

                if (temp_range >= flightDetails.size() - 1)
                    temp_range = flightDetails.size() - 1;
                for (int j = i; j <= temp_range; j++) {

                    String sr_no = flightDetails.get(j).get(LIBConstants.SR_NUMBER);

                    // An empty serial would make charAt(-1) throw StringIndexOutOfBoundsException.
                    char lastChar = sr_no.charAt(flightDetails.get(j).get(LIBConstants.SR_NUMBER).length() - 1);
                    if (lastChar == 'R') {
                        isReturn = true;
                        appreturnFlightDetails.add(flightDetails.get(j));
                    }
                }
            }
        }

        removeConnectedFlightsForReturn();


    }

    /**
     * Removes onward-list rows whose serial ends in 'R'. The i-- keeps the row that shifts down
     * into slot i from being skipped.
     */
    public static void removeReturnFlights() {
        for (int i = 0; i < appflightDetails.size(); i++) {
            String sr_no = appflightDetails.get(i).get(LIBConstants.SR_NUMBER);

            char lastChar = sr_no.charAt(appflightDetails.get(i).get(LIBConstants.SR_NUMBER).length() - 1);
            if (lastChar == 'R') {
                appflightDetails.remove(i);
                i--;
            }
        }
    }


    /**
     * Works in place on the raw flightDetails. Each row removes the rows right after it that have
     * the same flight number, airline code and price, and stops at the first row that differs.
     * With rows A, A, A, B the two extra A rows go and A, B remain.
     */
    public static void removeDuplicateFlights() {
        for (int i = 0; i < flightDetails.size(); i++) {
            String flight_number = flightDetails.get(i).get(LIBConstants.FLIGHT_NUMBER).trim();
            String airline_code = flightDetails.get(i).get(LIBConstants.AIRLINE_CODE).trim();
            String price = flightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT).trim();
            {
                // Rows at index size - 2 or later are never used as anchors, so a list of just A,
                // A is left as it is.
                if (i >= flightDetails.size() - 2)
                    break;
                int counter = i + 1;
                counter = counter < flightDetails.size() ? counter : flightDetails.size() - 1;
                // counter never changes. Each removal shifts the next row into that slot, and the
                // loop ends once counter reaches the last index.
                do {
                    if (flightDetails.get(counter).get(LIBConstants.FLIGHT_NUMBER).trim().equalsIgnoreCase(flight_number) && flightDetails.get(counter).get(LIBConstants.AIRLINE_CODE).trim().equalsIgnoreCase(airline_code) && flightDetails.get(counter).get(LIBConstants.TOTAL_AMOUNT).trim().equalsIgnoreCase(price)) {
                        flightDetails.remove(counter);

                    } else {
                        break;
                    }
                } while (counter < flightDetails.size() - 1);

            }
        }
    }


    public static void removeConnectedFlightForSpecialReturn() {
        // Drop the following legs that share a serial number with the current entry
        for (int i = 0; i <= appreturnFlightDetails.size() - 1; i++) {
            String sr_no = appreturnFlightDetails.get(i).get(LIBConstants.SR_NUMBER);
            // The inner bound is checked again against the current size on every pass because
            // remove(j) shrinks the list during the scan.
            int next_limit = i + 5;
            if (next_limit > appreturnFlightDetails.size())
                next_limit = appreturnFlightDetails.size();

            for (int j = i + 1; j < (next_limit < appreturnFlightDetails.size() ? next_limit : appreturnFlightDetails.size()); j++) {
                if (sr_no.equalsIgnoreCase(appreturnFlightDetails.get(j).get(LIBConstants.SR_NUMBER))) {
                    appreturnFlightDetails.remove(j);
                }
            }
        }

        // Same zero-amount filter as removeConnectedFlightsForReturn, and it keeps row 0 as that
        // method does.
        for (int j = 1; j <= appreturnFlightDetails.size() - 1; j++) {
            if (Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT).trim()) == 0) {
                appreturnFlightDetails.remove(j);
                j--;
            }
        }
    }


    /**
     * Turns "H:MM" into minutes, for example "2:35" gives 2 * 60 + 35 = 155. A part that isn't a
     * number returns 0. A string without a colon throws ArrayIndexOutOfBoundsException, which this
     * method does not catch.
     */
    public static int getTotalTime(String time) {
        int duration = 0;
        try {
            duration = Integer.parseInt(time.split(":")[0]) * 60
                    + Integer.parseInt(time.split(":")[1]);
        } catch (NumberFormatException e) {
        }
        return duration;
    }


    /**
     * Stores in NET_AMOUNT each onward row's fare after TDS and discount. Rows with no matching
     * fareDetails entry get "0".
     */
    public static void setNetFare() {
        for (int i = 0; i < appflightDetails.size(); i++) {
            appflightDetails.get(i).put(LIBConstants.NET_AMOUNT, getDiscountPrice(appflightDetails.get(i).get(LIBConstants.SR_NUMBER), appflightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT)));
        }
    }


    /**
     * Return-leg counterpart of setNetFare, using returnFareDetails, which also adds the service
     * charge.
     */
    public static void setReturnNetFare() {
        for (int i = 0; i < appreturnFlightDetails.size(); i++) {
            appreturnFlightDetails.get(i).put(LIBConstants.NET_AMOUNT, getReturnDiscountPrice(appreturnFlightDetails.get(i).get(LIBConstants.SR_NUMBER), appreturnFlightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT)));
        }
    }


    /**
     * true sorts NET_AMOUNT ascending and false descending, comparing strings. This gives numeric
     * order for the ten-character values from getDiscountPrice: "00001200.0" sorts after
     * "00000950.5" because '1' > '0'. A null Boolean throws when it is unboxed.
     */
    public static void priceComparator(final Boolean price, ArrayList<HashMap<String, String>> arraylist) {
        Collections.sort(arraylist, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                if (!price)
                    return rhs.get(LIBConstants.NET_AMOUNT).compareToIgnoreCase(lhs.get(LIBConstants.NET_AMOUNT));
                else
                    return lhs.get(LIBConstants.NET_AMOUNT).compareToIgnoreCase(rhs.get(LIBConstants.NET_AMOUNT));

            }
        });
    }


    /**
     * With price false this sorts TOTAL_AMOUNT ascending and with true descending, the opposite
     * of priceComparator. The ordering is by string, so mixed widths do not sort numerically.
     */
    public static void rpriceComparator(final Boolean price, ArrayList<HashMap<String, String>> arraylist) {
        // Collections.sort is stable, so rows with equal TOTAL_AMOUNT keep the order they had
        // before the sort.
        Collections.sort(arraylist, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                if (!price)
                    return lhs.get(LIBConstants.TOTAL_AMOUNT).compareToIgnoreCase(rhs.get(LIBConstants.TOTAL_AMOUNT));
                else
                    return rhs.get(LIBConstants.TOTAL_AMOUNT).compareToIgnoreCase(lhs.get(LIBConstants.TOTAL_AMOUNT));

            }
        });
    }


    /**
     * Uses the first fareDetails entry whose serial matches, ignoring case: price + TDS_AMOUNT -
     * DISCOUNT, printed as a float and left-padded with zeros to ten characters. For example, 1000
     * + 5 - 50 gives "955.0", which becomes "00000955.0". When no entry matches, an unpadded "0"
     * is returned.
     */
    public static String getDiscountPrice(String sr_number, String price) {

        for (int i = 0; i < fareDetails.size(); i++) {
            if (sr_number.equalsIgnoreCase(fareDetails.get(i).get(
                    LIBConstants.SR_NUMBER))) {
                float basicFare = Float.parseFloat(price);
                float Tds = Float.parseFloat(fareDetails.get(i).get(LIBConstants.TDS_AMOUNT));
                basicFare = basicFare + Tds;
                float Discount = Float.parseFloat(fareDetails.get(i).get(LIBConstants.DISCOUNT));
                basicFare = basicFare - Discount;


                String amount = basicFare + "";
                if (amount.length() < 10) {
                    while (10 - amount.length() > 0) {
                        amount = "0" + amount;
                    }

                }
                return amount;
            }
        }
        return "0";
    }

    /**
     * Left-pads with zeros to ten characters, for example "1234.5" becomes "00001234.5". Longer
     * strings are returned as they are.
     */
    public static String getTotalAmount(String amount) {
        String Amount = amount + "";
        if (Amount.length() < 10) {
            while (10 - Amount.length() > 0) {
                Amount = "0" + Amount;
            }

        }

        return Amount;
    }

    /**
     * Like getDiscountPrice but also adds SERVICE_CHARGE. For example, 2000 + 10 TDS + 100 service
     * - 60 discount gives 2050.0, returned as "00002050.0".
     */
    public static String getReturnDiscountPrice(String sr_number, String price) {
        for (int i = 0; i < returnFareDetails.size(); i++) {
            if (sr_number.equalsIgnoreCase(returnFareDetails.get(i).get(
                    LIBConstants.SR_NUMBER))) {
                float basicFare = Float.parseFloat(price);
                float Tds = Float.parseFloat(returnFareDetails.get(i).get(LIBConstants.TDS_AMOUNT));
                basicFare = basicFare + Tds;
                float Service_Charge = Float.parseFloat(returnFareDetails.get(i).get(LIBConstants.SERVICE_CHARGE));
                basicFare = basicFare + Service_Charge;
                float Discount = Float.parseFloat(returnFareDetails.get(i).get(LIBConstants.DISCOUNT));
                basicFare = basicFare - Discount;

                return getTotalAmount(basicFare + "");
            }
        }
        return "0";
    }


    /**
     * appairLineList holds the same map objects as airLineList, so resetting MINIMUM_GROSS_FARE to
     * "0" also writes into airLineList's maps. The "0" is the start value that
     * getMinimumGrossAirLineWise checks for.
     */
    public static void getAirLineList() {
        appairLineList = new ArrayList<>();

        for (int i = 0; i < airLineList.size(); i++) {
            appairLineList.add(airLineList.get(i));
        }

        for (int i = 0; i < appairLineList.size(); i++) {
            appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, "0");
        }

        getMinimumGrossAirLineWise();

    }

    /**
     * For each airline, finds the cheapest onward row with the same code and stores its gross and
     * SR_NUMBER. The service charge is added and then subtracted, so the stored gross equals
     * TOTAL_AMOUNT + AGENCY_CHARGE, up to float rounding.
     */
    public static void getMinimumGrossAirLineWise() {
        for (int i = 0; i < appairLineList.size(); i++) {
            for (int j = 0; j < appflightDetails.size(); j++) {
                if (appairLineList.get(i).get(LIBConstants.AIRLINE_CODE).equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.AIRLINE_CODE))) {
                    // "0" stands for "not set yet". Once a value is stored it is printed as a
                    // float, such as "1250.0", so it no longer equals "0". Rows totalling 1200+50
                    // and then 900+40 leave "940.0".
                    if (appairLineList.get(i).get(LIBConstants.MINIMUM_GROSS_FARE).equalsIgnoreCase("0")) {
                        appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + Float.parseFloat(appflightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)) - Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + ""));
                        appairLineList.get(i).put(LIBConstants.SR_NUMBER, appflightDetails.get(j).get(LIBConstants.SR_NUMBER));
                    } else {
                        float total = (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + Float.parseFloat(appflightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)) - Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))));
                        if (total < Float.parseFloat(appairLineList.get(i).get(LIBConstants.MINIMUM_GROSS_FARE))) {
                            appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + Float.parseFloat(appflightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)) - Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + ""));
                            appairLineList.get(i).put(LIBConstants.SR_NUMBER, appflightDetails.get(j).get(LIBConstants.SR_NUMBER));
                        }
                    }
                }
            }
        }

        // Airlines whose gross is still zero are dropped, which includes every airline that had no
        // onward row.
        removeZeroGrossAirLines();
    }

    @NonNull
    public static String getServicecharge(String sr_number) {
        double service_charge = 0;
        for (int i = 0; i < fareDetails.size(); i++) {
            if (sr_number.equalsIgnoreCase(fareDetails.get(i).get(LIBConstants.SR_NUMBER))) {
                service_charge = Float.parseFloat(fareDetails.get(i).get(LIBConstants.SERVICE_CHARGE));
            }
        }
        return String.valueOf(service_charge);
    }


    /**
     * The i-- after remove keeps the next airline from being skipped once the list shifts down.
     */
    private static void removeZeroGrossAirLines() {
        for (int i = 0; i < appairLineList.size(); i++) {
            if (Float.parseFloat(appairLineList.get(i).get(LIBConstants.MINIMUM_GROSS_FARE)) == 0) {
                appairLineList.remove(i);
                i--;
            }
        }
    }


    /**
     * Merges onward and return airlines without repeating a code, ignoring case, and resets every
     * gross to "0". This fills nothing in; getMinimumGrossAirLineWiseround computes the values
     * from that "0" start.
     */
    public static void getCombineAirLineList() {
        appairLineList = new ArrayList<>();

        for (int i = 0; i < airLineList.size(); i++) {
            appairLineList.add(airLineList.get(i));
        }


        for (int i = 0; i < returnAirLineList.size(); i++) {
            Boolean Repeated = false;
            for (int j = 0; j < appairLineList.size(); j++) {
                if (returnAirLineList.get(i).get(LIBConstants.AIRLINE_CODE).equalsIgnoreCase(appairLineList.get(j).get(LIBConstants.AIRLINE_CODE))) {
                    Repeated = true;
                }
            }
            if (!Repeated)
                appairLineList.add(returnAirLineList.get(i));
        }

        for (int i = 0; i < appairLineList.size(); i++) {
            appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, "0");
        }

    }

    /**
     * The first pass matches getMinimumGrossAirLineWise on the onward rows. The second pass then
     * either adds the cheapest return fare or replaces the gross with the summed fare of the
     * chosen itinerary, depending on the two flags.
     */
    public static void getMinimumGrossAirLineWiseround(Boolean special_roundtrip, Boolean isInternational) {

        for (int i = 0; i < appairLineList.size(); i++) {
            Boolean isGetAirLineTotal = false;

            for (int j = 0; j < appflightDetails.size(); j++) {
                if (appairLineList.get(i).get(LIBConstants.AIRLINE_CODE).equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.AIRLINE_CODE))) {
                    isGetAirLineTotal = true;
                    if (appairLineList.get(i).get(LIBConstants.MINIMUM_GROSS_FARE).equalsIgnoreCase("0")) {
                        appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + Float.parseFloat(appflightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)) - Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + ""));
                        appairLineList.get(i).put(LIBConstants.SR_NUMBER, appflightDetails.get(j).get(LIBConstants.SR_NUMBER));
                    } else {
                        float total = (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + Float.parseFloat(appflightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)) - Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))));
                        if (total < Float.parseFloat(appairLineList.get(i).get(LIBConstants.MINIMUM_GROSS_FARE))) {
                            appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, (Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + Float.parseFloat(appflightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)) - Float.parseFloat(getServicecharge(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) + ""));
                            appairLineList.get(i).put(LIBConstants.SR_NUMBER, appflightDetails.get(j).get(LIBConstants.SR_NUMBER));
                        }
                    }

                }
            }

            // For a domestic, non-special round trip, adds the return leg's TOTAL_AMOUNT +
            // AGENCY_CHARGE to the onward gross. A later row replaces the stored value when its
            // TOTAL_AMOUNT alone is below it, and an airline with no return rows adds 0.
            if (!special_roundtrip && !isInternational) {
                float minimum_return_fare = 0;
                Boolean GetFirstAirLineTotal = false;
                for (int j = 0; j < appreturnFlightDetails.size(); j++) {
                    if (appairLineList.get(i).get(LIBConstants.AIRLINE_CODE).equalsIgnoreCase(appreturnFlightDetails.get(j).get(LIBConstants.AIRLINE_CODE))) {
                        if (!GetFirstAirLineTotal) {
                            minimum_return_fare = Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.AGENCY_CHARGE));
                            GetFirstAirLineTotal = true;
                        } else {
                            if (Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) < minimum_return_fare) {
                                minimum_return_fare = Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(appreturnFlightDetails.get(j).get(LIBConstants.AGENCY_CHARGE));
                            }

                        }
                    }
                }

                appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, Float.parseFloat(appairLineList.get(i).get(LIBConstants.MINIMUM_GROSS_FARE)) + minimum_return_fare + "");
            } else if (isGetAirLineTotal) {
                float total = 0;
                Boolean isGetGrossFare = false;

                for (int j = 0; j < flightDetails.size(); j++) {
                    if (appairLineList.get(i).get(LIBConstants.SR_NUMBER).equalsIgnoreCase(flightDetails.get(j).get(LIBConstants.SR_NUMBER).replace('R', 'O'))) {
                        isGetGrossFare = true;
                        total = total + (Float.parseFloat(flightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + Float.parseFloat(flightDetails.get(j).get(LIBConstants.AGENCY_CHARGE)));
                    } else if (isGetGrossFare && appairLineList.get(i).get(LIBConstants.SR_NUMBER).equalsIgnoreCase(flightDetails.get(j).get(LIBConstants.SR_NUMBER))) {
                        break;
                    }
                }

                appairLineList.get(i).put(LIBConstants.MINIMUM_GROSS_FARE, total + "");
            }
        }


        // Airlines left at zero, such as special or international airlines with no onward rows,
        // are dropped.
        removeZeroGrossAirLines();
    }


    /**
     * Sorts MINIMUM_GROSS_FARE ascending by numeric value, for example "950.0" before "1200.0".
     */
    public static void sortingByPriceAirlinelist(ArrayList<HashMap<String, String>> arrayList) {
        Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {

            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {

                return Float.compare(Float.parseFloat(lhs.get(LIBConstants.MINIMUM_GROSS_FARE)), Float.parseFloat(rhs.get(LIBConstants.MINIMUM_GROSS_FARE)));

            }
        });
    }

    /**
     * Does the grouping of getCompressedList and also rewrites TOTAL_AMOUNT on each group's first
     * row as its own amount plus that of every following row, within four rows, whose serial
     * matches after each 'R' is replaced with 'O'.
     */
    public static void getINTonwordsCompressedList() {
        appflightDetails = new ArrayList<>();

        for (int x = 0; x < flightDetails.size(); x++) {
            HashMap<String, String> map = new HashMap<>(flightDetails.get(x));

            appflightDetails.add(map);
        }


        for (int i = 0; i <= appflightDetails.size() - 1; i++) {
            String sr_no = appflightDetails.get(i).get(LIBConstants.SR_NUMBER);
            int stop_counter = 0;
            int next_limit = i + 5;
            if (next_limit > appflightDetails.size())
                next_limit = appflightDetails.size();

            int duration = 0;

            duration = Integer.parseInt(appflightDetails.get(i).get(LIBConstants.DURATION).trim());
            int layover = 0;
            if (appflightDetails.get(i).get(LIBConstants.LAYOVER_TIME) != null)
                layover = getTotalTime(appflightDetails.get(i).get(LIBConstants.LAYOVER_TIME));

            duration = duration + layover;

            float total = Float.parseFloat(appflightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT));
            for (int j = i + 1; j < next_limit; j++) {
                if (sr_no.equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.SR_NUMBER))) {
                    duration = duration + Integer.parseInt(appflightDetails.get(j).get(LIBConstants.DURATION).trim());

                    if (appflightDetails.get(j).get(LIBConstants.LAYOVER_TIME) != null)
                        duration = duration + getTotalTime(appflightDetails.get(j).get(LIBConstants.LAYOVER_TIME));

                    stop_counter = stop_counter + 1;
                }

                // A serial without 'R' is unchanged by replace, so legs with the same serial are
                // added to the total as well as the 'R' rows.
                if (sr_no.equalsIgnoreCase(appflightDetails.get(j).get(LIBConstants.SR_NUMBER).replace('R', 'O'))) {
                    total = Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT)) + total;
                }

            }
            String total_time = duration + "";
            if (total_time.length() < 5) {
                while (5 - total_time.length() > 0) {
                    total_time = "0" + total_time;
                }
                appflightDetails.get(i).put(LIBConstants.DURATION, total_time);

            } else {

                appflightDetails.get(i).put(LIBConstants.DURATION, total_time);
            }

            // The total is stored unpadded in float form. For example, 4000 plus a matching 3500
            // row gives "7500.0".
            appflightDetails.get(i).put(LIBConstants.TOTAL_AMOUNT, total + "");

            if (stop_counter > 0) {
                appflightDetails.get(i).put(LIBConstants.ARRIVAL_TIME, appflightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_TIME));
                appflightDetails.get(i).put(LIBConstants.ARRIVAL_DATA, appflightDetails.get(i + stop_counter).get(LIBConstants.ARRIVAL_DATA));
                appflightDetails.get(i).put(LIBConstants.STOPS, stop_counter + "");

            }

            Log.e("tag", "Working" + flightDetails.get(i).get(LIBConstants.STOPS) + " Flight " + appflightDetails.get(i).get(LIBConstants.STOPS));

        }

    }


    /**
     * Replaces returnFlightDetails with a new list and moves every row whose serial contains 'R'
     * anywhere into it, by reference, out of appflightDetails. The i-- re-checks the row that
     * shifts into slot i.
     */
    public static void differentiateReturnFlights() {
        returnFlightDetails = new ArrayList<>();

        for (int i = 0; i < appflightDetails.size(); i++) {
            String sr_no = appflightDetails.get(i).get(LIBConstants.SR_NUMBER);

            if (sr_no.contains("R")) {
                returnFlightDetails.add(appflightDetails.get(i));
                appflightDetails.remove(i);
                i--;
            }
        }
    }

    /**
     * Keeps the first row for each TOTAL_AMOUNT value, regardless of airline, and records in
     * FLIGHT_COUNT how many later rows had the exact same float amount. For example, amounts 100,
     * 200, 100, 100 leave 100 with "2" and 200 with "0".
     */
    public static void removeRepeatedFareFlights() {
        for (int i = 0; i < appflightDetails.size(); i++) {
            float price = Float.parseFloat(appflightDetails.get(i).get(LIBConstants.TOTAL_AMOUNT));
            int count = 0;
            for (int j = i + 1; j < appflightDetails.size(); j++) {
                if (price == Float.parseFloat(appflightDetails.get(j).get(LIBConstants.TOTAL_AMOUNT))) {
                    count++;
                    appflightDetails.remove(j);
                    j--;
                }
            }

            appflightDetails.get(i).put(LIBConstants.FLIGHT_COUNT, count + "");

        }

    }


}
