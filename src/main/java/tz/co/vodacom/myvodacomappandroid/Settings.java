package tz.co.vodacom.myvodacomappandroid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

/**
 * The settings screen from the More menu: the dark theme switch. Its choice is kept as
 * "dark_mode_pref", which MyVodacom applies at every start, and takes effect at once.
 */
public class Settings extends AppCompatActivity {

    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = AppUtils.getPreferences(this);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SwitchCompat darkMode = findViewById(R.id.dark_mode);
        darkMode.setChecked(preferences.getBoolean("dark_mode_pref", false));
        darkMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                preferences.edit().putBoolean("dark_mode_pref", checked).apply();
                // The same mapping as at start: 2 is night, 1 is day.
                AppCompatDelegate.setDefaultNightMode(checked ? 2 : 1);
            }
        });
    }
}
