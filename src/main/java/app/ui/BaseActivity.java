/*
 * Serves as the base for screens: onCreate runs a fixed sequence of abstract hooks that each
 * subclass fills in, and it looks up the toolbar between them. Navigation helpers build an
 * explicit Intent with optional extras and task-clearing flags. When the target is PreBuyActivity
 * and k_2.o0() returns true, they first store a PermissionCallback in a shared field, and
 * onRequestPermissionsResult later invokes it. The toolbar, title view and snackbar container are
 * looked up lazily and cached in fields, and messages fall back to toasts when no snackbar
 * container is found. The class also applies the SDK's chosen language to the base context, styles
 * the action and status bars, and starts speech recognition whose first result goes to a stored
 * SearchCallback.
 */
package app.ui;

import app.rbt.RbtUtils;
import app.rbt.SdkState;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.k_2;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.vallevel.rbtsdkui.activities.DiscoverActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vodacom.tz.R;

import app.api.PreferenceStore;
import app.crypto.Permissions;
import player.PlaybackManager;
import androidx.appcompat.app.ActionBar;
import app.listeners.SearchCallback;
import widget.SnackbarActionListener;
import permissions.PermissionRequester;
import compat.ColorResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Base activity with toolbar, snackbar, permission and speech helpers.
 */


