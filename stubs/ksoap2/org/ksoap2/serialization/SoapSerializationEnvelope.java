/*
 * Replacement for ksoap2-android's SoapSerializationEnvelope, written for this project (no package
 * registry serves ksoap2). Writes the SoapObject as the Body element with one text child per
 * property; reads the reply's result element (the only child of the first Body element) as a
 * SoapPrimitive.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's result as a SoapPrimitive, or null when the Body or its element is empty. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    // dotNet: the body element declares its namespace as the default one, so the parameters are
    // in it too; otherwise the body element is prefixed and the parameters have no namespace.
    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        String childNamespace = "";
        if (dotNet) {
            xw.setPrefix("", body.namespace);
            childNamespace = body.namespace;
        }
        xw.startTag(body.namespace, body.name);
        for (PropertyInfo property : body.properties) {
            xw.startTag(childNamespace, property.name);
            if (property.value != null) {
                xw.text(property.value.toString());
            }
            xw.endTag(childNamespace, property.name);
        }
        xw.endTag(body.namespace, body.name);
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapPrimitive result = null;
        int depth = parser.getDepth();
        while (nextInside(parser, depth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (result == null) {
                result = new SoapPrimitive(readText(parser));
            } else {
                skipElement(parser);
            }
        }
        return result;
    }
}
