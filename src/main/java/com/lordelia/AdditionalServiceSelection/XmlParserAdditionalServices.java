/*
 * A SAX handler that turns a GetAdditionalServices response into rows of text fields, one HashMap
 * per SSRResponse element. Each row is filed into the static meal, baggage or seat list according
 * to the text of its Type element. startElement opens a new row at each SSRResponse and clears the
 * text buffer at every element, and characters fills that buffer. endElement stores each closed
 * child under its local name, or files the row when Type closes. The lists are static and read by
 * AdditionServicesTask, and the constructor decides whether they are reset.
 */
package com.lordelia.AdditionalServiceSelection;

import android.content.Context;
import android.util.Log;

import com.lordelia.LIBConstants;
import com.lordelia.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserAdditionalServices extends DefaultHandler {
    private static XmlParserAdditionalServices instance;
    StringBuilder elementValue;
    Boolean elementOn = false, isSSRResponse = false, hasSeatCombination = false;
    public static ArrayList<HashMap<String, String>> mealDetails, baggageDetails, seatMapDetails, seatMapCombinationDetails;
    HashMap<String, String> map, passengerDetailsMap;
    int count = 0;//seat designator
    Context context;
    static String[] alphabet;

    @Override
    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        // A fresh buffer per element means a parent's text is lost once a child opens, so only
        // leaf text is kept.
        elementValue = new StringBuilder();
        if (localName.equalsIgnoreCase(LIBConstants.SSRResponse)) {
            map = new HashMap<>();
            isSSRResponse = true;
            count = 0;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        elementOn = false;
        if (localName.equalsIgnoreCase(LIBConstants.Type)) {
            if (elementValue.toString().equalsIgnoreCase("Meal")) {
                // The row is added by reference, so child elements that close after Type in the
                // same SSRResponse still land in it.
                mealDetails.add(map);
            } else if (elementValue.toString().equalsIgnoreCase("Baggage")) {
                baggageDetails.add(map);
            } else if (elementValue.toString().equalsIgnoreCase("Seat")) {
                // Seat rows are split on "##". For ServiceName "1A##1B##1C", the loop stores "1A",
                // "1B" and "1C" under alphabet[0], alphabet[1] and alphabet[2], and ColumnCount
                // becomes "3". ServiceName must close before Type, and the number of parts must
                // not exceed the alphabet array's length.
                for (int i = 0; i < map.get(LIBConstants.ServiceName).split("##").length; i++) {
                    Log.e("tag", "Seat is " + map.get(LIBConstants.ServiceName).split("##")[i] + " alfa " + alphabet[count]);
                    map.put(alphabet[i], map.get(LIBConstants.ServiceName).split("##")[i]);
                    count++;
                }
                Log.e("length", "length " + map.get(LIBConstants.ServiceName).split("##").length);
                map.put(LIBConstants.ColumnCount, "" + map.get(LIBConstants.ServiceName).split("##").length);
                seatMapDetails.add(map);
            }
        } else if (localName.equalsIgnoreCase(LIBConstants.SSRResponse)) {
            isSSRResponse = false;
        } else if (isSSRResponse) {
            // Type itself is never stored in the row, because the first branch catches it.
            map.put(localName, elementValue.toString());
        } else if (localName.equalsIgnoreCase("GetAdditionalServicesResponse")) {
            Log.e("TAG", "Meal" + mealDetails.size() + "Baggage" + baggageDetails.size() + "Saet" + seatMapDetails.size() + " combi " + seatMapCombinationDetails.size());
        }
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // elementOn is cleared at each end tag, so text between a closing tag and the next opening
        // one is dropped.
        if (elementOn && elementValue != null) {
            for (int i = start; i < start + length; i++)
                elementValue.append(ch[i]);
        }
    }

    public XmlParserAdditionalServices(Context context, Boolean isChangeRequired) {
        // The newest parser becomes the shared instance that getInstance returns.
        instance = this;
        Log.e("Test", "AddOnXMl");
        // true reloads the alphabet resource and replaces all four lists; false leaves them in
        // place so a second response appends to them.
        if (isChangeRequired) {
            Log.e("Test", "New");
            alphabet = context.getResources().getStringArray(R.array.Alphabet_Array);
            mealDetails = new ArrayList<>();
            baggageDetails = new ArrayList<>();
            seatMapDetails = new ArrayList<>();
            seatMapCombinationDetails = new ArrayList<>();
        }
        this.context = context;
    }

    public static XmlParserAdditionalServices getInstance() {
        return instance;
    }

    static String referenceNumber = "", sequenceNumber = "";
}
