/*
 * Asks the service to withdraw a limit given earlier to a downline agent, identified by its
 * request id, and reports the result through the static message field and the Handler. No progress
 * dialog is shown, since onPreExecute only calls super. doInBackground builds the escaped
 * WithDrawLimitFromDownline request and stores the reply. onPostExecute shows a Server Error toast
 * when the call threw or the reply is empty, and otherwise parses the reply and sends 0. Parsing
 * follows the same rules as the give-limit task except for the success wording.
 */
package com.lordelia.GetDownlineAgent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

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
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RevertLimitTask extends AsyncTask<String, Void, Void> {

	private String strUserAuthenticationRequest;
	private String strUserAuthenticationResponse = "";
	/**
	 * Set false only when the SOAP call or the result cast throws.
	 */
	Boolean flag = true;
	Context context;
	Handler handler;

	String downLineAgentCode, requestId, paymentMode, transactionNumber, date,
			bankName, bankBranch, state, city, revertAmount, remark;
	/**
	 * Shared by all instances and not reset before parsing; it keeps its previous text when a
	 * reply has neither an Error nor a RequestID element.
	 */
	public static String message = "";
	String domainURL;

	public RevertLimitTask(Context context, Handler handler, String downLineAgentCode,
			String requestId, String paymentMode, String transactionNumber,
			String date, String bankName, String bankBranch, String state,
			String city, String revertAmount, String remark,String domainURL) {

		this.context = context;
		this.downLineAgentCode = downLineAgentCode;
		this.requestId = requestId;
		this.paymentMode = paymentMode;
		this.transactionNumber = transactionNumber;
		this.date = date;
		this.bankName = bankName;
		this.bankBranch = bankBranch;
		this.handler = handler;
		this.state = state;
		this.city = city;
		this.revertAmount = revertAmount;
		this.remark = remark;
		this.domainURL = domainURL;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Void doInBackground(String... strings) {

		revertLimitRequestResponseCall();

		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		// With no dialog to dismiss, both failure cases, a thrown call and an empty reply, lead to
		// the same toast.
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
	 * Public and called on the UI thread from onPostExecute; an IOException from closing the
	 * stream is only logged and message 0 is still sent.
	 */
	public void parseData() {
		try {
			InputStream is = null;
			Charset cs = Charset.forName("UTF-8");
			byte[] objByte = strUserAuthenticationResponse
					.getBytes(cs);
			is = new ByteArrayInputStream(objByte);
			parse(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Elements are written in a fixed order, with RequestID after the two agent codes, and each
	 * value goes through escapeXml; a requestId of 12<3 is sent as <RequestID>12&lt;3</RequestID>.
	 */
	public void revertLimitRequestResponseCall() {

		// Plain concatenation: user text such as the remark may contain '%'
		strUserAuthenticationRequest = "<WithDrawLimitFromDownline>" + "<AgentCode>"
				+ escapeXml(AppControllerLIB.getInstance().UserName) + "</AgentCode>"
				+ "<DownlineAgentCode>" + escapeXml(downLineAgentCode)
				+ "</DownlineAgentCode>" + "<RequestID>" + escapeXml(requestId)
				+ "</RequestID>" + "<PaymentMode>" + escapeXml(paymentMode)
				+ "</PaymentMode>" + "<TransactionNumber>"
				+ escapeXml(transactionNumber) + "</TransactionNumber>"
				+ "<TransactionDate>" + escapeXml(date) + "</TransactionDate>"
				+ "<BankName>" + escapeXml(bankName) + "</BankName>" + "<BankBranch>"
				+ escapeXml(bankBranch) + "</BankBranch>" + "<State>" + escapeXml(state)
				+ "</State>" + "<City>" + escapeXml(city) + "</City>" + "<RevertAmount>"
				+ escapeXml(revertAmount) + "</RevertAmount>" + "<Remark>" + escapeXml(remark)
				+ "</Remark>" + "</WithDrawLimitFromDownline>";
		strUserAuthenticationRequest = strUserAuthenticationRequest.trim();

		Log.e("Request", strUserAuthenticationRequest);

		SoapObject Request = new SoapObject("http://tempuri.org/",
				"WithDrawLimitFromDownline");

		// Set all input params
		PropertyInfo pi = new PropertyInfo();
		// The single parameter strRequestXML carries the whole request XML.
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

			androidHttpTransport.call("http://tempuri.org/WithDrawLimitFromDownline", envelope);
			// The cast expects a string result; any other type throws and is handled like a failed
			// call.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			strUserAuthenticationResponse = response.toString();
			Log.e("response", strUserAuthenticationResponse);
		} catch (Exception e) {
			// The only place flag becomes false, so onPostExecute skips parsing and shows Server
			// Error.
			flag = false;

			e.printStackTrace();
		}
	}

	/**
	 * Escapes the five XML special characters; for example "50% & <ok>" becomes "50% &amp;
	 * &lt;ok&gt;". A null input returns null, which is written as the text "null".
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
	 * Reads pull events until END_DOCUMENT. An Error start tag stores its errorDescription
	 * attribute, which may be null, in message. The first text after a RequestID start tag stores
	 * the success text.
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
				// tagname is null on text events but is only compared under START_TAG.
				String tagname = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Reset on every start tag so only text directly inside <RequestID> is used;
					// for <RequestID>7</RequestID> message becomes "Limit Revert Successfully.
					// \nYour Request id is : 7".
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
						// Cleared so that later text, such as whitespace after </RequestID>, does
						// not replace the message.
						isRequestId = false;
						Log.e("Test", "value   " + parser.getText());
						message = "Limit Revert Successfully. \nYour Request id is : "
								+ parser.getText();
					}

				}

				eventType = parser.next();

			}
		} catch (XmlPullParserException e1) {
			// Malformed XML yields Server Error; an IOException leaves message as it was.
			message = "Server Error";
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

}
