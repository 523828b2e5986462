/*
 * Plays a slide-left or slide-right animation from the app's anim resources on a view and passes
 * the animation's callbacks to the given listener.
 */
package app.campaign;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vodacom.tz.R;

public class SlideAnimations {

    public static void slideToLeft(Context context, View view, Animation.AnimationListener listener){
        Animation slide = null;
        slide = AnimationUtils.loadAnimation(context, R.anim.ultron_slide_to_left);
        // The listener is attached before startAnimation so that it also receives the start
        // callback.
        slide.setAnimationListener(listener);
        view.startAnimation(slide);
    }

    public static void slideToRight(Context context, View view, Animation.AnimationListener listener){
        Animation slide = null;
        slide = AnimationUtils.loadAnimation(context, R.anim.ultron_slide_to_right);
        slide.setAnimationListener(listener);
        view.startAnimation(slide);
    }
}
