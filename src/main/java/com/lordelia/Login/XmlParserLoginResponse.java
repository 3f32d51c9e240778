/*
 * SAX handler for the login and agent-details responses that copies the reply into static fields
 * of AppControllerLIB. Attributes of the Response element fill session and account data, plus
 * agent-only fields while LoginCheck.isAgent is set. An Error element fills errorlogin, and
 * payment gateway elements build one map per gateway that is added to pgDetails. Leaf text is
 * gathered by characters between startElement and endElement.
 */
package com.lordelia.Login;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserLoginResponse extends DefaultHandler {

    /**
     * Reset to empty at each start tag and read at each end tag, so it holds the text of the
     * element just closed. For an element with children it holds the last child's text.
     */
    String elementValue = null;

    Boolean elementOn = false;
    HashMap<String, String> map;


    public XmlParserLoginResponse() {
        if (LoginCheck.isAgent) {
            // Only a login started as an agent gets a fresh list; otherwise new entries are
            // appended to the list already there.
            AppControllerLIB.pgDetails = new ArrayList<HashMap<String, String>>();
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        elementOn = true;
        elementValue = "";

        if (localName.equalsIgnoreCase("Response")) {

            // Attributes absent from the element come back null from getValue and overwrite the
            // stored value with null.
            AppControllerLIB.sessionid = attributes.getValue(LIBConstants.SESSION_ID);
            AppControllerLIB.AccountBalance = attributes.getValue(LIBConstants.ACCOUNT_BALANCE);
            AppControllerLIB.DistributorLogo = attributes.getValue(LIBConstants.DISTRIBUTOR_LOGO);
            AppControllerLIB.AGENT_NAME = attributes.getValue(LIBConstants.AGENT_NAME);
            AppControllerLIB.AGENT_MOBILE_NUMBER = attributes.getValue(LIBConstants.AGENT_MOBILE_NUMBER);
            AppControllerLIB.EMAIL_ID = attributes.getValue(LIBConstants.EMAIL_ID);
            AppControllerLIB.COMPANY_NAME = attributes.getValue(LIBConstants.COMPANY_NAME);
            AppControllerLIB.IsAllowHoldPNR = attributes.getValue(LIBConstants.IS_ALLOW_HOLD_PNR);
            AppControllerLIB.HoldChargesPer = attributes.getValue(LIBConstants.HOLD_CHARGES_PER);

            AppControllerLIB.HoldChargesAmt = attributes.getValue(LIBConstants.HOLD_CHARGES_AMT);
            AppControllerLIB.HoldRemarkDomestic = attributes.getValue(LIBConstants.HOLD_REMARK_DOMESTIC);
            AppControllerLIB.HoldRemarkInternational = attributes.getValue(LIBConstants.HOLD_REMARK_INTERNATIONAL);

            if (LoginCheck.isAgent) {

                // Cleared so later parses, such as agent details, skip this block and keep
                // pgDetails.
                LoginCheck.isAgent = false;
                AppControllerLIB.AGENT_CODE = attributes.getValue(LIBConstants.DistributorCode);
                AppControllerLIB.UserName = attributes.getValue(LIBConstants.USER_NAME);
                AppControllerLIB.stationLastUpdateDate = attributes.getValue(LIBConstants.STATION_LAST_UPDATE_DATE);
                AppControllerLIB.airlineLastUpdateDate = attributes.getValue(LIBConstants.AIRLINE_LAST_UPDATE_DATE);
                AppControllerLIB.countryLastUpdateDate = attributes.getValue(LIBConstants.COUNTRY_LAST_UPDATE_DATE);
                AppControllerLIB.bankLastUpdatedDate =attributes.getValue(LIBConstants.BANK_LAST_UPDATE_DATE);
                AppControllerLIB.stateLastUpdatedDate=attributes.getValue(LIBConstants.STATE_LAST_UPDATE_DATE);
                AppControllerLIB.cityLastUpdatedDate=attributes.getValue(LIBConstants.CITY_LAST_UPDATE_DATE);
                AppControllerLIB.isTransPasswordMandate=attributes.getValue(LIBConstants.IS_TRAN_PWD_MENDATE);

            }


        } else if (localName.equalsIgnoreCase("Error")) {

            String errorDescription = attributes.getValue("errorDescription");
            if (errorDescription == null || errorDescription.trim().length() == 0) {
                errorDescription = localName;
            }
            // Only the second colon-separated part is kept: "E1: Bad password" gives " Bad
            // password" with its leading space, and "a:b:c" gives "b". Without a colon the whole
            // text is used.
            String[] errorParts = errorDescription.split(":");
            AppControllerLIB.errorlogin = errorParts.length > 1 ? errorParts[1] : errorDescription;

        } else if (localName.equalsIgnoreCase(LIBConstants.PG_NAME)) {

            // A new map starts at each PG_NAME element, so that element must come first for each
            // gateway.
            map = new HashMap<String, String>();

        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        elementOn = false;

        if (localName.equalsIgnoreCase(LIBConstants.PG_NAME)) {

            map.put(LIBConstants.PG_NAME, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.PG_API_NAME)) {

            map.put(LIBConstants.PG_API_NAME, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.PG_GROUP_TYPE_NAME)) {

            map.put(LIBConstants.PG_GROUP_TYPE_NAME, elementValue);

        } else if (localName.equalsIgnoreCase(LIBConstants.PG_TRANCHARGES)) {
            map.put(LIBConstants.PG_TRANCHARGES, elementValue);

            // PG_TRANCHARGES closes an entry: the current map is added to pgDetails here. Fields
            // that follow it go into the same, already added map until the next PG_NAME.
            AppControllerLIB.getInstance().pgDetails.add(map);

        } else if (localName.equalsIgnoreCase("PaymentOptions")) {


        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (elementOn) {
            elementValue = elementValue + new String(ch, start, length);
        }
    }
}
