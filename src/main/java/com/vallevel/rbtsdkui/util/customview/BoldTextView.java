/*
 * A text view that keeps the typeface its attributes set and shows that face in bold.
 */
package com.vallevel.rbtsdkui.util.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view in the bold face. */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the style changes; the family from the layout stays.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
