/*
 * Pairs a content item with its subscription detail in one object. Both fields are public and also
 * exposed through getters, and neither is checked for null.
 */
package com.vallevel.rbtsdkui.sdkexception;

public class ActivationDTO {

    public ContentDTO contentDTO;
    public SubscriptionDetail subscriptionDetail;

    public ActivationDTO(ContentDTO contentDTO, SubscriptionDetail subscriptionDetail){
        this.contentDTO = contentDTO;
        this.subscriptionDetail = subscriptionDetail;
    }

    public ContentDTO getContentDTO() {
        return contentDTO;
    }

    public SubscriptionDetail getSubscriptionDetail() {
        return subscriptionDetail;
    }
}
