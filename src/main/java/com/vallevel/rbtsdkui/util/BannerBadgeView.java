package com.vallevel.rbtsdkui.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The badge laid over a discover banner; the card sets its rotation. */
public class BannerBadgeView extends AppCompatTextView {

    public BannerBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
