package tz.co.vodacom.myvodacomappandroid.fwa;

/**
 * The coverage checker's button handler, which ConnectionCheckCallback reads the screen from.
 */
public class DorbeRiaCheckerActivity$a {

    public final DorbeRiaCheckerActivity activity;

    public DorbeRiaCheckerActivity$a(DorbeRiaCheckerActivity activity) {
        this.activity = activity;
    }
}
