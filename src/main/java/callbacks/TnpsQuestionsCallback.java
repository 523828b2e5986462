/*
 * Callback that delivers a loaded ArrayList of TnpsQuestionModel entries in one call.
 */
package callbacks;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public interface TnpsQuestionsCallback {
    public void onQuestionsLoaded(ArrayList<TnpsQuestionModel> list);
}
