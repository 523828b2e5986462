/*
 * Displays the activity_buy_bundle_foa_friend layout; the screen sets no listeners and holds no
 * state of its own.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class BuyBundleFoaFriendActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_bundle_foa_friend);
    }
}
