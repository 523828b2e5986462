/*
 * Screen with a toolbar and two tabs that swap TermsFragment instances into the container view. It
 * opens on a TermsFragment with no arguments, and tab 1 passes a file name chosen by the saved
 * language preference. The toolbar's close view ends the activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import app.fragments.TermsFragment;
import app.ui2.AppUtils;

public class About extends AppCompatActivity {

    /**
     * Replaces whatever fragment is in R.id.container, so only one tab's content is shown at a
     * time. The transaction is not added to the back stack.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment, null);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null)
            com.google.common.util.concurrent.a_2.b(ab, false, true, false);
        View view = toolbar.findViewById(R.id.close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the first tab's content before the tab listener is attached.
        showFragment(new TermsFragment());

        TabLayout tabLayout = findViewById(R.id.tabs);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        showFragment(new TermsFragment());
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        // The preference defaults to "sw", so with no saved language
                        // privacy-sw.text is chosen. Any other saved value picks privacy.text.
                        boolean swahili = AppUtils.getPreference(About.this, "language", "sw").equals("sw");
                        bundle.putString("file", swahili ? "privacy-sw.text" : "privacy.text");
                        TermsFragment fragment = new TermsFragment();
                        fragment.setArguments(bundle);
                        showFragment(fragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
    }

}
