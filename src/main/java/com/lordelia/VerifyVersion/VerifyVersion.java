/*
 * Checks the app's version against a SOAP web service on a background thread and reports one of
 * three codes to the Context that started it. The constructor stores the connection settings and
 * the callback. onPreExecute clears the static isUpdatedApp. doInBackground builds the request and
 * calls the service. parse copies the text of the reply's Status element into isUpdatedApp.
 * onPostExecute turns isUpdatedApp and flag into "0", "1" or "2" for the callback.
 */
package com.lordelia.VerifyVersion;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lordelia.TaskCompleted;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VerifyVersion extends AsyncTask<String, Void, Void>
{
    Context context;

    /**
     * Static, so every instance shares it and the last Status text read stays readable after the
     * task ends.
     */
    public static String isUpdatedApp ="";

    public Boolean isCombineFareRules;
    private String strUserAuthenticationRequest;
    private String  strUserAuthenticationResponse = "";
    /**
     * Only a failure in getVersionRequestResponseCall sets this to false, which makes
     * onPostExecute report "2".
     */
    public Boolean flag = true;
    private TaskCompleted mCallback;

    String domainURL;
    String INTERFACE_AUTH_KEY;
    String INTERFACE_CODE;
    String currentVersion;


    public VerifyVersion(Context c,String version,String domain,String authkey,String interfaceco)
    {
        context =c;
        domainURL =domain;
        INTERFACE_AUTH_KEY=authkey;
        INTERFACE_CODE=interfaceco;
        currentVersion=version;
        // The Context must implement TaskCompleted, or this cast throws ClassCastException during
        // construction.
        mCallback = (TaskCompleted) c;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared before each run so a Status from an earlier check can't carry over; if nothing
        // is parsed, the result is "1".
        isUpdatedApp = "";
        Log.e("tag","checkversion");
    }

    @Override
    protected Void doInBackground(String... values) {
        getVersionRequestResponseCall();
        return null;
    }

    @Override
    protected void onPostExecute(Void data) {
        super.onPostExecute(data);
        // For example, Status "TRUE" gives "0", Status "false" or an empty reply gives "1", and a
        // thrown exception gives "2".
        if (flag == true) {
            if (isUpdatedApp.equalsIgnoreCase("true"))
            {
                mCallback.onTaskComplete("0");
            }
            else
            {
                mCallback.onTaskComplete("1");
            }
        }
        else
        {
            mCallback.onTaskComplete("2");
        }
    }

    public void getVersionRequestResponseCall() {

        StringBuilder sbUrl = new StringBuilder();
        // The version is placed straight into the XML. For example, "1.2" becomes
        // <VerifyVersionRequest><AppVersionNo>1.2</AppVersionNo></VerifyVersionRequest>.
        sbUrl.append(String.format("<VerifyVersionRequest><AppVersionNo>"+currentVersion+"</AppVersionNo></VerifyVersionRequest>"));
        Log.e("url",sbUrl.toString());
        strUserAuthenticationRequest = sbUrl.toString().trim();
        SoapObject request = new SoapObject("http://tempuri.org/", "VerifyVersion");

        // The property which holds the parameter name , its value and its type.
        PropertyInfo pi = new PropertyInfo();
        // The whole request document travels as one string parameter called requestXML.
        pi.setName("requestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        // Header
        Element[] header = new Element[1];
        // The AuthHeader SOAP header carries InterfaceCode and InterfaceAuthKey as child elements.
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");

        Element interfacecodetag = new Element().createElement("http://tempuri.org/", "InterfaceCode");
        interfacecodetag.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT, interfacecodetag);
        Element interfacekeytag = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        interfacekeytag.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, interfacekeytag);

        // envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 format the body the way .NET ASMX services expect.
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(request);

        // the transport
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL);
        Log.e("url",domainURL);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call("http://tempuri.org/VerifyVersion", envelope);
            // The cast requires a simple value in the reply. A complex reply throws
            // ClassCastException, which the catch below turns into flag = false.
            SoapPrimitive resultString = (SoapPrimitive)envelope.getResponse();
            strUserAuthenticationResponse = resultString.toString();
            Log.e("response",strUserAuthenticationResponse);
            // An empty reply skips parsing, so isUpdatedApp stays "" and the result is "1".
            if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
                InputStream istream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));

                parse(istream);
                istream.close();
            }
        } catch (Exception e) {
            // Network errors, SOAP faults and cast errors all end up here. XML errors inside parse
            // are handled there and do not reach this catch.
            flag = false;
        }
    }

    public void parse(InputStream in) {
        // True only while inside the Status element.
        Boolean inStatus = false;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(in, null);
                int eventType = xpp.getEventType();




                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName returns null for TEXT events, so tagname is only compared in the
                    // START_TAG and END_TAG branches.
                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Any start tag clears the marker, so only text that sits directly in
                            // Status before a nested child is kept. For example,
                            // <Status>true</Status> stores "true".
                            inStatus = false;
                            if (tagname.equalsIgnoreCase("Status")) {
                                inStatus = true;
                            }
                            break;
                        case XmlPullParser.TEXT:

                            if (inStatus) {
                                // Only text read while inStatus is true is stored, so the
                                // reported value is the Status element's text.
                                isUpdatedApp = xpp.getText();
                                }


                            break;
                        case XmlPullParser.END_TAG:
                            // Closing Status stops further text from overwriting the captured
                            // value.
                            if (tagname.equalsIgnoreCase("Status")) {
                                Log.e("Test start", isUpdatedApp+"end tag");
                                inStatus = false;
                            }
                            break;

                    }
                    eventType = xpp.next();
                }


                } catch(XmlPullParserException e){
                    // Parse errors are only printed, so flag stays true and the outcome depends on
                    // whatever isUpdatedApp holds at that point.
                    e.printStackTrace();
                } catch(IOException e){
                    e.printStackTrace();
                }
        }

    }
