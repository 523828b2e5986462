/*
 * A bottom-sheet fragment where the user picks a profile ringback tune by voice, language and play
 * duration, previews it, chooses a price plan and starts the purchase. Setup runs readArguments,
 * then bindViews, then bindData; bindData fetches either a chart or a single ringback detail.
 * refreshTunes expects the voice and tune lists to be filled, and it selects the tune, shows or
 * hides the pickers and refreshes the plan view. Tapping the set button leads to submitPlan, which
 * records the chosen pricing and an ISO-8601 duration and hands them to a chain of request
 * callbacks. The OnResult methods and onActivityResult close the progress dialog, send consent
 * analytics and report the outcome to the ConsentListener.
 */
package app.rbt.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.ChartQueryParameters;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraRequestParameters;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vodacom.tz.R;

import app.api.ChartItemOrBooleanCallback;
import app.api.ConfirmEventCallback;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import app.api.SubscriptionPurchaseCallback;
import app.auth.ApiFacade;
import app.authflow.RingbackApi;
import app.callbacks.PlanResponseCallback;
import app.crypto.ArtistPickerDialog;
import app.crypto.RingBackLanguagePickerDialog;
import app.crypto.RingBackToneUtils;
import app.crypto.TimePickerDialog;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import app.rbt.StringHelpers;
import apirequest.AppUtilityRequest;
import callback.ResponseCallback;
import compat.ColorResolver;
import listeners.ConsentListener;
import dialog.DialogHelper;
import base.BaseFragment;
import player.PlaybackManager;
import plans.FragmentPlanListener;
import drasatra.PlayRangeComboPurchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Many fields are public so the static helpers below and the separate callback classes that
 * receive this sheet can read and change its state directly.
 */
public class ProfileTunePlansSheet extends BaseFragment implements OnResult {
    /**
     * The shared RingBackToneUtils instance, assigned in bindViews; refreshTunes uses it to look
     * up tunes by voice and fillDetails uses it to format the duration.
     */
    public RingBackToneUtils helper;
    /**
     * May be null, and every use checks first; it gets onReady when a plan message is shown,
     * onSuccess after purchase code 333 or a successful consent redirect, and onFailure when the
     * consent redirect fails.
     */
    public ConsentListener<BaseFragment, RingBackToneDTO> listener;
    public ViewGroup loadingLayout;
    public ViewGroup contentLayout;

    /**
     * setDuration writes both fields; durationMillis is what submitPlan turns into the duration
     * string and what updateSetButton compares with an existing play rule.
     */
    public long defaultDurationMillis;
    public long durationMillis;
    /**
     * Holds {days, hours, minutes} of the current duration and is given to TimePickerDialog as its
     * starting value.
     */
    public int[] durationParts;

    /**
     * Read from the arguments and passed to every analytics event this sheet sends.
     */
    public String callerSource;
    public String sourceTag;

    public TextView callersInfo;
    /**
     * The argument item. Its type, "chart" or "ringback", decides how bindData loads tunes, and
     * its name or track name fills the profile title.
     */
    public RingBackToneDTO dataItem;

    public ViewGroup playLayout;
    public AppCompatImageView playIcon;
    public ContentLoadingProgressBar playProgress;

    public AppCompatTextView voiceText;
    public AppCompatTextView durationText;
    public AppCompatTextView languageText;
    public AppCompatTextView profileVoiceText;
    public AppCompatTextView profileNameText;
    public AppCompatImageView voiceIcon;
    public AppCompatImageView languageIcon;
    public LinearLayout voiceLayout;
    public LinearLayout timeLayout;
    public LinearLayout languageLayout;

    public PlanViewLayout planView;
    /**
     * After submitPlan at most one of these two is non-null: the subscription plan when the plan
     * view lists plans, and the individual price otherwise. Analytics events read both.
     */
    public PricingSubscriptionDTO pricingSubscription = null;
    public PricingIndividualDTO pricingIndividual = null;
    public List<RingBackToneDTO> tunes;
    /**
     * Maps a voice name to its tunes; refreshTunes looks up the list for the name at voiceIndex.
     */
    public HashMap<String, List<RingBackToneDTO>> tunesByVoice;
    /**
     * voiceIndex indexes voiceNames and languageIndex indexes languageTunes; both must be in range
     * when refreshTunes runs.
     */
    public int voiceIndex = 0;
    public int languageIndex = 0;
    public List<String> voiceNames;
    public List<RingBackToneDTO> languageTunes;
    /**
     * The tune at languageIndex for the current voice. Preview, the set-button state and the
     * success callbacks all use it.
     */
    public RingBackToneDTO selectedTune;
    public String description = null;
    /**
     * Cleared on each set tap, and set to true only when a single offered plan differs from the
     * user's current subscription and no upgrade dialog is shown.
     */
    public boolean hasPendingChoice = false;

