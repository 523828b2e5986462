/*
 * Holds the app configuration's feature switches plus a few numeric and text settings, filled by
 * Gson from JSON by matching each SerializedName key, not the Java field name. Gson writes the
 * fields directly, so none of the setters run while parsing, and any logic added to a setter is
 * skipped for parsed data. A key missing from the payload leaves its field at the Java default:
 * false for the flags, 0 for the two ints, and null for the String and the nested packs object.
 * Callers read values through the is and get methods, and the setters let code override a value on
 * the shared instance afterwards.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.vallevel.rbtsdkui.http.api_action.dtos.AutoRenewalPacksDTO;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Implementing Serializable lets an instance be written with Java object streams, and every
 * non-transient field, including the nested packs object, goes with it.
 */
public class FeatureConfigDTO implements Serializable {

    /**
     * Most keys are snake_case and differ from the field name, so Gson finds the value only
     * through this annotation string; renaming the field is harmless, but changing the string
     * leaves the flag false.
     */
    @SerializedName("show_my_account_supported")
    private boolean isShowMyAccount;

    @SerializedName("selection_model_supported")
    private boolean isSelectionModel;

    @SerializedName("dummy_purchase_supported")
    private boolean isDummyPurchaseSupported;

    @SerializedName("multiple_plans_supported")
    private boolean isMultiplePlansSupported;

    /**
     * This key is camelCase, unlike most here, so the server must send showMultiPlansInMyAccount
     * with exactly this casing; any other spelling leaves the flag false.
     */
    @SerializedName("showMultiPlansInMyAccount")
    private boolean isShowMultiPlansInMyAccount ;

    @SerializedName("unsubscribe_supported")
    private boolean unsubscribeSupported ;

    @SerializedName("prebuy_preview_recommendation_supported")
    private boolean preBuyPreviewRecommendationSupported;

    @SerializedName("pre_buy_pagination_supported")
    private boolean isPreBuyPaginationSupported ;

    @SerializedName("user_rbt_history_supported")
    private boolean isUserRbtHistorySupported;

    @SerializedName("special_caller_supported")
    private boolean specialCallerSupported;

    @SerializedName("create_nametune_supported")
    private boolean isCreateNameTuneSupported;

    @SerializedName("auto_play_supported")
    private boolean isAutoPlaySupported ;

    /**
     * The JSON key itself begins with is, so the payload must contain isShowPlansForActiveUser
     * verbatim for this flag to turn true.
     */
    @SerializedName("isShowPlansForActiveUser")
    private boolean isShowPlansForActiveUser;

    @SerializedName("delete_last_selection_supported")
    private boolean isDeleteLastSelection;

    @SerializedName("show_download_count")
    private boolean showDownloadCount;

    /**
     * Read as a JSON number into an int; if the key is absent the value is 0, which callers cannot
     * tell apart from an explicit 0.
     */
    @SerializedName("store_max_items_per_chart")
    private int storeMaxItemPerChart;

    /**
     * Same defaulting as the item count: an absent key yields 0, and nothing here attaches a unit
     * to the number.
     */
    @SerializedName("pending_activity_refresh_duration")
    private int pendingActivityRefreshDuration;

    @SerializedName("language_in_search_supported")
    private boolean isLanguageInSearchSupported;

    @SerializedName("paytm_option_supported")
    private boolean isPayTMSupported;

    @SerializedName("feedback_supported")
    private boolean feedbackSupported;

    @SerializedName("show_purchase_success_price")
    private boolean showPurchaseSuccessPrice;

    @SerializedName("decades_enabled")
    private boolean isDecadesEnabled;

    @SerializedName("devotional_enabled")
    private boolean isDevotionalEnabled;

    @SerializedName("artist_enabled")
    private boolean isArtistEnabled;

    @SerializedName("confirmation_for_profile_tune_supported")
    private boolean isShownConfirmationForProfileTune;

    @SerializedName("priceupgrade_for_single_pricecontent_supported")
    private boolean isShowSinglePlanUpgrade;

    /**
     * The only String setting in this class; it stays null when the key is missing, so callers
     * comparing it must guard against null.
     */
    @SerializedName("artist_display_type")
    private String artistDisplayType;

    @SerializedName("show_notification_toggle_supported")
    private boolean showNotificationToggleSupported;

    @SerializedName("personalized_shuffle_supported")
    private boolean isPersonalizedShuffleSupported;

    /**
     * Parsed as a nested JSON object into AutoRenewalPacksDTO and null when the key is absent; no
     * setter is declared, so only parsing assigns it.
     */
    @SerializedName("auto_renewal_packs")
    private AutoRenewalPacksDTO autoRenewalPacksDTO ;

    @SerializedName("retailed_supported")
    private boolean isRetailedSupported ;

