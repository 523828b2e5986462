/*
 * Opens the name-tune see-all screen after a chart search returns. RbtSdkClient.moveToPreBuyScreen
 * searches by the item's title and passes this callback. On success, the search result is paired
 * with a ringback DTO converted from the ContentDTO stored at construction, and the result is
 * routed as an Intent.
 */
package com.vallevel.rbtsdkui;

import callback.ResponseCallback;
import app.rbt.RbtUtils;

import android.content.Context;
import android.content.Intent;

import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.sdkexception.ContentDTO;
import com.vallevel.rbtsdkui.sdkexception.SDKUtils;
import com.vodacom.tz.R;

public class NametuneDetailCallback implements ResponseCallback {
    public final ContentDTO dto;

    public NametuneDetailCallback(ContentDTO contentDTO) {
        this.dto = contentDTO;
    }

    @Override
    public void failure(String s) {
    }

    @Override
    public void success(Object obj) {
        Intent intentNametuneRoutingFromExposedContentDTO;
        // The search response must be a ChartItemDTO; any other type throws ClassCastException
        // here.
        ChartItemDTO chartItemDTO = (ChartItemDTO) obj;
        Context context = RbtSdkClient.mContext;
        // A null conversion result leaves the intent null, so nothing is routed.
        RingBackToneDTO ringbackDTOFromExposedContentDTO = SDKUtils.getRingbackDTOFromExposedContentDTO(this.dto);
        if (ringbackDTOFromExposedContentDTO != null) {
            String string = context.getResources().getString(R.string.source_channel);
            intentNametuneRoutingFromExposedContentDTO = new Intent(context, (Class<?>) NameTuneSeeAllActivity.class);
            // The search result travels as the data item, and the ringback caption travels as the
            // search query.
            intentNametuneRoutingFromExposedContentDTO.putExtra("key:data-item", chartItemDTO);
            intentNametuneRoutingFromExposedContentDTO.putExtra("key:search-query", ringbackDTOFromExposedContentDTO.getCaption());
            intentNametuneRoutingFromExposedContentDTO.putExtra("isDirectSet", true);
            intentNametuneRoutingFromExposedContentDTO.putExtra("ringback_dto_nametune", ringbackDTOFromExposedContentDTO);
            // Android requires NEW_TASK when an activity is started from a non-activity Context;
            // CLEAR_TASK clears the existing task before the activity starts.
            intentNametuneRoutingFromExposedContentDTO.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // getComponent is non-null because the Intent names its class explicitly, so the
            // redirect key holds NameTuneSeeAllActivity's own class name.
            intentNametuneRoutingFromExposedContentDTO.putExtra("key:class-redirect-activity", intentNametuneRoutingFromExposedContentDTO.getComponent().getClassName());
            intentNametuneRoutingFromExposedContentDTO.putExtra("key:intent-caller-source", string);
        } else {
            intentNametuneRoutingFromExposedContentDTO = null;
        }
        if (intentNametuneRoutingFromExposedContentDTO != null) {
            RbtUtils.routeFromIntent(intentNametuneRoutingFromExposedContentDTO, RbtSdkClient.mContext);
        }
    }
}