    public AppCompatTextView setButton; // Set Button
    /**
     * updateSetButton enables the button from this flag only when the active tune's scheduled
     * duration differs from the current one.
     */
    public boolean canSetTune = false;
    /**
     * submitPlan clears this when the feature config does not ask for a profile-tune confirmation,
     * or when that config cannot be read.
     */
    public boolean showConfirmation = true;

    public LinearLayout callerChoiceLayout; // Caller Choice Layout


    /**
     * Provider label for consent events sent from the redirect results in onActivityResult.
     */
    private final String CONSENT_PROVIDER = "online";

    /**
     * Created on first use by showProgress and reused afterwards, so show and dismiss always act
     * on the same dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * One listener serves the set button, the play area and the voice, time and language rows, and
     * picks its branch by the clicked view's id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == setButton.getId()) {
                // Clearing the individual price makes submitPlan take it from the plan view again,
                // unless a pricing callback sets it before submitting.
                pricingIndividual = null;
                hasPendingChoice = false;
                // Without the auth flow the purchase starts at once. Otherwise the plan extras may
                // first route the tap through plan grouping or an upgrade dialog.
                if (!SdkBootstrap.isAuthFlowEnabled()) {
                    submitPlan();
                } else {
                    if (androidx.activity.k_2.isPlansUpgradeSupported()) {
                        if (planView.getExtras() != null && (planView.getExtras() instanceof List)) {
                            try {
                                List<PricingIndividualDTO> individualDTOS = (List<PricingIndividualDTO>) planView.getExtras();
                                // With more than one individual plan, grouping is done by the
                                // service manager and PricingCallback carries on from there; the
                                // return keeps submitPlan from running now.
                                if (individualDTOS != null && individualDTOS.size() > 1) {
                                    showProgress(false);
                                    SdkState.getInstance().getServiceManager().groupPricingByType(individualDTOS, new PricingCallback(ProfileTunePlansSheet.this, individualDTOS));
                                    return;
                                } else if (individualDTOS != null && individualDTOS.size() == 1) {
                                    // A single plan whose subscription id differs from the user's
                                    // current one, ignoring case, is an upgrade. For example,
                                    // current "A" and plan "B" differ, while "a" and "A" match and
                                    // nothing extra happens.
                                    if (individualDTOS.get(0).getCatalogSubscriptionId() != null) {
                                        if (RbtUtils.getUserSubscription() != null && !(individualDTOS.get(0).getCatalogSubscriptionId().equalsIgnoreCase(RbtUtils.getUserSubscription().getCatalog_subscription_id()))) {
                                            // Either show the pricing dialog and let
                                            // PricingCallback2 continue, or record the upgrade
                                            // event and fall through to submitPlan.
                                            if (androidx.activity.k_2.isShowSinglePlanUpgrade()) {
                                                DialogHelper.showPricingDialog(getHostActivity(), individualDTOS, new PricingCallback2(ProfileTunePlansSheet.this));
                                                return;
                                            } else {
                                                hasPendingChoice = true;
                                                sendUpgradeEvent(individualDTOS.get(0).getCatalogSubscriptionId(), true);
                                            }
                                        }
                                    }
                                }
                            } catch (ClassCastException | NullPointerException e) {
                                // A failed cast or a missing value skips the upgrade handling, and
                                // the tap still reaches submitPlan.
                                e.printStackTrace();
                            }
                        }
                    }
                    submitPlan();
                }
            } else if (id == playLayout.getId()) {
                // Toggles preview. A playing preview is stopped; otherwise any old player is
                // released first, with errors ignored, before the selected tune's preview URL
                // plays with previewListener attached.
                if (getPlaybackManager().isPlaying()) {
                    getPlaybackManager().release();
                } else {
                    try {
                        getPlaybackManager().release();
                    } catch (Exception e) {
                    }
                    if (selectedTune != null) {
                        String uri = selectedTune.getPreviewStreamUrl();
                        getPlaybackManager().sourceUri = uri;
                        getPlaybackManager().callback = previewListener;
                        getPlaybackManager().play(getContext());
                    }
                }
            } else if (id == voiceLayout.getId()) {
                // Each picker row stops the preview before opening its dialog, so audio does not
                // keep playing behind the picker.
                if (getPlaybackManager().isPlaying()) {
                    getPlaybackManager().release();
                } else {
                    try {
                        getPlaybackManager().release();
                    } catch (Exception e) {
                    }
                }
                // The dialog is kept in a field so the anonymous listener can dismiss it.
                voiceDialog = new ArtistPickerDialog(getActivity(), voiceNames, voiceIndex, new ArtistPickerDialog.ArtistPickerListener() {
                    @Override
                    public void onBack() {
                        voiceDialog.dismiss();
                    }

                    @Override
                    public void onDone(int selection) {
                        voiceDialog.dismiss();
                        // Only a different voice reloads tunes. languageIndex goes back to 0
                        // because the new voice may have fewer languages, and refreshTunes indexes
                        // languageTunes with it.
                        if (voiceIndex != selection) {
                            voiceIndex = selection;
                            languageIndex = 0;
                            refreshTunes(ProfileTunePlansSheet.this);
                        }
                    }
                });
                voiceDialog.show();
            } else if (id == timeLayout.getId()) {
                if (getPlaybackManager().isPlaying()) {
                    getPlaybackManager().release();
                } else {
                    try {
                        getPlaybackManager().release();
                    } catch (Exception e) {
                    }
                }
                // The time picker opens at durationParts, and its choice goes through
                // TimePickerHolder to a PickerClickListener bound to this sheet.
                timeDialog = new TimePickerDialog(getActivity(), durationParts, new PickerClickListener.TimePickerHolder(new PickerClickListener(ProfileTunePlansSheet.this)));
                timeDialog.show();
            } else if (id == languageLayout.getId()) {
                if (getPlaybackManager().isPlaying()) {
                    getPlaybackManager().release();
                } else {
                    try {
                        getPlaybackManager().release();
                    } catch (Exception e) {
                    }
                }
                // The language picker lists the current voice's tunes and starts at languageIndex;
                // its choice comes back through LanguagePickerHolder.
                languageDialog = new RingBackLanguagePickerDialog(getActivity(), languageTunes, languageIndex, new PickerClickListener.LanguagePickerHolder(new PickerClickListener(ProfileTunePlansSheet.this)));
                languageDialog.show();
            }
        }
    };
    /** The sheet that the time and language pickers report their choice to. */
    public static class PickerClickListener {
        /**
         * The holders reach the sheet through owner.sheet.
         */
        public final ProfileTunePlansSheet sheet;

