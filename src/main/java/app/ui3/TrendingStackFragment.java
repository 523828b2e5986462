/*
 * Shows one tone, given as a serialized argument, as a card with banner art, artist, track,
 * download count and a play button. findViews binds the views and wires both the play button and
 * the set text to one listener that passes the tone and its position to itemClickListener.
 * setupViews fills in the texts and the art. updatePlayState maps playbackState onto the button,
 * the spinner and the progress bar; it is public and returns early while the state is unset or the
 * fragment is detached.
 */
package app.ui3;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import app.rbt.RbtUtils;
import app.state.ViewState;
import base.BaseFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vodacom.tz.R;
import callbacks.ItemCallback;

public class TrendingStackFragment extends BaseFragment {
    public ContentLoadingProgressBar playProgressBar;
    public AppCompatImageButton playButton;
    public ContentLoadingProgressBar progressBar;
    public AppCompatImageView bannerImage;
    public AppCompatTextView headingText;
    public AppCompatTextView artistText;
    public AppCompatTextView trackText;
    public AppCompatTextView setText;
    public ViewGroup downloadCountLayout;
    public AppCompatTextView downloadCountText;
    public RingBackToneDTO item;
    public int position;
    public ViewState playbackState;
    public ItemCallback<RingBackToneDTO> itemClickListener;

    @Override
    public void initData() {
    }

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener is assigned.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item, position);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trending_stack_discover;
    }

    @Override
    public void readArguments(Bundle bundle) {
        if (bundle != null) {
            item = (RingBackToneDTO) bundle.getSerializable("key:data-item");
        }
    }

    @Override
    public String getScreenName() {
        return TrendingStackFragment.class.getSimpleName();
    }

    @Override
    public void findViews(View view) {
        bannerImage = view.findViewById(R.id.iv_banner_trending_stack_discover);
        headingText = view.findViewById(R.id.tv_heading_trending_stack_discover);
        playButton = view.findViewById(R.id.ib_play_trending_stack_discover);
        playProgressBar = view.findViewById(R.id.progress_play_trending_stack_discover);
        progressBar = view.findViewById(R.id.progress_trending_stack_discover);
        artistText = view.findViewById(R.id.tv_artist_trending_stack_discover);
        trackText = view.findViewById(R.id.tv_track_trending_stack_discover);
        setText = view.findViewById(R.id.tv_set_trending_stack_discover);
        downloadCountLayout = view.findViewById(R.id.layout_download_count);
        downloadCountText = view.findViewById(R.id.tv_download_count);
        playButton.setOnClickListener(playClickListener);
        // The set text shares the play listener, so both report the same tone and position.
        setText.setOnClickListener(playClickListener);
    }

    @Override
    public void setupViews(View view) {
        // A missing data-item argument leaves item null, and this line then throws
        // NullPointerException.
        if (item.getSubType() == APIRequestParameters.EModeSubType.RINGBACK_AZAN) {
            headingText.setText(R.string.azaan_text);
        } else {
            headingText.setText(R.string.trending_text);
        }
        artistText.setText(item.getPrimaryArtistName());
        trackText.setText(item.getTrackName());
        updatePlayState();
        RbtUtils.loadAlbumArt(bannerImage, item.getPrimaryImage(), 144);
        // SRC_IN repaints the progress drawable in the given color while keeping its own alpha.
        progressBar.getProgressDrawable().setColorFilter(
                androidx.core.content.ContextCompat.getColor(context, R.color.trending_preview_progress_color),
                PorterDuff.Mode.SRC_IN
        );
        RbtUtils.updateDownloadCount(downloadCountLayout, downloadCountText, item.getDisplayDownloadCount());
    }

    public void updatePlayState() {
        if (playbackState == null || !isAdded()) return;
        // A ready state shows only the spinner and resets the progress to 0.
        if (playbackState.ready) {
            playButton.setVisibility(View.INVISIBLE);
            playProgressBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        } else {
            playButton.setVisibility(View.VISIBLE);
            playProgressBar.setVisibility(View.INVISIBLE);
            // enabled false shows the play icon and true shows the pause icon.
            playButton.setImageResource(!playbackState.enabled ? R.drawable.ic_play_accent_trending : R.drawable.ic_pause_accent_trending);
            // A positive mode is shown as the progress value, so 40 draws the bar at 40.
            if (playbackState.mode > 0) {
                progressBar.setVisibility(View.VISIBLE);
                // The animated setProgress(int, boolean) exists only from API 24, and older
                // versions jump straight to the value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(playbackState.mode, true);
                } else {
                    progressBar.setProgress(playbackState.mode);
                }
            } else {
                // Zero or a negative mode hides the bar and resets it.
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
            }
        }
    }
}