    @SerializedName("app_new_feature_badge_supported")
    private boolean appNewFeatureBadgeSupported ;

    @SerializedName("show_exit_popup_supported")
    private boolean isShowExitPopup ;

    /**
     * Gson binds this flag solely through the key is_gdpr_enabled, so search by that string, not
     * the field name, when tracing where the value comes from.
     */
    @SerializedName("is_gdpr_enabled")
    private boolean isGRPREnabled  ;

    /**
     * Another camelCase key that must match the payload exactly; if it is absent the flag reads
     * false.
     */
    @SerializedName("prefixZeroInMsisdnDisplaySupported")
    private boolean isPrefixZeroInMsisdnDisplaySupported ;

    @SerializedName("udp_supported")
    private boolean isUdpSupported ;

    @SerializedName("store_identification_supported")
    private boolean isStoreIdentificationSupported ;

    @SerializedName("plans_upgrade_supported")
    private boolean isPlansUpgradeSupported ;

    /**
     * Gson matches this key string character for character, so the server payload must use the
     * same spelling for the flag to be read.
     */
    @SerializedName("store_page_lang_selection_icon_visiblity")
    private boolean isShowLanguageSelectionOnStore ;

    /**
     * Returns the stored count as is, with no clamping, so 0 or a negative number from the config
     * reaches the caller unchanged.
     */
    public int getStoreMaxItemPerChart() {
        return storeMaxItemPerChart;
    }

    public boolean isSpecialCallerSupported() {
        return specialCallerSupported;
    }

    public int getPendingActivityRefreshDuration() {
        return pendingActivityRefreshDuration;
    }

    public boolean isPreBuyPaginationSupported() {
        return isPreBuyPaginationSupported;
    }
    public boolean isRetailedSupported() {
        return isRetailedSupported;
    }

    /**
     * Setters assign without checks, and because every holder of this instance shares it, a change
     * here is seen by all readers.
     */
    public void setPreBuyPaginationSupported(boolean preBuyPaginationSupported) {
        isPreBuyPaginationSupported = preBuyPaginationSupported;
    }

    public void setStoreMaxItemPerChart(int storeMaxItemPerChart) {
        this.storeMaxItemPerChart = storeMaxItemPerChart;
    }

    public boolean isAutoPlaySupported() {
        return isAutoPlaySupported;
    }

    public void setAutoPlaySupported(boolean autoPlaySupported) {
        isAutoPlaySupported = autoPlaySupported;
    }

    public boolean isDeleteLastSelection() {
        return isDeleteLastSelection;
    }

    /**
     * Accepts any int, including 0 or negatives, and stores it unchanged.
     */
    public void setPendingActivityRefreshDuration(int pendingActivityRefreshDuration) {
        this.pendingActivityRefreshDuration = pendingActivityRefreshDuration;
    }

    public void setDeleteLastSelection(boolean deleteLastSelection) {
        isDeleteLastSelection = deleteLastSelection;
    }

    public boolean isShowMultiPlansInMyAccount() {
        return isShowMultiPlansInMyAccount;
    }

    public void setShowMultiPlansInMyAccount(boolean showMultiPlansInMyAccount) {
        isShowMultiPlansInMyAccount = showMultiPlansInMyAccount;
    }

    public void setShowDownloadCount(boolean showDownloadCount) {
        this.showDownloadCount = showDownloadCount;
    }

    public boolean isShowDownloadCount() {
        return showDownloadCount;
    }

    public boolean isLanguageInSearchSupported() {
        return isLanguageInSearchSupported;
    }

    public void setLanguageInSearchSupported(boolean languageInSearchSupported) {
        isLanguageInSearchSupported = languageInSearchSupported;
    }


    /**
     * For fields whose names already start with is, the getter reuses that name, so
     * isShowMyAccount returns the isShowMyAccount field.
     */
    public boolean isShowMyAccount() {
        return isShowMyAccount;
    }

    public void setShowMyAccount(boolean showMyAccount) {
        isShowMyAccount = showMyAccount;
    }

    public boolean isCreateNameTuneSupported() {
        return isCreateNameTuneSupported;
    }

    public void setCreateNameTuneSupported(boolean createNameTuneSupported) {
        isCreateNameTuneSupported = createNameTuneSupported;
    }

    /**
     * Returns the flag bound to user_rbt_history_supported, which is false unless the payload sets
     * it.
     */
    public boolean isUserRbtHistorySupported ()
    {
        return this.isUserRbtHistorySupported;
    }

    public void setUserRbtHistorySupported ( boolean isUserRbtHistorySupported )
    {
        this.isUserRbtHistorySupported = isUserRbtHistorySupported;
    }

    public boolean isPreBuyPreviewRecommendationSupported()
    {
        return preBuyPreviewRecommendationSupported;
    }

