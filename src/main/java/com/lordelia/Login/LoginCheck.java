/*
 * Verifies a login against the SOAP service in the background and reports the outcome to the
 * context, which must implement TaskCompleted. The constructor also sets the static isAgent flag
 * that XmlParserLoginResponse reads. doInBackground sends the escaped VerifyLoginRequest with the
 * interface code and key header, and the parser stores session, account and payment gateway data
 * in AppControllerLIB. onPostExecute reports "1" when errorlogin was set, by a thrown exception or
 * an Error element, otherwise "0" for a non-empty response.
 */
package com.lordelia.Login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;
import com.lordelia.TaskCompleted;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoginCheck extends AsyncTask {

    public static final String NAMESPACE = "http://tempuri.org/";
    private TransparentProgressDialog pd;
    private String strUserAuthenticationRequest;
    String username, pwd, IMEIno;
    Context context;
    private String strUserAuthenticationResponse = "";
    /**
     * Static so the response parser can read it. The parser clears it after the first Response
     * element, so agent-only fields are filled once per login.
     */
    static Boolean isAgent;
    private TaskCompleted mCallback;
    String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

    public LoginCheck(Context context, String username, String pwd, String IMEIno, boolean isAgent, String domainURL, String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
        this.context = context;
        this.username = username;
        this.pwd = pwd;
        this.IMEIno = IMEIno;
        LoginCheck.isAgent = isAgent;
        // Throws ClassCastException here, at construction, if the context does not implement
        // TaskCompleted.
        mCallback = (TaskCompleted) context;
        this.domainURL = domainURL;
        this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE = INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "Login", "Processing...", "", "", "", "");
        pd.show();
        super.onPreExecute();
        // Cleared before the request so an error from an earlier attempt does not decide this
        // outcome.
        AppControllerLIB.errorlogin = "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        loginRequestResponseCall();
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        pd.dismiss();

        // An error takes priority. With no error and an empty response, neither value is reported.
        if (!AppControllerLIB.errorlogin.equals("")) {
            mCallback.onTaskComplete("1");
        } else if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
            mCallback.onTaskComplete("0");
            Log.e("name", AppControllerLIB.getInstance().UserName);
        }
    }

    public void loginRequestResponseCall() {

        // Each value is escaped by xmlText so characters such as '<' or '&' in a password stay
        // text inside the request XML.
        strUserAuthenticationRequest = String.format("<VerifyLoginRequest><DistributorCode>%s</DistributorCode> <Password>%s</Password> <IMEINos>%s</IMEINos><RegisterKey></RegisterKey><PhysicalAddress></PhysicalAddress><VersionNo></VersionNo></VerifyLoginRequest>",
                xmlText(username), xmlText(pwd), xmlText(IMEIno));
        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

        SoapObject Request = new SoapObject(NAMESPACE, "VerifyLogin");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("strRequestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        Request.addProperty(pi);

        Element[] header = new Element[1];
        header[0] = new Element().createElement(NAMESPACE,
                "AuthHeader");
        Element interfacecode1 = new Element().createElement(
                NAMESPACE, "InterfaceCode");
        interfacecode1.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, interfacecode1);

        Element interfacekey = new Element().createElement(
                NAMESPACE, "InterfaceAuthKey");
        interfacekey.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, interfacekey);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;
        // Sets the SOAP 1.1 envelope namespace and an encoding style explicitly; the other tasks
        // keep the ksoap2 defaults.
        envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
        envelope.setOutputSoapObject(Request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;

        try {

            androidHttpTransport.call(NAMESPACE + "VerifyLogin", envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            // Both replacements take regular expressions. The first turns an already escaped
            // '&amp;' before a NOT_AN_ENTITY match back into '&', and the second escapes each '&'
            // before such a match. Each one therefore ends escaped exactly once, whether or not
            // the server escaped it.
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&amp;" + LIBConstants.NOT_AN_ENTITY, "&");
            strUserAuthenticationResponse = strUserAuthenticationResponse.replaceAll("&" + LIBConstants.NOT_AN_ENTITY, "&amp;");
            Log.e("response", "strUserAuthenticationResponse" + strUserAuthenticationResponse);

            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
                InputStream stream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));

                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser sapX = saxPF.newSAXParser();
                XMLReader xmlR = sapX.getXMLReader();

                XmlParserLoginResponse XmlParser = new XmlParserLoginResponse();
                xmlR.setContentHandler(XmlParser);

                xmlR.parse(new InputSource(stream));
                stream.close();
            }
        } catch (Exception e) {
            Log.e("LoginCheck", "VerifyLogin failed", e);
            // Any failure, including a transport timeout or a parse error, is reported to the
            // callback as "1".
            AppControllerLIB.errorlogin = e.toString();
        }

    }

    /**
     * Null becomes the text "null", as %s would print it. Other values go through htmlEncode,
     * which escapes '<', '>', '&' and both quote marks.
     */
    private static String xmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }
}