        public PickerClickListener(ProfileTunePlansSheet sheet) {
            this.sheet = sheet;
        }

        /**
         * Adapts the time picker's listener interface to a PickerClickListener.
         */
        public static class TimePickerHolder implements TimePickerDialog.TimePickerListener {
            public final PickerClickListener owner;

            public TimePickerHolder(PickerClickListener owner) {
                this.owner = owner;
            }
        }

        /**
         * Adapts the language picker's listener interface to a PickerClickListener.
         */
        public static class LanguagePickerHolder implements RingBackLanguagePickerDialog.RingBackLanguageListener {
            public final PickerClickListener owner;

            public LanguagePickerHolder(PickerClickListener owner) {
                this.owner = owner;
            }
        }
    }

    /**
     * Kept in fields because each picker's listener dismisses the dialog it belongs to.
     */
    public ArtistPickerDialog voiceDialog;
    public RingBackLanguagePickerDialog languageDialog;
    public TimePickerDialog timeDialog;

    /**
     * bindViews attaches this to planView so plan choices reach FragmentPlanListener with this
     * sheet.
     */
    public PlanViewLayout.OnPlanSelectedListener planListener = new FragmentPlanListener(this);

    /**
     * Drives the play button: a spinner while preparing, the pause icon once early progress
     * arrives, and the play icon on release, completion or error.
     */
    public PlaybackManager.PlayerCallback previewListener = new PlaybackManager.PlayerCallback() {
        @Override
        public void onPreparing() {
            playProgress.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
        }

        @Override
        public void onReleased() {
            showPlayButton(ProfileTunePlansSheet.this);
        }

        @Override
        public void onProgress(int value) {
            // Only progress values below 10 swap the spinner for the pause icon. A callback of 3
            // shows pause, while 50 changes nothing because the swap has already happened.
            if (value < 10) {
                playProgress.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.ic_pause_accent_16dp);
            }
        }

        @Override
        public void onCompletion() {
            showPlayButton(ProfileTunePlansSheet.this);
            if (selectedTune != null) {
                // A preview played to the end is reported once, tagged as coming from the profile
                // tune card.
                AnalyticsCloud.getInstance().sendPreviewEvent("Profile tune card", true, selectedTune);
            }
        }

