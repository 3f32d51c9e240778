/*
 * Replacement for ksoap2-android's HttpTransportSE, written for this project (no package registry
 * serves ksoap2). POSTs the envelope over HttpURLConnection and parses the reply into it.
 */
package org.ksoap2.transport;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HttpTransportSE {

    private static final int DEFAULT_TIMEOUT = 20000;

    /** Accepted for compatibility; no dumps are kept. */
    public boolean debug;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, DEFAULT_TIMEOUT);
    }

    /** timeout (ms) is used as both the connect and the read timeout. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        XmlSerializer xw = new KXmlSerializer();
        xw.setOutput(buffer, "UTF-8");
        envelope.write(xw);
        xw.flush();
        buffer.write('\r');
        buffer.write('\n');
        byte[] request = buffer.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction);
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();

            int status = connection.getResponseCode();
            String contentType = connection.getContentType();
            boolean xml = contentType != null && contentType.toLowerCase(Locale.US).contains("xml");
            InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if ((status != 200 && status != 202 && !xml) || is == null) {
                if (is != null) {
                    is.close();
                }
                // A failed reply gives a plain IOException with only this message, whereas
                // ksoap2-android 3.x throws HttpResponseException, an IOException subclass that
                // also carries the status code.
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try {
                XmlPullParser parser = new KXmlParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(is, null);
                envelope.parse(parser);
            } finally {
                is.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
