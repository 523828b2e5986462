/*
 * Shows the user's current subscription and lets them activate another plan. When the auth flow is
 * enabled, initData fills a current-plan card from the stored subscription. A feature flag then
 * chooses between a plan picker, nothing more, or an empty "no plans" state. The activate button
 * sends the selected plan through a confirmation request. purchase builds a create-subscription
 * request, and a successful reply may need consent, either by fetching a consent URL or by opening
 * CGWebViewActivity for result code 0. onActivityResult and the OnResult callbacks end that flow
 * by hiding the shared progress dialog and, on success, closing the screen. pricingSubscription
 * holds the plan in use across these steps and is also passed with consent analytics.
 */
package com.vallevel.rbtsdkui.activities;

import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import app.api.RbtContentApi;
import app.api.SubscriptionConfirmCallback;
import app.api.UserSubscriptionCallback;
import app.callbacks.AccountCallback;
import app.callbacks.ConsentCallback;
import app.callbacks.PlanResponseCallback;
import app.ui.BaseActivity;
import app.ui3.CallbackDelegate;
import apirequest.CreateSubscriptionRequest;
import app.auth.ApiFacade;
import dialog.DialogHelper;
import app.authflow.RingbackApi;
import listeners.GoToStoreListener;
import callback.ResponseCallback;
import plan.PlanDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevel.rbtsdkui.OnResult;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserSubscriptionQueryParams;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ComboApiBillingInfoDto;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.CG_REQUEST;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters.EMode;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Objects;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener, OnResult {

    public static final int DEFAULT_VALUE = 0;
    public String subscriptionType;
    public TextView planTitle;
    public TextView planPrice;
    public TextView planValidity;
    public TextView planNextSubscription;
    public TextView planLastSubscription;
    public TextView subscriptionPrice;
    public TextView tuneSelectionPrice;
    public TextView emptyActivityTitle;
    public LinearLayout emptyActivityParentLayout;
    public LinearLayout tuneSelectionPriceLayout;
    public LinearLayout lastSubscriptionLayout;
    public LinearLayout nextSubscriptionLayout;
    /**
     * Filled in initData from RbtUtils and read only for the current-plan card.
     */
    public UserSubscriptionDTO userSubscription;
    /**
     * Last chosen plan price. It is set by onClick and purchase, and sent with every consent
     * analytics event.
     */
    public PricingSubscriptionDTO pricingSubscription;
    public RelativeLayout activePlanLayout;
    public PlanViewLayout planLayout;
    public LinearLayout currentPlanLayout;
    public TextView activatePlanButton;
    public TextView goToStoreButton;
    public TextView layoutPlanTitle;
    /**
     * Created lazily by showProgress and reused, so all flows share one dialog.
     */
    public ProgressDialog progressDialog;
    public String networkType;
    public View loadingView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_account;
    }

    @Override
    public String getScreenName() {
        return "MyAccountActivity";
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void prepareState(Bundle intentBundle) {

    }

    @Override
    public void initViews() {
        activePlanLayout = findViewById(R.id.active_plan_layout);
        planTitle = findViewById(R.id.tv_plan_title);
        planPrice = findViewById(R.id.tv_plan_price);
        planValidity = findViewById(R.id.tv_plan_validity);
        planNextSubscription = findViewById(R.id.tv_plan_next_subscription);
        planLastSubscription = findViewById(R.id.tv_plan_last_subscription);
        subscriptionPrice = findViewById(R.id.tv_subscription_price);
        tuneSelectionPrice = findViewById(R.id.tv_tune_selection_price);
        emptyActivityParentLayout = findViewById(R.id.empty_activity_parent_layout);
        tuneSelectionPriceLayout = findViewById(R.id.ll_tune_selection_price);
        lastSubscriptionLayout = findViewById(R.id.layout_plan_last_subscription);
        nextSubscriptionLayout = findViewById(R.id.layout_plan_next_subscription);
        emptyActivityTitle = findViewById(R.id.empty_activity_title);
        planLayout = findViewById(R.id.layout_plan);
        loadingView = findViewById(R.id.pb_loading);
        // Puts the plan picker in its account-page mode and routes plan selection to
        // planSelectionListener.
        planLayout.setMyAccount(true);
        planLayout.listener = planSelectionListener;
        currentPlanLayout = findViewById(R.id.current_plan_layout);
        activatePlanButton = findViewById(R.id.tv_recommended_activate);
        goToStoreButton =  findViewById(R.id.empty_activity_go_to_store);
        layoutPlanTitle = findViewById(R.id.layout_plan_title);
        activatePlanButton.setOnClickListener(this);
        // Used by the empty "no plans" state to send the user to the store.
        goToStoreButton.setOnClickListener(new GoToStoreListener(this));
    }

    @Override
    public void initListeners() {
        setActionBarIconTinted(R.drawable.ic_arrow_left_white_24dp, R.color.toolbar_back_color);
        setActionBarColor(R.color.toolbar_background, true);
        setActionBarElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        setTitleColor(R.color.toolbar_title_color_home);
        setTitleText(getString(R.string.my_account_title));
    }

    public final void sendConsentEvent(String source, String status) {
        // The page name is fixed. source and status tell where the consent outcome came from and
        // what it was.
        AnalyticsCloud.getInstance().sendSecondConsentEvent("My account page", subscriptionType, null, pricingSubscription, null, null, source, status);
    }

    /**
     * Expects a plan to be selected in planLayout. A selected plan without a price ends here
     * without sending anything. finalDataMap is passed as is to the request.
     */
    public void purchase(Map<String, String> finalDataMap) {
        pricingSubscription = planLayout.getSelectedPlan().getPriceDTO();
        if (null == pricingSubscription) {
            return;
        }
        final RbtContentApi rbtContentApi = SdkState.getInstance().getServiceManager();
        PricingSubscriptionDTO pricing = pricingSubscription;
        ResponseCallback purchaseCallback = new ResponseCallback() {
            @Override
            public void success(Object response) {

                UserSubscriptionDTO subscriptionDTO = (UserSubscriptionDTO) response;

                if (null != subscriptionDTO) {

                    // The consent block in the reply chooses one of three endings.
                    DrasaTraResponseDTO.Thirdpartyconsent thirdPartyConsent = subscriptionDTO.getThirdpartyconsent();
                    Intent intent = new Intent();
                    // Consent with no third-party URL: asks the service for a consent URL using
                    // the return URL. The outcome goes to ConsentCallback along with the offline
                    // consent config.
                    if (thirdPartyConsent != null && (thirdPartyConsent.getThird_party_url() == null
                            || thirdPartyConsent.getThird_party_url().isEmpty())) {
                        Objects.requireNonNull(SdkState.getInstance().getServiceManager());
                        NonNetworkCGDTO offlineCGConsent = AppConfigDataManipulator.getOfflineCGConsent();
                        SdkState.getInstance().getServiceManager().getCgUrl(new ConsentCallback(new MyAccountActivity$ConsentOwner(MyAccountActivity.this), offlineCGConsent),
                                thirdPartyConsent.getReturn_url(),
                                APIRequestParameters.CG_REQUEST.NO);
                    } else if (null != thirdPartyConsent) {
                        intent.setClass(MyAccountActivity.this, CGWebViewActivity.class);
                        intent.putExtra("third_party_url", thirdPartyConsent.getThird_party_url());
                        intent.putExtra("return_url", thirdPartyConsent.getReturn_url());
                        startActivityForResult(intent, 0);
                    } else {
                        showProgress(false);
                        showSnackbarMessage(getString(R.string.plan_activated_successful));
                        finish();
                    }


                }
            }

            @Override
            public void failure(String message) {
                showProgress(false);
                showShortToast(message);
            }
        };
        // The offline flag is passed to UserSubscriptionCallback as its refresh setting.
        boolean refreshEnabled = rbtContentApi.isOffline();
        ComboApiBillingInfoDto billingInfo = new ComboApiBillingInfoDto();
        billingInfo.setNetworkType(rbtContentApi.getAppUtility().getNetworkType());
        // Marks auto-renew only for auto-renewal packs; other plans send no auto-renew value.
        if (pricing != null && pricing.isAutoRenewalPack()) {
            billingInfo.setAutoRenew("true");
        }
        UserSubscriptionQueryParams.Builder builder = new UserSubscriptionQueryParams.Builder();
        builder.catalogSubscriptionId = pricing.getCatalog_subscription_id();
        builder.billingInfo = billingInfo;
        // Subscription requests from this screen are ringback-mode purchases for the current user.
        builder.mode = APIRequestParameters.EMode.RINGBACK;
        builder.userId = rbtContentApi.getUserId();
        UserSubscriptionCallback subscriptionCallback = new UserSubscriptionCallback(rbtContentApi, refreshEnabled, purchaseCallback);
        UserSubscriptionQueryParams params = new UserSubscriptionQueryParams(builder, null);
        // Throws if ApiFacade has no instance yet, before the request is built.
        Objects.requireNonNull(ApiFacade.instance);
        // Build and send the subscription purchase request
        CreateSubscriptionRequest request = new CreateSubscriptionRequest(subscriptionCallback, params, params.getBilling_info(), finalDataMap);
        // Catalog id and billing info are set on the request again from params after construction.
        request.catalogSubscriptionId = params.getCatalog_subscription_id();
        request.billingInfo = params.getBilling_info();
        params.getType();
        // Both calls are made, in this order, on the same request.
        request.sendCreateSubscription();
        request.execute();
    }


    public void showProgress(boolean show) {
        // The dialog is created only once and made non-cancelable, so the back key cannot dismiss
        // it. A first call with false still creates it before dismissing.
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog(this);
            progressDialog.setCancelable(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Turns a server timestamp in year-month-day hour:minute:second form into day/month/year. Any
     * parse problem, including null input, is caught and returns null.
     */
    public final String formatDate(String timestamp) {
        try {
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return targetFormat.format(serverFormat.parse(timestamp));
        } catch (Exception ignored) {
            return null;
        }
    }


    @Override
    public void initData() {
        // Throws NullPointerException when no service manager is set, before any view is filled.
        Objects.requireNonNull(SdkState.getInstance().getServiceManager());
        userSubscription = RbtUtils.getUserSubscription();
        // The current-plan card is filled and shown only in the auth flow. Otherwise it keeps its
        // layout visibility.
        if (SdkBootstrap.isAuthFlowEnabled()) {
            PlanDetails planDetails = new PlanDetails.Builder()
                    .build(this, userSubscription);

            String planText = planDetails.description;
            // Newlines in the plan description become " / ", so two description lines fit on one
            // line. planPrice is hidden right after.
            planText = planText.replaceAll("\n", " / ");
            planPrice.setText(planText);

            planTitle.setText(userSubscription.getCatalog_subscription().getName());
            planPrice.setVisibility(View.GONE);
            // An empty catalog name overrides the title with "Plan".
            if(TextUtils.isEmpty(userSubscription.getCatalog_subscription().getName())){
                planTitle.setText("Plan");
            }
            String billingPeriod = userSubscription.getBilled_period().getDisplayValiditySecondary();
            planValidity.setText(billingPeriod);

            if (!TextUtils.isEmpty(userSubscription.getEnd_date())) {
                planNextSubscription.setText(formatDate(userSubscription.getEnd_date()));
            } else {
                // INVISIBLE, not GONE, so the missing date row still takes up its space.
                nextSubscriptionLayout.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(userSubscription.getStart_date())) {
                planLastSubscription.setText(formatDate(userSubscription.getStart_date()));
            } else {
                lastSubscriptionLayout.setVisibility(View.INVISIBLE);
            }

            subscriptionPrice.setText(planDetails.price);
            // No tune selection price is provided, so this row ends up hidden
            if (!TextUtils.isEmpty(null)) {
                tuneSelectionPrice.setText(null);
            } else {
                tuneSelectionPriceLayout.setVisibility(View.GONE);
            }

            activePlanLayout.setVisibility(View.VISIBLE);
            currentPlanLayout.setVisibility(View.VISIBLE);
        }
        // Plans are refreshed in every branch, even those that then hide the picker.
        planLayout.refreshPlans();
        boolean showMultiPlansInMyAccount;
        try {
            Objects.requireNonNull(SdkState.getInstance().getServiceManager());
            showMultiPlansInMyAccount = AppConfigDataManipulator.getFeatureConfig().isShowMultiPlansInMyAccount();
        } catch (Exception e) {
            showMultiPlansInMyAccount = false;
        }
        // Multi-plan config shows the picker and checks the user's status. Auth flow alone shows
        // only the current plan. Otherwise the empty state with the no-plans title is shown.
        if (showMultiPlansInMyAccount) {
            emptyActivityParentLayout.setVisibility(View.GONE);
            SdkState.getInstance().getServiceManager().checkUserStatusIfStale(new PlanResponseCallback(this, 0));
        } else if (SdkBootstrap.isAuthFlowEnabled()) {
            planLayout.setVisibility(View.GONE);
            emptyActivityParentLayout.setVisibility(View.GONE);
        } else {
            planLayout.setVisibility(View.GONE);
            emptyActivityParentLayout.setVisibility(View.VISIBLE);
            emptyActivityTitle.setText(getString(R.string.my_account_no_plans_title));
        }
    }

    /**
     * Field initializers run during construction, so this is ready when initViews assigns it to
     * planLayout.
     */
    public PlanViewLayout.OnPlanSelectedListener planSelectionListener = new CallbackDelegate(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data only hides the progress dialog.
        if (resultCode == Activity.RESULT_OK && null != data) {
            // Request code 2 closes the screen whatever the verification action says.
            if (requestCode == 2) {
                showProgress(false);
                String action = (String) data.getSerializableExtra("callback_offline_sms_verification");
                if (null != action && action.equalsIgnoreCase("success")) {
                    finish();
                } else {
                    finish();
                }
            } else if (requestCode == 0) {

                // A consent error reported by the web view hides progress and keeps the screen
                // open.
                if (data.hasExtra("cg_error") &&
                        "cg_error".equalsIgnoreCase(data.getStringExtra("cg_error"))) {
                    showProgress(false);
                    return;
                }
                String cgResponseResult = data.getStringExtra("cg_rurl");
                RbtContentApi rbtContentApi = SdkState.getInstance().getServiceManager();
                // Sends the web view's return URL back to the service. Success shows the
                // activation message and closes the screen; failure shows the error.
                rbtContentApi.getCgUrl(new ResponseCallback() {
                    @Override
                    public void success(Object response) {

                        RUrlResponseDto rUrlResponseDto = (RUrlResponseDto) response;
                        showProgress(false);
                        showSnackbarMessage(getString(R.string.plan_activated_successful));
                        finish();
                    }

                    @Override
                    public void failure(String message) {
                        showProgress(false);
                        showShortToast(message);
                    }
                }, cgResponseResult, null);
            }
        } else {
            showProgress(false);
        }
    }

    @Override
    public void onCancel(int requestCode) {
        // A cancel from the host app is reported as a consent event.
        sendConsentEvent("host_app", "canceled");
        showProgress(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recommended_activate) {
            // Uses the selected plan's price when there is one. Otherwise it keeps the earlier
            // pricingSubscription, and a null one means no request is made.
            if (planLayout.getSelectedPlan() != null) {
                pricingSubscription = planLayout.getSelectedPlan().getPriceDTO();
            }
            if (pricingSubscription != null) {
                // Shown before the request. The OnResult callbacks and the failure paths hide it.
                showProgress(true);
                final RbtContentApi rbtContentApi = SdkState.getInstance().getServiceManager();
                PricingSubscriptionDTO pricing = pricingSubscription;
                AccountCallback accountCallback = new AccountCallback(this);
                // Confirmation runs through the app utility request. Its outcome comes back through
                // AccountCallback.
                RingbackApi.getAppUtilities(new SubscriptionConfirmCallback(rbtContentApi, "My account page", "Subscription", null, pricing, null, null, accountCallback));
            }
        }
    }

    @Override
    public void onDoNothing(int requestCode) {
        // Only hides the progress dialog, with no analytics event.
        showProgress(false);
    }

    @Override
    public void onFailed(int requestCode) {
        // A failure is reported as a consent event, then the dialog is hidden.
        sendConsentEvent("host_app", "failure");
        showProgress(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(int requestCode) {
        // Only request code 101 counts as success here; other codes leave the dialog as it is.
        if (requestCode == 101) {
            showProgress(false);
            sendConsentEvent("host_app", "success");
            finish();
        }
    }
}
