/*
 * Lets the user pick a plan and choose whether a ring-back tone plays for all callers or for one
 * chosen contact, then drives the purchase. setupUi checks whether the tone is already downloaded
 * and reads its play rules. It wires the two caller switches, the add-more chip and the set
 * button, then either shows an already-purchased message or starts a user status check. A
 * set-button click either fetches song names for a rule update, or goes through startPurchase,
 * which may show a plan picker, into sendPurchase. sendPurchase fetches the app utility and
 * purchases directly or after a confirmation dialog. State lives in public fields that the helper
 * callbacks in this package read and write.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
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
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;

import androidx.activity.k_2;

import app.api.RbtContentApi;
import base.BaseFragment;
import callback.ResponseCallback;
import dialog.DialogHelper;
import listeners.ConsentListener;
import preview.BottomSheetPreview;
import popups.PlanPicker;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet for choosing a plan and the callers before setting a ring-back tone.
 */
public class SetTunePlansFragment extends BaseFragment {
    /**
     * Used as DEFAULT_FLAG != 0, which is false, wherever analytics needs a not-upgraded flag.
     */
    public static final int DEFAULT_FLAG = 0;

    /**
     * Preview shown in the bottom sheet
     */
    public BottomSheetPreview bottomSheet;

    /**
     * Plans view container
     */
    public PlanViewLayout planLayout;

    /**
     * RingBackToneDTO instance passed in the arguments
     */
    public RingBackToneDTO selectedRingBackTone;

    /**
     * CTA
     */
    public AppCompatTextView setButton;

    /**
     * A cell showcasing all the contacts which are not specifically selected/provided.
     */
    public LabeledView allCallersView;

    /**
     * A cell showcasing all the contacts which are specifically selected/provided.
     */
    public LabeledView specialCallersView;

    /**
     * The 'add more contacts' chip for the special callers
     */
    public Chip addMoreContactsChip;

    /**
     * Shows the count from RbtUtils.countContactsToInvite, and is updated only when that count is
     * above zero.
     */
    public AppCompatTextView addMoreContactsText;

    /**
     * Visible only when the auth flow is enabled; otherwise playForAllInfo is shown in its place.
     */
    public LinearLayout callerChoiceLayout;
    public TextView playForAllInfo;

    /**
     * List of playRules for the selected ring-back-tone
     */
    public List<PlayRuleDTO> playRules;

    /**
     * If user selects a new set of contacts to make his caller tune
     */
    public Map<String, ContactModelDTO> contacts;

    /**
     * Indicates that if the ring back tone passed to this Fragment is already set.
     */
    public boolean tuneAlreadySet;

    /**
     * Taken from planLayout at each sendPurchase. This tone, not selectedRingBackTone, goes to
     * fetchAppUtility and the purchase.
     */
    public RingBackToneDTO ringBackTone;

    /**
     * Text of the confirmation dialog. sendPurchase fills it from the selected plan or from the
     * individual pricing's long description, and keeps the old value if neither exists.
     */
    public String description = null;

    /**
     * Read from the app utility in sendPurchase, where "opt_network" selects the opt confirmation
     * type. It is also sent with consent analytics, so it is null before the first utility
     * response.
     */
    public String networkType;
    /**
     * Price of the selected plan. It is reset to null at each sendPurchase and set again only when
     * planLayout has plans.
     */
    public PricingSubscriptionDTO pricingSubscription = null;
    /**
     * Cleared on each set-button click, then set by a plan picker, or in sendPurchase from
     * planLayout when the layout has no plans. sendPurchase keeps an existing value, so a picker's
     * choice survives.
     */
    public PricingIndividualDTO pricingIndividual = null;
    /**
     * Numbers sent with the last purchase, each keyed and valued by the same mobile number. The
     * analytics helpers read it.
     */
    public Map<String, String> sentMobileNumbers;
    /**
     * Listener for the results of this fragment
     */
    public ConsentListener<BaseFragment, RingBackToneDTO> listener;

    /**
     * Restored from saved state under "key:intent-caller-source" and passed to the preview, the
     * app utility request and analytics.
     */
    public String callerSource;

    /**
     * Set by any switch change. updateSetButton changes the enabled state of the button for an
     * already set tone only after this is true.
     */
    public boolean userChangedContacts;

    /**
     * If a certain contact is already set for the above tone as a caller tune
     */
    public Map<String, Boolean> alreadySetContacts;

    /**
     * Progress dialog
     */
    public ProgressDialog progressDialog;

