/*
 * Shows a roaming bundle screen with two actions. Proceed hands the "roaming_new" key to
 * AppUtils.openBundleNotification with this activity and does not finish the screen itself. Close
 * finishes the screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

public class RoamingBundleActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roaming_bundle);

        findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openBundleNotification(RoamingBundleActivity.this, "roaming_new");
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
