/*
 * Styles and lays out campaign popups. loadThemeJson picks a theme asset from the campaign and
 * content types, and applyThemeStyles parses it to set colours, fonts, sizes and backgrounds on
 * whichever views are non-null. The layout helpers turn a height percentage or a one-letter
 * position code into window and view layout parameters, returning true for the full-screen cases.
 * The remaining helpers show a save-result dialog, hide the system bars, tint an icon and render
 * HTML text. Most methods catch and print their own exceptions, so bad input leaves views partly
 * styled rather than reaching the caller.
 */
package app.campaign;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vodacom.tz.R;

import org.json.JSONObject;

import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;
import v2.ColorResolver;

/**
 * All members are static and the class keeps no state, so the helpers need no instance and can be
 * called in any order.
 */
public class ViewStyler {
    /**
     * applyPopupLayout uses this for all of its fixed sizes and margins, so each of them is
     * truncated the same way.
     */
    public static int dpToPx(int i, Context context) {
        // The cast truncates: 5 dp at density 2.625 gives
        // 13.125, which becomes 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
    }

    /**
     * Maps the two types to an asset name and returns that asset's text, or "" when anything
     * throws. The shortcut check on campaignType wins over every content-type check. The content
     * checks then run in the order text, image, audio, video, application, so the first match
     * decides, and no match keeps the generic name.
     */
    public static String loadThemeJson(Context context, String contentType, String campaignType) {
        // This is the default base name, kept when no check matches. In that case the fallback
        // below is skipped, because the file just read is already the generic one.
        String themeName = "Theme";
        try {
            if (CampaignUtils.isTypeS(campaignType)) {
                themeName = "shortcutTheme";
            } else if (CampaignUtils.isTypeT(contentType)) {
                themeName = "textTheme";
            } else if (CampaignUtils.isImageType(contentType)) {
                themeName = "imageTheme";
            } else if (CampaignUtils.isAudioType(contentType)) {
                themeName = "audioTheme";
            } else if (CampaignUtils.isVideoType(contentType)) {
                themeName = "videoTheme";
            } else if (CampaignUtils.isApplicationType(contentType)) {
                themeName = "gameTheme";
            }
            String themeJson = DeviceInfo.readAssetText(context, themeName + ".json");
            // Falls back to the generic theme when the specific one is missing
            return (themeName.equals("Theme") || !TextUtils.isEmpty(themeJson)) ? themeJson : DeviceInfo.readAssetText(context, "Theme.json");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each top-level theme entry ("info", "title", "content", "btn_cancel", "btn_action",
     * "bg_window_color", "bg_window_drawable") is applied in that order, and only when it is
     * present and its target view is non-null. A single catch wraps all of them, so a JSON or
     * colour parse error stops the remaining entries while the earlier ones stay applied.
     */
    public static void applyThemeStyles(Context context, View windowBackgroundView, View windowColorView, TextView infoView, TextView titleView, TextView contentView, Button cancelButton, Button actionButton, String contentType, String campaignType) {
        // This is the shared value for absent keys. TextUtils.isEmpty treats it as empty, so an
        // absent colour never reaches Color.parseColor.
        String empty = "";
        try {
            String themeJson = loadThemeJson(context, contentType, campaignType);
            // An empty result, including the "" that loadThemeJson returns on error, leaves every
            // view untouched.
            if (!TextUtils.isEmpty(themeJson)) {
                try {
                    JSONObject theme = new JSONObject(themeJson);
                    if (theme.has("info") && infoView != null) {
                        JSONObject info = theme.getJSONObject("info");
                        // The info entry and both button entries read a text colour and a
                        // background colour from "txt_color" and "bg_color". The title and content
                        // entries read only a text colour, from "color".
                        String textColor = info.has("txt_color") ? info.getString("txt_color") : empty;
                        String bgColor = info.has("bg_color") ? info.getString("bg_color") : empty;
                        String font = info.has("font") ? info.getString("font") : empty;
                        if (!TextUtils.isEmpty(textColor)) {
                            infoView.setTextColor(Color.parseColor(textColor));
                        }
                        if (!TextUtils.isEmpty(bgColor)) {
                            infoView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        // getInt also accepts a numeric string such as "14", but a non-numeric
                        // value throws and stops every later entry. An absent size is passed on as
                        // 0, together with a font name that may be "".
                        int size = info.has("size") ? info.getInt("size") : 0;
                        new FontManager(context).applyTextViewFont(font, size, infoView, 0);
                    }
                    if (theme.has("title") && titleView != null) {
                        JSONObject title = theme.getJSONObject("title");
                        String color = title.has("color") ? title.getString("color") : empty;
                        String font = title.has("font") ? title.getString("font") : empty;
                        if (!TextUtils.isEmpty(color)) {
                            titleView.setTextColor(Color.parseColor(color));
                        }
                        int size = title.has("size") ? title.getInt("size") : 0;
                        // Unlike the other text entries, the title is styled here directly. An
                        // empty font becomes FontManager.fontName, and this entry has its own
                        // catch, so a font failure still lets the content, button and window
                        // entries run.
                        FontManager fontManager = new FontManager(context);
                        try {
                            if (TextUtils.isEmpty(font)) {
                                font = FontManager.fontName;
                            }
                            // Size is in sp. With no positive size, the title falls back
                            // to the platform's small text appearance.
                            if (size > 0) {
                                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                            } else {
                                titleView.setTextAppearance(fontManager.context, android.R.style.TextAppearance_Small);
                            }
                            // A null typeface leaves the view's current typeface, so an unknown
                            // font name means the title is not made bold.
                            Typeface typeface = fontManager.getTypeface(font);
                            if (typeface != null) {
                                // Themed titles are always bold.
                                titleView.setTypeface(typeface, Typeface.BOLD);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (theme.has("content") && contentView != null) {
                        JSONObject content = theme.getJSONObject("content");
                        String color = content.has("color") ? content.getString("color") : empty;
                        String font = content.has("font") ? content.getString("font") : empty;
                        if (!TextUtils.isEmpty(color)) {
                            contentView.setTextColor(Color.parseColor(color));
                        }
                        int size = content.has("size") ? content.getInt("size") : 0;
                        new FontManager(context).applyTextViewFont(font, size, contentView, 0);
                    }
                    // Both button entries use the same keys as the info entry, but go through
                    // applyButtonFont instead of applyTextViewFont.
                    if (theme.has("btn_cancel") && cancelButton != null) {
                        JSONObject cancel = theme.getJSONObject("btn_cancel");
                        String textColor = cancel.has("txt_color") ? cancel.getString("txt_color") : empty;
                        String bgColor = cancel.has("bg_color") ? cancel.getString("bg_color") : empty;
                        String font = cancel.has("font") ? cancel.getString("font") : empty;
                        if (!TextUtils.isEmpty(textColor)) {
                            cancelButton.setTextColor(Color.parseColor(textColor));
                        }
                        if (!TextUtils.isEmpty(bgColor)) {
                            cancelButton.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        int size = cancel.has("size") ? cancel.getInt("size") : 0;
                        new FontManager(context).applyButtonFont(font, size, cancelButton, 0);
                    }
                    if (theme.has("btn_action") && actionButton != null) {
                        JSONObject action = theme.getJSONObject("btn_action");
                        String textColor = action.has("txt_color") ? action.getString("txt_color") : empty;
                        String bgColor = action.has("bg_color") ? action.getString("bg_color") : empty;
                        String font = action.has("font") ? action.getString("font") : empty;
                        if (!TextUtils.isEmpty(textColor)) {
                            actionButton.setTextColor(Color.parseColor(textColor));
                        }
                        if (!TextUtils.isEmpty(bgColor)) {
                            actionButton.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        int size = action.has("size") ? action.getInt("size") : 0;
                        new FontManager(context).applyButtonFont(font, size, actionButton, 0);
                    }
                    // The window colour is a plain string at the top level of the theme, not a
                    // nested object. An empty value is skipped like the other colours.
                    if (theme.has("bg_window_color") && windowColorView != null) {
                        String windowColor = theme.getString("bg_window_color");
                        if (!TextUtils.isEmpty(windowColor)) {
                            windowColorView.setBackgroundColor(Color.parseColor(windowColor));
                        }
                    }
                    if (theme.has("bg_window_drawable") && windowBackgroundView != null) {
                        String drawableName = theme.getString("bg_window_drawable");
                        if (!TextUtils.isEmpty(drawableName)) {
                            // getIdentifier searches this package's drawable resources by name and
                            // returns 0 when nothing matches, so an unknown name leaves the
                            // background as it was.
                            int identifier = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                            if (identifier > 0) {
                                Object value = ColorResolver.value;
                                windowBackgroundView.setBackground(ColorResolver.DrawableLoader.getDrawable(context, identifier));
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Maps a save status code to a message and a button state, then shows the message in a dialog
     * with an OK button. "1" and "4" report failure with the button text "Save failed", while "2"
     * (file already there) and "3" (just saved) both set "Saved", the same pair isSavedStatus
     * accepts. Each of these four codes disables the button. An empty or null status does nothing;
     * any other code produces "" and only prints a line.
     */
    public static void showSaveMessage(Context context, String path, String status, Button button) {
        String message;
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                try {
                    message = "Sorry! file not saved properly";
                    if (button != null) {
                        // A null button skips only the button update, and the message is still
                        // shown.
                        button.setText("Save failed");
                        button.setEnabled(false);
                    }
                } catch (Exception e) {
                    // If updating the button throws, the message is cleared, so no dialog appears
                    // for that status. The same holds for each of the four codes.
                    e.printStackTrace();
                    message = "";
                }
            } else if (status.equals("2")) {
                try {
                    message = "File already exist at " + path;
                    if (button != null) {
                        button.setText("Saved");
                        button.setEnabled(false);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    message = "";
                }
            } else if (status.equals("3")) {
                try {
                    message = "File saved at " + path;
                    if (button != null) {
                        button.setText("Saved");
                        button.setEnabled(false);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    message = "";
                }
            } else if (status.equals("4")) {
                // This has the same outcome as "1": the message is set before the button check,
                // and a button error clears it.
                message = "Sorry! file not saved properly";
                if (button != null) {
                    try {
                        button.setText("Save failed");
                        button.setEnabled(false);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        message = "";
                    }
                }
            } else {
                message = "";
            }
            if (!TextUtils.isEmpty(message)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message);
                // The OK listener only dismisses the dialog; nothing is reported back to the
                // caller.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                try {
                    Dialog dialog = builder.create();
                    // FEATURE_NO_TITLE has to be requested before show() installs the dialog content.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    // Outside an activity the dialog needs an overlay window type
                    if (!(context instanceof Activity)) {
                        // Without an activity window, the dialog needs an overlay type. API 26+
                        // requires TYPE_APPLICATION_OVERLAY; older releases use
                        // TYPE_SYSTEM_ALERT. Both need the overlay permission, otherwise
                        // show() throws and the catch swallows it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        }
                    }
                    dialog.show();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            } else {
                // This is reached for an unrecognised code, or when a button update threw.
                System.out.println("save message is empty");
            }
        }
    }

    /**
     * Only the code "100" does anything; any other value, including empty or null, leaves the
     * window as it is. API 30 and later hide the bars through the insets controller. Older
     * releases set the legacy system UI flags on the decor view, where SYSTEM_UI_FLAG_IMMERSIVE
     * stops ordinary touches from clearing the hidden navigation bar.
     */
    public static void applyFullscreen(Window window, String str) {
        try {
            if (!TextUtils.isEmpty(str) && str.equals("100")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.getInsetsController().hide(WindowInsets.Type.statusBars());
                    window.getInsetsController().hide(WindowInsets.Type.navigationBars());
                    // WindowInsets.Type.systemBars() spans the status bars, navigation bars and
                    // caption bar, so all three kinds end up hidden.
                    window.getInsetsController().hide(WindowInsets.Type.systemBars());
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
                // The bar colours set below only take effect with this flag.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // These black colours are what shows whenever the user swipes the bars back into
                // view.
                window.setStatusBarColor(Color.BLACK);
                window.setNavigationBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the layout's height. When z is true the height is -1 (MATCH_PARENT); otherwise it is
     * half of i, using integer division, so i = 1920 gives 960 and i = 1081 gives 540. str
     * defaults to "50", and its value does not change the height.
     */
    public static void setLayoutHeight(RelativeLayout relativeLayout, String str, int i, boolean z) {
        try {
            if (TextUtils.isEmpty(str)) {
                str = "50";
            }
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            // Parsing here makes a non-numeric str such as "abc" throw NumberFormatException
            // before anything changes. The catch absorbs it and the layout is left untouched.
            Integer.valueOf(str).intValue();
            if (z) {
                layoutParams.height = -1;
            } else {
                layoutParams.height = i / 2;
            }
            String.valueOf(i);
            relativeLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the settings icon, tinted with colour i, at the end of textView. SRC_ATOP keeps the
     * icon's alpha shape and paints its visible pixels with i. The drawable is sized from its own
     * intrinsic width and height, and a null drawable clears the end slot.
     */
    public static void setIconTint(TextView textView, int i) {
        try {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(textView.getContext(), R.drawable.ultron_ic_settings_black);
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_ATOP));
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FROM_HTML_MODE_COMPACT separates block elements with a single line break.
     */
    public static void setHtmlText(String str, TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Before API 24 only the legacy single-argument overload exists.
            textView.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(str));
        }
    }

    // Returns true when the requested height is "100" (full screen)
    public static boolean setFrameLayoutHeight(Context context, RelativeLayout relativeLayout, String str, int i) {
        // "25" gives a quarter of i and "50" gives half; "50" is also the default for an empty
        // str. Both results are raised to at least 150 dp. Every other number, "100" included,
        // sets -1 (MATCH_PARENT). If str is not a number, or the params are not
        // FrameLayout.LayoutParams, the method returns false with nothing changed.
        FrameLayout.LayoutParams layoutParams;
        int percent;
        try {
            layoutParams = (FrameLayout.LayoutParams) relativeLayout.getLayoutParams();
            percent = Integer.valueOf(TextUtils.isEmpty(str) ? "50" : str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // This is decided before the layout is touched, so "100" still returns true even if
        // setting the height below throws.
        boolean isFullScreen = percent == 100;
        try {
            int height = -1;
            boolean hasMinimum = false;
            if (percent == 25) {
                // With i = 800 px at density 2.0, "25" gives 200, which is below the 300 px
                // minimum, so 300 is used.
                height = i / 4;
                hasMinimum = true;
            } else if (percent == 50) {
                height = i / 2;
                hasMinimum = true;
            }
            // 150 dp acts as a floor only for 25 and 50. The -1 of the other cases is smaller than
            // it, but hasMinimum stays false, so MATCH_PARENT is never replaced.
            int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, context.getResources().getDisplayMetrics());
            if (hasMinimum && height < minHeight) {
                height = minHeight;
            }
            layoutParams.height = height;
            String.valueOf(i);
            String.valueOf(height);
            relativeLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFullScreen;
    }

    /**
     * Gravity starts as i, so an empty or unknown code keeps it. "c" and "f" centre, "t" puts
     * the window at the top, "b" at the bottom. Only "f" returns true.
     */
    public static boolean applyGravity(WindowManager.LayoutParams layoutParams, String str, int i) {
        int index;
        try {
            // This is set first, so every path out, including the false returns, leaves a defined
            // gravity. Only a matched code overwrites it.
            layoutParams.gravity = i;
            if (!TextUtils.isEmpty(str)) {
                // For a one-character string, hashCode is the char value, so 98, 99, 102 and 116
                // pair with the letters tested in each case. The equals call sends other strings
                // that share a hash, such as longer codes, to -1.
                switch (str.hashCode()) {
                    case 98:
                        if (str.equals("b")) {
                            index = 2;
                            break;
                        }
                        index = -1;
                        break;
                    case 99:
                        if (str.equals("c")) {
                            index = 0;
                            break;
                        }
                        index = -1;
                        break;
                    case 102:
                        if (str.equals("f")) {
                            index = 3;
                            break;
                        }
                        index = -1;
                        break;
                    case 116:
                        if (str.equals("t")) {
                            index = 1;
                            break;
                        }
                        index = -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 0:
                        layoutParams.gravity = Gravity.CENTER;
                        break;
                    case 1:
                        layoutParams.gravity = Gravity.TOP;
                        break;
                    case 2:
                        layoutParams.gravity = Gravity.BOTTOM;
                        break;
                    // This uses the same gravity as case 0; only the return value sets "f" apart
                    // from "c".
                    case 3:
                        layoutParams.gravity = Gravity.CENTER;
                        return true;
                    default:
                        return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Sizes and positions the popup window and its close button for the given position code
    public static boolean applyPopupLayout(WindowManager.LayoutParams layoutParams, String str, View view, View view2, Context context) {
        // Uses the codes from applyGravity plus "l" and "r". "c" gives a centred 320 x 494 dp
        // popup, "t" and "b" a 320 x 114 dp strip at that edge, "l" and "r" a side column, and "f"
        // fills the window and is the only code that returns true. An empty or null str changes
        // nothing.
        int index;
        try {
            if (!TextUtils.isEmpty(str)) {
                switch (str.hashCode()) {
                    case 98:
                        if (str.equals("b")) {
                            index = 2;
                            break;
                        }
                        index = -1;
                        break;
                    case 99:
                        if (str.equals("c")) {
                            index = 0;
                            break;
                        }
                        index = -1;
                        break;
                    case 102:
                        if (str.equals("f")) {
                            index = 5;
                            break;
                        }
                        index = -1;
                        break;
                    case 108:
                        if (str.equals("l")) {
                            index = 3;
                            break;
                        }
                        index = -1;
                        break;
                    case 114:
                        if (str.equals("r")) {
                            index = 4;
                            break;
                        }
                        index = -1;
                        break;
                    case 116:
                        if (str.equals("t")) {
                            index = 1;
                            break;
                        }
                        index = -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 0:
                        // Only the dp sizes set next remain in effect; for example, 320 dp at
                        // density 3.0 gives a window 960 px wide.
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        layoutParams.width = dpToPx(320, context);
                        layoutParams.height = dpToPx(494, context);
                        layoutParams.gravity = Gravity.CENTER;
                        // The parents of view and view2 must be FrameLayouts. Otherwise this cast
                        // throws ClassCastException, the outer catch returns false, and the window
                        // params already set above stay as they are.
                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams2.rightMargin = dpToPx(5, context);
                        layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
                        view.setLayoutParams(layoutParams2);
                        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams3.leftMargin = 0;
                        layoutParams3.rightMargin = 0;
                        // The 14 dp margin on view2 is always on the edge where view is anchored,
                        // leaving a strip for it. Here view is top-right.
                        layoutParams3.topMargin = dpToPx(14, context);
                        layoutParams3.bottomMargin = 0;
                        view2.setLayoutParams(layoutParams3);
                        // setLayoutParams already requests a layout pass, and invalidate
                        // additionally asks both views to redraw.
                        view.invalidate();
                        view2.invalidate();
                        break;
                    case 1:
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        layoutParams.width = dpToPx(320, context);
                        layoutParams.height = dpToPx(114, context);
                        layoutParams.gravity = Gravity.TOP;
                        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams4.rightMargin = dpToPx(5, context);
                        // For the top popup view sits at the bottom and
                        // view2's bottom margin leaves room.
                        layoutParams4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        view.setLayoutParams(layoutParams4);
                        FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams5.leftMargin = 0;
                        layoutParams5.rightMargin = 0;
                        layoutParams5.topMargin = 0;
                        layoutParams5.bottomMargin = dpToPx(14, context);
                        view2.setLayoutParams(layoutParams5);
                        view.invalidate();
                        view2.invalidate();
                        break;
                    case 2:
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        layoutParams.width = dpToPx(320, context);
                        layoutParams.height = dpToPx(114, context);
                        // The bottom strip keeps view at top-right, like "c", so view2's 14 dp
                        // margin goes on top, the mirror of "t".
                        layoutParams.gravity = Gravity.BOTTOM;
                        FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams6.rightMargin = dpToPx(5, context);
                        layoutParams6.gravity = Gravity.TOP | Gravity.RIGHT;
                        view.setLayoutParams(layoutParams6);
                        FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams7.leftMargin = 0;
                        layoutParams7.rightMargin = 0;
                        layoutParams7.topMargin = dpToPx(14, context);
                        layoutParams7.bottomMargin = 0;
                        view2.setLayoutParams(layoutParams7);
                        view.invalidate();
                        view2.invalidate();
                        break;
                    case 3:
                        // In the side cases only view2's side margin is set. Its other margins,
                        // and view's margins, keep their earlier values, unlike the other cases,
                        // which reset all four of view2's margins.
                        layoutParams.width = -2;
                        layoutParams.height = -1;
                        layoutParams.width = dpToPx(134, context);
                        layoutParams.height = dpToPx(480, context);
                        // Side popups are 134 x 480 dp.
                        layoutParams.gravity = Gravity.LEFT;
                        try {
                            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams8.gravity = Gravity.TOP | Gravity.RIGHT;
                        view.setLayoutParams(layoutParams8);
                        FrameLayout.LayoutParams layoutParams9 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams9.rightMargin = dpToPx(14, context);
                        view2.setLayoutParams(layoutParams9);
                        view.invalidate();
                        view2.invalidate();
                        break;
                    case 4:
                        layoutParams.width = -2;
                        layoutParams.height = -1;
                        layoutParams.width = dpToPx(134, context);
                        layoutParams.height = dpToPx(480, context);
                        layoutParams.gravity = Gravity.RIGHT;
                        try {
                            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        FrameLayout.LayoutParams layoutParams10 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // The mirror of the left popup's TOP|RIGHT.
                        layoutParams10.gravity = Gravity.TOP | Gravity.LEFT;
                        view.setLayoutParams(layoutParams10);
                        FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams11.leftMargin = dpToPx(14, context);
                        view2.setLayoutParams(layoutParams11);
                        view.invalidate();
                        view2.invalidate();
                        break;
                    case 5:
                        layoutParams.width = -1;
                        layoutParams.height = -1;
                        // In Gravity's constants, 17 is CENTER and 53 below is TOP | RIGHT, the
                        // same values the "c" case sets by name.
                        layoutParams.gravity = 17;
                        FrameLayout.LayoutParams layoutParams12 = (FrameLayout.LayoutParams) view.getLayoutParams();
                        layoutParams12.rightMargin = dpToPx(5, context);
                        layoutParams12.gravity = 53;
                        view.setLayoutParams(layoutParams12);
                        FrameLayout.LayoutParams layoutParams13 = (FrameLayout.LayoutParams) view2.getLayoutParams();
                        layoutParams13.leftMargin = 0;
                        layoutParams13.rightMargin = 0;
                        layoutParams13.topMargin = dpToPx(14, context);
                        layoutParams13.bottomMargin = 0;
                        view2.setLayoutParams(layoutParams13);
                        view.invalidate();
                        view2.invalidate();
                        return true;
                    default:
                        // An unrecognised code still makes the window fill both ways, centred, but
                        // leaves view and view2 as they were.
                        layoutParams.width = -1;
                        layoutParams.height = -1;
                        layoutParams.gravity = 17;
                        break;
                }
            }
            // This is reached for every code except "f", and when str is empty or null.
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    public static boolean isSavedStatus(String str) {
        // Returns true for "2" and "3", the codes showSaveMessage treats as saved; null or any
        // other string gives false.
        return str != null && (str.equalsIgnoreCase("2") || str.equalsIgnoreCase("3"));
    }

    // Returns true when the requested height is "100" (full screen)
    public static boolean setLinearLayoutHeight(Context context, RelativeLayout relativeLayout, String str, int i) {
        // Uses the same height rules and return value as setFrameLayoutHeight, except that the
        // params must be LinearLayout.LayoutParams. Any other type fails the cast and returns
        // false before anything changes.
        LinearLayout.LayoutParams layoutParams;
        int percent;
        try {
            layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            percent = Integer.valueOf(TextUtils.isEmpty(str) ? "50" : str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        boolean isFullScreen = percent == 100;
        try {
            // -1 is MATCH_PARENT. It is kept for "100" and for any other number besides 25 and 50,
            // for example "75".
            int height = -1;
            boolean hasMinimum = false;
            if (percent == 25) {
                // Integer division drops the remainder, so i = 1001 gives 250 for "25".
                height = i / 4;
                hasMinimum = true;
            } else if (percent == 50) {
                height = i / 2;
                hasMinimum = true;
            }
            // At density 2.0 the minimum is 300 px, so with i = 480 the "50" result of 240 is
            // raised to 300.
            int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150.0F, context.getResources().getDisplayMetrics());
            if (hasMinimum && height < minHeight) {
                height = minHeight;
            }
            layoutParams.height = height;
            String.valueOf(i);
            String.valueOf(height);
            relativeLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFullScreen;
    }
}
