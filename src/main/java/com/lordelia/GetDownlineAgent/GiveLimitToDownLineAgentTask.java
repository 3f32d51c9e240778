/*
 * Sends a request to give a limit to a downline agent and turns the SOAP reply into user-facing
 * text in the static message field. The constructor captures the payment details and onPreExecute
 * shows a progress dialog. doInBackground builds escaped request XML and calls the
 * GiveLimitToDownline operation. onPostExecute then either shows a Server Error toast, or parses
 * the reply with XmlPullParser and sends 0 to the Handler. flag and strUserAuthenticationResponse
 * carry the outcome from the background thread to onPostExecute, and message is shared by every
 * instance.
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
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GiveLimitToDownLineAgentTask extends AsyncTask<String, Void, Void> {

	private String strUserAuthenticationRequest;
	private String strUserAuthenticationResponse = "";
	/**
	 * Cleared only when the SOAP call or the cast of its result throws; an empty reply leaves it
	 * true and is checked separately in onPostExecute.
	 */
	Boolean flag = true;
	TransparentProgressDialog pd;
	Context context;
	Handler handler;

	private String paymentMode, transactionNumber, date, bankName, bankBranch,
			state, city, downLineAgentCode, transactionAmount, remark;

	/**
	 * Static and not reset before parsing, so a reply with neither an Error nor a RequestID
	 * element leaves the text from an earlier parse.
	 */
	public static String message = "";
	String domainURL;

	public GiveLimitToDownLineAgentTask(Context context, Handler handler,
			String downLineAgentCode, String paymentMode,
			String transactionNumber, String date, String bankName,
			String bankBranch, String state, String city,
			String transactionAmount, String remark,String domainURL) {

		this.context = context;
		this.paymentMode = paymentMode;
		this.transactionNumber = transactionNumber;
		this.date = date;
		this.bankName = bankName;
		this.bankBranch = bankBranch;
		this.state = state;
		this.handler = handler;
		this.city = city;
		this.downLineAgentCode = downLineAgentCode;
		this.transactionAmount = transactionAmount;
		this.remark = remark;
		this.domainURL = domainURL;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new TransparentProgressDialog(context, View.VISIBLE, View.GONE, View.GONE,
				"Give Limit To DownLineAgent", "Processing...", "", "", "", "");
		pd.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Void doInBackground(String... strings) {
		giveLimitToDownLineAgentRequestResponseCall();

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		// The dialog closes before either branch, so both the toast and the Handler message come
		// after it.
		pd.dismiss();
		if (flag) {
			if (!strUserAuthenticationResponse.equalsIgnoreCase("")) {
				parseData();
			} else {
				Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs on the UI thread. parse catches its own exceptions, so the Handler gets 0 after any
	 * non-empty reply, whether message now holds a success text, an error description or Server
	 * Error.
	 */
	private void parseData() {

		InputStream is = null;
		Charset cs = Charset.forName("UTF-8");
		byte[] objByte = strUserAuthenticationResponse
				.getBytes(cs);
		is = new ByteArrayInputStream(objByte);
		parse(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		handler.sendEmptyMessage(0);
	}

	/**
	 * Builds the request in a fixed element order, AgentCode first and Remark last, passing every
	 * value through escapeXml; a remark of A&B is sent as <Remark>A&amp;B</Remark>.
	 */
	public void giveLimitToDownLineAgentRequestResponseCall() {

		// Plain concatenation: user text such as the remark may contain '%'
		strUserAuthenticationRequest = "<GiveLimitToDownline><AgentCode>"
				+ escapeXml(AppControllerLIB.getInstance().UserName) + "</AgentCode>"
				+ "<DownlineAgentCode>" + escapeXml(downLineAgentCode)
				+ "</DownlineAgentCode>" + "<PaymentMode>" + escapeXml(paymentMode)
				+ "</PaymentMode>" + "<TransactionNumber>"
				+ escapeXml(transactionNumber) + "</TransactionNumber>"
				+ "<TransactionDate>" + escapeXml(date) + "</TransactionDate>"
				+ "<BankName>" + escapeXml(bankName) + "</BankName>" + "<BankBranch>"
				+ escapeXml(bankBranch) + "</BankBranch>" + "<State>" + escapeXml(state)
				+ "</State>" + "<City>" + escapeXml(city) + "</City>" + "<TopupAmount>"
				+ escapeXml(transactionAmount) + "</TopupAmount>" + "<Remark>" + escapeXml(remark)
				+ "</Remark>" + "</GiveLimitToDownline>";
		strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

		Log.e("request", strUserAuthenticationRequest);

		SoapObject Request = new SoapObject("http://tempuri.org/",
				"GiveLimitToDownline");

		// Set all input params
		PropertyInfo pi = new PropertyInfo();
		// The operation takes the whole request XML as a single string parameter named
		// strRequestXML.
		pi.setName("strRequestXML");
		pi.setValue(strUserAuthenticationRequest);
		pi.setType(String.class);
		Request.addProperty(pi);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(domainURL,
				LIBConstants.TIMEOUT);

		androidHttpTransport.debug = true;
		try {

			androidHttpTransport.call("http://tempuri.org/GiveLimitToDownline", envelope);
			// A non-primitive result throws ClassCastException, which is caught below like a
			// network failure.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			strUserAuthenticationResponse = response.toString();
			Log.e("response", strUserAuthenticationResponse);
		} catch (Exception e) {
			// This is the only path that sets flag to false; onPostExecute then shows Server Error
			// and skips parsing.
			flag = false;
			e.printStackTrace();
		}
	}

	/**
	 * Escapes the five XML special characters so user text stays character data inside its
	 * element. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". Null is returned as null, and
	 * the concatenation then writes it as the text "null".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the reply once, event by event, and acts on two elements only. An Error start tag
	 * copies its errorDescription attribute into message, which becomes null if the attribute is
	 * absent. The first text after a RequestID start tag becomes the success text.
	 */
	public void parse(InputStream is) {

		Boolean isErrorTag = false;
		Boolean isRequestId = false;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, null);
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				// getName returns null for text events, but tagname is only compared under
				// START_TAG.
				String tagname = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Every start tag clears isRequestId, so only text directly after <RequestID>
					// counts; for <RequestID>42</RequestID> the TEXT event gives "Limit Given
					// successfully. \nYour Request id is : 42".
					isRequestId = false;
					if (tagname.equalsIgnoreCase("RequestID")) {
						isErrorTag = false;
						isRequestId = true;
					} else if (tagname.equalsIgnoreCase("Error")) {
						isErrorTag = true;
						Log.e("Test", "value   "
								+ parser.getAttributeValue(null,
										"errorDescription"));
						message = parser.getAttributeValue(null,
								"errorDescription");
					}

					break;
				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.TEXT:
					if (isRequestId) {
						// Cleared after the first text so that later text, such as whitespace
						// after </RequestID>, cannot overwrite the message, since END_TAG does not
						// reset it.
						isRequestId = false;
						Log.e("Test", "value   " + parser.getText());
						message = "Limit Given successfully. \nYour Request id is : "
								+ parser.getText();
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e1) {
			// A malformed reply sets message to Server Error; the IOException branch below leaves
			// message unchanged.
			message = "Server Error";
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
