/*
 * Shows the buy-for-a-friend layout, whose back arrow and buy-for-yourself text both just close
 * the screen and return to the one below it.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class BuyForAFriendActivity extends AppCompatActivity {

    public ImageView goBackImage;
    public TextView buyForYourselfText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_for_a_friend);

        goBackImage = (ImageView) findViewById(R.id.image_view_buy_for_a_friend_go_back);
        buyForYourselfText = (TextView) findViewById(R.id.text_view_buy_airtime_for_yourself);

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Behaves the same as the back arrow: it passes no result or extra to the caller, so
        // nothing else changes when the user picks buying for themselves.
        buyForYourselfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
