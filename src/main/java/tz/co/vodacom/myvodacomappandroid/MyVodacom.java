/*
 * An Application subclass whose onCreate runs once per process, before any activity starts. It
 * registers an activity lifecycle listener, applies the stored night mode, initialises Firebase
 * and keeps the analytics instance in the static field that logEvent needs. It applies the stored
 * language, or Swahili when none is stored, and loads contacts when permitted. It then builds a
 * ResponseHandler, stores a registration URL and an encrypted enterprise id in its preferences,
 * and queues StartMe through CampaignWorkService. amount, defaultAmount and contacts are static
 * fields shared across the process.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import app.ui2.AppUtils;
import app.ui2.LocaleHelper;

import app.lifecycle.ActivityLifecycleListener;

import app.prefs.AppPrefs;

import app.secure.SecurePreferences;

import app.background.ResponseHandler;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

import u2.CampaignWorkService;

import zm.ultron.com.StartMe;

public class MyVodacom extends Application {
    public static FirebaseAnalytics analytics;
    public static Double amount = 0.0,defaultAmount=0.0;
    public static ArrayList<UserContactModel> contacts = null;

    /**
     * Logs the event with the message under both name and full_text. analytics is null until
     * onCreate has run, so an earlier call throws.
     */
    public static void logEvent(String event, String message){
        Bundle bundle=new Bundle();
        bundle.putString("name", message);
        bundle.putString("full_text", message);
        analytics.logEvent(event, bundle);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        SharedPreferences mPrefs = AppUtils.getPreferences(this);
        // 2 and 1 are AppCompatDelegate's MODE_NIGHT_YES and MODE_NIGHT_NO, so the stored flag
        // forces dark or light mode regardless of the system setting.
        AppCompatDelegate.setDefaultNightMode(mPrefs.getBoolean("dark_mode_pref",false) ? 2 : 1);
        com.google.firebase.FirebaseApp.initializeApp(this);
        // enable analytics collection
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);

        final SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        final String lang;
        // A stored language builds a Locale and rewrites the resource configuration; any exception
        // there is ignored, and the system locale stays. Without a stored value, Swahili is set.
        if (prefs.contains("language")) {
            try {
                lang = prefs.getString("language", "sw");
                final Context context = getBaseContext();
                final Locale locale = new Locale(lang);
                final Resources resources = context.getResources();
                final DisplayMetrics dm = resources.getDisplayMetrics();
                final Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, dm);
                context.getResources().updateConfiguration(getBaseContext().getResources().getConfiguration(), getBaseContext().getResources().getDisplayMetrics());
                LocaleHelper.applyNativeLocale(lang);
            } catch (Exception ex) {
            }
        } else
            LocaleHelper.setAppLocale("sw", getBaseContext());


        // The null check skips loading when contacts were already filled earlier in this process.
        if(androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && contacts == null){
            AppUtils.loadContacts(MyVodacom.this);
        }

        ResponseHandler handler;
        synchronized (ResponseHandler.class) {
            handler = new ResponseHandler(this);
        }

        // store the registration url and enterprise id, then start the registration service
        try {

                // Returning here would end onCreate before the service is queued; with these
                // non-empty constants the checks pass.
                if (TextUtils.isEmpty("https://registration.example:8091/api/REGME") || TextUtils.isEmpty("1"))
                    return;



                if (!TextUtils.isEmpty("https://registration.example:8091/api/REGME"))
                    ((AppPrefs) handler.first).setHttpUrl(app.util.ApiClient.registrationUrl());

                if (!TextUtils.isEmpty("1")) {
                    AppPrefs appPrefs = (AppPrefs) handler.first;
                    try {
                        SharedPreferences.Editor editor = appPrefs.prefs.edit();
                        if (editor != null) {
                            // The value is encrypted with the handler's SecurePreferences before
                            // it is stored, and apply() writes asynchronously. A failure is only
                            // printed, so the service is still queued.
                            editor.putString("enterpriseid", ((SecurePreferences) appPrefs.cipher).encrypt("1"));
                            editor.apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Context context = (Context) handler.second;
                CampaignWorkService.enqueue(context, StartMe.class, 567, new Intent(context, StartMe.class));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
