package tz.co.vodacom.myvodacomappandroid.voda_santa;

import app.festive.PresentAdapter;

/**
 * The present list's click listener: PresentAdapter reads the screen (this$0) from it.
 */
public class VodaSantaChoosePresentActivity$PresentClickHandler implements PresentAdapter.PresentClickListener {

    public final VodaSantaChoosePresentActivity this$0;

    public VodaSantaChoosePresentActivity$PresentClickHandler(VodaSantaChoosePresentActivity activity) {
        this$0 = activity;
    }
}
