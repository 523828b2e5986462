/*
 * Shows a timed splash screen, applies the stored app language, asks for runtime permissions, and
 * then routes the user from the stored policy and login flags. progressRunnable re-posts itself on
 * handler until progress reaches 99 or more, then decides where to go. A logged-in user goes to
 * the home page unless an extra (category, page or youtube) takes over. A user who has not
 * accepted the policy gets the terms dialog instead. onPause stops the tick chain and onResume
 * restarts it, and termsDialog keeps onResume from restarting it while the terms are on screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import callbacks.IntentCallback;

import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import app.fragments.TermsFragment;

import java.io.InputStream;

import app.callbacks2.PolicyAcceptClickListener;
import app.callbacks2.SplashIntentListener;
import app.callbacks2.SplashLanguageToggleListener;
import app.callbacks2.TermsTabListener;

import permissions.PermissionRequester;

import app.ui2.AppUtils;
import app.ui2.ContactsDatabaseHelper;
import app.ui2.LocaleHelper;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Loaded when routing runs; the same instance is handed to ServerActivity to clear the session
     * when the policy is not accepted.
     */
    public SharedPreferences preferences;

    /**
     * Re-posts itself on handler until routing happens; onPause removes it by this reference, so
     * it must stay the same object.
     */
    public Runnable progressRunnable;
    /**
     * Tick counter that rises by 5 per run; routing happens once it is at or above 99, so in
     * practice at 100.
     */
    public int progress = 0;
    public Handler handler = new Handler();
    /**
     * Kept so onResume can tell whether the terms dialog is still showing and avoid routing behind
     * it.
     */
    private AlertDialog termsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The language is applied before setContentView. The stored value is used, or "sw" when
        // none is stored.
        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        if(prefs.contains("language")){
            // If the stored language fails to apply, the exception is swallowed and the activity
            // continues with whatever locale the base context already has.
            try {
                LocaleHelper.setAppLocale(prefs.getString("language","sw"),getBaseContext());
            } catch (Exception e){

            }
        } else {
            LocaleHelper.setAppLocale("sw",getBaseContext());
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        ImageView imageView = findViewById(R.id.splash);

        ContactsDatabaseHelper databaseHelper = new ContactsDatabaseHelper(this);


        // Permissions are requested only when none of the three is granted; if any one is already
        // granted, nothing is asked. Code 79 must match the case in onRequestPermissionsResult.
        if (!PermissionRequester.hasPermission(this, Manifest.permission.READ_CONTACTS) && !PermissionRequester.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) && !PermissionRequester.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 79);
        }

        // Advances the splash progress and routes the user once it is complete
        progressRunnable = new Runnable() {
            @Override public void run() {
                // Starting from 0 and adding 5 per run, the 20th run sets progress to 100 and the
                // 21st run routes. With the first post after 100 ms and later ones every 200 ms,
                // that is about 4.1 seconds.
                if (progress >= 99) {

                    preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                    boolean isPolicyAccepted = preferences.getBoolean("isPolicyAccepted", false);
                    boolean isLoggedIn = preferences.getBoolean("isLoggedIn", false);
                    // Set on every routing pass, whichever branch is taken.
                    preferences.edit().putBoolean("isAppReload", true).apply();

                    Intent intent = new Intent(SplashScreenActivity.this, LoginPageActivity.class);
                    if (isPolicyAccepted) {
                        if(isLoggedIn) {
                            // Becomes true when an extra takes over navigation. In that case the
                            // splash screen is not finished here, so a later onResume routes again
                            // straight away.
                            boolean processedIntent = false;
                            Bundle extras = getIntent().getExtras();
                            if (extras != null) {
                                if (extras.containsKey("category")) {
                                    processedIntent = true;
                                    // Each extra is removed before it is acted on, so a later
                                    // routing pass does not repeat it and falls through to the
                                    // home page.
                                    getIntent().removeExtra("category");
                                    AppUtils.fetchBundleCategories(SplashScreenActivity.this, extras.getString("category"), new SplashIntentListener(SplashScreenActivity.this));
                                } else if (extras.containsKey("page")) {
                                    processedIntent = true;
                                    String page = extras.getString("page");
                                    getIntent().removeExtra("page");
                                    AppUtils.openShortcut(SplashScreenActivity.this, page);
                                } else if (extras.containsKey("youtube")) {
                                    processedIntent = true;

                                    String youtubeId = extras.getString("youtube");
                                    getIntent().removeExtra("youtube");
                                    // The extra is parsed as a full URI. If no app can handle it,
                                    // the home page is opened instead.
                                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeId));

                                    try {
                                        startActivity(youtubeIntent);
                                    }catch (ActivityNotFoundException ex) {
                                        // If no app can open the link, the flag is reset so the
                                        // home page opens as if no extra had been sent.
                                        processedIntent = false;
                                    }
                                }
                            }

                            if (!processedIntent) {
                                intent = new Intent(SplashScreenActivity.this, HomePageActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            intent = new Intent(SplashScreenActivity.this, LoginPageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // The stored number, token and login flag are cleared and isFirstTime is
                        // set, so a user who has not accepted the policy starts a new session
                        // after accepting.
                        ServerActivity object = new ServerActivity(preferences);
                        object.saveString("userMsisdn","");
                        object.saveString("userToken","");
                        object.saveBoolean("isLoggedIn",false);
                        object.saveBoolean("isFirstTime",true);

                        LayoutInflater inflater = LayoutInflater.from(SplashScreenActivity.this);
                        View container = inflater.inflate(R.layout.splash_pop_terms_privacy, null);

                        TextView change = container.findViewById(R.id.language);
                        CheckBox cb = container.findViewById(R.id.check);
                        Button continue_button = container.findViewById(R.id.complete);
                        TabLayout tabView = (TabLayout) container.findViewById(R.id.tabs);
                        WebView webView = container.findViewById(R.id.terms_web);
                        webView.getSettings().setJavaScriptEnabled(true);
                        AssetManager mngr = getAssets();

                        String language = preferences.getString("language","sw");
                        // The labels are the reverse of the current language: with "sw" the toggle
                        // offers English and the buttons read in Swahili; any other value offers
                        // Swahili.
                        if(language.equals("sw")) {
                            change.setText(getString(R.string.english));
                            continue_button.setText("Endelea");
                            cb.setText("Nimekubali");
                        } else {
                            change.setText(getString(R.string.swahili));
                            continue_button.setText("Continue");
                            cb.setText("I agree");
                        }
                        change.setOnClickListener(new SplashLanguageToggleListener(SplashScreenActivity.this));
                        tabView.addOnTabSelectedListener(new TermsTabListener(SplashScreenActivity.this, mngr, webView));

                        try {
                            // Loads terms-sw.txt for "sw" and terms.txt for any other language. If
                            // the asset cannot be read, the exception is swallowed and the web
                            // view stays empty until a tab is chosen.
                            InputStream inputStream = mngr.open(AppUtils.getPreference(SplashScreenActivity.this, "language", "sw").equals("sw") ? "terms-sw.txt" : "terms.txt", AssetManager.ACCESS_BUFFER);
                            String text = TermsFragment.readStream(inputStream);
                            inputStream.close();
                            // The text is URI-encoded because WebView.loadData treats its data as
                            // URL-encoded; without this, characters such as '#' or '%' would cut
                            // off or corrupt the page.
                            webView.loadData(Uri.encode(text), "text/html; charset=utf-8", "UTF-8");
                        } catch (Exception ex) {

                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
                        builder.setView(container);
                        // With cancelling off, back and outside taps do nothing; the dialog closes
                        // only through PolicyAcceptClickListener, which gets the checkbox, the
                        // dialog and the ServerActivity wrapper.
                        builder.setCancelable(false);

                        AlertDialog dialog = builder.create();
                        termsDialog = dialog;
                        container.findViewById(R.id.complete)
                                .setOnClickListener(new PolicyAcceptClickListener(SplashScreenActivity.this, cb, dialog, object));
                        dialog.show();

                    }
                } else {
                    // Not finished yet: one step of 5 is added and the next check is scheduled 200
                    // ms later.
                    progress = progress + 5;
                    handler.postDelayed(progressRunnable, 200);
                }
            }
        };

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the "category" extra is handled for an intent delivered to a running splash screen;
        // "page" and "youtube" are ignored here.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("category")) {
                // The callback starts whatever intent the category lookup produces, and does
                // nothing when it produces null.
                AppUtils.fetchBundleCategories(this, extras.getString("category"), new IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the pending tick is removed; progress is kept, so after progress reaches 99 the
        // next onResume routes on its first run.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 79: {
                // Only the first result is checked, and it belongs to READ_CONTACTS because that
                // permission is first in the array requested in onCreate. Contacts load even if
                // location or storage was denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.loadContacts(this);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new tick chain unless the terms dialog is still showing. Once
        // progress is at or above 99, the next run routes again straight away.
        if (termsDialog == null || !termsDialog.isShowing()) {
            handler.postDelayed(progressRunnable, 100);
        }
    }
}
