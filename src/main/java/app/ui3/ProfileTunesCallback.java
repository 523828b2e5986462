/*
 * Receives the ringback chart for one card of DiscoverFragment. On success it appends the chart's
 * tones to the list it was given and sets the card at the stored position; on failure it shows
 * that card's error message.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

import callback.ResponseCallback;

/** Fills the profile-tunes card of the discover screen with the tones of the ringback chart. */
public class ProfileTunesCallback implements ResponseCallback<ChartItemDTO> {
    public final DiscoverFragment fragment;
    public final List<RingBackToneDTO> tunes;
    public final int position;

    public ProfileTunesCallback(DiscoverFragment fragment, List<RingBackToneDTO> tunes, int position) {
        this.fragment = fragment;
        this.tunes = tunes;
        this.position = position;
    }

    @Override
    public void success(ChartItemDTO chart) {
        // The reply can arrive after the fragment has left its screen; it is then dropped.
        if (!fragment.isAdded()) return;
        if (chart != null && chart.getRingBackToneDTOS() != null) {
            // Tones are added to what the list already holds. A null chart or tone list still sets
            // the card with the list as it is.
            tunes.addAll(chart.getRingBackToneDTOS());
        }
        fragment.setCardContent(position, tunes);
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) return;
        fragment.setCardError(position, message);
    }
}
