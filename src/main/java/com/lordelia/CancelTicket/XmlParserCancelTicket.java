package com.lordelia.CancelTicket;

import android.content.Context;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the TicketCancel reply: CancelReqNo, RefundAmount and CancelStatus into the static fields
 * below, and the errorDescription of an Error element ("CODE:message" gives "message") into
 * AppControllerLIB.ERROR. BookingCancelTask resets the statics before each call and the screen
 * clears ERROR.
 */
public class XmlParserCancelTicket extends DefaultHandler {

    public static String cancelRequestNumber = "";
    public static float refundAmount = 0f;
    public static String cancelStatus = "";

    StringBuilder elementValue = new StringBuilder();
    Context context;

    public XmlParserCancelTicket(Context context) {
        this.context = context;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        elementValue.setLength(0);

        if (localName.equalsIgnoreCase(LIBConstants.Error)) {
            String errorDescription = attributes.getValue(LIBConstants.errorDescription);
            if (errorDescription == null) {
                errorDescription = "";
            }
            int colon = errorDescription.indexOf(':');
            AppControllerLIB.ERROR = colon >= 0 ? errorDescription.substring(colon + 1).trim() : errorDescription;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        String value = elementValue.toString().trim();
        if (localName.equalsIgnoreCase(LIBConstants.CancelReqNo)) {
            cancelRequestNumber = value;
        } else if (localName.equalsIgnoreCase(LIBConstants.RefundAmount)) {
            // A non-numeric amount throws, and BookingCancelTask reports that as a server error.
            refundAmount = Float.parseFloat(value);
        } else if (localName.equalsIgnoreCase(LIBConstants.CancelStatus)) {
            cancelStatus = value;
        }
        elementValue.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        // The parser may deliver one text in several chunks; they are joined here.
        elementValue.append(ch, start, length);
    }
}
