/*
 * SAX handler that turns every LIMIT_DETAILS element of the reply into a map from field name to
 * text and appends it to the static AppControllerLIB.viewGivenLimitToDownLineAgentList.
 * startElement starts a new map per record and resets the text buffer, characters fills the
 * buffer, and endElement files the text under the matching field or, at the end of a record, adds
 * the map to the list. The constructor replaces the list, so a new instance must be created for
 * each parse.
 */
package com.lordelia.GetDownlineAgent;

import android.content.ContentValues;
import android.content.Context;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserViewLimitGivenToDownLine extends DefaultHandler {

    /**
     * Holds the text of the element currently open; it is reset at each start tag.
     */
    String elementValue = null;
    Boolean elementOn = false;
    ContentValues cv;

    Context context;
    /**
     * The map of the record being read. The field tags are expected inside a LIMIT_DETAILS
     * element, because that element creates the map they are stored in.
     */
    HashMap<String, String> map;

    public XmlParserViewLimitGivenToDownLine(Context context) {
        this.context = context;
        AppControllerLIB.getInstance();
        AppControllerLIB.viewGivenLimitToDownLineAgentList = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Marks that the characters calls up to the end tag belong to the element just opened.
        elementOn = true;
        elementValue = "";


        // A fresh map per record keeps rows already added to the list from being changed by later
        // records.
        if (localName.equalsIgnoreCase(LIBConstants.LIMIT_DETAILS)) {
            map = new HashMap<String, String>();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing this stops text between an end tag and the next start tag from being added to
        // the buffer.
        elementOn = false;


        // Tags are matched by local name, ignoring case. Each field takes its element's whole text.
        if (localName.equalsIgnoreCase(LIBConstants.REQUEST_ID)) {

            map.put(LIBConstants.REQUEST_ID, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.AGENT_CODE)) {

            map.put(LIBConstants.AGENT_CODE, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.AGENT_NAME)) {

            map.put(LIBConstants.AGENT_NAME, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.AGENCY_NAME)) {

            map.put(LIBConstants.AGENCY_NAME, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.LIMIT_REQUEST_DATE)) {

            map.put(LIBConstants.LIMIT_REQUEST_DATE, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.LIMIT_REQUEST_AMOUNT)) {

            map.put(LIBConstants.LIMIT_REQUEST_AMOUNT, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.LIMIT_GIVEN_AMOUNT)) {

            map.put(LIBConstants.LIMIT_GIVEN_AMOUNT, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.LIMIT_REVERT_AMOUNT)) {

            map.put(LIBConstants.LIMIT_REVERT_AMOUNT, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.LIMIT_DETAILS)) {
            AppControllerLIB.getInstance();
            // The map is added only when the record closes, so it holds every field read so far. A
            // field repeated inside one record keeps its last value.
            AppControllerLIB.viewGivenLimitToDownLineAgentList.add(map);
        }


    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        // All characters calls after a start tag are joined until its end tag. Text between an end tag and
        // the next start tag is ignored.
        if (elementOn) {
            // SAX may deliver one element's text over several calls, so the pieces are appended,
            // not replaced.
            elementValue = elementValue + new String(ch, start, length);
        }

    }

}
