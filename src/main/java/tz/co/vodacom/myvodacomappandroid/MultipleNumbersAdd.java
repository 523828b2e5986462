/*
 * Shows the add-number flow by placing a new AddNumberFragment in the frameLayout container, with
 * a close button that finishes the activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vodacom.tz.R;

import numbers.ui.AddNumberFragment;

public class MultipleNumbersAdd extends AppCompatActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_numbers_add_main);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        // replace removes any fragment already in frameLayout before adding this one. Because the
        // tag is null, the fragment can only be found by its container id.
        t.replace(R.id.frameLayout, new AddNumberFragment(), null);
        // commit schedules the transaction on the main thread instead of running it at once.
        t.commit();

        ((ImageView)findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
