/*
 * Builds the profile screen. bindViews finds the rows and uses feature flags and SdkState to
 * decide which are shown, setupViews fills in the displayed number and the app version, and
 * rowListener sends row clicks to activities, dialogs or the shuffle request. Visibility changes
 * go through onBecomeVisible, which refreshes the account title and calls refreshUserStatus. That
 * method rechecks whether unsubscribe is possible and asks for a session token only when the last
 * check is old enough or an immediate refresh is requested. Unsubscribe and shuffle changes show
 * progressDialog and pass results to UnsubscribeCallback and ShuffleUpdateCallback.
 */
package app.ui3;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import account.AccountInfo;
import apirequest.UnsubscribeRequest;
import apirequest.UserDefinedShuffleStateRequest;
import app.api.ChartItemOrBooleanCallback;
import app.api.PersonalizedShuffleCallback;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.authflow.RingbackApi;
import app.dialog.listeners.OnDialogActionListener;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import base.BaseFragment;
import bus.EventHub;
import callback.ResponseCallback;
import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdkui.activities.AboutUsActivity;
import com.vallevel.rbtsdkui.activities.FeedbackActivity;
import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.MusicLanguageActivity;
import com.vallevel.rbtsdkui.activities.MyAccountActivity;
import com.vallevel.rbtsdkui.activities.WebViewActivity;
import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vodacom.tz.R;
import dialog.DialogHelper;
import events.PlaybackEvent;
import relay.CallbackRelay;
import compat.ColorResolver;

import java.util.List;
import java.util.Map;

