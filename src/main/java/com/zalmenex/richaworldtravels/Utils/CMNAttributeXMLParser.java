package com.zalmenex.richaworldtravels.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one attribute of the first element with the given name, e.g. errorDescription of the
 * first Error element. Element names are matched by local name, ignoring case.
 */
public class CMNAttributeXMLParser extends DefaultHandler {

    private String elementName;
    private String attributeName;
    private String attributeValue = "";
    private boolean found = false;

    public CMNAttributeXMLParser(String elementName, String attributeName) {
        this.elementName = elementName;
        this.attributeName = attributeName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (!found && localName.equalsIgnoreCase(elementName)) {
            found = true;
            String value = attributes.getValue(attributeName);
            if (value != null) {
                attributeValue = value;
            }
        }
    }

    /**
     * Returns "" when no such element, or no such attribute on it, was seen.
     */
    public String getAttributeValue() {
        return attributeValue;
    }
}
