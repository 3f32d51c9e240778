/*
 * Turns a ticket-history reply into lists of string maps held in static fields for other code to
 * read. Each construction makes the new parser the shared instance and assigns four new lists.
 * startElement clears the text buffer and opens a new row when a ticket, flight-fare, passenger or
 * cancel-detail group begins. characters collects text, and endElement stores it in the open row
 * under a key matched ignoring case, appending the row to its list when the group closes. The last
 * RefNo and PaxSeqNo seen, and a flag telling whether segment numbers belong to fare rows or
 * cancel rows, carry over between elements so child rows link to their ticket and passenger.
 */
package com.lordelia.BookingHistory;

import android.content.Context;
import android.util.Log;

import com.lordelia.LIBConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserBookingHistory extends DefaultHandler {

    /**
     * The most recently constructed parser; null until the first one is built, and replaced by
     * each new one.
     */
    private static XmlParserBookingHistory instance;
    Context context;
    /**
     * Text of the element being read; reset at each start tag and appended to by characters.
     */
    String elementValue = null;
    /**
     * True between a start tag and the next end tag, so whitespace after a closing tag is not
     * added to the value just stored.
     */
    Boolean elementOn = false;
    /**
     * Last RefNo read. Because it is static, it is shared by all parsers and keeps its value
     * across parses until another RefNo arrives; it is copied into fare, passenger and cancel rows
     * to link them to their ticket.
     */
    static String referenceNumber = "";
    /**
     * Last PaxSeqNo read, copied into each cancel row; null until the first PaxSeqNo has been read
     * in the process.
     */
    static String paxSequence;
    /**
     * Decides where a SegmentSeqNo goes: true inside flight-fare and passenger groups, so the
     * value goes into map; false once DETAILS or DETAIL starts, so it goes into the cancel row.
     */
    Boolean isSequenceRequired = true;
    /**
     * The lists are public and static so other code can read them after parsing; each new parser
     * assigns fresh lists, so a list reference taken earlier keeps the old rows.
     */
    public static ArrayList<HashMap<String, String>> ticketDetails;
    /**
     * Row of the group currently open. It stays set after its group closes and is null before the
     * first group starts, so field elements must follow a group start tag to land in the intended
     * row.
     */
    HashMap<String, String> map;
    public static ArrayList<HashMap<String, String>> flightFareDetails;
    public static ArrayList<HashMap<String, String>> passengerDetails;
    public static ArrayList<HashMap<String, String>> cancelDetails;
    /**
     * Row for one DETAIL element. It is created only when a DETAIL starts, so IsPaxCancel and
     * cancel-side SegmentSeqNo values must sit inside a DETAIL.
     */
    HashMap<String, String> cancelDetailsMap;

    public static XmlParserBookingHistory getInstance() {
        return instance;
    }

    /**
     * Resets the instance pointer and the four lists for a new parse; referenceNumber and
     * paxSequence are left as they were.
     */
    public XmlParserBookingHistory(Context context) {
        instance = this;
        ticketDetails = new ArrayList<HashMap<String, String>>();
        flightFareDetails = new ArrayList<HashMap<String, String>>();
        passengerDetails = new ArrayList<HashMap<String, String>>();
        cancelDetails = new ArrayList<HashMap<String, String>>();

        ticketDetails.clear();
        flightFareDetails.clear();
        passengerDetails.clear();
        cancelDetails.clear();

        this.context = context;

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // DefaultHandler's own callbacks do nothing, so these super calls change no state.
        super.startElement(uri, localName, qName, attributes);

        elementOn = true;

        // Cleared at every start tag, including group tags, so each leaf value holds only its own
        // text.
        elementValue = "";

        // Group tags open a fresh row; a tag that matches none of these only resets the buffer.
        if (localName.equalsIgnoreCase(LIBConstants.TICKET_DETAILS)) {
            map = new HashMap<String, String>();
        } else if (localName.equalsIgnoreCase(LIBConstants.FLIGHT_FARE_DETAILS)) {
            // Fare and passenger groups switch segment numbers back to the fare side, undoing a
            // DETAILS or DETAIL seen in an earlier group.
            isSequenceRequired = true;
            map = new HashMap<String, String>();
        } else if (localName.equalsIgnoreCase(LIBConstants.PASSENGER_DETAILS)) {
            isSequenceRequired = true;
            Log.e("test", "PassengerDetails");

            map = new HashMap<String, String>();
        } else if (localName.equalsIgnoreCase(LIBConstants.DETAILS)) {
            isSequenceRequired = false;
            Log.e("test", "Sequence False");
        } else if (localName.equalsIgnoreCase(LIBConstants.DETAIL)) {
            isSequenceRequired = false;
            cancelDetailsMap = new HashMap<String, String>();
            Log.e("test", "Sequence False");
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        // From here until the next start tag, characters ignores text, so elementValue still holds
        // the leaf's text when the enclosing group closes.
        elementOn = false;

        // Each leaf field is stored in the open row under the constant's own spelling, even when
        // the tag matches it only with case ignored. RefNo is also remembered for the rows that
        // follow: for example, a RefNo of AB12 inside a ticket group puts AB12 in that ticket's
        // row and in referenceNumber.
        if (localName.equalsIgnoreCase(LIBConstants.RefNo)) {
            referenceNumber = elementValue;
            map.put(LIBConstants.RefNo, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.BookingDateTime)) {
            map.put(LIBConstants.BookingDateTime, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TicketType)) {
            map.put(LIBConstants.TicketType, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.IsDomestic)) {
            map.put(LIBConstants.IsDomestic, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.Adult)) {
            map.put(LIBConstants.Adult, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.Child)) {
            map.put(LIBConstants.Child, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.Infant)) {
            map.put(LIBConstants.Infant, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.Status)) {
            map.put(LIBConstants.Status, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalBaseFare)) {
            map.put(LIBConstants.TotalBaseFare, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalTax)) {
            map.put(LIBConstants.TotalTax, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalPassengerTax)) {
            map.put(LIBConstants.TotalPassengerTax, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalPassengerServiceFee)) {
            map.put(LIBConstants.TotalPassengerServiceFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalPassengerTranFare)) {
            map.put(LIBConstants.TotalPassengerTranFare, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFuelFee)) {
            map.put(LIBConstants.TotalFuelFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalAirPortFee)) {
            map.put(LIBConstants.TotalAirPortFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalAdditionalCharges)) {
            map.put(LIBConstants.TotalAdditionalCharges, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalAirportDevelopmentFee)) {
            map.put(LIBConstants.TotalAirportDevelopmentFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalCuteFee)) {
            map.put(LIBConstants.TotalCuteFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalConvenienceFee)) {
            map.put(LIBConstants.TotalConvenienceFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalSkyCafeMealFee)) {
            map.put(LIBConstants.TotalSkyCafeMealFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalTicketServiceCharge)) {
            map.put(LIBConstants.TotalTicketServiceCharge, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalAmount)) {
            map.put(LIBConstants.TotalAmount, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalTicketCommissionAmount)) {
            map.put(LIBConstants.TotalTicketCommissionAmount, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalTDSAmount)) {
            map.put(LIBConstants.TotalTDSAmount, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.PGTranCharges)) {
            map.put(LIBConstants.PGTranCharges, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.Remarks)) {
            map.put(LIBConstants.Remarks, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.SegmentSeqNo)) {

            // Example: after a passenger row with PaxSeqNo 2, a DETAIL holding SegmentSeqNo 1
            // yields a cancel row with the current RefNo, PaxSeqNo 2 and SegmentSeqNo 1. Inside a
            // flight-fare group, the same tag adds only RefNo and SegmentSeqNo 1 to the fare row.
            if (isSequenceRequired) {
                Log.e("test", "PassengerDetails" + elementValue);
                map.put(LIBConstants.RefNo, referenceNumber);
                map.put(LIBConstants.SegmentSeqNo, elementValue);

            } else {
                // cancelDetailsMap is replaced only when a DETAIL starts, so this branch writes
                // into the cancel row of the DETAIL currently open.
                cancelDetailsMap.put(LIBConstants.RefNo, referenceNumber);
                cancelDetailsMap.put(LIBConstants.PaxSeqNo, paxSequence);
                cancelDetailsMap.put(LIBConstants.SegmentSeqNo, elementValue);

            }

        } else if (localName.equalsIgnoreCase(LIBConstants.IsTripMainRecord)) {
            map.put(LIBConstants.IsTripMainRecord, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.AirlineCode)) {
            map.put(LIBConstants.AirlineCode, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.FlightNo)) {
            map.put(LIBConstants.FlightNo, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.AirlineName)) {
            map.put(LIBConstants.AirlineName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.MainClass)) {
            map.put(LIBConstants.MainClass, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.BookingClass)) {
            map.put(LIBConstants.BookingClass, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ValidatingCarrier)) {
            map.put(LIBConstants.ValidatingCarrier, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.OperatedBy)) {
            map.put(LIBConstants.OperatedBy, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.FromAirportName)) {
            map.put(LIBConstants.FromAirportName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ToAirportName)) {
            map.put(LIBConstants.ToAirportName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.FromAirportCode)) {
            map.put(LIBConstants.FromAirportCode, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ToAirportCode)) {
            map.put(LIBConstants.ToAirportCode, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.FromTerminal)) {
            map.put(LIBConstants.FromTerminal, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ToTerminal)) {
            map.put(LIBConstants.ToTerminal, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.AdultFareBasis)) {
            map.put(LIBConstants.AdultFareBasis, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.DepartureDate)) {
            map.put(LIBConstants.DepartureDate, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.DepartureTime)) {
            map.put(LIBConstants.DepartureTime, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ArrivalDate)) {
            map.put(LIBConstants.ArrivalDate, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ArriveTime)) {
            map.put(LIBConstants.ArriveTime, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.APIPNRNumber)) {
            map.put(LIBConstants.APIPNRNumber, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.AirlinePNRNumber)) {
            map.put(LIBConstants.AirlinePNRNumber, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightBaseFare)) {
            map.put(LIBConstants.TotalFlightBaseFare, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightPassengerTax)) {
            map.put(LIBConstants.TotalFlightPassengerTax, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightTax)) {
            map.put(LIBConstants.TotalFlightTax, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightPassengerServiceFee)) {
            map.put(LIBConstants.TotalFlightPassengerServiceFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightPassengerTranFare)) {
            map.put(LIBConstants.TotalFlightPassengerTranFare, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightFuelFee)) {
            map.put(LIBConstants.TotalFlightFuelFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightAirPortFee)) {
            map.put(LIBConstants.TotalFlightAirPortFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightAdditionalCharges)) {
            map.put(LIBConstants.TotalFlightAdditionalCharges, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightAirportDevelopmentFee)) {
            map.put(LIBConstants.TotalFlightAirportDevelopmentFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightCuteFee)) {
            map.put(LIBConstants.TotalFlightCuteFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightConvenienceFee)) {
            map.put(LIBConstants.TotalFlightConvenienceFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightSkyCafeMealFee)) {
            map.put(LIBConstants.TotalFlightSkyCafeMealFee, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalServiceCharge)) {
            map.put(LIBConstants.TotalServiceCharge, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightAmount)) {
            map.put(LIBConstants.TotalFlightAmount, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalFlightCommissionAmount)) {
            map.put(LIBConstants.TotalFlightCommissionAmount, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TDSAmount)) {
            map.put(LIBConstants.TDSAmount, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.ServiceTax)) {
            map.put(LIBConstants.ServiceTax, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.TotalServiceTax)) {
            map.put(LIBConstants.TotalServiceTax, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.PaxSeqNo)) {
            // A PaxSeqNo is stored with the current RefNo and kept in paxSequence, so cancel rows
            // read later are tied to the most recent passenger.
            map.put(LIBConstants.RefNo, referenceNumber);
            map.put(LIBConstants.PaxSeqNo, elementValue);

            paxSequence = elementValue;

        } else if (localName.equalsIgnoreCase(LIBConstants.Title)) {
            map.put(LIBConstants.Title, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.FirstName)) {
            map.put(LIBConstants.FirstName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.LastName)) {
            map.put(LIBConstants.LastName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.PassengerType)) {
            map.put(LIBConstants.PassengerType, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.Gender)) {
            map.put(LIBConstants.Gender, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.BirthDate)) {
            map.put(LIBConstants.BirthDate, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.PassportNo)) {
            map.put(LIBConstants.PassportNo, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.PassPortExpDate)) {
            map.put(LIBConstants.PassPortExpDate, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.PassportIssuingCountryName)) {
            map.put(LIBConstants.PassportIssuingCountryName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.NationalityCountryName)) {
            map.put(LIBConstants.NationalityCountryName, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.IsPaxCancel)) {
            // IsPaxCancel belongs to the cancel row, not to map.
            cancelDetailsMap.put(LIBConstants.IsPaxCancel, elementValue);
        } else if (localName.equalsIgnoreCase(LIBConstants.DETAIL)) {
            // Closing tags of the four group kinds append the row built since the matching start
            // tag, giving one row per group in document order.
            cancelDetails.add(cancelDetailsMap);
        } else if (localName.equalsIgnoreCase(LIBConstants.TICKET_DETAILS)) {
            ticketDetails.add(map);
        } else if (localName.equalsIgnoreCase(LIBConstants.FLIGHT_FARE_DETAILS)) {

            flightFareDetails.add(map);
        } else if (localName.equalsIgnoreCase(LIBConstants.PASSENGER_DETAILS)) {
            passengerDetails.add(map);

        } else if (localName.equalsIgnoreCase(LIBConstants.TICKET_HISTORY_RESPONSE)) {

        }

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several chunks (e.g. around entities), so collect all of it
        if (elementOn) {
            // Text between a child's end tag and the next tag is dropped, so container elements do
            // not collect indentation.
            elementValue += new String(ch, start, length);
        }

    }
}
