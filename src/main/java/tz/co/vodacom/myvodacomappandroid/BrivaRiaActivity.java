/*
 * Hosts a three-page tabbed pager whose pages come from the fragments list through
 * ShakeAndWinPagerAdapter, with tab taps and page swipes kept in step by two listeners. The
 * onFirstTab flag is shared by the tab listener, refreshFirstTab and the close button, and it
 * decides what closing does: leave for SpecialOffersActivity, or go back through
 * AppUtils.showBrivaRia. A true subscribe_popup intent extra opens a success dialog on entry.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

import adapters.ShakeAndWinPagerAdapter;
import app.callbacks2.DialogDismissListener;
import app.brivaria.HistoryFragment;
import app.brivaria.PrizesFragment;
import app.brivaria.ShakeFragment;
import app.brivaria.ShakeFragment2;
import app.ui2.AppUtils;

public class BrivaRiaActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ShakeAndWinPagerAdapter adapter;
    /**
     * Page list handed to the adapter; index 0 is the first tab, and refreshFirstTab swaps that
     * slot in place.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public ImageView closeButton;

    /**
     * True while the user counts as being on the first tab; the tab listener clears it for any
     * other tab, and only the close button sets it back.
     */
    public boolean onFirstTab = true;

    /**
     * Puts ShakeFragment2 in the first slot and sets the adapter on the pager again so it rebuilds
     * its pages from the changed list, then returns to page 0; clearing onFirstTab makes the next
     * close take the showBrivaRia branch.
     */
    public void refreshFirstTab() {
        onFirstTab = false;
        fragments.set(0, new ShakeFragment2());
        adapter.refresh();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_and_win);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        closeButton = (ImageView) findViewById(R.id.close);

        // Put the pager into a fake drag
        viewPager.beginFakeDrag();

        // The pages must be in the list before the adapter is built from it; adding at 0, 1 and 2
        // to an empty list appends them in order.
        fragments.add(0, new ShakeFragment());
        fragments.add(1, new PrizesFragment());
        fragments.add(2, new HistoryFragment());

        adapter = new ShakeAndWinPagerAdapter(this, getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        // Swipes move the tab indicator here, while the tab listener below moves the pager, so
        // both directions stay in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Selecting tab 0 again does not set onFirstTab back to true.
                if (tab.getPosition() != 0) {
                    onFirstTab = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };

        tabLayout.addOnTabSelectedListener(tabListener);

        Boolean hasSubscribed = getIntent().getExtras() != null && getIntent().getExtras().getBoolean("subscribe_popup", false);

        if (hasSubscribed) {
            Rect displayRectangle = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
            ViewGroup viewGroup = findViewById(android.R.id.content);

            View view = LayoutInflater.from(this).inflate(R.layout.pop_up_shake_and_win_success, viewGroup, false);

            builder.setView(view);

            final AlertDialog alertDialog = builder.create();

            Button subscribe = view.findViewById(R.id.dismissButton);

            subscribe.setOnClickListener(new DialogDismissListener(this, alertDialog));
            alertDialog.show();
        }


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: open the screen, switch to the second tab (flag false) and press close:
                // showBrivaRia runs and the flag becomes true, so a second close finishes this
                // activity and opens SpecialOffersActivity.
                if(onFirstTab) {
                    Intent intent = new Intent(BrivaRiaActivity.this, SpecialOffersActivity.class);
                    BrivaRiaActivity.this.finish();
                    startActivity(intent);
                } else {
                    AppUtils.showBrivaRia(BrivaRiaActivity.this);
                    onFirstTab = true;
                }
            }
        });
    }
}
