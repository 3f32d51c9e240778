/*
 * Re-checks the availability and fare of a chosen flight through a SOAP call, and for a domestic
 * normal round trip also checks the matching return flight. The parsed rows are stored on the
 * shared AppControllerLIB instance. onPreExecute installs four fresh selected lists and shows a
 * progress dialog. doInBackground calls verifyFlightDetailCall for the outbound track number and
 * then, when needed, for the return row whose SR number matches. Each call cuts the FlightDetails
 * and FareDetails sections out of the reply and turns them into maps through getFlightDetail.
 * onPostExecute closes the dialog and sends message 0 to the handler on success.
 */
package com.lordelia.VerifyFlightDetail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VerifyFlightDetailTASK extends AsyncTask {
    private String strUserAuthenticationRequest;
    private String strUserAuthenticationResponse = "";
    TransparentProgressDialog dialog;
    Context context;
    Handler handler;
    /**
     * isRoundTrip is unboxed first in doInBackground, so it must be non-null. Together with
     * isInternational these decide whether a return leg is verified at all.
     */
    Boolean isRoundTrip,isSpecialRoundTrip;
    String domainURL;
    String INTERFACE_AUTH_KEY;
    String INTERFACE_CODE;
    String tracknumber;
    /**
     * Unboxed each time a request is built. When true, the request gains
     * <IsClaimGST>1</IsClaimGST>.
     */
    Boolean check_isClaimGST;
    String sr_number;
    Boolean isInternational;
    /**
     * Set only when the return-leg call throws, and never cleared in this class.
     */
    private boolean returnLegFailed;

    public VerifyFlightDetailTASK(Context context, String tracknumber, Boolean check_isClaimGST, String sr_number, Handler handle, Boolean isRoundTrip, Boolean isSpecialRoundTrip, boolean isInternational,String domainURL,String INTERFACE_AUTH_KEY,String INTERFACE_CODE) {
        this.context = context;
        this.tracknumber = tracknumber;
        this.check_isClaimGST = check_isClaimGST;
        this.isRoundTrip = isRoundTrip;
        this.isSpecialRoundTrip = isSpecialRoundTrip;
        this.sr_number = sr_number;
        this.isInternational = isInternational;
        this.handler = handle;
        this.domainURL=domainURL;
        this.INTERFACE_AUTH_KEY=INTERFACE_AUTH_KEY;
        this.INTERFACE_CODE=INTERFACE_CODE;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Fresh lists are installed before the calls, so rows from an earlier verification cannot
        // survive into this one. As a result, a failed outbound call leaves selectedFlightDetails
        // empty.
        AppControllerLIB.getInstance().selectedFlightDetails = new ArrayList<>();
        AppControllerLIB.getInstance().selectedFlightDetails.clear();
        AppControllerLIB.getInstance().selectedFareDetails = new ArrayList<>();
        AppControllerLIB.getInstance().selectedFareDetails.clear();
        AppControllerLIB.getInstance().selectednormalRoundWayFlightDetails = new ArrayList<>();
        AppControllerLIB.getInstance().selectednormalRoundWayFlightDetails.clear();
        AppControllerLIB.getInstance().selectednormalRoundWayFareDetails = new ArrayList<>();
        AppControllerLIB.getInstance().selectednormalRoundWayFareDetails.clear();

        // The dialog is created and shown on the UI thread here, and dismissed in onPostExecute.
        dialog=new TransparentProgressDialog(context,View.VISIBLE,View.GONE,View.GONE,"Checking Availability & Latest Fare","Processing...","","","","");
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        verifyFlightDetailCall(tracknumber,true);
        // The return leg is verified only for a round trip that is neither special nor
        // international.
        if (isRoundTrip && !this.isSpecialRoundTrip && !this.isInternational)
        {
            // Finds the first returnFlightDetails row whose SR_NUMBER matches sr_number, ignoring
            // case, and verifies that row's TRACK_NUMBER. If no row matches, no return call is
            // made and returnLegFailed stays false.
            for(int i = 0; i< AppControllerLIB.getInstance().returnFlightDetails.size(); i++)
            {
                if(AppControllerLIB.getInstance().returnFlightDetails.get(i).get(LIBConstants.SR_NUMBER).equalsIgnoreCase(sr_number))
                {
                    verifyFlightDetailCall(AppControllerLIB.getInstance().returnFlightDetails.get(i).get(LIBConstants.TRACK_NUMBER),false);
                    break;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        dialog.dismiss();
        // The handler is told only when outbound flight rows were parsed and any return-leg call
        // did not fail; otherwise no message is sent and the dialog just closes.
        if (AppControllerLIB.getInstance().selectedFlightDetails.size() > 0 && !returnLegFailed)
        {
            handler.sendEmptyMessage(0);
        }
        Log.e("Selected Flights",AppControllerLIB.getInstance().selectedFlightDetails.toString());
    }

    public void verifyFlightDetailCall(String trackNumber,Boolean isOutbound)
    {
        StringBuilder request = new StringBuilder("");

        // The two request forms differ only in the IsClaimGST element. The session id comes from
        // the static AppControllerLIB.sessionid field.
        if (check_isClaimGST)
        {
            request.append("<VerifyFlightDetailRequest><TrackNo>"+xmlText(trackNumber)+"</TrackNo><SessionID>"+AppControllerLIB.sessionid+"</SessionID><IsClaimGST>1</IsClaimGST></VerifyFlightDetailRequest>");
        }
        else
        {
            request.append("<VerifyFlightDetailRequest><TrackNo>"+xmlText(trackNumber)+"</TrackNo><SessionID>"+AppControllerLIB.sessionid+"</SessionID></VerifyFlightDetailRequest>");
        }
        strUserAuthenticationRequest=request.toString().trim();
        Log.e("Request",strUserAuthenticationRequest);
        SoapObject request_ = new SoapObject("http://tempuri.org/", "VerifyFlightDetail");
        PropertyInfo info = new PropertyInfo();
        info.setName("requestXML");
        info.setValue(strUserAuthenticationRequest);
        info.setType(String.class);
        request_.addProperty(info);
        org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];

        /*here are the header fields and the values added to them*/
        header[0] = new org.kxml2.kdom.Element().createElement("http://tempuri.org/", "AuthHeader");

        org.kxml2.kdom.Element userName = new org.kxml2.kdom.Element().createElement("http://tempuri.org/", "InterfaceCode");
        userName.addChild(org.kxml2.kdom.Node.TEXT, INTERFACE_CODE);

        header[0].addChild(org.kxml2.kdom.Node.ELEMENT, userName);

        org.kxml2.kdom.Element pass = new org.kxml2.kdom.Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
        pass.addChild(org.kxml2.kdom.Node.TEXT, INTERFACE_AUTH_KEY);


        header[0].addChild(org.kxml2.kdom.Node.ELEMENT, pass);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.headerOut = header;
        envelope.setOutputSoapObject(request_);
        // A new transport is built for each call, so the outbound and return calls run one after
        // the other on this background thread.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,LIBConstants.TIMEOUT);
        androidHttpTransport.debug = true;
        try {
            androidHttpTransport.call("http://tempuri.org/VerifyFlightDetail", envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            strUserAuthenticationResponse =response.toString();
            Log.e("Response",strUserAuthenticationResponse);
            // Splitting on the section name cuts the reply at each occurrence, and element [1] is
            // the text between the first two. For example,
            // "<FlightDetails>[[A,B],[1,2]]</FlightDetails>" yields ">[[A,B],[1,2]]</", which
            // getFlightDetail then scans for brackets.
            if(strUserAuthenticationResponse.contains("FlightDetails"))
            {
                Log.e("isOneway",String.valueOf(isOutbound));
                if (isOutbound)
                {

                    // The outbound leg (isOutbound true) fills the selected lists; the return leg
                    // fills the selectednormalRoundWay lists.
                    AppControllerLIB.getInstance().selectedFlightDetails = getFlightDetail(strUserAuthenticationResponse.split("FlightDetails")[1],isOutbound);

                }

                else
                {
                    AppControllerLIB.getInstance().selectednormalRoundWayFlightDetails = getFlightDetail(strUserAuthenticationResponse.split("FlightDetails")[1],isOutbound);
                }

            }
            // Fare rows use the same bracket format and go to the fare list for the same leg. A
            // reply with flights but no fares leaves that fare list as onPreExecute set it.
            if(strUserAuthenticationResponse.contains("FareDetails"))
            {
                if (isOutbound)
                {
                    AppControllerLIB.getInstance().selectedFareDetails = getFlightDetail(strUserAuthenticationResponse.split("FareDetails")[1],isOutbound);
                }
                else
                {
                    AppControllerLIB.getInstance().selectednormalRoundWayFareDetails = getFlightDetail(strUserAuthenticationResponse.split("FareDetails")[1],isOutbound);
                }
            }


        } catch (Exception e) {
            Log.e("TAG", "EXception");
            e.printStackTrace();
            // Only a return-leg failure is recorded here. An outbound failure shows up as an empty
            // selectedFlightDetails, which also stops the success message.
            if (!isOutbound)
                returnLegFailed = true;
        }
    }
    private static String xmlText(String value)
    {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
    /**
     * Scans the text once and treats each [...] group as one comma-separated row. The group whose
     * '[' directly follows another '[' is the header. Every other group becomes a map from header
     * names to values, plus TRIP_TYPE. The scan stops after a value row that is followed by a
     * second ']'.
     */
    public ArrayList<HashMap<String,String>> getFlightDetail(String responseString,Boolean isOutbound)
    {
        ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
        // Empty until the header group is read, so any value group before it yields a row holding
        // only TRIP_TYPE.
        String[] head = {};
        String[] value;
        // Index of the most recent '[', so each ']' pairs with the opening bracket of its own
        // group.
        int pos = 0;
        for(int i = 0; i<responseString.length(); i++)
        {
            if(responseString.charAt(i) == '[')
                pos =i;
            if(responseString.charAt(i) == ']')
            {
                // A '[' preceded by '[' marks the first group of "[[", which holds the column
                // names. For ">[[A,B],[1,2]]" the first ']' closes "A,B" at a '[' that follows
                // '[', and head becomes [A, B].
                if(responseString.charAt(pos) == responseString.charAt(pos-1))
                {
                    head = responseString.substring(pos+1,i).split(",");
                }else
                {
                    // For the group "1,2" the '[' follows ',', so it is data and the row becomes
                    // {A=1, B=2, TRIP_TYPE=1} for the outbound leg.
                    value = responseString.substring(pos+1,i).split(",");
                    HashMap<String,String> row = new HashMap<>();
                    row.put(LIBConstants.TRIP_TYPE,isOutbound ? "1" : "2");
                    // Fields past the header are dropped, and values cannot contain commas, since
                    // fields are split on ',' and matched by index.
                    for(int j = 0; j<Math.min(value.length, head.length); j++)
                    {
                        row.put(head[j], value[j]);
                    }
                    arrayList.add(row);
                    if(responseString.charAt(i) == ']')
                    {
                        // A second ']' right after a value row closes the outer list and ends the
                        // scan, so any text after it, such as the closing tag, is ignored.
                        if(responseString.charAt(i+1) == ']')

                            break;
                    }
                }
            }
        }
        return arrayList;
    }
}
