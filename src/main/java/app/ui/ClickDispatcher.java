/*
 * Routes view clicks to one of four actions picked by the kind code given at construction, and
 * each action casts target to the type it needs. Kind 0 presses back on the search activity, 1
 * hands a congratulations sheet's ring back tone to its callback, and 2 reloads a shuffle
 * fragment. Any other value validates the feedback form and sends it. A target of the wrong type
 * for its kind fails with a ClassCastException on click.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Build;
import android.view.View;

import app.api.RbtContentApi;
import app.api.RingToneCallback;
import apirequest.SendFeedbackRequest;
import app.auth.ApiFacade;
import app.auth.ResultForwarder;
import base.BaseFragment;
import app.callbacks.CallbackAdapter;
import app.listeners.ActivityHost;
import listeners.ConsentListener;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.CongratulationsBottomSheet;
import app.ui3.ShuffleFragment;
import com.vallevel.rbtsdkui.activities.FeedbackActivity;
import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivityCallback;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.FeedBackRequestParameters;
import com.vodacom.tz.R;

import dialog.DialogHelper;

import java.text.MessageFormat;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Click listener shared by several screens; {@link #kind} selects the action
 * performed on {@link #target}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Fixed at construction; every value other than 0, 1 and 2 falls through to the feedback
     * action.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Target must be an RBTSDKSearchActivityCallback; back is pressed on the activity
                // it holds.
                final BaseActivity activity = ((RBTSDKSearchActivityCallback) (ActivityHost) target).activity;
                activity.onBackPressed();
                return;
            }
            case 1: {
                final CongratulationsBottomSheet sheet = (CongratulationsBottomSheet) target;
                // The callback is optional; with none set, the click does nothing.
                if (sheet.callback != null) {
                    ConsentListener<BaseFragment, RingBackToneDTO> listener = sheet.callback;
                    listener.onFinish(sheet, sheet.ringBackTone);
                }
                return;
            }
            case 2: {
                final ShuffleFragment fragment = (ShuffleFragment) target;
                fragment.loadData();
                return;
            }
            default: {
                final FeedbackActivity activity = (FeedbackActivity) target;

                // Field text is copied into the activity's fields before validation, so they hold
                // the latest input even when a check fails.
                activity.savedName = activity.nameInput.getText().toString();
                activity.savedNumber = activity.numberInput.getText().toString();
                activity.contactEmail = activity.emailInput.getText().toString();
                activity.savedText = activity.messageInput.getText().toString();
                // Checks run in this order and stop at the first failure, which shows its message
                // through showSnackbar and sends nothing.
                if (activity.savedName.length() == 0) {
                    FeedbackActivity.showSnackbar(activity, activity.getResources().getString(R.string.empty_name), true);
                } else if (activity.savedNumber.length() == 0) {
                    FeedbackActivity.showSnackbar(activity, activity.getResources().getString(R.string.empty_phone_number), true);
                } else if (activity.savedNumber.length() < 10) {
                    FeedbackActivity.showSnackbar(activity, MessageFormat.format(activity.getString(R.string.mobile_no_validationText), 10), true);
                } else if (activity.contactEmail.length() == 0) {
                    FeedbackActivity.showSnackbar(activity, activity.getResources().getString(R.string.empty_email_id), true);
                } else if (!Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(activity.contactEmail.trim()).matches()) {
                    FeedbackActivity.showSnackbar(activity, activity.getResources().getString(R.string.feedback_toast_email), true);
                } else if (activity.savedText.length() == 0 || activity.savedText.trim().length() == 0) {
                    FeedbackActivity.showSnackbar(activity, activity.getResources().getString(R.string.empty_message), true);
                } else {
                    RbtUtils.hideKeyboard(activity, activity.getWindow().getDecorView().getRootView());
                    FeedBackRequestParameters feedBackRequestParameters = new FeedBackRequestParameters();
                    feedBackRequestParameters.setEmail(activity.contactEmail);
                    feedBackRequestParameters.setMessage(activity.savedText);
                    feedBackRequestParameters.setName(activity.savedName);
                    feedBackRequestParameters.setMsisdn(activity.savedNumber);
                    feedBackRequestParameters.setApp_version("2.1.48_vc");
                    feedBackRequestParameters.setOs_version("Android " + Build.VERSION.RELEASE);
                    feedBackRequestParameters.setCategory("default");
                    feedBackRequestParameters.setOem(Build.MANUFACTURER);
                    feedBackRequestParameters.setModel(Build.MODEL);
                    ProgressDialog createProgressDialog = DialogHelper.createProgressDialog(activity, activity.getString(R.string.submitting_feedback));
                    // With the dialog non-cancelable, the back key can't dismiss it while the
                    // feedback is being sent.
                    createProgressDialog.setCancelable(false);
                    createProgressDialog.show();
                    RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                    // The wrappers nest: the adapter holds the activity and the dialog, the ring
                    // tone callback wraps the adapter together with the service manager, and the
                    // forwarder wraps that callback. Only the forwarder is handed to the request.
                    CallbackAdapter adapter = new CallbackAdapter(activity, createProgressDialog, 0);
                    // Throws NullPointerException when the SDK state has no service manager.
                    Objects.requireNonNull(serviceManager);
                    RingToneCallback callback = new RingToneCallback(serviceManager, adapter, 1);
                    ApiFacade instance = ApiFacade.getInstance();
                    ResultForwarder forwarder = new ResultForwarder(callback, 1);
                    // Throws when ApiFacade's cache is null, before any request is sent.
                    Objects.requireNonNull(instance.cache);
                    new SendFeedbackRequest(forwarder, feedBackRequestParameters).execute();
                }
                return;
            }
        }
    }

}
