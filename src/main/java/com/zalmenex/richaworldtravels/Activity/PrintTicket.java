/*
 * Builds the ticket address from the "refno" extra and downloads that page off the main thread
 * while a progress dialog shows. On success the page text goes into the WebView; on any failure a
 * message replaces the WebView. ticketUrl is kept in a field because the finished download also
 * uses it as the page's base address. The Email/SMS button opens SendEmailTicketAlert with the
 * same reference.
 */
package com.zalmenex.richaworldtravels.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lordelia.Dialog.TransparentProgressDialog;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.Constants.MassageConstants;
import com.zalmenex.richaworldtravels.Dialog.SendEmailTicketAlert;
import com.zalmenex.richaworldtravels.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the ticket page of the booking whose reference arrives in the "refno" extra, and lets the
 * agent send that ticket by email or SMS.
 */
public class PrintTicket extends AppCompatActivity {

    WebView wvTicket;
    TextView tvMessage;
    Button btnEmailSms;
    String refno = "";
    String ticketUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_ticket);
        getSupportActionBar().setTitle("Print Ticket");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wvTicket = (WebView) findViewById(R.id.wvPrintTicket);
        tvMessage = (TextView) findViewById(R.id.tvPrintTicketMessage);
        btnEmailSms = (Button) findViewById(R.id.btnPrintTicketEmailSms);

        // The same reference later goes to SendEmailTicketAlert, so the ticket shown and the
        // ticket sent match.
        refno = getIntent().getStringExtra("refno");
        // The reference is appended directly after "RefNo=".
        ticketUrl = AppController.PRINT_TICKET_URL + refno;

        btnEmailSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SendEmailTicketAlert(PrintTicket.this, refno).show();
            }
        });

        // The address reaches doInBackground as urls[0].
        new LoadTicketTask().execute(ticketUrl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the ticket page; the result is null when the request fails or the server does not
     * answer 200.
     */
    class LoadTicketTask extends AsyncTask<String, Void, String> {
        TransparentProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread here and dismissed in onPostExecute, whatever the
            // outcome.
            pd = new TransparentProgressDialog(PrintTicket.this, View.VISIBLE, View.GONE, View.GONE, "Print Ticket", "Processing...", "", "", "", "");
            pd.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urls[0].trim()).openConnection();
                // getResponseCode sends the request; any status other than 200, for example 404 or
                // 500, is reported as a failure without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream is = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                // Reads until read returns -1 at end of stream; a page of 10,000 bytes takes three
                // passes of up to 4096 bytes each.
                while ((read = is.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                is.close();
                // The bytes are decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs on every path, including the early return for a non-200 status.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String page) {
            super.onPostExecute(page);
            // Guarded so a dialog already closed is not dismissed again.
            if (pd.isShowing()) {
                pd.dismiss();
            }
            if (page == null) {
                tvMessage.setText(MassageConstants.SOMETHING_WENT_WRONG);
                tvMessage.setVisibility(View.VISIBLE);
                wvTicket.setVisibility(View.GONE);
            } else {
                // The page URL is the base, so relative links and images in the ticket resolve.
                wvTicket.loadDataWithBaseURL(ticketUrl.trim(), page, "text/html", "UTF-8", null);
            }
        }
    }
}
