/*
 * Wraps a view with a visibility flag and a cached height, and reports how tall its content
 * measured.
 */
package app.measure;

import android.view.View;
import android.widget.ScrollView;

public class MeasuredView {

	public View view;
	public boolean visible;
	public int cachedHeight;

	public MeasuredView(View view, boolean visible) {
		this.view = view;
		this.visible = visible;
	}
	
	/**
	 * Reads measured sizes, so measure must run first. GONE counts as 0; a ScrollView reports its
	 * first child's full height plus padding, for example 400 + 8 + 8 = 416, and needs at least
	 * one child.
	 */
	public int getContentHeight() {
        if (view.getVisibility() == View.GONE)
        	return 0;
        if (view instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) view;
            int padding = scrollView.getPaddingBottom() + scrollView.getPaddingTop();
            int height = scrollView.getChildAt(0).getMeasuredHeight();
            return padding + height;
        } else {
            return view.getMeasuredHeight();
        }
	}
}
