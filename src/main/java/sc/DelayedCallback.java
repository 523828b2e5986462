/*
 * Handles the playlist-detail answer for a related-tracks fragment that is still added. When
 * paging is supported it re-posts the tracks already held and moves loadCount to nextPage. It
 * copies the detail's fields into a new asset that becomes the fragment's playlist, records the
 * current track count and clears the adapter's pending-load flag. A failure hands the message to
 * returnToCaller.
 */
package sc;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpDetailDTO;

import app.ui3.RelatedTracksFragment;
import callback.ResponseCallback;

/**
 * The playlist detail behind a related-tracks list: it becomes the list's playlist, and ends the
 * load, since the detail holds none of the playlist's tones.
 */
public final class DelayedCallback implements ResponseCallback<UdpDetailDTO> {
    public final RelatedTracksFragment fragment;
    public final int kind;

    public DelayedCallback(RelatedTracksFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void success(UdpDetailDTO detail) {
        // Answers that arrive after the fragment is detached are dropped, since there is no screen
        // left to update.
        if (!fragment.isAdded()) return;
        if (fragment.loadMoreSupported) {
            fragment.updateTracks(fragment.tracks);
            fragment.loadCount = fragment.nextPage;
        }
        if (detail != null) {
            UdpAssetDTO asset = new UdpAssetDTO();
            // The count is stored as text, so a count of 12 becomes "12".
            asset.setCount(String.valueOf(detail.getCount()));
            asset.setExtra_info(detail.getExtraInfo());
            asset.setId(detail.getId());
            asset.setName(detail.getName());
            asset.setType(detail.getType());
            fragment.udpAsset = asset;
        }
        fragment.pendingCount = fragment.tracks.size();
        fragment.adapter.loadRequested = false;
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) return;
        RelatedTracksFragment.returnToCaller(fragment, message);
    }
}
