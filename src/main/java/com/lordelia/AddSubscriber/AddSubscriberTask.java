/*
 * Registers a subscriber with a SOAP 1.1 service on a background thread and reports the outcome to
 * the caller's Handler. The constructor stores the device and key values. doInBackground calls
 * addSubscriberRequestResponseCall, which builds an XML request string, adds an AuthHeader holding
 * the interface code and key, and posts it to domainURL. Any exception during the call clears
 * flag. onPostExecute then runs on the UI thread and turns flag into Handler message 3 or 2.
 */
package com.lordelia.AddSubscriber;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lordelia.LIBConstants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class AddSubscriberTask extends AsyncTask<String, Void, Void>{

    Handler handler;
    Context context;
    String INTERFACE_AUTH_KEY,INTERFACE_CODE,registerKey,IMEINumber,physicalAddress, versionNumber, installedIP,domainURL;
    private String strUserAuthenticationRequest;
    public static String error="";
    private String strUserAuthenticationResponse = "";
    /**
     * Starts true and is set false only by the catch block, so a call that returns any response,
     * even an empty one, counts as success.
     */
    Boolean flag = true;

    public AddSubscriberTask(String registerKey, String IMEINumber, String physicalAddress, String versionNumber, String installedIP, Handler handler, Context context,
                             String domainURL,String INTERFACE_AUTH_KEY,String INTERFACE_CODE){
        this.registerKey = registerKey;
        this.IMEINumber = IMEINumber;
        this.physicalAddress = physicalAddress;
        this.versionNumber  = versionNumber;
        this.installedIP = installedIP;
        this.handler = handler;
        this.context = context;
        this.domainURL=domainURL;
        this.INTERFACE_AUTH_KEY=INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE=INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... strings) {
        Log.e("Tag","Add Sub");
       addSubscriberRequestResponseCall();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(flag) {
            // Message 3 means the SOAP call returned without throwing; message 2 means it threw.
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    public void addSubscriberRequestResponseCall() {
        // The values are concatenated into the markup as they are, without XML escaping.
        // SubscriberID is fixed at 0 and InstallType at A.
        strUserAuthenticationRequest = "" + String.format("<AddSubscriberRequest><SubscriberID>0</SubscriberID><RegisterKey>"+registerKey+"</RegisterKey><InstallType>A</InstallType><IMEINos>"+IMEINumber+"</IMEINos><PhysicalAddress>"+physicalAddress+"</PhysicalAddress><VersionNo>"+versionNumber+"</VersionNo><InstalledIP>"+installedIP+"</InstalledIP></AddSubscriberRequest>");
        strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

        SoapObject request = new SoapObject("http://tempuri.org/", "AddSubscriber");
        PropertyInfo pi = new PropertyInfo();
        pi.setName("requestXML");
        pi.setValue(strUserAuthenticationRequest);
        pi.setType(String.class);
        request.addProperty(pi);

        Element[] header = new Element[1];

        // The header is one AuthHeader element with two children, InterfaceCode then
        // InterfaceAuthKey, each carrying its text value.
        header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");
        Element h =new Element().createElement("http://tempuri.org/", "InterfaceCode");
        h.addChild(Node.TEXT, INTERFACE_CODE);
        header[0].addChild(Node.ELEMENT,h);

        Element h2=new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        h2.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
        header[0].addChild(Node.ELEMENT, h2);

        //Make SOAP Connection
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Sets ksoap2 to the serialization style it uses for .NET web services.
        envelope.dotNet = true;
        envelope.headerOut=header;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL, LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call("http://tempuri.org/AddSubscriber", envelope);
            // getResponse returns the first result value. The cast expects a simple string result;
            // anything else throws ClassCastException, which the catch records as failure.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse = response.toString();
            Log.e(AddSubscriberTask.class.getSimpleName(), strUserAuthenticationResponse);
            if(!strUserAuthenticationResponse.equalsIgnoreCase("")) {
            } else {
            }
        } catch (Exception e) {
        // The failure is kept only in flag; the exception itself is dropped.
        flag = false;
        }

    }
}
