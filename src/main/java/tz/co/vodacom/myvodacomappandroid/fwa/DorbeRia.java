/*
 * Home-internet menu: each of seven buttons opens one screen, and no data is passed along. The
 * screens are devices, plan subscription, plan change, deactivation, the checker,
 * InternetCheckerActivity from the map button, and the speed test.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import tz.co.vodacom.myvodacomappandroid.internet_speed.InternetSpeedActivity;

/**
 * Home internet: the devices, their plans, changing or ending a plan, the coverage checker and the
 * speed test.
 */
public class DorbeRia extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorberia_main);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        open(R.id.devices_button, DorbeRiaDevicesActivity.class);
        open(R.id.subscribe_button, DorbeRiaSubscriptionPlanActivity.class);
        open(R.id.change_plan_button, DorbeRiaChangePlanActivity.class);
        open(R.id.deactivate_button, DorbeRiaDeactivateAcctActivity.class);
        open(R.id.checker_button, DorbeRiaCheckerActivity.class);
        open(R.id.map_button, InternetCheckerActivity.class);
        open(R.id.speed_button, InternetSpeedActivity.class);
    }

    /**
     * Binds the view with the given id so that a click starts the given activity class. The
     * anonymous listener captures screen, so each button keeps its own target.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DorbeRia.this, screen));
            }
        });
    }
}
