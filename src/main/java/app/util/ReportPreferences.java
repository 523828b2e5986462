package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The report settings of the campaign layer (batch size "cRowCount", cycle, worker gap). */
public class ReportPreferences {
    public final SharedPreferences preferences;

    public ReportPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ReportPref", Context.MODE_PRIVATE);
    }
}