/**
 * Profile screen. Shows the user's number and subscription details
 * and provides options for account, language, help and unsubscribe.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach from the host context; the contest web view's result uses it to open
     * DiscoverFragment.
     */
    public BaseFragment.EventListener hostCallback;
    /**
     * Created by the first setProgressVisible call and reused afterwards; it cannot be cancelled
     * by the user.
     */
    public ProgressDialog progressDialog;

    // Views
    public CardView avatarCard;
    public AppCompatImageView profilePictureView;
    public LabeledView myAccountView;
    public LabeledView changeNumberView;
    public LabeledView changeLanguageView;
    public LabeledView helpFaqView;
    public LabeledView aboutAppView;
    public LabeledView termsView;
    public LabeledView feedbackView;
    public LabeledView unsubscribeView;
    public LabeledView shuffleView;

    public List<MSISDNDetail> msisdnDetails;
    public RelativeLayout multiNumberLayout;
    public TextView unsubscribeButton;

    public NestedScrollView nestedScrollView;
    /**
     * Screen density from setupViews, used to turn the 80dp top padding into pixels.
     */
    public float density;


    public LabeledView playWinView;

    @Override
    public void readArguments(Bundle arguments) {
        // arguments are not used at the time.
    }

    @Override
    public void setupViews(View view) {
        density = getResources().getDisplayMetrics().density;

        if (androidx.activity.k_2.g()) {
            // Adding 0.5f before truncation rounds to the nearest pixel: at density 2.625, 80 *
            // 2.625 = 210, plus 0.5 is 210.5, and truncation gives 210.
            int paddingPixel = (int) (80 * density + 0.5f);
            nestedScrollView.setPadding(0, paddingPixel, 0, 0);
        } else {
            int paddingPixel = (int) (80 * density + 0.5f);
            nestedScrollView.setPadding(0, paddingPixel, 0, 0);
        }

        // On every setup, the avatar selector card is shown and the profile picture view is
        // hidden.
        avatarCard.setVisibility(View.VISIBLE);
        profilePictureView.setVisibility(View.GONE);
        // Starts false, so a missing feature config, or one that throws, leaves the number as
        // stored.
        boolean prefixZero = false;
        String mobileNumber = PreferenceStore.getInstance(getBaseActivity()).getMsisdn();
        try {
            prefixZero = AppConfigDataManipulator.getFeatureConfig().isPrefixZeroInMsisdnDisplaySupported();
        } catch (Exception e) {

        }

        // A zero is added only when missing: 123 becomes 0123, while 0123 is left as it is.
        if (prefixZero) {
            if (!mobileNumber.startsWith("0")) {
                mobileNumber = ("0" + mobileNumber);
            }
        }

        // Show the number in Bengali digits for the Bengali locale
        if ("bn".equals(SdkState.getInstance().getLanguage()) && !mobileNumber.isEmpty()) {
            // Each ASCII digit is replaced by its Bengali counterpart in a separate pass; the
            // empty check skips all ten passes when there is no number.
            mobileNumber = mobileNumber.replaceAll("0", "\u09e6").replaceAll("1", "\u09e7").replaceAll("2", "\u09e8");
            mobileNumber = mobileNumber.replaceAll("3", "\u09e9").replaceAll("4", "\u09ea");
            mobileNumber = mobileNumber.replaceAll("5", "\u09eb").replaceAll("6", "\u09ec").replaceAll("7", "\u09ed");
            mobileNumber = mobileNumber.replaceAll("8", "\u09ee").replaceAll("9", "\u09ef");
        }
        changeNumberView.setValue(mobileNumber);

        aboutAppView.setValue("2.1.48_vc");
        // When k_2.g() is true, the fragment marks itself visible and runs onBecomeVisible here,
        // so the account title and the user status load as soon as the views are set up.
        if (androidx.activity.k_2.g()) {
            // Calling super skips this class's override, which would run onBecomeVisible a second
            // time.
            super.setUserVisibleHint(true);
            onBecomeVisible(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2342 is the My Account request. A 2343 result leaves the profile: either 2343 is passed
        // back as the host activity's result, or HomeActivity is told to show DiscoverFragment.
        // Any other result reruns the visibility refresh, so the status and the title reload.
        if (requestCode == 2342) {
            if (resultCode == 2343) {
                if (androidx.activity.k_2.g()) {
                    Intent intent = new Intent();
                    getBaseActivity().setResult(2343, intent);
                } else
                    ((HomeActivity) getBaseActivity()).onEvent(ProfileFragment.this, DiscoverFragment.class, null);
            } else {
                super.setUserVisibleHint(true);
                onBecomeVisible(true);
            }
        }
        // 2343 is the request code of the contest web view. Any result code returns the user to
        // DiscoverFragment.
        if (requestCode == 2343) {
            hostCallback.openScreen(this, DiscoverFragment.class, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement BaseFragment.EventListener; otherwise attach fails at once with
        // IllegalFragmentBindingException.
        try {
            hostCallback = (BaseFragment.EventListener) context;
        } catch (ClassCastException castException) {
            throw new IllegalFragmentBindingException("Must implement " + "AdapterInternalCallback");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 102) return;
        if (!RbtUtils.allZero(grantResults)) return;
        if (!isAdded()) return;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void bindViews(View view) {

        CardView profileCard = view.findViewById(R.id.card_profile_picture);
        avatarCard = view.findViewById(R.id.card_avatar_selector);
        profilePictureView = view.findViewById(R.id.iv_profile_picture);

        myAccountView = view.findViewById(R.id.labeled_my_account);
        changeNumberView = view.findViewById(R.id.labeled_change_number);
        changeLanguageView = view.findViewById(R.id.labeled_change_language);
        helpFaqView = view.findViewById(R.id.labeled_help_faq);
        aboutAppView = view.findViewById(R.id.labeled_about_app);
        termsView = view.findViewById(R.id.labeled_terms_condition);
        feedbackView = view.findViewById(R.id.labeled_feedback);
        shuffleView = view.findViewById(R.id.labeled_personalized_shuffle);
        nestedScrollView = view.findViewById(R.id.profile_nested_scroll_view);

        unsubscribeView = view.findViewById(R.id.labeled_unsubscribe);
        playWinView = view.findViewById(R.id.labeled_play_win_exciting_prizes);
        Spinner spinner = view.findViewById(R.id.spinner);
        multiNumberLayout = view.findViewById(R.id.multi_number_layout);
        unsubscribeButton = view.findViewById(R.id.btn_unsubscribe);
        ColorResolver.applyColor(getActivity(),
                R.color.overlay_color_unsubscription);
        msisdnDetails = SdkState.getInstance().msisdnDetails;
        // The multi-number layout is always hidden here, and the single change-number row is
        // always shown.
        multiNumberLayout.setVisibility(View.GONE);
        changeNumberView.setVisibility(View.VISIBLE);


        // My Account is shown only when k_2.isShowMyAccount() is true; updateAccountTitle checks
        // the same flag before writing to this row.
        if (androidx.activity.k_2.isShowMyAccount()) {
            myAccountView.setListener(rowListener);
            myAccountView.setVisibility(View.VISIBLE);
        } else {
            myAccountView.setVisibility(View.GONE);
        }
        Map configLanguage = AppConfigDataManipulator.getConfigLanguage();
        // The language row needs more than one configured language and the store flag. A config
        // with one entry hides it, and a null config hides it without calling size().
        if (configLanguage != null && ((configLanguage.size() > 1) && androidx.activity.k_2.isShowLanguageSelectionOnStore())) {
            changeLanguageView.setListener(rowListener);
            changeLanguageView.setVisibility(View.VISIBLE);
        } else {
            changeLanguageView.setVisibility(View.GONE);
        }
        helpFaqView.setListener(rowListener);
        aboutAppView.setListener(rowListener);

        termsView.setListener(rowListener);
        feedbackView.setVisibility(View.GONE);
        shuffleView.setListener(rowListener);


        // The visible button calls unsubscribe directly, with no confirmation; the dialog path
        // belongs to the unsubscribeView row.
        unsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsubscribe(ProfileFragment.this);

            }
        });


        // Unsubscribe controls appear only when unsubscribe is allowed and there is neither a
        // pending unsubscribe nor a suspension. Even then the row stays hidden and only the button
        // is shown.
        if (SdkState.getInstance().getServiceManager().isUnsubscribeAllowed()) {
            if (SdkState.getInstance().getServiceManager().isUnsubscribePending() || SdkState.getInstance().getServiceManager().isSuspended()) {
                unsubscribeView.setVisibility(View.GONE);
                unsubscribeButton.setVisibility(View.GONE);
            } else {
                unsubscribeView.setListener(rowListener);
                unsubscribeView.setVisibility(View.GONE);
                unsubscribeButton.setVisibility(View.VISIBLE);
            }
        } else {
            unsubscribeView.setVisibility(View.GONE);
            unsubscribeButton.setVisibility(View.GONE);
        }


        // Play and Win needs both the contest flag and the contest DTO's profile switch; a missing
        // config, or any exception while reading it, leaves the row hidden.
        if (androidx.activity.k_2.isContestEnabled()) {
            boolean showContestPromotion = false;

            try {
                showContestPromotion = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO().isEnable_In_Profile();
            } catch (Exception ignored) {

            }
            if (showContestPromotion) {
                playWinView.setListener(rowListener);
                playWinView.setVisibility(View.VISIBLE);
            } else {
                playWinView.setVisibility(View.GONE);
            }
        } else {
            playWinView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        ColorResolver.applyColor(getBaseActivity(), R.color.sdkcolorAccent);
    }

    /**
     * Finds the clicked row by comparing its id against each bound row in turn; most branches
     * return once their screen or dialog has started.
     */
    public LabeledView.RowListener rowListener = new LabeledView.RowListener() {

        @Override
        public void onRowClick(LabeledView row) {
            int rowId = row.getId();

            if (rowId == myAccountView.getId()) {
                // With the auth flow on, or when k_2.g() is false, the fragment itself starts My
                // Account, so this fragment's onActivityResult gets 2342. Under k_2.g() the
                // activity starts it, so the result goes to the activity's onActivityResult.
                if (SdkBootstrap.isAuthFlowEnabled()) {
                    Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, 2342);
                } else {
                    if (androidx.activity.k_2.g()) {
                        Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        getActivity().startActivityForResult(intent, 2342);
                    } else {
                        Intent intent = new Intent(getBaseActivity(), MyAccountActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(intent, 2342);
                    }
                }

                return;
            }
            if (rowId == helpFaqView.getId()) {
                Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.label_help_faq));
                intent.putExtra("load", AppConstant.WebViewType.FAQ);

                startActivity(intent);
                return;
            }
            if (rowId == termsView.getId()) {
                Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.label_terms_conditions));
                intent.putExtra("load", AppConstant.WebViewType.TNC);

                startActivity(intent);
                return;
            }
            if (rowId == feedbackView.getId()) {
                Intent intent = new Intent(getBaseActivity(), FeedbackActivity.class);
                startActivity(intent);
                return;
            }
            if (rowId == aboutAppView.getId()) {
                Intent aboutIntent = new Intent(getBaseActivity(), AboutUsActivity.class);
                startActivity(aboutIntent);
                return;
            }

            if (rowId == changeLanguageView.getId()) {

                // The caller-source extra records that the language screen was opened from the
                // profile page.
                Bundle intentExtras = androidx.compose.foundation.layout.b_2.bundleOf("key:intent-caller-source", "profile page");
                getBaseActivity().openActivityChecked(MusicLanguageActivity.class, intentExtras, false, false);
                return;
            }


            if (rowId == unsubscribeView.getId()) {
                Context context = getBaseActivity();
                OnDialogActionListener onDialogActionListener = new OnDialogActionListener() {
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        unsubscribe(ProfileFragment.this);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog, int which) {
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                    }

                };
                // Without a context, no dialog is built and the click has no effect.
                if (context != null) {
                    String dialogTitle = context.getString(R.string.unsubscribe_dialog_title);
                    String dialogDescription = context.getString(R.string.unsubscribe_dialog_message);
                    String dialogPositiveButtonText = context.getString(R.string.unsubscribe_dialog_positive_button);
                    String dialogNegativeButtonText = context.getString(R.string.unsubscribe_dialog_negative_button);


                    Dialog unsubscribeDialog = DialogHelper.createChoiceDialog(
                            context,
                            dialogTitle,
                            dialogDescription,
                            false,
                            dialogPositiveButtonText,
                            dialogNegativeButtonText,
                            true,
                            false,
                            onDialogActionListener);
                    // Cancelable, so the back key closes it through onCancel, which takes no
                    // action.
                    unsubscribeDialog.setCancelable(true);
                    unsubscribeDialog.show();
                }
            }

            if (rowId == playWinView.getId()) {
                Intent intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("heading", getResources().getString(R.string.rbt_app_name));
                intent.putExtra("load", AppConstant.WebViewType.CONTEST_PROMOTION);

                // The result arrives under 2343, which onActivityResult turns into navigation to
                // DiscoverFragment.
                startActivityForResult(intent, 2343);
                return;
            }

        }

        @Override
        public void onRowToggle(LabeledView row, boolean select) {
            int rowId = row.getId();
            // The switch is updated at once, before the server answers. ShuffleUpdateCallback gets
            // this fragment and the requested state to finish the change.
            if (rowId == shuffleView.getId()) {
                if (select) shuffleView.select();
                else shuffleView.unselect();

                // Progress is shown before the request is sent.
                setProgressVisible(true);
                RbtContentApi contentApi = SdkState.getInstance().getServiceManager();
                ShuffleUpdateCallback shuffleCallback = new ShuffleUpdateCallback(ProfileFragment.this, select);
                PersonalizedShuffleCallback apiCallback = new PersonalizedShuffleCallback(contentApi, "Profile page", select, shuffleCallback);
                // Results pass from the request to CallbackRelay (kind 1), then to
                // PersonalizedShuffleCallback, then to ShuffleUpdateCallback; the label "Profile
                // page" and the chosen state travel with them.
                CallbackRelay relay = new CallbackRelay(apiCallback, 1);
                new UserDefinedShuffleStateRequest(select, relay).execute();
            }
        }
    };

    /**
     * Shows progress, reads the stored number and sends UnsubscribeRequest. Its result passes
     * through ChartItemOrBooleanCallback (kind 1) to UnsubscribeCallback, which also holds the
     * fragment and the number.
     */
    public static void unsubscribe(ProfileFragment fragment) {
        fragment.setProgressVisible(true);
        String number = PreferenceStore.getInstance(fragment.getBaseActivity()).getMsisdn();
        RbtContentApi contentApi = SdkState.getInstance().getServiceManager();
        UnsubscribeCallback unsubCallback = new UnsubscribeCallback(fragment, number);
        ChartItemOrBooleanCallback apiCallback = new ChartItemOrBooleanCallback(contentApi, unsubCallback, 1);
        ApiFacade.getInstance();
        new UnsubscribeRequest(apiCallback).execute();
    }

    public final void refreshUserStatus(boolean immediate) {
        // Button visibility is first set from cached service state, then set again in success
        // after the session token call.
        if (unsubscribeButton != null) {
            if (SdkState.getInstance().getServiceManager().isUnsubscribeAllowed()) {
                if (SdkState.getInstance().getServiceManager().isUnsubscribePending() || SdkState.getInstance().getServiceManager().isSuspended()) {
                    unsubscribeView.setVisibility(View.GONE);
                    unsubscribeButton.setVisibility(View.GONE);
                } else {
                    // Unlike bindViews, an allowed state here only shows the button and leaves the
                    // row as it was.
                    unsubscribeButton.setVisibility(View.VISIBLE);
                }
            } else {
                unsubscribeButton.setVisibility(View.GONE);
            }
        }

        // The duration is multiplied by 1000 so it can be compared with millisecond timestamps:
        // 300 becomes 300000.
        long threshold = androidx.activity.k_2.getPendingActivityRefreshDuration() * 1000;
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getBaseActivity());
        // With no preferences, or no stored time, the check time is 0. Delta is then the whole
        // current epoch time, which passes any realistic threshold.
        long status_checked_at = preferenceStore.getPreferences() != null
                ? preferenceStore.getPreferences().getLong("user_status_check_in_millies", 0L) : 0L;
        long delta = System.currentTimeMillis() - status_checked_at;
        if (immediate || delta >= threshold) {
            {
                // Only a successful token call rechecks the controls, posts a PlaybackEvent and
                // refreshes the account title; a failure goes to handleRequestFailure.
                SdkState.getInstance().getServiceManager().getSessionToken(new ResponseCallback<String>() {
                    @Override
                    public void failure(String error) {
                        handleRequestFailure();
                    }

                    @Override
                    public void success(String data) {
                        // The answer can arrive after the fragment has left the screen, so views
                        // are touched only while it is added and not being removed.
                        if (!isAdded() || isRemoving()) return;

                        if (unsubscribeButton != null) {
                            if (SdkState.getInstance().getServiceManager().isUnsubscribeAllowed()) {
                                if (SdkState.getInstance().getServiceManager().isUnsubscribePending() || SdkState.getInstance().getServiceManager().isSuspended()) {
                                    unsubscribeView.setVisibility(View.GONE);
                                    unsubscribeButton.setVisibility(View.GONE);
                                } else {
                                    unsubscribeButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                unsubscribeButton.setVisibility(View.GONE);
                            }
                        }

                        EventHub.getDefault().post(new PlaybackEvent());
                        updateAccountTitle();
                    }
                });
            }
        }
    }

    /**
     * Updates the account row with the user's subscription summary.
     */
    public final void updateAccountTitle() {
        // When My Account is hidden, the row is left untouched, matching bindViews.
        if (!androidx.activity.k_2.isShowMyAccount()) return;

        if (SdkBootstrap.isAuthFlowEnabled()) {
            try{
                AccountInfo.Mapper mapper = new AccountInfo.Mapper();
                // A summary on several lines becomes one line: "Plan\nActive" is shown as "Plan /
                // Active".
                String accountTitle = mapper.map(getContext(), RbtUtils.getUserSubscription()).summary.replaceAll("\n", " / ");
                myAccountView.setValue(accountTitle);
            }catch (Exception e){
                // Any failure while mapping the subscription clears the row value, so no stale
                // title is left.
                e.printStackTrace();
                myAccountView.setValue("");
            }
        } else {
            myAccountView.setValue(getString(R.string.my_account_title_value));
        }
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_profile;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Every visibility hint also runs onBecomeVisible, but only a true hint does any work
        // there.
        onBecomeVisible(visible);
    }


    @Override
    public String getScreenName() {
        return ProfileFragment.class.getSimpleName();
    }

    public void onBecomeVisible(boolean visible) {
        if (visible) {
            // When personalized shuffle is supported, RingbackApi.isSubscriptionActive is called
            // first; the shuffle row is hidden either way.
            if (androidx.activity.k_2.isPersonalizedShuffleSupported())
                RingbackApi.isSubscriptionActive();
            shuffleView.setVisibility(View.GONE);
            updateAccountTitle();
            // Passing false lets refreshUserStatus skip the network call when the last check is
            // recent.
            refreshUserStatus(false);
        }
    }


    /** A failed status check keeps the rows as they are and tells the user, while on screen. */
    private void handleRequestFailure() {
        if (!isAdded() || isRemoving()) return;
        showSnackBar(AppSnackBar.Type.FAILURE, getString(R.string.error_handler_general_error));
    }

    public void setProgressVisible(boolean visible) {
        // The dialog is created on first use, so a first call with false still creates it and then
        // dismisses it.
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(getBaseActivity());
            progressDialog.setCancelable(false);
        }

        if (visible) progressDialog.show();
        else progressDialog.dismiss();
    }
}
