/*
 * Requests the banner list for the "Mobile_App" location from a SOAP web service on a background
 * thread and passes the XML reply to XmlParserGetBanners along with the caller's Handler.
 * onPreExecute shows a progress dialog. doInBackground builds the request XML with the session id
 * held by AppControllerLIB and sends it with an AuthHeader that carries the interface code and
 * key. onPostExecute reports the outcome through the Handler. The public flag is shared between
 * the background call and the UI-thread callback: it starts true and is cleared only when the call
 * or the parse throws.
 */
package com.lordelia.GetBanner;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lordelia.AppControllerLIB;
import com.lordelia.Dialog.TransparentProgressDialog;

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

public class GetBannersTask extends AsyncTask<String, Void, Void> {

	private String strUserAuthenticationRequest;
	private String strUserAuthenticationResponse = "";
	/**
	 * Stays true when the reply is empty, because only the catch in getBannerRequestResponse sets
	 * it to false.
	 */
	public Boolean flag = true;
	Context context;
	Handler handler;
	TransparentProgressDialog pd;
	String domainURL, INTERFACE_AUTH_KEY, INTERFACE_CODE;

	public GetBannersTask(Context context, Handler handler, String domainURL,
			String INTERFACE_AUTH_KEY, String INTERFACE_CODE) {
		this.context = context;
		this.handler = handler;
		this.domainURL = domainURL;
		this.INTERFACE_AUTH_KEY = INTERFACE_AUTH_KEY;
		this.INTERFACE_CODE = INTERFACE_CODE;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE, "Banner",
				"Processing...", "", "", "", "");
		pd.show();
	}

	@Override
	protected Void doInBackground(String... strings) {

		getBannerRequestResponse();
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		// The Handler is messaged only while the dialog is still showing; if it was already
		// dismissed, no message is sent. Otherwise 1 means nothing threw and 2 means the call,
		// cast or parse threw.
		if (pd.isShowing()) {
			pd.dismiss();
			if (flag) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	public void getBannerRequestResponse() {

		String bannerLocationName = "Mobile_App";
		strUserAuthenticationRequest = "";

		String requestTAG = "GetBannersRequest";

		String locationNameTag = "LocationName";
		String sessionIDTag = "SessionID";

		// The session id is inserted unescaped; with session id S the request reads
		// <GetBannersRequest><LocationName>Mobile_App</LocationName><SessionID>S</SessionID></GetBannersRequest>.
		strUserAuthenticationRequest = strUserAuthenticationRequest
				+ String.format("<" + requestTAG + "><" + locationNameTag
						+ ">" + bannerLocationName + "</" + locationNameTag
						+ ">" + "<" + sessionIDTag + ">"
						+ AppControllerLIB.getInstance().sessionid + "</"
						+ sessionIDTag + ">" + "</" + requestTAG + ">");
		strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

		// The whole request XML travels as one string parameter named RequestXML of the GetBanners
		// operation, not as separate SOAP fields.
		SoapObject Request = new SoapObject("http://tempuri.org/", "GetBanners");

		// Set all input params
		PropertyInfo pi = new PropertyInfo();
		pi.setName("RequestXML");
		pi.setValue(strUserAuthenticationRequest);
		pi.setType(String.class);
		Request.addProperty(pi);

		// Create headers
		Element[] authHeader = new Element[1]; 
		// Header Title
		authHeader[0] = new Element().createElement(
				"http://tempuri.org/", "AuthHeader");

		// Set Element of InterfaceCode
		Element elementInterfaceCode = new Element().createElement(
				"http://tempuri.org/", "InterfaceCode");
		// The SOAP header is an AuthHeader element holding InterfaceCode and then
		// InterfaceAuthKey, in the same namespace as the operation, with the constructor values as
		// text.
		elementInterfaceCode.addChild(Node.TEXT, INTERFACE_CODE);
		authHeader[0].addChild(Node.ELEMENT, elementInterfaceCode);

		// Set Element of InterfaceKey
		Element elementInterfaceKey = new Element().createElement(
				"http://tempuri.org/", "InterfaceAuthKey");
		elementInterfaceKey.addChild(Node.TEXT, INTERFACE_AUTH_KEY);
		authHeader[0].addChild(Node.ELEMENT, elementInterfaceKey);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet mode makes ksoap2 namespace-qualify the parameter in the form ASP.NET services
		// expect.
		envelope.dotNet = true;
		envelope.headerOut = authHeader;
		envelope.setOutputSoapObject(Request);

		// No timeout is passed here, so the transport's default applies, while the downline tasks
		// pass LIBConstants.TIMEOUT.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL);
		androidHttpTransport.debug = true;
		try {

			androidHttpTransport.call("http://tempuri.org/GetBanners", envelope);
			// The cast expects a primitive string result; any other result type throws
			// ClassCastException, which the catch turns into flag = false.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			strUserAuthenticationResponse = response.toString();
			Log.e("TAG", strUserAuthenticationResponse);

			// An empty reply skips parsing but leaves flag true, so the Handler still receives 1.
			if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {

				// Parse the xml string
				InputStream is = null;
				// The reply is turned back into UTF-8 bytes because the InputSource is given a
				// byte stream.
				byte[] objByte = strUserAuthenticationResponse
						.getBytes(Charset.forName("UTF-8"));
				is = new ByteArrayInputStream(objByte);

				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser sapX = saxPF.newSAXParser();
				XMLReader xmlR = sapX.getXMLReader();
				// Do not resolve external entities from the server response
				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// The parser gets the caller's Handler as well; parsing runs here on the
				// background thread, before onPostExecute.
				XmlParserGetBanners XmlParser = new XmlParserGetBanners(handler);
				xmlR.setContentHandler(XmlParser);
				xmlR.parse(new InputSource(is));
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the call, the cast or the parse ends here without rethrowing, so
			// onPostExecute still runs and sends 2.
			flag = false;

		}
	}
}