    /**
     * True once an individual pricing was chosen or accepted, and reset on each set-button click.
     * sendPurchase uses it to decide whether a type-1 confirmation is shown.
     */
    public boolean individualSelected = false;

    /**
     * Plan selection callback of PlanViewLayout
     */
    public PlanViewLayout.OnPlanSelectedListener planCheckedListener = new PlanSelectionHandler(this, 1);

    /**
     * Set button click listener
     */
    public View.OnClickListener setClickListener = v -> {
        // Reacts only to clicks whose view id matches the set button.
        if (v.getId() == setButton.getId()) {
            // Clears the previous pick, so sendPurchase falls back to planLayout's individual
            // pricing unless a picker sets a new one.
            pricingIndividual = null;
            individualSelected = false;
            // For a new tone both flags stay false and the purchase path runs. For a tone that is
            // already set, the branches below choose between them.
            boolean force2Consent = false;
            boolean skip2ndConsent = false;
            if (tuneAlreadySet) {
                boolean hasCallingParties = RbtUtils.hasCallingParty(playRules);
                boolean hasAlreadySet = RbtUtils.hasFalseValue(alreadySetContacts);
                // Example: all-callers on while the rules have a calling party sets both flags, so
                // the rule-update path runs.
                if (allCallersView.getSwitchStatus() && hasCallingParties) {
                    force2Consent = true;
                    skip2ndConsent = true;
                } else if (specialCallersView.getSwitchStatus()
                        && !hasCallingParties && contacts != null && contacts.size() > 0) {
                    force2Consent = true;
                    skip2ndConsent = true;
                } else if (specialCallersView.getSwitchStatus()
                        && contacts != null && contacts.size() > 0 && hasAlreadySet) {
                    force2Consent = true;
                    skip2ndConsent = true;
                } else if (specialCallersView.getSwitchStatus()
                        && hasCallingParties && contacts != null && contacts.size() > 0 && hasAlreadySet) {
                    force2Consent = true;
                    skip2ndConsent = true;
                } else if (specialCallersView.getSwitchStatus()
                        && hasCallingParties && hasAlreadySet) {
                    skip2ndConsent = true;
                } else if (specialCallersView.getSwitchStatus()
                        && !hasCallingParties) {
                    force2Consent = true;
                    skip2ndConsent = true;
                } else {
                    force2Consent = true;
                }

            }

            // force2Consent only reaches PlanUpdateCallback. The purchase path below does not
            // read it.
            if (skip2ndConsent) {
                // Update path: songsCallback receives the names of the songs whose rules are
                // affected, and force2Consent travels with it.
                PlanUpdateCallback songsCallback = new PlanUpdateCallback(SetTunePlansFragment.this, force2Consent);
                showProgress(true);
                ArrayList<String> songIds = new ArrayList<>();
                // Example: if alreadySet holds ids a and b, only rules whose calling party is a or
                // b are collected. If it is empty, the id of every non-null rule is collected.
                Map<String, Boolean> alreadySet = (HashMap) RbtUtils.filterFalseEntries(alreadySetContacts);
                boolean isFiltered = alreadySet.size() > 0;
                if (playRules != null) for (PlayRuleDTO playRule : playRules) {
                    if (playRule == null) continue;
                    if (isFiltered) {
                        CallingParty contact = playRule.getCallingparty();
                        if (contact != null && alreadySet.containsKey(contact.getId())) {
                            songIds.add(playRule.getId());
                        }
                    } else {
                        songIds.add(playRule.getId());
                    }
                }
                RbtContentApi mgr = SdkState.getInstance().getServiceManager();
                mgr.getSongNamesByIds(songIds, songsCallback);
            } else {
                // Purchase path: startPurchase may show a plan picker before sendPurchase, and the
                // response reaches a PlanUpdateCallback, through DrasaTraCallback2, with
                // force2Consent false.
                startPurchase(new DrasaTraCallback2(new PlanUpdateCallback(SetTunePlansFragment.this, false)));
            }
        }
    };

