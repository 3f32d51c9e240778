/*
 * Shows the agent profile: the name and balance come from the AppControllerLIB singleton, and
 * three actions are offered. Balance request opens its screen directly. View downline and
 * withdrawal first run a task against AppController.URL_RDS_WEB_SERVICE. Both tasks report to the
 * same handler, which checks the list each one leaves in AppControllerLIB and then opens
 * ViewDownline or Withdrawal, or shows an alert.
 */
package com.zalmenex.richaworldtravels.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordelia.AppControllerLIB;
import com.lordelia.GetDownlineAgent.DownlineAgentTASK;
import com.lordelia.GetDownlineAgent.ViewLimitGivenToDownLineTask;
import com.zalmenex.richaworldtravels.Activity.RDS.BalanceRequest;
import com.zalmenex.richaworldtravels.Activity.RDS.ViewDownline;
import com.zalmenex.richaworldtravels.Activity.RDS.Withdrawal;
import com.zalmenex.richaworldtravels.AppController;
import com.zalmenex.richaworldtravels.R;
import com.zalmenex.richaworldtravels.Utils.Utils;

public class Profile extends Fragment {
    /**
     * The three action views are plain TextViews that act as buttons through their click
     * listeners.
     */
    TextView user_profile_name, user_profile_short_bio, balancerequest, viewdownline, withdrawal;

    public Profile() {
    }

    /**
     * Both tasks report to this one handler, so their codes must stay distinct. what 0 is treated
     * as the downline agent result and what 1 as the given-limit result. Each screen opens only
     * when its list in AppControllerLIB has entries; otherwise an alert is shown. A result that
     * arrives after the fragment has left its activity is dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded())
                return;

            if (msg.what == 0) {
                AppControllerLIB.getInstance();

                // A null list and an empty list lead to the same alert. The null check only keeps
                // size from being called on null.
                if (AppControllerLIB.getInstance().downLineAgentList != null) {
                    Utils.LOGE("Tag", "Sizxe" + AppControllerLIB.getInstance().downLineAgentList.size());
                    if (AppControllerLIB.getInstance().downLineAgentList.size() > 0)
                        startActivity(new Intent(getActivity(), ViewDownline.class));
                    else
                        Utils.showAlert(getActivity(), "Downline", "No Downline Agent Available");
                } else {
                    Utils.showAlert(getActivity(), "Downline", "No Downline Agent Available");
                }

            } else if (msg.what == 1) {
                AppControllerLIB.getInstance();

                // Withdrawal opens only when at least one limit entry exists. The list is read
                // from the singleton, not from the message.
                if (AppControllerLIB.getInstance().viewGivenLimitToDownLineAgentList != null) {
                    Utils.LOGE("Tag", "Sizxe" + AppControllerLIB.getInstance().viewGivenLimitToDownLineAgentList.size());

                    if (AppControllerLIB.getInstance().viewGivenLimitToDownLineAgentList.size() > 0)
                        startActivity(new Intent(getActivity(), Withdrawal.class));
                    else
                        Utils.showAlert(getActivity(), "Downline", " No Any Limit Given To Downline");
                } else
                    Utils.showAlert(getActivity(), "Downline", " No Any Limit Given To Downline");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        user_profile_name = (TextView) rootView.findViewById(R.id.user_profile_name);
        user_profile_short_bio = (TextView) rootView.findViewById(R.id.user_profile_short_bio);

        balancerequest = (TextView) rootView.findViewById(R.id.balancerequest);
        viewdownline = (TextView) rootView.findViewById(R.id.viewdownline);
        withdrawal = (TextView) rootView.findViewById(R.id.withdrawal);

        viewdownline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task gets only the web service URL. Its result reaches the user through
                // handler as what 0.
                DownlineAgentTASK task = new DownlineAgentTASK(getActivity(), handler, AppController.URL_RDS_WEB_SERVICE);
                task.execute();
            }
        });
        withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewLimitGivenToDownLineTask viewLimitGivenToDownLineTask =
                        new ViewLimitGivenToDownLineTask(getActivity(), handler, AppController.URL_RDS_WEB_SERVICE);
                // Reports to the same handler as the downline task, but as what 1.
                viewLimitGivenToDownLineTask.execute(new String[0]);
            }
        });

        // Name and balance are read once when the view is built, so a change elsewhere appears
        // only after the view is re-created.
        user_profile_name.setText(AppControllerLIB.getInstance().AGENT_NAME);
        // Text is built from BALANCE, the rs string resource, a space and the balance. For
        // example, a balance of 1500 gives "BALANCE : " followed by that resource, a space and
        // 1500.
        user_profile_short_bio.setText("BALANCE : " + this.getResources().getString(R.string.rs) + " " + AppControllerLIB.getInstance().AccountBalance);
        balancerequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the balance request screen without calling the server first.
                startActivity(new Intent(getActivity(), BalanceRequest.class));
            }
        });

        return rootView;
    }
}
