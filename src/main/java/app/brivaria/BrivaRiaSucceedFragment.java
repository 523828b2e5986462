/*
 * Success screen that reads a JSON array of name/value entries from the fragment arguments, shows
 * the prize description for the saved language and an image from the Puzzle entry, and plays an
 * animated sparks GIF. Both buttons and the back key lead away: the positive button and back open
 * the BrivaRia flow again through AppUtils, and the negative button opens special offers.
 */
package app.brivaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.SpecialOffersActivity;

public class BrivaRiaSucceedFragment extends Fragment
{

    public Button positiveButton;
    public Button negativeButton;
    public TextView prizeDesc;
    public ImageView successIcon;
    public ImageView blast;
    public ConstraintLayout mainScreen;
    public String languageCode = "";

    public JSONArray     values;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The saved language defaults to sw and is upper-cased, so the entry looked up for prize
        // text is PRIZEDESCSW unless another language is stored.
        this.languageCode = AppUtils.getPreference(getContext(), "language", "sw").toUpperCase();

        try
        {
            // A missing values argument becomes an empty array, so no entries are applied.
            values = new JSONArray(getArguments().getString("values", "[]"));
            String jsonVal = values.toString();
        }
        catch (JSONException e)
        {
        }

        View view = inflater.inflate(R.layout.shake_and_win_succeed_fragment, container, false);

        positiveButton = view.findViewById(R.id.positiveButton);
        negativeButton = view.findViewById(R.id.negativeButton);
        prizeDesc = view.findViewById(R.id.prizeDesc);
        successIcon = view.findViewById(R.id.success_icon);
        blast = view.findViewById(R.id.blast);
        mainScreen = view.findViewById(R.id.main_screen);
        //animate blast
        Glide.with(this).asGif().load(R.drawable.shake_win_sparks).into(blast);


        try
        {
            String jsonVal = values.toString();
            // Each entry is an object with a name and a value; one failing entry ends the loop
            // through the catch below, leaving later entries unapplied.
            for(int i=0;i<values.length();i++)
            {
                JSONObject v = (JSONObject)(values.get(i));
                String key = v.getString("name");
                String comp = "PRIZEDESC" + this.languageCode;
                boolean result = key.toUpperCase().equals(comp);
                String key2 = key;

                if (key.equals("ShakeResult"))
                {
                    String puzzle = v.getString("value");
                }
                // Names are compared upper-cased, so prizeDescSW and PRIZEDESCSW both match when
                // the language is SW.
                if(key.toUpperCase().equals("PRIZEDESC" + this.languageCode))
                {
                    String value = v.getString("value");
                    prizeDesc.setText(value);
                }
                if(key.equals("Puzzle"))
                {
                    // A JSON null value is skipped so Picasso is not given a null url; any other
                    // value is loaded as an image url into successIcon.
                    if(!v.isNull("value"))
                    {
                        String url = v.getString("value");
                        Picasso.get().load(url).into(successIcon, null);
                    }
                }
            }
        }catch(Exception e)
        {
        }

        mainScreen.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showBrivaRia(getContext());
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent rest = new Intent(getContext(), SpecialOffersActivity.class);
                startActivity(rest);
            }
        });

        // The root view must be focusable and hold focus for its key listener to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the release of the back key is handled and consumed; every other key event
                // returns false and is left to the default handling.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==  KeyEvent.ACTION_UP )
                {
                    AppUtils.showBrivaRia(getContext());
                    return true;
                }
                return false;
            }
        } );

        return view;
    }
}
