/*
 * On each ValueAnimator frame, sets the seek bar's O to targetValue offset by the frame's animated
 * value, then calls the bar's update methods and redraws it.
 */
package indicator;

import android.animation.ValueAnimator;

import com.warkiz.widget.IndicatorSeekBar;

public class SeekAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final float targetValue;
    public final IndicatorSeekBar seekBar;
    public final int index;

    public SeekAnimationListener(IndicatorSeekBar seekBar, float targetValue, int index) {
        this.seekBar = seekBar;
        this.targetValue = targetValue;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // g keeps the value O held before this frame.
        seekBar.g = seekBar.O;
        // The offset is subtracted when targetValue exceeds U[index] and added otherwise. For
        // example, target 50, U[index] 20 and animated value 10 give O = 40.
        if(targetValue- seekBar.U[index]>0){
            seekBar.O = targetValue - (float)animation.getAnimatedValue();
        }else {
            seekBar.O = targetValue + (float)animation.getAnimatedValue();
        }
        seekBar.u(seekBar.O);
        IndicatorSeekBar.a(seekBar, false);
        if (seekBar.l0 != null && seekBar.o0) {
            seekBar.l0.c();
            seekBar.v();
        }
        seekBar.invalidate();
    }
}
