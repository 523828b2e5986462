/*
 * Handles one page of user-defined playlist results for the add-to-playlist fragment. Each
 * response removes the loading footer and clears the adapter's loadTriggered flag, which allows
 * the next page to be requested. Active tones are filtered out as assets are appended, and the
 * page offset advances. The fragment then shows an error, shows the list, or opens an asset whose
 * id matches the fragment's extraData. The listener's onReady is called whenever the error state
 * is shown.
 */
package app.rbt.ui;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vodacom.tz.R;

import java.util.Iterator;
import java.util.List;

import base.BaseFragment;
import callback.ResponseCallback;
import listeners.ConsentListener;

public class UdpPlaylistCallback implements ResponseCallback {
    public final AddToUdpFragment fragment;

    public UdpPlaylistCallback(AddToUdpFragment addToUdpFragment) {
        this.fragment = addToUdpFragment;
    }

    @Override
    public void failure(String str) {
        // A response after the fragment detaches is ignored entirely.
        if (this.fragment.isAdded()) {
            this.fragment.removeLoadingFooter();
            AddToUdpFragment addToUdpFragment = this.fragment;
            // Clears the flag so the next scroll can start another page load.
            addToUdpFragment.adapter.loadTriggered = false;
            // With assets already loaded, a failed later page keeps the list visible and only
            // shows a snackbar.
            if (addToUdpFragment.udpAssets.size() > 0) {
                AddToUdpFragment.showContent(this.fragment);
                this.fragment.getHostActivity().showSnackbarMessage(str);
                return;
            }
            // With nothing loaded, the error screen is shown and the listener is told the screen
            // is ready.
            AddToUdpFragment.showError(this.fragment, str);
            AddToUdpFragment addToUdpFragment2 = this.fragment;
            ConsentListener<BaseFragment, RingBackToneDTO> consentListener = addToUdpFragment2.createUdpListener;
            if (consentListener != null) {
                consentListener.onReady(addToUdpFragment2);
            }
        }
    }

    @Override
    public void success(Object obj) {
        ListOfUserDefinedPlaylistDTO listOfUserDefinedPlaylistDTO = (ListOfUserDefinedPlaylistDTO) obj;
        if (this.fragment.isAdded()) {
            this.fragment.removeLoadingFooter();
            if (listOfUserDefinedPlaylistDTO != null) {
                // Stores the pager's total result count, which must be numeric text, or parseInt
                // throws NumberFormatException.
                this.fragment.selectedPosition = Integer.parseInt(listOfUserDefinedPlaylistDTO.getPager().getTotalresults());
                List<UdpAssetDTO> assets = listOfUserDefinedPlaylistDTO.getAssets();
                int size = assets.size();
                if (size > 0) {
                    for (UdpAssetDTO udpAssetDTO : assets) {
                        // Tones that are already active are not offered for adding.
                        if (!app.rbt.SdkState.getInstance().getServiceManager().isActiveTone(udpAssetDTO.getId())) {
                            this.fragment.udpAssets.add(udpAssetDTO);
                        }
                    }
                    AddToUdpFragment addToUdpFragment = this.fragment;
                    // The offset grows by the raw page size, not the number kept: a page of 10
                    // with 2 active tones adds 8 assets and moves the page by 10.
                    addToUdpFragment.page += size;
                    // Posting to the RecyclerView runs TaskRunnable on its message queue after the
                    // current pass.
                    addToUdpFragment.recyclerView.post(new TaskRunnable(this, 0));
                }
            }
            AddToUdpFragment addToUdpFragment2 = this.fragment;
            addToUdpFragment2.adapter.loadTriggered = false;
            // If no asset survived across all pages, even after a non-empty response, the
            // empty-playlist error is shown.
            if (addToUdpFragment2.udpAssets.size() <= 0) {
                AddToUdpFragment addToUdpFragment3 = this.fragment;
                AddToUdpFragment.showError(addToUdpFragment3, addToUdpFragment3.getString(R.string.empty_udp_error_message));
                AddToUdpFragment addToUdpFragment4 = this.fragment;
                ConsentListener<BaseFragment, RingBackToneDTO> consentListener = addToUdpFragment4.createUdpListener;
                if (consentListener != null) {
                    consentListener.onReady(addToUdpFragment4);
                }
            } else if (TextUtils.isEmpty(this.fragment.extraData)) {
                AddToUdpFragment.showContent(this.fragment);
            } else {
                Iterator<UdpAssetDTO> it = this.fragment.udpAssets.iterator();
                int i = 0;
                UdpAssetDTO udpAssetDTO2 = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    udpAssetDTO2 = it.next();
                    if (udpAssetDTO2 != null && this.fragment.extraData.equals(udpAssetDTO2.getId())) {
                        // Opens the first asset whose id equals extraData and stops searching; the
                        // list is not shown here in that case.
                        this.fragment.onAssetSelected(udpAssetDTO2);
                        break;
                    }
                    i++;
                }
                // i reaches the list size only when no id matched, so the plain list is shown
                // then.
                if (i == this.fragment.udpAssets.size()) {
                    AddToUdpFragment.showContent(this.fragment);
                }
            }
        }
    }
}
