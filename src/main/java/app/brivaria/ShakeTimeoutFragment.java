/*
 * Shows the result screen that ShakeFragment2 opens for any result other than WON, LOSE,
 * INSUFFICIENT-CREDIT and LIMIT-EXCEEDED. It reads the language preference and the "values"
 * argument, walks the name/value entries and makes the main screen visible. It then sets up two
 * exits: play again through AppUtils.showBrivaRia, or go to SpecialOffersActivity.
 */
package app.brivaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.SpecialOffersActivity;

public class ShakeTimeoutFragment extends Fragment {
    public Button positiveButton, negativeButton;
    public ConstraintLayout mainScreen;
    public String language = "";
    public JSONArray values;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        language = AppUtils.getPreference(getContext(), "language", "sw").toUpperCase();
        try {
            // A missing "values" argument falls back to "[]". Text that fails to parse leaves
            // values null.
            values = new JSONArray(getArguments().getString("values", "[]"));
        } catch (JSONException e) {

        }
        View view = inflater.inflate(R.layout.shake_and_win_timeout_fragment, container, false);
        positiveButton = (Button)view.findViewById(R.id.positiveButton);
        negativeButton = (Button)view.findViewById(R.id.negativeButton);

        mainScreen = (ConstraintLayout) view.findViewById(R.id.main_screen);

        // Lookup failures, and a null values left by the parse above, throw inside this block. The
        // catch swallows them and the screen is still shown.
        try {
            for (int i = 0; i < values.length(); i++) {
                JSONObject value = (JSONObject) values.get(i);
                String name = value.getString("name");
                if (name.equals("ShakeResult")) {
                    value.getString("value");
                }
                // The language is upper-cased, so with the default "sw" a name of "PrizeDescSW" or
                // "prizedescsw" matches "PRIZEDESCSW".
                if (name.toUpperCase().equals("PRIZEDESC" + language)) {
                    value.getString("value");
                }
            }
        }
        catch (Exception e) {}

        mainScreen.setVisibility(View.VISIBLE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play again goes through showBrivaRia, the same route as the back key below.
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
                // Checking ACTION_UP alone means one press runs showBrivaRia once, not on both key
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
}
