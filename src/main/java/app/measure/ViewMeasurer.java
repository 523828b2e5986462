/*
 * Measures views with a size limit on one axis and a fixed size on the other.
 */
package app.measure;

import android.view.View;
import android.view.View.MeasureSpec;

public class ViewMeasurer {

    // w and h are the MeasureSpec modes used for the width and the height
    public static void measureView(View mV, int mW, int mH, int w, int h)
          {
    	  mV.getMeasuredWidth();
    	  mV.getMeasuredHeight();
    	  if(mV.getVisibility() == View.GONE){
        	   mW = 0;
        	   mH = 0;
           }
        
           mV.measure(MeasureSpec.makeMeasureSpec(mW, w), MeasureSpec.makeMeasureSpec(mH, h));
    	
           mV.getMeasuredWidth();
        
           mV.getMeasuredHeight();
    
          }
  
    /**
     * For example, nw 200 and nh 50 let the width be at most 200, with the height exactly 50.
     */
    public static void measureWidthAtMost(View view, int nw, int nh) {
	        measureView(view, nw,nh, MeasureSpec.AT_MOST, MeasureSpec.EXACTLY);
    }

    public static void measureHeightAtMost(View view, int nw, int nh) {
	        measureView(view, nw, nh, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST);
    }
}