    public void setPreBuyPreviewRecommendationSupported ( boolean preBuyPreviewRecommendationSupported )
    {
        this.preBuyPreviewRecommendationSupported = preBuyPreviewRecommendationSupported;
    }

    public boolean isMultiplePlansSupported() {
        return isMultiplePlansSupported;
    }

    public void setMultiplePlansSupported(boolean isMultiplePlansSupported) {
        this.isMultiplePlansSupported = isMultiplePlansSupported;
    }

    /**
     * Returns the parsed packs object or null; callers must check for null before reading it,
     * because nothing here builds an empty default.
     */
    public AutoRenewalPacksDTO getAutoRenewalPacksDTO()
    {
        return autoRenewalPacksDTO;
    }

    /**
     * Reads unsubscribe_supported and returns false when the payload omits that key.
     */
    public boolean isUnsubscribeSupported() {
        return unsubscribeSupported;
    }

    public void setUnsubscribeSupported(boolean unsubscribeSupported) {
        this.unsubscribeSupported = unsubscribeSupported;
    }

    public boolean isDummyPurchaseSupported() {
        return isDummyPurchaseSupported;
    }

    public void setDummyPurchaseSupported(boolean dummyPurchaseSupported) {
        isDummyPurchaseSupported = dummyPurchaseSupported;
    }

    public boolean isSelectionModel() {
        return isSelectionModel;
    }

    public void setSelectionModel(boolean selectionModel) {
        isSelectionModel = selectionModel;
    }

    public boolean isPersonalizedShuffleSupported() {
        return isPersonalizedShuffleSupported;
    }

    public void setPersonalizedShuffleSupported(boolean personalizedShuffleSupported) {
        isPersonalizedShuffleSupported = personalizedShuffleSupported;
    }

    public boolean isFeedbackSupported() {
        return feedbackSupported;
    }

    public void setFeedbackSupported(boolean feedbackSupported) {
        this.feedbackSupported = feedbackSupported;
    }

    public boolean isShowPurchaseSuccessPrice() {
        return showPurchaseSuccessPrice;
    }

    public void setShowPurchaseSuccessPrice(boolean showPurchaseSuccessPrice) {
        this.showPurchaseSuccessPrice = showPurchaseSuccessPrice;
    }

    /**
     * This setter sits apart from its getter isRetailedSupported, and both use the field bound to
     * retailed_supported.
     */
    public void setRetailedSupported(boolean retailedSupported) {
        isRetailedSupported = retailedSupported;
    }

    public void setSpecialCallerSupported(boolean specialCallerSupported) {
        this.specialCallerSupported = specialCallerSupported;
    }

    public boolean isPlansUpgradeSupported() {
        return isPlansUpgradeSupported;
    }

    public void setPlansUpgradeSupported(boolean plansUpgradeSupported) {
        isPlansUpgradeSupported = plansUpgradeSupported;
    }

    public boolean isPrefixZeroInMsisdnDisplaySupported() {
        return isPrefixZeroInMsisdnDisplaySupported;
    }

    public void setPrefixZeroInMsisdnDisplaySupported(boolean prefixZeroInMsisdnDisplaySupported) {
        isPrefixZeroInMsisdnDisplaySupported = prefixZeroInMsisdnDisplaySupported;
    }

    public boolean isShowExitPopup() {
        return isShowExitPopup;
    }

    public void setShowExitPopup(boolean showExitPopup) {
        isShowExitPopup = showExitPopup;
    }

    public boolean isShowLanguageSelectionOnStore() {
        return isShowLanguageSelectionOnStore;
    }

    public void setShowLanguageSelectionOnStore(boolean showLanguageSelectionOnStore) {
        isShowLanguageSelectionOnStore = showLanguageSelectionOnStore;
    }

    public boolean isShowPlansForActiveUser() {
        return isShowPlansForActiveUser;
    }

    public void setShowPlansForActiveUser(boolean showPlansForActiveUser) {
        isShowPlansForActiveUser = showPlansForActiveUser;
    }

    public boolean isShowSinglePlanUpgrade() {
        return isShowSinglePlanUpgrade;
    }

    public void setShowSinglePlanUpgrade(boolean showSinglePlanUpgrade) {
        isShowSinglePlanUpgrade = showSinglePlanUpgrade;
    }

    public boolean isShownConfirmationForProfileTune() {
        return isShownConfirmationForProfileTune;
    }

    public void setShownConfirmationForProfileTune(boolean shownConfirmationForProfileTune) {
        isShownConfirmationForProfileTune = shownConfirmationForProfileTune;
    }

    /**
     * Reads udp_supported and returns false when the payload omits it.
     */
    public boolean isUdpSupported() {
        return isUdpSupported;
    }

    public void setUdpSupported(boolean udpSupported) {
        isUdpSupported = udpSupported;
    }


}
