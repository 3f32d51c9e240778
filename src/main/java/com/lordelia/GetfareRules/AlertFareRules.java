/*
 * Shows fare-rule text in a modal dialog. The constructor inflates the farerules layout, fills its
 * title and message views, renders the message as HTML and wires the OK button to dismiss.
 */
package com.lordelia.GetfareRules;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordelia.R;

public class AlertFareRules extends Dialog {

	public AlertFareRules(Context context, String title, String fareRules) {
		super(context);
		setTitle("");
		// Not cancelable, so back presses and outside taps do not close it; the OK button is the
		// only way out.
		this.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.farerules, null);

		Button btnOk = (Button) layout.findViewById(R.id.btnAlertDialogOk);
		TextView tvFareRulesTitle = (TextView) layout.findViewById(R.id.tvAlertDialogTitle);
		TextView tvFareRulesMessage = (TextView) layout.findViewById(R.id.tvAlertDialogMessage);

		// Setting Dialog Title
		tvFareRulesTitle.setText(title);

		// Setting Dialog Message
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N on, the flagged overload is used. Older releases only have the
			// one-argument form, which renders the same way as the legacy mode.
			tvFareRulesMessage.setText(Html.fromHtml(fareRules, Html.FROM_HTML_MODE_LEGACY));
		} else {
			tvFareRulesMessage.setText(Html.fromHtml(fareRules));
		}

		// On pressing Ok button
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setContentView(layout);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (this.getWindow() == null)
			return;
	}

}
