package tz.co.vodacom.myvodacomappandroid.voda_santa;

import app.festive.DreamAdapter;

/**
 * The dream list's click listener: DreamAdapter reads the screen (this$0) and the message handed
 * to the add-dream screen (val$a) from it.
 */
public class VodaSantaChooseDreamPresentActivity$DreamClickHandler implements DreamAdapter.DreamClickListener {

    public final VodaSantaChooseDreamPresentActivity this$0;
    public final String val$a;

    public VodaSantaChooseDreamPresentActivity$DreamClickHandler(VodaSantaChooseDreamPresentActivity activity, String message) {
        this$0 = activity;
        val$a = message;
    }
}
