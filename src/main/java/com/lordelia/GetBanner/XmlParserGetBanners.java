package com.lordelia.GetBanner;

import android.os.Handler;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of every BannerURL element into AppControllerLIB.BANNER_URL, in document
 * order. An Error element puts the message part of its errorDescription ("CODE:message") into
 * AppControllerLIB.ERROR. The handler is kept only for the caller's convenience: GetBannersTask
 * itself reports the outcome (message 1 or 2), so nothing is sent from here.
 */
public class XmlParserGetBanners extends DefaultHandler {

    static final String BANNER_URL = "BannerURL";

    StringBuilder elementValue = new StringBuilder();
    Handler handler;

    public XmlParserGetBanners(Handler handler) {
        this.handler = handler;
        // This replaces any previous banners and error, once per parse. HomeFragment shows the
        // pager only when ERROR is empty and the list has entries.
        AppControllerLIB.ERROR = "";
        AppControllerLIB.BANNER_URL = new ArrayList<String>();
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

        if (localName.equalsIgnoreCase(BANNER_URL)) {
            String url = elementValue.toString().trim();
            if (!url.isEmpty()) {
                AppControllerLIB.BANNER_URL.add(url);
            }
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
