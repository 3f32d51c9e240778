/*
 * Sends a ticket-delivery request to a SOAP service on a background thread and reports the outcome
 * to the caller's Handler. The constructor stores the booking reference, the contact details,
 * three delivery switches and the endpoint credentials. doInBackground builds an XML request
 * string and posts it as the requestXML argument of EmailSMSTicket, under an AuthHeader. It then
 * copies the text of the reply's Response element into the static responseMessage. onPostExecute
 * sends message 0, or message 1 if the call path threw.
 */
package com.lordelia.SendTicketByEmail;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lordelia.AppControllerLIB;
import com.lordelia.LIBConstants;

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

public class SendEmailTicketTask extends AsyncTask<String, Void, Void>
{
	private String strUserAuthenticationRequest;
	private String strUserAuthenticationResponse = "";
	
	Context context;

	Handler handler;
	/**
	 * Static, so every instance of this task shares it and it keeps its value between runs. It is
	 * replaced only when a reply contains a Response element.
	 */
	public static String responseMessage="";
	
	/**
	 * Starts true and is set false only when the SOAP call, the response cast or the stream
	 * handling throws. Errors inside parse are caught there and leave it true.
	 */
	public Boolean flag=true;
	public String referenceNumber="";
	public String emailId="";
	public String mobileNumber;
	/**
	 * These three are unboxed in getRequestString, which runs before the try block, so they must
	 * be non-null or the background thread throws before anything is sent.
	 */
	public Boolean isSendEmailWithoutFare;
	public Boolean isSendEmail;
	public Boolean isSendSMS;
	
	
	String domainURL;
	String INTERFACE_AUTH_KEY;
	String INTERFACE_CODE;
	
