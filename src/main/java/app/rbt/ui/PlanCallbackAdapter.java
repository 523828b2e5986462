/*
 * Serves as a multi-purpose callback in which one target object stands behind dialog, connection,
 * list, predicate and response interfaces, and kind chooses between branches where two uses share
 * a method. The connection callbacks update a shared ConnectionCoordinator while holding its lock,
 * recording the primary result or suspend state before asking it to check the overall connection.
 * test either decides whether the cached in-app campaign list is still fresh, or whether a
 * campaign is running now. The response callbacks fill the profile tune plans sheet, working out
 * which artist group and which tone within it to preselect, or replace a ringtone screen's adapter
 * items.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.PlanViewLayout;
import com.vodacom.tz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.api.internal.ClientCallbacks;
import app.api.internal.ConnectionCoordinator;
import app.crypto.RingBackToneUtils;
import app.ui3.PreBuyAudioFragment;
import app.ui3.RingtoneScreen;
import app.util.function.ThrowingPredicate;
import base.BaseFragment;
import callback.ResponseCallback;
import campaign.CampaignSelector;
import campaigns.CampaignCache;
import listeners.DialogListener;
import events.Event;
import events.EventListener;
import grpc.FetchResponse;
import media.IndexedItems;
import messaging.ListenerHolder;

public class PlanCallbackAdapter implements ResponseCallback, DialogListener, IndexedItems, ClientCallbacks, ThrowingPredicate, EventListener {
    /**
     * Chooses branches in failure, success and test: in failure and success 0 means the profile
     * plans sheet and any other value the ringtone screen; in test 5 means the cache check and any
     * other value the campaign selector.
     */
    public final int kind;
    public final Object target;

    public PlanCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onEvent(Event event) {
        // Only checks that the holder still has a listener, throwing NullPointerException if not;
        // the event is not forwarded.
        Objects.requireNonNull(((ListenerHolder) this.target).listener);
    }

    @Override
    public void onConnected(Bundle bundle) {
        ((ConnectionCoordinator) this.target).lock.lock();
        try {
            ConnectionCoordinator coordinator = (ConnectionCoordinator) this.target;
            Bundle bundle2 = coordinator.connectionHint;
            // The first hint bundle is stored as received, and later hints are merged into it, so
            // keys from earlier callbacks survive unless overwritten.
            if (bundle2 == null) {
                coordinator.connectionHint = bundle;
            } else if (bundle != null) {
                bundle2.putAll(bundle);
            }
            // Records success for the primary connection (status code 0) before the coordinator
            // re-evaluates the combined state.
            coordinator.primaryResult = new ConnectionResult(0);
            ConnectionCoordinator.checkConnected((ConnectionCoordinator) this.target);
        } finally {
            ((ConnectionCoordinator) this.target).lock.unlock();
        }
    }

    @Override
    public void onNeutral(DialogInterface dialogInterface, Object obj) {
    }

    @Override
    public void onResult(DialogInterface dialogInterface, boolean z, String str, Object obj) {
        BaseFragment fragment = (PreBuyAudioFragment) this.target;
        Objects.requireNonNull(fragment);
        // Only a true flag, which the bottom sheet passes as its congratulations state, closes the
        // screen through the host's back navigation.
        if (z) {
            int defaultIndex = SetCallerTuneFragment2.DEFAULT_INDEX;
            fragment.getHostActivity().onBackPressed();
        }
    }

    @Override
    public void failure(String str) {
        // Only kind 0, the profile plans sheet, reacts to errors; every other kind ignores them.
        switch (this.kind) {
            case 0:
                if (((ProfileTunePlansSheet) this.target).isAdded()) {
                    PlanViewLayout planViewLayout = ((ProfileTunePlansSheet) this.target).planView;
                    planViewLayout.message = str;
                    planViewLayout.state = PlanViewLayout.STATE_MESSAGE;
                    planViewLayout.invalidate();
                    ((ProfileTunePlansSheet) this.target).setButton.setEnabled(false);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public List getItems(long j) {
        return (List) this.target;
    }

    @Override
    public void onConnectionChanged(int i, boolean z) {
        ((ConnectionCoordinator) this.target).lock.lock();
        try {
            ConnectionCoordinator coordinator = (ConnectionCoordinator) this.target;
            // The suspend signal goes to the peer only the first time, and only when the secondary
            // connection has already succeeded.
            if (!coordinator.suspended) {
                ConnectionResult status = coordinator.secondaryResult;
                if (status != null && status.isSuccess()) {
                    ((ConnectionCoordinator) this.target).suspended = true;
                    ((ConnectionCoordinator) this.target).peer.onSuspended(i);
                    return;
                }
            }
            ConnectionCoordinator coordinator2 = (ConnectionCoordinator) this.target;
            // In every other case the flag is cleared and the coordinator handles the cause and
            // flag itself.
            coordinator2.suspended = false;
            ConnectionCoordinator.notifySuspended(coordinator2, i, z);
        } finally {
            ((ConnectionCoordinator) this.target).lock.unlock();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult status) {
        ((ConnectionCoordinator) this.target).lock.lock();
        try {
            ConnectionCoordinator coordinator = (ConnectionCoordinator) this.target;
            // Stores the failure as the primary result, so checkConnected sees a failed primary
            // connection.
            coordinator.primaryResult = status;
            ConnectionCoordinator.checkConnected((ConnectionCoordinator) this.target);
        } finally {
            ((ConnectionCoordinator) this.target).lock.unlock();
        }
    }

    @Override
    public void onNegative(DialogInterface dialogInterface, boolean z, String str) {
        BaseFragment fragment = (PreBuyAudioFragment) this.target;
        Objects.requireNonNull(fragment);
        if (z) {
            int defaultIndex = SetCallerTuneFragment2.DEFAULT_INDEX;
            fragment.getHostActivity().onBackPressed();
        }
    }

    /**
     * Turns the previews off as soon as the dialog becomes visible.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        ((PreBuyAudioFragment) this.target).previewEnabled = false;
    }

    @Override
    public boolean test(Object obj) {
        boolean hasPayload;
        int i = this.kind;
        // Kind 5 checks whether the eligible-campaign cache is still fresh; every other kind
        // checks whether a campaign is live now.
        if (i == 5) {
            CampaignCache cache = (CampaignCache) this.target;
            FetchResponse response = (FetchResponse) obj;
            Objects.requireNonNull(cache);
            long expiration = response.getExpirationMillis();
            long now = cache.clock.now();
            File file = new File(cache.application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");
            // Without an explicit expiry the cache file is trusted for one day after it was written.
            if (expiration != 0) {
                // A non-zero expiry from the fetch response decides on its own, for example with
                // expiration 5000 a clock of 4999 is fresh and 5000 is not.
                return now < expiration;
            } else if (!file.exists()) {
                // With no expiry and no cache file, the response counts as fresh.
                return true;
            } else {
                // If the file was modified at T, a clock of T plus 23 hours passes and T plus 25
                // hours fails.
                return now < TimeUnit.DAYS.toMillis(1) + file.lastModified();
            }
        } else {
            CampaignSelector selector = (CampaignSelector) this.target;
            CampaignProto$ThickContent content = (CampaignProto$ThickContent) obj;
            // A test device sees every campaign, whatever its schedule.
            if (selector.deviceConfig.testDevice) {
                return true;
            }
            long end = 0;
            long start = 0;
            if (content.B().equals(CampaignProto$ThickContent.PayloadCase.VANILLA_PAYLOAD)) {
                start = content.E().A();
                end = content.E().x();
                hasPayload = true;
            } else if (content.B().equals(CampaignProto$ThickContent.PayloadCase.EXPERIMENTAL_PAYLOAD)) {
                start = content.z().A();
                end = content.z().x();
                hasPayload = true;
            } else {
                hasPayload = false;
            }
            // Content with neither a vanilla nor an experimental payload has no schedule and is
            // rejected.
            if (!hasPayload) {
                return false;
            }
            long now = selector.clock.now();
            // Both bounds are exclusive: with start 1000 and end 2000, a clock of 1000 or 2000
            // fails and 1500 passes.
            if (now <= start || now >= end) {
                return false;
            }
            return true;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public int getItemViewType(long j) {
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void success(Object obj) {
        switch (this.kind) {
            case 0: {
                ChartItemDTO chartItemDTO = (ChartItemDTO) obj;
                if (((ProfileTunePlansSheet) this.target).isAdded()) {
                    ((ProfileTunePlansSheet) this.target).tunes = chartItemDTO.getRingBackToneDTOS();
                    int size = ((ProfileTunePlansSheet) this.target).tunes.size();
                    int languageIndex = 0;
                    if (size > 0) {
                        ProfileTunePlansSheet profileTunePlansSheet = (ProfileTunePlansSheet) this.target;
                        // Grouping by primary artist gives the voice tabs, and voiceNames follows
                        // the HashMap key order, so indices refer to that list and not to chart
                        // order.
                        profileTunePlansSheet.tunesByVoice = profileTunePlansSheet.helper.groupByPrimaryArtist(profileTunePlansSheet.tunes);
                        ProfileTunePlansSheet profileTunePlansSheet2 = (ProfileTunePlansSheet) this.target;
                        RingBackToneUtils ringBackToneUtils = profileTunePlansSheet2.helper;
                        HashMap hashMap = profileTunePlansSheet2.tunesByVoice;
                        Objects.requireNonNull(ringBackToneUtils);
                        profileTunePlansSheet2.voiceNames = new ArrayList<>(hashMap.keySet());
                        // Locate the first active tone's artist group and its position within that group.
                        for (RingBackToneDTO ringBackToneDTO : ((ProfileTunePlansSheet) this.target).tunes) {
                            if (!app.rbt.SdkState.getInstance().getServiceManager().isActiveTone(ringBackToneDTO.getId())) {
                                continue;
                            }
                            Iterator<String> iterator = ((ProfileTunePlansSheet) this.target).voiceNames.iterator();
                            int voiceIndex = 0;
                            // Counts keys until one equals the active tone's artist, so voiceIndex
                            // is that artist's position in voiceNames.
                            while (iterator.hasNext() && !iterator.next().equals(ringBackToneDTO.getPrimaryArtistName())) {
                                voiceIndex++;
                            }
                            String voiceName = ((ProfileTunePlansSheet) this.target).voiceNames.get(voiceIndex);
                            ProfileTunePlansSheet profileTunePlansSheet3 = (ProfileTunePlansSheet) this.target;
                            List<RingBackToneDTO> list = profileTunePlansSheet3.helper.findTonesByArtist(profileTunePlansSheet3.tunesByVoice, voiceName);
                            // languageIndex counts the tones in the group before the first one
                            // that isTuneSet accepts; if none match, it equals the group size.
                            if (list != null) {
                                for (RingBackToneDTO ringBackToneDTO2 : list) {
                                    if (((ProfileTunePlansSheet) this.target).isTuneSet(ringBackToneDTO2.getId())) {
                                        break;
                                    }
                                    languageIndex++;
                                }
                                ProfileTunePlansSheet profileTunePlansSheet4 = (ProfileTunePlansSheet) this.target;
                                profileTunePlansSheet4.voiceIndex = voiceIndex;
                                profileTunePlansSheet4.languageIndex = languageIndex;
                            }
                            // Only the first active tone is used, and tones after it are not
                            // examined.
                            break;
                        }
                        // Runs whether or not an active tone was found, so any earlier indices
                        // stay in effect when none is active.
                        ProfileTunePlansSheet.refreshTunes((ProfileTunePlansSheet) this.target);
                        return;
                    }
                    ((ProfileTunePlansSheet) this.target).hideProgress();
                    ProfileTunePlansSheet profileTunePlansSheet5 = (ProfileTunePlansSheet) this.target;
                    profileTunePlansSheet5.planView.showMessage(profileTunePlansSheet5.getString(R.string.msg_empty_plan));
                    ((ProfileTunePlansSheet) this.target).setButton.setEnabled(false);
                }
                return;
            }
            default: {
                List list = (List) obj;
                if (((RingtoneScreen) this.target).isAdded()) {
                    RingtoneScreen ringtoneScreen = (RingtoneScreen) this.target;
                    // Replaces the ringtone adapter's items with the received list and redraws it,
                    // but only while the screen is attached.
                    ringtoneScreen.adapter.items = list;
                    ringtoneScreen.adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
