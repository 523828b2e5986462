/*
 * Menu screen with a back arrow and two options, scratch card and credit card. Each option starts
 * its activity and then finishes this one, so going back from the chosen screen skips this menu.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class MpesaActivity extends AppCompatActivity {

    public LinearLayout scratchCardLayout,creditCardLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpesa);

        creditCardLayout = findViewById(R.id.linear_layout_airtime_credit_card);
        // Both option layouts are kept in fields so that click listeners can be attached below.
        scratchCardLayout = findViewById(R.id.linear_layout_airtime_scratch_card);

        ((ImageView) findViewById(R.id.image_view_mpesa_go_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        scratchCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(MpesaActivity.this, ScratchCardActivity.class);
                MpesaActivity.this.startActivity(myIntent);
                // Finishing right after startActivity removes this menu from the task. Back from
                // ScratchCardActivity then returns to whatever opened the menu.
                finish();

            }



        });

        creditCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(MpesaActivity.this, CreditCardActivity.class);
                MpesaActivity.this.startActivity(myIntent);
                // Same pattern as the scratch card option: CreditCardActivity replaces this menu
                // in the task.
                finish();

            }



        });
    }
}