	public SendEmailTicketTask(Context context,Handler handler,String mobileNumber,String emailId,String referenceNumber,Boolean isSendEmailWithoutFare,Boolean isSendEmail,Boolean isSendSMS,String domainURL,String INTERFACE_AUTH_KEY,String INTERFACE_CODE)
	{
		this.context=context;
		this.handler=handler;
		this.mobileNumber=mobileNumber;
		this.emailId=emailId;
		this.referenceNumber=referenceNumber;
		this.isSendEmailWithoutFare=isSendEmailWithoutFare;
		this.isSendEmail=isSendEmail;
		this.isSendSMS=isSendSMS;
		this.domainURL=domainURL;
		this.INTERFACE_AUTH_KEY=INTERFACE_AUTH_KEY;
		this.INTERFACE_CODE=INTERFACE_CODE;
	}
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
	}
	@Override
	protected Void doInBackground(String... params) 
	{
		sendMailRequestResponseCall();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		// Message 0 is sent even when the reply was empty or could not be parsed, because only an
		// exception on the call path clears flag.
		if(flag)
		{
			Log.e("Success", responseMessage);
			handler.sendEmptyMessage(0);
		}
		else
		{
			Log.e(LIBConstants.SERVER_ERROR_HEAD, LIBConstants.SOMETHING_WENT_WRONG);
			handler.sendEmptyMessage(1);
		}
	}
	public void sendMailRequestResponseCall() 
	{
		strUserAuthenticationRequest=getRequestString();
		
		SoapObject request = new SoapObject("http://tempuri.org/", "EmailSMSTicket");
		PropertyInfo info = new PropertyInfo();
		info.setName("requestXML");
		info.setValue(strUserAuthenticationRequest);
		info.setType(String.class);
		request.addProperty(info);
		// The SOAP header carries the interface code and the auth key as child elements of
		// AuthHeader, in the same namespace as the method.
		Element[] header = new Element[1];

		header[0] = new Element().createElement("http://tempuri.org/", "AuthHeader");

		Element username = new Element().createElement("http://tempuri.org/", "InterfaceCode");
		username.addChild(Node.TEXT, INTERFACE_CODE);
		
		header[0].addChild(Node.ELEMENT, username);
		
		Element pass = new Element().createElement("http://tempuri.org/", "InterfaceAuthKey");
		pass.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
		
		header[0].addChild(Node.ELEMENT, pass);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 write the envelope in the form .NET web services expect.
		envelope.dotNet = true;
		envelope.headerOut = header;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,LIBConstants.TIMEOUT);
		androidHttpTransport.debug = true;
		try 
		{
			androidHttpTransport.call("http://tempuri.org/EmailSMSTicket", envelope);
			// A reply that is not a primitive string makes this cast throw, and a null reply makes
			// toString throw. Both land in the catch below and clear flag.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			strUserAuthenticationResponse =response.toString();
			Log.e("test", "Send Mail  "+strUserAuthenticationResponse);
			// An empty reply skips parsing, so responseMessage keeps whatever an earlier run left
			// in it.
			if(!strUserAuthenticationResponse.equalsIgnoreCase(""))
			{		
				// The reply is itself an XML document carried as a string, so it is turned into
				// UTF-8 bytes for the pull parser.
				InputStream is = new ByteArrayInputStream(strUserAuthenticationResponse.getBytes(Charset.forName("UTF-8")));
				parse(is);
				is.close();
			}
		} catch (Exception e) 
		{
			flag=false;
			e.printStackTrace();
		}

	}
	private String getRequestString()
	{
		StringBuilder request = new StringBuilder("");
		request.append("<EmailSMSTicketRequest>");
	    // Text is HTML-escaped so characters like & or < cannot break the request XML; for example
	    // "A&B" becomes "A&amp;B". A null value is appended as the text "null".
	    request.append("<RefNo>"+xmlText(referenceNumber)+"</RefNo>");
	    request.append("<Email>"+xmlText(emailId)+"</Email>");
	    request.append("<Mobile>"+xmlText(mobileNumber) +"</Mobile>");
	    // Booleans go out as the literal words True and False. For example, isSendEmail true and
	    // isSendSMS false give <IsSendEmail>True</IsSendEmail><IsSendSMS>False</IsSendSMS>.
	    request.append("<IsSendEmail>"+(isSendEmail ? "True":"False")+"</IsSendEmail>");
	    request.append("<IsSendSMS>"+(isSendSMS ? "True":"False")+"</IsSendSMS>");
	    request.append("<IsSendEmailWithoutFare>"+(isSendEmailWithoutFare ? "True":"False")+"</IsSendEmailWithoutFare>");
	    request.append("<SessionID>");
	    request.append(AppControllerLIB.getInstance().sessionid+"</SessionID></EmailSMSTicketRequest>");
	    return request.toString().trim();
	}
	private static String xmlText(String value)
	{
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	public void parse(InputStream is) 
	{
		// True only between a Response start tag and the next start or end tag. So only the text
		// that comes directly after <Response>, before any child element, is kept.
		Boolean inResponseElement=false;
		try 
		{
			Log.e("Test start", "come hrer");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the parser work out the encoding from the XML declaration or
			// its default.
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				// getName returns null on TEXT events, but name is only compared on tag events,
				// where it is set.
				String name = xpp.getName();
				switch (eventType) 
				{
					case XmlPullParser.START_TAG:
						inResponseElement=false;
						if (name.equalsIgnoreCase("Response")) 
						{
							// Cleared here so an empty element gives an empty message; the
							// following TEXT event supplies the real value.
							responseMessage = "";
							Log.e("Test start",responseMessage+"comer");
							inResponseElement=true;
						}
						break;
					case XmlPullParser.TEXT:
						if(inResponseElement)
							responseMessage=xpp.getText();
					break;
					case XmlPullParser.END_TAG:
						inResponseElement=false;
						// The Farerules check only logs and has no effect on the result.
						if (name.equalsIgnoreCase("Farerules")) 
						{
							Log.e("Test start",responseMessage+"end tag");
						}
						break;
				}
				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException e)
		{
			// Parse failures are logged and swallowed, which leaves responseMessage as far as
			// parsing got and leaves flag unchanged.
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
}
