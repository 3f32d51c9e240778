/*
 * Replacement for ksoap2-android's SoapEnvelope, written for this project (no package registry
 * serves ksoap2). Writes the SOAP 1.1 or 1.2 envelope with the headerOut elements and reads the
 * reply envelope: a Body/Fault becomes a SoapFault, anything else is left to parseBody.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final int VER12 = 120;

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    /** Envelope namespace; set from the version. */
    public String env;
    /** Encoding namespace; set from the version. */
    public String enc;
    /** Kept as callers set it; not written to the request (as in ksoap2). */
    public String encodingStyle;
    public Element[] headerOut;
    public boolean dotNet;

    protected Object bodyOut;
    /** Parsed reply body: a SoapFault, the parseBody result, or null for an empty Body. */
    protected Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER12) {
            env = "http://www.w3.org/2003/05/soap-envelope";
            enc = "http://www.w3.org/2003/05/soap-encoding";
        } else {
            env = "http://schemas.xmlsoap.org/soap/envelope/";
            enc = "http://schemas.xmlsoap.org/soap/encoding/";
        }
    }

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("i", XSI);
        xw.setPrefix("d", XSD);
        xw.setPrefix("c", enc);
        xw.setPrefix("v", env);
        xw.startTag(env, "Envelope");
        xw.startTag(env, "Header");
        if (headerOut != null) {
            for (Element element : headerOut) {
                element.write(xw);
            }
        }
        xw.endTag(env, "Header");
        xw.startTag(env, "Body");
        writeBody(xw);
        xw.endTag(env, "Body");
        xw.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer xw) throws IOException {
    }

    /** Reads the reply up to the end of the first Body child. The parser must be namespace aware. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
                && "Header".equals(parser.getName())) {
            skipElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, env, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            bodyIn = parseFault(parser);
        } else {
            bodyIn = parseBody(parser);
        }
    }

    /** Called on the START_TAG of the first Body child; must consume it up to its END_TAG. */
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        skipElement(parser);
        return null;
    }

    // SOAP 1.1 keeps the message in faultstring, SOAP 1.2 in Reason/Text.
    private SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String message = null;
        int depth = parser.getDepth();
        while (nextInside(parser, depth)) {
            if (message == null && parser.getEventType() == XmlPullParser.START_TAG
                    && ("faultstring".equals(parser.getName()) || "Text".equals(parser.getName()))) {
                message = readText(parser);
            }
        }
        return new SoapFault(message);
    }

    /** Moves to the next event; false once the END_TAG of the element opened at depth is reached. */
    protected static boolean nextInside(XmlPullParser parser, int depth)
            throws IOException, XmlPullParserException {
        int type = parser.next();
        if (type == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("unexpected end of document", parser, null);
        }
        return !(type == XmlPullParser.END_TAG && parser.getDepth() == depth);
    }

    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (nextInside(parser, depth)) {
            // skip
        }
    }

    /** From a START_TAG: all the text inside the element (entities and CDATA resolved). */
    protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        while (nextInside(parser, depth)) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return text.toString();
    }
}
