package com.ralravel.services;

import android.content.Context;

import campaign.CampaignProcessor;

/** Takes in a campaign that arrived whole in a push message. */
public final class ProcessFCM {
    public static void processFCM(Context context, String campaign) {
        CampaignProcessor.create(context).processCampaign(campaign, false);
    }
}
