/*
 * Top-up menu offering two routes. The scratch card row opens ScratchCardActivity and keeps this
 * menu in the back stack, while the other row opens MpesaActivity and closes this menu, so backing
 * out of that screen skips it; the back arrow simply closes the menu.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class CreditCardActivity extends AppCompatActivity {

    /**
     * Both rows act as buttons; their click listeners give them all their behaviour.
     */
    public LinearLayout scratchCardLayout, mpesaLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);

        mpesaLayout = (LinearLayout) findViewById(R.id.linear_layout_airtime_mpesa);
        scratchCardLayout = (LinearLayout) findViewById(R.id.linear_layout_airtime_scratch_card);
        ImageView goBackImage = (ImageView) findViewById(R.id.image_view_credit_card_go_back);

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scratchCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditCardActivity.this, ScratchCardActivity.class);
                startActivity(intent);
            }
        });
        mpesaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditCardActivity.this, MpesaActivity.class);
                startActivity(intent);
                // Calling finish after startActivity removes this menu from the stack; the new
                // screen still starts because finish only schedules the close.
                finish();
            }
        });



    }
}