public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Cached PlaybackManager instance, filled on the first getSpeechHelper call and released at
     * the start of startSpeechRecognition.
     */
    public PlaybackManager speechHelper;
    /**
     * Set by initToolbar even when the lookup finds nothing; while it is null, getTitleView and
     * getSearchEditText return null.
     */
    public Toolbar toolbar;
    public AppCompatTextView titleView;
    /**
     * Filled lazily by ensureSnackBarLayout; while it is null, every message helper shows a toast
     * instead of a snackbar.
     */
    public CoordinatorLayout snackBarLayout;
    /**
     * Set together with speechRequestCode by startSpeechRecognition; onActivityResult hands it the
     * recognized text.
     */
    public SearchCallback speechListener;
    /**
     * Holds the callback of the latest permission-gated navigation; onRequestPermissionsResult
     * calls it for any request code, and it is not reset after use.
     */
    public BaseActivity.PermissionCallback permissionCallback;
    /**
     * Starts at 0; onActivityResult compares incoming request codes against it.
     */
    public int speechRequestCode;
    /**
     * setSearchText detaches and reattaches this watcher so that programmatic text changes do not
     * reach it.
     */
    public TextWatcher searchTextWatcher;
    /**
     * Read from the "key:transition-supported" extra in onCreate; stays false when the intent
     * lacks that extra.
     */
    public boolean transitionSupported;

    /**
     * launch activity with parameters
     */
    public final void openActivity(Class<?> target, Bundle parameters, boolean isFinish, boolean isClearTask) {
        // The intent targets the given class explicitly; extras are copied in only when parameters
        // is non-null.
        Intent intent = new Intent(this, target);

        if (parameters != null) {
            intent.putExtras(parameters);
        }
        if (isClearTask) {
            // start in a new, cleared task
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        // With isFinish set, this screen closes after the launch, so pressing back on the target
        // does not return here.
        if (isFinish) {
            finish();
        }
    }


    /**
     * Looks the container up only while the cached field is null, so a found container is reused.
     * A failed lookup leaves the field null, and callers then fall back to toasts.
     */
    public final void ensureSnackBarLayout() {
        if (snackBarLayout == null) {
            try {
                snackBarLayout = findViewById(R.id.snackBar_layout);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens target through openActivityDirect. When target is PreBuyActivity and k_2.o0() returns
     * true, the audio permissions are requested first. Both callback branches open the same
     * screen, so navigation goes ahead whether or not the permission is granted.
     */
    public void openActivityChecked(
            Class<?> target,
            Bundle parameters,
            boolean isFinish,
            boolean isClearTask) {

        if (target == PreBuyActivity.class &&
                k_2.o0()) {

            permissionCallback = new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    openActivityDirect(target, parameters, isFinish, isClearTask);
                }

                @Override
                public void onPermissionDenied() {
                    openActivityDirect(target, parameters, isFinish, isClearTask);
                }
            };

            // If the permissions are already held, requestPermissionsOrRun calls
            // onPermissionGranted at once and the screen opens immediately. Otherwise navigation
            // waits for onRequestPermissionsResult.
            requestPermissionsOrRun(
                    102,
                    permissionCallback,
                    ((Permissions) null).AUDIO_PERMISSIONS);

        } else {

            openActivityDirect(target, parameters, isFinish, isClearTask);
        }
    }

    /**
     * Does nothing when there is no toolbar or title view; otherwise it forces the title visible,
     * so a title hidden earlier shows again.
     */
    public void setTitleText(String title) {

        TextView titleView = getTitleView();

        if (titleView != null) {

            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public PlaybackManager getSpeechHelper() {

        if (speechHelper == null) {
            speechHelper = PlaybackManager.getInstance();
        }

        return speechHelper;
    }

    /**
     * Shows an INFO-typed snackbar in the container, or a long toast when there is no container. A
     * null or empty message shows nothing on either path.
     */
    public void showInfoMessage(String message) {
        ensureSnackBarLayout();
        if (snackBarLayout != null && !TextUtils.isEmpty(message)) {
            RbtUtils.showSnackBar(this, null, snackBarLayout, AppSnackBar.Type.INFO, message);
        } else if (snackBarLayout == null && !TextUtils.isEmpty(message)) {
            showLongToast(message);
        }
    }

    /** Like showInfoMessage, for a failure. */
    public void showErrorMessage(String message) {
        ensureSnackBarLayout();
        if (snackBarLayout != null && !TextUtils.isEmpty(message)) {
            RbtUtils.showSnackBar(this, null, snackBarLayout, AppSnackBar.Type.FAILURE, message);
        } else if (snackBarLayout == null && !TextUtils.isEmpty(message)) {
            showLongToast(message);
        }
    }

    /**
     * Retries the lookup on each call while the field is null, so it keeps returning null for
     * layouts without R.id.toolbar.
     */
    public Toolbar getToolbar() {
        if (toolbar == null) {
            initToolbar();
        }
        return toolbar;
    }

    /**
     * Does nothing while getSupportActionBar() returns null, for example before initToolbar has
     * found a toolbar.
     */
    public void setActionBarElevation(float elevation) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(elevation);
        }
    }

    /**
     * onCreate calls these hooks in this order: prepareState, getScreenName,
     * setContentView(getLayoutResId()), handleIntent, initViews, initListeners, initData,
     * restoreState. initToolbar runs between initViews and initListeners.
     */
    public abstract int getLayoutResId();

    public abstract String getScreenName();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void initData();

    public abstract void handleIntent(Intent intent);

    /**
     * Receives the same bundle as prepareState, which is null when the activity is created fresh
     * rather than recreated.
     */
    public abstract void restoreState(Bundle savedInstanceState);

    /**
     * Runs before setContentView, so views cannot be found at this point.
     */
    public abstract void prepareState(Bundle savedInstanceState);


    public void showLongToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the toolbar field directly rather than calling getToolbar(), so it never triggers a
     * toolbar lookup. If a view with that id is not an AppCompatEditText, the ClassCastException
     * is caught and null is returned.
     */
    public AppCompatEditText getSearchEditText() {

        if (toolbar == null) {
            return null;
        }

        try {

            return (AppCompatEditText) getToolbar().findViewById(R.id.rbtsdk_et_search);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a plain short snackbar with no type styling, and falls back to a short toast rather
     * than a long one.
     */
    public void showSnackbarMessage(String message) {

        ensureSnackBarLayout();

        if (snackBarLayout != null && !TextUtils.isEmpty(message)) {

            Snackbar.make(snackBarLayout, message, Snackbar.LENGTH_SHORT).show();
        } else if (snackBarLayout == null && !TextUtils.isEmpty(message)) {

            showShortToast(message);
        }
    }

    /**
     * Caches the title view after the first successful lookup; a null result is looked up again on
     * the next call.
     */
    public AppCompatTextView getTitleView() {
        if (toolbar == null) {
            return null;
        }

        if (titleView == null) {
            titleView = (AppCompatTextView) getToolbar().findViewById(R.id.tv_toolbar_title);
        }

        return titleView;
    }

    public void setTitleColor(int color) {
        TextView textView = getTitleView();
        if (textView != null) {
            textView.setTextColor(ColorResolver.resolveColor(this, color));
        }
    }

    /**
     * style is used as the text size, which TextView.setTextSize(float) reads in scaled pixels
     * (sp).
     */
    public void setTitleStyle(int style, int maxLines) {
        TextView textView = getTitleView();
        if (textView != null) {
            textView.setTextSize(style);
            textView.setMaxLines(maxLines);
        }
    }

    /** Hides the keyboard that a closed input dialog leaves open. */
    public void onDialogClosed() {
        RbtUtils.hideKeyboard(this, getWindow().getDecorView());
    }

    public void showShortToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(
                    this,
                    message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the lookup result even when it is null. A found toolbar becomes the support action
     * bar, and its default title is cleared so only the custom title view shows text. Any
     * exception, such as a view with that id that is not a Toolbar, is printed and ignored.
     */
    public final void initToolbar() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            this.toolbar = toolbar;
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Launches target without any permission step. openActivityChecked and both of its callbacks
     * use it, and it builds the intent the same way openActivity does.
     */
    public final void openActivityDirect(
            Class<?> target,
            Bundle data,
            boolean isFinish,
            boolean isClearTask) {

        Intent intent = new Intent(this, target);

        if (data != null) {
            intent.putExtras(data);
        }

        if (isClearTask) {
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);

        if (isFinish) {
            finish();
        }
    }


    /**
     * Picks the first screen: HomeActivity once a language is selected, otherwise
     * MusicLanguageActivity. Either way this screen finishes and the task is cleared.
     */
    public void openStartScreen() {

        boolean languageSelected =
                PreferenceStore.getInstance(this)
                        .isLanguageSelected();

        if (!languageSelected) {

            // Throws NullPointerException when SdkState has no service manager, before the
            // configured languages are read.
            Objects.requireNonNull(SdkState.getInstance().getServiceManager());
            final Map languageMap = AppConfigDataManipulator.getConfigLanguage();
            // Only a map with exactly one entry is auto-selected. For example, a map with the
            // single key "en" saves ["en"], marks a language as selected, and leads to
            // HomeActivity. With zero or several entries the language screen opens.
            if (languageMap.size() == 1) {

                ArrayList<String> languageList = new ArrayList<>();
                Iterator iterator = languageMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();
                    languageList.add((String) pair.getKey());
                    // The saves sit inside the loop, but with a single entry they run exactly
                    // once.
                    PreferenceStore.getInstance(this).setLanguageList(languageList);
                    PreferenceStore.getInstance(this).setLanguageSelected(true);
                }
            }
        }

        // Reads the preference again, so an automatic selection made just above leads to
        // HomeActivity.
        if (PreferenceStore.getInstance(this).isLanguageSelected()) {

            openActivityChecked(
                    HomeActivity.class,
                    null,
                    true,
                    true);
        } else {
            openActivityChecked(
                    MusicLanguageActivity.class,
                    null,
                    true,
                    true);
        }
    }


    /**
     * Sets a translucent status bar and stops the window drawing the system bar background;
     * setActionBarColor with tintStatusBar reverses both flags.
     */
    public void makeStatusBarTransparent() {

        if (getWindow() != null) {
            getWindow().addFlags(
                    WindowManager
                            .LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().clearFlags(
                    WindowManager
                            .LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * When SdkState holds a non-empty language, this attaches a context whose resources resolve in
     * that locale; otherwise base is attached unchanged. Locale.setDefault changes the default for
     * the whole process, and startSpeechRecognition later sends that default as the recognizer
     * language.
     */
    @Override
    public void attachBaseContext(Context base) {

        Context context = null;

        if (SdkState.getInstance().getLanguage() != null &&
                !SdkState.getInstance().getLanguage().isEmpty()) {

            // From API 26 a new configuration context is created and attached. Older versions
            // update the base resources in place and attach base itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String language = SdkState.getInstance().getLanguage();
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Configuration configuration =
                        base.getResources().getConfiguration();

                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                // Makes right-to-left locales mirror the layout; SearchTextWatcher reads the
                // resulting direction when it places its icon.
                configuration.setLayoutDirection(locale);
                context = base.createConfigurationContext(configuration);

            } else {

                String language = SdkState.getInstance().getLanguage();
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Resources res = base.getResources();
                Configuration configuration = res.getConfiguration();
                configuration.setLocale(locale);
                /* noinspection deprecation */
                configuration.locale = locale;
                configuration.setLayoutDirection(locale);
                res.updateConfiguration(configuration, res.getDisplayMetrics());
                context = base;
            }
        }

        if (context == null) {

            super.attachBaseContext(base);
        } else {

            super.attachBaseContext(context);
        }
    }

    /**
     * Request permissions
     */
    public void requestPermissionsOrRun(
            int requestCode,
            PermissionCallback callback,
            String... permissions) {

        // When every permission is already held, the callback argument runs at once. Otherwise the
        // system request is made, and the outcome later reaches the permissionCallback field
        // through onRequestPermissionsResult, not this argument.
        if (!RbtUtils.hasPermissions(this, permissions)) {

            boolean showRationale = false;
            // The loop stops at the first permission that needs no rationale, and an empty
            // permission string counts as needing none. Below API 23 every non-empty permission
            // counts as needing one.
            for (String permission : permissions) {
                if (TextUtils.isEmpty(permission)) {
                    showRationale = false;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showRationale = PermissionRequester.shouldShowRationale(this, permission);
                } else {
                    showRationale = true;
                }
                if (!showRationale) {
                    break;
                }
            }

            if (showRationale) {
                PermissionRequester.requestPermissions(this, permissions, requestCode);
                return;
            }
            PermissionRequester.requestPermissions(this, permissions, requestCode);
            return;
        }

        callback.onPermissionGranted();
    }

    /**
     * drawableId is turned into a Drawable through ColorResolver.BackgroundHelper; nothing happens
     * without an action bar.
     */
    public void setActionBarBackground(int drawableId) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            Object lock = ColorResolver.lock;
            actionBar.setBackgroundDrawable(
                    ColorResolver.BackgroundHelper.resolveBackground(this, drawableId));
        }
    }

    /**
     * Turns on the up button and replaces its indicator with the given drawable. SRC_ATOP keeps
     * the icon's alpha shape and fills it with the color. A null drawable is still passed on, and
     * the action bar then uses the theme's default indicator.
     */
    public void setActionBarIconTinted(int drawable, int colorId) {

        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);

            Object lock = ColorResolver.lock;
            Drawable homeIcon = ColorResolver.BackgroundHelper.resolveBackground(this, drawable);
            if (homeIcon != null) {
                homeIcon.setColorFilter(ColorResolver.resolveColor(this, colorId), PorterDuff.Mode.SRC_ATOP);
            }

            supportActionBar.setHomeAsUpIndicator(homeIcon);
        }
    }

    /**
     * Fills the action bar with the resolved color. If tintStatusBar is set, it also colors the
     * status bar with a darker shade of the same color.
     */
    public void setActionBarColor(int color, boolean tintStatusBar) {

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {

            supportActionBar.setBackgroundDrawable(
                    new ColorDrawable(
                            ColorResolver.resolveColor(this, color)));

            if (tintStatusBar) {

                if (getWindow() != null) {

                    // setStatusBarColor has an effect only when the status bar is not translucent
                    // and the window draws system bar backgrounds, so both flags are switched
                    // first.
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                    Window window = getWindow();
                    int barColor = ColorResolver.resolveColor(this, color);

                    // status bar uses a darker shade of the action bar color
                    float[] hsv = new float[3];
                    Color.colorToHSV(barColor, hsv);
                    // Only the HSV value is scaled, so hue and saturation stay the same. For
                    // example, HSV (210, 0.8, 1.0) becomes (210, 0.8, 0.85).
                    hsv[2] = (float) (hsv[2] * 0.85);
                    window.setStatusBarColor(Color.HSVToColor(hsv));
                }
            }
        }
    }

    /**
     * Only results that match speechRequestCode, with RESULT_OK and non-null data, are used. The
     * first candidate string goes to speechListener. Since speechRequestCode starts at 0, nothing
     * is forwarded until startSpeechRecognition has set a listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (speechListener != null && resultList != null && resultList.size() > 0) {
                speechListener.onSearch(resultList.get(0));
            }
        }
    }

    /**
     * If the launching intent carries "key:class-redirect-activity" with the full class name of
     * HomeActivity or DiscoverActivity, back opens that screen and finishes this one. For example,
     * a value equal to HomeActivity.class.getName() leads to
     * openActivityChecked(HomeActivity.class, null, true, false). Any other value, or no extra,
     * falls through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Class<?> target = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            String keyClass = getIntent().getExtras().getString("key:class-redirect-activity", null);
            if (!TextUtils.isEmpty(keyClass)) {
                if (HomeActivity.class.getName().equals(keyClass)) {
                    target = HomeActivity.class;
                } else if (DiscoverActivity.class.getName().equals(keyClass)) {
                    target = DiscoverActivity.class;
                }
                if (target != null) {
                    openActivityChecked(target, null, true, false);
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases the shared playback helper first, ignoring any exception from it. It then records
     * the request code and listener that onActivityResult matches against.
     */
    public void startSpeechRecognition(int requestCode, SearchCallback callback) {

        try {
            getSpeechHelper().release();
        } catch (Exception ignored) {
        }

        this.speechRequestCode = requestCode;
        speechListener = callback;
        Intent speechRecognizer = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechRecognizer.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests the current default locale, which attachBaseContext may have set from the SDK
        // language.
        speechRecognizer.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                Locale.getDefault().toLanguageTag());
        speechRecognizer.putExtra(
                RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_recognizer_ready));

        // If the device has no recognizer activity, the exception is printed and nothing else
        // happens, but speechRequestCode and speechListener stay set.
        try {
            startActivityForResult(
                    speechRecognizer,
                    speechRequestCode);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Prepare the state from savedInstanceState.
        prepareState(savedInstanceState);

        getScreenName();

        // Setup the content for the activity.
        setContentView(getLayoutResId());

        // The transition flag is read before handleIntent, so subclasses can already use it there.
        final Intent intent = getIntent();

        if (intent != null) {

            transitionSupported =
                    intent.getBooleanExtra(
                            "key:transition-supported",
                            false);
        }

        // Process the intent
        handleIntent(getIntent());

        // Initialize the activity
        initViews();

        // Because this runs after initViews, the toolbar field is still null inside initViews, and
        // getTitleView and getSearchEditText return null there. getToolbar still looks the toolbar
        // up on demand.
        initToolbar();

        initListeners();

        initData();

        // Restore the state from savedInstanceState.
        restoreState(savedInstanceState);
    }

    /**
     * Only forwards to super. handleIntent is not called, and getIntent() still returns the
     * launching intent, which onBackPressed reads.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * requestCode is not checked; every result goes to the stored callback. The callback gets
     * onPermissionGranted when RbtUtils.allZero(grantResults) holds, and
     * PackageManager.PERMISSION_GRANTED is 0.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        if (permissionCallback != null) {

            if (RbtUtils.allZero(grantResults)) {

                permissionCallback.onPermissionGranted();
            } else {

                permissionCallback.onPermissionDenied();
            }
        }
    }

    /**
     * Fills the shared SdkState.appContext with the application context if it is still null. The
     * application context outlives this activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SdkState.appContext == null) {
            SdkState.appContext = this.getApplicationContext();
        }
    }

    /**
     * Puts text into the search field without notifying the search watcher
     * and updates the search icon and clear button to match.
     */
    public final void setSearchText(
            AppCompatEditText editText,
            String text,
            AppCompatImageButton clearButton,
            Drawable activeIcon,
            Drawable inactiveIcon,
            int activeColor,
            int inactiveColor) {

        // The watcher is detached during setText so its onTextChanged, which schedules a delayed
        // search, does not fire for this programmatic change.
        editText.removeTextChangedListener(searchTextWatcher);
        editText.setText(text);
        // Moves the caret to the end of the new text.
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(searchTextWatcher);

        // Whitespace-only text counts as empty here; for example, "  " gets the inactive color and
        // icon. SearchTextWatcher treats any non-empty text as active.
        final boolean isNotEmpty = !TextUtils.isEmpty(text) && text.trim().length() > 0;

        // Always passes 1 as the last argument, whereas SearchTextWatcher passes 2 when the layout
        // is not left-to-right.
        RbtUtils.setCompoundDrawable(
                this,
                editText,
                R.drawable.ic_search_white_16dp,
                isNotEmpty ? activeColor : inactiveColor,
                1);

        clearButton.setImageDrawable(isNotEmpty ? activeIcon : inactiveIcon);
    }

    /**
     * Receives the outcome of a permission request; both implementations open the same screen from
     * either method.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Shows a long snackbar with an action button when the container exists and both the message
     * and the button text are non-empty. Otherwise it falls back to showInfoMessage, which drops
     * the button and may show a toast instead.
     */
    public void showSnackbarAction(
            String message,
            String buttonText,
            View.OnClickListener action) {

        ensureSnackBarLayout();

        if (snackBarLayout != null &&
                !TextUtils.isEmpty(message) &&
                !TextUtils.isEmpty(buttonText)) {

            Snackbar snackbar = Snackbar.make(
                    snackBarLayout,
                    message,
                    Snackbar.LENGTH_LONG);

            // Reaches the action TextView through the snackbar view's first child, cast to
            // SnackbarContentLayout. A different view structure would throw here.
            final TextView view =
                    ((SnackbarContentLayout) ((ViewGroup) snackbar
                            .getView())
                            .getChildAt(0)).getActionView();

            if (!TextUtils.isEmpty(buttonText)) {

                snackbar.setAction(buttonText, action);
                view.setVisibility(View.VISIBLE);
                view.setText(buttonText);
                // This replaces the click listener that setAction installed on the same view with
                // a SnackbarActionListener built from the snackbar and the action.
                view.setOnClickListener(new SnackbarActionListener(snackbar, action));
            } else {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
                snackbar.setAction(null, null);
            }

            snackbar.show();

        } else {

            showInfoMessage(message);
        }
    }

    /**
     * Requires getToolbar() to be non-null and its layout params to be AppBarLayout.LayoutParams,
     * meaning the toolbar is a direct child of an AppBarLayout; otherwise this method throws.
     */
    public void setToolbarScrollFlags() {

        ViewGroup.LayoutParams params = getToolbar().getLayoutParams();

        if (params != null) {
            // scroll | enterAlways | snap
            ((AppBarLayout.LayoutParams) params)
                    .setScrollFlags(21);
        }
    }

    /**
     * Works like openActivityChecked but launches through openActivity. Before the first
     * permission request it shows an explanation dialog once, and the request is made from that
     * dialog's OK button.
     */
    @SafeVarargs
    public final void openActivityWithPermission(
            final Class<?> target,
            final Bundle parameters,
            final boolean isFinish,
            final boolean isClearTask,
            Pair<View, String>... transitionViews) {

        if (target == PreBuyActivity.class &&
                k_2.o0()) {

            permissionCallback = new PermissionCallback() {

                @Override
                public void onPermissionGranted() {
                    openActivity(
                            target,
                            parameters,
                            isFinish,
                            isClearTask);
                }

                @Override
                public void onPermissionDenied() {
                    openActivity(
                            target,
                            parameters,
                            isFinish,
                            isClearTask);
                }
            };

            // The explained flag is saved before the dialog appears, so the dialog shows only once
            // even if this screen closes before OK is pressed.
            final PreferenceStore store = PreferenceStore.getInstance(this);

            // A null SharedPreferences counts as not yet explained, and nothing can be saved then,
            // so the dialog appears on every call.
            if (store.getPreferences() == null ||
                    !store
                            .getPreferences()
                            .getBoolean(
                                    "is_permission_record_explained",
                                    false)) {

                final PreferenceStore explainedStore = PreferenceStore.getInstance(this);
                if (explainedStore.getPreferences() != null) {
                    SharedPreferences.Editor editor = explainedStore.getPreferences().edit();
                    editor.putBoolean("is_permission_record_explained", true);
                    editor.apply();
                }

                AlertDialog.Builder dialogBuilder =
                        new AlertDialog.Builder(this);

                dialogBuilder.setMessage(
                        R.string.permission_record_info);

                // Because the dialog cannot be cancelled, OK is the only way to close it, and the
                // permission request always follows.
                dialogBuilder.setCancelable(false);

                dialogBuilder.setPositiveButton(
                        R.string.permission_ok,
                        new android.content.DialogInterface
                                .OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                requestPermissionsOrRun(
                                        102,
                                        permissionCallback,
                                        ((Permissions) null).AUDIO_PERMISSIONS);
                            }
                        });

                dialogBuilder.create().show();

            } else {

                requestPermissionsOrRun(
                        102,
                        permissionCallback,
                        ((Permissions) null).AUDIO_PERMISSIONS);
            }
        } else {

            openActivity(
                    target,
                    parameters,
                    isFinish,
                    isClearTask);
        }
    }

    /**
     * Uses addFlags, so isClearTop and isClearTask combine instead of replacing each other. With
     * isAnimated false, both the intent flag and overridePendingTransition(0, 0) suppress the
     * animation.
     */
    public final void openActivityWithTransition(
            Class target,
            Bundle parameters,
            boolean isFinish,
            boolean isClearTask,
            boolean isClearTop,
            boolean isAnimated) {

        Intent intent = new Intent(this, target);

        if (parameters != null) {

            intent.putExtras(parameters);
        }

        if (!isAnimated) {

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        if (isClearTop) {

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if (isClearTask) {

            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);

        if (!isAnimated) {

            // overridePendingTransition applies to the transition just requested, so it has to
            // follow startActivity.
            overridePendingTransition(0, 0);
        }

        // Finishing comes last, after the transition override has been set.
        if (isFinish) {

            finish();
        }
    }
}
