/*
 * Runs a cancelled-ticket history search as a SOAP call on a background thread and leaves the
 * parsed result for the caller. The constructor stores the search filters and service credentials.
 * onPreExecute shows a progress dialog. doInBackground builds the request XML, sends it with an
 * authentication header and feeds the XML string that comes back to XmlParserCancelHistory.
 * onPostExecute dismisses the dialog and reports the outcome held in flag: success sends message 1
 * to the handler, and the results stay in the parser reachable through
 * XmlParserCancelHistory.getInstance().
 */
package com.lordelia.CancelHistory;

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
import java.io.StringReader;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CancelHistoryTask extends AsyncTask<String,Void,Void>{

	String referenceNumber;
	String airLinePNR;
	String bookingFromDate;
	String bookingToDate;
	String departureToDate;
	String departureFromDate;
	String cancelToDate;
	String cancelFromDate;
	String arrivalToDate;
	String arrivalFromDate;
	String domainURL;
	String INTERFACE_CODE;
	String INTERFACE_AUTH_KEY;
	private TransparentProgressDialog pd;
	/** The strUserAuthenticationRequest. */
	private String strUserAuthenticationRequest;
	/** The strUserAuthenticationResponse. */
	private String strUserAuthenticationResponse		= "";
	/**
	 * Starts true and is cleared on an empty reply or any exception; it is never reset, which
	 * matches AsyncTask allowing execute only once per instance.
	 */
	Boolean flag=true;
	Context context;
	Handler handler;

	/**
	 * The argument order differs from the field order: the dates go booking, departure, arrival,
	 * then cancel. The auth key comes before the interface code, the reverse of their order in the
	 * SOAP header.
	 */
	public CancelHistoryTask(Context context,Handler h,String ReferenceNumber,String AirLinePNR,String BookingFromDate,
			String BookingToDate,String DepartureFromDate,String DepartureToDate,String ArrivalFromDate,
			String ArrivalToDate,String CancelFromDate,String CancelToDate,String DOMAIN_URL ,String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
		this.context=context;
		this.handler=h;
		referenceNumber=ReferenceNumber;
		airLinePNR=AirLinePNR;
		bookingFromDate=BookingFromDate;
		bookingToDate=BookingToDate;
		departureFromDate=DepartureFromDate;
		departureToDate=DepartureToDate;
		cancelFromDate=CancelFromDate;
		cancelToDate=CancelToDate;
		arrivalFromDate=ArrivalFromDate;
		arrivalToDate=ArrivalToDate;
		domainURL=DOMAIN_URL;
		this.INTERFACE_AUTH_KEY=INTERFACE_AUTH_KEY;
		this.INTERFACE_CODE=INTERFACE_CODE;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new TransparentProgressDialog(context,View.VISIBLE,View.GONE,View.GONE,"Cancel History", "Processing...","","","","");
		// Shown on the UI thread before doInBackground starts and dismissed in onPostExecute on
		// both success and failure.
		pd.show();
	}
	@Override
	protected Void doInBackground(String... params) {
		// Arguments passed to execute are ignored; every input comes from the constructor fields.
		getBookingHistoryRequestResponseCall();

		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		pd.dismiss();
		// An empty string from the service is reported as a failure, because no parser is built
		// for it and getInstance() would still return whatever the previous parse registered.
		if(flag){

			handler.sendEmptyMessage(1);
		}
		else{
			Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
		}
	}

	public void getBookingHistoryRequestResponseCall()
	{
		AppControllerLIB appController = AppControllerLIB.getInstance();

		// Search values are XML-escaped as they are concatenated in. A null field becomes the text
		// "null" inside its element.
		strUserAuthenticationRequest=String.format("%s", "<CancelTicketHistoryRequest>"+
				"<SessionID>"+appController.sessionid+"</SessionID>"
				+"<RefNo>"+escapeXml(referenceNumber)+"</RefNo>"+
				"<AirlinePNR>"+escapeXml(airLinePNR)+"</AirlinePNR>"+
				"<BookingFromDate>"+escapeXml(bookingFromDate)+"</BookingFromDate>"+
				"<BookingToDate>"+escapeXml(bookingToDate)+"</BookingToDate>"+
				"<DepartureFromDate>"+escapeXml(departureFromDate)+"</DepartureFromDate>"+
				"<DepartureToDate>"+escapeXml(departureToDate)+"</DepartureToDate>"+
				"<ArrivalFromDate>"+escapeXml(arrivalFromDate)+"</ArrivalFromDate>"+
				"<ArrivalToDate>"+escapeXml(arrivalToDate)+"</ArrivalToDate>"+
				"<CancelFromDate>"+escapeXml(cancelFromDate)+"</CancelFromDate>"+
				"<CancelToDate>"+escapeXml(cancelToDate)+"</CancelToDate>"
				+ "</CancelTicketHistoryRequest>");
		strUserAuthenticationRequest = strUserAuthenticationRequest.trim();
		final String SOAP_ACTION			= "http://tempuri.org/CancelTicketHistory";
		final String METHOD_NAME = "CancelTicketHistory";
		final String NAMESPACE = "http://tempuri.org/";
		final String URL = domainURL;

		// Create request
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// The whole request document travels as a single string parameter named strRequestXML, not
		// as child elements of the SOAP body.
		PropertyInfo pi = new PropertyInfo();
		pi.setName("strRequestXML");
		pi.setValue(strUserAuthenticationRequest);
		pi.setType(String.class);
		request.addProperty(pi);

		// Create envelope

		Element[] header = new Element[1];
		// The SOAP header carries an AuthHeader element holding InterfaceCode and
		// InterfaceAuthKey, in the same namespace as the method.
		header[0] = new Element().createElement(NAMESPACE, "AuthHeader");
		Element username = new Element().createElement(NAMESPACE, "InterfaceCode");
		username.addChild(Node.TEXT, this.INTERFACE_CODE);
		header[0].addChild(Node.ELEMENT, username);
		Element pass = new Element().createElement(NAMESPACE, "InterfaceAuthKey");
		pass.addChild(Node.TEXT, this.INTERFACE_AUTH_KEY);
		header[0].addChild(Node.ELEMENT, pass);

		// dotNet makes ksoap2 serialize the request in the form a .NET web service reads.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.headerOut = header;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, LIBConstants.TIMEOUT);
		// debug makes the transport keep the raw request and response text in requestDump and
		// responseDump.
		androidHttpTransport.debug = true;
		try
		{

			// Invoke web service
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Get the response
			SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
			// The service returns the result XML as one string value. A SOAP fault, or a result
			// that is not a SoapPrimitive, throws before this point and ends in the catch.
			strUserAuthenticationResponse = response.toString();
			Log.e("test", "strUserAuthenticationResponse=" + strUserAuthenticationResponse);

			if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {

				// Re-encoded as UTF-8 bytes for the byte-based InputSource, which SAX decodes as
				// UTF-8 unless the XML declares another encoding.
				InputStream inputStream = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
				/** Handling XML */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// External entities resolve to nothing
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				/** Creating handler to handling the XML **/
				XmlParserCancelHistory XmlParser = new XmlParserCancelHistory(context);

				// Constructing the handler already registered it as the static instance. A parse
				// that throws therefore leaves that partly filled parser registered, but flag then
				// blocks the success message.
				xr.setContentHandler(XmlParser);
				xr.parse(new InputSource(inputStream));
				inputStream.close();
			}
			else {
				flag=false;
			}

		}
		catch (Exception e) {
			// Network, SOAP, cast and parse errors all end here; the exception is dropped, and
			// only the Server Error toast shows the failure.
			flag=false;
		} 
	}

	/**
	 * Ampersand is replaced first so the entities added by the later replacements are not escaped
	 * twice: A<B&C becomes A<B&amp;C, then A&lt;B&amp;C.
	 */
	private static String escapeXml(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

}
