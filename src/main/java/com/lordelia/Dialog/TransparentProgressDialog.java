/*
 * Shows a non-cancelable progress dialog without a title, built from the progress_dialog layout.
 * Three visibility arguments show or hide its message, single-trip and round-trip sections. The
 * constructor inflates the view, binds its widgets through setWidgetReference, fills in the texts
 * and then attaches the view. Pressing back cancels the shared task held by AppControllerLIB when
 * that task is running.
 */
package com.lordelia.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.R;

public class TransparentProgressDialog extends Dialog {

	private ImageView iv;
	TextView tvTitle, tvMessage, tvSingleTripAirport, tvSingleTripDate,
			tvReturnTripAirport, tvReturnTripDate;
	LinearLayout llMessage, llSingleTrip, llRoundTrip;
	
	/**
	 * The visibility arguments take View constants such as VISIBLE or GONE. The return route is
	 * the outbound route reversed: fromAirport "A" and toAirport "B" show "A - B" and "B - A".
	 */
	public TransparentProgressDialog(Context context,int messageVisible,int singleTripVisibility,int roundTripVisibility,String title, String message, String fromAirport, String toAirport, String date, String returnDate) {
		super(context, R.style.TransparentProgressDialog);
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();

		wlmp.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wlmp);
		setTitle(null);
		setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.progress_dialog, null);
		view.setBackgroundResource(R.drawable.dialog_bg);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Android requires window features to be requested before content is added, so this call
		// must stay ahead of addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before the setVisibility and setText calls below, because those fields are null
		// until it assigns them.
		setWidgetReference(view);
		llMessage.setVisibility(messageVisible);
		llSingleTrip.setVisibility(singleTripVisibility);
		llRoundTrip.setVisibility(roundTripVisibility);
		tvTitle.setText(title);
		tvMessage.setText(message);
		tvSingleTripAirport.setText(fromAirport +" - "+ toAirport);
		tvSingleTripDate.setText(date);
		tvReturnTripAirport.setText(toAirport +" - "+ fromAirport);
		tvReturnTripDate.setText(returnDate);
		addContentView(view, params);
	}
	
	private void setWidgetReference(View view) {
		tvTitle = (TextView) view.findViewById(R.id.tvProgressDialogTitle);
		tvMessage = (TextView) view.findViewById(R.id.tvProgreeDialogMessage);
		tvSingleTripAirport = (TextView) view.findViewById(R.id.tvProgressDialogSingleTripAirPort);
		tvSingleTripDate = (TextView) view.findViewById(R.id.tvProgressDialogDate);
		tvReturnTripAirport = (TextView) view.findViewById(R.id.tvProgressDialogRetutnAirport);
		tvReturnTripDate = (TextView) view.findViewById(R.id.tvProgressDialogReturnDate);
		llMessage = (LinearLayout) view.findViewById(R.id.llProgreeDialogMessage);
		llSingleTrip = (LinearLayout) view.findViewById(R.id.llProgressDialogSingleTrip);
		llRoundTrip = (LinearLayout) view.findViewById(R.id.llProgreeDialogReturnTrip);
	}

	/**
	 * The dialog is built non-cancelable, so the base back handling does not close it. It closes
	 * only when the shared task is running: that task is cancelled with interruption and the
	 * dialog is dismissed. Otherwise the back press leaves the dialog open.
	 */
	@Override
	public void onBackPressed() {
		if (AppControllerLIB.getInstance().task != null) 
		{
			if (AppControllerLIB.getInstance().task.getStatus() == AsyncTask.Status.RUNNING) // Check if this AsyncTask is currently running.
			{
				AppControllerLIB.getInstance().task.cancel(true);
				dismiss();
			}
		}
		super.onBackPressed();
	}
}
