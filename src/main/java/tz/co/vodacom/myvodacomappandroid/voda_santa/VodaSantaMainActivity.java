/*
 * Wires each menu button to the campaign screen it starts. Every tap builds a new intent, and this
 * menu is not finished, so it stays beneath the opened screen and back returns to it.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

/**
 * The festive campaign's menu: dreams, presents, the chosen present, points and sharing love.
 */
public class VodaSantaMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_main);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // Each call binds one button; a button missing from voda_santa_main makes findViewById
        // return null and the call fail.
        open(R.id.dreams_button, VodaSantaChooseDreamPresentActivity.class);
        open(R.id.presents_button, VodaSantaChoosePresentActivity.class);
        open(R.id.selected_button, VodaSantaSelectedActivity.class);
        open(R.id.points_button, VodaSantaPointsActivity.class);
        open(R.id.share_love_button, VodaSantaShareLoveActivity.class);
    }

    /**
     * Captures the screen class in the listener, so one helper serves all five buttons.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VodaSantaMainActivity.this, screen));
            }
        });
    }
}
