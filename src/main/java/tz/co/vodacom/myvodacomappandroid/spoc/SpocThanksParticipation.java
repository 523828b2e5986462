package tz.co.vodacom.myvodacomappandroid.spoc;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

/**
 * Thanks the user once the survey answers are saved; close returns to the screen before.
 */
public class SpocThanksParticipation extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_thanks_participation_layout);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