    /**
     * Listener for all caller and special caller
     */
    public LabeledView.Listener labeledViewListener = new LabeledView.Listener() {
        @Override
        public void onLabelClicked(LabeledView labeledView) {

        }

        @Override
        public void onSwitchChanged(LabeledView labeledView, boolean isChecked) {
            // Any toggle counts as a user change, which lets updateSetButton enable the button for
            // an already set tone.
            userChangedContacts = true;
            if (labeledView.getId() == allCallersView.getId()) {
                // The switches act as a pair: all-callers on turns special off, and all-callers
                // off is turned straight back on, so it cannot be switched off by itself.
                if (isChecked) {
                    specialCallersView.turnOff();
                } else {
                    allCallersView.turnOn();
                }
            } else if (labeledView.getId() == specialCallersView.getId()) {
                // total adds existing calling parties to newly chosen contacts. Example: count 0
                // with no contacts gives total 0 and opens the picker. Count 2 with no contacts
                // also opens it; count 0 with one chosen contact does not.
                int count = RbtUtils.countCallingParties(playRules);
                int specifiedContacts = 0;
                if (contacts != null) specifiedContacts = contacts.size();
                int total = count + specifiedContacts;
                if (isChecked) {
                    allCallersView.turnOff();
                    if (total == 0) {
                        openContactPicker();
                    } else if (count > 0) {
                        if (specifiedContacts == 0) openContactPicker();
                    }
                } else {
                    allCallersView.turnOn();
                }
            }
            // Button and chip are refreshed after every toggle, whichever branch ran.
            updateSetButton();
            updateAddMoreChip();
        }
    };

    /**
     * Handles the purchase response: asks for the consent or reports success.
     */
    public static void handlePurchaseResponse(SetTunePlansFragment fragment, DrasaTraResponseDTO response) {
        // Progress is hidden first; a null response then does nothing more.
        fragment.showProgress(false);
        if (response != null) {
            DrasaTraResponseDTO.Thirdpartyconsent thirdPartyConsent = response.getThirdpartyconsent();
            Intent intent = new Intent();
            // A consent object with an empty or null third-party url asks for the consent url with
            // the offline CG config and the return url. SongsOrConsentCallback handles the answer.
            if (thirdPartyConsent != null && (thirdPartyConsent.getThird_party_url() == null
                    || thirdPartyConsent.getThird_party_url().isEmpty())) {
                NonNetworkCGDTO offlineCGConsent = AppConfigDataManipulator.getOfflineCGConsent();
                SdkState.getInstance().getServiceManager()
                        .getCgUrl(new app.api.SongsOrConsentCallback(fragment, offlineCGConsent, 1), thirdPartyConsent.getReturn_url(),
                                APIRequestParameters.CG_REQUEST.NO);
            } else if (thirdPartyConsent != null) {
                // A third-party url opens the consent web page; its result returns to
                // onActivityResult with request code 0.
                intent.setClass(fragment.getHostActivity(), CGWebViewActivity.class);
                intent.putExtra("third_party_url", thirdPartyConsent.getThird_party_url());
                intent.putExtra("return_url", thirdPartyConsent.getReturn_url());
                fragment.startActivityForResult(intent, 0);
            } else {
                // No consent object: the tone counts as set, and the listener is told of success.
                fragment.showProgress(false);
                if (fragment.listener != null) {
                    fragment.listener.onSuccess(fragment, fragment.selectedRingBackTone);
                }
            }
        }
    }

    public static void showFailure(SetTunePlansFragment fragment, String message) {
        // Hides progress and shows the message through the host activity; the listener is not
        // told.
        fragment.showProgress(false);
        fragment.getHostActivity().showErrorMessage(message);
    }

    /**
     * Update Price Display at the top
     *
     * @param fragment      the fragment showing the price
     * @param price         the price text
     * @param sendAnalytics whether to send the price display event
     */
    public static void update(SetTunePlansFragment fragment, String price, boolean sendAnalytics) {
        // Does nothing once detached. Otherwise the price text replaces the plan list in message
        // state, and onReady fires after each price update.
        if (fragment.isAdded()) {
            PlanViewLayout planLayout = fragment.planLayout;
            planLayout.message = price;
            planLayout.state = PlanViewLayout.STATE_MESSAGE;
            planLayout.invalidate();
            if (fragment.listener != null) fragment.listener.onReady(fragment);
            if (sendAnalytics) {
                AnalyticsCloud.getInstance().sendPriceDisplayEvent(fragment.callerSource, null, price);
            }
        }
    }

