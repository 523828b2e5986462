/*
 * Shows the data variant of the bundle balance info layout, opened from the bundle balance list's
 * second layout; the back image finishes it and returns to the previous screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class MyBundleBalanceInfoDataActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bundle_balance_info_data);
        ImageView goBack = findViewById(R.id.image_view_my_balance_go_back_1);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
