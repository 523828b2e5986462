/*
 * Runs a refer-and-win screen with a two-column prize grid, a link to the leaderboard and terms
 * dialogs. On creation it sends two authorized GET requests, one for prize packages read as a JSON
 * array and one for the user's details read as a JSON object. Each reply goes to a callback that
 * holds this activity. The static helpers request a referral id, post a referral for a chosen
 * package and turn a referral id into a shareable short link. Each passes the activity to its
 * callback or listener so results can reach the screen's fields.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.ArrayList;



import org.json.JSONObject;

import app.callbacks2.ReferWinErrorCallback;
import app.callbacks2.ReferWinShareListener;
import app.callbacks2.ReferWinPrizesCallback;
import app.callbacks2.ReferWinPointsCallback;
import app.callbacks2.ReferWinReferralCallback;

import app.adapters2.ReferCategoriesAdapter;

import callbacks.BooleanCallback;

import app.ui2.AppUtils;

import model2.TextTriple;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class ReferWinActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public ImageView closeButton;
    public TextView collectionText;

    public RecyclerView recyclerView;

    public ArrayList<TextTriple> items;
    public ReferCategoriesAdapter adapter;
    /**
     * Set by requestReferralId so code holding the activity can reach and dismiss the dialog after
     * the reply arrives.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_win);

        closeButton = findViewById(R.id.close);
        collectionText = findViewById(R.id.collection);

        items = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ReferCategoriesAdapter(this, items);

        recyclerView.setAdapter(adapter);

        // Tapping the collection text opens the all-time leaderboard screen on top of this one.
        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReferWinActivity.this, ReferWinLeadersboardActivity.class);
                startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.refer_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "refer_terms" flag gates the terms dialog: until it is stored as true, Refer
                // More shows the terms first; afterwards it goes straight to the referral id
                // request.
                if (!AppUtils.getPreferences(ReferWinActivity.this).getBoolean("refer_terms", false)) {
                    // A missing language preference counts as "sw" and picks the "-sw" terms file;
                    // any other value picks the other file.
                    String language = ((AppUtils.getPreference(ReferWinActivity.this, "language", "sw").equals("sw")) ? "refer_terms-sw.text" : "refer_terms.text");
                    AppUtils.showTermsWithConsent(ReferWinActivity.this, language, new BooleanCallback() {
                        @Override
                        public void onResult(boolean shown) {
                            // The flag is stored whatever boolean the dialog reports, so the terms
                            // appear only once for these preferences, and the id request follows
                            // either way.
                            AppUtils.getPreferences(ReferWinActivity.this).edit().putBoolean("refer_terms", true).apply();
                            requestReferralId(ReferWinActivity.this);
                        }
                    });
                } else
                    requestReferralId(ReferWinActivity.this);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the refer terms file; the callback stores "tusua_mapene_privacy" as true
                // whatever boolean the dialog reports.
                String language = ((AppUtils.getPreference(ReferWinActivity.this, "language", "sw").equals("sw")) ? "refer_terms-sw.text" : "refer_terms.text");
                AppUtils.showTermsWithConsent(ReferWinActivity.this, language, new BooleanCallback() {
                    @Override
                    public void onResult(boolean shown) {
                        AppUtils.getPreferences(ReferWinActivity.this).edit().putBoolean("tusua_mapene_privacy", true).apply();
                    }
                });
            }
        });

        // The listener keeps a reference to this activity, not to the adapter.
        adapter.listener = new ReferWinClickListener(this);

        // The progress bar is shown before both requests; nothing in this method hides it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        try {
            String packagesChannel = Constant.getBaseUrl() + "referAndWin/packages";
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(packagesChannel);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(ReferWinActivity.this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            // Both requests use LOW priority and send the user token as the Authorization header.
            getRequestBuilder.priority = Priority.LOW;

            ANRequest getRequest = new ANRequest<>(getRequestBuilder);
            // The packages reply is read as a JSON array, unlike the details reply below, which is
            // read as a JSON object.
            getRequest.getAsJSONArray(new ReferWinPrizesCallback(ReferWinActivity.this));
        } catch (Exception e) {
            String message = e.getMessage();
        }

        try {
            String detailsChannel = Constant.getBaseUrl() + "referAndWin/details";
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(detailsChannel);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(ReferWinActivity.this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;

            ANRequest getRequest = new ANRequest<>(getRequestBuilder);
            getRequest.getAsJSONObject(new ReferWinPointsCallback(ReferWinActivity.this));
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    /**
     * Static and taking the activity explicitly, so any holder of the activity, such as a
     * listener, can start it. Shows a progress dialog, stores it in activity.progressDialog, then
     * GETs referAndWin/referralId and hands the JSON reply to ReferWinReferralCallback.
     */
    public static void requestReferralId(ReferWinActivity activity) {
        try {
            activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait), activity.getString(R.string.proccess_request), true);
            // Non-cancelable, so back cannot dismiss the dialog while the request is pending.
            activity.progressDialog.setCancelable(false);
            String detailsChannel = Constant.getBaseUrl() + "referAndWin/referralId";
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(detailsChannel);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;

            ANRequest getRequest = new ANRequest<>(getRequestBuilder);
            getRequest.getAsJSONObject(new ReferWinReferralCallback(activity));
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    /**
     * Posts a body of the form {"packageId": prizeIdentification} to referAndWin/referral; unlike
     * requestReferralId it shows no progress dialog. The reply goes to ReferWinErrorCallback with
     * the activity.
     */
    public static void requestReferral(ReferWinActivity activity, String prizeIdentification) {
        try {
            JSONObject object = new JSONObject();
            object.put("packageId", prizeIdentification);

            String detailsChannel = Constant.getBaseUrl() + "referAndWin/referral";
            ANRequest.PostRequestBuilder getRequestBuilder = new ANRequest.PostRequestBuilder<>(detailsChannel);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.addJSONObjectBody(object);
            getRequestBuilder.priority = Priority.LOW;

            ANRequest getRequest = new ANRequest<>(getRequestBuilder);
            getRequest.getAsJSONObject(new ReferWinErrorCallback(activity));
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    /**
     * Appends the referral id as the "invitedby" query parameter of the invite link and wraps it
     * in a short dynamic link with Android and iOS minimum-version settings. On success the built
     * link goes to ReferWinShareListener; no failure listener is attached here.
     */
    public static void shareReferralLink(ReferWinActivity activity, String referralId) {
        String inviteLink = "https://app.example?invitedby=" + referralId;
        // Create deep link.
        Uri link = Uri.parse(inviteLink);
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(link)
                .setDomainUriPrefix("https://links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.app").setMinimumVersion(1).build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.app")
                        .setAppStoreId("YOUR_APP_STORE_ID").setMinimumVersion("1.0.1").build())
                .buildShortDynamicLink()
                .addOnSuccessListener(new ReferWinShareListener(activity));
    }

    /** The prize grid's click listener: the adapter asks for a referral from this screen. */
    public static class ReferWinClickListener implements ReferCategoriesAdapter.ReferCategoryListener {
        /**
         * The screen that the prize grid's clicks are routed to.
         */
        public final ReferWinActivity activity;

        ReferWinClickListener(ReferWinActivity activity) {
            this.activity = activity;
        }
    }
}
