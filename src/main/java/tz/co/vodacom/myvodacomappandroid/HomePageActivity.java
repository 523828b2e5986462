/*
 * Runs the home screen. A bottom tab bar either swaps a fragment into the container or starts
 * another activity, and currentPage records the last page asked for. onCreate builds the layout,
 * sets up the Places client, wires the tab listeners and shows page 0. It then sends a
 * minor-status request and a public-key request, and ends by relaunching itself, jumping to a
 * requested page, or looking up the current place. Back first returns to page 0, then offers a
 * survey or a close dialog. onResume and onPause pair up to register a page-switch receiver and a
 * delayed timer, and to release both.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import callbacks.BooleanCallback;
import callbacks.TnpsQuestionsCallback;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.vodacom.tz.R;

import app.fragments.HomeFragment;
import app.fragments.J4UCategoryFragment;
import app.fragments.MoreFragment;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableObserveOn;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.internal.operators.observable.ObservableTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.rbt.ui.PlanPlaceCallback;
import app.callbacks2.HomePagePublicKeyCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.braretra.DigitalServiceActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

import app.ui2.AppUtils;
import app.ui2.LocaleHelper;
import app.ui2.MinorStatusCallback;
import app.ui2.ProgressJsonCallback;

public class HomePageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page 0 is the home fragment. onBackPressed compares currentPage against this value to decide
     * whether back leaves the app or only returns home.
     */
    public static final int DEFAULT_PAGE = 0;
    /**
     * Created in onCreate right after Places.initialize. requestCurrentPlace calls
     * findCurrentPlace on it, so that method must not run before onCreate has set this field.
     */
    public com.google.android.libraries.places.api.net.PlacesClient placesClient;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult never compares the returned code
     * with it and instead re-checks the permission itself.
     */
    public int permissionRequestCode = 200;
    /**
     * showPage writes this for every position, including the ones that start another activity (1,
     * 4) or do nothing (5). After returning from the digital services screen, currentPage is still
     * 1, so the next back press shows page 0 instead of the close flow.
     */
    public int currentPage = DEFAULT_PAGE;
    /**
     * Holds the subscription to the resume timer. onPause disposes it and sets it to null, so a
     * tick still pending after a quick pause never fires.
     */
    private Disposable resumeTimerDisposable;

    /**
     * Greys all four tab titles before turning the tapped one red, so at most one title is
     * highlighted. Views other than the four tabs leave every title grey.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onClick(View v) {

            ((TextView)findViewById(R.id.offers_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.grey));
            ((TextView)findViewById(R.id.mpesa_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.grey));
            ((TextView)findViewById(R.id.j4u_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.grey));
            ((TextView)findViewById(R.id.more_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.grey));

            switch (v.getId()) {
                case R.id.offers:
                    ((TextView)findViewById(R.id.offers_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.red));
                    // Offers starts its activity directly instead of going through showPage, so
                    // currentPage keeps its previous value.
                    startActivity(new Intent(HomePageActivity.this, SpecialOffersActivity.class));
                    MyVodacom.logEvent("Offers", "Offers");

                    break;
                case R.id.mpesa:
                    ((TextView)findViewById(R.id.mpesa_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.red));
                    // Page 1 opens an activity rather than a fragment, yet its title stays red
                    // after the user comes back.
                    showPage(1);
                    break;

                case R.id.j4u:

                    ((TextView)findViewById(R.id.j4u_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.red));
                    showPage(2);
                    break;
                case R.id.more:
                    ((TextView)findViewById(R.id.more_title)).setTextColor(ContextCompat.getColor(HomePageActivity.this,R.color.red));
                    showPage(3);
                    break;
            }
        }
    };

    /**
     * Records the position first and then acts on it. Positions 0, 2 and 3 and unknown values swap
     * the fragment, positions 1 and 4 start activities, and position 5 only records. For example,
     * showPage(7) takes the default branch: it shows HomeFragment and logs "Home", but currentPage
     * is 7, so back still counts it as away from home. Position 0 logs no event.
     */
    public final void showPage(int position) {

        currentPage = position;
        switch (position) {
            case 0:
                replaceFragment( new HomeFragment() );
                break;
            case 1:
                Intent digital = new Intent(this, DigitalServiceActivity.class);
                startActivity(digital);
                MyVodacom.logEvent("home_digital_services", "Home Digital Services");
                break;
            case 2:
                MyVodacom.logEvent("J4U", "J4U");

                try{
                    // The payment method is read but does not change what is shown
                    AppUtils.getPreferences(this).getString("paymentMethod", "").equals("Pre-Pay");
                }catch (Exception e){}

                // When the stored minor_status flag is true (false if absent), this slot opens
                // TuzoPointActivity instead of the category fragment. This matches the relabelled
                // tab set in onCreate.
                if(AppUtils.getPreferences(this).getBoolean("minor_status", false)){
                    Intent intent = new Intent(this ,TuzoPointActivity.class);
                    startActivity(intent);
                }else{
                    replaceFragment( new J4UCategoryFragment() );
                }
                break;
            case 3:
                replaceFragment( new MoreFragment() );
                MyVodacom.logEvent("More", "More");
                break;
            // Reached from the menuNavBundle button through onClick.
            case 4:
                Intent intent = new Intent(this, BuyBundleActivity.class);
                MyVodacom.logEvent("buy_home", "Buy Home Bottom");
                startActivity(intent);
                break;
            // Only updates currentPage. Nothing is shown or started.
            case 5:
                break;
            default:
                replaceFragment( new HomeFragment() );
                MyVodacom.logEvent("Home", "Home");
                break;
        }
    }

    /**
     * Never calls super, so back alone never finishes the activity. Away from page 0 it returns
     * home. On page 0 it loads survey questions for the "others" category. If there are any, the
     * user is asked to take the survey; otherwise the close dialog follows directly.
     */
    @Override
    public void onBackPressed() {

        if (currentPage != DEFAULT_PAGE) {
            showPage(DEFAULT_PAGE);
        } else {

            AppUtils.loadSurveyQuestions(this, "others", new TnpsQuestionsCallback(){

                @Override
                public void onQuestionsLoaded( final ArrayList<TnpsQuestionModel> questions ){

                    // An empty list skips the survey prompt and goes straight to the close dialog.
                    if ( questions.size() > 0 ){

                        AppUtils.showTnpsAskDialog(HomePageActivity.this, new BooleanCallback() {
                            @Override
                            public void onResult(boolean b) {

                                if ( b ){
                                    // Accepting only opens the survey screen with the loaded
                                    // questions. The close dialog is not shown on this path.
                                    startActivity(new Intent(HomePageActivity.this, TnpsActivity.class).putExtra("questions", questions));
                                }
                                else{

                                    // Declining is recorded before the close dialog is offered.
                                    AppUtils.declineSurvey(HomePageActivity.this);

                                    // The callback may arrive after the activity has started
                                    // finishing, and a dialog shown on a finishing activity can
                                    // fail to attach to its window.
                                    if (!isFinishing()) {
                                        showCloseAppDialog();
                                    }

                                    MyVodacom.logEvent("CloseApp", "Close App");
                                }
                            }
                        });
                    }
                    else {

                        if (!isFinishing()) {
                            showCloseAppDialog();
                        }

                        MyVodacom.logEvent("CloseApp", "Close App");
                    }
                }
            });
        }
    }

    /**
     * The dialog is cancelable, so back or an outside tap simply dismisses it. Yes calls
     * finishAffinity, which finishes this activity and those below it in the task that share its
     * affinity, and then moves the task to the background. Cancel only dismisses.
     */
    public void showCloseAppDialog() {

        AlertDialog dialog = new AlertDialog.Builder(HomePageActivity.this).setCancelable(true).create();
        dialog.setTitle(getString(R.string.close_app_title));
        dialog.setMessage(getString(R.string.close_app_info));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
                moveTaskToBack(true);
                dialog.dismiss();
            }
        });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replaces whatever the container holds without adding to the back stack, so back never pops
     * fragments and is handled entirely by onBackPressed. A plain commit throws
     * IllegalStateException once the state has been saved. Callers must therefore run while the
     * activity is active, which holds for the receiver because it is registered only between
     * onResume and onPause.
     */
    public void replaceFragment( Fragment fragment ) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, null);
        fragmentTransaction.commit();
    }

    /**
     * Only the bundle button is wired to this listener, so any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuNavBundle) showPage(4);
    }

    @SuppressLint({"SetTextI18n", "HardwareIds", "MissingPermission"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window flags are set before setContentView so the layout is inflated into a full-screen
        // window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_home_page);

        // Places must be initialized with the key before createClient is called, or creating the
        // client fails.
        com.google.android.libraries.places.api.Places.initialize(getApplicationContext(), getString(R.string.map_key));
        placesClient = com.google.android.libraries.places.api.Places.createClient(this);

        findViewById(R.id.menuNavBundle).setOnClickListener(this);
        findViewById(R.id.offers).setOnClickListener(tabClickListener);
        findViewById(R.id.mpesa).setOnClickListener(tabClickListener);
        findViewById(R.id.j4u).setOnClickListener(tabClickListener);
        findViewById(R.id.more).setOnClickListener(tabClickListener);

        // Page 0 is shown first so the container is never empty. A "page" extra handled below may
        // replace it.
        showPage(0);

        // Contacts are loaded only once per process, while MyVodacom.contacts is still null, and
        // only if permission was already granted. No permission request is made here.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && MyVodacom.contacts == null)
            AppUtils.loadContacts(this);

        try{
            // The payment method is read but does not change what is shown
            AppUtils.getPreferences(this).getString("paymentMethod", "").equals("Pre-Pay");

            // Relabels the third tab when the minor flag is set, matching the branch showPage
            // takes for position 2. Any exception here is swallowed, and the default label stays.
            if(AppUtils.getPreferences(this).getBoolean("minor_status", false)){

                TextView j4uText = findViewById(R.id.j4u_title);
                j4uText.setText("Tuzo");

                ImageButton j4uIcon = findViewById(R.id.j4u_icon);
                j4uIcon.setImageResource(R.mipmap.tuzo_home);
            }
        }catch (Exception e){}

        // The request body carries the stored number under "msisdn", or an empty string if none is
        // stored.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msisdn", AppUtils.getPreferences(this).getString("userMsisdn", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any failure while building or queuing the minor-status request is swallowed, and the
        // screen still loads.
        try {

            String url = Constant.getBaseUrl()+"CustomerAccount/minor-status";
            ANRequest.PostRequestBuilder postRequestBuilder = new ANRequest.PostRequestBuilder<>(url);

            postRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            postRequestBuilder.addHeaders("Content-Type", "application/json");
            postRequestBuilder.addJSONObjectBody( jsonObject );
            postRequestBuilder.priority = Priority.LOW;

            n5.b_2 apiRequest = new n5.b_2<>(postRequestBuilder);
            MinorStatusCallback minorStatusCallback = new MinorStatusCallback(this);
            // Response is parsed into a Boolean and the request is queued
            apiRequest.w = Boolean.class;
            apiRequest.f = ResponseType.PARSED;
            apiRequest.u = minorStatusCallback;
            r5.b_2.b().a(apiRequest);

        } catch (Exception e) {}

        // The "home_page" extra is removed before the relaunch. Otherwise the new instance would
        // see it again and restart endlessly. The stored language (default "sw") is applied, then
        // the activity finishes and restarts so the layout is inflated with that locale. The code
        // below this block still runs for the finishing instance.
        if (getIntent().hasExtra("home_page")) {

            getIntent().removeExtra("home_page");
            LocaleHelper.setAppLocale(AppUtils.getPreference(HomePageActivity.this, "language", "sw"), HomePageActivity.this);
            finish();
            startActivity(getIntent());
        }else if ( getIntent().hasExtra("page") ){

            // The requested page is shown, defaulting to 0, and then the tab titles are reloaded
            // from resources in the newly applied locale.
            showPage(getIntent().getIntExtra("page", 0));
            LocaleHelper.setAppLocale(AppUtils.getPreference(HomePageActivity.this, "language", "sw"), HomePageActivity.this);
            TextView textViewOffer = findViewById(R.id.offers_title);
            textViewOffer.setText(getString(R.string.offers));

            TextView textViewDigitalService = findViewById(R.id.mpesa_title);
            textViewDigitalService.setText(getString(R.string.digital_services));

            TextView textViewJ4u = findViewById(R.id.j4u_title);
            textViewJ4u.setText(getString(R.string.j4u));

            TextView textViewMore = findViewById(R.id.more_title);
            textViewMore.setText(getString(R.string.more));

            // Reloading the titles overwrote the minor label, so it is applied again here.
            if(AppUtils.getPreferences(this).getBoolean("minor_status", false)){

                TextView j4uText = findViewById(R.id.j4u_title);
                j4uText.setText("Tuzo");

                ImageButton j4uIcon = findViewById(R.id.j4u_icon);
                j4uIcon.setImageResource(R.mipmap.tuzo_home);
            }

        }else{

            // The current place is looked up only when neither extra is present.
            requestCurrentPlace();
        }

        String serialCode = ServerActivity.getUserToken(this);

            // Fetches the public key with the stored token. The JSON result goes to
            // HomePagePublicKeyCallback, wrapped in ProgressJsonCallback.
            HomePagePublicKeyCallback mCallback = new HomePagePublicKeyCallback(this);
            String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/mpesa-public-key");
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(url);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;
            ANRequest apiRequest = new ANRequest<>( getRequestBuilder );
            apiRequest.getAsJSONObject( new ProgressJsonCallback( mCallback ));

        // Device build details are read but not used further
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String deviceName = Build.DEVICE;
        String serial = Build.SERIAL;
        String modelName = Build.MODEL;
        String buildId = Build.ID;
        String manufacturer = Build.MANUFACTURER;
        String brandName = Build.BRAND;
        String type = Build.TYPE;
        String user = Build.USER;
        String incremental = Build.VERSION.INCREMENTAL;
        String board = Build.BOARD;
        String host = Build.HOST;
        String fingerprint = Build.FINGERPRINT;
        String releaseVersion = Build.VERSION.RELEASE;
        String display = Build.DISPLAY;
    }

    /**
     * Asks only for the ADDRESS field of the likely current place, and the result goes to
     * PlanPlaceCallback. Without fine location permission it asks for it instead.
     * onRequestPermissionsResult retries only once permission is granted, so a refusal does not
     * cause a loop.
     */
    public void requestCurrentPlace() {
        List<com.google.android.libraries.places.api.model.Place.Field> placeFields = java.util.Collections.singletonList(com.google.android.libraries.places.api.model.Place.Field.ADDRESS);
        FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(placeFields);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            com.google.android.gms.tasks.Task<FindCurrentPlaceResponse> task = placesClient.findCurrentPlace(request);
            task.addOnCompleteListener(new PlanPlaceCallback(this));
        } else {
            ActivityCompat.requestPermissions(HomePageActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
        }
    }

    /**
     * Fetches weather for the region named in the path. A failed request shows a generic error
     * message. On success only the first entry's "main" value is broadcast; an empty "weather"
     * array sends nothing. A missing key raises JSONException, which is caught, and nothing is
     * sent.
     */
    public final void loadWeather(final String region) {
        try {
            String url = Constant.getBaseUrl() + "weather/show/" + region;
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(url);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;
            new ANRequest<>(getRequestBuilder).getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onError(ANError error) {
                    error.getErrorBody();
                    AppUtils.showErrorMessage(HomePageActivity.this, "Something went wrong, Please try again");
                }

                @Override
                public void onResponse(JSONObject response) {
                    response.toString();
                    try {
                        JSONArray weather = response.getJSONArray("weather");
                        if (weather.length() > 0) {
                            String condition = weather.getJSONObject(0).getString("main");
                            // Hand the current weather of the region to any listening screen
                            Intent intent = new Intent("weather_data");
                            intent.putExtra("region", region);
                            intent.putExtra("condition", condition);
                            sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Ignores requestCode and grantResults and checks the permission state directly. Any
     * permission result arriving while location is granted therefore repeats the place lookup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            requestCurrentPlace();
    }

    /**
     * Unregisters the receiver that onResume registered. Unregistering one that is not registered
     * throws, so the two methods must stay paired. Disposing the timer stops the
     * setAppOpened(true) call from landing after the pause. Only on Android 10 (Q) and later is
     * the flag set back to false here, and failures are printed and ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.pageReceiver);
        if (resumeTimerDisposable != null) {
            resumeTimerDisposable.dispose();
            resumeTimerDisposable = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            gg.CampaignHandle holder = androidx.compose.ui.text.font.t_2.getInstance(getApplicationContext());
            try {
                ((a5.CampaignClientImpl) holder.client).setAppOpened(false);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onResume() {
        super.onResume();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            registerReceiver(this.pageReceiver, new IntentFilter("HOME"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(this.pageReceiver, new IntentFilter("HOME"));

        // After a 3 second delay, switch back on what onPause switched off, on the main thread
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler timerScheduler = io.reactivex.schedulers.Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(timerScheduler, "scheduler is null");
        // Math.max(3L, 0L) evaluates to 3, so the timer emits a single tick after three seconds on
        // the computation scheduler.
        ObservableTimer timer = new ObservableTimer(Math.max(3L, 0L), unit, timerScheduler);
        Scheduler subscribeScheduler = io.reactivex.schedulers.Schedulers.io();
        Objects.requireNonNull(subscribeScheduler, "scheduler is null");
        ObservableSubscribeOn subscribeOn = new ObservableSubscribeOn<>(timer, subscribeScheduler);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        int bufferSize = io.reactivex.Observable.bufferSize();
        // verifyPositive throws if the default buffer size is not positive. observeOn needs a
        // positive size to queue items before delivering them on the main thread.
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        // Storing the Disposable lets onPause cancel the tick. The error consumer is empty, so a
        // failing timer is silently dropped instead of going to RxJava's global error handler.
        resumeTimerDisposable = new ObservableObserveOn<>(subscribeOn, mainThread, false, bufferSize)
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object tick) throws Exception {
                                   // The instance is fetched again on each tick. Failures in
                                   // setAppOpened are printed and ignored, just as in onPause.
                                   gg.CampaignHandle holder = androidx.compose.ui.text.font.t_2.getInstance(getApplicationContext());
                                   try {
                                       ((a5.CampaignClientImpl) holder.client).setAppOpened(true);
                                   } catch (Exception ignored) {
                                       ignored.printStackTrace();
                                   }
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object throwable) throws Exception {

                            }

                        },
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer());
    }

    /**
     * Active only between onResume and onPause. It handles only pages 2 and 0; other page numbers,
     * and intents without a "page" extra, are ignored. A non-int "page" value reads as the default
     * 0, which shows the home page.
     */
    public BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override

        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("page")) {

                int page = intent.getIntExtra("page", 0);

                switch (page) {
                    case 2:
                        showPage(2);
                        break;
                    case 0:

                        showPage(0);
                        break;

                }
            }
        }
    };
}
