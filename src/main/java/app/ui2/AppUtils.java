/*
 * Static helpers shared by the app's screens: formatting of sizes, dates, numbers and phone
 * numbers; OTP, PIN, terms, confirm and contact dialogs; RSA encryption of strings; and requests
 * to the backend. Most state lives in one private SharedPreferences file named sharedPrefs. That
 * file supplies the UI language (sw by default), the stored RSA public key, the balances shown in
 * the airtime dialog and the flags written after backend replies. The backend requests are built
 * with ANRequest on Constant.getApiBaseUrl, carry an Authorization header from
 * ServerActivity.getUserToken, and report back through callback interfaces once the reply arrives.
 * The bundle openers show a non-cancelable progress dialog, call fetchCategories, dismiss the
 * dialog in its callback and turn each returned category into an Intent. Many helpers cast the
 * Context to Activity, so they must be called with an Activity.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.vodacom.tz.R;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.AirtimeAdapter;
import app.adapters2.ContactAdapter;
import app.fragments.TermsFragment;
import app.model3.Credentials;
import callbacks.BooleanCallback;
import callbacks.ContactCallback;
import callbacks.ContactsListener;
import callbacks.IntentCallback;
import callbacks.JsonArrayCallback;
import callbacks.JsonObjectCallback;
import callbacks.PinListener;
import callbacks.StringCallback;
import callbacks.TnpsQuestionsCallback;
import callbacks.TwoStringCallback;

import tz.co.vodacom.myvodacomappandroid.AutorenewalActivity;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;
import tz.co.vodacom.myvodacomappandroid.BuyAirtimeActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;
import tz.co.vodacom.myvodacomappandroid.MpesaImetikiActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.PleaseCallRechargeActivity;
import tz.co.vodacom.myvodacomappandroid.Ramadhan;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;
import tz.co.vodacom.myvodacomappandroid.RequestPUK;
import tz.co.vodacom.myvodacomappandroid.RewardActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaIntroActivity;
import tz.co.vodacom.myvodacomappandroid.ShowMaxBundlesDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.SpecialBundleActivity;
import tz.co.vodacom.myvodacomappandroid.SplashScreenActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointActivity;
import tz.co.vodacom.myvodacomappandroid.VtvBundlesActivity;
import tz.co.vodacom.myvodacomappandroid.bundle_transfer.BundleTransferMainActivity;
import tz.co.vodacom.myvodacomappandroid.soldatec.SoldaTecListActivity;
import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.CallerTunes;
import tz.co.vodacom.myvodacomappandroid.braretra.MagicVoice;
import tz.co.vodacom.myvodacomappandroid.braretra.ReligiousPorto;
import tz.co.vodacom.myvodacomappandroid.braretra.SokaLetuActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.StoryBox;
import tz.co.vodacom.myvodacomappandroid.braretra.TheBest;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRia;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.internet_speed.InternetSpeedActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsAnswerModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuActivity;

/**
 * Holds only static members; the nested ContactLoader is the one type that keeps per-instance
 * state.
 */
public class AppUtils {

    public static ProgressDialog progressDialog;

    /**
     * Every preference helper below goes through this private-mode file named sharedPrefs.
     * showAirtimeDetails, the OTP and PIN dialogs, getPreference and logout open the same file by
     * its literal name, so the name has to change in all of those places together.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Thresholds and unit labels treat the argument as kilobytes: kb is the value divided by 1024
     * and is labelled MB, mb is labelled GB and gb is labelled TB. For 2048 the result is 2.00 MB;
     * for 1572864, kb is 1536, mb is 1.5 and the result is 1.50 GB. Values under 1024, negatives
     * included, come back unscaled with KB, and values of 1024^4 or more give an empty string. The
     * division by 1024 is done on the long before widening to double.
     */
    public static String formatByteSize(long bytes) {
        double kb = (bytes / 1024);
        double mb = kb / 1024;
        double gb = (mb / 1024);

        if (bytes < 1024) {
            return (bytes + " KB");
        } else if (bytes >= 1024 && bytes < (1024 * 1024)) {
            return (String.format("%.2f", kb) + " MB");
        } else if (bytes >= (1024 * 1024) && bytes < (1024 * 1024 * 1024)) {
            return (String.format("%.2f", mb) + " GB");
        } else if (bytes >= (1024 * 1024 * 1024) && bytes < (1024 * 1024 * 1024 * (long) 1024)) {
            return (String.format("%.2f", gb) + " TB");
        } else {
            return "";
        }
    }

    /**
     * Rounded variant of formatByteSize with the same kilobyte-based labels. The mb < 50 test runs
     * first, so every value below 52428800 (50 × 1024 × 1024) returns whole kb with MB, and values
     * under 1024 print as 0 MB; for example, 3072 gives 3 MB. From 52428800 up to 1024^3, mb is
     * shown to one decimal with GB, so 104857600 gives 100.0 GB. Up to 1024^4 gb is shown with TB,
     * and larger values give an empty string.
     */
    public static String formatDataAmount(long bytes) {
        double kb = (bytes / 1024);
        double mb = kb / 1024;
        double gb = (mb / 1024);

        if (mb < 50) {
            return (String.format("%.0f", kb) + " MB");
        }

        if (bytes < 1024) {
            return (bytes + " KB");
        } else if (bytes >= 1024 && bytes < (1024 * 1024)) {
            return (String.format("%.0f", kb) + " MB");
        } else if (bytes >= (1024 * 1024) && bytes < (1024 * 1024 * 1024)) {
            String.format("%.1f", mb);
            return (String.format("%.1f", mb) + " GB");
        } else if (bytes >= (1024 * 1024 * 1024) && bytes < (1024 * 1024 * 1024 * (long) 1024)) {
            return (String.format("%.1f", gb) + " TB");
        } else {
            return "";
        }
    }

