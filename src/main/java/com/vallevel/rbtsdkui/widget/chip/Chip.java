/*
 * A rounded, bordered chip built on RelativeLayout, with one centred TextView child. The
 * constructor reads the chip's text, colours, corner radius and stroke from styled attributes,
 * falling back to app resources. Attaching to a window builds the background drawable, then sets
 * up the text view and adds it as the only child. invalidate() also forces wrap-content width and
 * a fixed chip height. The style setters store a value and rebuild the background. The tag fields
 * are plain data carried with the view, and no drawing uses them.
 */
package com.vallevel.rbtsdkui.widget.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.foundation.text.h_2;
import androidx.core.view.ViewCompat;

import com.vodacom.tz.R;

import controller.PlaylistController;
import app.discover.ClickDispatcher;
import v2.ColorResolver;

public class Chip extends RelativeLayout {
    public String tagLanguage;
    public long tagOrder;
    public String tagType;

    public String chipText;
    public int backgroundColor;
    public int textColor;
    public int cornerRadius;
    public int strokeSize;
    public int strokeColor;

    public TextView textView;

    public PlaylistController clickListener;

    public Chip(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* defStyleAttr */);
    }

    public Chip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indices read below are positions within h_2.CHIP_ATTRS, so reordering that array
        // shifts every lookup.
        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs, h_2.CHIP_ATTRS, 0 /* defStyleAttr */, 0 /* defStyleRes */);
        // TypedArray.getString returns null when the attribute is absent, so chipText may be null
        // until setChipText is called.
        chipText = arr.getString(31);
        backgroundColor = arr.getColor(30, ColorResolver.getColor(getContext(), R.color.colorChipBackground));
        textColor = arr.getColor(35, ColorResolver.getColor(getContext(), R.color.colorChipText));
        // The default radius is half the chip height, which gives round ends. For example, a 32px
        // chip_height gives a 16px radius.
        cornerRadius = (int) arr.getDimension(32, getResources().getDimension(R.dimen.chip_height) / 2);
        // With a default stroke width of 0, no border is drawn unless the attribute or
        // setStrokeSize supplies one.
        strokeSize = (int) arr.getDimension(34, 0);
        strokeColor = arr.getColor(33, ColorResolver.getColor(getContext(), R.color.colorChipCloseClicked));
        // All reads must come before recycle(), because the TypedArray can't be used after it is
        // released.
        arr.recycle();
        setOnClickListener(new ClickDispatcher(this, 1));
    }

    /**
     * Each call builds a new drawable from the current field values, so a setter only has to
     * update its field and call this.
     */
    public final void updateBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii takes an x and y radius for each of the four corners, eight values in
        // all. Making them all equal gives a uniform rounding.
        float[] radii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        gradientDrawable.setCornerRadii(radii);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(strokeSize, strokeColor);
        setBackground(gradientDrawable);
        // View.setForeground is only available from API 23, so on older devices the chip has no
        // ripple overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(ColorResolver.BackgroundHelper.getRippleDrawable(getContext(), R.drawable.ripple_chip));
        }
    }

    /**
     * Creates the TextView only on the first call and reapplies its layout and style on every
     * call. It doesn't add the view to the hierarchy; onAttachedToWindow does that.
     */
    public final void updateTextView() {
        if (textView == null) {
            textView = new TextView(getContext());
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // Only horizontal margins are set, so under wrap-content width the chip is as wide as the
        // text plus the padding on both sides.
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.chip_horizontal_padding), 0,
                (int) getResources().getDimension(R.dimen.chip_horizontal_padding), 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setText(chipText);
        textView.setId(364824);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getChipText() {
        return chipText;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public String getTagLanguage() {
        return tagLanguage;
    }

    public long getTagOrder() {
        return tagOrder;
    }

    public String getTagType() {
        return tagType;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Layout params are null until the chip is added to a parent, and then only the text view
        // is refreshed.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = (int) getResources().getDimension(R.dimen.chip_height);
            setLayoutParams(layoutParams);
        }
        updateTextView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateBackground();
        // Removing before adding keeps the text view a single child across detach and reattach.
        // Re-adding it while it still had a parent would throw, and removeView does nothing for a
        // view that isn't a child.
        if (ViewCompat.isAttachedToWindow(this)) {
            updateTextView();
            removeView(textView);
            addView(textView);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Overridden so the colour goes into the rounded drawable instead of View's default, which
     * would replace the background with a flat colour.
     */
    @Override
    public void setBackgroundColor(int colc) {
        backgroundColor = colc;
        updateBackground();
    }

    public void setChipText(String chipText) {
        this.chipText = chipText;
        updateBackground();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateBackground();
    }

    public void setOnChipClickListener(PlaylistController clickListener) {
        this.clickListener = clickListener;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        updateBackground();
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
        updateBackground();
    }

    public void setTagLanguage(String tagLanguage) {
        this.tagLanguage = tagLanguage;
    }

    public void setTagOrder(long tagOrder) {
        this.tagOrder = tagOrder;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateBackground();
    }

}
