/*
 * Static helpers for screen metrics, drawable tinting, rewriting the width in image URLs, network
 * state and throttling recommendation refreshes. Density, screen width and the ConnectivityManager
 * are cached in static fields on first use and reused afterward, so later display changes are not
 * picked up. The two recommendation checks run the same algorithm and differ only in the
 * preference key holding their last update time.
 */
package app.crypto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.api.PreferenceStore;
import app.rbt.SdkState;

import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;

public class ViewUtils
{
    public static ConnectivityManager connectivityManager = null;
    /**
     * A value of 0 marks density and screen width as not yet read.
     */
    public static float density = 0.0f;
    public static int screenWidth = 0;

    static
    {
        new SimpleDateFormat("dd MMMM, yyyy", Locale.getDefault());
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
    }

    public static int dpToPx(int dp)
    {
        if(density <= 0)
        {
            // System resources give the default display density without needing a Context.
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // The cast truncates toward zero: 10 dp at density 2.75 gives 27 px, not 28.
        return (int)(dp * density);
    }

    public static int getScreenWidth(Context context)
    {
        int i = screenWidth;
        if(i > 0)
        {
            return i;
        }
        // "window" is the WINDOW_SERVICE name.
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Cached after the first read, so later calls return this width even after a rotation.
        screenWidth = displayMetrics.widthPixels;
        return displayMetrics.widthPixels;
    }

    public static Drawable tintDrawable(Context context, Drawable drawable)
    {
        try
        {
            // Tints the drawable that was passed in, not a copy, and the same instance is
            // returned.
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.sdkcolorAccent), PorterDuff.Mode.SRC_IN);
        }
        catch(Resources.NotFoundException | NullPointerException exception)
        {
            // A missing colour or a null drawable is logged, and the input is returned untinted.
            exception.printStackTrace();
        }
        return drawable;
    }

    public static String replaceWidthParam(String imageUrl, int width)
    {
        if(TextUtils.isEmpty(imageUrl))
        {
            return imageUrl;
        }
        try
        {
            if(imageUrl.length() > 0)
            {
                // Splits at the first width=. For example, a?width=100&h=50 with 300 becomes
                // a?width=300&h=50.
                String[] splitText = imageUrl.split("width=", 2);
                // A URL without width= leaves a single part, so index 1 throws and the URL comes
                // back unchanged. A width with no following & ends the URL.
                String[] splitParam = splitText[1].split("&", 2);
                return splitText[0] + "width=" + width + (splitParam.length > 1 ? "&" + splitParam[1] : "");
            }
        }
        catch(Exception e)
        {
            // URL without a usable width parameter: keep it unchanged
        }
        return imageUrl;
    }

    public static boolean isNetworkConnected()
    {
        if (connectivityManager == null)
        {
            connectivityManager = (ConnectivityManager) SdkState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // True while connected or connecting; a null manager or no active network counts as
        // offline.
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Returns false if the last daily update falls within the configured refresh interval or is
     * later than the last stored timestamp. Otherwise it returns true, which includes the cases
     * with no items or no stored timestamps.
     */
    public static boolean canUpdateDailyRecommendation(Context context, RecommendationDTO recommendationDTO)
    {
        boolean canUpdate = true;
        if(recommendationDTO != null && recommendationDTO.getItemCount() > 0)
        {
            PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
            List<String> timeStamp = preferenceStore.getRecommendationTimestamps();

            if(timeStamp != null && timeStamp.size() > 0)
            {
                // Reverses the list in place, so index 0 becomes the last stored entry.
                Collections.reverse(timeStamp);

                long currentTimeStamp = System.currentTimeMillis();
                PreferenceStore preferenceStore1 = PreferenceStore.getInstance(context);
                long lastUpdateTimeStamp = 0;
                if(preferenceStore1.getPreferences() != null)
                {
                    lastUpdateTimeStamp = preferenceStore1.getPreferences().getLong("daily_recommendation_last_update_timestamp", 0);
                }

                // Falls back to 30 s when the config or its value cannot be read.
                int refreshRateInSeconds = 30;
                try
                {
                    refreshRateInSeconds = AppConfigDataManipulator.getRecommendationConfigDTO().getRefreshRateInSeconds();
                }
                catch(Exception e)
                {
                }

                // For example, with a 30 s refresh and a last update 20 s ago, 20000 < 30000, so
                // the result is false.
                if((currentTimeStamp - lastUpdateTimeStamp) < refreshRateInSeconds * 1000)
                {
                    return false;
                }

                // Entries must parse as longs; a non-numeric one throws NumberFormatException to
                // the caller.
                if(lastUpdateTimeStamp > Long.parseLong(timeStamp.get(0)))
                {
                    canUpdate = false;
                }
            }
        }

        return canUpdate;
    }

    /**
     * Applies the same rules as canUpdateDailyRecommendation, using the
     * recommendation_last_update_timestamp key instead.
     */
    public static boolean canUpdateRecommendation(Context context, RecommendationDTO recommendationDTO)
    {
        boolean canUpdate = true;
        if(recommendationDTO != null && recommendationDTO.getItemCount() > 0)
        {
            PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
            List<String> timeStamp = preferenceStore.getRecommendationTimestamps();

            if(timeStamp != null && timeStamp.size() > 0)
            {
                Collections.reverse(timeStamp);

                long currentTimeStamp = System.currentTimeMillis();
                PreferenceStore preferenceStore1 = PreferenceStore.getInstance(context);
                long lastUpdateTimeStamp = 0;
                if(preferenceStore1.getPreferences() != null)
                {
                    lastUpdateTimeStamp = preferenceStore1.getPreferences().getLong("recommendation_last_update_timestamp", 0);
                }

                int refreshRateInSeconds = 30;
                try
                {
                    refreshRateInSeconds = AppConfigDataManipulator.getRecommendationConfigDTO().getRefreshRateInSeconds();
                }
                catch(Exception e)
                {
                }

                if((currentTimeStamp - lastUpdateTimeStamp) < refreshRateInSeconds * 1000)
                {
                    return false;
                }

                if(lastUpdateTimeStamp > Long.parseLong(timeStamp.get(0)))
                {
                    canUpdate = false;
                }
            }
        }
        return canUpdate;
    }

    public static boolean isInRange(long playCount)
    {
        // A half-open range: 5 through 9 pass and 10 does not.
        return (playCount >= 5 && playCount < 10);
    }
}
