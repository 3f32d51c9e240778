package com.lordelia.BookTicket;

import android.content.Context;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the BookTicket reply into AppControllerLIB: REFERENCE_NUMBER and STATUS from the RefNo and
 * Status attributes of Response or from the RefNo and Status elements, and ERROR from the
 * errorDescription of an Error element ("CODE:message" gives "message"). MakePaymentTask clears
 * ERROR before the call, so an empty ERROR afterwards means the booking went through.
 */
public class XmlParserBookTicket extends DefaultHandler {

    StringBuilder elementValue = new StringBuilder();
    Context context;

    public XmlParserBookTicket(Context context) {
        this.context = context;
        // Results of an earlier booking must not show for this one.
        AppControllerLIB.REFERENCE_NUMBER = "";
        AppControllerLIB.STATUS = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        elementValue.setLength(0);

        if (localName.equalsIgnoreCase("Response")) {
            String refNo = attributes.getValue(LIBConstants.RefNo);
            String status = attributes.getValue(LIBConstants.Status);
            if (refNo != null) {
                AppControllerLIB.REFERENCE_NUMBER = refNo;
            }
            if (status != null) {
                AppControllerLIB.STATUS = status;
            }
        } else if (localName.equalsIgnoreCase(LIBConstants.Error)) {
            AppControllerLIB.ERROR = getErrorMessage(attributes.getValue(LIBConstants.errorDescription));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        String value = elementValue.toString().trim();
        if (localName.equalsIgnoreCase(LIBConstants.RefNo) && !value.isEmpty()) {
            AppControllerLIB.REFERENCE_NUMBER = value;
        } else if (localName.equalsIgnoreCase(LIBConstants.Status) && !value.isEmpty()) {
            AppControllerLIB.STATUS = value;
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

    /**
     * "BK01:Insufficient balance" gives "Insufficient balance"; a text without a colon is kept
     * whole.
     */
    static String getErrorMessage(String errorDescription) {
        if (errorDescription == null) {
            return "";
        }
        int colon = errorDescription.indexOf(':');
        return colon >= 0 ? errorDescription.substring(colon + 1).trim() : errorDescription;
    }
}
