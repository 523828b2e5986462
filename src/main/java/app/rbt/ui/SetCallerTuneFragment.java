/*
 * Drives the bottom sheet where a user sets a ring-back tone, chooses who hears it (all callers or
 * one chosen contact), picks a price and pays. initializeUi asks the service manager whether the
 * tone is already active and loads its play rules. The two switches and the contact picker then
 * edit selectedContacts and alreadySetContacts, which updateSetButtonState and updateAddMoreCount
 * read back. Pressing set either hands the existing rule ids to getSongNamesByIds with an
 * UnsetResultCallback, or goes straight to checkExtrasAndPurchase, which may show a plan dialog
 * before submitPurchase sends the order. handlePurchaseResponse and onActivityResult then run the
 * consent step and report the outcome to listener and analytics.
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
import android.widget.Toast;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatTextView;

import base.BaseFragment;
import app.callbacks.CallbackAdapter;
import listeners.ConsentListener;
import callback.ResponseCallback;
import popups.PlanPicker;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import app.utils.DelayedCallback;
import com.google.android.gms.measurement.internal.z_2;
import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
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
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.CG_REQUEST;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;
import dialog.DialogHelper;
import preview.BottomSheetPreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetCallerTuneFragment extends BaseFragment implements OnResult {
    public PlanViewLayout planLayout;
    public PricingSubscriptionDTO pricingSubscription = null;
    /**
     * Set when a plan is picked from a dialog, and kept by submitPurchase when the layout has no
     * plan rows; each set click clears it first.
     */
    public PricingIndividualDTO pricingIndividual = null;
    /**
     * planDescription is rewritten by every submitPurchase; consentCode is only read by
     * sendConsentEvent; callerSource comes from the arguments and is passed to each analytics call
     * and to the preview.
     */
    public String planDescription = null, consentCode, callerSource;
    /**
     * True when the service manager reports the tone as active; it switches the button label and
     * enables the change checks on a set click.
     */
    public boolean hasExistingTune;
    /**
     * Numbers sent with the last purchase, each stored as both key and value; the upgrade and
     * consent analytics events read it.
     */
    public Map<String, String> selectedNumbers;
    public AppCompatTextView setButton, addMoreCountText;
    public Chip addMoreChip;
    public LabeledView specificCallersView, allCallersView;
    /**
     * Keyed by mobile number; onActivityResult clears it before each new pick, so it holds at most
     * one contact from the picker.
     */
    public Map<String, ContactModelDTO> selectedContacts;
    public List<PlayRuleDTO> playRules;
    /**
     * initAlreadySetContacts fills it with TRUE values, and a map returned by the picker replaces
     * it; FALSE entries are tested through RbtUtils.hasFalseValue and filterFalseEntries.
     */
    public Map<String, Boolean> alreadySetContacts;
    /**
     * Set by any switch change; until then updateSetButtonState only updates the label and leaves
     * the enabled state alone.
     */
    public boolean contactsEdited;
    public LinearLayout callerChoiceLayout;
    public TextView playForAllInfo;
    public ConsentListener<BaseFragment, RingBackToneDTO> listener;
    public RingBackToneDTO ringBackTone;
    public ProgressDialog progressDialog;
    /**
     * Reset on each set click and raised when a dialog plan is picked, a pricing load fails or a
     * single upgrade price is taken without a dialog.
     */
    public boolean planChanged = false;

    public BottomSheetPreview showcaseHelper;

    public PlanViewLayout.OnPlanSelectedListener planSelectionListener = new PlanSelectionHandler(this, 0);

    public View.OnClickListener setClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Only the set button is handled; initializeUi attaches this listener to it.
            if (view.getId() == setButton.getId()) {
                // Clearing both first keeps a plan choice from an earlier press out of this
                // purchase.
                pricingIndividual = null;
                planChanged = false;
                boolean callerFlagChanged = false;
                boolean contactListChanged = false;
                // Change detection runs only for a tone that is already active; for a new tone
                // both flags stay false and the purchase starts at once.
                if (hasExistingTune) {
                    boolean allCallersExisting, specificCallersExisting;
                    // allCallersExisting holds whether the play rules contain a calling party, and
                    // specificCallersExisting whether alreadySetContacts has a false value.
                    allCallersExisting = RbtUtils.hasCallingParty(playRules);
                    specificCallersExisting = RbtUtils.hasFalseValue(alreadySetContacts);
                    // Branches are tried in order and the first match wins; for example, with the
                    // specific switch on, no calling party in the rules and one selected contact,
                    // the second branch sets both flags.
                    if (allCallersView.getSwitchStatus() && allCallersExisting) {
                        callerFlagChanged = true;
                        contactListChanged = true;
                    } else if (specificCallersView.getSwitchStatus() && !allCallersExisting && selectedContacts != null && selectedContacts.size() > 0) {
                        callerFlagChanged = true;
                        contactListChanged = true;
                    } else if (specificCallersView.getSwitchStatus() && selectedContacts != null && selectedContacts.size() > 0 && specificCallersExisting) {
                        callerFlagChanged = true;
                        contactListChanged = true;
                    } else if (specificCallersView.getSwitchStatus() && allCallersExisting && specificCallersExisting) {
                        callerFlagChanged = true;
                    } else if (specificCallersView.getSwitchStatus() && !allCallersExisting) {
                        contactListChanged = true;
                    }
                }

                // Any change sends the matching existing rule ids to getSongNamesByIds with
                // UnsetResultCallback, which receives contactListChanged; with no change,
                // purchasing starts directly.
                if (callerFlagChanged || contactListChanged) {
                    final UnsetResultCallback callback = new UnsetResultCallback(SetCallerTuneFragment.this, contactListChanged);
                    showProgress(true);
                    ArrayList<String> selectedIds = new ArrayList<>();
                    // When the filtered map is non-empty, only rules whose calling party id is a
                    // key in it are collected; otherwise every non-null rule id is collected.
                    Map<String, Boolean> existingFiltered = RbtUtils.filterFalseEntries(alreadySetContacts);
                    boolean alreadySetExists = existingFiltered.size() > 0;
                    if (playRules != null) {
                        for (PlayRuleDTO rule : playRules) {
                            if (rule != null) {
                                if (alreadySetExists) {
                                    CallingParty cp = rule.getCallingparty();
                                    if (cp != null && existingFiltered.containsKey(cp.getId()))
                                        selectedIds.add(rule.getId());
                                } else {
                                    selectedIds.add(rule.getId());
                                }
                            }
                        }
                    }
                    // The id list may be empty, for example when playRules is null; it is still
                    // sent, and the callback continues the flow.
                    SdkState.getInstance().getServiceManager().getSongNamesByIds(selectedIds, callback);
                } else {
                    checkExtrasAndPurchase(new DelayedCallback(SetCallerTuneFragment.this,2));
                }
            }
        }
    };

    public LabeledView.Listener labelListener = new LabeledView.Listener() {
        @Override
        public void onLabelClicked(LabeledView view) {
        }

        @Override
        public void onSwitchChanged(LabeledView view, boolean enabled) {
            // Any switch change counts as an edit, which lets updateSetButtonState start enabling
            // or disabling the button.
            contactsEdited = true;
            // The switches act as a pair: turning one on turns the other off, and turning the all
            // switch off turns it straight back on.
            if (view.getId() == allCallersView.getId()) {
                if (enabled) {
                    specificCallersView.turnOff();
                } else {
                    allCallersView.turnOn();
                }
            } else if (view.getId() == specificCallersView.getId()) {
                int existing = RbtUtils.countCallingParties(playRules);
                int selected = selectedContacts == null ? 0 : selectedContacts.size();
                int total = existing + selected;
                if (enabled) {
                    allCallersView.turnOff();
                    // The picker opens when there is no one to play for, or when rules already
                    // name callers but none is newly selected. For example, existing 2 and
                    // selected 0 gives total 2 and still opens it, while existing 0 and selected 1
                    // does not.
                    if (total == 0 || (existing > 0 && selected == 0)) {
                        openContactPicker();
                    }
                } else {
                    allCallersView.turnOn();
                }
            }
            // Both refreshes run after every switch change so that the button and the chip follow
            // the new state.
            updateSetButtonState();
            updateAddMoreCount();
        }
    };

    /**
     * Shows a text message in the plan area instead of prices and tells the listener the sheet is
     * ready. It also logs a price event with no pricing model, a second time when
     * callPricingEventAgain is true. Nothing happens once the fragment is detached.
     */
    public static void setPlanMessage(final SetCallerTuneFragment fragment, final String message, final boolean callPricingEventAgain) {
        if (fragment.isAdded()) {
            PlanViewLayout layout = fragment.planLayout;
            // The fields are written directly, and invalidate forces a redraw in the message
            // state.
            layout.message = message;
            layout.state = PlanViewLayout.STATE_MESSAGE;
            layout.invalidate();
            if (fragment.listener != null) {
                fragment.listener.onReady(fragment);
            }
            fragment.sendPriceEvent(null, message);
            if (callPricingEventAgain) {
                fragment.sendPriceEvent(null, message);
            }

        }
    }

    /**
     * Shows a dialog with the error text and an OK button label, but only while the fragment is
     * added.
     */
    public static void showAlert(final SetCallerTuneFragment fragment, final String error) {

        if (fragment.isAdded()) {
            DialogHelper.createConfirmDialog(fragment.getRootActivity(), null, error, fragment.getString(R.string.cg_dialog_btn_ok), false, false, null);
        }

    }

    public static void showError(final SetCallerTuneFragment fragment, final String error) {
        fragment.showProgress(false);
        fragment.getRootActivity().showErrorMessage(error);
    }

    /**
     * Picks the consent step from a purchase response. A consent with no third-party URL asks the
     * service manager for a CG URL, using the offline consent config. A consent with a URL opens
     * CGWebViewActivity. No consent at all means the purchase is finished, and the listener is
     * told of success.
     */
    public static void handlePurchaseResponse(final SetCallerTuneFragment fragment, final DrasaTraResponseDTO response) {
        fragment.showProgress(false);
        // A null response ends here with progress hidden and no listener call.
        if (response == null) {
            return;
        }
        DrasaTraResponseDTO.Thirdpartyconsent consent = response.getThirdpartyconsent();
        Intent webIntent = new Intent();
        // A null URL and an empty URL are treated the same and both take the offline path.
        if (consent != null && (consent.getThird_party_url() == null || consent.getThird_party_url().isEmpty())) {
            NonNetworkCGDTO offlinePaymentInfo = AppConfigDataManipulator.getOfflineCGConsent();
            SdkState.getInstance().getServiceManager().getCgUrl(
                    new CallbackAdapter(fragment, offlinePaymentInfo, 1),
                    consent.getReturn_url(),
                    APIRequestParameters.CG_REQUEST.NO);
        } else if (consent != null) {
            webIntent.setClass(fragment.getRootActivity(), CGWebViewActivity.class);
            webIntent.putExtra("third_party_url", consent.getThird_party_url());
            webIntent.putExtra("return_url", consent.getReturn_url());
            // Request code 0 routes the web view's result to the case 0 branch of
            // onActivityResult.
            fragment.startActivityForResult(webIntent, 0);
        } else {
            fragment.showProgress(false);
            if (fragment.listener != null) {
                fragment.listener.onSuccess(fragment, fragment.ringBackTone);
            }
        }
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards; the dialog is made
     * non-cancelable, so it stays until a call with false.
     */
    public void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(getRootActivity());
            progressDialog.setCancelable(false);
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * @param responseCallback - the callback to handle subscribe response
     */
    public final void submitPurchase(ResponseCallback<DrasaTraResponseDTO> responseCallback) {
        showProgress(true);
        RingBackToneDTO ringBackToneDTO = planLayout.getRingBackToneDTO();

        // Price source: with no plan rows, the individual price is used (a dialog pick if one was
        // stored, otherwise the layout's own), and pricingSubscription stays null. With rows, the
        // selected row's subscription price is used and pricingIndividual is left unchanged.
        pricingSubscription = null;
        if (planLayout.getPlanCount() == 0) {
            if (this.pricingIndividual == null) {
                this.pricingIndividual = planLayout.getPricingIndividualDTO();
            }
        } else {
            pricingSubscription = planLayout.getSelectedPlan().getPriceDTO();
        }

        HashMap<String, String> params = new HashMap<>();
        // Numbers are only sent when the specific switch is on; with all callers the map stays
        // empty.
        if (specificCallersView.getSwitchStatus() && selectedContacts != null) {
            for (ContactModelDTO contact : selectedContacts.values()) {
                params.put(contact.getMobileNumber(), contact.getMobileNumber());
            }
        }

        // Kept for the analytics events that are sent after the purchase.
        selectedNumbers = params;
        PricingIndividualDTO chargesIndividual = pricingIndividual;
        PricingSubscriptionDTO charges = pricingSubscription;

        // The description comes from the selected row when there is one, otherwise from the
        // individual price's long description, so chargesIndividual must be non-null on that path.
        if (planLayout.getSelectedPlan() != null) {
            planDescription = planLayout.getSelectedPlan().getPriceDTO().getDescription();
        } else {
            planDescription = chargesIndividual.getLongDescription();
        }

        // AppUtilityCallback receives the same tone, prices and numbers as the request, plus the
        // caller's responseCallback, so it can continue the purchase.
        SdkState.getInstance().getServiceManager().fetchAppUtility(callerSource, ringBackToneDTO, charges, chargesIndividual, params, new AppUtilityCallback(this, ringBackToneDTO, charges, chargesIndividual, params, responseCallback));

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_caller_tune_plans_bs;
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Without arguments, ringBackTone stays null, yet initializeUi reads its id, so a tone
        // must be supplied.
        if (arguments != null) {
            callerSource = arguments.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) arguments.getSerializable("key:data-item");
        }
    }

    @Override
    public void bindViews(View view) {
        // The preview lives in the layout_showcase_bottom_sheet container; its player is released
        // in onStop.
        showcaseHelper = new BottomSheetPreview(
                callerSource,
                5,
                context,
                (ViewGroup) view.findViewById(R.id.layout_showcase_bottom_sheet)
        );
        planLayout = view.findViewById(R.id.layout_plan);
        setButton = view.findViewById(R.id.tv_set_bottom_sheet);
        addMoreChip = view.findViewById(R.id.chip_add_more_contact_root_set_action);
        addMoreCountText = view.findViewById(R.id.tv_add_more_contact_root_set_action);
        allCallersView = view.findViewById(R.id.all_callers_labeled_view);
        specificCallersView = view.findViewById(R.id.special_callers_labeled_view);
        callerChoiceLayout = view.findViewById(R.id.caller_choice_layout);
        playForAllInfo = view.findViewById(R.id.play_for_all_callers_info);
    }

    @Override
    public void initItems() {
        // Starts with an empty selection so that size checks on selectedContacts work before any
        // pick.
        selectedContacts = new HashMap<>();
    }

    @Override
    public void bindData(View view) {
        if (showcaseHelper != null) {
            showcaseHelper.bind(true, ringBackTone);
        }
        // initializeUi relies on the views looked up in bindViews and on the tone read from the
        // arguments.
        initializeUi();
    }
    
    @Override
    public String getFragmentTag() {
        return SetCallerTuneFragment.class.getSimpleName();
    }

    /**
     * pricingModel is passed through untyped; setPlanMessage passes null.
     */
    public final void sendPriceEvent(final Object pricingModel, final String dialogMessage) {
        AnalyticsCloud.getInstance().sendPriceDisplayEvent(callerSource, pricingModel, dialogMessage);
    }


    /**
     * This only branches when k_2.isPlansUpgradeSupported() holds and the layout extras are a List. More than one price
     * fetches pricing and lets the user pick through PlanListCallback. Exactly one price whose
     * catalog subscription id differs from the user's current one is an upgrade. Every other case
     * purchases directly.
     */
    public final void checkExtrasAndPurchase(final ResponseCallback<DrasaTraResponseDTO> callback) {
        if (k_2.isPlansUpgradeSupported()) {
            final Object extras = planLayout.getExtras();
            // Elements are only cast when read, so a list of another type throws
            // ClassCastException inside the try; the catch logs it, and the method falls through
            // to submitPurchase.
            if (extras != null && extras instanceof List) {
                try {
                    List<PricingIndividualDTO> list = (List<PricingIndividualDTO>) extras;
                    if (list != null && list.size() > 1) {
                        // Progress is hidden because a dialog may follow; on a failed lookup,
                        // PlanListCallback purchases with the current price instead.
                        showProgress(false);
                        SdkState.getInstance().getServiceManager().groupPricingByType(list, new PlanListCallback(this, callback));
                        return;
                    } else if (list != null && list.size() == 1 && list.get(0).getCatalogSubscriptionId() != null &&
                            RbtUtils.getUserSubscription() != null &&
                            !list.get(0).getCatalogSubscriptionId().equalsIgnoreCase(RbtUtils.getUserSubscription().getCatalog_subscription_id())) {
                        // Reached only when the single offered catalog id differs from the user's
                        // current one, ignoring case. For example, offered B against current A is
                        // an upgrade, while a against A is not.
                        if (k_2.isShowSinglePlanUpgrade()) {
                            // Same handling as PlanSelectionCallback, but with this method's
                            // callback captured directly.
                            DialogHelper.showPricingDialog(getRootActivity(), list, new PlanPicker.PlanPickListener() {
                                @Override
                                public void onPlanSelected(PricingIndividualDTO pricingIndividualDTO) {
                                    planChanged = true;
                                    pricingIndividual = pricingIndividualDTO;
                                    sendUpgradeEvent(SetCallerTuneFragment.this, pricingIndividualDTO.getCatalogSubscriptionId(), true);
                                    submitPurchase(callback);
                                }

                                @Override
                                public void onDismissed() {
                                    sendUpgradeEvent(SetCallerTuneFragment.this, null, false);
                                }
                            });
                            return;
                        }
                        // Reached when k_2.isShowSinglePlanUpgrade() is false: the upgrade is flagged without a dialog
                        // and the purchase uses the layout's price.
                        planChanged = true;
                    }
                } catch (ClassCastException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        submitPurchase(callback);
    }

    /**
     * Reports the user's current catalog id next to the offered one (null on a dismissal), along
     * with the fragment's current prices and selected numbers; updated tells a pick apart from a
     * dismissal.
     */
    public static void sendUpgradeEvent(SetCallerTuneFragment fragment, String cid, boolean updated) {
        UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        RingBackToneDTO rbt = fragment.planLayout.getRingBackToneDTO();
        String localCid = null;

        if (userSubscription != null) {
            localCid = userSubscription.getCatalog_subscription_id();
        }

        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(fragment.callerSource, rbt, fragment.pricingSubscription, fragment.pricingIndividual, fragment.selectedNumbers, localCid, cid, updated);
    }

    /**
     * Opens ContactViewActivity with request code 2000, passing at most one earlier selected
     * contact and the already-set map; when neither exists, no extra is sent.
     */
    public final void openContactPicker() {
        // The already-set map is built first so that the picker sees the callers who are already
        // set.
        initAlreadySetContacts();
        final Intent intent = new Intent(getRootActivity(), ContactViewActivity.class);
        ContactViewActivity.ContactData existingData = null;
        if (selectedContacts != null && selectedContacts.size() > 0) {
            existingData = new ContactViewActivity.ContactData();
            for (ContactModelDTO contact : selectedContacts.values()) {
                if (contact != null) {
                    existingData.setSelectedContact(contact);
                    // Only the first non-null contact is passed, matching the single selection
                    // kept on return.
                    break;
                }
            }
        }
        if (alreadySetContacts != null && alreadySetContacts.size() > 0) {
            if (existingData == null)
                existingData = new ContactViewActivity.ContactData();
            existingData.setAlreadySetContacts(alreadySetContacts);
        }
        if (existingData != null) {
            intent.putExtra("key:contact", existingData);
        }
        startActivityForResult(intent, 2000);
    }

    // Builds alreadySetContacts from the calling parties of the existing play rules
    public final void initAlreadySetContacts() {
        // Built only once: a map already present, even one returned by the picker, is never
        // rebuilt, and without play rules the map stays null.
        if (alreadySetContacts == null && playRules != null) {
            alreadySetContacts = new HashMap<>();
            for (PlayRuleDTO rule : playRules) {
                if (rule == null) continue;
                CallingParty cp = rule.getCallingparty();
                if (cp == null) continue;
                String msisdn = cp.getId();
                // Empty ids and the id "0" are skipped.
                if (!TextUtils.isEmpty(msisdn) && !msisdn.equals("0")) {
                    alreadySetContacts.put(msisdn, Boolean.TRUE);
                }
            }
        }
    }

    public final void updateAddMoreCount() {
        // Returns early when detached because it touches views.
        if (!isAdded()) return;
        int total = RbtUtils.countContactsToInvite(playRules, selectedContacts, alreadySetContacts);
        // The chip is shown only for a positive count; for example, a count of 3 shows the chip
        // with the text 3, and 0 hides it.
        if (total > 0) {
            addMoreChip.setVisibility(View.VISIBLE);
            addMoreCountText.setText(String.valueOf(total));
        } else {
            addMoreChip.setVisibility(View.GONE);
        }
    }

    public final void updateSetButtonState() {
        if (!isAdded()) return;
        setButton.setText(getString(hasExistingTune ? R.string.tune_update : R.string.set_small));
        // Without an existing tune, or before any switch edit, only the label is set, and the
        // enabled state stays as earlier code left it.
        if (hasExistingTune && contactsEdited) {
            boolean specific = specificCallersView.getSwitchStatus();
            boolean all = allCallersView.getSwitchStatus();
            // existingSpecific is true when the rules hold any calling party; for example,
            // switching to all callers on a tone set for one contact enables the button.
            boolean existingSpecific = RbtUtils.hasCallingParty(playRules);
            if (specific && selectedContacts != null && selectedContacts.size() > 0) {
                setButton.setEnabled(true);
            } else if (specific && !existingSpecific) {
                setButton.setEnabled(true);
            } else if (specific && RbtUtils.hasFalseValue(alreadySetContacts)) {
                setButton.setEnabled(true);
            } else if (all && existingSpecific) {
                setButton.setEnabled(true);
            } else {
                setButton.setEnabled(false);
            }
        }
    }

    public void initializeUi() {

        // The caller choice appears only when the auth flow is enabled; otherwise the play-for-all
        // info text is shown in its place.
        if (SdkBootstrap.isAuthFlowEnabled()) {
            callerChoiceLayout.setVisibility(View.VISIBLE);
            playForAllInfo.setVisibility(View.GONE);
        } else {
            callerChoiceLayout.setVisibility(View.GONE);
            playForAllInfo.setVisibility(View.VISIBLE);
        }

        specificCallersView.setVisibility(View.GONE);
        // The tone's id decides whether it is already active and, if so, which play rules are
        // loaded.
        hasExistingTune = SdkState.getInstance().getServiceManager().isActiveTone(ringBackTone.getId());
        if (hasExistingTune) {
            playRules = SdkState.getInstance().getServiceManager().getPlayRules(ringBackTone.getId());
        }

        allCallersView.setListener(labelListener);
        specificCallersView.setListener(labelListener);
        addMoreChip.setOnChipClickListener(new ViewActionDispatcher(this, 1));
        // The button starts disabled; the branches below and updateSetButtonState decide when it
        // turns on.
        setButton.setEnabled(false);
        addMoreChip.setVisibility(View.GONE);

        planLayout.listener = planSelectionListener;
        setButton.setOnClickListener(setClickListener);
        // The initial switches mirror the rules: any calling party id selects specific callers,
        // and none selects all callers.
        if (hasExistingTune) {
            List<String> existingIds = RbtUtils.getCallingPartyIds(playRules);
            if (existingIds != null && existingIds.size() > 0) {
                allCallersView.turnOff();
                specificCallersView.turnOn();
            } else {
                specificCallersView.turnOff();
                allCallersView.turnOn();
            }
        } else {
            specificCallersView.turnOff();
            allCallersView.turnOn();
        }

        // When the selection model is off and the tone is already downloaded, pricing is skipped
        // and the plan area shows the configured already-purchased message, or an empty one.
        // Otherwise, pricing loads through ContentPlanCallback while a loading state is shown.
        if (!k_2.isSelectionModel()
                && SdkState.getInstance().getServiceManager().isDownloaded(ringBackTone.getId())) {
            planLayout.setRingBackToneDTO(ringBackTone);
            if (AppConfigDataManipulator.getTuneAlreadyPurchasedMessage() != null) {
                planLayout.showMessage(AppConfigDataManipulator.getTuneAlreadyPurchasedMessage());
            } else {
                planLayout.message = "";
                planLayout.state = PlanViewLayout.STATE_MESSAGE;
                planLayout.invalidate();
            }
            if (!hasExistingTune) {
                // Only a new tone can be set at once here; an active tone waits for switch edits.
                setButton.setEnabled(true);
            }
        } else {
            planLayout.showLoading();
            SdkState.getInstance().getServiceManager().getRingBackToneDetail(ringBackTone.getId(), null, true, new ContentPlanCallback(this));
        }
    }

    @Override
    public void onSuccess(int flag) {
        // Only flag 444 is acted on; any other flag does nothing.
        if (flag == 444) {
            showProgress(false);
            sendConsentEvent("host_app", "success");
            if (listener != null) {
                listener.onSuccess(this, ringBackTone);
            }

            // The token is requested after the listener's onSuccess, and onComplete plus z_2.b run
            // whether the request succeeds or fails; the purchased-songs refresh below is started
            // without waiting for it.
            SdkState.getInstance().getServiceManager().getSessionToken(
                    new ResponseCallback<String>() {
                        @Override
                        public void success(String o) {
                            if (listener != null) listener.onComplete(SetCallerTuneFragment.this);
                            z_2.b();
                        }

                        @Override
                        public void failure(String error) {
                            if (listener != null) listener.onComplete(SetCallerTuneFragment.this);
                            z_2.b();
                        }
                    }
            );

            SdkState.getInstance().getServiceManager().getPurchasedSongs(new SongIdsCallback());
        }
    }

    @Override
    public void onCancel(int flag) {
        // onCancel and onFailed each show a toast, log the host-app consent result and hide
        // progress, without calling the listener.
        Toast.makeText(SdkState.appContext, SdkState.appContext.getString(R.string.act_canceled_message), Toast.LENGTH_SHORT).show();
        sendConsentEvent("host_app", "canceled");
        showProgress(false);
    }

    @Override
    public void onFailed(int flag) {
        Toast.makeText(SdkState.appContext, SdkState.appContext.getString(R.string.act_failed_message), Toast.LENGTH_SHORT).show();
        sendConsentEvent("host_app", "failure");
        showProgress(false);
    }

    @Override
    public void onDoNothing(int flag) {
        showProgress(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (showcaseHelper != null) {
            // The preview's player is released on every stop.
            showcaseHelper.getPlayer().release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2000 comes from the contact picker; request 0 comes from the consent web view
        // started in handlePurchaseResponse.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContactViewActivity.ContactData contactData = (ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");
                ContactModelDTO selectedContact = contactData.getSelectedContact();
                if (selectedContact != null) {
                    // A contact that already has a rule is not added, and a new one replaces any
                    // earlier selection.
                    if (!RbtUtils.containsCallingParty(playRules, selectedContact.getMobileNumber())) {
                        if (selectedContacts == null) {
                            selectedContacts = new HashMap<>();
                        }
                        selectedContacts.clear();
                        selectedContacts.put(selectedContact.getMobileNumber(), selectedContact);
                    }
                }
                // A returned already-set map replaces the current one, so later checks read the
                // picker's values.
                if (contactData.getAlreadySetContacts() != null) {
                    alreadySetContacts = contactData.getAlreadySetContacts();
                }
            }
            // The switches are reset even when the picker is cancelled, based on the rules and the
            // current selection.
            boolean existingSpecific = RbtUtils.hasCallingParty(playRules);
            boolean hasSelected = (selectedContacts != null && selectedContacts.size() > 0)
                    || RbtUtils.hasFalseValue(alreadySetContacts);
            if (existingSpecific || hasSelected) {
                specificCallersView.turnOn();
                allCallersView.turnOff();
            } else {
                specificCallersView.turnOff();
                allCallersView.turnOn();
            }
            updateSetButtonState();
            updateAddMoreCount();
        } else {
            if (resultCode == Activity.RESULT_OK && data != null) {
                switch (requestCode) {
                    // Request code 2 is accepted and does nothing.
                    case 2:
                        break;
                    case 0:


                        // A cg_error extra whose value is cg_error ends the flow after logging a
                        // cg failure.
                        if (data.hasExtra("cg_error") &&
                                "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                            sendConsentEvent("online", "cg failure");
                            return;
                        }

                        // The return URL from the web view goes to getCgUrl with a null request
                        // type; a response message equal to SUCCESS, ignoring case, is logged as
                        // yes and anything else as no.
                        final String rurl = data.getStringExtra("cg_rurl");
                        SdkState.getInstance().getServiceManager().getCgUrl(new ResponseCallback<RUrlResponseDto>() {
                            @Override
                            public void success(RUrlResponseDto object) {
                                // The response can arrive after the fragment is detached, so both
                                // callbacks return early in that case.
                                if (!isAdded()) {
                                    return;
                                }

                                sendConsentEvent("online",
                                        AnalyticsConstants.SUCCESS.equalsIgnoreCase(object.getMessage()) ? "yes" : "no");
                                showProgress(false);
                                if (listener != null) {
                                    listener.onSuccess(SetCallerTuneFragment.this, ringBackTone);
                                }
                            }

                            @Override
                            public void failure(String error) {
                                if (!isAdded()) {
                                    return;
                                }
                                showProgress(false);
                                getRootActivity().showErrorMessage(error);
                                if (listener != null) {
                                    listener.onFailure(SetCallerTuneFragment.this, ringBackTone);
                                }
                            }
                        }, rurl, null);
                        break;
                }
            } else {
                // A non-OK result or missing data from the web view is logged as a cancel;
                // progress is hidden for every request code here.
                if (requestCode == 0) {
                    sendConsentEvent("online", "cancel");
                }
                showProgress(false);
            }
        }
    }

    public final void sendConsentEvent(final String type, final String result) {
        // Reads the current price fields and selectedNumbers, so the event reflects the last
        // submitPurchase.
        RingBackToneDTO rbt = planLayout.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, consentCode, rbt, pricingSubscription, pricingIndividual, selectedNumbers, type, result);
    }
}
