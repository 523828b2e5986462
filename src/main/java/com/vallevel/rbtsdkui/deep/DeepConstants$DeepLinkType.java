package com.vallevel.rbtsdkui.deep;

/** The content types of a store link, as CampaignParser.getDeepLinkIntent reads its "type". */
public enum DeepConstants$DeepLinkType {
    CONTENT_TYPE_CHART("chart"),
    CONTENT_TYPE_RINGBACK("ringback");

    private final String value;

    DeepConstants$DeepLinkType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
