package com.vallevel.rbtsdkui;

import app.api.RbtContentApi;
import callback.ResponseCallback;
import app.intents.CampaignParser;
import app.rbt.RbtUtils;
import app.rbt.SdkState;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.compose.foundation.gestures.r;

import com.vallevel.rbtsdkui.deep.DeepConstants$DeepLinkSubType;
import com.vallevel.rbtsdkui.deep.DeepConstants$DeepLinkType;
import com.vallevel.rbtsdkui.sdkexception.SDKConstants;
import com.vodacom.tz.R;

public class DeepLinkCallback implements ResponseCallback {
    /**
     * Link kind chosen by the caller; when it is null, success skips routing entirely but still
     * loads contest banners.
     */
    public final SDKConstants.DEEPLINK_TYPE type;
    /**
     * Content id used by some branches; CHART and RINGBACK requests need it to be non-empty.
     */
    public final String contentId;

    public DeepLinkCallback(SDKConstants.DEEPLINK_TYPE deeplinkType, String str) {
        this.type = deeplinkType;
        this.contentId = str;
    }

    @Override
    public void failure(String s) {

    }

    /**
     * The load response is ignored; only the two stored fields decide the route.
     */
    @Override
    public void success(Object response) {
        SdkState.getInstance();
        SDKConstants.DEEPLINK_TYPE deeplinkType = this.type;
        String id = this.contentId;

        if (deeplinkType != null) {
            // CHART and RINGBACK need a non-empty id, while any other type passes whatever its id.
            // For example, CHART with "" ends in the toast below, but another type with a null id
            // still builds its URL.
            if (deeplinkType != SDKConstants.DEEPLINK_TYPE.CHART && deeplinkType != SDKConstants.DEEPLINK_TYPE.RINGBACK || (id != null && !id.isEmpty())) {
                RbtContentApi serviceManager = SdkState.serviceManager;
                Intent intent = null;
                // This resource string is appended as the source query value of every URL built
                // below.
                String string = serviceManager.context.getResources().getString(R.string.source_channel);
                // Branches are picked by enum position, not by constant, so reordering the
                // DEEPLINK_TYPE constants would change which URL each type gets.
                int ordinal = deeplinkType.ordinal();
                if (ordinal == 1) {
                    String url = r.builderOf("tones://ringback.example/content?type=")
                            .append(DeepConstants$DeepLinkType.CONTENT_TYPE_CHART.value()).append("&sub_type=")
                            .append(DeepConstants$DeepLinkSubType.CONTENT_SUB_TYPE_PROFILE_TUNES.value())
                            .append("&source=").append(string).toString();
                    intent = CampaignParser.getDeepLinkIntent(serviceManager.context, url);
                } else if (ordinal == 2) {
                    String url = r.builderOf("tones://ringback.example/content?type=")
                            .append(DeepConstants$DeepLinkType.CONTENT_TYPE_CHART.value()).append("&sub_type=")
                            .append(DeepConstants$DeepLinkSubType.CONTENT_SUB_TYPE_AZAAN.value())
                            .append("&source=").append(string).toString();
                    intent = CampaignParser.getDeepLinkIntent(serviceManager.context, url);
                } else if (ordinal == 5) {
                    // Ordinal 5 puts the id in place of a sub type and uses the ringback content
                    // type, and only when the id is non-empty.
                    if (id != null && !id.isEmpty()) {
                        String url = r.builderOf("tones://ringback.example/content?type=")
                                .append(DeepConstants$DeepLinkType.CONTENT_TYPE_RINGBACK.value())
                                .append("&id=").append(id).append("&source=").append(string).toString();
                        intent = CampaignParser.getDeepLinkIntent(serviceManager.context, url);
                    }
                } else if (ordinal == 3) {
                    String url = r.builderOf("tones://ringback.example/content?type=")
                            .append(DeepConstants$DeepLinkType.CONTENT_TYPE_CHART.value()).append("&sub_type=")
                            .append(DeepConstants$DeepLinkSubType.CONTENT_SUB_TYPE_SHUFFLE.value())
                            .append("&source=").append(string).toString();
                    intent = CampaignParser.getDeepLinkIntent(serviceManager.context, url);
                } else if (ordinal == 4) {
                    String url = r.builderOf("tones://ringback.example/content?type=")
                            .append(DeepConstants$DeepLinkType.CONTENT_TYPE_CHART.value()).append("&sub_type=")
                            .append(DeepConstants$DeepLinkSubType.CONTENT_SUB_TYPE_RECOMMENDATION.value())
                            .append("&source=").append(string).toString();
                    intent = CampaignParser.getDeepLinkIntent(serviceManager.context, url);
                } else if (ordinal == 0) {
                    if (id != null && !id.isEmpty()) {
                        // Ordinal 0 skips URL building and requests a chart content Intent for the
                        // id directly.
                        intent = CampaignParser.getContentIntent(serviceManager.context, "chart", id, "Contents");
                    }
                }
                // The intent stays null for an ordinal above 5, for an empty id in branches 0 and
                // 5, or if CampaignParser returns null; each of these shows the general error
                // toast.
                if (intent != null) {
                    RbtUtils.routeFromIntent(intent, SdkState.appContext);
                } else {
                    Context appContext = SdkState.appContext;
                    Toast.makeText(appContext, appContext.getString(R.string.error_general_sdk), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SdkState.appContext, "Content Id can not be empty for CHART and RINGBACK type", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every success, including a null type and both toast paths.
        SdkState sdkState = SdkState.getInstance();
        Context context = RbtSdkClient.mContext;
        sdkState.loadContestBanners();
    }
}
