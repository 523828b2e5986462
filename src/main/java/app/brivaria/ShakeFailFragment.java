/*
 * Shows the result screen for a lost play, with a seconds countdown to the next whole minute. A
 * java.util.Timer ticks every 500 ms on a background thread and hands each update to the UI thread
 * through updateCountdown. The timer is cancelled in onStop, onDestroyView and onDestroy, and
 * onResume replaces it with a fresh one. The play-again button and the back key both go through
 * AppUtils.showBrivaRia.
 */
package app.brivaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.SpecialOffersActivity;

/**
 * Result screen after a LOSE outcome. It counts down to the next whole minute and offers two
 * choices: play again through showBrivaRia, or go to SpecialOffersActivity.
 */
public class ShakeFailFragment extends Fragment {
    public TextView seconds;
    public Timer timer;
    public Button positiveButton, negativeButton;
    public LinearLayout mainScreen;
    public String language = "";
    public JSONArray values;

    /**
     * Works out the seconds left in the current minute from the wall clock. At hh:mm:45 the "ss"
     * format gives 45, so the label shows 14; at :00 it shows 59 and at :59 it shows 0. It must
     * run on the UI thread because it sets a TextView.
     */
    public static void updateCountdown(ShakeFailFragment fragment) {



        SimpleDateFormat sdf = new SimpleDateFormat("ss", Locale.getDefault());

        Integer d = new Integer(59 - Integer.valueOf(sdf.format(new Date())));

        fragment.seconds.setText(d.toString());
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        language = AppUtils.getPreference(getContext(), "language", "sw").toUpperCase();
        try {
            // The arguments carry the result array from ShakeFragment2 under "values". A missing
            // key falls back to an empty array, while text that fails to parse leaves values null.
            values = new JSONArray(getArguments().getString("values", "[]"));
        } catch (JSONException e) {

        }
        View view = inflater.inflate(R.layout.shake_and_win_fail_fragment, container, false);

        positiveButton = (Button)view.findViewById(R.id.positiveButton);
        negativeButton = (Button)view.findViewById(R.id.negativeButton);
        TextView prizeDesc = (TextView) view.findViewById(R.id.prizeDesc);

        mainScreen = (LinearLayout) view.findViewById(R.id.main_screen);

        // When values is null, values.length() throws, and the catch below ends the loop quietly.
        try {
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = (JSONObject) values.get(i);
                String name = value.getString("name");
                if (name.equals("ShakeResult")) {
                    value.getString("value");
                }
                if (name.toUpperCase().equals("PRIZEDESC" + language)) {
                    value.getString("value");
                }
            }
        }
        catch (Exception e) {}

        mainScreen.setVisibility(View.VISIBLE);

        seconds = (TextView) view.findViewById(R.id.seconds);
        seconds.setText("00");

        timer = new Timer();
        // The task runs on the Timer thread, so it posts each update to the UI thread. The
        // getActivity check skips ticks once the fragment has no activity. A 500 ms period keeps
        // the label at most half a second behind the clock.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateCountdown(ShakeFailFragment.this);
                        }
                    });
                }
            }
        }, 0, 500);


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showBrivaRia(getContext());
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),SpecialOffersActivity.class);
                startActivity(intent);
            }
        });

        // The key listener only receives events while the root view has focus, which is why these
        // two calls come first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs showBrivaRia once per press instead of on both key
                // down and key up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    AppUtils.showBrivaRia(getContext());
                    return true;
                }
                return false;
            }
        });


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // TASK: When the view is destroyed, stop the timer
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // TASK: When the the fragment is not visible, stop the timer
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * A cancelled java.util.Timer cannot schedule again. So onResume cancels any current timer,
     * including the one made in onCreateView, and builds a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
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
                        updateCountdown(ShakeFailFragment.this);
                    }
                });
            }
        }, 0, 500);
    }

}
