/*
 * Shows one ring-back tone as a small card. readArguments takes the tone from the argument bundle,
 * bindViews looks up the image, selection icon and download count views, and bindData fills them.
 * bindViews must run before bindData, because bindData uses the view fields it sets. The selection
 * icon starts hidden and is changed later through setSelectedVisible.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;
import base.BaseFragment;
import app.rbt.RbtUtils;

public class PreBuyAudioCardFragment extends BaseFragment {
    public RingBackToneDTO ringBackTone;

    public AppCompatImageView  previewImage;
    public AppCompatImageView  selectedIcon;
    public ViewGroup           downloadCountLayout;
    public AppCompatTextView   downloadCountView;

    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            // Stays null when the bundle has no entry under this key, and bindData then skips all
            // binding.
            ringBackTone = (RingBackToneDTO) arguments.getSerializable("key:data-item");
        }
    }

    @Override
    public void bindData(View view) {
        if (ringBackTone != null) {
            RbtUtils.loadAlbumArt(previewImage, ringBackTone.getPrimaryImage(), 64);
            RbtUtils.updateDownloadCount(downloadCountLayout, downloadCountView, ringBackTone.getDisplayDownloadCount());
            setSelectedVisible(false);
        }
    }

    @Override
    public void bindViews(View v) {
        previewImage = v.findViewById(R.id.iv_preview_pre_buy_aud_card_item);
        selectedIcon = v.findViewById(R.id.iv_rbt_selected_pre_buy_aud_card_item);
        downloadCountLayout = v.findViewById(R.id.layout_download_count);
        downloadCountView = v.findViewById(R.id.tv_download_count);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_prebuy_audio_card_item;
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public String getTagName() {
        return PreBuyAudioCardFragment.class.getSimpleName();
    }

    /**
     * Does nothing before bindViews has run or while the fragment is not added. Passing false uses
     * GONE, so the hidden icon takes no space.
     */
    public void setSelectedVisible(boolean selected) {
        if (selectedIcon != null && isAdded()) {
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
