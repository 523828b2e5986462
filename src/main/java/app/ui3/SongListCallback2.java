/*
 * Collects songs for the fragment held by a TrendingFragmentRef. Success appends the converted
 * chart items to the shared list, then the plain tones, and failure passes on whatever the list
 * already held. Both paths call onSongsLoaded only while the fragment is attached.
 */
package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

import java.util.ArrayList;

import callback.ResponseCallback;

public class SongListCallback2 implements ResponseCallback {

    public final TrendingFragmentRef owner;

    /**
     * Shared list that is appended to in place and handed to the fragment as is.
     */
    public final ArrayList items;

    public SongListCallback2(TrendingFragmentRef owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void failure(String errorCode) {
        if (owner.fragment.isAdded()) {
            owner.fragment.onSongsLoaded(items);
        }
    }

    @Override
    public void success(Object response) {
        // A null response throws NullPointerException at the first getter.
        ListOfSongsResponseDTO data = (ListOfSongsResponseDTO) response;
        if (!owner.fragment.isAdded()) return;
        if (data.getChartItemDTO() != null) {
            // Chart items are added first, so they come before the tones in the list.
            for (ChartItemDTO chartItemDTO : data.getChartItemDTO()) {
                items.add(chartItemDTO.convert());
            }
        }
        if (data.getRingBackToneDTOS() != null) {
            items.addAll(data.getRingBackToneDTOS());
        }
        owner.fragment.onSongsLoaded(items);
    }
}
