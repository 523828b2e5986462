/*
 * Drives the shake-and-win main screen. onCreateView wires four click actions: a bundle request
 * handled by BundleResponseListener, a banner that cancels the countdown and refreshes the host's
 * first tab, an unsubscribe dialog, and opening MyPuzzles. It also starts a half-second timer that
 * shows the seconds left in the minute and posts a shake-balance request to BalanceCallback. The
 * timer is recreated in onResume and cancelled in every later lifecycle callback.
 * BundleResponseListener also uses progressDialog and timer. The host activity must be a
 * BrivaRiaActivity, since it is cast for refreshFirstTab.
 */
package app.brivaria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.RequestUrls;
import androidx.fragment.app.Fragment;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import app.ui2.JsonArrayCallback;

import requests.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.shake_win.MyPuzzles;

/**
 * Overview
 */
public class ShakeFragment extends Fragment {

    public TextView shakesAmount;
    /**
     * Written by updateCountdown on every timer tick.
     */
    public TextView secondsText;

    /**
     * Shared with BundleResponseListener, which cancels it before opening the purchase screen. A
     * cancelled Timer cannot take new tasks, so each restart assigns a new one.
     */
    public Timer timer;

    /**
     * Passed to MyPuzzles as the "shakes" extra; nothing in this class assigns it.
     */
    public String shakes;

    public static final int ZERO = 0;

    /**
     * Created on each buy-bundle click and dismissed by BundleResponseListener when the response
     * arrives.
     */
    public ProgressDialog progressDialog;

    public ShakeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.shake_and_win_main_fragment, container, false);
        LinearLayout button = (LinearLayout) rootView.findViewById(R.id.buy_bundle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indeterminate and non-cancelable, so it blocks the screen while the request
                // runs.
                progressDialog = ProgressDialog.show(getContext(), getString(R.string.please_wait), getString(R.string.proccess_request), true);
                progressDialog.setCancelable(false);

                BundleResponseListener responseListener = new BundleResponseListener(ShakeFragment.this);

                Context context = getContext();
                String url = RequestUrls.onBaseUrl(new StringBuilder(), "shake_win/get-bundle");
                ApiRequest.GetRequestBuilder requestBuilder = new ApiRequest.GetRequestBuilder(url);
                requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(context));
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.priority = Priority.LOW;
                ApiRequest apiRequest = new ApiRequest(requestBuilder);
                // The listener is wrapped in app.ui2's JsonArrayCallback, and that wrapper is what
                // execute receives.
                apiRequest.execute(new JsonArrayCallback(responseListener));

            }
        });
        ImageView shakeBanner = rootView.findViewById(R.id.shake_banner);
        shakeBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before the tab is refreshed.
                if (timer != null) {
                    timer.cancel();
                }
                MyVodacom.logEvent("shake_win_start_shake", "Start shake - click here to play");
                ((BrivaRiaActivity) getActivity()).refreshFirstTab();
            }
        });

        Button google = rootView.findViewById(R.id.unsubscribeButton);

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect visibleThreshold = new Rect();

                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleThreshold);
                // Create Alert using Builder
                AlertDialog.Builder myAlert = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialog);

                // set the custom layout
                final ViewGroup nullParent = getActivity().findViewById(android.R.id.content);

                // Inflated against the content view for layout parameters but not attached; the
                // dialog hosts it.
                final View customView = LayoutInflater.from(getContext()).inflate(R.layout.pop_up_shake_and_win_unsubscribe, nullParent, false);
                myAlert.setView(customView);
                final AlertDialog dialog = myAlert.create();
                Button dismissButton = (Button) customView.findViewById(R.id.dismissButton);

                // Both buttons get the same dialog instance, so either can close it.
                dismissButton.setOnClickListener(new DismissClickListener(ShakeFragment.this, dialog));
                // Initialize Button
                Button unsubscribeButton = (Button) customView.findViewById(R.id.unsubscribe);
                unsubscribeButton.setOnClickListener(new UnsubscribeClickListener(ShakeFragment.this, dialog));
                dialog.show();
            }
        });

        shakesAmount = (TextView) rootView.findViewById(R.id.shakes_amount);
        secondsText = (TextView) rootView.findViewById(R.id.seconds);
        // Shown until the first tick. The task is scheduled with no delay and then every 500 ms,
        // so each second is drawn about twice.
        secondsText.setText("00");
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // The task runs on the Timer thread, and getActivity is null once
                               // the fragment is detached, so the tick is skipped then.
                               if (getActivity() != null) {
                                   // Views may only be touched on the UI thread, hence the hop.
                                   getActivity().runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           updateCountdown();
                                       }
                                   });
                               }
                           }
                       }
                , 0, 500L);
        // The shake-balance request carries an empty JSON object as its body.
        JSONObject jsonObject = new JSONObject();
        try {
            // Built from Constant.getBaseUrl rather than RequestUrls, unlike the other shake_win
            // calls.
            String url = Constant.getBaseUrl() + "serviceBalance/shake-balance";

            ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder(url);
            requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(getContext()));
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.addJSONObjectBody(jsonObject);
            requestBuilder.priority = Priority.LOW;
            ApiRequest apiRequest;
            apiRequest = new ApiRequest(requestBuilder);
            //start request
            apiRequest.execute(new BalanceCallback(this));

        } catch (Exception ex) {
        }
        rootView.findViewById(R.id.my_puzzles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyPuzzles.class);
                intent.putExtra("shakes", shakes);
                // Request code 33 is the one onActivityResult checks before refreshing the first
                // tab.
                startActivityForResult(intent, 33);
            }
        });
        return rootView;
    }

    // Shows the seconds left until the current minute ends.
    private void updateCountdown() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss", Locale.getDefault());
        // Example: at second 45 the format gives "45", so 59 - 45 = 14 is shown. Values run from
        // 59 down to 0 with no zero padding.
        Integer seconds = 59 - Integer.valueOf(simpleDateFormat.format(new Date()));
        secondsText.setText(seconds.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 33 refreshes; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 33) {
                ((BrivaRiaActivity) getActivity()).refreshFirstTab();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so this replaces the timer started there and leaves one
        // running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {

                               getActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       updateCountdown();
                                   }
                               });

                           }
                       }
                , 0, 500L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown while the fragment is not in the foreground; onResume creates a
        // fresh timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling an already cancelled Timer has no effect, so the repeated cancels here and
        // below are harmless.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

}
