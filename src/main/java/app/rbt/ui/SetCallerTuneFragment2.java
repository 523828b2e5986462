/*
 * Runs the sheet where a user picks a plan for one ringback tone, chooses to play it for all
 * callers or for one picked contact, and buys or updates it. setupViews calls refreshPlanState,
 * which needs the tune restored in initArguments and the views found in bindViews, and it seeds
 * the caller switches from the tone's existing play rules. The Set click either fetches song names
 * for a dialog through ToggleCallback or calls startPurchaseFlow, which may show an upgrade picker
 * before submitPurchase fetches config, decides on a confirmation dialog and buys. Consent results
 * come back through onActivityResult (request code 0) and the OnResult callbacks (code 222). The
 * contact maps, play rules and pricing fields are shared by all of these paths.
 */
package app.rbt.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatTextView;

import app.authflow.PricingListener;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;

import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;

import base.BaseFragment;
import listeners.ConsentListener;
import dialog.DialogHelper;
import eventbus.EventDispatcher;
import events.SongListEvent;
import callback.ResponseCallback;
import popups.PlanPicker;
import preview.BottomSheetPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetCallerTuneFragment2 extends BaseFragment implements OnResult {

    public static final int DEFAULT_INDEX = 0;

    public AppCompatTextView setButton, addMoreContactsText;
    public Chip addMoreChip;
    public ConsentListener<BaseFragment, RingBackToneDTO> consentListener;
    public PlanViewLayout planView;
    public LabeledView specialCallersView, allCallersView;
    public LinearLayout callerChoiceLayout;
    public TextView playForAllInfo;
    public BottomSheetPreview bottomSheet;

    /**
     * Restored in initArguments; refreshPlanState reads its id, so it must be non-null before
     * setupViews runs.
     */
    public RingBackToneDTO ringBackTone;
    /**
     * Set by submitPurchase only when the plan view lists plans. It is also read by the upgrade
     * and consent analytics events.
     */
    public PricingSubscriptionDTO subscriptionPrice = null;
    /**
     * Cleared on every Set click. Filled by the upgrade picker or by submitPurchase from the plan
     * view when that view has no plans.
     */
    public PricingIndividualDTO individualPricing = null;
    public String callerSource;
    public ProgressDialog progressDialog;
    public String planDescription = null;
    /**
     * Cleared on every Set click and set true by the upgrade paths in startPurchaseFlow.
     * submitPurchase reads it as the operator-confirm flag for confirmation type ordinal 1.
     */
    public boolean consentRequired = false;

    /**
     * Loaded only when the tone is already active, so it can stay null, and the RbtUtils helpers
     * are then given null.
     */
    public List<PlayRuleDTO> playRules;
    public boolean tuneAlreadySet;
    /**
     * Keyed by calling-party id. buildAlreadySetContacts fills it with true values, and the
     * contact picker may replace it with its own map. The Set click reads false entries through
     * RbtUtils to pick which rules to send.
     */
    public Map<String, Boolean> alreadySetContacts;
    /**
     * Keyed by mobile number. onActivityResult clears it before adding, so after a pick it holds
     * at most one contact.
     */
    public Map<String, ContactModelDTO> selectedContacts;
    public RingBackToneDTO currentTune;
    /**
     * Number-to-number map captured by submitPurchase and reused by the analytics events that run
     * after the purchase.
     */
    public Map<String, String> contactNumbers;
    /**
     * Copied from the app utility config in submitPurchase, so it stays null until the first
     * config fetch succeeds.
     */
    public String networkType;
    /**
     * updateSetButton re-evaluates the enabled state of an already-set tone only after the switch
     * listener sets this.
     */
    public boolean userChangedSelection;

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Without a bundle both fields keep their current values; nothing here provides a fallback
        // tune.
        if (savedInstanceState != null) {
            callerSource = savedInstanceState.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) savedInstanceState.getSerializable("key:data-item");
        }
    }

    @Override
    public void bindViews(View rootView) {
        // The preview sheet gets the caller source and the tune, and showProgress and onStop later
        // release its player.
        bottomSheet = new BottomSheetPreview(callerSource, 1, context,
                (ViewGroup) rootView.findViewById(R.id.layout_showcase_bottom_sheet));

        planView = rootView.findViewById(R.id.layout_plan);
        setButton = rootView.findViewById(R.id.tv_set_bottom_sheet);
        addMoreChip = rootView.findViewById(R.id.chip_add_more_contact_root_set_action);
        addMoreContactsText = rootView.findViewById(R.id.tv_add_more_contact_root_set_action);
        allCallersView = rootView.findViewById(R.id.all_callers_labeled_view);
        specialCallersView = rootView.findViewById(R.id.special_callers_labeled_view);
        callerChoiceLayout = rootView.findViewById(R.id.caller_choice_layout);
        playForAllInfo = rootView.findViewById(R.id.play_for_all_callers_info);
    }

    @Override
    public void initData() {
        // Starts empty so that size checks on the Set click and in the switch listener see zero
        // rather than null.
        selectedContacts = new HashMap<>();
    }

    @Override
    public void setupViews(View rootView) {
        // Binds the preview before refreshPlanState wires the switches and the plan view and
        // starts the pricing or purchased path.
        if (bottomSheet != null) {
            bottomSheet.bind(true, ringBackTone);
        }

        refreshPlanState();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_set_caller_tune_plans_bs;
    }

    @Override
    public String getTagName() {
        return SetCallerTuneFragment2.class.getSimpleName();
    }

    /**
     * refreshPlanState installs this as the plan view's listener on every refresh.
     */
    public PlanViewLayout.OnPlanSelectedListener planSelectionListener = new PlanPlaceCallback(this);

    /**
     * Decides whether the change needs the song-name dialog before buying; the first matching
     * branch wins.
     */
    public View.OnClickListener setClickListener = view -> {

        if (view.getId() == setButton.getId()) {
            // Resets upgrade choices so that a pick from an earlier attempt does not carry into
            // this purchase.
            individualPricing = null;
            consentRequired = false;
            boolean openConsentDialog = false;
            boolean isOvertake = false;

            // A tone that is not yet active always skips the dialog and goes straight to
            // startPurchaseFlow.
            if (tuneAlreadySet) {
                boolean hasSpecialCaller = RbtUtils.hasCallingParty(playRules);
                boolean hasUnsetContacts = RbtUtils.hasFalseValue(alreadySetContacts);

                // Example: the tone is active with a rule for one contact (hasSpecialCaller is
                // true) and the user turned on All callers, so this branch opens the dialog as an
                // overtake.
                if (allCallersView.getSwitchStatus() && hasSpecialCaller) {
                    // From Special Caller to All Caller
                    openConsentDialog = true;
                    isOvertake = true;
                } else if (specialCallersView.getSwitchStatus() &&
                        hasSpecialCaller == false &&
                        selectedContacts != null && selectedContacts.size() > 0) {
                    // From All Caller to Special Caller
                    openConsentDialog = true;
                    isOvertake = true;
                } else if (specialCallersView.getSwitchStatus() &&
                        selectedContacts != null && selectedContacts.size() > 0 && hasUnsetContacts) {
                    // From Special Caller to Add more caller
                    openConsentDialog = true;
                    isOvertake = true;
                } else if (specialCallersView.getSwitchStatus() &&
                        hasSpecialCaller &&
                        selectedContacts != null && selectedContacts.size() > 0 && hasUnsetContacts) {
                    // Add more caller to Add more caller
                    openConsentDialog = true;
                    isOvertake = true;
                } else if (specialCallersView.getSwitchStatus() &&
                        hasSpecialCaller && hasUnsetContacts) {
                    // Remove callers
                    openConsentDialog = true;
                } else {
                    // Fallback: the dialog opens only when the special switch is on and no rule
                    // has a calling party, yet isOvertake is set either way.
                    openConsentDialog = specialCallersView.getSwitchStatus() && hasSpecialCaller == false;
                    isOvertake = true;
                }
            } else {
                openConsentDialog = false;
            }

            if (openConsentDialog) {
                // ToggleCallback receives the song names together with the overtake flag once the
                // lookup below returns.
                ToggleCallback dialogListener = new ToggleCallback(this, isOvertake);
                showProgress(true);
                ArrayList<String> listOfIds = new ArrayList<>();
                // When any entry comes back from this filter, only the rules for those calling
                // parties are sent. Otherwise every rule id is sent.
                HashMap<String, Boolean> onlyRemoveEntries = (HashMap<String, Boolean>) RbtUtils.filterFalseEntries(alreadySetContacts);
                boolean removeOnly = onlyRemoveEntries.size() > 0;
                if (playRules != null) {
                    // Example: rules R1 (party "a") and R2 (party "b") with a filter result of
                    // {b:false} give the list [R2]; an empty filter result gives [R1, R2].
                    for (int i = 0 ; i < playRules.size() ; i++) {
                        PlayRuleDTO ruleDTO = playRules.get(i);
                        if (ruleDTO != null) {
                            if (removeOnly) {
                                CallingParty callingParty = ruleDTO.getCallingparty();
                                if (callingParty != null && onlyRemoveEntries.containsKey(callingParty.getId())) {
                                    listOfIds.add(ruleDTO.getId());
                                }
                            } else {
                                listOfIds.add(ruleDTO.getId());
                            }
                        }
                    }
                }
                // The id list may be empty when there are no play rules; the lookup is still made.
                SdkState.getInstance().getServiceManager()
                        .getSongNamesByIds(listOfIds, dialogListener);
            } else {
                // With no dialog needed, the purchase starts with a DrasaTraCallback built with
                // the literal 0.
                startPurchaseFlow(new DrasaTraCallback(this, 0));
            }
        }
    };

    /**
     * Starts sending purchase request. First submits purchase details to the backend, then
     * prompts confirmation dialog if required.
     */
    public final void submitPurchase(ResponseCallback<DrasaTraResponseDTO> callback) {
        showProgress(true);
        // Takes the tune from the plan view rather than ringBackTone, so whatever the plan view
        // holds is what gets bought.
        currentTune = planView.getRingBackToneDTO();
        subscriptionPrice = null;
        // With no plans listed, an individual price already chosen by the upgrade picker is kept;
        // only a null one is read from the plan view.
        if (planView.getPlanCount() == 0) {
            if (individualPricing == null) {
                individualPricing = planView.getPricingIndividualDTO();
            }
        } else {
            // This assumes a plan is selected whenever the plan count is non-zero.
            subscriptionPrice = planView.getSelectedPlan().getPriceDTO();
        }
        final Map<String, String> contactMap = new HashMap<>();
        // Contacts are sent only with the special switch on. For All callers the map stays empty.
        if (specialCallersView.getSwitchStatus() && selectedContacts != null) {
            for (ContactModelDTO callerTune : selectedContacts.values()) {
                contactMap.put(callerTune.getMobileNumber(), callerTune.getMobileNumber());
            }
        }
        contactNumbers = contactMap;
        // The purchase decision waits for this config fetch; on failure showError hides the
        // progress dialog and shows the error.
        SdkState.getInstance().getServiceManager()
                .fetchAppUtility(callerSource, currentTune, subscriptionPrice, individualPricing, contactNumbers,
                        new ResponseCallback<AppUtilityDTO>() {

                            @Override
                            public void failure(String error) {
                                // The callback can arrive after the fragment is detached, when
                                // getBaseActivity and the views are no longer usable, so it
                                // returns early.
                                if (isAdded() == false)
                                    return;
                                showError(SetCallerTuneFragment2.this, error);
                            }

                            @Override
                            public void success(AppUtilityDTO o) {
                                if (isAdded() == false)
                                    return;
                                // The config is stored first because getAppUtility below reads it
                                // back from the service manager.
                                SdkState.getInstance().getServiceManager().appUtility = o;
                                k_2.getFeatureConfig();
                                // Local copies are taken for ConfirmPurchaseCallback and
                                // purchaseRingback.
                                RingBackToneDTO tune = currentTune;
                                PricingSubscriptionDTO subscriptionPrice = SetCallerTuneFragment2.this.subscriptionPrice;
                                PricingIndividualDTO individualPricing = SetCallerTuneFragment2.this.individualPricing;
                                Map<String, String> contacts = contactMap;

                                SetCallerTuneFragment2 ctx = SetCallerTuneFragment2.this;

                                // If there is neither a selected plan nor an individual price,
                                // planDescription keeps its previous value for the dialog.
                                if (planView.getSelectedPlan() != null) {
                                    planDescription = planView.getSelectedPlan().getPriceDTO().getDescription();
                                } else if (individualPricing != null) {
                                    planDescription = individualPricing.getLongDescription();
                                }

                                boolean confirmationRequired = true;
                                AppUtilityDTO config = SdkState.getInstance().getServiceManager().getAppUtility();
                                // Also stored on the fragment so that sendConsentEvent can report
                                // it later.
                                String networkType = ctx.networkType = config.getNetworkType();
                                APIRequestParameters.ConfirmationType confirmationType = networkType.equalsIgnoreCase("opt_network") ? SdkState.getInstance().getServiceManager().getConfirmationOptType()
                                        : SdkState.getInstance().getServiceManager().getConfirmationNonOptType();
                                boolean operatorConfirm = consentRequired;
                                boolean authFlowEnabled = SdkBootstrap.isAuthFlowEnabled();
                                // In auth flow, choosing a subscription plan forces operator
                                // confirmation even when consentRequired is false.
                                if (authFlowEnabled && planView.getSelectedPlan() != null) {
                                    operatorConfirm = true;
                                }
                                // Decided by the position of the confirmation type
                                switch (confirmationType.ordinal()) {
                                    case 1:
                                        if (operatorConfirm == false && authFlowEnabled) {
                                            confirmationRequired = false;
                                        }
                                        break;
                                    case 2:
                                        confirmationRequired = authFlowEnabled == false;
                                        break;
                                    case 3:
                                        confirmationRequired = false;
                                        break;
                                }

                                // Progress is hidden before the dialog, which then performs the
                                // purchase itself. The direct path leaves progress showing until
                                // the callback handles the result.
                                if (confirmationRequired) {
                                    showProgress(false);
                                    DialogHelper.showMessageDialog(getBaseActivity(), planDescription,
                                            new ConfirmPurchaseCallback(ctx, config,
                                                    tune, subscriptionPrice, individualPricing, contacts,
                                                    null, callback));
                                } else {
                                    SdkState.getInstance().getServiceManager()
                                            .purchaseRingback(tune, subscriptionPrice, individualPricing, contacts, null, callback);
                                }
                            }
                        });


    }

    /**
     * Builds the map only once, while it is still null, so a map returned by the contact picker is
     * not overwritten later.
     */
    public final void buildAlreadySetContacts() {
        if (alreadySetContacts == null && playRules != null) {
            alreadySetContacts = new HashMap<>();
            for (PlayRuleDTO playRule : playRules) {

                if (playRule == null)
                    continue;

                final CallingParty callingParty = playRule.getCallingparty();

                if (callingParty == null)
                    continue;

                String contact = callingParty.getId();

                // Skips empty ids and the id "0". Example: parties "0", "" and "42" give {42:
                // true}.
                if (TextUtils.isEmpty(contact) == false && contact.equals("0") == false) {
                    alreadySetContacts.put(contact, true);
                }
            }
        }
    }

    /**
     * Resets the whole sheet from service state; every refresh reinstalls the listeners and turns
     * the Set button off.
     */
    public void refreshPlanState() {
        // set content into plan, manage UI options
        if (SdkBootstrap.isAuthFlowEnabled()) {
            // show caller choice layout
            callerChoiceLayout.setVisibility(View.VISIBLE);
            playForAllInfo.setVisibility(View.GONE);
        } else {
            callerChoiceLayout.setVisibility(View.GONE);
            playForAllInfo.setVisibility(View.VISIBLE);
        }

        // playRules are fetched only for an active tone; otherwise they keep their earlier value.
        tuneAlreadySet = SdkState.getInstance().getServiceManager().isActiveTone(ringBackTone.getId());
        if (tuneAlreadySet) {
            playRules = SdkState.getInstance().getServiceManager().getPlayRules(ringBackTone.getId());
        }
        allCallersView.setListener(labeledViewListener);
        specialCallersView.setListener(labeledViewListener);

        addMoreChip.setOnChipClickListener(new ChipClickListener(this));

        // The button starts disabled here; only updateSetButton or the purchased branch below
        // enables it in this file.
        setButton.setEnabled(false);
        if (k_2.V()) {
            setButton.setTextColor(getResources().getColor(R.color.white));
        }
        addMoreChip.setVisibility(View.GONE);
        planView.listener = planSelectionListener;

        setButton.setOnClickListener(setClickListener);

        // Example: an active tone with any calling-party rule starts on Special callers, and one
        // with none starts on All callers.
        if (tuneAlreadySet) { // already set
            List<String> alreadySetsCallers = RbtUtils.getCallingPartyIds(playRules);

            if (alreadySetsCallers != null && alreadySetsCallers.size() > 0) {
                allCallersView.turnOff();
                specialCallersView.turnOn();
            } else {
                specialCallersView.turnOff();
                allCallersView.turnOn();
            }
        } else {
            specialCallersView.turnOff();
            allCallersView.turnOn();
        }

        boolean isSongAlreadyPurchased = false;
        // When k_2.isSelectionModel() is true, the download check is skipped and the tone always
        // takes the pricing path.
        if (k_2.isSelectionModel() == false) {
            isSongAlreadyPurchased = SdkState.getInstance().getServiceManager().isDownloaded(ringBackTone.getId());
        }

        // A downloaded tone with an active subscription shows a message instead of fetching
        // prices.
        if (isSongAlreadyPurchased && RbtUtils.getUserSubscription() != null
                && RbtUtils.getUserSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            planView.setRingBackToneDTO(ringBackTone);
            buildAlreadySetContacts();
            updateSetButton();
            updateAddMoreCount();

            final String tuneAlreadyPurchasedMessage = AppConfigDataManipulator.getTuneAlreadyPurchasedMessage();

            if (tuneAlreadyPurchasedMessage != null) {
                planView.showMessage(tuneAlreadyPurchasedMessage);
            } else {
                // With no configured message, the plan view is still switched to message state
                // with empty text.
                planView.message = "";
                planView.state = PlanViewLayout.STATE_MESSAGE;
                planView.invalidate();
            }

            // A purchased tone that is not active can be set at once. An active one waits until
            // updateSetButton sees the user change the switches.
            if (tuneAlreadySet == false) {
                setButton.setEnabled(true);
            }
        } else {
            // Other tunes need pricing before they can be bought; app.rbt.ui.ResponseCallback handles
            // the result.
            planView.showLoading();
            // The plan view shows loading until the callback given this fragment handles the user
            // status and pricing.
            SdkState.getInstance().getServiceManager().checkUserStatusIfStale(new app.rbt.ui.ResponseCallback(this));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the preview player whenever the fragment stops, so playback does not continue
        // off screen.
        if (bottomSheet != null) {
            bottomSheet.getPlayer().release();
        }
    }

    /**
     * Keeps the two switches mutually exclusive: turning one off turns the other on, so the user
     * cannot leave both off.
     */
    public LabeledView.Listener labeledViewListener = new LabeledView.Listener() {
        @Override
        public void onSwitchChanged(LabeledView labeledView, boolean state) {
            userChangedSelection = true;
            if (labeledView.getId() == allCallersView.getId()) {
                if (state) {
                    specialCallersView.turnOff();
                } else {
                    allCallersView.turnOn();
                }
            } else if (labeledView.getId() == specialCallersView.getId()) {
                // Counts callers from existing rules plus newly picked contacts to decide whether
                // to prompt for a contact.
                int count = RbtUtils.countCallingParties(playRules);
                int contactCount = selectedContacts != null ? selectedContacts.size() : 0;
                final int totalCallerCount = count + contactCount;

                if (state) {
                    allCallersView.turnOff();

                    // Example: with 2 rule callers and 0 picked contacts the picker opens, and
                    // with 0 rule callers and 1 picked contact it does not.
                    if (totalCallerCount == 0 || (count > 0 && contactCount == 0)) {
                        openContactPicker(); // Open Contact Picker
                    }
                } else {
                    allCallersView.turnOn();
                }
            }

            // Refreshes the button and the chip after every toggle, whichever switch moved.
            updateSetButton();
            updateAddMoreCount();
        }

        @Override
        public void onLabelClicked(LabeledView labeledView) {
        }
    };

    public final void openContactPicker() {
        // Builds the existing-caller map first so that the picker receives it.
        buildAlreadySetContacts();
        final Intent intent = new Intent(getBaseActivity(), ContactViewActivity.class);
        ContactViewActivity.ContactData contactData = null;
        // Only the first non-null selected contact is passed to the picker.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            contactData = new ContactViewActivity.ContactData();
            for (ContactModelDTO model : selectedContacts.values()) {
                if (model != null) {
                    contactData.setSelectedContact(model);
                    break;
                }
            }
        }
        if (alreadySetContacts != null && alreadySetContacts.size() > 0) {
            if (contactData == null) {
                contactData = new ContactViewActivity.ContactData();
            }
            contactData.setAlreadySetContacts(alreadySetContacts);
        }
        // The extra is attached only when there is a selection or existing callers to pass.
        if (contactData != null) {
            intent.putExtra("key:contact", contactData);
        }
        // Request code 2000 routes the result to the contact branch of onActivityResult.
        startActivityForResult(intent, 2000);
    }

    /**
     * Shows the chip with the invite count from RbtUtils when it is positive; otherwise it hides
     * the chip.
     */
    public final void updateAddMoreCount() {
        if (isAdded() == false) {
            return;
        }
        final int contactsToInviteCount = RbtUtils.countContactsToInvite(playRules, selectedContacts, alreadySetContacts);
        if (contactsToInviteCount > 0) {
            addMoreChip.setVisibility(View.VISIBLE);
            addMoreContactsText.setText(String.valueOf(contactsToInviteCount));
        } else {
            addMoreChip.setVisibility(View.GONE);
        }
    }

    /**
     * The label always follows tuneAlreadySet. The enabled state changes here only for an active
     * tone after a user toggle, and for other tones it stays as set elsewhere.
     */
    public final void updateSetButton() {
        if (isAdded() == false) {
            return;
        }
        setButton.setText(getString(tuneAlreadySet ? R.string.tune_update : R.string.set_small));
        if (k_2.V()) {
            setButton.setTextColor(getResources().getColor(R.color.plan_view_text_checked_color));
        }
        if (tuneAlreadySet && userChangedSelection) {
            boolean isSpecialCaller = specialCallersView.getSwitchStatus();
            boolean isAllCaller = allCallersView.getSwitchStatus();
            boolean hasSpecialCaller = RbtUtils.hasCallingParty(playRules);

            // Example: a tone active for All callers with the user switching to Special callers
            // but picking no one still enables the button through the next branch, because no rule
            // has a calling party.
            if (isSpecialCaller && selectedContacts != null && selectedContacts.size() > 0) {
                setButton.setEnabled(true);
                if (k_2.V()) {
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
                }
            } else if (isSpecialCaller && hasSpecialCaller == false) {
                setButton.setEnabled(true);
                if (k_2.V()) {
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
                }
            } else if (isSpecialCaller && RbtUtils.hasFalseValue(alreadySetContacts)) {
                setButton.setEnabled(true);
                if (k_2.V()) {
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
                }
            } else if (isAllCaller && hasSpecialCaller) {
                setButton.setEnabled(true);
                if (k_2.V()) {
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
                }
            } else {
                setButton.setEnabled(false);
                if (k_2.V()) {
                    setButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Showing progress also releases the preview player so that audio stops during network work.
     */
    public void showProgress(boolean show) {
        if (show) {
            if (bottomSheet != null) {
                bottomSheet.getPlayer().release();
            }
        }

        // Created once and made non-cancelable, then reused. A hide before any show still creates
        // the dialog and dismisses it.
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(getBaseActivity());
            progressDialog.setCancelable(false);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Static helper for callbacks that hold the fragment; it does not check isAdded itself.
     */
    public static void showError(final SetCallerTuneFragment2 ctx, String error) {
        ctx.showProgress(false);
        ctx.getBaseActivity().showErrorMessage(error);
    }

    /**
     * Puts the price text in the plan view's message state and tells any consent listener the
     * sheet is ready. The price analytics event is sent only when a price was available.
     */
    public static void showPrice(SetCallerTuneFragment2 ctx, String price, boolean priceAvailable) {
        if (ctx.isAdded()) {
            PlanViewLayout planView = ctx.planView;
            planView.message = price;
            planView.state = PlanViewLayout.STATE_MESSAGE;
            planView.invalidate();
            if (ctx.consentListener != null) {
                ctx.consentListener.onReady(ctx);
            }
            if (priceAvailable) {
                AnalyticsCloud.getInstance().sendPriceDisplayEvent(ctx.callerSource, null, price);
            }
        }
    }

    /**
     * Shows a dialog with only an OK button and no listener, and only while the fragment is
     * attached.
     */
    public static void showMessage(SetCallerTuneFragment2 ctx, String message) {
        if (ctx.isAdded()) {
            DialogHelper.createConfirmDialog(ctx.getBaseActivity(),
                    null, message, ctx.getString(R.string.cg_dialog_btn_ok), false, false,
                    null);
        }
    }

    /**
     * Reports the current catalog subscription id next to the chosen one; subId is null when the
     * user declined the upgrade.
     */
    public static void sendUpgradeEvent(SetCallerTuneFragment2 ctx, String subId, boolean wantUpgrade) {
        UserSubscriptionDTO userSubscription = null;
        userSubscription = RbtUtils.getUserSubscription();
        RingBackToneDTO tune = ctx.planView.getRingBackToneDTO();
        final String currentSubId = userSubscription != null ? userSubscription.getCatalog_subscription_id() : null;
        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(ctx.callerSource, tune, ctx.subscriptionPrice, ctx.individualPricing,
                ctx.contactNumbers, currentSubId, subId , wantUpgrade);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switches are recomputed for any picker result, including a cancel, so turning
        // Special on and then backing out can restore All callers.
        if (requestCode == 2000) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                ContactViewActivity.ContactData contactData = (ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");
                ContactModelDTO selectedContact = contactData.getSelectedContact();
                if (selectedContact != null) {
                    // A contact that already has a rule is ignored. A new one replaces any earlier
                    // pick.
                    if (RbtUtils.containsCallingParty(playRules, selectedContact.getMobileNumber()) == false) {
                        if (selectedContacts == null) {
                            selectedContacts = new HashMap<>();
                        }
                        selectedContacts.clear();
                        selectedContacts.put(selectedContact.getMobileNumber(), selectedContact);
                    }
                }
                if (contactData.getAlreadySetContacts() != null) {
                    alreadySetContacts = contactData.getAlreadySetContacts();
                }
            }
            // With no calling-party rules, nothing picked and no false entries, the sheet falls
            // back to All callers; otherwise Special stays on.
            if (RbtUtils.hasCallingParty(playRules) == false) {
                if ((selectedContacts == null || selectedContacts.size() <= 0)
                        && RbtUtils.hasFalseValue(alreadySetContacts) == false) {
                    specialCallersView.turnOff();
                    allCallersView.turnOn();
                } else {
                    specialCallersView.turnOn();
                    allCallersView.turnOff();
                }
            } else {
                specialCallersView.turnOn();
                allCallersView.turnOff();
            }
            updateSetButton();
            updateAddMoreCount();
        } else if (Activity.RESULT_OK == resultCode && data != null) {
            // Request code 0 is the consent web page started in handleComboResponse.
            if (requestCode == 0) { // CG Url
                // The error marker returns early, after only the failure event.
                if (data.hasExtra("cg_error")
                        && "cg_error".equalsIgnoreCase(data
                        .getStringExtra("cg_error"))) {
                    sendConsentEvent("online", "cg failure");
                    return;
                }
                String rUrl = data.getStringExtra("cg_rurl");
                // The return URL from the page is sent back to the service; success calls the
                // consent listener whether the message reads as success or not, and only the
                // analytics status differs.
                SdkState.getInstance().getServiceManager()
                        .getCgUrl(new ResponseCallback<RUrlResponseDto>() {

                            @Override
                            public void failure(String error) {
                                if (isAdded() == false)
                                    return;
                                showProgress(false);
                                getBaseActivity().showErrorMessage(error);
                                if (consentListener != null) {
                                    consentListener.onFailure(SetCallerTuneFragment2.this, ringBackTone);
                                }
                            }

                            @Override
                            public void success(RUrlResponseDto o) {
                                if (isAdded() == false)
                                    return;
                                sendConsentEvent("online", AnalyticsConstants.SUCCESS
                                        .equalsIgnoreCase(o.getMessage()) ? "yes" : "no");
                                showProgress(false);
                                if (consentListener != null) {
                                    consentListener.onSuccess(SetCallerTuneFragment2.this, ringBackTone);
                                }
                            }
                        }, rUrl, null);
            }
        } else {
            // Any other non-OK or data-less result hides progress, and the cancel event is sent
            // only for the consent page.
            if (requestCode == 0) {
                sendConsentEvent("online", "cancel");
            }
            showProgress(false);
        }
    }

    @Override
    public void onSuccess(int requestCode) {
        // Only request code 222 is handled; other codes do nothing.
        if (requestCode == 222) {
            showProgress(false);
            sendConsentEvent("host_app", "success");
            if (consentListener != null) {
                consentListener.onSuccess(SetCallerTuneFragment2.this, ringBackTone);
            }

            // Progress is hidden whether the session-token refresh succeeds or fails.
            SdkState.getInstance().getServiceManager().getSessionToken(new ResponseCallback<String>() {

                @Override
                public void failure(String error) {
                    showProgress(false);
                    com.google.android.gms.measurement.internal.z_2.b();
                }

                @Override
                public void success(String o) {
                    showProgress(false);
                    com.google.android.gms.measurement.internal.z_2.b();
                }
            });

            // Collects tune ids and chart ids as strings and posts them in one SongListEvent; an
            // empty list or a failed fetch posts nothing.
            SdkState.getInstance().getServiceManager().getPurchasedSongs(new ResponseCallback<ListOfSongsResponseDTO>() {

                @Override
                public void success(ListOfSongsResponseDTO response) {
                    if (response != null) {
                        ArrayList<String> idList = new ArrayList<String>();
                        if (response.getRingBackToneDTOS() != null) {
                            for (RingBackToneDTO ringBackToneDTO : response.getRingBackToneDTOS()) {
                                idList.add(ringBackToneDTO.getId());
                            }
                        }
                        if (response.getChartItemDTO() != null) {
                            for (ChartItemDTO playlistItem : response.getChartItemDTO()) {
                                idList.add(String.valueOf(playlistItem.getId()));
                            }
                        }
                        if (idList.size() > 0) {
                            EventDispatcher.getInstance()
                                    .post(new SongListEvent(idList));
                        }
                    }
                }

                @Override
                public void failure(String s) {

                }
            });
        }
    }

    @Override
    public void onFailed(int requestCode) {
        // The request code is ignored: the failure event and a snackbar are shown for any code.
        String message = getResources().getString(R.string.act_failed_message);
        sendConsentEvent("host_app", "failure");
        showSnackBar(AppSnackBar.Type.FAILURE, message);
        showProgress(false);
    }

    @Override
    public void onCancel(int requestCode) {
        // The request code is ignored here too; a cancel is shown with the FAILURE snackbar type.
        String message = getResources().getString(R.string.act_canceled_message);
        sendConsentEvent("host_app", "canceled");
        showSnackBar(AppSnackBar.Type.FAILURE, message);
        showProgress(false);
    }

    @Override
    public void onDoNothing(int requestCode) {
        showProgress(false);
    }

    /**
     * Reports the state captured by the last submitPurchase. Before one has run, the network type,
     * prices and contacts may be null.
     */
    public final void sendConsentEvent(String consentSource, String consentStatus) {
        RingBackToneDTO tune = planView.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, networkType, tune, subscriptionPrice, individualPricing, contactNumbers,
                consentSource, consentStatus);
    }

    /**
     * Progress is hidden first. A null response does nothing further.
     */
    public static void handleComboResponse(SetCallerTuneFragment2 ctx, DrasaTraResponseDTO o) {
        ctx.showProgress(false);
        if (o != null) {
            final DrasaTraResponseDTO.Thirdpartyconsent thirdPartyConsent = o.getThirdpartyconsent();
            Intent intent = new Intent();
            // Consent without a third-party URL goes to the offline flow: the return URL is sent
            // with CG_REQUEST.NO and the offline consent config is handed to
            // ConsentResponseHandler.
            if (thirdPartyConsent != null
                    && (thirdPartyConsent.getThird_party_url() == null
                    || thirdPartyConsent.getThird_party_url().isEmpty())) {
                NonNetworkCGDTO consent = AppConfigDataManipulator.getOfflineCGConsent();
                SdkState.getInstance().getServiceManager()
                        .getCgUrl(new ConsentResponseHandler(ctx, consent), thirdPartyConsent.getReturn_url(),
                                APIRequestParameters.CG_REQUEST.NO);
            } else if (thirdPartyConsent != null) {
                // Consent with a URL opens the web page under request code 0, and onActivityResult
                // handles the outcome.
                intent.setClass(ctx.getBaseActivity(), CGWebViewActivity.class);
                intent.putExtra("third_party_url", thirdPartyConsent.getThird_party_url());
                intent.putExtra("return_url", thirdPartyConsent.getReturn_url());
                ctx.startActivityForResult(intent, 0);
            } else {
                // No consent is needed, so the listener is told of success straight away.
                ctx.showProgress(false);
                if (ctx.consentListener != null) {
                    ctx.consentListener.onSuccess(ctx, ctx.ringBackTone);
                }
            }
        }
    }

    public final void startPurchaseFlow(ResponseCallback<DrasaTraResponseDTO> callback) {
        // The upgrade handling runs only when k_2.isPlansUpgradeSupported() is true and the plan
        // view's extras are a List; otherwise it goes straight to submitPurchase.
        if (k_2.isPlansUpgradeSupported() && planView.getExtras() != null
                && planView.getExtras() instanceof List) {

            try {
                // The element type is not checked by this cast. Any ClassCastException or
                // NullPointerException inside the try falls through to the plain submit at the
                // end.
                List<PricingIndividualDTO> pricingIndividualDTOS = (List<PricingIndividualDTO>) planView.getExtras();
                if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() > 1) {
                    // Progress is hidden while the user chooses, so a decline leaves no spinner
                    // and makes no purchase.
                    showProgress(false);
                    SdkState.getInstance().getServiceManager().groupPricingByType(pricingIndividualDTOS, new PricingListener() {
                        @Override
                        public void onPricingLoaded(List<PricingIndividualDTO> list) {
                            DialogHelper.showPricingDialog(getBaseActivity(), list, new PlanPicker.PlanPickListener() {
                                @Override
                                public void onPlanPicked(PricingIndividualDTO pricingIndividualDTO) {
                                    consentRequired = true;
                                    individualPricing = pricingIndividualDTO;
                                    sendUpgradeEvent(SetCallerTuneFragment2.this, pricingIndividualDTO.getCatalogSubscriptionId(), true);
                                    submitPurchase(callback);
                                }

                                @Override
                                public void onPlanDeclined() {
                                    sendUpgradeEvent(SetCallerTuneFragment2.this, null, false);
                                }
                            });
                        }

                        @Override
                        public void onPricingFailed(List<PricingIndividualDTO> list) {
                            // If grouping fails, the first original entry is reported as the
                            // chosen plan. individualPricing is left unchanged, so submitPurchase
                            // reads it from the plan view if it is still null.
                            consentRequired = true;
                            sendUpgradeEvent(SetCallerTuneFragment2.this, pricingIndividualDTOS.get(0).getCatalogSubscriptionId(), true);
                            submitPurchase(callback);
                        }
                    });
                    // Returns so that the purchase is not submitted twice; the picker or the
                    // failure path submits it.
                    return;
                } else if (pricingIndividualDTOS != null && pricingIndividualDTOS.size() == 1) {
                    // Example: plan id "P2" against the current id "p1" counts as a change, while
                    // "P1" against "p1" does not, because the check ignores case. Without a
                    // subscription, nothing here applies.
                    if (pricingIndividualDTOS.get(0).getCatalogSubscriptionId() != null &&
                            RbtUtils.getUserSubscription() != null && !pricingIndividualDTOS.get(0).getCatalogSubscriptionId().equalsIgnoreCase(RbtUtils.getUserSubscription().getCatalog_subscription_id())) {

                        // Subscribed user has selected another plan: let them pick between plans
                        if (k_2.isShowSinglePlanUpgrade()) {
                            DialogHelper.showPricingDialog(getBaseActivity(), pricingIndividualDTOS, new PlanPicker.PlanPickListener() {
                                @Override
                                public void onPlanPicked(PricingIndividualDTO pricingIndividualDTO) {
                                    consentRequired = true;
                                    individualPricing = pricingIndividualDTO;
                                    sendUpgradeEvent(SetCallerTuneFragment2.this, pricingIndividualDTO.getCatalogSubscriptionId(), true);
                                    submitPurchase(callback);
                                }

                                @Override
                                public void onPlanDeclined() {
                                    sendUpgradeEvent(SetCallerTuneFragment2.this, null, false);
                                }
                            });
                            return;
                        } else {
                            // Without the single-plan picker, the changed plan still forces
                            // operator confirmation in submitPurchase.
                            consentRequired = true;
                        }

                    }
                }

            } catch (ClassCastException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        // This is the default path, also reached after the single-plan checks fall through.
        submitPurchase(callback);
    }
}
