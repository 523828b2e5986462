/*
 * Bottom sheet fragment for setting a shuffle of ring back tones: it loads the shuffle's price
 * options, lets the user pick a plan and whether the tone plays for everyone or for picked
 * contacts, then buys or updates it. setupContent embeds a RelatedTracksFragment and calls
 * refreshPlanState, which either loads pricing through submitRingBackTone and PlanCallback or
 * shows a given chart item directly. A set click either unsets existing caller rules or runs
 * checkPlanSelection, then requestPurchase, which calls fetchAppUtility and then drasaTra or
 * purchaseShuffleList, sometimes after a confirmation dialog. handlePurchaseResponse then starts a
 * consent step or reports success to the listener. playRules, contactsByNumber and
 * alreadySetContacts hold the caller choice that the switches, the contact picker result, the set
 * button and the count badge all read.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import activity.ListenerBridge;
import app.api.RbtContentApi;
import base.BaseFragment;
import callback.ResponseCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import dialog.DialogHelper;
import app.callbacks.PlanResponseCallback;
import listeners.ConsentListener;
import app.ui3.RelatedTracksFragment;
import app.auth.ApiFacade;
import popups.PlanPicker;
import app.authflow.PricingListener;

import com.vallevel.rbtsdkui.activities.CGWebViewActivity;
import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.analytics.AnalyticsConstants;
import com.vallevel.rbtsdkui.http.api_action.dtos.AppUtilityDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.CallingParty;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShufflePlansSheet extends BaseFragment {

	/**
	 * Created on the first showProgress call and reused for every later show and dismiss.
	 */
	public ProgressDialog progressDialog;

	public AppCompatTextView setButton;

	public PlanViewLayout planView;
	public ViewGroup setActionRoot;
	public LinearLayout callerChoiceLayout;
	public TextView playForAllInfoView;
	/**
	 * Price option to buy. Each set click clears it; the plan picker fills it, and requestPurchase
	 * falls back to the plan view's pricing while it is still null.
	 */
	public PricingIndividualDTO pricingIndividual = null;
	/**
	 * Text shown in the confirmation dialog; it keeps its previous value when neither a selected
	 * plan nor a pricing option supplies one.
	 */
	public String planDescription = null;
	/**
	 * Network type taken from the app utility response, compared with "opt_network" and sent with
	 * consent analytics.
	 */
	public String networkType = null;
	/**
	 * Rebuilt on each requestPurchase, mapping each picked mobile number to itself; left empty
	 * while allCallersView's switch is on.
	 */
	public Map<String, String> numbersByKey = new HashMap<String, String>();
	public LabeledView allCallersView;
	public LabeledView specialCallersView;

	public AppCompatTextView addMoreContactText;
	public Chip addMoreChip;
	/**
	 * Rules the service holds for this tone, loaded only when hasPlan is true; their calling
	 * parties are the numbers the tone is already set for.
	 */
	public List<PlayRuleDTO> playRules;
	/**
	 * Contact picked in ContactViewActivity, keyed by mobile number; onActivityResult clears it
	 * before each put, so it holds at most one entry.
	 */
	public Map<String, ContactModelDTO> contactsByNumber;

	/**
	 * Becomes true on the first switch toggle and nothing in this class resets it; until then
	 * updateSetButton leaves the button's enabled state alone.
	 */
	public boolean switchChanged;
	/**
	 * Whether isDownloaded reports the tone, read by refreshPlanState; it switches the button
	 * label between update and set.
	 */
	public boolean hasPlan;

	/**
	 * Read from the arguments, true by default; it picks the chart item path with drasaTra over
	 * the UDP asset path with purchaseShuffleList.
	 */
	public boolean systemShuffle;
	/**
	 * True once the user moves to a plan other than the current one; needsConsentPrompt treats it
	 * as a pricing change.
	 */
	public boolean pricingChanged = false;
	/**
	 * Together with a false systemShuffle, refreshPlanState hides the plan view and all set
	 * controls.
	 */
	public boolean shuffleEditable;
	public boolean fullPlayerRedirect;
	public String callerSource;

	/**
	 * Told onReady once pricing or its message is shown, and onSuccess or onFailure after a
	 * purchase or consent step.
	 */
	public ConsentListener<BaseFragment, RingBackToneDTO> listener;
	public static final int NO_FLAG = 0;
	public RingBackToneDTO ringBackTone;
	public ChartItemDTO chartItem;

	/**
	 * Number to still-selected flag: built from playRules with every flag true, and replaced by
	 * the picker's map, where false marks a number the user unchecked.
	 */
	public Map<String, Boolean> alreadySetContacts;

	/**
	 * Child list of tracks; requestPurchase sends its udpAsset when the shuffle is not a system
	 * shuffle.
	 */
	public RelatedTracksFragment listFragment;


	/**
	 * Handles the set button: it stops playback, resets the plan choice, then unsets caller rules
	 * or buys, depending on the auth flow and the switch state.
	 */
	public View.OnClickListener setClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == setButton.getId()) {

				// Playback is released in both branches; when nothing is playing, any exception
				// from release is ignored so the purchase still goes ahead.
				if (getPlaybackManager().isPlaying()) {
					getPlaybackManager().release();
				} else {
					try {
						getPlaybackManager().release();
					} catch (Exception ignored) {
					}
				}

				// Clearing these keeps an earlier picker choice out of this purchase.
				pricingIndividual = null;
				pricingChanged = false;

				// Without the auth flow the purchase starts at once, skipping both the caller
				// change checks and the plan upgrade picker.
				if (!SdkBootstrap.isAuthFlowEnabled()) {

					requestPurchase(new ResponseCallback() {
						@Override
						public void failure(String message) {
							// The response can arrive after the fragment is detached, when its
							// views and host activity can no longer be used.
							if (!isAdded())
								return;

							showFailure(ShufflePlansSheet.this, message);

							// After a failure the plan state, button and badge are read again so
							// the sheet matches the service.
							refreshPlanState();
							updateSetButton();
							updateCountBadge();

						}

						@Override
						public void success(Object object) {
							final DrasaTraResponseDTO drasaTraResponseDTO = (DrasaTraResponseDTO) object;
							if (!isAdded())
								return;
							handlePurchaseResponse(ShufflePlansSheet.this, drasaTraResponseDTO);

						}

					});

					return;
				}

				// unsetRingbackNeeded sends the click to removing existing rules;
				// allowEmptyCallerSelection is handed to UnsetRingbackCallback along with it.
				boolean unsetRingbackNeeded = false;
				boolean allowEmptyCallerSelection = false;

				// Only a tone that is already set has rules that could need removing.
				if (hasPlan) {

					boolean hasSpecificCallers = RbtUtils.hasCallingParty(playRules);
					boolean hasUncheckedContacts = RbtUtils.hasFalseValue(alreadySetContacts);

					// Example: the tone is set for two specific numbers and allCallersView is now
					// on, so those rules are removed with an empty caller selection allowed.
					if (allCallersView.getSwitchStatus() && hasSpecificCallers) {
						unsetRingbackNeeded = true;
						allowEmptyCallerSelection = true;
					}
					else if (specialCallersView.getSwitchStatus() && !hasSpecificCallers
						&& contactsByNumber != null && contactsByNumber.size() > 0) {
						unsetRingbackNeeded = true;
						allowEmptyCallerSelection = true;
					}
					else if (specialCallersView.getSwitchStatus()
						&& contactsByNumber != null && contactsByNumber.size() > 0 && hasUncheckedContacts) {
						unsetRingbackNeeded = true;
						allowEmptyCallerSelection = true;
					}
					else if (specialCallersView.getSwitchStatus() && hasSpecificCallers
						&& contactsByNumber != null && contactsByNumber.size() > 0 && hasUncheckedContacts) {
						unsetRingbackNeeded = true;
						allowEmptyCallerSelection = true;
					}
					else if (specialCallersView.getSwitchStatus() && hasSpecificCallers && hasUncheckedContacts) {
						unsetRingbackNeeded = true;
					}
					else if (specialCallersView.getSwitchStatus() && !hasSpecificCallers) {
						unsetRingbackNeeded = true;
						allowEmptyCallerSelection = true;
					}
				}

				if (unsetRingbackNeeded) {
					UnsetRingbackCallback unsetCallback =
						new UnsetRingbackCallback(ShufflePlansSheet.this, allowEmptyCallerSelection);

					showProgress(true);

					// Collects the ids of the rules to remove, passed to getSongNamesByIds.
					ArrayList<String> songIds = new ArrayList<String>();
					Map<String, Boolean> filteredAlreadySetContacts =
						RbtUtils.filterFalseEntries(alreadySetContacts);

					// With filtered entries present, only rules whose calling party id is a key of
					// the filtered map are collected; otherwise the id of each non-null rule is.
					// Example: rules for numbers A and B with filtered map {A} give just A's rule
					// id.
					boolean uncheckOneContact = filteredAlreadySetContacts.size() > 0;

					if (playRules != null) {
						for (PlayRuleDTO playRule : playRules) {
							if (playRule == null) {
								continue;
							}
							if (uncheckOneContact) {

								CallingParty callingParty = playRule.getCallingparty();
								if (callingParty == null) {
									continue;
								}
								if (filteredAlreadySetContacts.containsKey(callingParty.getId())) {
									songIds.add(playRule.getId());
								}
							} else {
								songIds.add(playRule.getId());
							}
						}
					}

					// The result goes to UnsetRingbackCallback, which was built with
					// allowEmptyCallerSelection.
					SdkState.getInstance()
						.getServiceManager()
						.getSongNamesByIds(songIds, unsetCallback);
				} else {
					// With no rules to remove, the plan choice is checked and the purchase
					// follows.
					checkPlanSelection(new PlanResponseCallback(ShufflePlansSheet.this, 1));
				}
			}

		}
	};

	/**
	 * Builds a non-cancelable loading dialog on the host activity the first time; a dismiss before
	 * any show therefore creates the dialog and then dismisses it.
	 */
	public void showProgress(boolean state) {
		if (progressDialog == null) {
			progressDialog = DialogHelper.showLoadingDialog(
				this.getHostActivity());
			progressDialog.setCancelable(false);
		}
		if (state) 
			progressDialog.show();
		else
			progressDialog.dismiss();
	}

	/**
	 * Decides whether the user must confirm before buying. Example: in the auth flow with a plan
	 * selected, pricingChange becomes true, so a type at ordinal 1 asks; ordinal 2 asks only
	 * outside the auth flow, 3 never asks, and any other ordinal always asks.
	 */
	public final boolean needsConsentPrompt(APIRequestParameters.ConfirmationType confirmationType, boolean pricingChange) {
		boolean authFlow = SdkBootstrap.isAuthFlowEnabled();
		// In the auth flow a selected plan counts as a pricing change, whatever the caller passed.
		if (authFlow && planView.getSelectedPlan() != null) {
			pricingChange = true;
		}

		// The decision depends on the position of the confirmation type
		switch (confirmationType.ordinal()) {
			case 1:
				return pricingChange || !authFlow;
			case 2:
				return !authFlow;
			case 3:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Dismisses progress, then for a non-null response picks the consent route: a consent with no
	 * third party URL fetches a CG URL through SmsConsentCallback, a consent with a URL opens
	 * CGWebViewActivity, and no consent reports success to the listener.
	 */
	public static void handlePurchaseResponse(final ShufflePlansSheet shufflePlansSheet,
													final DrasaTraResponseDTO drasaTraResponseDTO) {
		shufflePlansSheet.showProgress(false);
		if (shufflePlansSheet.systemShuffle) {
			if (drasaTraResponseDTO == null) return;

			DrasaTraResponseDTO.Thirdpartyconsent thirdpartyconsent = drasaTraResponseDTO.getThirdpartyconsent();
			Intent intent = new Intent();

			// A missing or empty third party URL means the web view has nothing to load, so the
			// offline consent settings drive the next step.
			if (thirdpartyconsent != null && (thirdpartyconsent.getThird_party_url() == null || thirdpartyconsent.getThird_party_url().isEmpty())) {
				NonNetworkCGDTO offlineCGConsent = AppConfigDataManipulator.getOfflineCGConsent();
				SdkState.getInstance().getServiceManager().getCgUrl(
					new SmsConsentCallback(shufflePlansSheet, offlineCGConsent),
					thirdpartyconsent.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
			} else if (thirdpartyconsent != null) {
				intent.setClass(shufflePlansSheet.getHostActivity(), CGWebViewActivity.class);
				intent.putExtra("third_party_url", thirdpartyconsent.getThird_party_url());
				intent.putExtra("return_url", thirdpartyconsent.getReturn_url());
				// Request code 0 ties the web view's result to the consent branch of
				// onActivityResult.
				shufflePlansSheet.startActivityForResult(intent, 0);
			} else {
				shufflePlansSheet.showProgress(false);
				if (shufflePlansSheet.listener != null) {
					shufflePlansSheet.listener.onSuccess(shufflePlansSheet, shufflePlansSheet.ringBackTone);
				}
			}
		} else if (drasaTraResponseDTO != null) {
			DrasaTraResponseDTO.Thirdpartyconsent thirdpartyconsent = drasaTraResponseDTO.getThirdpartyconsent();
			Intent intent = new Intent();

			if (thirdpartyconsent != null && (thirdpartyconsent.getThird_party_url() == null || thirdpartyconsent.getThird_party_url().isEmpty())) {
				NonNetworkCGDTO offlineCGConsent = AppConfigDataManipulator.getOfflineCGConsent();

				SdkState.getInstance().getServiceManager().getCgUrl(
					new SmsConsentCallback(shufflePlansSheet, offlineCGConsent),
					thirdpartyconsent.getReturn_url(), APIRequestParameters.CG_REQUEST.NO);
			} else if (thirdpartyconsent != null) {
				intent.setClass(shufflePlansSheet.getHostActivity(), CGWebViewActivity.class);
				intent.putExtra("third_party_url", thirdpartyconsent.getThird_party_url());
				intent.putExtra("return_url", thirdpartyconsent.getReturn_url());
				shufflePlansSheet.startActivityForResult(intent, 0);
			}
			else {
				shufflePlansSheet.showProgress(false);
				if (shufflePlansSheet.listener != null) {
					shufflePlansSheet.listener.onSuccess(shufflePlansSheet, shufflePlansSheet.ringBackTone);
				}
			}
		}
	}

	/**
	 * Receives the grouped prices from groupPricingByType: loaded prices open the plan picker, and
	 * a failure falls back to the first of the original options and buys it.
	 */
	private final class PricingListenerImpl implements PricingListener {
		private final List<PricingIndividualDTO> extras;
		private final ResponseCallback<DrasaTraResponseDTO> callback;

		public PricingListenerImpl(List<PricingIndividualDTO> extras, final ResponseCallback<DrasaTraResponseDTO> callback) {
			this.extras = extras;
			this.callback = callback;
		}

		@Override
		public void onPricingLoaded(List<PricingIndividualDTO> list) {
			PlanPicker.PlanPickListener planPickListener = new PlanPicker.PlanPickListener() {
				@Override
				public void onPricingChosen(PricingIndividualDTO pricingIndividualDTO) {
					// The choice is stored before requestPurchase, whose fallback to the plan
					// view's pricing applies only while pricingIndividual is null.
					pricingChanged = true;
					pricingIndividual = pricingIndividualDTO;
					sendPlanUpgradeEvent(pricingIndividualDTO.getCatalogSubscriptionId(), true);
					requestPurchase(callback);
				}

				@Override
				public void onPricingDismissed() {
					// A dismissed picker is logged only; no purchase follows.
					sendPlanUpgradeEvent(null, false);
				}
			};
			DialogHelper.showPricingDialog(getHostActivity(),
				list, planPickListener);
		}

		@Override
		public void onPricingFailed(List<PricingIndividualDTO> list) {
			pricingChanged = true;
			// It is built only when extras holds more than one option, so the first entry exists.
			sendPlanUpgradeEvent(extras.get(0).getCatalogSubscriptionId(), true);
			requestPurchase(callback);
		}
	}

	public PlanViewLayout.OnPlanSelectedListener planListener = new ListenerBridge(this);

	/**
	 * Tracks the caller choice switches: turning allCallersView on also turns specialCallersView
	 * on, and specialCallersView on or off turns allCallersView on or off to match.
	 */
	public LabeledView.SwitchListener labeledViewListener =
		new LabeledView.SwitchListener() {
			@Override
			public void onChanged(LabeledView labeledView, boolean switchState) {

				switchChanged = true;
				int totalPhoneNos = 0;

				if (labeledView.getId() == allCallersView.getId()) {
					if (switchState) {
						specialCallersView.turnOn();
					}
					else {
						allCallersView.turnOff();
					}
				}
				else if (labeledView.getId() == specialCallersView.getId()) {
					int countNumbers =
						RbtUtils.countCallingParties(playRules);
					int countNumbersFromContactList = 0;
					if (contactsByNumber != null) {
						countNumbersFromContactList = contactsByNumber.size();
					}
					totalPhoneNos =
						countNumbers
							+ countNumbersFromContactList;
					if (switchState) {
						allCallersView.turnOn();
						// The picker opens when there are no numbers at all, or when only rule
						// numbers exist and none is picked. Example: two rule numbers and no
						// picked contact open it; no rule numbers and one picked contact give a
						// total of 1 and do not.
						if (totalPhoneNos == 0
							|| (countNumbers > 0 && countNumbersFromContactList == 0)) {
							openContactPicker();
						}
					}
					else {
						allCallersView.turnOff();
					}
				}
				// Label, enabled state and badge are redone after every toggle.
				updateSetButton();
				updateCountBadge();
			}

			@Override
			public void onLabelClicked(LabeledView labeledView) {
			}
		};

	@Override
	public void readArguments(Bundle args) {
		if (args != null) {

			callerSource = args.getString(
				"key:intent-caller-source", null);

			ringBackTone = (RingBackToneDTO) args.getSerializable(
				"key:data-item");

			chartItem = (ChartItemDTO) args.getSerializable("key:data-item-chart");

			systemShuffle = args.getBoolean("key:is-system-shuffle", true);
			shuffleEditable = args.getBoolean("key:is-shuffle-editable", false);
			fullPlayerRedirect = args.getBoolean("key:full-player-redirection", true);
		}
	}

	@Override
	public void bindViews(View rootView) {
		planView =(PlanViewLayout) rootView.findViewById(R.id.layout_plan);
		setActionRoot = (ViewGroup)rootView.findViewById(R.id.layout_root_set_action);
		setButton = (AppCompatTextView) rootView.findViewById(R.id.tv_set_bottom_sheet);
		// Disabled until pricing or the caller choice enables it.
		setButton.setEnabled(false);
		if (k_2.V()) {
			setButton.setTextColor(getResources().getColor(R.color.white));
		}
		addMoreChip = (Chip) rootView.findViewById(R.id.chip_add_more_contact_root_set_action);
		addMoreContactText = (AppCompatTextView) rootView.findViewById(R.id.tv_add_more_contact_root_set_action);
		// Plan selections reach the sheet through planListener.
		planView.listener = planListener;
		setButton.setOnClickListener(setClickListener);
		allCallersView =
			(LabeledView) rootView.findViewById(R.id.all_callers_labeled_view);
		specialCallersView =
			(LabeledView) rootView.findViewById(R.id.special_callers_labeled_view);
		allCallersView.setListener(labeledViewListener);
		specialCallersView.setListener(labeledViewListener);
		callerChoiceLayout = rootView.findViewById(R.id.caller_choice_layout);
		playForAllInfoView = rootView.findViewById(R.id.play_for_all_callers_info);
	}

	@Override
	public void initData() {
		contactsByNumber = new HashMap<>();
	}

	@Override
	public void setupContent(View rootView) {
		if (SdkBootstrap.isAuthFlowEnabled()) {
			callerChoiceLayout.setVisibility(View.VISIBLE);
			playForAllInfoView.setVisibility(View.GONE);
		} else {
			callerChoiceLayout.setVisibility(View.GONE);
			playForAllInfoView.setVisibility(View.VISIBLE);
		}
		addMoreChip.setVisibility(View.GONE);
		addMoreChip.setOnChipClickListener(new ChipClickListener(this));
		String callerSource = this.callerSource;
		RingBackToneDTO item = ringBackTone;
		boolean systemShuffle = this.systemShuffle;
		boolean isShuffleEditable = this.shuffleEditable;
		boolean enableFullPlayer = fullPlayerRedirect;
		RelatedTracksFragment listFragment = new RelatedTracksFragment();
		Bundle args = new Bundle();
		args.putString("key:intent-caller-source", callerSource);
		args.putInt("key:music-type", 2);
		args.putSerializable("key:data-item", item);
		args.putBoolean("key:load-more-supported", true);
		args.putBoolean("key:is-system-shuffle", systemShuffle);
		args.putBoolean("key:is-shuffle-editable", isShuffleEditable);
		args.putBoolean("key:full-player-redirection", enableFullPlayer);
		listFragment.setArguments(args);
		// Kept in a field because requestPurchase reads the child's udpAsset.
		this.listFragment =  listFragment;
		FragmentManager fm = this.getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		BaseFragment childFragment = this.listFragment;
		fragmentTransaction.add(
			R.id.layout_showcase_bottom_sheet,
			childFragment,
			childFragment.getFragmentTag());
		fragmentTransaction.commit();

		refreshPlanState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {

			if (resultCode == Activity.RESULT_OK && data != null) {

				ContactViewActivity.ContactData contactData =
					(ContactViewActivity.ContactData) data.getSerializableExtra("key:contact");

				ContactModelDTO contactModel = contactData.getSelectedContact();

				// A picked contact that has no play rule yet replaces any earlier pick; one that
				// already has a rule leaves contactsByNumber unchanged.
				if (contactModel != null) {
					if (!RbtUtils.containsCallingParty(playRules,
						contactModel.getMobileNumber())) {
						if (contactsByNumber == null) {
							contactsByNumber =
								new HashMap<String, ContactModelDTO>();
						}
						contactsByNumber.clear();
						contactsByNumber.put(contactModel.getMobileNumber(), contactModel);
					}
				}

				// The picker's flags replace the local map only when it returns them.
				if (contactData.getAlreadySetContacts() != null) {
					alreadySetContacts = contactData.getAlreadySetContacts();
				}
			}
			// Runs even when the picker is canceled: with no rule numbers, no picked contact and
			// no unchecked number, specialCallersView goes on and allCallersView off; otherwise
			// the reverse.
			if (!RbtUtils.hasCallingParty(playRules)
				&& !(contactsByNumber != null && contactsByNumber.size() > 0)
				&& !RbtUtils.hasFalseValue(alreadySetContacts)) {
				specialCallersView.turnOn();
				allCallersView.turnOff();
			}
			else {
				specialCallersView.turnOff();
				allCallersView.turnOn();
			}

			updateSetButton();
			updateCountBadge();
			return;
		} else if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode != 2 && requestCode == 0) {
				// A cg_error extra equal to "cg_error" is logged as a consent failure and ends
				// handling.
				if (data.hasExtra("cg_error") && "cg_error"
					.equalsIgnoreCase(data.getStringExtra("cg_error"))) {
					sendConsentEvent("online", "cg failure");
					return;
				}

				// The return URL from the web view is sent back through getCgUrl; a message equal
				// to SUCCESS is logged as "yes", any other as "no".
				String rurl = data.getStringExtra("cg_rurl");

				SdkState.getInstance().getServiceManager()
					.getCgUrl(new ResponseCallback() {
						@Override
						public void failure(String errorMsg) {
							if (!isAdded())
								return;
							showProgress(false);
							getHostActivity().showErrorMessage(errorMsg);
							if (listener != null) {
								listener.onFailure(ShufflePlansSheet.this, ringBackTone);
							}
						}

						@Override
						public void success(Object object) {
							RUrlResponseDto rUrlResponseDto = (RUrlResponseDto) object;

							if (!isAdded())
								return;
							sendConsentEvent("online", AnalyticsConstants.SUCCESS.equalsIgnoreCase(rUrlResponseDto.getMessage()) ? "yes" : "no");
							showProgress(false);
							if (listener != null) {
								listener.onSuccess(ShufflePlansSheet.this, ringBackTone);
							}
						}
					}, rurl, null);
			}
		} else {

			// A canceled result or one with no data is logged as a cancel only for request code 0,
			// while progress is dismissed for any code.
			if( requestCode == 0)
				sendConsentEvent("online", "cancel");

			showProgress(false);
		}
	}

	/**
	 * Logs a plan upgrade; the current plan id is null without a user subscription, and planId is
	 * null when the picker was dismissed.
	 */
	public final void sendPlanUpgradeEvent(String planId, boolean isShown) {
		String currentPlanId = null;
		UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
		RingBackToneDTO ringBackToneDTO = planView.getRingBackToneDTO();

		if (userSubscription != null) {
			currentPlanId = userSubscription.getCatalog_subscription_id();
		}

		AnalyticsCloud.getInstance().sendPlanUpgradeEvent(this.callerSource, ringBackToneDTO, null, pricingIndividual, this.numbersByKey, currentPlanId, planId, isShown);
	}

	public final void sendConsentEvent(String confirmationSource, String action) {
		RingBackToneDTO ringBackToneDTO = planView.getRingBackToneDTO();

		AnalyticsCloud.getInstance().sendSecondConsentEvent(this.callerSource, this.networkType, ringBackToneDTO, null, pricingIndividual, this.numbersByKey, confirmationSource, action);
	}

	/**
	 * Built at most once, and only when playRules exist. Null rules, null calling parties, empty
	 * ids and "0" are skipped; example: parties "A", "0" and "" give {A: true}.
	 */
	public final void buildAlreadySetContacts() {
		if (alreadySetContacts != null
			|| playRules == null) {
			return;
		}

		alreadySetContacts = new HashMap<String, Boolean>();

		for (PlayRuleDTO playRule : playRules) {

			if (playRule == null) {
				continue;
			}

			CallingParty callingParty = playRule.getCallingparty();
			if (callingParty == null) {
				continue;
			}

			String number = callingParty.getId();

			if (!TextUtils.isEmpty(number)
				&& !number.equals("0")) {
				alreadySetContacts.put(number, true);
			}
		}
	}

	/**
	 * Sends the picker the first non-null picked contact and the already-set map; the extra is
	 * left out when both are empty, and the result comes back with request code 2000.
	 */
	public final void openContactPicker() {

		buildAlreadySetContacts();

		Intent intent = new Intent(getHostActivity(),
			ContactViewActivity.class);


		ContactViewActivity.ContactData contactData = null;

		if (contactsByNumber != null
			&& contactsByNumber.size() > 0) {

			contactData = new ContactViewActivity.ContactData();

			for (ContactModelDTO contactModel : contactsByNumber.values()) {
				if (contactModel == null) {
					continue;
				}
				contactData.setSelectedContact(contactModel);
				break;
			}
		}

		if (alreadySetContacts != null
			&& alreadySetContacts.size() > 0) {

			if (contactData == null) {
				contactData = new ContactViewActivity.ContactData();
			}

			contactData
				.setAlreadySetContacts(alreadySetContacts);
		}

		if (contactData != null) {
			intent.putExtra("key:contact", contactData);
		}

		startActivityForResult(intent, 2000);
	}

	/**
	 * Shows the chip with the count from countContactsToInvite when it is above zero and hides it
	 * otherwise.
	 */
	public final void updateCountBadge() {

		if (!isAdded()) {
			return;
		}

		int countContactsToInvite = RbtUtils.countContactsToInvite(
			playRules, contactsByNumber, alreadySetContacts);

		if (countContactsToInvite > 0) {

			addMoreChip.setVisibility(View.VISIBLE);
			addMoreContactText.setText(String.valueOf(countContactsToInvite));
		}
		else {
			addMoreChip.setVisibility(View.GONE);
		}
	}

	/**
	 * The label follows hasPlan on every call, but the enabled state is worked out again only for
	 * a tone that is already set after a switch change; otherwise it stays as refreshPlanState or
	 * PlanCallback left it.
	 */
	public final void updateSetButton() {

		if (!isAdded()) {
			return;
		}

		setButton.setText(getString(hasPlan ? R.string.tune_update : R.string.set_small));
		if (k_2.V()) {
			setButton.setTextColor(getResources().getColor(hasPlan ? R.color.white : R.color.card_odd_color));
		}
		if (hasPlan && switchChanged) {
			boolean specialCallersOn = specialCallersView
				.getSwitchStatus();
			boolean allCallersOn = allCallersView.getSwitchStatus();

			boolean alreadySetSpecialNumbers =
				RbtUtils.hasCallingParty(playRules);

			// Enabled when a contact was picked for specific callers.
			if (specialCallersOn &&
				(contactsByNumber != null && contactsByNumber
					.size() > 0)) {
				setButton.setEnabled(true);
				if (k_2.V()) {
					setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
				}
			} else if (specialCallersOn &&
				!alreadySetSpecialNumbers 
				) {
				setButton.setEnabled(true);
				if (k_2.V()) {
					setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
				}
			} else if (
				specialCallersOn
					&&
					RbtUtils.hasFalseValue(alreadySetContacts)) {
				setButton.setEnabled(true);
				if (k_2.V()) {
					setButton.setTextColor(getResources().getColor(R.color.card_odd_color));
				}
			} else if (allCallersOn &&
				alreadySetSpecialNumbers
				) {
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
	 * Dismisses progress, then shows the message through the host activity.
	 */
	public static void showFailure(final ShufflePlansSheet shufflePlansSheet, final String errorMessage) {
		shufflePlansSheet.showProgress(false);
		shufflePlansSheet.getHostActivity().showErrorMessage(errorMessage);
	}

	/**
	 * Reloads hasPlan and, for a tone that is already set, its rules; when the tone is not set,
	 * the earlier playRules are kept. The button is disabled until pricing arrives, and a tone
	 * with rule numbers starts with allCallersView on.
	 */
	public final void refreshPlanState() {

		hasPlan = SdkState.getInstance()
			.getServiceManager().isDownloaded(ringBackTone.getId());

		if (hasPlan) {
			playRules =  SdkState.getInstance().getServiceManager().getPlayRules(ringBackTone.getId());
		}

		setButton.setEnabled(false);
		
		if (hasPlan) {
			List<String> nameList = RbtUtils.getCallingPartyIds(playRules);
			if (nameList != null && nameList.size() > 0) {
				allCallersView.turnOn();
				specialCallersView.turnOff();
			}
			else {
				specialCallersView.turnOn();
				allCallersView.turnOff();
			}
		} else {
			specialCallersView.turnOn();
			allCallersView.turnOff();
		}

		// A non-system editable shuffle hides the set controls and loads no pricing.
		if (!systemShuffle && shuffleEditable) {
			setActionRoot.setVisibility(View.GONE);
			planView.setVisibility(View.GONE);
			setButton.setVisibility(View.GONE);
		} else {
			if (SdkBootstrap.isAuthFlowEnabled()) {
				// A tone not in the whitelist, or any tone when k_2.isSelectionModel() is true, loads pricing
				// from the server. A whitelisted tone with a chart item shows that item directly,
				// and the set button is enabled only if the tone is not yet set.
				if (k_2.isSelectionModel() || !SdkState.getInstance().getServiceManager().isInWhiteList(ringBackTone.getId())) {
					submitRingBackTone( );
				} else if (chartItem != null) {
					planView.setChartItemDTO(chartItem);
					if (AppConfigDataManipulator.getTuneAlreadyPurchasedMessage() != null) {
						planView.showMessage(AppConfigDataManipulator.getTuneAlreadyPurchasedMessage());
					}
					else {
						planView.message = "";
						planView.state = PlanViewLayout.STATE_MESSAGE;
						planView.invalidate();
					}
					// A whitelisted tone that is already set keeps the button disabled until the
					// caller choice changes.
					if (!hasPlan) {
						setButton.setEnabled(true);
					}
				}
				else {
					submitRingBackTone( );
				}
			} else {
				if (k_2.isSelectionModel() || !SdkState.getInstance().getServiceManager().isInWhiteList(ringBackTone.getId())) {
					submitRingBackTone( );
				} else if (chartItem != null) {
					planView.setChartItemDTO(chartItem);
					if (AppConfigDataManipulator.getTuneAlreadyPurchasedMessage() != null) {
						planView.showMessage(AppConfigDataManipulator.getTuneAlreadyPurchasedMessage());
					}
					else {
						planView.message = "";
						planView.state = PlanViewLayout.STATE_MESSAGE;
						planView.invalidate();
					}
					if (!hasPlan) {
						setButton.setEnabled(true);
					}
				}
				else {
					submitRingBackTone( );
				}
			}
		}

	}

	/**
	 * Shows the tone in the plan view, then checks the user's status. A failure shows its message,
	 * tells the listener the sheet is ready and logs a price event; a success loads pricing either
	 * as chart item detail or as the tone detail sent to PlanCallback.
	 */
	public final void submitRingBackTone() {
		planView.setRingBackToneDTO(ringBackTone);
		planView.refreshPlans();

		SdkState.getInstance().getServiceManager()
			.checkUserStatusIfStale(new ResponseCallback() {

				@Override
				public void failure(String message) {
					if (!isAdded())
						return;

					PlanViewLayout planViewLayout = planView;
					planViewLayout.message = message;
					planViewLayout.state = PlanViewLayout.STATE_MESSAGE;
					planViewLayout.invalidate();
					notifyListener(ShufflePlansSheet.this);

					sendPriceEvent(ShufflePlansSheet.this, null, message);
				}

				@Override
				public void success(Object object) {
					if (systemShuffle) {
							SdkState.getInstance().getServiceManager()
								.getChartItemDetail(ringBackTone.getId(), new CallbackAdapter(ShufflePlansSheet.this, 1));
					} else {
						RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
						String id = ringBackTone.getId();
						PlanCallback planCallback = new PlanCallback(ShufflePlansSheet.this);
						// Only request the details when the user is not blocked; a blocked user is told through the callback
						if (!serviceManager.isUserBlocked(planCallback)) {
							ApiFacade.getInstance();
							serviceManager.getRingBackToneDetail(id, null, false, planCallback);
						}
					}
				}
			});

	}

	/**
	 * object carries the priced tone, or null when only the failure message is logged.
	 */
	public static void sendPriceEvent(ShufflePlansSheet shufflePlansSheet, Object object, final String message) {
		AnalyticsCloud.getInstance().sendPriceDisplayEvent(shufflePlansSheet.callerSource, object, message);
	}

	/**
	 * Shows message in the plan view and tells the listener the sheet is ready; blocked users skip
	 * the price event and failures log it.
	 */
	public static void applyPlanState(ShufflePlansSheet obj, String message, boolean needToSendPriceEvent) {
        if (!obj.isAdded())
            return;

        PlanViewLayout planViewLayout = obj.planView;
        planViewLayout.message = message;
        planViewLayout.state = PlanViewLayout.STATE_MESSAGE;
        planViewLayout.invalidate();

        if (obj.listener != null) {
            obj.listener.onReady(obj);
        }

        if (needToSendPriceEvent)
            AnalyticsCloud.getInstance().sendPriceDisplayEvent(obj.callerSource, null, message);
    }

	/**
	 * Listener may be unset, so it is checked before onReady.
	 */
	public static void notifyListener(final ShufflePlansSheet shufflePlansSheet) {
		if (shufflePlansSheet.listener != null) {
			shufflePlansSheet.listener.onReady(shufflePlansSheet);
		}
	}

	public static void showMessageDialog(
		ShufflePlansSheet fragment, String message) {
		if (fragment.isAdded()) {
			DialogHelper.createConfirmDialog(
				fragment.getHostActivity(), null,
				message,
				fragment.getString(R.string.cg_dialog_btn_ok),
				false, false, null);
		}
	}

	/**
	 * Buys straight away unless plan upgrades are supported and the plan view holds a list of
	 * options. Several options go to the grouped picker; a single option with a different
	 * subscription id counts as a plan change. Example: the option's id is X and the user is on Y,
	 * so either the picker shows or pricingChanged is set before buying.
	 */
	public final void checkPlanSelection(final ResponseCallback<DrasaTraResponseDTO> callback) {

		if (!k_2.isPlansUpgradeSupported() || planView.getExtras() == null ||
			!(planView.getExtras() instanceof List))
			 {
			requestPurchase(callback);
			return;
		}

		try {

			final List<PricingIndividualDTO> extras = (List<PricingIndividualDTO>) planView.getExtras();

			if (extras != null && extras.size() > 1) {
				// The picker takes over from here, and PricingListenerImpl carries on with the
				// same callback.
				showProgress(false);
				SdkState.getInstance().getServiceManager().groupPricingByType(extras, new PricingListenerImpl(extras, callback));
				return;
			}

			// A single option whose subscription id differs from the user's current one is a plan
			// change. The picker is shown when k_2.isShowSinglePlanUpgrade() is true; otherwise the change is recorded
			// and the purchase continues.
			if (extras != null && extras.size() == 1 &&
				extras.get(0).getCatalogSubscriptionId() != null) {

				// Without a user subscription there is nothing to compare, so the purchase goes
				// ahead with no plan change.
				if (RbtUtils.getUserSubscription() != null) {

					String catalogSubscriptionId = extras.get(0).getCatalogSubscriptionId();

					// The ids are compared ignoring case, so the same id in another case is not a
					// change.
					if (!catalogSubscriptionId
						.equalsIgnoreCase(
							RbtUtils.getUserSubscription().getCatalog_subscription_id())) {

						if (k_2.isShowSinglePlanUpgrade()) {

							PlanPicker.PlanPickListener planPickListener = new PlanPicker.PlanPickListener() {
								@Override
								public void onPricingChosen(PricingIndividualDTO pricingIndividualDTO) {
									pricingChanged = true;
									pricingIndividual = pricingIndividualDTO;
									sendPlanUpgradeEvent(pricingIndividualDTO.getCatalogSubscriptionId(), true);
									requestPurchase(callback);
								}

								@Override
								public void onPricingDismissed() {
									sendPlanUpgradeEvent(null, false);
								}
							};
							DialogHelper.showPricingDialog(getHostActivity(),
								extras, planPickListener
							);
							return;
						}
						else {
							pricingChanged = true;
							sendPlanUpgradeEvent(extras.get(0).getCatalogSubscriptionId(), true);
						}
					}
				}
			}

		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (NullPointerException ex){
			ex.printStackTrace();
		}
		requestPurchase(callback);

	}

	/**
	 * Shows progress, rebuilds numbersByKey, fills in any missing pricing and chart item, then
	 * asks for the app utility before buying on the path that systemShuffle picks.
	 */
	public final void requestPurchase(final ResponseCallback<DrasaTraResponseDTO> callback) {
		showProgress(true);

		numbersByKey.clear();

		// contactsByNumber has to be non-null here, which initData ensures.
		if (allCallersView.getSwitchStatus() == false) {
			for (ContactModelDTO model : contactsByNumber.values()) {
				numbersByKey.put(model.getMobileNumber(), model.getMobileNumber());
			}
		}

		if (pricingIndividual == null) pricingIndividual = planView.getPricingIndividualDTO();
		// A system shuffle always buys the chart item that the plan view currently holds.
		if (systemShuffle) chartItem = planView.getChartItemDTO();

		SdkState.getInstance().getServiceManager().fetchAppUtility(callerSource, chartItem, null, pricingIndividual,
			numbersByKey, new ResponseCallback() {
				@Override
				public void failure(String message) {
					if(!isAdded())
						return;
					showFailure(ShufflePlansSheet.this, message);
				}

				@Override
				public void success(Object response) {
					AppUtilityDTO appUtilityDTO = (AppUtilityDTO) response;
					if(!isAdded())
						return;
					// Stored on the service manager before getAppUtility reads it back below.
					SdkState.getInstance().getServiceManager().appUtility = appUtilityDTO;

					// The item is dereferenced here, failing early when it is missing
					if (systemShuffle) {
						ChartItemDTO chartItemDTO = planView.getChartItemDTO();
						k_2.getFeatureConfig();
						chartItemDTO.getId();
					}
					else {
						UdpAssetDTO udpAssetDTO = listFragment.udpAsset;
						k_2.getFeatureConfig();
						udpAssetDTO.getId();
					}

					if (systemShuffle) {
						final ChartItemDTO chartItemDTO = planView.getChartItemDTO();
						final Map<String, String> numbersByKey = ShufflePlansSheet.this.numbersByKey;
						final PricingIndividualDTO pricingIndividualDTO = ShufflePlansSheet.this.pricingIndividual;
						// The selected plan's price description comes first, then the pricing
						// option's long description.
						if (planView.getSelectedPlan() != null) {
							planDescription = planView.getSelectedPlan().getPriceDTO().getDescription();
						} else if (pricingIndividualDTO != null) {
							planDescription = pricingIndividualDTO.getLongDescription();
						}
						AppUtilityDTO utilityDTO = SdkState.getInstance().getServiceManager().getAppUtility();
						// if opt network then check optType else nonOptType
						networkType = utilityDTO.getNetworkType();
						// Opt networks use the opt confirmation type and any other network the
						// non-opt one; when no prompt is needed, the purchase runs with no dialog.
						if (!needsConsentPrompt(networkType.equalsIgnoreCase("opt_network") ?
							SdkState.getInstance().getServiceManager().getConfirmationOptType() :
							SdkState.getInstance().getServiceManager().getConfirmationNonOptType(), pricingChanged)) {

							SdkState.getInstance().getServiceManager().drasaTra(
								chartItemDTO, null, pricingIndividualDTO, numbersByKey, null,
								callback);
						} else {
							showProgress(false);
							// The dialog callback carries everything needed to finish the purchase
							// once the user confirms.
							DialogHelper.showMessageDialog(getHostActivity(), planDescription,
								new ChartConfirmCallback(ShufflePlansSheet.this, utilityDTO, chartItemDTO,
									null, pricingIndividualDTO, numbersByKey, null, callback)
							);
						}
					}
					else {
						final UdpAssetDTO udpAssetDTO = listFragment.udpAsset;
						final Map<String, String> numbersByKey = ShufflePlansSheet.this.numbersByKey;
						final PricingIndividualDTO pricingIndividualDTO = ShufflePlansSheet.this.pricingIndividual;
						if (planView.getSelectedPlan() != null) {
							planDescription = planView.getSelectedPlan().getPriceDTO().getDescription();
						} else if (pricingIndividualDTO != null) {
							planDescription = pricingIndividualDTO.getLongDescription();
						}
						AppUtilityDTO utilityDTO = SdkState.getInstance().getServiceManager().getAppUtility();
						// if opt network then check optType else nonOptType
						networkType = utilityDTO.getNetworkType();
						if (!needsConsentPrompt(networkType.equalsIgnoreCase("opt_network") ?
							SdkState.getInstance().getServiceManager().getConfirmationOptType() :
							SdkState.getInstance().getServiceManager().getConfirmationNonOptType(), pricingChanged)) {
							RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
							// A non-system shuffle is bought as the tone together with the child
							// list's UDP asset.
							serviceManager.purchaseShuffleList(
								ringBackTone, null, pricingIndividualDTO, numbersByKey, null, udpAssetDTO, callback);
						} else {
							showProgress(false);
							DialogHelper.showMessageDialog( getHostActivity(), planDescription,
								new PurchaseConfirmCallback(ShufflePlansSheet.this, utilityDTO, null,
									pricingIndividualDTO, numbersByKey, null, udpAssetDTO, callback)
							);
						}
					}

				}
			});
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_set_shuffle_plans_bs;
	}

	@Override
	public String getLogTag() {
		return ShufflePlansSheet.class.getSimpleName();
	}

	/**
	 * Fills the plan view of the sheet when the shuffle's pricing arrives; a block or a failure
	 * shows its message there instead.
	 */
	public static class PlanCallback implements AppBaselineContentPlanCallback {
		/**
		 * Sheet whose plan view, button and listener this callback updates.
		 */
		public final ShufflePlansSheet fragment;

		public PlanCallback(ShufflePlansSheet fragment) {
			this.fragment = fragment;
		}

		@Override
		public void blocked(String message) {
			// A blocked user sees the message, but no price event is logged.
			applyPlanState(fragment, message, false);
		}

		@Override
		public void failure(String message) {
			applyPlanState(fragment, message, true);
		}

		@Override
		public void success(Object data) {
			RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) data;
			if (!fragment.isAdded()) {
				return;
			}
			// The plan view gets the detailed tone before any pricing is applied to it.
			fragment.planView.setRingBackToneDTO(ringBackToneDTO);
			// A shuffle is bought through its individual prices; the first one is offered.
			List<PricingIndividualDTO> individualPrices = ringBackToneDTO.getPricingIndividualDTOS();
			if (individualPrices != null && individualPrices.size() > 0) {
				// The first price's availability enables the button only for a tone not yet set;
				// the whole list is kept as extras for checkPlanSelection.
				boolean available = fragment.planView.applyIndividualPricing(individualPrices.get(0));
				fragment.planView.setExtras(individualPrices);
				if (!fragment.hasPlan) {
					fragment.setButton.setEnabled(available);
				}
			} else {
				// With no prices, an empty-plan message shows and the button keeps its earlier
				// state.
				fragment.planView.showMessage(fragment.getString(R.string.msg_empty_plan));
			}
			// Once pricing is known, the already-set numbers are built from playRules and the
			// button and badge are refreshed before the listener and analytics are told.
			fragment.buildAlreadySetContacts();
			fragment.updateSetButton();
			fragment.updateCountBadge();
			notifyListener(fragment);
			sendPriceEvent(fragment, ringBackToneDTO, null);
		}
	}
}
