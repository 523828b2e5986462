package com.vallevel.rbtsdkui.deep;

/** The chart kinds of a store link, as CampaignParser.getDeepLinkIntent reads its "sub_type". */
public enum DeepConstants$DeepLinkSubType {
    CONTENT_SUB_TYPE_PROFILE_TUNES("profile_tunes"),
    CONTENT_SUB_TYPE_AZAAN("azaan"),
    CONTENT_SUB_TYPE_SHUFFLE("shuffle"),
    CONTENT_SUB_TYPE_RECOMMENDATION("recommendation");

    private final String value;

    DeepConstants$DeepLinkSubType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