    /**
     * Returns the current time cut to whole seconds. Formatting with a pattern that has no
     * milliseconds and parsing the text back drops them, so the result has the same precision as
     * dates from parseDateTime. If that parse failed, the untruncated current time would be
     * returned instead.
     */
    public static Date currentDateTime() {
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date d1 = dateFormatter.parse(sdformat.format(c.getTime()));
            return d1;
        } catch (ParseException ex) {
        }
        return c.getTime();
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone. On a ParseException the current time is
     * returned, so a caller cannot tell a malformed string from the present moment.
     */
    public static Date parseDateTime(String value) {
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return dateFormatter.parse(value);
        } catch (ParseException ex) {
        }
        return c.getTime();
    }

    /**
     * Device time in 12-hour form with an English AM/PM marker and no leading zero on the hour,
     * such as 9:05 PM.
     */
    public static String currentTime12h() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        return dateFormatter.format(c.getTime());
    }

    /**
     * Keeps only the clock part of a yyyy-MM-dd HH:mm:ss string, in h:mm a form; an hour of 14 and
     * a minute of 05 become 2:05 PM. An unparseable string returns the ----/--/-- placeholder, not
     * a time-shaped one.
     */
    public static String formatTimeOnly(String date) {
        String displayDate = "----/--/--";
        try {
            SimpleDateFormat displayFormatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date d = parseFormat.parse(date);
            displayDate = displayFormatter.format(d);
        } catch (ParseException ex) {
        }
        return (displayDate);
    }

    /**
     * Reorders a yyyy-MM-dd HH:mm:ss string into dd/MM/yyyy and drops the time. The parse needs
     * the time part: a bare yyyy-MM-dd string fails at the missing space and yields the ----/--/--
     * placeholder.
     */
    public static String formatDisplayDate(String date) {
        String d = "----/--/--";
        try {
            Date dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
            if (dd != null) {
                d = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(dd);
            }
        } catch (ParseException ex) {
        }
        return (d);
    }

    /**
     * Converts a compact yyyyMMddHHmmss string into yyyy-MM-dd HH:mm:ss. A value whose length is
     * not exactly 14 is returned untouched, and so is a 14-character value that fails to parse.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of failing;
     * a month field of 13 lands in January of the following year. A null value throws at the
     * length check.
     */
    public static String normalizeDateTime(String value) {
        if (value.length() != 14) {
            return value;
        }
        try {
            Date d = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).parse(value);
            if (d != null) {
                value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
            }
        } catch (Exception ex) {
        }
        return (value);
    }

    /**
     * Opens a date picker preset to today with no range limits and reports the choice as
     * yyyy-MM-dd. The picker's month is zero-based, hence the +1. Parsing the joined numbers and
     * formatting them again adds zero padding, so month index 2 and day 7 become ...-03-07. If
     * anything throws, the callback is not called, and cancelling the dialog leaves it uncalled
     * too.
     */
    public static void showDatePickerSimple(Context c, StringCallback callback) {
        final int mYear, mMonth, mDay;
        final Calendar cldr = Calendar.getInstance();
        mDay = cldr.get(Calendar.DAY_OF_MONTH);
        mMonth = cldr.get(Calendar.MONTH);
        mYear = cldr.get(Calendar.YEAR);
        DatePickerDialog picker = new DatePickerDialog(c,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        try {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = dateFormatter.parse(year + "-" + (month + 1) + "-" + day);
                            String date = "----/--/--";

                            SimpleDateFormat dateFormatter2 = new SimpleDateFormat("yyyy-MM-dd");
                            date = dateFormatter2.format(d);

                            callback.onValue(date);
                        } catch (Exception ex) {
                        }
                    }
                }, mYear, mMonth, mDay);
        picker.show();
    }

    /**
     * Same selection and formatting as showDatePickerSimple, except that the picker only offers
     * dates from four months ago up to now.
     */
    public static void showDatePicker(Context c, StringCallback callback) {
        final int mYear, mMonth, mDay;
        final Calendar cldr = Calendar.getInstance();
        mDay = cldr.get(Calendar.DAY_OF_MONTH);
        mMonth = cldr.get(Calendar.MONTH);
        mYear = cldr.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(c,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date d = dateFormatter.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            String date = "----/--/--";
                            dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                            date = dateFormatter.format(d);
                            callback.onValue(date);
                        } catch (Exception ex) {
                        }
                    }
                }, mYear, mMonth, mDay);
        final Calendar c2 = Calendar.getInstance();
        // setMaxDate takes the millisecond value at this moment, so moving c2 back afterwards
        // changes only the minimum.
        datePickerDialog.getDatePicker().setMaxDate(c2.getTimeInMillis());

        // Calendar.add clamps the day when the target month is shorter: going back from the 31st
        // lands on the 30th if that month has only 30 days.
        c2.add(Calendar.MONTH, -4);
        datePickerDialog.getDatePicker().setMinDate(c2.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss to dd-MM-yyyy h:mm a. Unlike the other date formatters here, no
     * Locale is passed, so the AM/PM marker and the digits follow the device's default locale. A
     * parse failure returns the ----/--/-- placeholder.
     */
    public static String formatDateTimeDisplay(String date) {
        String displayDate = "----/--/--";
        try {
            SimpleDateFormat displayFormatter = new SimpleDateFormat("dd-MM-yyyy h:mm a");
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = parseFormat.parse(date);
            displayDate = displayFormatter.format(d);
        } catch (ParseException ex) {

        }
        return (displayDate);
    }

    /**
     * position must not be null. Unknown keys do nothing. Some keys share a target: "j4u" and
     * "buy-again" both open page 2, and "shake_win" and "voda_santa" both run showBrivaRia.
     */
    public static void openShortcut(Context c, String position) {
        // Matching is exact and case-sensitive, and the first equal key wins. Most keys start an
        // activity through ActivityLauncher.start; the branches that must attach an extra build
        // their Intent here.
        if (position.equals("jimixie")) {
            ActivityLauncher.start(c, BuildYourOwnBundleActivity.class);
        } else if (position.equals("speed_limit")) {
            ActivityLauncher.start(c, InternetSpeedActivity.class);
        } else if (position.equals("fwa")) {
            ActivityLauncher.start(c, DorbeRia.class);
        } else if (position.equals("data_sharing")) {
            ActivityLauncher.start(c, DataSharingActivity.class);
        } else if (position.equals("walete_ushinde")) {
            ActivityLauncher.start(c, ReferWinActivity.class);
        } else if (position.equals("data_transfer")) {
            ActivityLauncher.start(c, BundleTransferMainActivity.class);
        } else if (position.equals("shake_win")) {
            // No screen opens directly: showBrivaRia asks the backend first and chooses the screen
            // from the reply, so nothing opens if that request fails.
            showBrivaRia(c);
        } else if (position.equals("j4u")) {
            // The page extra selects which page HomePageActivity shows; the offers key below
            // passes page 0 to the same activity.
            c.startActivity(new Intent(c, HomePageActivity.class).putExtra("page", 2));
        } else if (position.equals("buy-again")) {
            c.startActivity(new Intent(c, HomePageActivity.class).putExtra("page", 2));
        } else if (position.equals("auto-renewal")) {
            ActivityLauncher.start(c, AutorenewalActivity.class);
        } else if (position.equals("bmb")) {
            c.startActivity(new Intent(c, SoldaTecListActivity.class).putExtra("page", 3));
        } else if (position.equals("airtime")) {
            ActivityLauncher.start(c, BuyAirtimeActivity.class);
        } else if (position.equals("offers")) {
            c.startActivity(new Intent(c, HomePageActivity.class).putExtra("page", 0));
        } else if (position.equals("tuzo")) {
            ActivityLauncher.start(c, TuzoPointActivity.class);
        } else if (position.equals("please_call")) {
            // please_call and airtime_transfer share PleaseCallRechargeActivity and differ only in
            // the request extra, 0 versus 1.
            c.startActivity(new Intent(c, PleaseCallRechargeActivity.class).putExtra("request", 0));
        } else if (position.equals("airtime_transfer")) {
            c.startActivity(new Intent(c, PleaseCallRechargeActivity.class).putExtra("request", 1));
        } else if (position.equals("puk")) {
            ActivityLauncher.start(c, RequestPUK.class);
        } else if (position.equals("voda_njiwa")) {
            ActivityLauncher.start(c, RewardActivity.class);
        } else if (position.equals("showmax")) {
            // showmax and vtv_bundle pass their own key as the category id to fetchCategories, and
            // the matching opener starts one screen per category returned.
            openShowMaxBundles(c,"showmax");
        } else if (position.equals("ultron")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("ultron://settings"));
            c.startActivity(intent);
        } else if (position.equals("voda_santa")) {
            showBrivaRia(c);
        } else if (position.equals("ramadhan_offer")) {
            ActivityLauncher.start(c, Ramadhan.class);
        } else if (position.equals("special_offers")) {
            ActivityLauncher.start(c, SpecialBundleActivity.class);
        }else if (position.equals("mpesaimetiki")) { 
            ActivityLauncher.start(c, MpesaImetikiActivity.class);
        }else if(position.equals("nipige_tafu")){
            ActivityLauncher.start(c, NipigeTafuActivity.class);
        }else if (position.equals("soka_letu")) {
            ActivityLauncher.start(c, SokaLetuActivity.class);
        } else if(position.equals("vtv_bundle")){
            openVtvBundles(c, "vtv_bundle");
        } else if(position.equals("magic_voice")){
            ActivityLauncher.start(c, MagicVoice.class);
        } else if(position.equals("caller_tunes")){
            ActivityLauncher.start(c, CallerTunes.class);
        } else if(position.equals("story_box")){
            ActivityLauncher.start(c, StoryBox.class);
        }else if(position.equals("the_best")){
            ActivityLauncher.start(c, TheBest.class);
        }else if(position.equals("religious")){
            ActivityLauncher.start(c, ReligiousPorto.class);
        }
    }

    /**
     * Shows a blocking progress dialog, loads the categories for id and starts
     * BuyBundleDescriptionActivity once per category, each with the parsed model and notification
     * set to true. An empty array closes the dialog and opens nothing. A JSONException stops the
     * loop, but activities already started stay open.
     */
    public static void openBundleNotification(Context context, String id) {

        Context c = context;
        ProgressDialog progressDialog =
                ProgressDialog.show(c, c.getString(R.string.please_wait), c.getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        fetchCategories(context, id, new JsonArrayCallback() {
            @Override
            public void onArrayLoaded(JSONArray arr) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject vv = arr.getJSONObject(i);
                        String id = vv.getString("categoryId");

                        // Names sit under name.language with upper-case language codes, so the
                        // stored preference sw reads the SW key. A category without an entry for
                        // the current language throws here and ends the loop.
                        String title = vv.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                        String icon = vv.getString("icon");
                        JSONArray validityArray = vv.getJSONArray("validity");
                        JSONArray paymentArray = vv.getJSONArray("payment");
                        boolean buyForOther = vv.getBoolean("buyForAFriend");

                        ArrayList<BundleValidityModel> validityModels = new ArrayList<>();
                        ArrayList<PaymentModel> paymentModels = new ArrayList<>();

                        for (int j = 0; j < validityArray.length(); j++) {
                            JSONObject validity = validityArray.getJSONObject(j);
                            String valName = validity.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                            String valId = validity.getString("validtyId");
                            validityModels.add(new BundleValidityModel(valName, valId));
                        }

                        for (int j = 0; j < paymentArray.length(); j++) {
                            JSONObject payment = paymentArray.getJSONObject(j);
                            String payName = payment.getString("name");
                            paymentModels.add(new PaymentModel(payName, 0));
                        }

                        BundleCategoryModel bundleCategoryModel = new BundleCategoryModel(id, title, icon, validityModels, paymentModels);
                        bundleCategoryModel.setBuy_for_friend(buyForOther);

                        Intent intent = new Intent(context, BuyBundleDescriptionActivity.class);
                        intent.putExtra("category", bundleCategoryModel);
                        intent.putExtra("notification", true);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Parses like openBundleNotification but hands each Intent to the callback instead of starting
     * it. The finally block always follows with onIntent(null), whether the loop ran to the end,
     * the array was empty or a JSONException cut it short. Callers should treat null as the end of
     * the list; two categories produce intent, intent, null.
     */
    public static void fetchBundleCategories(Context context, String id, IntentCallback callback) {
        Context c = context;
        ProgressDialog progressDialog =
                ProgressDialog.show(c, c.getString(R.string.please_wait), c.getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        fetchCategories(context, id, new JsonArrayCallback() {
            @Override
            public void onArrayLoaded(JSONArray arr) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject vv = arr.getJSONObject(i);
                        String id = vv.getString("categoryId");

                        String title = vv.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                        String icon = vv.getString("icon");
                        JSONArray validityArray = vv.getJSONArray("validity");
                        JSONArray paymentArray = vv.getJSONArray("payment");
                        boolean buyForOther = vv.getBoolean("buyForAFriend");

                        ArrayList<BundleValidityModel> validityModels = new ArrayList<>();
                        ArrayList<PaymentModel> paymentModels = new ArrayList<>();

                        for (int j = 0; j < validityArray.length(); j++) {
                            JSONObject validity = validityArray.getJSONObject(j);
                            String valName = validity.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                            String valId = validity.getString("validtyId");
                            validityModels.add(new BundleValidityModel(valName, valId));
                        }

                        for (int j = 0; j < paymentArray.length(); j++) {
                            JSONObject payment = paymentArray.getJSONObject(j);
                            String payName = payment.getString("name");
                            paymentModels.add(new PaymentModel(payName, 0));
                        }

                        BundleCategoryModel bundleCategoryModel = new BundleCategoryModel(id, title, icon, validityModels, paymentModels);
                        bundleCategoryModel.setBuy_for_friend(buyForOther);

                        Intent intent = new Intent(context, BuyBundleDescriptionActivity.class);
                        intent.putExtra("category", bundleCategoryModel);
                        intent.putExtra("notification", true);
                        callback.onIntent(intent);
                    }

                } catch (JSONException e) {
                }finally {
                    callback.onIntent(null);
                }
            }
        });
    }

    /**
     * Same flow and parsing as openBundleNotification, but each category opens
     * ShowMaxBundlesDescriptionActivity.
     */
    public static void openShowMaxBundles(Context context, String id) {
        Context c = context;
        ProgressDialog progressDialog =
                ProgressDialog.show(c, c.getString(R.string.please_wait), c.getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        fetchCategories(context, id, new JsonArrayCallback() {
            @Override
            public void onArrayLoaded(JSONArray arr) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject vv = arr.getJSONObject(i);
                        String id = vv.getString("categoryId");

                        String title = vv.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                        String icon = vv.getString("icon");
                        JSONArray validityArray = vv.getJSONArray("validity");
                        JSONArray paymentArray = vv.getJSONArray("payment");
                        boolean buyForOther = vv.getBoolean("buyForAFriend");

                        ArrayList<BundleValidityModel> validityModels = new ArrayList<>();
                        ArrayList<PaymentModel> paymentModels = new ArrayList<>();

                        for (int j = 0; j < validityArray.length(); j++) {
                            JSONObject validity = validityArray.getJSONObject(j);
                            String valName = validity.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                            String valId = validity.getString("validtyId");
                            validityModels.add(new BundleValidityModel(valName, valId));
                        }

                        for (int j = 0; j < paymentArray.length(); j++) {
                            JSONObject payment = paymentArray.getJSONObject(j);
                            String payName = payment.getString("name");
                            paymentModels.add(new PaymentModel(payName, 0));
                        }

                        BundleCategoryModel bundleCategoryModel = new BundleCategoryModel(id, title, icon, validityModels, paymentModels);
                        bundleCategoryModel.setBuy_for_friend(buyForOther);

                        Intent intent = new Intent(context, ShowMaxBundlesDescriptionActivity.class);
                        intent.putExtra("category", bundleCategoryModel);
                        intent.putExtra("notification", true);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Same flow and parsing as openBundleNotification, but each category opens VtvBundlesActivity.
     */
    public static void openVtvBundles(Context context, String id) {
        Context c = context;
        ProgressDialog progressDialog =
                ProgressDialog.show(c, c.getString(R.string.please_wait), c.getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        fetchCategories(context, id, new JsonArrayCallback() {
            @Override
            public void onArrayLoaded(JSONArray arr) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject vv = arr.getJSONObject(i);
                        String id = vv.getString("categoryId");

                        String title = vv.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                        String icon = vv.getString("icon");
                        JSONArray validityArray = vv.getJSONArray("validity");
                        JSONArray paymentArray = vv.getJSONArray("payment");
                        boolean buyForOther = vv.getBoolean("buyForAFriend");

                        ArrayList<BundleValidityModel> validityModels = new ArrayList<>();
                        ArrayList<PaymentModel> paymentModels = new ArrayList<>();

                        for (int j = 0; j < validityArray.length(); j++) {
                            JSONObject validity = validityArray.getJSONObject(j);
                            String valName = validity.getJSONObject("name").getJSONObject("language").getString(getPreference(context, "language", "sw").toUpperCase());
                            String valId = validity.getString("validtyId");
                            validityModels.add(new BundleValidityModel(valName, valId));
                        }

                        for (int j = 0; j < paymentArray.length(); j++) {
                            JSONObject payment = paymentArray.getJSONObject(j);
                            String payName = payment.getString("name");
                            paymentModels.add(new PaymentModel(payName, 0));
                        }

                        BundleCategoryModel bundleCategoryModel = new BundleCategoryModel(id, title, icon, validityModels, paymentModels);
                        bundleCategoryModel.setBuy_for_friend(buyForOther);

                        Intent intent = new Intent(context, VtvBundlesActivity.class);
                        intent.putExtra("category", bundleCategoryModel);
                        intent.putExtra("notification", true);
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Removes spaces, dashes and plus signs, then accepts 9 to 13 characters inclusive. Otherwise
     * it shows a short toast and returns false: the no-phone message for an empty field and the
     * invalid-phone message for any other length. A 10-digit local number passes, 255 followed by
     * nine digits (12 characters) passes, and 8 digits fail. Only the length decides the result.
     */
    public static boolean validatePhoneNumber(Context c, EditText phoneNumberET) {
        String phoneNumber = phoneNumberET.getText().toString()
                .replace(" ", "").replace("-", "").replace("+", "");
        boolean isValid = false;
        int minPhoneLength = 9;
        int maxPhoneLength = 13;
        int length = phoneNumber.length();

        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(c, c.getResources().getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
        } else if (length > maxPhoneLength || length < minPhoneLength) {
            Toast.makeText(c, c.getResources().getString(R.string.invalid_phone), Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * The Context must be an Activity because its layout inflater is reached through a cast. The
     * success_message layout is shown as a short custom toast pinned to the top of the screen,
     * with the fixed success title above the given message.
     */
    public static void showSuccessMessage(Context context, String message) {
        Activity a = ((Activity)context);
        LayoutInflater inflater = a.getLayoutInflater();
        View layout = inflater.inflate(R.layout.success_message,null);
        TextView titleTV = layout.findViewById(R.id.title);
        titleTV.setText(context.getString(R.string.success_operation));
        TextView messageTV = layout.findViewById(R.id.message);
        messageTV.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as showSuccessMessage, but with the error_message layout, the error title and
     * LENGTH_LONG.
     */
    public static void showErrorMessage(Context context, String message) {
        Activity a = ((Activity)context);
        LayoutInflater inflater = a.getLayoutInflater();
        View layout = inflater.inflate(R.layout.error_message, null);
        TextView titleTV = layout.findViewById(R.id.title);
        titleTV.setText(context.getString(R.string.error));
        TextView messageTV = layout.findViewById(R.id.message);
        messageTV.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Behaves exactly like showErrorMessage: same layout, title, position and duration.
     */
    public static void showErrorToast(Context context, String message) {
        Activity a = ((Activity)context);
        LayoutInflater inflater = a.getLayoutInflater();
        View layout = inflater.inflate(R.layout.error_message,null);
        TextView titleTV = layout.findViewById(R.id.title);
        titleTV.setText(context.getString(R.string.error));
        TextView messageTV = layout.findViewById(R.id.message);
        messageTV.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Adds up the integer values of the comma-separated key=value entries whose text contains key
     * anywhere, so the key matches as a substring. For key sms and data
     * sms-onnet=10,sms-offnet=5,data=100 the result is 15, and with no match the result is 0. A
     * matching entry without = throws ArrayIndexOutOfBoundsException, and a non-integer value
     * throws NumberFormatException; neither is caught.
     */
    public static int sumValueFor(String key, String data) {
        String search = key;
        int value = 0;
        String[] elements = data.split(",");

        for(int i=0; i<elements.length; i++) {
            String element = elements[i];

            if(element.contains(search)) {
                String[] array = element.split("=");
                String oldValue = array[1];
                value += Integer.parseInt(oldValue);
            }
        }

        return value;
    }

    /**
     * Lists up to four balances stored under airtimeBalance, Controller, StaffMPBonus and
     * MpesaBonus, in that fixed order, and skips any key that was never stored. Back presses and
     * outside taps do not close the dialog. Close dismisses it; recharge dismisses it and opens
     * BuyAirtimeActivity.
     */
    public static void showAirtimeDetails(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_my_airtime_layout, null);
        SharedPreferences preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        EditText searchET = view.findViewById(R.id.search);
        RecyclerView listRV = view.findViewById(R.id.list);
        ImageButton closeButton = view.findViewById(R.id.close);

        listRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        ArrayList<Credentials> credentials = new ArrayList<>();

        // getString throws ClassCastException if a key holds a non-string value; the catch then
        // keeps whichever rows were added before that key.
        try{
            if(preferences.contains("airtimeBalance")) {
                credentials.add(new Credentials(context.getResources().getString(R.string.main_account), preferences.getString("airtimeBalance", "0")));
            }

            if(preferences.contains("Controller")) {
                credentials.add(new Credentials(context.getResources().getString(R.string.controller), preferences.getString("Controller", "0")));
            }

            if(preferences.contains("StaffMPBonus")) {
                credentials.add(new Credentials(context.getResources().getString(R.string.staff_mp_bonus), preferences.getString("StaffMPBonus", "0")));
            }

            if(preferences.contains("MpesaBonus")){
                credentials.add(new Credentials(context.getResources().getString(R.string.mpesa_bonus), preferences.getString("MpesaBonus", "0")));
            }

        }catch (Exception ex){ }

        AirtimeAdapter adapter = new AirtimeAdapter(context, credentials);

        listRV.setAdapter(adapter);

        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        View rechargeButton = view.findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(context, BuyAirtimeActivity.class);
                context.startActivity(i);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a six-box OTP dialog whose title names phoneNumber and passes the joined code to
     * listener. The inflated root must be a CardView, because it is cast before being set as the
     * dialog's view.
     */
    public static void showOtpDialog(Context c, String phoneNumber, PinListener listener) {
        androidx.appcompat.app.AlertDialog dialog;
        View view = LayoutInflater.from(c).inflate(R.layout.pop_up_otp_layout, null, false);


        ImageButton closeButton = ViewBindings.findChildViewById(view, R.id.close);

        EditText layout1 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_1);
        EditText layout2 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_2);
        EditText layout3 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_3);
        EditText layout4 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_4);
        EditText layout5 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_5);
        EditText layout6 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_6);
        TextView otpTitle = ViewBindings.findChildViewById(view, R.id.otp_title);
        Button recharge = ViewBindings.findChildViewById(view, R.id.recharge);

        // The layout must contain every view above; report the first one that is missing
        int missingId = 0;
        if (closeButton == null) {
            missingId = R.id.close;
        } else if (layout1 == null) {
            missingId = R.id.edit_text_otp_1;
        } else if (layout2 == null) {
            missingId = R.id.edit_text_otp_2;
        } else if (layout3 == null) {
            missingId = R.id.edit_text_otp_3;
        } else if (layout4 == null) {
            missingId = R.id.edit_text_otp_4;
        } else if (layout5 == null) {
            missingId = R.id.edit_text_otp_5;
        } else if (layout6 == null) {
            missingId = R.id.edit_text_otp_6;
        } else if (otpTitle == null) {
            missingId = R.id.otp_title;
        } else if (recharge == null) {
            missingId = R.id.recharge;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        View root = (CardView) view;

        c.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        EditText[] layouts = new EditText[]{layout1, layout2, layout3, layout4, layout5, layout6};

        new PinEntryWatcher(c, layouts);

        otpTitle.setText(String.format(c.getString(R.string.otp_sent_to), phoneNumber));

        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c);
        builder.setView(root);
        builder.setCancelable(false);
        dialog = builder.create();

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the six boxes in order. Only when the combined text is exactly six
                // characters is the dialog closed and the listener called; otherwise an error
                // toast appears and the dialog stays open for correction.
                String pin = "";
                for (int i = 0; i < layouts.length; i++) {
                    pin += layouts[i].getText().toString();
                }

                if (!(pin.length() == layouts.length)) {
                    showErrorMessage(c, c.getString(R.string.invalid_pin));
                } else {
                    dialog.dismiss();
                    listener.onPinEntered(pin);
                }
            }
        });

        // Closing does not call the listener at all, so a caller waiting for a code gets no cancel
        // notification.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Two four-box code groups in one dialog: the first is labelled with phoneNumber1 and the
     * second with phoneNumber2. The callback receives the two codes in that same order, and only
     * when both groups are complete.
     */
    public static void showMultiOtpDialog(Context c, String phoneNumber1, String phoneNumber2, TwoStringCallback callback) {
        androidx.appcompat.app.AlertDialog dialog;
        View view = LayoutInflater.from(c).inflate(R.layout.pop_up_mult_otp_layout, null, false);

        ImageButton closeButton = ViewBindings.findChildViewById(view, R.id.close);

        EditText layout11 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_11);
        EditText layout12 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_12);
        EditText layout13 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_13);
        EditText layout14 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_14);

        EditText layout21 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_21);
        EditText layout22 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_22);
        EditText layout23 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_23);
        EditText layout24 = ViewBindings.findChildViewById(view, R.id.edit_text_otp_24);

        TextView otpTitle1 = ViewBindings.findChildViewById(view, R.id.otp_title_1);
        TextView otpTitle2 = ViewBindings.findChildViewById(view, R.id.otp_title_2);

        Button recharge = ViewBindings.findChildViewById(view, R.id.recharge);

        // The layout must contain every view above; report the first one that is missing
        int missingId = 0;
        if (closeButton == null) {
            missingId = R.id.close;
        } else if (layout11 == null) {
            missingId = R.id.edit_text_otp_11;
        } else if (layout12 == null) {
            missingId = R.id.edit_text_otp_12;
        } else if (layout13 == null) {
            missingId = R.id.edit_text_otp_13;
        } else if (layout14 == null) {
            missingId = R.id.edit_text_otp_14;
        } else if (layout21 == null) {
            missingId = R.id.edit_text_otp_21;
        } else if (layout22 == null) {
            missingId = R.id.edit_text_otp_22;
        } else if (layout23 == null) {
            missingId = R.id.edit_text_otp_23;
        } else if (layout24 == null) {
            missingId = R.id.edit_text_otp_24;
        } else if (otpTitle1 == null) {
            missingId = R.id.otp_title_1;
        } else if (otpTitle2 == null) {
            missingId = R.id.otp_title_2;
        } else if (recharge == null) {
            missingId = R.id.recharge;
        }
        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        View root = (CardView) view;

        c.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        EditText[] layouts1 = new EditText[]{layout11, layout12, layout13, layout14};

        new PinEntryWatcher(c, layouts1);

        EditText[] layouts2 = new EditText[]{layout21, layout22, layout23, layout24};

        new PinEntryWatcher(c, layouts2);

        otpTitle1.setText(String.format(c.getString(R.string.otp_sent_to), phoneNumber1));
        otpTitle2.setText(String.format(c.getString(R.string.otp_sent_to), phoneNumber2));

        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c);
        builder.setView(root);
        builder.setCancelable(false);
        dialog = builder.create();

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin1 = "";
                String pin2 = "";

                for (int i = 0; i < layouts1.length; i++) {
                    pin1 += layouts1[i].getText().toString();
                }

                for (int i = 0; i < layouts2.length; i++) {
                    pin2 += layouts2[i].getText().toString();
                }

                // Each group must join to exactly four characters; if either falls short, nothing
                // is reported and the dialog stays open.
                if (!(pin1.length() == layouts1.length && pin2.length() == layouts2.length)) {
                    showErrorMessage(c, c.getString(R.string.invalid_pin));
                } else {
                    dialog.dismiss();
                    callback.onResult(pin1, pin2);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Four-box PIN dialog with the same submit and close rules as showOtpDialog, but without a
     * title. Views are looked up with findViewById and are not checked for absence.
     */
    public static void showPinDialog(Context c, PinListener listener) {
        View view = LayoutInflater.from(c).inflate(R.layout.pop_up_pin_layout, null);

        c.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

        EditText[] layouts = new EditText[]{
                (EditText) view.findViewById(R.id.edit_text_otp_1),
                (EditText) view.findViewById(R.id.edit_text_otp_2),
                (EditText) view.findViewById(R.id.edit_text_otp_3),
                (EditText) view.findViewById(R.id.edit_text_otp_4)};

        new PinEntryWatcher(c, layouts);

        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        view.findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = "";
                for (int i = 0; i < layouts.length; i++) {
                    pin += layouts[i].getText().toString();
                }

                if (!(pin.length() == layouts.length)) {
                    showErrorMessage(c, c.getString(R.string.invalid_pin));
                } else {
                    dialog.dismiss();
                    listener.onPinEntered(pin);
                }
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the token as {"token": ...} to CustomerAccount/gcm-token. Only a reply whose status
     * reads as true sets the GCM preference to true. A false status, a reply without status, a
     * parse error and a network error all leave the preference as it was, and nothing is reported
     * to the caller.
     */
    public static void registerGcmToken(Context context, String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);

            String path = "CustomerAccount/gcm-token";
            String parameters = Constant.getApiBaseUrl() + path;
            ANRequest request = new ANRequest.PostRequestBuilder(parameters)
                    .addHeaders("Authorization", ServerActivity.getUserToken(context))
                    .addHeaders("Content-Type", "application/json")
                    .addJSONObjectBody(json)
                    .setPriority(Priority.LOW)
                    .build();

            request.getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject obj) {
                    String response = obj.toString();

                    if (obj.has("status")) {
                        try {
                            boolean status = obj.getBoolean("status");

                            if (status) {
                                getPreferences(context).edit().putBoolean("GCM", true).apply();
                            }
                        } catch (JSONException ex) {
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {

                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * Keeps all but the last six characters and appends six asterisks, so the output is as long as
     * the input; a 12-character number keeps its first six. Exactly six characters become ******,
     * shorter input is returned unmasked, and null throws at the length call.
     */
    public static String maskNumber(String number) {
        int len = number.length();
        String formatted;

        if (len < 6) return number;

        String start = number.substring(0, len - 6);
        formatted = start + "******";
        return formatted;
    }

    /**
     * Non-cancelable survey prompt whose callback fires exactly once. Accept reports true at once.
     * Decline first shows a second non-cancelable notice and reports false only after that
     * notice's okay button is pressed.
     */
    public static void showTnpsAskDialog(Context c, BooleanCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        View v = LayoutInflater.from(c).inflate(R.layout.pop_tnps_ask_layout, null);
        builder.setView(v);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        v.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onResult(true);
            }
        });
        v.findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AlertDialog.Builder builder1 = new AlertDialog.Builder(c);
                View d = LayoutInflater.from(c).inflate(R.layout.pop_tnps_decline_layout, null);
                builder1.setView(d);
                builder1.setCancelable(false);
                AlertDialog declineDialog = builder1.create();
                d.findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        declineDialog.dismiss();
                        callback.onResult(false);
                    }
                });
                declineDialog.show();
            }
        });
        dialog.show();
    }

    /**
     * Loads an HTML asset at path into the dialog's WebView with JavaScript enabled. loadData
     * reads its string as URL-encoded unless it is told the data is base64, so Uri.encode is
     * applied first to keep characters such as # and % from cutting off or garbling the page. If
     * the asset cannot be read, the dialog still opens with an empty page. The complete button
     * only closes it.
     */
    public static void showTermsDialog(Context c, String path) {
        View e = LayoutInflater.from(c).inflate(R.layout.pop_general_terms, null);
        CheckBox accept = e.findViewById(R.id.check);
        AssetManager am = c.getAssets();
        try {
            InputStream is = am.open(path, AssetManager.ACCESS_BUFFER);
            String terms = TermsFragment.readStream(is);
            is.close();

            WebView pp = e.findViewById(R.id.terms_web);
            pp.getSettings().setJavaScriptEnabled(true);
            String uEncodedHtml = Uri.encode(terms);
            pp.loadData(uEncodedHtml, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception ex) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setView(e);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        e.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same terms dialog, but complete also calls the callback with true. The dialog has no other
     * exit and no false path, so the callback only ever receives true, and only after complete is
     * pressed.
     */
    public static void showTermsWithConsent(Context c, String path, BooleanCallback callback) {
        View e = LayoutInflater.from(c).inflate(R.layout.pop_general_terms, null);
        CheckBox accept = e.findViewById(R.id.check);
        AssetManager am = c.getAssets();
        try {
            InputStream is = am.open(path, AssetManager.ACCESS_BUFFER);
            String terms = TermsFragment.readStream(is);
            is.close();

            WebView pp = e.findViewById(R.id.terms_web);
            pp.getSettings().setJavaScriptEnabled(true);
            String uEncodedHtml = Uri.encode(terms);
            pp.loadData(uEncodedHtml, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception ex) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setView(e);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        e.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult(true);
            }
        });
        dialog.show();
    }

    /**
     * Requests the survey's questions in the stored language and maps each one by its type field.
     * scale, single, multiple and fill_in become TnpsQuestionModel instances whose last argument
     * is 0, 1, 2 and 3 respectively; other types are skipped. The callback runs once after
     * parsing, even when a JSONException cut parsing short, and then holds the questions read
     * before the bad entry. On a network error the callback is never called.
     */
    public static void loadSurveyQuestions(Context c, String surveyId, TnpsQuestionsCallback callback) {
        ArrayList<TnpsQuestionModel> questions = new ArrayList<>();

        String path = Constant.getApiBaseUrl() + "survey/questions/" + surveyId + "/app/" + getPreference(c, "language", "sw");

        ANRequest request = new ANRequest.GetRequestBuilder(path)
                .addHeaders("Authorization", ServerActivity.getUserToken(c))
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.LOW)
                .build();

        request.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray arr) {
                String response = arr.toString();

                try {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);

                        String question = obj.getString("text");
                        String type = obj.getString("type");
                        String id = obj.getString("id");

                        if (type.equals("scale")) {
                            JSONArray hints = obj.getJSONArray("hint");
                            int minAnswer = obj.getInt("min_answer");
                            int maxAnswer = obj.getInt("max_answer");
                            String hintsStr = "";

                            // Each hint is followed by a newline, so three hints give three lines
                            // with a trailing newline.
                            for (int j = 0; j < hints.length(); j++) {
                                String hint = hints.getString(j);
                                hintsStr += hint + "\n";
                            }

                            questions.add(new TnpsQuestionModel(id, question, hintsStr, minAnswer, maxAnswer, 0));
                        }

                        if (type.equals("single")) {
                            JSONArray multipleAnswers = obj.getJSONArray("multiple_answers");
                            ArrayList<TnpsAnswerModel> answers = new ArrayList<>();

                            for (int j = 0; j < multipleAnswers.length(); j++) {
                                JSONObject ans = multipleAnswers.getJSONObject(j);
                                TnpsAnswerModel answerModel = new TnpsAnswerModel(ans.getString("answer_id"), ans.getString("text"));
                                answers.add(answerModel);
                                String a = ans.getString("text");
                            }

                            questions.add(new TnpsQuestionModel(id, question, answers, 1));
                        }

                        if (type.equals("multiple")) {
                            JSONArray multipleAnswers = obj.getJSONArray("multiple_answers");
                            String extraAnswer = obj.getString("extra_answer");
                            ArrayList<TnpsAnswerModel> answers = new ArrayList<>();

                            for (int j = 0; j < multipleAnswers.length(); j++) {
                                JSONObject ans = multipleAnswers.getJSONObject(j);
                                TnpsAnswerModel answerModel = new TnpsAnswerModel(ans.getString("answer_id"), ans.getString("text"));
                                answers.add(answerModel);
                            }

                            // The extra_answer text is appended after the listed answers as the
                            // last entry, with an empty id and true as its third argument.
                            answers.add(new TnpsAnswerModel("", extraAnswer, true));
                            questions.add(new TnpsQuestionModel(id, question, answers, 2));
                        }

                        if (type.equals("fill_in")) {

                            questions.add(new TnpsQuestionModel(id, question, 3));
                        }
                    }
                } catch (JSONException ex) {
                }
                callback.onQuestionsLoaded(questions);
            }

            @Override
            public void onError(ANError anError) {
                String err = anError.getMessage();
                int code = anError.getErrorCode();
                String detail = anError.getErrorDetail();
                String response = Objects.toString(anError.getResponse());

                // Code 0 means the error carried no HTTP status. Only errors with a status are
                // passed to ErrorResponses.log.
                if (code != 0) {
                    androidx.activity.ErrorResponses.log(anError);
                }
            }
        });
    }

    /**
     * The Context must be an Activity, since its window and content view are used. The popup
     * offers close, subscribe and terms, and it can be dismissed outside those buttons because
     * setCancelable is left at its default.
     */
    public static void showBrivaRiaPopup(Context context) {
        final Context c = context;
        Rect displayRectangle = new Rect();
        Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        AlertDialog.Builder b = new AlertDialog.Builder(c, R.style.CustomAlertDialog);

        ViewGroup viewGroup = ((Activity) c).findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(c).inflate(R.layout.pop_up_shake_and_win, viewGroup, false);

        ImageView img = dialogView.findViewById(R.id.imageView3);
        img.setImageResource(R.mipmap.shake_and_win_text_sw);
        b.setView(dialogView);
        androidx.appcompat.app.AlertDialog dialog = b.create();

        ImageButton close = dialogView.findViewById(R.id.dismissButton);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button subscribe = dialogView.findViewById(R.id.subscribe);

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribing sends an empty JSON body to service_order/shake-win-subscribe behind
                // a non-cancelable progress dialog. BrivaRiaCallback receives that dialog and the
                // reply, and the popup itself stays open.
                JSONObject jsonBody = new JSONObject();

                try {
                    final ProgressDialog progressDialog =
                            ProgressDialog.show(c, c.getString(R.string.please_wait), c.getString(R.string.proccess_request), true);
                    progressDialog.setCancelable(false);

                    String url = Constant.getApiBaseUrl() + "service_order/shake-win-subscribe";

                    ANRequest request = new ANRequest.PostRequestBuilder(url)
                            .addHeaders("Authorization", ServerActivity.getUserToken(c))
                            .addHeaders("Content-Type", "application/json")
                            .addJSONObjectBody(jsonBody)
                            .setPriority(Priority.LOW)
                            .build();

                    request.getAsJSONObject(new BrivaRiaCallback(progressDialog, c));
                } catch (Exception ex) {
                }
            }
        });

        TextView terms = dialogView.findViewById(R.id.terms);

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the terms closes the popup and builds a second dialog that is at least
                // as large as the window's visible frame.
                dialog.dismiss();

                Context c = context;
                Rect displayRectangle = new Rect();
                Window window = ((Activity) context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

                AlertDialog.Builder b = new AlertDialog.Builder(c, R.style.CustomAlertDialog);
                ViewGroup viewGroup = ((Activity) c).findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(c).inflate(R.layout.pop_up_shake_and_win_terms, viewGroup, false);
                dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
                dialogView.setMinimumHeight((int) (displayRectangle.height() * 1f));

                b.setView(dialogView);
                AlertDialog dialog = b.create();

                ImageButton dismiss = dialogView.findViewById(R.id.dismissButton);
                dismiss.setOnClickListener(new DismissAndOpenClickListener(dialog, c));


                AssetManager am = c.getAssets();
                try {
                    // The language preference picks the asset: exactly sw loads
                    // shake_win_terms-sw.txt, and any other value loads shake_win_terms.txt.
                    String path = (getPreference((Activity)c, "language", "sw").equals("sw"))? "shake_win_terms-sw.txt":"shake_win_terms.txt";
                    InputStream is = am.open(path, AssetManager.ACCESS_BUFFER);
                    String terms = TermsFragment.readStream(is);
                    is.close();

                    WebView pp = dialogView.findViewById(R.id.terms_web);
                    pp.getSettings().setJavaScriptEnabled(true);
                    pp.loadData(Uri.encode(terms), "text/html; charset=utf-8", "UTF-8");
                } catch (Exception ex) {
                }
                dialog.show();
            }
        });

        dialog.show();
    }

    /**
     * Posts an empty body to serviceBalance/shake-balance and opens a screen based on the status
     * of the first element. unsubscribed, in any letter case, opens BrivaRiaIntroActivity; any
     * other status opens BrivaRiaActivity; both paths log the same event. An empty array, a null
     * or absent status, or a parse error closes the progress dialog and opens nothing. A network
     * error also shows a fixed English message.
     */
    public static void showBrivaRia(Context c) {
        JSONObject jsonBody = new JSONObject();
        try {
            final ProgressDialog progressDialog =
                    ProgressDialog.show(c, c.getString(R.string.please_wait), c.getString(R.string.proccess_request), true);
            progressDialog.setCancelable(false);

            String urlStr = Constant.getApiBaseUrl() + "serviceBalance/shake-balance";

            ANRequest request = new ANRequest.PostRequestBuilder(urlStr)
                    .addHeaders("Authorization", ServerActivity.getUserToken(c))
                    .addHeaders("Content-Type", "application/json")
                    .addJSONObjectBody(jsonBody)
                    .setPriority(Priority.LOW)
                    .build();

            request.getAsJSONArray(new JSONArrayRequestListener() {
                @Override
                public void onResponse(JSONArray arr) {
                    String str = arr.toString();
                    progressDialog.dismiss();

                    if (arr.length() > 0) {
                        try {
                            JSONObject json = arr.getJSONObject(0);

                            if (!json.isNull("status")) {
                                String status = json.getString("status");

                                if (status != null) {
                                    if (status.toLowerCase().equals("unsubscribed")) {
                                        Intent intent = new Intent(c, BrivaRiaIntroActivity.class);
                                        MyVodacom.logEvent("Help", "Help More");
                                        c.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(c, BrivaRiaActivity.class);
                                        MyVodacom.logEvent("Help", "Help More");
                                        c.startActivity(intent);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    progressDialog.dismiss();
                    showErrorMessage(c, "Something went wrong, Please try again");
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Returns null in two cases: an entry whose English name is International SMS, which is
     * filtered out, and an entry missing any required field. Entries that carry title are handed
     * to parseBundleCategoryTitle instead.
     */
    public static BundleCategoryModel parseBundleCategory(Context c, JSONObject vv) {
        try {

            if (vv.has("title")) {
                return parseBundleCategoryTitle(c, vv);
            }

            String id = vv.getString("categoryId");
            // The EN name is read first only for the filter check, so an entry without an EN name
            // fails here even when the current language is present.
            String title = vv.getJSONObject("name").getJSONObject("language").getString("EN");

            if (title.equals("International SMS")) {
                return null;
            }

            title = vv.getJSONObject("name").getJSONObject("language").getString(getPreference(c, "language", "sw").toUpperCase());
            // Any category id containing international, in any letter case, gets the localized
            // international label in place of the server's name.
            title = id.toLowerCase().contains("international".toLowerCase()) ? c.getString(R.string.international) : title;

            String icon = vv.getString("icon");
            JSONArray validityArray = vv.getJSONArray("validity");
            JSONArray paymentArray = vv.getJSONArray("payment");
            boolean buyForOther = vv.getBoolean("buyForAFriend");

            ArrayList<BundleValidityModel> validityModels = new ArrayList<>();
            ArrayList<PaymentModel> paymentModels = new ArrayList<>();

            for (int j = 0; j < validityArray.length(); j++) {
                JSONObject validity = validityArray.getJSONObject(j);
                String valName = validity.getJSONObject("name").getJSONObject("language").getString(getPreference(c, "language", "sw").toUpperCase());
                String valId = validity.getString("validtyId");
                validityModels.add(new BundleValidityModel(valName, valId));
            }

            for (int j = 0; j < paymentArray.length(); j++) {
                JSONObject payment = paymentArray.getJSONObject(j);
                String payName = payment.getString("name");
                paymentModels.add(new PaymentModel(payName, 0));
            }

            BundleCategoryModel bundleCategoryModel = new BundleCategoryModel(id, title, icon, validityModels, paymentModels);
            bundleCategoryModel.setBuy_for_friend(buyForOther);

            return bundleCategoryModel;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The id is joined to the path as-is, without URL encoding.
     */
    public static void fetchCategories(Context context, String id, JsonArrayCallback callback) {

        String checkPointID = Constant.getApiBaseUrl();
        String path = Constant.getApiBaseUrl() + "bundle/base_center/checkpoint/get_categories/" + id;

        ANRequest request = new ANRequest.GetRequestBuilder(path)
                .addHeaders("Authorization", ServerActivity.getUserToken(context))
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.LOW)
                .build();

        // On error callback receives an empty array, so callers that show a progress dialog
        // before this call can still dismiss it.
        request.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray arr) {
                callback.onArrayLoaded(arr);
            }

            @Override
            public void onError(ANError anError) {
                callback.onArrayLoaded(new JSONArray());
            }
        });
    }

    public static void validateCheckpoint(Context context, String id, String password, JsonObjectCallback callback) {
        // id is appended as a path segment without encoding; password is encoded as one segment.
        String path = Constant.getApiBaseUrl() + "bundle/base_center/checkpoint/valid/" + id + "/" + Uri.encode(password);

        ANRequest request = new ANRequest.GetRequestBuilder(path)
                .addHeaders("Authorization", ServerActivity.getUserToken(context))
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.LOW)
                .build();

        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject obj) {
                callback.onObjectLoaded(obj);
            }

            @Override
            public void onError(ANError anError) {
                // Every error still calls back, with an empty JSONObject, so the caller gets
                // exactly one callback and must treat an empty object as failure. Only errors that
                // carry an HTTP status, meaning a code other than 0, go on to ErrorResponses.log.
                callback.onObjectLoaded(new JSONObject());
                String err = anError.getMessage();
                int code = anError.getErrorCode();
                String detail = anError.getErrorDetail();
                String res = Objects.toString(anError.getResponse());

                if (code != 0) {
                    androidx.activity.ErrorResponses.log(anError);
                }
            }
        });
    }

    /**
     * Tells the backend the survey was declined by posting {"accept": false} to survey/accept. The
     * reply is ignored, only errors that carry an HTTP status are logged, and the caller gets no
     * result either way.
     */
    public static void declineSurvey(Context context) {
        ArrayList<TnpsAnswerModel> answers = new ArrayList<>();

        JSONObject submitJson = new JSONObject();

        try {
            submitJson.put("accept", false);
        } catch (JSONException ex) {
        }

        String submitPath = Constant.getApiBaseUrl() + "survey/accept";
        ANRequest submitRequest = new ANRequest.PostRequestBuilder(submitPath)
                .addHeaders("Authorization", ServerActivity.getUserToken(context))
                .addHeaders("Content-Type", "application/json")
                .addJSONObjectBody(submitJson)
                .setPriority(Priority.LOW)
                .build();

        submitRequest.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray arr) {
                String response = arr.toString();
            }

            @Override
            public void onError(ANError anError) {
                String err = anError.getMessage();
                int code = anError.getErrorCode();
                String detail = anError.getErrorDetail();
                String response = Objects.toString(anError.getResponse());

                if (code != 0) {
                    androidx.activity.ErrorResponses.log(anError);
                }
            }
        });
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so a
     * getPreference that follows sees the new value immediately.
     */
    public static void savePreference(Context context, String name, String value) {
        getPreferences(context).edit().putString(name, value).apply();
    }

    /**
     * Stores the current time as dd/MM/yyyy, then the localized at string, then hh:mm a. The at
     * text is wrapped in single quotes so its letters are written literally instead of being read
     * as pattern letters. The default locale decides the AM/PM marker.
     */
    public static void saveSpocLoginTime(Context context) {
        String currentTimeStr = new SimpleDateFormat("dd/MM/yyyy " + "'" + context.getString(R.string.at) + "'" + " hh:mm a").format(new Date());
        getPreferences(context).edit().putString("spoc_login", currentTimeStr).apply();
    }

    /**
     * On a read failure, for example a ClassCastException when the key holds a non-string value,
     * this returns an empty string, not defaultValue.
     */
    public static String getPreference(Context context, String name, String defaultValue) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
            return preferences.getString(name, defaultValue);
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Rounds to a whole number with DecimalFormat's default HALF_EVEN mode, so 2.5 gives 2 and 3.5
     * gives 4. No grouping separator is added. Surrounding spaces are trimmed, and a non-numeric
     * string throws NumberFormatException.
     */
    public static String formatWholeNumber(String number) {
        double d = Double.parseDouble(number.trim());
        String formName = new DecimalFormat("#0").format(d);
        return formName;
    }

    /**
     * Same rounding as formatWholeNumber, but with thousands grouping in the default locale;
     * 1234567.6 gives 1,234,568 in an English locale.
     */
    public static String formatGrouped(String number) {
        double d = Double.parseDouble(number.trim());
        String formName = new DecimalFormat("#,###").format(d);
        return formName;
    }

    /**
     * Divides by 100 before grouping and rounding, so 123456 becomes 1234.56 and prints as 1,235;
     * no fraction is ever shown.
     */
    public static String formatAmountFromCents(String number) {
        double d = (Double.parseDouble(number.trim())) / 100;
        String formName = new DecimalFormat("#,###").format(d);
        return formName;
    }

    /**
     * Divides by 60 and rounds with %.0f, which rounds halves up: 90 gives 2 and 89 gives 1. A
     * null or non-numeric string throws.
     */
    public static String secondsToMinutes(String seconds) {
        double minutes = (Double.valueOf(seconds) / 60);
        String min = String.format("%.0f", minutes);
        return min;
    }

    /**
     * Uses the same kilobyte-based labels as formatByteSize, with at most one decimal and no
     * trailing zero: 1572864 gives 1.5 GB and 2097152 gives 2 GB. Anything under 1024 prints 0 MB,
     * and values of 1024^4 or more give an empty string.
     */
    public static String formatDataSizeShort(long size) {

        DecimalFormat precision = new DecimalFormat("###.#");

        double kb = (size / 1024);
        double mb = kb / 1024;
        double gb = (mb / 1024);

        if (size < 1024) {
            return ("0 MB");
        } else if (size >= 1024 && size < (1024 * 1024)) {
            return (precision.format(kb) + " MB");
        } else if (size >= (1024 * 1024) && size < (1024 * 1024 * 1024)) {
            return (precision.format(mb) + " GB");
        } else if (size >= (1024 * 1024 * 1024) && size < (1024 * 1024 * 1024 * (long) 1024)) {
            return (precision.format(gb) + " TB");
        } else {
            return "";
        }
    }

    /**
     * Encodes the input as UTF-8 and RSA-encrypts it. An empty string comes back both when no
     * public key is stored and when any step fails, including a null input or an input too long
     * for the key, because every exception is caught.
     */
    public static String encryptString(Context context, String input) {
        try {
            String encrypted = rsaEncrypt(context, input.getBytes("UTF-8"));
            return encrypted;
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Reads RSA_PUBLIC_KEY as base64 of an X.509 SubjectPublicKeyInfo encoding and encrypts the
     * bytes as one PKCS#1 v1.5 block, returning base64 without line breaks. One block holds at
     * most the key size in bytes minus 11, which is 245 bytes for a 2048-bit key; longer input
     * throws. The padding is random, so the same text encrypts differently each time. Without a
     * stored key the result is an empty string.
     */
    public static String rsaEncrypt(Context context, byte[] secret) throws Exception {
        SharedPreferences preferences = getPreferences(context);
        String output = "";

        if (preferences.contains("RSA_PUBLIC_KEY")) {
            byte[] keyBytes = Base64.decode(preferences.getString("RSA_PUBLIC_KEY", ""), Base64.NO_WRAP);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            RSAPublicKey publicKey = (RSAPublicKey) kf.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Perform the encryption
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(secret);
            output = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }

        return output;
    }

    /**
     * Needs an Activity. Without CALL_PHONE it only requests the permission with request code 600
     * and places no call, so the caller has to try again once the grant reaches the activity's
     * permission callback. With the permission, ACTION_CALL dials straight away without opening
     * the dialer first.
     */
    public static void callNumber(Context context, String number) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 600);
        } else {
            String str = "tel:" + number;
            Uri uri = Uri.parse("tel:" + number);
            str = uri.toString();

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        }
    }

    /**
     * Needs an Activity. Clears every stored preference, then writes isPolicyAccepted as true, the
     * only value kept. The flag survives because its edit is a separate one applied after the
     * clear. The current Activity finishes, and LoginPageActivity starts in a fresh task, so
     * earlier screens leave the back stack.
     */
    public static void logout(Context appContext) {
        Context c = appContext;
        SharedPreferences pref = c.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        pref.edit().clear().apply();
        pref.edit().putBoolean("isPolicyAccepted", true).apply();

        ((Activity) c).finish();
        Intent newActivity = new Intent(c, LoginPageActivity.class);
        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(newActivity);
    }

    /**
     * Same clearing and task reset as logout, but it lands on SplashScreenActivity.
     */
    public static void logoutToSplash(Context context) {
        Context c = context;
        SharedPreferences pref = c.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        pref.edit().clear().apply();
        pref.edit().putBoolean("isPolicyAccepted", true).apply();

        ((Activity) c).finish();
        Intent newActivity = new Intent(c, SplashScreenActivity.class);
        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(newActivity);
    }

    /**
     * Fetches the Firebase instance ID token asynchronously; a failed task or a null result ends
     * silently. On success the token is stored under fcm_token, sent to the backend through
     * registerGcmToken, and then passed to registerToken on the client taken from t_2.getInstance.
     * Any exception from that last step, including a failing cast, is printed and does not undo
     * the first two steps.
     */
    public static void registerFcmToken(Context c) {
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                if (task.getResult() != null) {
                    final String token = task.getResult().getToken();
                    AppUtils.savePreference(c, "fcm_token", token);
                    AppUtils.getPreference(c, "fcm_token", "");

                    AppUtils.registerGcmToken(c, token);

                    gg.CampaignHandle callbackAdapter = androidx.compose.ui.text.font.t_2.getInstance(c);
                    ld.TokenRegistrationCallback registrationCallback = new ld.TokenRegistrationCallback() {
                    };

                    try {
                        ((a5.CampaignClientImpl) callbackAdapter.client).registerToken(token, registrationCallback);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Needs an Activity. After LocaleHelper.setAppLocale is given the language and the base
     * context, the activity finishes and starts again with its own Intent, so the rebuilt screen
     * keeps the same extras.
     */
    public static void recreateActivity(Context context, String language) {
        final Context activity = context;
        SharedPreferences pref = getPreferences(context);
        LocaleHelper.setAppLocale(language, ((Activity) context).getBaseContext());
        ((Activity) context).finish();
        activity.startActivity(((Activity) context).getIntent());
    }

    /**
     * Loads contacts off the main thread and stores the list in the static contacts field that
     * showContactPicker reads. Each call starts a new load and replaces that field when the load
     * finishes.
     */
    public static void loadContacts(Context context) {
        new ContactLoader(context, new ContactsListener() {
            @Override
            public void onContactsLoaded(ArrayList<UserContactModel> contacts) {
                MyVodacom.contacts = contacts;
                MyVodacom.contacts.size();
            }
        }).execute();
    }

    /**
     * Builds a non-cancelable contact list dialog with a search box. If the shared contacts field
     * is still null, it shows a spinner, loads contacts in the background, then fills both the
     * list and that field; otherwise it uses the stored list at once. Picking a row closes the
     * dialog and passes the contact to callback; cancel closes it with no callback.
     */
    public static void showContactPicker(Context c, ContactCallback callback) {
        View view = LayoutInflater.from(c).inflate(R.layout.pop_up_contact_layout, null);
        EditText search = view.findViewById(R.id.search);
        RecyclerView listRV = view.findViewById(R.id.list);
        listRV.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));

        AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        view.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (MyVodacom.contacts == null) {
            view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            new ContactLoader(c, new ContactsListener() {
                @Override
                public void onContactsLoaded(ArrayList<UserContactModel> contacts) {
                    view.findViewById(R.id.progress).setVisibility(View.GONE);
                    ContactAdapter adapter = new ContactAdapter(c, contacts, -1);
                    listRV.setAdapter(adapter);
                    MyVodacom.contacts = contacts;

                    adapter.itemClickListener = new ContactAdapter.UserContactClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            dialog.dismiss();
                            // The contact is read from adapter.contacts at click time, not from
                            // the list passed to the adapter's constructor.
                            callback.onContactSelected(adapter.contacts.get(position));
                        }
                    };

                    // The search listener is attached only after loading finishes, so text typed
                    // earlier takes effect only at the next change.
                    search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapter.getFilter().filter(s);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                }
            }).execute();
        } else {
            view.findViewById(R.id.progress).setVisibility(View.GONE);
            ArrayList<UserContactModel> contacts = MyVodacom.contacts;
            ContactAdapter adapter = new ContactAdapter(c, contacts, -1);
            listRV.setAdapter(adapter);

            adapter.itemClickListener = new ContactAdapter.UserContactClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    dialog.dismiss();
                    callback.onContactSelected(adapter.contacts.get(position));
                }
            };

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    adapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        dialog.show();
    }

    /**
     * Queries contacts that have a phone number, ordered by display name, then runs one phone
     * query per contact. Each number becomes its own entry, so a contact with two numbers appears
     * twice. READ_CONTACTS must be granted; without it the contacts provider throws
     * SecurityException.
     */
    public static ArrayList<UserContactModel> loadUserContacts(Context context) {
        ArrayList<UserContactModel> contacts = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, "HAS_PHONE_NUMBER <> 0", null, "display_name ASC");

        if (cur != null) {
            int nameIndex = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int hasNumIndex = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            int idIndex = cur.getColumnIndex(ContactsContract.Contacts._ID);

            while (cur.moveToNext()) {
                String name = cur.getString(nameIndex);
                String id = cur.getString(idIndex);

                Cursor pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        new String[]{id}, "display_name ASC");
                // A CursorIndexOutOfBoundsException ends this contact's numbers early but keeps
                // those already added, and the phone cursor is still closed below.
                try {
                    while (pCur.moveToNext()) {
                        int phoneIndex = pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String phoneNum = pCur.getString(phoneIndex);
                        contacts.add(new UserContactModel(name, phoneNum));
                    }
                } catch (CursorIndexOutOfBoundsException ex) {

                }
                pCur.close();
            }
            cur.close();
        }

        return contacts;
    }

    /**
     * AsyncTask wrapper around loadUserContacts. The query runs in doInBackground on a worker
     * thread, and onPostExecute hands the list to callback on the main thread, which is why
     * callbacks may update views. Arguments passed to execute are ignored.
     */
    public static class ContactLoader extends AsyncTask<ArrayList<UserContactModel>, ArrayList<UserContactModel>, ArrayList<UserContactModel>> {
        public Context context;
        public ContactsListener callback;

        public ContactLoader(Context context, ContactsListener callback) {
            this.context = context;
            this.callback = callback;
        }

        @SafeVarargs
        @Override
        public final ArrayList<UserContactModel> doInBackground(ArrayList<UserContactModel>... users) {
            return loadUserContacts(this.context);
        }

        @Override
        public void onPostExecute(ArrayList<UserContactModel> contacts) {
            this.callback.onContactsLoaded(contacts);
        }

        @SafeVarargs
        @Override
        public final void onProgressUpdate(ArrayList<UserContactModel>... users) {
            super.onProgressUpdate(users);
        }
    }

    /**
     * Non-cancelable message dialog whose ok button is the only way to close it; no result is
     * reported.
     */
    public static void showInfoPopup(Context context, String text) {
        View v = LayoutInflater.from(context).inflate(R.layout.pop_up_info, null);
        Button okButton = v.findViewById(R.id.ok);
        TextView info = v.findViewById(R.id.info);
        info.setText(text);

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setView(v);
        b.setCancelable(false);
        final AlertDialog dialog = b.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Non-cancelable yes/no dialog: ok reports true and cancel reports false, each after
     * dismissing, so the callback runs exactly once.
     */
    public static void showConfirmPopup(Context context, String text, BooleanCallback callback) {
        View v = LayoutInflater.from(context).inflate(R.layout.pop_up_confirm_info, null);
        Button okButton = v.findViewById(R.id.ok);
        Button cancelButton = v.findViewById(R.id.cancel);
        TextView info = v.findViewById(R.id.info);
        info.setText(text);

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setView(v);
        b.setCancelable(false);
        final AlertDialog dialog = b.create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onResult(true);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onResult(false);
            }
        });
        dialog.show();
    }

    /**
     * Moves a yyyy-MM-dd date six days back, and Calendar carries the change across month and year
     * boundaries: the 3rd of a month that follows a 30-day month becomes the 27th of that earlier
     * month. Parsing ignores trailing text, so a value with a time part returns only the shifted
     * date. On a parse failure the input is returned unchanged.
     */
    public static String subtractSixDays(String endDate) {
        String givenDate = endDate;
        String dateBefore = givenDate;

        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date myDate = myFormat.parse(givenDate);

            if (myDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(myDate);
                calendar.add(Calendar.DAY_OF_MONTH, -6);//subtract days
                Date newDate = calendar.getTime();
                myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                dateBefore = myFormat.format(newDate);
            }
        } catch (Exception ex) {
        }

        return dateBefore;
    }

    /**
     * Today's date in the device time zone as yyyy-MM-dd, the format subtractSixDays expects.
     */
    public static String todayDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return dateFormatter.format(c.getTime());
    }

    /**
     * Handles page-style entries: page becomes the model's first argument, and title is read from
     * title.language under the upper-case stored language. icon, page, title and systemId must all
     * be present. When iPoint exists, iChannel and banner become required as well and the
     * six-argument constructor is used. Any missing field leaves the result null.
     */
    public static BundleCategoryModel parseBundleCategoryTitle(Context c, JSONObject vv) {
        BundleCategoryModel model = null;
        try {
            String icon = vv.getString("icon");
            String type = vv.getString("page");
            String title = vv.getJSONObject("title").getJSONObject("language").getString(getPreference(c, "language", "sw").toUpperCase());
            String systemId = vv.getString("systemId");
            if (vv.has("iPoint")) {
                String iPoint = vv.getString("iPoint");
                String iChannel = vv.getString("iChannel");
                String banner = vv.getString("banner");
                model = new BundleCategoryModel(type, title, icon, iPoint, iChannel, banner);
            } else {
                model = new BundleCategoryModel(type, title, icon);
            }
        } catch (JSONException ex) {
            ex.getMessage();
        }
        return model;
    }

    /**
     * Copies id, title, iPoint, iChannel and icon from the model and always attaches two payment
     * options, the airtime option first and the m_pesa option second, each with its own mipmap
     * icon.
     */
    public static J4UBundleCategoryModel toJ4UBundleCategory(Context c, BundleCategoryModel model) {
        ArrayList<PaymentModel> paymentModels = new ArrayList<>();

        PaymentModel airtimeModel = new PaymentModel(c.getString(R.string.airtime), R.mipmap.airtime_icon);
        PaymentModel mpesaModel = new PaymentModel(c.getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon);
        paymentModels.add(airtimeModel);
        paymentModels.add(mpesaModel);

        return new J4UBundleCategoryModel(model.getId(),
                model.getTitle(),
                model.getiPoint(),
                model.getiChannel(),
                model.getIcon(), paymentModels);
    }

    /**
     * Strips spaces and dashes, then either drops a leading plus or replaces a leading 0 with 255;
     * any other string is returned as-is. A 0 followed by nine digits becomes a 12-digit number
     * starting with 255. A string that starts with + only loses the plus, whatever follows.
     */
    public static String normalizePhoneNumber(String phone) {
        phone = phone.replace(" ", "").replace("-", "");

        if (phone.startsWith("+")) {
            phone = phone.substring(1, phone.length());
        } else if (phone.startsWith("0")) {
            phone = "255" + phone.substring(1, phone.length());
        }

        return phone;
    }

    /**
     * Turns a comma-separated list of key=value balance entries into display text with one output
     * field per input entry. The first of sms, voice or data found in the lower-cased entry
     * chooses the branch, checked in that order. An entry that matches none contributes an empty
     * field. The final substring removes the trailing comma, so an empty input gives an empty
     * string.
     */
    public static String buildBundleSummary(Context c, String credentials) {
        String res = "";
        String[] creds = credentials.split(",");

        for (int i = 0; i < creds.length; i++) {
            String str = creds[i];

            if (creds[i].toLowerCase(Locale.ENGLISH).contains("sms")) {
                // The replacements are case-sensitive even though the branch test is not, so
                // SMS-onnet=5 enters this branch but keeps its SMS- prefix.
                str = str.replace("sms-", "SMS ");
                str = str.replace("onnet", c.getString(R.string.voda_voda));
                str = str.replace("offnet", c.getString(R.string.voda_net));
                res += str;
            } else if (creds[i].toLowerCase(Locale.ENGLISH).contains("voice")) {
                // Voice values are seconds, turned into whole minutes by long division:
                // voice-onnet=150 puts 2 into the balance_minutes text, and then voice- and onnet
                // are replaced with localized words. A non-numeric value throws
                // NumberFormatException.
                if (creds[i].split("=").length > 1) {
                    String[] v = creds[i].split("=");
                    creds[i] = v[0] + "=" + String.format(c.getResources().getString(R.string.balance_minutes), String.valueOf(Long.parseLong(v[1]) / 60));
                }
                str = creds[i];
                str = str.replace("voice-", c.getString(R.string.voice) + " ");
                str = str.replace("onnet", c.getString(R.string.voda_voda));
                str = str.replace("offnet", c.getString(R.string.voda_net));
                res += str;
            } else if (creds[i].toLowerCase(Locale.ENGLISH).contains("data")) {
                // Data values go through formatByteSize, so data-onnet=2048 becomes
                // data-onnet=2.00 MB. Replacing data with the localized word plus a space and then
                // dropping -onnet leaves that word, a space, and =2.00 MB.
                if (creds[i].split("=").length > 1) {
                    String[] v = creds[i].split("=");
                    creds[i] = v[0] + "=" + AppUtils.formatByteSize(Long.parseLong(v[1]));
                }
                str = creds[i];

                str = str.replace("data", c.getString(R.string.data) + " ");
                str = str.replace("-onnet", "");
                str = str.replace("-offnet", "");
                res += str;
            }
            res += ",";
        }

        res = res.substring(0, res.length() - 1);
        return res;
    }
}
