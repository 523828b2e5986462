package com.vallevel.rbtsdkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import java.util.List;

import app.network.SubscriptionsTask;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import callback.ResponseCallback;
import preview.PlanItem;

/**
 * The plans of a tone as radio options, with the chosen plan's description under them; or, in
 * their place, a progress bar (state 1) or a message (state 3). invalidate() shows the state.
 */
public class PlanViewLayout extends LinearLayout {

    /** Told when an option is checked or unchecked. */
    public interface OnPlanSelectedListener {
        void onPlanSelected(PlanItem item);
    }

    public static final int STATE_LOADING = 1;
    public static final int STATE_PLANS = 2;
    public static final int STATE_MESSAGE = 3;

    /** The options. */
    public final RadioGroup planOptions;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final TextView footerView;

    public int state;
    public String message;
    public OnPlanSelectedListener listener;

    /** The checked option, the tone, its chart item, its individual prices and the one applied. */
    public PlanItem selectedPlan;
    public RingBackToneDTO ringBackToneDTO;
    public ChartItemDTO chartItemDTO;
    public Object extras;
    public PricingIndividualDTO pricingIndividualDTO;

    private boolean myAccount;

    public PlanViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        planOptions = new RadioGroup(context);
        footerView = new TextView(context);
        addView(progressBar);
        addView(messageView);
        addView(planOptions);
        addView(footerView);
        invalidate();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (footerView == null) return;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        messageView.setVisibility(state == STATE_MESSAGE ? VISIBLE : GONE);
        messageView.setText(message);
        planOptions.setVisibility(state == STATE_PLANS ? VISIBLE : GONE);
        footerView.setVisibility(state == STATE_PLANS && footerView.length() > 0 ? VISIBLE : GONE);
    }

    /** Shows the progress bar while the plans load. */
    public void showLoading() {
        state = STATE_LOADING;
        invalidate();
    }

    /** Adds an option for a subscription plan; checking it makes it the selected plan. */
    public void addPlan(PlanItem item, PricingSubscriptionDTO plan) {
        item.setPriceDTO(plan);
        item.setId(View.generateViewId());
        item.setOnCheckedChangeListener((button, checked) -> {
            if (checked) selectedPlan = item;
            else if (selectedPlan == item) selectedPlan = null;
            if (listener != null) listener.onPlanSelected(item);
        });
        planOptions.addView(item);
        state = STATE_PLANS;
        invalidate();
    }

    /** Shows a message in place of the plans. */
    public void showMessage(String text) {
        message = text;
        state = STATE_MESSAGE;
        invalidate();
    }

    /** Applies a one-time price when the tone has no plans: shows it, and tells whether it can be bought. */
    public boolean applyIndividualPricing(PricingIndividualDTO pricing) {
        pricingIndividualDTO = pricing;
        showMessage(pricing.getShortDescription() != null ? pricing.getShortDescription() : pricing.getLongDescription());
        return pricing.getID() != null;
    }

    /** Shows the plans; in My account the user's current plan is marked subscribed and checked. */
    public void refreshPlans() {
        if (myAccount && planOptions.getChildCount() == 0) {
            // My account has no tone to price: it lists the store's plans, loaded once.
            if (state != STATE_LOADING) {
                showLoading();
                new SubscriptionsTask(new ResponseCallback<List<PricingSubscriptionDTO>>() {
                    @Override
                    public void success(List<PricingSubscriptionDTO> plans) {
                        if (plans.isEmpty()) {
                            state = STATE_PLANS;
                            invalidate();
                            return;
                        }
                        for (PricingSubscriptionDTO plan : plans) {
                            addPlan(new PlanItem(getContext()), plan);
                        }
                        refreshPlans();
                    }

                    @Override
                    public void onError(ErrorResponse error) {
                        showMessage(RbtUtils.getErrorMessage(getContext(), error));
                    }
                }, SdkState.getInstance().getLanguage()).load();
            }
            return;
        }
        UserSubscriptionDTO subscription = myAccount ? RbtUtils.getUserSubscription() : null;
        for (int i = 0; i < planOptions.getChildCount(); i++) {
            PlanItem item = (PlanItem) planOptions.getChildAt(i);
            if (subscription != null && item.getPriceDTO().getId() != null
                    && item.getPriceDTO().getId().equals(subscription.getCatalog_subscription_id())) {
                item.setUserSubscriptionDTO(subscription);
                item.setChecked(true);
            }
        }
        state = STATE_PLANS;
        invalidate();
    }

    public void setFooterText(String text) {
        footerView.setText(text);
        invalidate();
    }

    public PlanItem getSelectedPlan() {
        return selectedPlan;
    }

    public int getPlanCount() {
        return planOptions.getChildCount();
    }

    public void setMyAccount(boolean myAccount) {
        this.myAccount = myAccount;
    }

    public RingBackToneDTO getRingBackToneDTO() {
        return ringBackToneDTO;
    }

    public void setRingBackToneDTO(RingBackToneDTO ringBackToneDTO) {
        this.ringBackToneDTO = ringBackToneDTO;
    }

    public ChartItemDTO getChartItemDTO() {
        return chartItemDTO;
    }

    public void setChartItemDTO(ChartItemDTO chartItemDTO) {
        this.chartItemDTO = chartItemDTO;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }

    public PricingIndividualDTO getPricingIndividualDTO() {
        return pricingIndividualDTO;
    }
}
