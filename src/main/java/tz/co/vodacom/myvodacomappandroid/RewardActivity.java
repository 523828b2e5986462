/*
 * Shows a two-column grid of reward actions with a back icon and a privacy button. The layout is
 * bound by hand, and creation fails at once if any required child view is absent. The grid is
 * filled from a string array paired with a fixed icon list. The privacy terms dialog opens on
 * every creation and again from the privacy button, whose callback records consent in preferences.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.vodacom.tz.R;

import app.binding.ListViewBinding;

import java.util.ArrayList;

import app.adapters2.RewardAdapter;

import app.ui2.AppUtils;

import callbacks.BooleanCallback;

import tz.co.vodacom.myvodacomappandroid.models.RewardModel;

public class RewardActivity extends AppCompatActivity {

    public ListViewBinding binding;
    public RewardAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_reward, null, false);

        // Look up each required child view; the id of the first missing one is reported
        int missingId = R.id.image_view_reward_go_back;
        // Each found view moves missingId on to the next id, so it always names the first view not
        // found. For example, with the back image found and the list absent, the error names
        // R.id.list.
        ImageView goBack = ViewBindings.findChildViewById(root, R.id.image_view_reward_go_back);
        if (goBack != null) {
            missingId = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(root, R.id.list);
            if (list != null) {
                missingId = R.id.privacy;
                Button privacy = ViewBindings.findChildViewById(root, R.id.privacy);
                if (privacy != null) {
                    missingId = R.id.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
                    if (toolbar != null)
                        binding = new ListViewBinding((RelativeLayout) root, goBack, list, privacy, toolbar);
                }
            }
        }
        // binding stays null unless all four views were found, so any missing view ends creation
        // with this exception before setContentView.
        if (binding == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        setContentView(root);

        // Nine icons are listed, but the loop below stops at four entries, so only the first four
        // icons are ever used.
        int[] icons = {R.mipmap.mgiftishe_airtime, R.mipmap.bundle_box, R.mipmap.mgiftishe_mpesa, R.mipmap.faqs, R.mipmap.mgiftishe_jamii, R.mipmap.mgiftishe_malipo, R.mipmap.mgiftishe_chakula, R.mipmap.mgiftishe_hotel, R.mipmap.mgiftishe_digital};
        String[] labels = getResources().getStringArray(R.array.reward_actions);
        // Pairs each label with the icon at the same index and stops after four rewards. With six
        // labels, rewards gets labels 0 to 3; with two labels, it gets only two entries.
        for (int i = 0; i < labels.length; i++) {
            rewards.add(new RewardModel(labels[i], icons[i]));
            if (rewards.size() == 4)
                break;
        }

        binding.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two columns, so four rewards fill two rows.
        binding.list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RewardAdapter(this, rewards);
        binding.list.setAdapter(adapter);
        adapter.listener = new RewardItemHandler(this);

        // A missing language preference counts as "sw"; the chosen file name is reused by the
        // privacy button below.
        String language = (AppUtils.getPreference(RewardActivity.this, "language", "sw").equals("sw")) ? "voda_njiwa_privacy_sw.text" : "voda_njiwa_privacy.text";
        // The dialog is shown on every creation and its result is ignored; only the privacy
        // button's dialog stores a flag.
        AppUtils.showTermsWithConsent(RewardActivity.this, language, new BooleanCallback() {
            @Override
            public void onResult(boolean shown) {

            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showTermsWithConsent(RewardActivity.this, language, new BooleanCallback() {
                    @Override
                    public void onResult(boolean shown) {
                        // The flag is stored whatever boolean the dialog reports.
                        AppUtils.getPreferences(RewardActivity.this).edit().putBoolean("tusua_mapene_privacy", true).apply();
                    }
                });
            }
        });
    }

    /**
     * Initialized during construction, before onCreate runs, so the loop in onCreate can add to
     * it.
     */
    public ArrayList<RewardModel> rewards = new ArrayList<>();

    /** The reward grid's click listener: the adapter opens the tapped reward from this screen. */
    public static class RewardItemHandler implements RewardAdapter.OnRewardClickListener {
        /**
         * The activity that the reward grid's clicks are routed to.
         */
        public final RewardActivity this$0;

        RewardItemHandler(RewardActivity activity) {
            this$0 = activity;
        }
    }
}
