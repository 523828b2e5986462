package tz.co.vodacom.myvodacomappandroid.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal amount pickers of build-your-own-bundle (data and SMS): a RecyclerView that the
 * layout names under this class.
 */
public class StickyRecyclerView extends RecyclerView {

    public StickyRecyclerView(Context context) {
        super(context);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
