/*
 * Loads typefaces from the app's assets, caches them by asset file name, and applies them with an
 * optional size and color to buttons and text views. The constructor reads the preferred font name
 * from the "givefont" preference into the static fontName. getCurrentTypeface and the apply*Style
 * methods use that name, while applyButtonFont and applyTextViewFont take an explicit name and
 * fall back to it when it is empty. Failures are printed or turned into a null typeface rather
 * than thrown, so a bad font or view only leaves that view unstyled.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.prefs.AppPrefs;

import java.util.Hashtable;

public class FontManager {

    /**
     * Shared by every instance and guarded by synchronizing on itself during each lookup. Entries
     * are never removed, so each asset is loaded at most once per process.
     */
    public static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();
    /**
     * Static, so every construction overwrites it for all instances; the default asset name is
     * OpenSans.ttf.
     */
    public static String fontName = "OpenSans.ttf";
    public Context context;

    public FontManager(Context context) {
        try {
            // Keeps the application context, which later serves both for asset access and for
            // setTextAppearance.
            this.context = context.getApplicationContext();
            AppPrefs prefs = AppPrefs.getInstance(this.context);
            String fontName = "OpenSans.ttf";
            SharedPreferences sp = prefs.prefs;
            // If the preferences object has no SharedPreferences, the local default is used
            // instead.
            if (sp != null) {
                fontName = sp.getString("givefont", "OpenSans.ttf");
            }
            // A stored empty name leaves the previous static value in place rather than resetting
            // it to the default.
            if (!TextUtils.isEmpty(fontName)) {
                FontManager.fontName = fontName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached typeface for the static fontName, loading it from assets on first use. A
     * failed load returns null and caches nothing, so the next call tries again. An empty fontName
     * is not loaded, so the cache lookup returns null.
     */
    public final Typeface getCurrentTypeface() {
        try {
            synchronized (typefaceCache) {
                // The check and the put happen under one lock, so two threads cannot both load the
                // same asset.
                if (!typefaceCache.containsKey(fontName) && !TextUtils.isEmpty(fontName)) {
                    try {
                        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), fontName);
                        typefaceCache.put(fontName, typeface);
                    } catch (Exception e) {
                        return null;
                    }
                }
                return typefaceCache.get(fontName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like getCurrentTypeface for any name. Hashtable rejects null keys, so a null name
     * throws in containsKey, the outer catch handles it, and the method returns null.
     */
    public final Typeface getTypeface(String tempFontName) {
        try {
            synchronized (typefaceCache) {
                if (!typefaceCache.containsKey(tempFontName) && !TextUtils.isEmpty(tempFontName)) {
                    try {
                        typefaceCache.put(tempFontName, Typeface.createFromAsset(this.context.getAssets(), tempFontName));
                    } catch (Exception e) {
                        return null;
                    }
                }
                return typefaceCache.get(tempFontName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty name falls back to fontName. If the view is not a Button, the cast throws and
     * nothing is applied.
     */
    public void applyButtonFont(String tempFontName, int textSize, View button, int textColor) {
        try {
            if (TextUtils.isEmpty(tempFontName)) {
                tempFontName = fontName;
            }
            Button buttonTv = (Button) button;
            if (textSize > 0) {
                // textSize is in scaled pixels. Zero or less keeps the current size.
                buttonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
            }
            Typeface typeface = getTypeface(tempFontName);
            if (typeface != null) {
                buttonTv.setTypeface(typeface);
            }
            // Zero means "leave the color unchanged", so a fully transparent color (0x00000000)
            // can never be set this way.
            if (textColor != 0) {
                buttonTv.setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTextViewFont(String tempFontName, int textSize, View textView, int textColor) {
        try {
            if (TextUtils.isEmpty(tempFontName)) {
                tempFontName = fontName;
            }
            TextView textv = (TextView) textView;
            // Unlike applyButtonFont, a size of zero or less resets the view to the platform's
            // small text appearance instead of keeping its size.
            if (textSize > 0) {
                textv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
            } else {
                textv.setTextAppearance(context, android.R.style.TextAppearance_Small);
            }
            // Typeface and color are applied after the appearance, so they override whatever
            // typeface and color that appearance sets.
            Typeface typeface = getTypeface(tempFontName);
            if (typeface != null) {
                textv.setTypeface(typeface);
            }
            if (textColor != 0) {
                textv.setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the current font and the color but never changes the button's text size.
     */
    public void applyButtonStyle(View buttonView, int textColor) {
        try {
            Button buttonTv = (Button) buttonView;
            Typeface currentTypeFace = getCurrentTypeface();
            if (currentTypeFace != null) {
                buttonTv.setTypeface(currentTypeFace);
            }
            if (textColor != 0) {
                buttonTv.setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTextViewStyle(View textView, int textColor) {
        try {
            TextView textv = (TextView) textView;

            // Applied first so the typeface and color set below take precedence over the style's
            // own values.
            textv.setTextAppearance(context, android.R.style.TextAppearance_Small);

            Typeface currentTypeFace = getCurrentTypeface();
            if (currentTypeFace != null) {
                textv.setTypeface(currentTypeFace);
            }
            if (textColor != 0) {
                textv.setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as applyTextViewStyle except the typeface is applied with the BOLD style.
     */
    public void applyBoldTextViewStyle(View textView, int textColor) {
        try {
            TextView textv = (TextView) textView;
            textv.setTextAppearance(context, android.R.style.TextAppearance_Small);
            Typeface currentTypeFace = getCurrentTypeface();
            if (currentTypeFace != null) {
                textv.setTypeface(currentTypeFace, Typeface.BOLD);
            }
            if (textColor != 0) {
                textv.setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strings of two characters or fewer are returned unchanged: "ab" stays "ab", while "abc"
     * becomes "Abc". toUpperCase uses the default locale.
     */
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s) || s.length() <= 2) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1, s.length());
    }
}
