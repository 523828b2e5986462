package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.List;

/** The store server's UserSubscriptionDTO, as Gson reads and writes it. */
public class UserSubscriptionDTO {

    public String accountType;
    public String billed_period;
    public String catalog_subscription;
    public String catalog_subscription_id;
    public String circle;
    public String end_date;
    public String start_date;
    public String status;
    public String statusUserType;
    public String statusUserTypeAction;
    public List subscriberBehaviorList;
    public String thirdpartyconsent;
    public String userPlanType;

    public String getAccountType() {
        return accountType;
    }

    public String getBilled_period() {
        return billed_period;
    }

    public String getCatalog_subscription() {
        return catalog_subscription;
    }

    public String getCatalog_subscription_id() {
        return catalog_subscription_id;
    }

    public String getCircle() {
        return circle;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusUserType() {
        return statusUserType;
    }

    public String getStatusUserTypeAction() {
        return statusUserTypeAction;
    }

    public List getSubscriberBehaviorList() {
        return subscriberBehaviorList;
    }

    public String getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    public String getUserPlanType() {
        return userPlanType;
    }
}
