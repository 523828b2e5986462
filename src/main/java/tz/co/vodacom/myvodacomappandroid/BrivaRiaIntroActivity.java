/*
 * Shows the shake intro screen by placing a ShakeIntroFragment in the shakeintro container the
 * first time the activity is created.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.vodacom.tz.R;

import app.brivaria.ShakeIntroFragment;

public class BrivaRiaIntroActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_and_win_intro);

        // A recreated activity keeps the fragments that it restores.
        if (savedInstanceState != null) {
            return;
        }
        ShakeIntroFragment fragment = new ShakeIntroFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes anything already in that container, and commit schedules the change
        // instead of running it at once.
        fragmentTransaction.replace(R.id.shakeintro, fragment, null);
        fragmentTransaction.commit();
    }
}
