/*
 * Fetches the agents below the logged-in agent from a SOAP service and parses the reply.
 * onPreExecute shows a progress dialog. doInBackground sends the agent code taken from
 * AppControllerLIB.UserName and stores the raw reply in strUserAuthenticationResponse. Back on the
 * UI thread, onPostExecute parses the reply with DownlineAgentXmlParser and messages the Handler
 * with 0 once parsing completes. A failed call leaves the reply as the empty string, which
 * onPostExecute treats as a server error.
 */
package com.lordelia.GetDownlineAgent;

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

/**
 * Declared with the raw AsyncTask type, so execute accepts any Object arguments; doInBackground
 * ignores them.
 */
public class DownlineAgentTASK extends AsyncTask {

	private String strUserAuthenticationRequest;
	/**
	 * Starts empty and is overwritten only by a successful call, so the test for "" in
	 * onPostExecute detects a failed call.
	 */
	private String strUserAuthenticationResponse = "";
	Context context;
	TransparentProgressDialog pd;
	Handler handler;
	String domainURL;

	public DownlineAgentTASK(Context context, Handler handler,String domainURL) {
		this.handler = handler;
		this.context = context;
		this.domainURL = domainURL;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE,
				"Downline Agent", "Processing...", "", "", "", "");

		pd.show();
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		viewDownLineAgentRequestResponseCall();
		return null;
	}

	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		// The dialog is dismissed before parsing, so it is already closed if parsing fails.
		pd.dismiss();
		if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
			parseData();
		} else {
			Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
		}
		// The list is still null when no call has been parsed yet.
		if (AppControllerLIB.getInstance().downLineAgentList != null)
			Log.e("size",
					String.valueOf(AppControllerLIB.getInstance().downLineAgentList.size()));
	}

	/**
	 * Runs on the UI thread because onPostExecute calls it, so the whole SAX parse happens there
	 * and the Toast in the catch can be shown directly.
	 */
	private void parseData() {
		InputStream is = null;
		Charset cs = Charset.forName("UTF-8");
		byte[] objByte = strUserAuthenticationResponse
				.getBytes(cs);
		is = new ByteArrayInputStream(objByte);
		try {

			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			SAXParser sapX = saxPF.newSAXParser();
			XMLReader xmlR = sapX.getXMLReader();
			// Do not resolve external entities from the server response
			xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The parser receives only the Context; the Handler is messaged from this method after
			// parse returns.
			DownlineAgentXmlParser xmlParserViewDownLineAgents = new DownlineAgentXmlParser(
					context);
			xmlR.setContentHandler(xmlParserViewDownLineAgents);
			xmlR.parse(new InputSource(is));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
			return;
		}
		// Sent only when parsing completes; a failed parse gets the same toast as a failed call.
		handler.sendEmptyMessage(0);
	}

	public void viewDownLineAgentRequestResponseCall() {
		strUserAuthenticationRequest = "";
		// The user name is inserted as is; for user name A1 the request is
		// <ViewDownlineAgents><AgentCode>A1</AgentCode></ViewDownlineAgents>.
		strUserAuthenticationRequest = strUserAuthenticationRequest
				+ String.format("<ViewDownlineAgents><AgentCode>"
						+ AppControllerLIB.getInstance().UserName
						+ "</AgentCode></ViewDownlineAgents>");
		strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

		Log.e("ViewDownlineAgentTask", "Request : " + strUserAuthenticationRequest);
		SoapObject Request = new SoapObject("http://tempuri.org/",
				"ViewDownlineAgents");

		// Set all input params
		PropertyInfo pi = new PropertyInfo();
		pi.setName("strRequestXML");
		pi.setValue(strUserAuthenticationRequest);
		pi.setType(String.class);
		Request.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		// LIBConstants.TIMEOUT is passed as the transport timeout.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,
				LIBConstants.TIMEOUT);
		androidHttpTransport.debug = true;
		try {

			androidHttpTransport.call("http://tempuri.org/ViewDownlineAgents", envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			strUserAuthenticationResponse = response.toString();
			Log.e("response", strUserAuthenticationResponse);
			// Every '&' in the reply becomes the three characters $|$ before the SAX parse, so the
			// parser sees no entity or character references; for example "A &amp; B" reaches it as
			// "A $|$amp; B".
			strUserAuthenticationResponse = strUserAuthenticationResponse.replace("&", "$|$");
		} catch (Exception e) {
			// Failures are only logged; the reply stays "" and onPostExecute shows the error
			// toast.
			Log.e("TAG", "EXception");
			e.printStackTrace();
		}
	}
}
