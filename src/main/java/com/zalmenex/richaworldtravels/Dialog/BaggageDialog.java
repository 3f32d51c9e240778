/*
 * Shows the baggage allowance for a trip in a title-less dialog. The first fare map supplies the
 * onward allowance and, when present, the second supplies the return allowance. Route labels are
 * built from the departure and arrival airport names saved in preferences, falling back to
 * "Select" when either is absent.
 */
package com.zalmenex.richaworldtravels.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lordelia.LIBConstants;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BaggageDialog extends Dialog {

    TextView onwardsstation, returnstation, onwardsbaggage, returnbaggage, baggageok;
    /**
     * Index 0 is the onward leg and index 1 the return leg. The list must hold at least one entry,
     * since get(0) is read unconditionally, and any entries past the second are ignored.
     */
    ArrayList<HashMap<String, String>> fairdetais;
    Context context;

    public BaggageDialog(@NonNull Context context, ArrayList<HashMap<String, String>> fairdetais) {
        super(context);
        this.fairdetais = fairdetais;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be removed before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_baggage_dialog);

        onwardsstation = findViewById(R.id.onwardsstation);
        returnstation = findViewById(R.id.returnstation);
        onwardsbaggage = findViewById(R.id.onwardsbaggage);
        returnbaggage = findViewById(R.id.returnbaggage);
        baggageok = findViewById(R.id.baggageok);

        onwardsstation.setText(PreferencesUtils.getStringPreference(context, LIBConstants.fromAirportName, "Select") + "-" + PreferencesUtils.getStringPreference(context, LIBConstants.toAirportName, "Select"));
        onwardsbaggage.setText(fairdetais.get(0).get(LIBConstants.Baggage));

        baggageok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaggageDialog.this.dismiss();
            }
        });

        if (fairdetais.size() > 1) {
            returnstation.setVisibility(View.VISIBLE);
            returnbaggage.setVisibility(View.VISIBLE);
            // The return label swaps the two preference keys, so a trip saved as A to B shows B-A
            // here.
            returnstation.setText(PreferencesUtils.getStringPreference(context, LIBConstants.toAirportName, "Select") + "-" + PreferencesUtils.getStringPreference(context, LIBConstants.fromAirportName, "Select"));
            returnbaggage.setText(fairdetais.get(1).get(LIBConstants.Baggage));
        } else {
            returnstation.setVisibility(View.GONE);
            returnbaggage.setVisibility(View.GONE);
        }
    }
}
