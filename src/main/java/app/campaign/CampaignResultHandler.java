/*
 * Logs the impressed flag that an Rx stream emits for one campaign.
 */
package app.campaign;

import android.util.Log;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;

import io.reactivex.functions.Consumer;

/** Logs whether a campaign was already shown. */
public class CampaignResultHandler implements Consumer<Boolean> {

    public final CampaignProto$ThickContent campaign;

    public CampaignResultHandler(CampaignProto$ThickContent campaign) {
        this.campaign = campaign;
    }

    @Override
    public void accept(Boolean impressed) {
        CampaignProto$ThickContent.PayloadCase payloadCase = campaign.B();
        // Which accessor chain gives the campaign id depends on whether the payload case is
        // VANILLA_PAYLOAD.
        String campaignId = payloadCase == CampaignProto$ThickContent.PayloadCase.VANILLA_PAYLOAD
                ? campaign.E().y() : campaign.z().y();
        // The flag is only logged at info level under the "Campaign" tag; nothing else reacts to
        // it.
        Log.i("Campaign", "Already impressed campaign " + campaignId + " ? : " + impressed);
    }
}
