/*
 * Inflates a bottom-sheet preview of a ring-back tone into a given container and fills it from a
 * RingBackToneDTO. The constructor picks a layout and a PreviewHolder by preview type, adds the
 * view and finds its widgets, and bind then hands each track to that holder. MusicPreview can play
 * the track's preview stream through the PlaybackManager instance. It registers itself as the
 * player callback so that preparing, progress, error, release and completion events switch its
 * play button and progress bar. ShufflePreview only shows cover art, artist and track name.
 */
package preview;

import app.crypto.ViewUtils;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import player.PlaybackManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

public class BottomSheetPreview {
    /**
     * Chooses the layout and holder (1, 2, 3 or 5 music, 4 shuffle), and MusicPreview also reads
     * it for name display and recording.
     */
    public int previewType;
    public Context context;
    public ViewGroup container;
    /**
     * Passed to recordRecentRecommendation when a type 1 preview plays.
     */
    public String sliderTag;
    public View rootView;
    public PreviewHolder holder;
    public PlaybackManager player;

    public BottomSheetPreview(String slider, int type, Context context, ViewGroup container) {
        // For example slider name top gives top slider, and an empty or null name gives just
        // slider.
        this.sliderTag = TextUtils.isEmpty(slider) ? "" : slider + " ";
        sliderTag += "slider";
        this.previewType = type;
        this.context = context;
        this.container = container;
        // With no context or container the fields are set but no view is built, so bind later
        // returns at once.
        if (context == null || container == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 1, 2, 3 and 5 use the music layout, type 4 the shuffle layout
        switch (previewType) {
            case 1:
            case 2:
            case 3:
            case 5:
                rootView = inflater.inflate(R.layout.bottom_sheet_layout_preview_music, null);
                holder = new MusicPreview();
                break;

            case 4:
                rootView = inflater.inflate(R.layout.bottom_sheet_layout_preview_shuffle, null);
                holder = new ShufflePreview();
                break;
        }
        // Any type not listed in the switch leaves rootView and holder null, so nothing is added
        // and bind returns early.
        if (rootView == null) {
            return;
        }
        // The layout was inflated without a parent, so it is attached here before its widgets are
        // looked up.
        container.addView(rootView);
        holder.bindViews(rootView);
    }

    /**
     * Does nothing until the constructor has built a view, or when the track is null; withSlider
     * decides whether MusicPreview shows its player.
     */
    public void bind(boolean withSlider, RingBackToneDTO track) {
        if (rootView == null || holder == null || track == null) {
            return;
        }
        holder.updateTrack(withSlider, track);
    }

    /**
     * Fetches PlaybackManager.getInstance on first use and keeps it in player.
     */
    public final PlaybackManager getPlayer() {
        if (player == null) {
            player = PlaybackManager.getInstance();
        }
        return player;
    }

    /**
     * One holder per layout: bindViews finds the widgets once and updateTrack fills them for each
     * track.
     */
    public abstract class PreviewHolder {
        public abstract void bindViews(View view);

        public abstract void updateTrack(boolean withSlider, RingBackToneDTO track);
    }

    public class MusicPreview extends PreviewHolder implements PlaybackManager.PlayerCallback {
        public CardView card;
        public AppCompatImageView coverImage;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;
        public FrameLayout playerLayout;
        public AppCompatImageButton playButton;
        public ContentLoadingProgressBar progressBar;
        public Drawable playIcon;
        public Drawable pauseIcon;
        /**
         * Last track shown, read by onProgress when recording a recommendation.
         */
        public RingBackToneDTO track;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountText;

        @Override
        public void bindViews(View view) {
            if (view == null) {
                return;
            }
            card = view.findViewById(R.id.card_preview_bottom_sheet);
            coverImage = view.findViewById(R.id.iv_preview_bottom_sheet);
            artistText = view.findViewById(R.id.tv_artist_bottom_sheet);
            trackText = view.findViewById(R.id.tv_track_bottom_sheet);
            playerLayout = view.findViewById(R.id.layout_player_bottom_sheet);
            playButton = view.findViewById(R.id.ib_play_player_bottom_sheet);
            progressBar = view.findViewById(R.id.progress_play_player_bottom_sheet);
            downloadCountLayout = view.findViewById(R.id.layout_download_count);
            downloadCountText = view.findViewById(R.id.tv_download_count);
        }

        @Override
        public void updateTrack(boolean withSlider, RingBackToneDTO track) {
            this.track = track;
            RbtUtils.loadAlbumArt(coverImage, track.getPrimaryImage(), 64);
            // Type 2 hides the artist and shows the track's name, or its track name when the name
            // is empty; other types show artist and track name.
            if (previewType == 2) {
                artistText.setVisibility(View.GONE);
                trackText.setText(!TextUtils.isEmpty(track.getName()) ? track.getName() : track.getTrackName());
            } else {
                artistText.setVisibility(View.VISIBLE);
                artistText.setText(track.getPrimaryArtistName());
                trackText.setText(track.getTrackName());
            }
            // With the slider off or no preview URL, the player is hidden and the card click is
            // cleared, so a reused holder drops the listener of an earlier track.
            if (!withSlider || TextUtils.isEmpty(track.getPreviewStreamUrl())) {
                playerLayout.setVisibility(View.GONE);
                card.setOnClickListener(null);
            } else {
                playerLayout.setVisibility(View.VISIBLE);
                // Icons load only when the player is shown; setPlayState uses them on playback
                // events.
                playIcon = RbtUtils.getDrawableCompat(R.drawable.ic_play_accent_10dp, context);
                pauseIcon = RbtUtils.getDrawableCompat(R.drawable.ic_pause_accent_10dp, context);
                // Tapping the card stops a running preview or starts this track's preview
                card.setOnClickListener(view -> {
                    String contentUri = track.getPreviewStreamUrl();
                    // When the player is playing, a tap only releases it, whichever track was
                    // playing.
                    if (getPlayer().isPlaying()) {
                        getPlayer().release();
                    } else {
                        // Source and callback are set before play so this holder receives the
                        // events of this playback.
                        getPlayer().sourceUri = contentUri;
                        getPlayer().callback = MusicPreview.this;
                        if (getPlayer().isPlaying()) {
                            getPlayer().release();
                        }
                        getPlayer().play(context);
                    }
                });
            }
            // The download count is updated whether or not the player is shown.
            RbtUtils.updateDownloadCount(downloadCountLayout, downloadCountText, track.getDisplayDownloadCount());
        }

        /**
         * Playing shows the pause icon, preparing swaps the button for the progress bar, and any
         * other state shows the play icon; it returns early when either widget was not found.
         */
        public final void setPlayState(boolean playing, boolean preparing) {
            if (playButton == null || progressBar == null) {
                return;
            }
            if (playing) {
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setImageDrawable(pauseIcon);
            } else if (preparing) {
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setImageDrawable(playIcon);
            }
        }

        @Override
        public void onPreparing() {
            setPlayState(false, true);
        }

        @Override
        public void onProgress(int progress) {
            // Each progress tick marks the button as playing.
            setPlayState(true, false);
            // Type 1 previews report the play to the service manager
            if (track != null && previewType == 1
                    && ViewUtils.isInRange(getPlayer().getPosition())) {
                SdkState.getInstance().getServiceManager().recordRecentRecommendation(sliderTag, track.getId(), track);
            }
        }

        @Override
        public void onError() {
            setPlayState(false, false);
        }

        @Override
        public void onReleased() {
            // Release, error and completion all return the button to the play icon.
            setPlayState(false, false);
        }

        @Override
        public void onCompletion() {
            setPlayState(false, false);
        }
    }

    public class ShufflePreview extends PreviewHolder {
        public AppCompatImageView coverImage;
        public AppCompatTextView artistText;
        public AppCompatTextView trackText;

        @Override
        public void bindViews(View view) {
            if (view == null) {
                return;
            }
            coverImage = view.findViewById(R.id.iv_preview_bottom_sheet);
            AppCompatImageView disc = view.findViewById(R.id.iv_preview_disc_bottom_sheet);
            artistText = view.findViewById(R.id.tv_artist_bottom_sheet);
            trackText = view.findViewById(R.id.tv_track_bottom_sheet);
        }

        /**
         * Ignores withSlider, since this layout has no player.
         */
        @Override
        public void updateTrack(boolean withSlider, RingBackToneDTO track) {
            RbtUtils.loadAlbumArt(coverImage, track.getPrimaryImage(), 64);
            artistText.setText(track.getPrimaryArtistName());
            trackText.setText(track.getTrackName());
        }
    }
}