        @Override
        public void onError() {
            showPlayButton(ProfileTunePlansSheet.this);
        }
    };


    /**
     * Android recreates fragments through a public no-argument constructor, so setup happens in
     * the lifecycle methods instead.
     */
    public ProfileTunePlansSheet() {
    }

    /**
     * Sets the button label from whether the selected tune is already active ("set" or "update").
     * For an active tune with play rules, the last rule's duration is compared with
     * durationMillis. Equal means nothing would change, so the button is disabled; otherwise
     * canSetTune decides.
     */
    public static void updateSetButton(ProfileTunePlansSheet sheet) {
        if (sheet.isAdded()) {
            RingBackToneDTO tune = sheet.selectedTune;
            if (tune != null) {
                sheet.setButton.setText(sheet.getString(!sheet.isTuneSet(tune.getId()) ? R.string.set_small
                        : R.string.tune_update));
                if (androidx.activity.k_2.V()) {
                    sheet.setButton.setTextColor(sheet.getResources()
                            .getColor(!sheet.isTuneSet(sheet.selectedTune.getId()) ? R.color.card_odd_color
                            : R.color.white));
                }
                List<PlayRuleDTO> playRuleDTOS = sheet.getPlayRules(sheet.selectedTune);
                if (playRuleDTOS != null && playRuleDTOS.size() > 0) {
                    // getDurationMillis returns -1 when no duration can be read; the check below
                    // treats that as different from the current duration.
                    long scheduledMillis = RingBackToneUtils.getDurationMillis(playRuleDTOS.get(playRuleDTOS.size() - 1).getSchedule());
                    // For example, a last rule of 60 minutes gives 3,600,000 ms, which matches the
                    // default durationMillis and disables the button.
                    if (scheduledMillis != -1L && scheduledMillis == sheet.durationMillis) {
                        sheet.setButton.setEnabled(false);
                        if (androidx.activity.k_2.V()) {
                            sheet.setButton.setTextColor(sheet.getResources().getColor(R.color.white));
                        }
                    } else if (sheet.canSetTune) {
                        sheet.setButton.setEnabled(true);
                        if (androidx.activity.k_2.V()) {
                            sheet.setButton.setTextColor(sheet.getResources().getColor(R.color.card_odd_color));
                        }
                    } else {
                        sheet.setButton.setEnabled(false);
                        if (androidx.activity.k_2.V()) {
                            sheet.setButton.setTextColor(sheet.getResources().getColor(R.color.white));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and runs a PlayRangeComboPurchase for the tune, the pricing pair and the profile
     * range. Its result goes through SubscriptionPurchaseCallback to a DrasaTraCallback that holds
     * the sheet, the tune and the subscription.
     */
    public static void drasaTra(ProfileTunePlansSheet sheet, RingBackToneDTO tune, PricingSubscriptionDTO subscriptionDTO,
            PricingIndividualDTO individualDTO, Map map, String profileRange) {
        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        DrasaTraCallback purchaseCallback = new DrasaTraCallback(sheet, tune, subscriptionDTO);
        boolean activeUser = serviceManager.isOffline();
        DrasaTraRequestParameters parameters = new DrasaTraRequestParameters();
        parameters.setRingbackDTO(tune);
        parameters.setPricingIndividualDTO(individualDTO);
        parameters.setPricingSubscriptionDTO(subscriptionDTO);
        parameters.setProfile_range(profileRange);
        parameters.setAuth_token(RingbackApi.getAuthToken(serviceManager.context));
        parameters.setPurchaseMode(serviceManager.getLanguageSetting());
        parameters.setRetailIdRequired(androidx.activity.k_2.isRetailedSupported());
        // The retail id is set only when the app config supplies one.
        if (AppConfigDataManipulator.getProfileRetailId() != null) {
            parameters.setRetailId(AppConfigDataManipulator.getProfileRetailId());
        }
        ComboApiBillingInfoDto billingInfo = new ComboApiBillingInfoDto();
        billingInfo.setNetworkType(serviceManager.getAppUtility().getNetworkType());
        // Auto-renew is sent as the string "true" only for an auto-renewal subscription pack;
        // otherwise the field is left unset.
        if (subscriptionDTO != null && subscriptionDTO.isAutoRenewalPack()) {
            billingInfo.setAutoRenew("true");
        }
        SubscriptionPurchaseCallback subscriptionCallback = new SubscriptionPurchaseCallback(serviceManager, activeUser, purchaseCallback);
        ApiFacade.getInstance();
        new PlayRangeComboPurchase(parameters, subscriptionCallback, null, billingInfo).execute();
    }

    /**
     * A detached fragment has no host activity to show a dialog in, so the message is dropped.
     */
    public static void showMessage(ProfileTunePlansSheet sheet, String message) {
        if (sheet.isAdded()) {
            DialogHelper.createConfirmDialog(sheet.getHostActivity(), null, message, sheet.getString(R.string.cg_dialog_btn_ok), false, false, null);
        }
    }

    /**
     * Puts the plan view into its message state and redraws it. It also tells the listener the
     * sheet is ready and, if asked, logs a price-display event with the message.
     */
    public static void showPlanMessage(ProfileTunePlansSheet sheet, String message, boolean sendEvent) {
        if (sheet.isAdded()) {
            PlanViewLayout layout = sheet.planView;
            layout.message = message;
            layout.state = PlanViewLayout.STATE_MESSAGE;
            layout.invalidate();
            ConsentListener<BaseFragment, RingBackToneDTO> consentListener = sheet.listener;
            if (consentListener != null) {
                consentListener.onReady(sheet);
            }
            if (sendEvent) {
                AnalyticsCloud.getInstance().sendPriceDisplayEvent(sheet.callerSource, null, message);
            }
        }
    }

    /**
     * Tells the listener the sheet is ready, with nothing else changed.
     */
    public static void notifyListener(ProfileTunePlansSheet sheet) {
        ConsentListener<BaseFragment, RingBackToneDTO> consentListener = sheet.listener;
        if (consentListener != null) {
            consentListener.onReady(sheet);
        }
    }

    /**
     * Restores the idle preview button: the spinner is hidden and the play icon is shown.
     */
    public static void showPlayButton(ProfileTunePlansSheet sheet) {
        sheet.playProgress.setVisibility(View.GONE);
        sheet.playIcon.setVisibility(View.VISIBLE);
        sheet.playIcon.setImageResource(R.drawable.ic_play_accent_16dp);
    }

    /**
     * Requires voiceNames, tunesByVoice and helper to be set, and languageIndex to be valid for
     * the looked-up list. An empty list throws on the get below.
     */
    public static void refreshTunes(ProfileTunePlansSheet sheet) {
        final String name = sheet.voiceNames.get(sheet.voiceIndex);
        sheet.languageTunes = sheet.helper.findTonesByArtist(sheet.tunesByVoice, name);

        sheet.selectedTune = sheet.languageTunes.get(sheet.languageIndex);
        final String language = sheet.selectedTune.getLanguage();

        // A picker row is clickable only when there is a choice to make. With a single option the
        // row is hidden and its text and icon are greyed.
        if (sheet.voiceNames.size() > 1) {
            sheet.voiceLayout.setOnClickListener(sheet.clickListener);
            sheet.voiceLayout.setVisibility(View.VISIBLE);
        } else {
            sheet.voiceLayout.setOnClickListener(null);
            sheet.voiceLayout.setVisibility(View.INVISIBLE);
            sheet.voiceText.setTextColor(ColorResolver.getColor(sheet.getContext(), R.color.voiceIconDisabled));
            sheet.voiceIcon.setColorFilter(ColorResolver.getColor(sheet.getContext(), R.color.voiceIconDisabled), PorterDuff.Mode.SRC_IN);
        }

        if (sheet.languageTunes.size() > 1) {
            sheet.languageLayout.setOnClickListener(sheet.clickListener);
            sheet.languageLayout.setVisibility(View.VISIBLE);
        } else {
            sheet.languageLayout.setOnClickListener(null);
            sheet.languageLayout.setVisibility(View.INVISIBLE);
            sheet.languageText.setTextColor(ColorResolver.getColor(sheet.getContext(), R.color.languageIconDisabled));
            sheet.languageIcon.setColorFilter(ColorResolver.getColor(sheet.getContext(), R.color.languageIconDisabled), PorterDuff.Mode.SRC_IN);
        }

        // The button starts disabled after each reload, and updateSetButton is where it gets
        // enabled.
        sheet.setButton.setEnabled(false);

        // fillDetails also resets the duration from the new tune's play rule or to 60 minutes, so
        // a duration picked earlier is replaced.
        sheet.fillDetails();

        sheet.loadingLayout.setVisibility(View.GONE);
        sheet.contentLayout.setVisibility(View.VISIBLE);

        sheet.planView.refreshPlans();

        // Asks the service manager to refresh the user's status if it is stale, with
        // PlanResponseCallback tagged 2.
        SdkState.getInstance().getServiceManager().checkUserStatusIfStale(new PlanResponseCallback(sheet, 2));
    }

    /**
     * Logs a plan-upgrade event from the user's current catalog subscription id (null when there
     * is no subscription) to the target id, with the pricing fields as they are now.
     */
    public final void sendUpgradeEvent(String catalogSubscriptionId, boolean isUserPayment) {
        SdkState.getInstance().getServiceManager();
        UserSubscriptionDTO userSubscriptionDTO = RbtUtils.getUserSubscription();

        RingBackToneDTO ringBackToneDTO = planView.getRingBackToneDTO();

        String currentPlanId = null;
        if (userSubscriptionDTO != null) {
            currentPlanId = userSubscriptionDTO.getCatalog_subscription_id();
        }
        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(callerSource, ringBackToneDTO, pricingSubscription, pricingIndividual, null, currentPlanId, catalogSubscriptionId, isUserPayment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_profile_tune_plans_bs;
    }

    /**
     * true shows the loading dialog and false dismisses it; either call creates the dialog first
     * if needed, and the dialog cannot be cancelled by the user.
     */
    public void showProgress(boolean flag) {
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(getHostActivity());
            progressDialog.setCancelable(false);
        }
        if (flag) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /** Swaps the loading layout for the content. */
    public void hideProgress() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getFragmentTag() {
        return ProfileTunePlansSheet.class.getSimpleName();
    }

    @Override
    public void readArguments(Bundle args) {
        // bindData and fillDetails dereference dataItem, so the data-item argument must be
        // present.
        if (args != null) {
            // "key:intent-caller-source" defaults to null when absent.
            callerSource = args.getString("key:intent-caller-source", null);
            dataItem = (RingBackToneDTO) args.getSerializable("key:data-item");
        }
    }

    @Override
    public void bindViews(View root) {
        // Starts in the loading state with the content hidden, the play button idle, the set
        // button disabled and a 60-minute default duration; bindData and refreshTunes take it from
        // there.
        loadingLayout = root.findViewById(R.id.layout_data_loading_profile_tune);
        contentLayout = root.findViewById(R.id.layout_data_content_profile_tune);

        voiceText = root.findViewById(R.id.tv_voice_choice_profile_tune);
        durationText = root.findViewById(R.id.tv_duration_choice_profile_tune);
        languageText = root.findViewById(R.id.tv_language_choice_profile_tune);
        profileVoiceText = root.findViewById(R.id.tv_voice_profile_tune);
        profileNameText = root.findViewById(R.id.tv_profile_name_profile_tune);

        voiceIcon = root.findViewById(R.id.voice_icon);
        languageIcon = root.findViewById(R.id.language_icon);
        AppCompatImageView timeIcon = root.findViewById(R.id.time_icon);

        playLayout = root.findViewById(R.id.layout_play_profile_tune);
        playIcon = root.findViewById(R.id.iv_play_profile_tune);
        playProgress = root.findViewById(R.id.progress_play_profile_tune);

        voiceLayout = root.findViewById(R.id.voice_layout);
        timeLayout = root.findViewById(R.id.time_layout);
        languageLayout = root.findViewById(R.id.language_layout);

        voiceLayout.setOnClickListener(clickListener);
        timeLayout.setOnClickListener(clickListener);
        languageLayout.setOnClickListener(clickListener);

        planView = root.findViewById(R.id.layout_plan);
        setButton = root.findViewById(R.id.tv_set_bottom_sheet);
        callerChoiceLayout = root.findViewById(R.id.caller_choice_layout);
        callersInfo = root.findViewById(R.id.play_for_all_callers_info);
        callerChoiceLayout.setVisibility(View.GONE);

        UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        boolean isActiveUser = (userSubscription != null && userSubscription.getStatus() != null && userSubscription.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue()));
        callersInfo.setVisibility(View.VISIBLE);

        // The helper is one instance shared through a static field and created here on first use.
        if (RingBackToneUtils.instance == null) {
            RingBackToneUtils.instance = new RingBackToneUtils();
        }
        helper = RingBackToneUtils.instance;

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        playProgress.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setImageResource(R.drawable.ic_play_accent_16dp);

        setButton.setEnabled(false);

        // When the V check passes, the choice texts and the set button use the card colours;
        // otherwise the choice texts use the accent colour.
        if (androidx.activity.k_2.V()) {
            durationText.setTextColor(ColorResolver.getColor(getContext(), R.color.card_even_color));

            voiceText.setTextColor(ColorResolver.getColor(getContext(), R.color.card_even_color));

            languageText.setTextColor(ColorResolver.getColor(getContext(), R.color.card_even_color));
            setButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            durationText.setTextColor(ColorResolver.getColor(getContext(), R.color.sdkcolorAccent));
            voiceText.setTextColor(ColorResolver.getColor(getContext(), R.color.sdkcolorAccent));
            languageText.setTextColor(ColorResolver.getColor(getContext(), R.color.sdkcolorAccent));
        }

        planView.listener = planListener;


        setButton.setOnClickListener(clickListener);
        playLayout.setOnClickListener(clickListener);


        // Gives durationMillis and durationParts their values before any tune loads, so the time
        // picker and submitPlan have a duration.
        setDuration(60);
    }


    @Override
    public void bindData(View root) {
        // The profile name shows right away; selectedTune is still unset, so the other fields stay
        // empty until tunes arrive.
        fillDetails();

        // The match ignores case. A chart item loads its first 100 entries with images 540 wide,
        // in ringback mode and the current language; a ringback item loads its detail as a profile
        // tune. Any other type loads nothing and the loading layout stays visible.
        if (dataItem.getType().equalsIgnoreCase("chart")) {
            RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
            String id = dataItem.getId();
            PlanCallbackAdapter callback = new PlanCallbackAdapter(this, 0);
            ChartQueryParameters.Builder builder = new ChartQueryParameters.Builder();
            builder.max = 100;
            builder.offset = 0;
            builder.imageWidth = 540;
            builder.mode = APIRequestParameters.EMode.RINGBACK;
            builder.language = SdkState.getInstance().getLanguageCode();
            ChartItemOrBooleanCallback chartCallback = new ChartItemOrBooleanCallback(serviceManager, callback, 0);
            ChartQueryParameters parameters = builder.build();
            ApiFacade.getInstance();
            ApiFacade.fetchCharts(id, chartCallback, parameters);
        } else if (dataItem.getType().equalsIgnoreCase("ringback")) {
            SdkState.getInstance().getServiceManager().getRingBackToneDetail(dataItem.getId(), APIRequestParameters.EModeSubType.RINGBACK_PROFILE.value(), true, new PlanContentCallback(this));
        }
    }


    /**
     * The progress dialog is shown first and stays up until a later callback dismisses it.
     */
    public final void submitPlan() {
        showProgress(true);

        RingBackToneDTO ringBackToneDTO = planView.getRingBackToneDTO();

        pricingSubscription = null;
        // With no subscription plans the individual price is used: the one already set by a
        // pricing callback if there is one, else the plan view's own. With plans, the selected
        // plan's price is used and the individual price is cleared.
        if (planView.getPlanCount() == 0) {
            if (pricingIndividual == null) {
                pricingIndividual = planView.getPricingIndividualDTO();
                pricingSubscription = null;
            }
        } else {
            pricingSubscription = planView.getSelectedPlan().getPriceDTO();
            pricingIndividual = null;
        }

        // ISO-8601 duration of the form P{days}DT{hours}H{minutes}M0S
        long totalSeconds = durationMillis / 1000L;
        // For example, 90,000,000 ms gives 90,000 s, 1,500 min and 25 h, so 1 day, 1 hour and 0
        // minutes, giving "P1DT1H0M0S". The 60-minute default gives "P0DT1H0M0S". Seconds are
        // always written as 0.
        long totalMinutes = totalSeconds / 60L;
        long totalHours = totalMinutes / 60L;
        long days = totalHours / 24L;
        long hours = totalHours % 24L;
        long minutes = totalMinutes % 60L;
        long seconds = totalSeconds % 60L;
        String durationStr = StringHelpers.concat3("P", days + "DT" + hours + "H" + minutes + "M", "0S");

        // These hold the values at submit time; the callbacks keep them even if a later tap resets
        // the fields.
        final PricingSubscriptionDTO _pricingSubscription = pricingSubscription;
        final PricingIndividualDTO _pricingIndividual = pricingIndividual;
        final String _durationStr = durationStr;

        // confirmation check
        boolean flag = false;
        // An exception while reading the config counts as false.
        try {
            flag = AppConfigDataManipulator.getFeatureConfig().isShownConfirmationForProfileTune();
        } catch (Exception e) {
        }
        if (!flag) {
            showConfirmation = false;
        }


        // The description comes from the selected plan, or from the individual price's long
        // description when no plan is selected.
        if (planView.getSelectedPlan() != null) {
            description = planView.getSelectedPlan().getPriceDTO().getDescription();
        } else if (_pricingIndividual != null) {
            description = _pricingIndividual.getLongDescription();
        }

        final String shortPlanDescription = null;

        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
        String source = callerSource;
        // The request runs in a chain: AppUtilityRequest reports to ConfirmEventCallback, which
        // then hands over to NetworkTypeCallback with the tune, pricing and duration captured
        // above.
        NetworkTypeCallback networkTypeCallback = new NetworkTypeCallback(ProfileTunePlansSheet.this, ringBackToneDTO, _pricingSubscription, _pricingIndividual, _durationStr, shortPlanDescription);
        String authToken = RingbackApi.getAuthToken(serviceManager.context);
        ConfirmEventCallback confirmEventCallback = new ConfirmEventCallback(serviceManager, source, ringBackToneDTO, _pricingSubscription, _pricingIndividual, null, networkTypeCallback);
        ApiFacade.getInstance();
        new AppUtilityRequest(confirmEventCallback, authToken).send();
    }


    /**
     * Returns null when the tune is not active, so callers must check for null as well as for an
     * empty list.
     */
    public final List<PlayRuleDTO> getPlayRules(RingBackToneDTO ringBackToneDTO) {
        if (isTuneSet(ringBackToneDTO.getId())) {
            return SdkState.getInstance().getServiceManager().getPlayRules(selectedTune.getId());
        }
        return null;
    }

    public final boolean isTuneSet(String id) {
        return SdkState.getInstance().getServiceManager().isActiveTone(id);
    }

    /**
     * The value is in whole minutes; for example 90 gives 5,400,000 ms and parts {0, 1, 30}, and
     * 1,500 gives {1, 1, 0}. Both the current and default durations are overwritten.
     */
    public final void setDuration(long minutes) {
        long millis = TimeUnit.MINUTES.toMillis(minutes);
        durationMillis = millis;
        defaultDurationMillis = millis;
        long totalSeconds = millis / 1000L;
        long totalMinutes = totalSeconds / 60L;
        long totalHours = totalMinutes / 60L;
        long days = totalHours / 24L;
        long hours = totalHours % 24L;
        long minutePart = totalMinutes % 60L;
        long secondPart = totalSeconds % 60L;
        durationParts = new int[]{(int) days, (int) hours, (int) minutePart};
    }

    public final void fillDetails() {
        // The title falls back to the track name when the item has no name.
        profileNameText.setText(dataItem.getName() != null ? dataItem.getName() : dataItem.getTrackName());

        if (selectedTune != null) {
            voiceText.setText(selectedTune.getPrimaryArtistName());

            List<PlayRuleDTO> playRuleDTOS = getPlayRules(selectedTune);
            int size = playRuleDTOS != null ? playRuleDTOS.size() : 0;
            // The last play rule's schedule is cut down to whole minutes. An unreadable schedule
            // (-1) or no rules falls back to 60 minutes.
            if (size > 0) {
                ScheduleDTO schedule = playRuleDTOS.get(size - 1).getSchedule();
                long durationMillis = RingBackToneUtils.getDurationMillis(schedule);
                setDuration(durationMillis != -1 ? TimeUnit.MILLISECONDS.toMinutes(durationMillis) : 60);
            } else {
                setDuration(60);
            }
            durationText.setText(helper.formatDuration(getActivity(), durationMillis));

            String language = selectedTune.getLanguage();
            // The language code is shown by its catalog display name when the config maps it;
            // otherwise the raw code is kept. An empty code is shown unchanged.
            if (!TextUtils.isEmpty(language)) {
                language = AppConfigDataManipulator.getCatalogLanguage().get(language);
                if (language == null) {
                    language = selectedTune.getLanguage();
                }
            }


            languageText.setText(language);
            profileVoiceText.setText(selectedTune.getPrimaryArtistName());
            // Each call logs a set-click event, including each reload from refreshTunes.
            AnalyticsCloud.getInstance().sendSetClickEvent(callerSource, selectedTune);
        }
    }

    @Override
    public void onCancel(int code) {
        // Clears the host activity's PreferenceStore, logs consent "canceled" for the host app,
        // shows a failure snackbar and closes the progress dialog.
        java.lang.String message = getResources().getString(R.string.act_canceled_message);
        PreferenceStore.of(getHostActivity()).clear();
        sendConsentEvent("host_app", "canceled");
        showSnackBar(AppSnackBar.Type.FAILURE, message);
        showProgress(false);
    }

    @Override
    public void onFailed(int code) {
        // Same as onCancel, but logs "failure" and uses the failed message.
        java.lang.String message = getResources().getString(R.string.act_failed_message);
        PreferenceStore.of(getHostActivity()).clear();
        sendConsentEvent("host_app", "failure");
        showSnackBar(AppSnackBar.Type.FAILURE, message);
        showProgress(false);
    }

    @Override
    public void onDoNothing(int code) {
        showProgress(false);
    }

    /**
     * Only code 333 counts as success here; any other code leaves the progress dialog as it is. On
     * success the listener gets the selected tune, a session token is fetched (both outcomes close
     * the dialog) and the purchased songs are reloaded.
     */
    @Override
    public void onSuccess(int code) {
        if (code == 333) {
            showProgress(false);
            sendConsentEvent("host_app", "success");
            if (listener != null) {
                listener.onSuccess(ProfileTunePlansSheet.this, selectedTune);
            }

            SdkState.getInstance().getServiceManager().getSessionToken(new ResponseCallback() {
                @Override
                public void success(Object object) {
                    String token = (String) object;
                    showProgress(false);

                    com.google.android.gms.measurement.internal.z_2.b();

                }

                @Override
                public void failure(String message) {
                    showProgress(false);

                    com.google.android.gms.measurement.internal.z_2.b();
                }
            });

            SdkState.getInstance().getServiceManager().getPurchasedSongs(new SongIdsCallback());
        }
    }

    @Override
    public void onStop() {
        // Any preview is stopped when the sheet stops, so audio does not outlive the screen.
        if (getPlaybackManager().isPlaying()) {
            getPlaybackManager().release();
        } else {
            try {
                getPlaybackManager().release();
            } catch (Exception e) {
            }
        }
        super.onStop();
    }

    @Override
    public void onViewDestroyed() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode != 2 && requestCode == 0) {
                if (data.hasExtra("cg_error") && "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                    sendConsentEvent(CONSENT_PROVIDER, "cg failure");
                    return;
                }

                String rUrl = data.getStringExtra("cg_rurl");
                SdkState.getInstance().getServiceManager().getCgUrl(new ResponseCallback() {
                    @Override
                    public void success(Object object) {
                        RUrlResponseDto rUrlResponseDto = (RUrlResponseDto) object;
                        // The callback can arrive after the fragment is detached, so both branches
                        // stop if it is no longer added.
                        if (!isAdded()) {
                            return;
                        }

                        // The consent event logs "yes" only when the response message equals
                        // SUCCESS, ignoring case; any other message logs "no".
                        sendConsentEvent(CONSENT_PROVIDER, AnalyticsConstants.SUCCESS.equalsIgnoreCase(rUrlResponseDto.getMessage()) ? "yes" : "no");

                        showProgress(false);
                        if (listener != null) {
                            listener.onSuccess(ProfileTunePlansSheet.this, selectedTune);
                        }
                    }

                    @Override
                    public void failure(String error) {
                        if (!isAdded()) {
                            return;
                        }
                        showProgress(false);
                        getHostActivity().showErrorMessage(error);

                        if (listener != null) {
                            listener.onFailure(ProfileTunePlansSheet.this, selectedTune);
                        }
                    }
                }, rUrl, null);
            }
        } else {
            // A result that is not OK or has no data logs "cancel" only for request 0, but closes
            // the progress dialog for any request code.
            if (requestCode == 0) {
                sendConsentEvent(CONSENT_PROVIDER, "cancel");
            }
            showProgress(false);
        }
    }

    /**
     * Logs a second-consent event for the plan view's tune with the current pricing fields and the
     * given provider and outcome.
     */
    public final void sendConsentEvent(String provider, String s) {
        RingBackToneDTO ringBackToneDTO = planView.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, sourceTag, ringBackToneDTO, pricingSubscription, pricingIndividual, null, provider, s);
    }
}
