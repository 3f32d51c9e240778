/*
 * Cancels the selected passengers' flight segments through a SOAP TicketCancel call that runs off
 * the UI thread. onPreExecute shows a progress dialog and clears the static result fields on
 * XmlParserCancelTicket. doInBackground builds the request XML with requestString, sends it with
 * an AuthHeader carrying the interface code and key, and passes any non-empty reply to
 * XmlParserCancelTicket through a SAX reader. Any exception clears flag, so onPostExecute either
 * sends message 3 to the handler or shows a "Server Error" toast. The two Boolean check arrays are
 * read by the same index as passengerDetails.
 */
package com.lordelia.CancelTicket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;
import com.lordelia.LIBConstants;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class BookingCancelTask extends AsyncTask<String, Void, Void> {
	
	private TransparentProgressDialog dialog;
	private String strUserAuthenticationRequest;
	private String strUserAuthenticationResponse = "";
	Context context;
	Handler handler;
	ArrayList<HashMap<String, String>> passengerDetails,flightFareDetails;
	/**
	 * Set false only inside the catch of getBookingCancelRequestResponseCall; onPostExecute reads
	 * it on the UI thread after the background work has finished.
	 */
	Boolean flag = true;
	String domainURL,INTERFACE_AUTH_KEY,INTERFACE_CODE;
	/**
	 * When true, requestString appends return-leg segments for passengers ticked in
	 * isCancelCheckedRoundWay.
	 */
	public Boolean roundWayPassengerCancelable=false;
	String referenceNumber;
	String airLinePNR,bookingFromDate,bookingToDate,departureFromData,departureToDate,passengerName;
	/**
	 * Indexed by passenger position, and read up to passengerDetails.size() in requestString, so
	 * both arrays must be at least that long.
	 */
	public Boolean[] isCancelChecked;
	public Boolean[] isCancelCheckedRoundWay;
	public Boolean isRoundWayTrip,isCancelable;
	public Boolean oneWayPassengerCancelable=false;
	
	public BookingCancelTask(Context context, Handler handler,Boolean roundWayPassengerCancelable,Boolean[] isCancelChecked,Boolean[] isCancelCheckedRoundWay,boolean isRoundWayTrip,boolean isCancelable,boolean oneWayPassengerCancelable,ArrayList<HashMap<String, String>> flightFareDetails,ArrayList<HashMap<String, String>> passengerDetails, String domainURL,String INTERFACE_AUTH_KEY,String INTERFACE_CODE)
	{
		this.context = context;
		this.handler = handler;

		this.flightFareDetails=flightFareDetails;
		this.passengerDetails=passengerDetails;
		this.roundWayPassengerCancelable=roundWayPassengerCancelable;
		this.isCancelChecked=isCancelChecked;
		this.isCancelCheckedRoundWay=isCancelCheckedRoundWay;
		this.isRoundWayTrip=isRoundWayTrip;
		this.isCancelable=isCancelable;
		this.oneWayPassengerCancelable=oneWayPassengerCancelable;
		
		this.domainURL = domainURL;
		this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
		this.INTERFACE_CODE = INTERFACE_CODE;
		this.referenceNumber = referenceNumber;
		this.airLinePNR = airLinePNR;
		this.bookingFromDate = bookingFromDate;
		this.bookingToDate = bookingToDate;
		this.departureFromData = departureFromData;
		this.departureToDate = departureToDate;
		this.passengerName = passengerName;
	
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		dialog = new TransparentProgressDialog(context, View.VISIBLE, View.GONE,
				View.GONE, "Cancel Ticket", "Processing...", "", "", "", "");
		dialog.show();
		// Resets the parser's static results before the call, so an empty reply or a failed parse
		// cannot leave values from an earlier cancellation in place.
		XmlParserCancelTicket.cancelRequestNumber = "";
		XmlParserCancelTicket.refundAmount = 0f;
		XmlParserCancelTicket.cancelStatus = "";
		
	}

	//Server Call Performed in background Thread
	@Override
	protected Void doInBackground(String... arg0) {

		getBookingCancelRequestResponseCall();
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The back-press handler in TransparentProgressDialog may already have dismissed the
		// dialog, so it is dismissed here only if it is still showing.
		if(dialog.isShowing())
			dialog.dismiss();
		// flag stays true when the reply string is empty, so an empty reply is still reported as
		// success through message 3.
		if(flag)
			handler.sendEmptyMessage(3);
		else 
			Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();

	}	
	
	public void getBookingCancelRequestResponseCall()
	{
		StringBuilder strBResponse = new StringBuilder();
		strUserAuthenticationRequest = requestString();
		Log.e("Test", "Request"+strUserAuthenticationRequest);
		SoapObject request = new SoapObject("http://tempuri.org/",
				"TicketCancel"); // set up request object
		PropertyInfo param1 = new PropertyInfo();
		param1.setName("strRequestXML");
		param1.setValue(strUserAuthenticationRequest);
		param1.setType(String.class);
		request.addProperty(param1);

		org.kxml2.kdom.Element[] header = new org.kxml2.kdom.Element[1];
		header[0] = new org.kxml2.kdom.Element().createElement(
				"http://tempuri.org/", "AuthHeader");
		
		org.kxml2.kdom.Element InterfaceCode = new org.kxml2.kdom.Element()
		.createElement("http://tempuri.org/", "InterfaceCode");
		InterfaceCode.addChild(org.kxml2.kdom.Node.TEXT, INTERFACE_CODE);
		header[0].addChild(org.kxml2.kdom.Node.ELEMENT, InterfaceCode);
		org.kxml2.kdom.Element password = new org.kxml2.kdom.Element()
		.createElement("http://tempuri.org/", "InterfaceAuthKey");
		password.addChild(org.kxml2.kdom.Node.TEXT, INTERFACE_AUTH_KEY);
		header[0].addChild(org.kxml2.kdom.Node.ELEMENT, password);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Makes ksoap2 serialize the request in the form that ASP.NET web services expect.
		envelope.dotNet = true;
		envelope.headerOut = header;
		envelope.setOutputSoapObject(request); // prepare envelope
		HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,
				LIBConstants.TIMEOUT);
		androidHttpTransport.debug = true;

		try {
			// The SOAPAction string must be the request namespace plus the method name used in the
			// SoapObject above.
			androidHttpTransport.call(
					"http://tempuri.org/TicketCancel", envelope);

			// The cast expects a single string result. Any other response type throws, is caught
			// below, and clears flag.
			SoapPrimitive response = (SoapPrimitive) envelope
					.getResponse();
			strUserAuthenticationResponse = response.toString();
			// An empty reply skips parsing and leaves the parser fields at the values reset in
			// onPreExecute.
			if(!strUserAuthenticationResponse.equalsIgnoreCase("")) {
				Log.e("Test", "Response"+strUserAuthenticationResponse);
				InputStream is = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
				//create the parser
				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser sapX = saxPF.newSAXParser();
				XMLReader xmlR = sapX.getXMLReader();
				//create handler and feed to parser
				XmlParserCancelTicket XmlParser = new XmlParserCancelTicket(context);
				xmlR.setContentHandler(XmlParser);
				//parse the thing
				xmlR.parse(new InputSource(is));
				is.close();
			}

		} catch (Exception e1) {

			// Network errors, timeouts after LIBConstants.TIMEOUT, cast failures and parse
			// failures all end here and surface only as the generic toast.
			flag = false;
		}

	}// end of method call

	/**
	 * Builds the request XML by plain string concatenation, without escaping. It contains the
	 * session ID, the RefNo of the first passenger, one Passenger entry per passenger ticked on
	 * either leg, then the outbound segments followed by the return segments.
	 */
	public String requestString() {
		String header="<TicketCancelRequest><SessionID>"+AppControllerLIB.sessionid+"</SessionID><RefNo>"+passengerDetails.get(0).get(LIBConstants.RefNo)+"</RefNo><Passengers>";
		String passengerString="";
		int count;
		for(count=0;count<passengerDetails.size();count++)
		{
			// A passenger ticked on either leg is listed once. For example, passenger 1 ticked
			// only for the return leg still gets a Passenger entry.
			if(isCancelChecked[count] || isCancelCheckedRoundWay[count])
				 passengerString=passengerString+"<Passenger><PaxSeqNo>"+passengerDetails.get(count).get(LIBConstants.PaxSeqNo)+"</PaxSeqNo><FirstName>"+passengerDetails.get(count).get(LIBConstants.FirstName)+"</FirstName><LastName>"+passengerDetails.get(count).get(LIBConstants.LastName)+"</LastName></Passenger>";
		}
		String segmentHeader="</Passengers><Segments>";
		String segmentString12="";
        String segmentString="";
        String segmentNumber=null;
        int roundWayPosition=0;
        String roundWayDepartureAirportData=null;
        // The outbound leg always starts at the origin of fare row 0.
        String fromAirPortData=flightFareDetails.get(0).get(LIBConstants.FromAirportCode);
        if(isRoundWayTrip){
        	// For a round trip, the return leg is the first row after index 0 whose
        	// IsTripMainRecord is "True". Its origin becomes both the outbound destination and the
        	// return origin. If no row matches, segmentNumber stays null and roundWayPosition
        	// stays 0.
        	for(int i=1;i<flightFareDetails.size();i++){
        		if(flightFareDetails.get(i).get(LIBConstants.IsTripMainRecord).equalsIgnoreCase("True")){
        			segmentNumber=flightFareDetails.get(i).get(LIBConstants.SegmentSeqNo);
        			roundWayDepartureAirportData=flightFareDetails.get(i).get(LIBConstants.FromAirportCode);
        			roundWayPosition=i;
        			break;
        		}
        	}
        }else{
        	// For a one-way trip, connecting rows collapse into one segment. For example, rows A→B
        	// and B→C give an outbound segment from A to C.
        	roundWayDepartureAirportData=flightFareDetails.get(flightFareDetails.size()-1).get(LIBConstants.ToAirportCode);
        }
        for(int i=0;i<passengerDetails.size();i++){
        	if(isCancelChecked[i])
        	{
        		// Every outbound segment uses SegmentSeqNo 1 and the airline, flight number and
        		// class of row 0, with one Segment entry per ticked passenger.
        		segmentString=segmentString+"<Segment><SegmentSeqNo>1</SegmentSeqNo><AirlineCode>"+flightFareDetails.get(0).get(LIBConstants.AirlineCode)+"</AirlineCode><FlightNo>"+flightFareDetails.get(0).get(LIBConstants.FlightNo)+"</FlightNo><FromAirportCode>"+fromAirPortData+"</FromAirportCode><ToAirportCode>"+roundWayDepartureAirportData+"</ToAirportCode><FlightClass>"+flightFareDetails.get(0).get(LIBConstants.BookingClass)+"</FlightClass><PaxSeqNo>"+passengerDetails.get(i).get(LIBConstants.PaxSeqNo)+"</PaxSeqNo></Segment>";
        	}
        	
        }
        Log.e("Test","Position"+roundWayPassengerCancelable);
        if(roundWayPassengerCancelable){
        	for(int i=0;i<passengerDetails.size();i++){
        		if(isCancelCheckedRoundWay[i])
        		{
        			Log.e("Test","Position"+i+" sequence"+roundWayDepartureAirportData);
        			// Return segments swap the endpoints and take the sequence number, airline,
        			// flight and class from the main-record row found above.
        			segmentString12=segmentString12+"<Segment><SegmentSeqNo>"+segmentNumber+"</SegmentSeqNo><AirlineCode>"+flightFareDetails.get(roundWayPosition).get(LIBConstants.AirlineCode)+"</AirlineCode><FlightNo>"+flightFareDetails.get(roundWayPosition).get(LIBConstants.FlightNo)+"</FlightNo><FromAirportCode>"+roundWayDepartureAirportData+"</FromAirportCode><ToAirportCode>"+fromAirPortData+"</ToAirportCode><FlightClass>"+flightFareDetails.get(roundWayPosition).get(LIBConstants.BookingClass)+"</FlightClass><PaxSeqNo>"+passengerDetails.get(i).get(LIBConstants.PaxSeqNo)+"</PaxSeqNo></Segment>";
        		}
        	}
        }
        String footer="</Segments></TicketCancelRequest>";
        // All outbound segments come before all return segments, regardless of passenger order.
        return (header+passengerString+segmentHeader+segmentString+segmentString12+footer);
	}

}
