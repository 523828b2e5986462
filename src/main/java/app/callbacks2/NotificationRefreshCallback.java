/*
 * Reacts to a notification refresh request. On failure it hides the progress bar and shows a
 * generic error. On success it restarts NotificationActivity with its own intent so the screen
 * loads again.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.NotificationActivity;

public class NotificationRefreshCallback implements JsonObjectCallback {
        private final NotificationActivity activity;

        public NotificationRefreshCallback(NotificationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(ANError anError) {
            activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
            AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
        }

        @Override
        public void onResponse(JSONObject response) {
            activity.findViewById(R.id.progressBar).setVisibility(View.GONE);
            response.toString();
            // Finishing first and then starting getIntent() relaunches the screen with the same
            // extras it was opened with, instead of updating the list in place.
            activity.finish();
            activity.startActivity(activity.getIntent());
        }
    }