    public static void showAlert(SetTunePlansFragment fragment, String message) {
        // Plain dialog with no title and no click handler, shown only while the fragment is
        // attached.
        if (fragment.isAdded()) {
            DialogHelper.createConfirmDialog(fragment.getHostActivity(), null, message,
                    fragment.getString(R.string.cg_dialog_btn_ok), false, false, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_name_tune_plans_bs;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        // Only a saved-state bundle is read. With null, callerSource and selectedRingBackTone keep
        // earlier values, and setupUi needs selectedRingBackTone to be non-null.
        if (savedInstanceState != null) {
            callerSource = savedInstanceState.getString("key:intent-caller-source", null);
            selectedRingBackTone = (RingBackToneDTO) savedInstanceState.getSerializable("key:data-item");
        }
    }

    @Override
    public void setupViews(View root) {
        // Binds the preview only when bindViews created it, then builds the rest of the screen.
        if (bottomSheet != null) bottomSheet.bind(true, selectedRingBackTone);
        setupUi();
    }

    @Override
    public void initData() {
        // Starts with an empty contact map; onActivityResult replaces its single entry.
        contacts = new HashMap<>();
    }

    @Override
    public void bindViews(View root) {
        // The preview wraps the showcase container; showProgress and onStop release its player.
        bottomSheet = new BottomSheetPreview(callerSource, 1, context, (ViewGroup) root.findViewById(R.id.layout_showcase_bottom_sheet));
        planLayout = root.findViewById(R.id.layout_plan);
        setButton = root.findViewById(R.id.tv_set_bottom_sheet);
        addMoreContactsChip = root.findViewById(R.id.chip_add_more_contact_root_set_action);
        addMoreContactsText = root.findViewById(R.id.tv_add_more_contact_root_set_action);
        allCallersView = root.findViewById(R.id.all_callers_labeled_view);
        specialCallersView = root.findViewById(R.id.special_callers_labeled_view);
        callerChoiceLayout = root.findViewById(R.id.caller_choice_layout);
        playForAllInfo = root.findViewById(R.id.play_for_all_callers_info);
    }

    @Override
    public String getFragmentName() {
        return SetTunePlansFragment.class.getSimpleName();
    }

    public void setupUi() {
        if (SdkBootstrap.isAuthFlowEnabled()) {
            callerChoiceLayout.setVisibility(View.VISIBLE);
            playForAllInfo.setVisibility(View.GONE);
        } else {
            callerChoiceLayout.setVisibility(View.GONE);
            playForAllInfo.setVisibility(View.VISIBLE);
        }
        // When k_2.V() holds, the button text starts white and updateSetButton recolours it later.
        if (k_2.V())
            setButton.setTextColor(getResources().getColor(R.color.white));
        RbtContentApi mgr = SdkState.getInstance().getServiceManager();
        // isDownloaded decides tuneAlreadySet. Play rules are loaded only in that case, so
        // playRules stays null for a new tone.
        this.tuneAlreadySet = mgr.isDownloaded(selectedRingBackTone.getId());
        if (tuneAlreadySet) {
            setButton.setEnabled(false);
            playRules = mgr.getPlayRules(selectedRingBackTone.getId());
        }
        allCallersView.setListener(labeledViewListener);
        specialCallersView.setListener(labeledViewListener);
        addMoreContactsChip.setOnChipClickListener(v -> openContactPicker());
        // Disabled in both cases. Below it is enabled only for a whitelisted new tone; otherwise
        // updateSetButton or later code enables it.
        setButton.setEnabled(false);
        addMoreContactsChip.setVisibility(View.GONE);
        planLayout.listener = planCheckedListener;
        setButton.setOnClickListener(setClickListener);
        // Initial switches mirror the stored rules: any calling party id means the tone plays for
        // special callers.
        if (tuneAlreadySet) {
            List<String> callingPartyIds = RbtUtils.getCallingPartyIds(playRules);
            if (callingPartyIds != null && callingPartyIds.size() > 0) {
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

        // A tone the service lists as whitelisted, for an active subscriber outside the selection
        // model, needs no price lookup, so the purchased message shows at once.
        if (!k_2.isSelectionModel()
                && SdkState.getInstance().getServiceManager().isInWhiteList(selectedRingBackTone.getId())
                && RbtUtils.getUserSubscription() != null
                && RbtUtils.getUserSubscription().getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            planLayout.setRingBackToneDTO(selectedRingBackTone);
            buildAlreadySetContacts();
            updateSetButton();
            updateAddMoreChip();
            if (AppConfigDataManipulator.getTuneAlreadyPurchasedMessage() != null) {
                planLayout.showMessage(AppConfigDataManipulator.getTuneAlreadyPurchasedMessage());
            } else {
                // With no configured message, the layout still leaves loading and enters message
                // state, with empty text.
                planLayout.message = "";
                planLayout.state = PlanViewLayout.STATE_MESSAGE;
                planLayout.invalidate();
            }
            if (!tuneAlreadySet) {
                setButton.setEnabled(true);
            }
        } else {
            // Otherwise the layout shows loading while MessageHandlerWrapper handles the user
            // status result.
            planLayout.showLoading();
            SdkState.getInstance().getServiceManager().checkUserStatusIfStale(new MessageHandlerWrapper(SetTunePlansFragment.this));
        }
    }

    public final void openContactPicker() {
        // alreadySetContacts is built before the intent is packed, so the picker receives the
        // callers already set.
        buildAlreadySetContacts();
        Intent contactsIntent = new Intent(getHostActivity(), ContactViewActivity.class);
        ContactViewActivity.ContactData contactData = null;

        // Only the first non-null contact is passed as the selection, matching onActivityResult,
        // which keeps a single contact.
        if (contacts != null && contacts.size() > 0) {
            contactData = new ContactViewActivity.ContactData();
            for (ContactModelDTO c : contacts.values()) {
                if (c == null) continue;
                contactData.setSelectedContact(c);
                break;
            }
        }

        if (alreadySetContacts != null && alreadySetContacts.size() > 0) {
            if (contactData == null) contactData = new ContactViewActivity.ContactData();
            contactData.setAlreadySetContacts(alreadySetContacts);
        }

        // The extra is left out when there is nothing to pass. Request code 2000 routes the result
        // to the contact branch of onActivityResult.
        if (contactData != null) {
            contactsIntent.putExtra("key:contact", contactData);
        }
        startActivityForResult(contactsIntent, 2000);
    }

    /**
     * Show/Hide the add more contacts Chip
     */
    public final void updateAddMoreChip() {
        if (!isAdded()) return;
        // Counts from play rules, chosen contacts and already set contacts. Example: 3 shows the
        // chip labelled 3, and 0 hides it.
        int intValue = RbtUtils.countContactsToInvite(playRules, contacts, alreadySetContacts);
        if (intValue > 0) {
            addMoreContactsChip.setVisibility(View.VISIBLE);
            addMoreContactsText.setText(String.valueOf(intValue));
        } else addMoreContactsChip.setVisibility(View.GONE);
    }

    /**
     * Enable/Disable setButton according to user selection and playRules
     */
    public final void updateSetButton() {

        // Returns when detached, since getString and getResources need an attached fragment.
        if (!isAdded()) return;

        setButton.setText(getString(tuneAlreadySet ? R.string.tune_update : R.string.set_small));
        if (k_2.V())
            setButton.setTextColor(getResources().getColor(tuneAlreadySet ? R.color.white : R.color.card_odd_color));
        // enable the cta only if the user explicitly changed something
        if (tuneAlreadySet && userChangedContacts) {
            // For a new tone the enabled state is not touched here; only the label and colour
            // change.
            boolean specialCaller = specialCallersView.getSwitchStatus();
            boolean allCaller = allCallersView.getSwitchStatus();
            boolean hasCallingParties = RbtUtils.hasCallingParty(playRules);

            // Enabled when special callers is on with a chosen contact, special is on with no
            // calling party, special is on with a false alreadySetContacts entry, or all callers
            // is on with a calling party. Example: all callers with no calling party disables it.
            if (specialCaller && contacts != null && contacts.size() > 0) {
                setButton.setEnabled(true);
                if (k_2.V())
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
            } else if (specialCaller && !hasCallingParties) {
                setButton.setEnabled(true);
                if (k_2.V())
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
            } else if (specialCaller && RbtUtils.hasFalseValue(alreadySetContacts)) {
                setButton.setEnabled(true);
                if (k_2.V())
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
            } else if (allCaller && hasCallingParties) {
                setButton.setEnabled(true);
                if (k_2.V())
                    setButton.setTextColor(getResources().getColor(R.color.card_odd_color));

            } else {
                setButton.setEnabled(false);
                if (k_2.V())
                    setButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Collects the calling parties already set for this tone from its play rules.
     */
    public final void buildAlreadySetContacts() {
        // Builds only once. An existing map, including one from the picker, is kept; with null
        // playRules nothing is built and the map stays null.
        if (alreadySetContacts == null && playRules != null) {
            alreadySetContacts = new HashMap<>();
            for (PlayRuleDTO rule : playRules) {
                if (rule == null) continue;
                CallingParty party = rule.getCallingparty();
                if (party == null) continue;
                String partyId = party.getId();
                // Empty ids and "0" are skipped, and every entry built here maps to true.
                if (!TextUtils.isEmpty(partyId) && !partyId.equals("0"))
                    alreadySetContacts.put(partyId, true);
            }
        }
    }

    /**
     * Fetches the app utility and then purchases the tone, after a confirmation dialog where needed.
     *
     * @param callback callback to this request
     */
    public final void sendPurchase(ResponseCallback<DrasaTraResponseDTO> callback) {
        showProgress(true);
        // With at least one plan, the selected plan's price is sent and pricingIndividual keeps
        // its earlier value. With no plans, a picker's pricing is kept, or else the layout's
        // individual pricing is used.
        ringBackTone = planLayout.getRingBackToneDTO();
        pricingSubscription = null;
        if (planLayout.getPlanCount() == 0) {
            if (pricingIndividual == null) {
                pricingIndividual = planLayout.getPricingIndividualDTO();
            }
        } else {
            pricingSubscription = planLayout.getSelectedPlan().getPriceDTO();
        }

        HashMap<String, String> sentMobileNumbers = new HashMap<>();
        // Numbers go out only when special callers is on; contacts sharing a number collapse into
        // one entry.
        if (specialCallersView.getSwitchStatus() && contacts != null) {
            for (ContactModelDTO dto : contacts.values()) {
                sentMobileNumbers.put(dto.getMobileNumber(), dto.getMobileNumber());
            }
        }
        this.sentMobileNumbers = sentMobileNumbers;

        // The response is stored on the service manager first, because the rest of this callback
        // reads it back through getAppUtility.
        SdkState.getInstance().getServiceManager().fetchAppUtility(callerSource, ringBackTone, pricingSubscription, pricingIndividual, sentMobileNumbers, new ResponseCallback<AppUtilityDTO>() {

            @Override
            public void success(AppUtilityDTO response) {

                // A response that arrives after the fragment is detached is dropped, and no
                // purchase starts.
                if (!isAdded()) return;

                SdkState.getInstance().getServiceManager().appUtility = response;

                k_2.getFeatureConfig();

                RbtContentApi rbtServiceManager = SdkState.getInstance().getServiceManager();

                String selectedRingBackToneId = ringBackTone.getId();
                SetTunePlansFragment setTunePlansFragment = SetTunePlansFragment.this;
                PricingSubscriptionDTO pricingSubscriptionLocal = pricingSubscription;
                PricingIndividualDTO pricingIndividualLocal = pricingIndividual;
                if (k_2.isSelectionModel() || !rbtServiceManager.isInWhiteList(selectedRingBackToneId)) {
                    if (pricingIndividualLocal != null && pricingSubscriptionLocal == null) {
                        pricingIndividualLocal.getCatalogSubscriptionId();
                    }
                    if (pricingIndividualLocal == null && pricingSubscriptionLocal != null
                            && pricingSubscriptionLocal.getCatalog_subscription_id() == null) {
                        pricingSubscriptionLocal.getId();
                    }
                }
                RingBackToneDTO finalRingBackTone = ringBackTone;
                PricingSubscriptionDTO finalPricingSub = pricingSubscription;
                PricingIndividualDTO finalPricingInd = pricingIndividual;
                Map<String, String> finalSentMobileNumbers = sentMobileNumbers;
                ResponseCallback<DrasaTraResponseDTO> finalCallback = callback;

                // Dialog text comes from the selected plan first, then from the individual
                // pricing's long description.
                if (planLayout.getSelectedPlan() != null) {
                    description = planLayout.getSelectedPlan().getPriceDTO().getDescription();
                } else if (finalPricingInd != null) {
                    description = finalPricingInd.getLongDescription();
                }

                AppUtilityDTO appUtilityCache = SdkState.getInstance().getServiceManager().getAppUtility();
                networkType = appUtilityCache.getNetworkType();
                // "opt_network", in any case, picks the opt confirmation type; any other network
                // type picks the non-opt type.
                APIRequestParameters.ConfirmationType type = networkType.equalsIgnoreCase("opt_network")
                        ? SdkState.getInstance().getServiceManager().getConfirmationOptType()
                        : SdkState.getInstance().getServiceManager().getConfirmationNonOptType();
                boolean individualSelectedLocal = individualSelected;
                boolean authFlowEnabledLocal = SdkBootstrap.isAuthFlowEnabled();
                // With the auth flow on, a selected plan counts as an individual choice for the
                // rule below.
                if (authFlowEnabledLocal && planLayout.getSelectedPlan() != null) {
                    individualSelectedLocal = true;
                }
                boolean showConfirmation = true;
                // By ordinal: 1 confirms unless the auth flow is on and nothing individual was
                // chosen; 2 confirms only without the auth flow; 3 never confirms; any other
                // ordinal confirms. Example: ordinal 1, auth flow on, no choice gives a direct
                // purchase.
                int ordinal = type.ordinal();
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        showConfirmation = !authFlowEnabledLocal;
                    } else if (ordinal == 3) {
                        showConfirmation = false;
                    }
                } else if (!individualSelectedLocal && authFlowEnabledLocal) {
                    showConfirmation = false;
                }
                if (!showConfirmation) {
                    // Direct purchase; the progress shown at the start of sendPurchase stays up.
                    SdkState.getInstance().getServiceManager().purchaseRingback(finalRingBackTone, finalPricingSub, finalPricingInd, finalSentMobileNumbers, null, finalCallback);
                } else {
                    // Progress is hidden while the dialog waits. SubscriptionConfirmListener
                    // carries everything needed to purchase after the user answers.
                    showProgress(false);
                    DialogHelper.showMessageDialog(getHostActivity(), SetTunePlansFragment.this.description, new SubscriptionConfirmListener(setTunePlansFragment, appUtilityCache, finalRingBackTone, finalPricingSub, finalPricingInd, finalSentMobileNumbers, null, finalCallback));
                }
            }

            @Override
            public void failure(String message) {
                if (!isAdded()) return;
                // A utility failure hides progress and shows the message; no purchase is
                // attempted.
                showFailure(SetTunePlansFragment.this, message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Contact picker result. Even on cancel, the switches, button and chip are recomputed, and
        // the method returns before the consent handling.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ContactViewActivity.ContactData selectedContactData = (ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");
                ContactModelDTO selectedContact = selectedContactData.getSelectedContact();
                if (selectedContact != null) {
                    // A contact already among the rules' calling parties is ignored. Otherwise it
                    // replaces any earlier choice, so at most one new contact is held.
                    if (!RbtUtils.containsCallingParty(playRules, selectedContact.getMobileNumber())) {
                        if (contacts == null) contacts = new HashMap<>();
                        contacts.clear();
                        contacts.put(selectedContact.getMobileNumber(), selectedContact);
                    }
                }
                // The picker's map replaces the current one only when the picker returned one.
                if (selectedContactData.getAlreadySetContacts() != null) {
                    alreadySetContacts = selectedContactData.getAlreadySetContacts();
                }
            }

            // Example: no calling party and no chosen contact or false entry falls back to all
            // callers. With a calling party, special callers stays on regardless.
            if (!RbtUtils.hasCallingParty(playRules)) {
                if ((contacts != null && contacts.size() > 0) || RbtUtils.hasFalseValue(alreadySetContacts)) {
                    specialCallersView.turnOn();
                    allCallersView.turnOff();
                } else {
                    specialCallersView.turnOff();
                    allCallersView.turnOn();
                }
            } else {
                specialCallersView.turnOn();
                allCallersView.turnOff();
            }
            updateSetButton();
            updateAddMoreChip();

            return;
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            // Remaining results: request code 0 is the consent web page started by
            // handlePurchaseResponse.
            switch (requestCode) {
                case 0:
                    // A cg_error extra equal to "cg_error", in any case, is logged as a consent
                    // failure, and nothing else happens.
                    if (data.hasExtra("cg_error") && "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                        sendSecondConsentAnalytics("online", "cg failure");
                    } else {
                        String reUrl = data.getStringExtra("cg_rurl");
                        // The return url goes back through getCgUrl. The response message decides
                        // whether analytics logs yes or no, and the listener gets success either
                        // way.
                        SdkState.getInstance().getServiceManager().getCgUrl(new ResponseCallback<RUrlResponseDto>() {
                            @Override
                            public void success(RUrlResponseDto response) {
                                if (!isAdded()) return;
                                sendSecondConsentAnalytics("online", AnalyticsConstants.SUCCESS.equalsIgnoreCase(response.getMessage()) ? "yes" : "no");
                                showProgress(false);
                                if (listener != null) listener.onSuccess(SetTunePlansFragment.this, selectedRingBackTone);
                            }

                            @Override
                            public void failure(String message) {
                                if (!isAdded()) return;
                                showProgress(false);
                                getHostActivity().showErrorMessage(message);
                                // On failure the error is shown and the listener is told of
                                // failure.
                                if (listener != null) listener.onFailure(SetTunePlansFragment.this, selectedRingBackTone);
                            }
                        }, reUrl, null);
                    }
            }
        } else {
            // A cancelled or empty consent result is logged as cancel; progress is hidden for any
            // failed or cancelled request.
            if (requestCode == 0) {
                sendSecondConsentAnalytics("online", "cancel");
            }
            showProgress(false);
        }
    }

    public void showProgress(boolean show) {
        // Showing progress releases the preview player first, so playback stops whenever a request
        // starts.
        if (show && bottomSheet != null) {
            bottomSheet.getPlayer().release();
        }

        // The dialog is created once and reused, and it cannot be cancelled by the user, so each
        // shown progress needs a matching showProgress(false).
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(getHostActivity());
            progressDialog.setCancelable(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the preview player whenever the fragment stops.
        if (bottomSheet != null) {
            bottomSheet.getPlayer().release();
        }
    }

    public final void sendSecondConsentAnalytics(String type, String dialog) {
        // Reports the state left by the last sendPurchase (network type, pricings and numbers)
        // together with the consent type and outcome.
        RingBackToneDTO finalRbt = planLayout.getRingBackToneDTO();
        AnalyticsCloud.getInstance().sendSecondConsentEvent(callerSource, networkType, finalRbt, pricingSubscription, pricingIndividual, sentMobileNumbers, type, dialog);
    }

    public final void sendPlanUpgradeAnalytics(String catalogSubscriptionId, boolean upgraded) {
        // Sends the user's current catalog subscription id, or null without a subscription, next
        // to the chosen one. A null chosen id with false marks a cancelled picker.
        UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        RingBackToneDTO finalRbt = planLayout.getRingBackToneDTO();
        String cSubId = (userSubscription != null) ? userSubscription.getCatalog_subscription_id() : null;
        AnalyticsCloud.getInstance().sendPlanUpgradeEvent(callerSource, finalRbt, pricingSubscription, pricingIndividual, sentMobileNumbers, cSubId, catalogSubscriptionId, upgraded);
    }

    public final void startPurchase(ResponseCallback<DrasaTraResponseDTO> callback) {
        // This path runs only when k_2.isPlansUpgradeSupported() holds and the layout's extras are a List. Otherwise
        // the purchase goes straight to sendPurchase.
        if (k_2.isPlansUpgradeSupported() && planLayout.getExtras() != null && planLayout.getExtras() instanceof List) {
            try {
                // More than one pricing: progress is hidden, and groupPricingByType continues the
                // flow through MultiPlanPickCallback.
                List<PricingIndividualDTO> extras = (List) planLayout.getExtras();
                if (extras != null && extras.size() > 1) {
                    showProgress(false);
                    RbtContentApi mgr = SdkState.getInstance().getServiceManager();
                    mgr.groupPricingByType(extras, new MultiPlanPickCallback(SetTunePlansFragment.this, callback, extras));
                    return;
                } else if (extras != null && extras.size() == 1 && extras.get(0).getCatalogSubscriptionId() != null) {
                    if (RbtUtils.getUserSubscription() != null && !extras.get(0).getCatalogSubscriptionId().equalsIgnoreCase(RbtUtils.getUserSubscription().getCatalog_subscription_id())) {
                        if (k_2.isShowSinglePlanUpgrade()) {
                            DialogHelper.showPricingDialog(SetTunePlansFragment.this.getHostActivity(), extras, new PlanPicker.PlanPickListener() {
                                @Override
                                public void onPlanSelected(PricingIndividualDTO pricingDTO) {
                                    individualSelected = true;
                                    // The picker's choice becomes pricingIndividual, which
                                    // sendPurchase then keeps.
                                    pricingIndividual = pricingDTO;
                                    sendPlanUpgradeAnalytics(pricingDTO.getCatalogSubscriptionId(), true);
                                    sendPurchase(callback);
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling only logs analytics; no purchase starts.
                                    sendPlanUpgradeAnalytics(null, DEFAULT_FLAG != 0);
                                }
                            });
                            return;
                        } else {
                            individualSelected = true;
                            sendPlanUpgradeAnalytics(extras.get(0).getCatalogSubscriptionId(), true);
                        }
                    }

                }
            } catch (ClassCastException | NullPointerException e) {
                // A mistyped list or a missing value is printed and ignored, and the flow falls
                // through to a plain sendPurchase.
                e.printStackTrace();
            }
        }
        sendPurchase(callback);
    }
}
