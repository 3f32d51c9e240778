package com.lordelia.GetDownlineAgent;

import android.content.Context;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one map per DownlineAgent element, keyed by the LIBConstants names (AgentCode, AgentName,
 * AgencyName, Email, Mobile, CurrentBalance), and appends it to AppControllerLIB.downLineAgentList
 * when that element closes. DownlineAgentTASK has already turned every '&' into "$|$"; the
 * adapter turns it back.
 */
public class DownlineAgentXmlParser extends DefaultHandler {

    StringBuilder elementValue = new StringBuilder();
    Context context;
    HashMap<String, String> map;

    public DownlineAgentXmlParser(Context context) {
        this.context = context;
        AppControllerLIB.getInstance();
        // This clears any previous results, once per parse, and leaves an empty list when the
        // reply holds no agents.
        AppControllerLIB.downLineAgentList = new ArrayList<HashMap<String, String>>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        elementValue.setLength(0);

        if (localName.equalsIgnoreCase(LIBConstants.DOWN_LINE_AGENT)) {
            // A fresh map per record, so records added to the list do not share entries.
            map = new HashMap<String, String>();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        String value = elementValue.toString().trim();

        // Tags are matched by local name, ignoring case.
        if (localName.equalsIgnoreCase(LIBConstants.AGENT_CODE)) {

            map.put(LIBConstants.AGENT_CODE, value);

        } else if (localName.equalsIgnoreCase(LIBConstants.AGENT_NAME)) {

            map.put(LIBConstants.AGENT_NAME, value);

        } else if (localName.equalsIgnoreCase(LIBConstants.AGENCY_NAME)) {

            map.put(LIBConstants.AGENCY_NAME, value);

        } else if (localName.equalsIgnoreCase(LIBConstants.EMAIL)) {

            map.put(LIBConstants.EMAIL, value);

        } else if (localName.equalsIgnoreCase(LIBConstants.MOBILE)) {

            map.put(LIBConstants.MOBILE, value);

        } else if (localName.equalsIgnoreCase(LIBConstants.CURRENT_BALANCE)) {

            map.put(LIBConstants.CURRENT_BALANCE, value);

        } else if (localName.equalsIgnoreCase(LIBConstants.DOWN_LINE_AGENT)) {
            AppControllerLIB.downLineAgentList.add(map);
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
