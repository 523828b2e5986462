/*
 * Shows a swipeable row of ringback-tone cards built from a ListItem, plays the preview stream of
 * the card in view, and lets the user put a tone into a newly created user playlist. A visible
 * main pager holds one card fragment per tone, and a transparent dummy pager of the same length
 * lies over it, forwarding its touches and mirroring page changes in both directions. Selecting a
 * page on the main pager drives the rest: nav button state, track text, each card's selected
 * marker, an optional auto-played preview and a call to the host through PlaybackCallback.
 * onViewCreated uses the views found in bindViews and the listItem read in readArguments, so both
 * must have run first. The host activity must implement both EventListener and PlaybackCallback,
 * which onAttach checks.
 */
package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.measurement.internal.z_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.exception.IllegalFragmentBindingException;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.storeapis.AddContentToUDPQueryParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.util.AudioPlayerVisualizer;
import com.vallevel.rbtsdkui.widget.AppSnackBar;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;

import java.util.Objects;

import app.adapters.TabFragmentAdapter;
import app.api.ResponseCallbackAdapter;
import app.api.RbtContentApi;
import apirequest.AddContentToPlaylistRequest;
import apirequest.CreateUserPlaylistRequest;
import callback.ResponseCallback;
import base.BaseFragment;
import listeners.DialogListener;
import controller.PlaylistController;
import compat.ColorResolver;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import dialog.DialogHelper;
import app.dialog.listeners.GenericDialogListener;
import app.auth.ApiFacade;
import activity.TransparentPagerAdapter;
import player.PlaybackManager;
import app.rbt.ui.RbtToUdpBottomSheet;
import app.rbt.ui.TaskRunnable;
import app.crypto.Permissions;
import app.crypto.ViewUtils;
import app.crypto.PrebuyPageListener;

public class PreBuyAudioFragment extends BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the arguments bundle and passed along as the source each time a previewed tone is
     * recorded as a recent recommendation.
     */
    public String callerSource;
    /**
     * Supplies the tones: onViewCreated makes one card for each item that getFilteredItems returns
     * for RINGBACK, in that order, so card index and item index match.
     */
    public ListItem listItem;
    /**
     * Read from the bundle and used to seed both tracked pager positions.
     */
    public int startPosition;
    /**
     * Last page reported by the dummy pager's listener. Each pager's listener moves the other
     * pager only when this differs from currentPosition, so a change made by one listener is not
     * sent straight back by the other.
     */
    public int dummyPagerPosition;
    public int defaultPageLimit = 1;
    public TabFragmentAdapter<PreBuyAudioCardFragment> pagerAdapter;
    /**
     * Set in onAttach from the host context.
     */
    public EventListener<BaseFragment, RingBackToneDTO> parentCallback;
    public AppCompatImageView gradientImage;
    public AppCompatTextView artistTextAudio, trackTextAudio, setTextAudio;
    public AppCompatTextView artistTextVideo, trackTextVideo;

    /**
     * Cross-fades from a black layer to the bottom gradient; startTransition(300) runs it over 300
     * ms.
     */
    public TransitionDrawable gradientTransition;

    public AppCompatTextView setTextVideo;
    public ViewGroup audioLayout;
    public ViewGroup blurLayout;
    public ViewGroup layoutParentVideo;

    public ViewGroup controlLayout;
    public ViewGroup layoutShadow;
    public EnhancedWrapContentViewPager mainPager;
    public ViewPager dummyPager;
    public AppCompatImageButton previousButton, playButton, nextButton, backButton;
    public ContentLoadingProgressBar containerProgress, playerProgress;

    /**
     * Cleared in onPause and when a selected card turns out to have no tone.
     */
    public boolean previewEnabled = true;
    public ProgressDialog progressDialog;
    /**
     * uiHandler posts previewStopTask, and delayHandler posts delayedPlayTask. Each pair is
     * replaced as a unit: the pending task is removed from its handler, both are nulled, and then
     * a fresh Handler posts a new task.
     */
    public Handler uiHandler;
    public Handler delayHandler;
    public Runnable previewStopTask;
    public Runnable delayedPlayTask;
    /**
     * Chooses which PlaybackCallback method onPageSelected calls.
     */
    public boolean recommendationEnabled;

    /**
     * Set in onAttach from the host context; page selection reports the chosen track through it.
     */
    public PlaybackCallback playbackCallback;
    /**
     * Page of the main pager, updated while scrolling and on selection.
     */
    public int currentPosition;
    public AudioPlayerVisualizer visualizer;
    public Chip musicChip;
    public Chip videoChip;
    /**
     * Id of the chip last styled as selected; only the music chip's id is ever stored here.
     */
    public int selectedChipId;

    /*
    * Callback to the host for the selected track
    * */
    public interface PlaybackCallback {
        void onTrackSelected(String songId);
        void onRecommendationSelected(String songId);
    }

    /**
     * Main pager listener. Scroll state drives the shadow fade, and selection updates the
     * controls, text, playback and host.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag ViewPager reports the leftmost visible page here, so currentPosition
            // can briefly differ from the selected page.
            currentPosition = position;
        }

        // Scroll state changed; 0 is the idle state
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {
                if (layoutShadow != null && layoutShadow.getVisibility() == View.VISIBLE) {
                    // A fade-out still running is turned back without hiding the shadow at its end.
                    layoutShadow.animate().setListener(null).alpha(1f).setDuration(300);
                } else {
                    // Otherwise the shadow is hidden. fadeIn animates its alpha to 1 and sets it
                    // VISIBLE when the 300 ms animation ends.
                    fadeIn(layoutShadow);
                }
            } else {
                // Any drag or settle fades the shadow out, unless it is absent or already
                // INVISIBLE.
                if (layoutShadow == null || layoutShadow.getVisibility() == View.INVISIBLE) {
                    return;
                }

                // HideOnAnimationEndListener hides the shadow when this fade completes; the idle
                // branch clears it with setListener(null) so that a reversed fade leaves the
                // shadow shown.
                layoutShadow.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setListener(new HideOnAnimationEndListener(layoutShadow));
            }
        }

        // A new page was selected
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            if (dummyPagerPosition != currentPosition) {
                // keep the dummy pager in sync
                // The dummy pager jumps without smooth scrolling so it lands on the same page at
                // once.
                dummyPager.setCurrentItem(currentPosition, false);
            }

            if (pagerAdapter != null) {
                updatePreviousButton();
                updateNextButton();

                // Cards sit in the order onViewCreated added them, so position indexes the tone at
                // the same place in the filtered list.
                BaseFragment currentFragment = pagerAdapter.fragments.get(position);
                RingBackToneDTO ringback = ((PreBuyAudioCardFragment) currentFragment).ringBackTone;

                if (ringback != null) {
                    // Whether the tone is downloaded decides if the card shows its selected
                    // marker, through setSelectedVisibleToCurrentFragment.
                    boolean downloaded = SdkState.getInstance().getServiceManager().isDownloaded(ringback.getId());

                    // The preview only auto-plays on page change when k_2.isAutoPlaySupported() returns true.
                    if (k_2.isAutoPlaySupported()) {
                        playPreview((PreBuyAudioCardFragment) currentFragment);
                    }

                    PreBuyAudioFragment.this.setTextData((PreBuyAudioCardFragment) currentFragment);
                    PreBuyAudioFragment.this.setSelectedVisibleToCurrentFragment((PreBuyAudioCardFragment) currentFragment, downloaded);

                    // Marks other item's setSelected button hidden
                    int aheadPos = position - 1;
                    // Only the two direct neighbours are cleared. For example, selecting page 3
                    // clears pages 2 and 4, while page 0 clears only page 1, since index -1 fails
                    // the first check.
                    int behindPos = position + 1;

                    // Set setSelected button hidden to previous fragment
                    if (aheadPos >= 0) {
                        pagerAdapter.getFragment(aheadPos).setSelectedVisible(false);
                    }

                    // Set setSelected button hidden to next fragment
                    if (behindPos < pagerAdapter.getCount()) {
                        pagerAdapter.getFragment(behindPos).setSelectedVisible(false);
                    }

                    // The video chip is hidden on every page that has a tone.
                    videoChip.setVisibility(View.GONE);

                } else {
                    // A card without a tone smooth-scrolls back one page, which fires
                    // onPageSelected again for that page. On page 0, previousPage does nothing, so
                    // the pager stays.
                    previewEnabled = false;
                    previousPage();
                }

                // Notify the host of the selected track
                if (playbackCallback != null && pagerAdapter != null) {
                    // If a card or its tone is null, the NullPointerException is caught and the
                    // host gets no call for this page.
                    try {
                        // With recommendations on, the host loads the selected track's related tracks;
                        // else it shows the recommendations that it was opened with.
                        if (recommendationEnabled) {
                            // onPageSelected set currentPosition to position above, so both
                            // branches read the same card and differ only in the callback they
                            // call.
                            String currentTrackSongID = pagerAdapter.getFragment(currentPosition).ringBackTone.getId();
                            playbackCallback.onTrackSelected(currentTrackSongID);
                        } else {
                            String recommendedTrackSongID = pagerAdapter.fragments.get(position).ringBackTone.getId();
                            playbackCallback.onRecommendationSelected(recommendedTrackSongID);
                        }
                    } catch (NullPointerException npe) {
                        getTag();
                        npe.getMessage();
                        z_2.b();
                    }
                }
            }
        }
    };

    /**
     * Only the music chip's id is handled; a click whose id is anything else, including the video
     * chip's, changes nothing. The steps match selectMusicChip.
     */
    public PlaylistController chipClickListener = viewId -> {
        if (viewId == R.id.chip_prebuy_music) {
            styleChip(musicChip, true);
            styleChip(videoChip, false);

            selectedChipId = musicChip.getId();
            // Open Music Layout
            fadeOut(layoutParentVideo);
            fadeIn(audioLayout);
            fadeIn(blurLayout);
            fadeIn(dummyPager);
            if (gradientTransition != null) {
                gradientTransition.startTransition(300);
            }
        }
    };

    /**
     * A selected chip gets a white fill, chip_text_color text and a white stroke. An unselected
     * chip gets a transparent fill, with white_transparent_80 text and stroke.
     */
    public final void styleChip(Chip chipMusic, boolean value) {
        chipMusic.setBackgroundColor(ColorResolver.getColor(context, value ? R.color.white : R.color.transparent));
        chipMusic.setTextColor(ColorResolver.getColor(context, value ? R.color.chip_text_color : R.color.white_transparent_80));
        chipMusic.setStrokeColor(ColorResolver.getColor(context, !value ? R.color.white_transparent_80 : R.color.white));
    }

    /**
     * One listener, given this fragment, serves the back, set, previous, play, next, shuffle and
     * video-set buttons wired in bindViews.
     */
    public View.OnClickListener clickListener = new PrebuyControlsClickListener(this);

    /**
     * With a null bundle nothing is read, so the fields keep their defaults and listItem stays
     * null.
     */
    @Override
    public void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            callerSource = savedInstanceState.getString("key:intent-caller-source", null);
            listItem = (ListItem) savedInstanceState.getSerializable("key:data-list-item");
            startPosition = savedInstanceState.getInt("key:data-item-position");
            // Both tracked positions start at the same page, so neither pager listener sees them
            // differ before the user moves.
            dummyPagerPosition = startPosition;
            currentPosition = startPosition;
            savedInstanceState.getString("key:data-chart-id", null);
            // This is true only when k_2.isPreBuyPreviewRecommendationSupported() holds and the bundle does not set the
            // preview-recommendation flag.
            recommendationEnabled = k_2.isPreBuyPreviewRecommendationSupported() && !savedInstanceState.getBoolean("key:via_prebuy_preview_recommendation", false);
        }
    }

    /**
     * Builds the main pager's cards and the transparent pager over it, then shows the controls.
     * Relies on the views from bindViews and the listItem from readArguments.
     */
    @Override
    public void onViewCreated(View rootView) {
        pagerAdapter = new TabFragmentAdapter<>(getChildFragmentManager());
        mainPager.setPageTransformer(false, new PrebuyPageListener(context));
        // A negative page margin of track_aud_card_difference makes neighbouring pages overlap the
        // current one, so the edges of the cards beside it show.
        mainPager.setPageMargin((int) -getResources()
                .getDimension(R.dimen.track_aud_card_difference));

        mainPager.addOnPageChangeListener(pageChangeListener);
        mainPager.setAdapter(pagerAdapter); // Main pager
        mainPager.A();

        // The spinner stands in for the play button until a preview reports progress, completes,
        // is released or fails.
        playerProgress.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);

        // The adapter is still empty here, so getCount() - 1 is -1: the previous check gives 0 <=
        // 0 and the next check gives 0 >= -1, and both buttons are styled disabled.
        updatePreviousButton();
        updateNextButton();

        containerProgress.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.INVISIBLE);

        // One card fragment per ringback tone
        for (RingBackToneDTO ringBackToneDTO : listItem.getFilteredItems(APIRequestParameters.EMode.RINGBACK)) {
            PreBuyAudioCardFragment cardFragment = new PreBuyAudioCardFragment();
            Bundle args = new Bundle();
            args.putSerializable("key:data-item", ringBackToneDTO);
            cardFragment.setArguments(args);
            // Cards are added with a null title.
            pagerAdapter.addFragment(null, cardFragment);
        }

        pagerAdapter.notifyDataSetChanged();
        int pageCount = pagerAdapter.getCount();
        // Every card's view is kept alive off-screen; for example, 12 tones give a limit of 12.
        // With no tones the limit is 0, which ViewPager raises to its default of 1.
        mainPager.setOffscreenPageLimit(pageCount);

        // Dummy pager forwards its touches to the main pager
        dummyPager.addOnPageChangeListener(dummyPageChangeListener);
        // Touches on the transparent pager also reach the main pager, scaled to its width, so a
        // swipe over either moves both.
        dummyPager.setOnTouchListener(new PagerTouchForwarder(mainPager));
        dummyPager.setOffscreenPageLimit(pageCount);

        // The transparent adapter gets the same page count, so page indexes on both pagers refer
        // to the same card.
        TransparentPagerAdapter transparentPagerAdapter = new TransparentPagerAdapter(context, pageCount);
        dummyPager.setAdapter(transparentPagerAdapter);
        // Posted through the main pager's view queue with code 1, to run 200 ms later on the UI
        // thread.
        mainPager.postDelayed(new DeferredTaskRunnable(PreBuyAudioFragment.this, 1), 200L);

        // The controls are shown in this same call, without waiting for the deferred task.
        containerProgress.setVisibility(View.INVISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Smooth-scrolls one page forward. It does nothing at the last page, with an empty adapter, or
     * before mainPager is bound.
     */
    public final void nextPage() {
        if (mainPager == null) return;

        int currentItem = mainPager.getCurrentItem();
        if (currentItem < pagerAdapter.getCount() - 1) {
            mainPager.setCurrentItem(currentItem + 1, true);
        }
    }

    /**
     * Smooth-scrolls one page back; at page 0, or before mainPager is bound, it does nothing.
     */
    public final void previousPage() {
        if (mainPager == null) return;

        int currentItem = mainPager.getCurrentItem();
        if (currentItem > 0) {
            mainPager.setCurrentItem(currentItem - 1, true);
        }
    }

    public final void updateNextButton() {
        if (mainPager == null) return;

        int currentItem = mainPager.getCurrentItem();

        // Disabled on the last page. For example, with 5 cards page 4 gives 4 >= 4, while page 3
        // enables it.
        if (currentItem >= pagerAdapter.getCount() - 1) {
            styleNavButton(nextButton, false);
        } else {
            styleNavButton(nextButton, true);
        }

    }

    /**
     * Disabled on page 0 and enabled on any later page.
     */
    public final void updatePreviousButton() {
        if (mainPager == null) return;

        int currentItem = mainPager.getCurrentItem();

        if (currentItem <= 0) {
            styleNavButton(previousButton, false);
        } else {
            styleNavButton(previousButton, true);
        }
    }

    /**
     * A disabled button fades to 30% alpha and an enabled one shows at full alpha. Both get the
     * same colour filter in SRC_ATOP mode, so only the alpha shows the state.
     */
    public final void styleNavButton(AppCompatImageButton previousButton, boolean enable) {
        previousButton.setEnabled(enable);
        previousButton.setAlpha(enable ? 1f : 0.3f);

        previousButton.getDrawable()
                .setColorFilter(ColorResolver.getColor(context, R.color.prebuy_previous_next_button_color),
                        PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Mirrors swipes made on the transparent pager into the main pager.
     */
    public ViewPager.OnPageChangeListener dummyPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Tracks the dummy pager's leftmost visible page during a drag, as its main-pager
            // counterpart does.
            dummyPagerPosition = position;
        }

        // A new page was selected
        @Override
        public void onPageSelected(int position) {
            dummyPagerPosition = position;
            // sync positions of both (main and dummy ) pager when change occurs in dummy pager
            if (currentPosition != dummyPagerPosition) {
                // The main pager scrolls smoothly, and its own onPageSelected then finds
                // currentPosition equal to dummyPagerPosition, so it does not move the dummy pager
                // back.
                mainPager.setCurrentItem(dummyPagerPosition, true);
            }
        }

        // Scroll state changed
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Null and GONE views are left alone. The view keeps its layout space while its alpha falls to
     * 0 and becomes GONE only when the 300 ms fade ends.
     */
    public final void fadeOut(final View layout) {
        if (layout == null) {
            return;
        }

        if (layout.getVisibility() == View.GONE) return;
        layout.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new FadeOutListener(layout));
    }

    /**
     * Hides its view as GONE once the fade-out ends.
     */
    public static class FadeOutListener extends AnimatorListenerAdapter {
        private final View view;

        public FadeOutListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Null views and views already VISIBLE are left alone. An INVISIBLE or GONE view is animated
     * to alpha 1 and set VISIBLE when the 300 ms animation ends.
     */
    public final void fadeIn(final View layout) {
        if (layout == null) {
            return;
        }

        if (layout.getVisibility() == View.VISIBLE) return;
        layout.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new FadeInListener(layout));
    }

    public static class FadeInListener extends AnimatorListenerAdapter {
        private final View view;

        public FadeInListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The audio and video text views get the same artist and track. A card without a tone leaves
     * the previous text in place.
     */
    private void setTextData(PreBuyAudioCardFragment fragment) {
        RingBackToneDTO item = fragment.ringBackTone;
        if (item != null) {
            artistTextAudio.setText(item.getPrimaryArtistName());
            trackTextAudio.setText(item.getTrackName());

            artistTextVideo.setText(item.getPrimaryArtistName());
            trackTextVideo.setText(item.getTrackName());
        }
    }

    /**
     * isSubscribed receives the downloaded flag that onPageSelected looked up.
     */
    private void setSelectedVisibleToCurrentFragment(PreBuyAudioCardFragment fragment, boolean isSubscribed) {
        // Marks selected button visible or hidden
        fragment.setSelectedVisible(isSubscribed);
    }

    /** Measures the card pager again, so that its height wraps the cards it holds now. */
    public final void updateLayoutHeight() {
        mainPager.requestLayout();
    }

    /**
     * Shows the music layout with its blur and transparent pager, hides the video layout and
     * starts the gradient transition. bindViews calls it once the views are found.
     */
    public final void selectMusicChip() {
        styleChip(musicChip, true);
        styleChip(videoChip, false);

        selectedChipId = musicChip.getId();
        fadeOut(layoutParentVideo);
        fadeIn(audioLayout);
        fadeIn(blurLayout);
        fadeIn(dummyPager);
        if (gradientTransition != null) {
            gradientTransition.startTransition(300);
        }
    }

    /**
     * Replays each touch on the target view so that a swipe on the transparent pager also drives
     * the main pager.
     */
    public class PagerTouchForwarder implements View.OnTouchListener {

        public final View target;

        public PagerTouchForwarder(View target) {
            this.target = target;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            MotionEvent copy = MotionEvent.obtain(event);
            float width = v.getWidth();
            float targetWidth = target.getWidth();
            // Only x is rescaled: it is scaled from this view's width to the target's and then
            // offset by the target's x, while y is kept. For example, x=200 on a 400 px view, with
            // an 800 px target at x=0, lands at 400.
            copy.setLocation(event.getX() * targetWidth / width + target.getX(), event.getY());
            target.onTouchEvent(copy);
            // Returning false lets the transparent pager also handle the original event, so it
            // scrolls too.
            return false;
        }
    }

    /**
     * Does nothing for a null card or a card without a tone. Otherwise it stops any current
     * preview, points the shared PlaybackManager at the card's preview stream, installs a callback
     * that drives the play button, and posts a DelayedTaskRunnable with code 0 after 200 ms.
     */
    public final void playPreview(PreBuyAudioCardFragment fragment) {
        if (fragment != null) {
            RingBackToneDTO ringbackDTO = fragment.ringBackTone;
            if (ringbackDTO == null) return;

            final String previewStreamUrl = ringbackDTO.getPreviewStreamUrl();
            stopPlayback();
            // The visualizer is attached only when k_2.o0() holds and audio permissions are
            // granted; otherwise it is hidden.
            if (k_2.o0() && RbtUtils.hasPermissions(getBaseActivity(), Permissions.AUDIO_PERMISSIONS)) {
                visualizer.setVisibility(View.VISIBLE);
                // set player to visualizer
                PlaybackManager pbm = getPlaybackManager();

                // The player is created first if needed, because the visualizer takes its audio
                // session id.
                if (pbm.mediaPlayer == null)
                    pbm.createPlayer();

                visualizer.setPlayer(pbm.mediaPlayer.getAudioSessionId());
            } else {
                visualizer.setVisibility(View.GONE);
            }

            // The callback is replaced on each call, so only the latest card's preview updates
            // these views.
            getPlaybackManager().sourceUri = previewStreamUrl;
            getPlaybackManager().callback = new PlaybackManager.PlayerCallback() {
                @Override
                public void onPreparing() {
                    // Each callback returns early once the fragment is no longer added, since all
                    // of them touch its views or resources.
                    if (!isAdded()) return;

                    getTag();
                    z_2.b();
                    playerProgress.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    updatePreviousButton();
                    updateNextButton();
                }

                @Override
                public void onProgress(int currentPosition) {
                    if (!isAdded()) return;

                    getTag();
                    String.valueOf(currentPosition);
                    z_2.b();

                    // Inside this callback, currentPosition is the parameter, which hides the
                    // fragment field of the same name.
                    boolean storeRecommendationRequired = false;
                    // The spinner is swapped for a pause icon only while the reported position is
                    // below 10.
                    if (currentPosition < 10) {
                        playerProgress.setVisibility(View.INVISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                        playButton.setImageResource(R.drawable.ic_pause_accent_24dp);
                        updatePreviousButton();
                        updateNextButton();
                    }

                    // When ViewUtils.isInRange accepts the player's position, the tone is recorded
                    // as a recent recommendation with callerSource. This needs both the app config
                    // flag and k_2.isPreBuyPreviewRecommendationSupported(); a config lookup that
                    // throws leaves the flag false.
                    if (ViewUtils.isInRange(getPlaybackManager().getPosition())) {
                        try {
                            storeRecommendationRequired = AppConfigDataManipulator.getBaseline2DtoAppConfig().isStoreRecommendationRequired();
                        } catch (Exception ex) {
                        }
                        if (storeRecommendationRequired && k_2.isPreBuyPreviewRecommendationSupported()) {
                            SdkState.getInstance().getServiceManager().recordRecentRecommendation(callerSource, ringbackDTO.getId(), ringbackDTO);
                        }
                    }
                }

                @Override
                public void onCompletion() {
                    if (!isAdded()) return;

                    getTag();
                    z_2.b();
                    resetPlayButton();

                    // With no network connection, completion only resets the button and posts no
                    // follow-up task.
                    if (ViewUtils.isNetworkConnected()) {
                        // Any earlier follow-up task is removed from its handler before the new
                        // one is posted.
                        if (delayedPlayTask != null) {
                            if (delayHandler != null) {
                                delayHandler.removeCallbacks(delayedPlayTask);
                                delayHandler = null;
                            }
                            delayedPlayTask = null;
                        }

                        // Post the follow-up task after 200 ms
                        delayedPlayTask = new TaskRunnable(PreBuyAudioFragment.this, 2);
                        // A TaskRunnable with code 2 is posted on a fresh Handler.
                        delayHandler = new Handler();
                        delayHandler.postDelayed(delayedPlayTask, 200L);
                    }
                }

                @Override
                public void onReleased() {
                    if (!isAdded()) return;

                    getTag();
                    z_2.b();
                    resetPlayButton();
                }

                @Override
                public void onError() {
                    if (!isAdded()) return;

                    getTag();
                    z_2.b();
                    // Error occurred while playing
                    getBaseActivity().showInfoMessage(getString(R.string.preview_error));
                    resetPlayButton();
                }
            };

            // Same replace-then-post pattern as the completion task, applied to previewStopTask on
            // uiHandler.
            if (previewStopTask != null) {
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(previewStopTask);
                    uiHandler = null;
                }
                previewStopTask = null;
            }

            previewStopTask = new DelayedTaskRunnable(PreBuyAudioFragment.this, 0);
            uiHandler = new Handler();
            uiHandler.postDelayed(previewStopTask, 200L);
        }
    }

    // Set play button default
    public final void resetPlayButton() {
        // Skipped while the fragment is detached or being removed. Otherwise the spinner hides and
        // the play icon shows.
        if (isDetached() || isRemoving()) return;

        playerProgress.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.ic_play_accent_24dp);
    }

    /**
     * Returns true only if something was playing, after releasing the visualizer and the player.
     * When idle, it resets the button itself and returns false.
     */
    public final boolean stopPlayback() {
        if (getPlaybackManager().isPlaying()) {
            releaseVisualizer();
            getPlaybackManager().release();
            return true;
        }

        // An exception thrown while resetting the button is swallowed, so stopPlayback still
        // returns false.
        try {
            resetPlayButton();
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Releases the audio visualizer only under k_2.o0(), the condition under which playPreview
     * attaches it. The field is nulled, so a second call finds nothing to release.
     */
    public final void releaseVisualizer() {
        if (k_2.o0()) {
            if (visualizer != null) {
                if (visualizer.audioVisualizer != null) {
                    visualizer.audioVisualizer.setEnabled(false);
                    visualizer.audioVisualizer.release();
                    visualizer.audioVisualizer = null;
                }
            }
        }
    }

    /**
     * Releases the visualizer when the fragment is destroyed; an exception is printed and not
     * rethrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            releaseVisualizer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The host context must implement both EventListener and PlaybackCallback. If either cast
     * fails, IllegalFragmentBindingException is thrown and the fragment cannot attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // This generic cast is unchecked, so only the EventListener type itself is verified
            // here, not its type arguments.
            parentCallback = (EventListener<BaseFragment, RingBackToneDTO>) context;
            playbackCallback = (PlaybackCallback) context;
        } catch (ClassCastException cce) {
            throw new IllegalFragmentBindingException("Must implement AdapterInternalCallback");
        }

    }

    /**
     * When the fragment pauses, it removes the pending previewStopTask, marks preview as disabled
     * and stops any playing preview.
     */
    @Override
    public void onPause() {
        super.onPause();
        previewEnabled = false;
        if (previewStopTask != null) {
            if (uiHandler != null) {
                uiHandler.removeCallbacks(previewStopTask);
                uiHandler = null;
            }
            previewStopTask = null;
        }

        stopPlayback();
    }

    /**
     * Finds every view that the rest of the fragment uses, wires the click and chip listeners,
     * builds the gradient and selects the music chip. onViewCreated and the page listeners depend
     * on these fields being set.
     */
    @Override
    public void bindViews(View rootView) {

        // Layout variables (music)
        AppCompatImageView blurImage = rootView.findViewById(R.id.iv_blur_aud_track);
        // audioLayout must be a LinearLayout, since the peek-height code below casts it.
        audioLayout = rootView.findViewById(R.id.layout_parent_audio);
        blurLayout = rootView.findViewById(R.id.layout_blur_aud_track);
        layoutParentVideo = rootView.findViewById(R.id.layout_parent_video);
        ViewGroup blurImageCardLayout = rootView.findViewById(R.id.layout_blur_img_aud_track);
        layoutShadow = rootView.findViewById(R.id.layout_aud_track_shadow);

        mainPager = rootView.findViewById(R.id.pager_aud_track);
        dummyPager = rootView.findViewById(R.id.pager_aud_track_dummy);

        artistTextAudio = rootView.findViewById(R.id.tv_artist_prebuy_aud_track);
        trackTextAudio = rootView.findViewById(R.id.tv_track_prebuy_aud_track);

        artistTextVideo = rootView.findViewById(R.id.tv_artist_prebuy_vid_track);
        trackTextVideo = rootView.findViewById(R.id.tv_track_prebuy_vid_track);

        setTextAudio = rootView.findViewById(R.id.tv_set_prebuy_aud_track);
        containerProgress = rootView.findViewById(R.id.progress_container_control_aud_track);

        playerProgress = rootView.findViewById(R.id.progress_player_control_aud_track);
        // Layout variables (Controls)
        controlLayout = rootView.findViewById(R.id.layout_control_aud_track);
        previousButton = rootView.findViewById(R.id.ib_previous_control_aud_track);
        playButton = rootView.findViewById(R.id.ib_play_control_aud_track);
        nextButton = rootView.findViewById(R.id.ib_next_control_aud_track);
        // toolbar back button
        backButton = rootView.findViewById(R.id.btn_iv_prebuy_back);
        // chips
        musicChip = rootView.findViewById(R.id.chip_prebuy_music);
        videoChip = rootView.findViewById(R.id.chip_prebuy_video);

        // Hides video parent layout
        layoutParentVideo.setVisibility(View.GONE);

        // Layout Video
        setTextVideo = rootView.findViewById(R.id.tv_set_prebuy_vid_track);

        // On Click Listeners
        backButton.setOnClickListener(clickListener);
        // action set
        setTextAudio.setOnClickListener(clickListener);
        // previous, play and next button
        previousButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // The shuffle button is wired to the shared click listener but kept in no field.
        rootView.findViewById(R.id.ib_shuffle_aud_track).setOnClickListener(clickListener);
        // chip click listeners
        musicChip.setOnChipClickListener(chipClickListener);
        // Both chips share one listener, which acts only on the music chip's id.
        videoChip.setOnChipClickListener(chipClickListener);
        // video set action
        setTextVideo.setOnClickListener(clickListener);

        visualizer = rootView.findViewById(R.id.visualizer_view); // initiate visualizer
        // Gradient color image
        gradientImage = rootView.findViewById(R.id.iv_gradient_aud_track);
        // Layer 0 is black and layer 1 is the white bottom gradient. With cross-fade enabled,
        // startTransition fades the black out as the gradient fades in.
        Drawable[] backgroundARay = new Drawable[2];
        ColorDrawable blackDrawable = new ColorDrawable();
        blackDrawable.setColor(ColorResolver.getColor(context, R.color.black));
        backgroundARay[0] = blackDrawable;
        backgroundARay[1] = RbtUtils.getDrawableCompat(R.drawable.bg_prebuy_bottom_gradient_white, getActivity());
        gradientTransition = new TransitionDrawable(backgroundARay);
        gradientTransition.setCrossFadeEnabled(true);
        gradientImage.setImageDrawable(gradientTransition);

        selectMusicChip(); // select music chip
        // selectMusicChip has already started the transition, so this call starts it again from
        // the black layer.
        gradientTransition.startTransition(300);

        // Compute the bottom sheet peek height once the audio layout is measured
        try {
            // If audioLayout is not a LinearLayout, the cast throws and is caught below, and no
            // peek height is set.
            final LinearLayout linearLayoutWrap = (LinearLayout) audioLayout;
            final ViewTreeObserver linearLayoutViewTreeObserver = linearLayoutWrap.getViewTreeObserver();
            linearLayoutViewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            linearLayoutWrap.getHeight();
                            // The height is read inside the global layout callback, after the
                            // audio layout has been measured.
                            int contWrapCardHeight = linearLayoutWrap.getHeight();
                            updateLayoutHeight();
                            linearLayoutWrap.getHeight();
                            z_2.b();

                            // requireNonNull throws if the fragment has no activity when layout
                            // completes; the inner catch does not cover it.
                            PreBuyActivity preBuyActivity = (PreBuyActivity) getActivity();
                            Objects.requireNonNull(preBuyActivity);
                            try {
                                // Calculate the max peek height
                                DisplayMetrics displaymetrics = new DisplayMetrics();
                                preBuyActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                // Peek height is the screen height minus the audio layout height
                                // plus 418 dp. For example, a 2000 px screen, a 600 px layout and
                                // a dpToPx(418) of 836 px give 2000 - (600 + 836) = 564.
                                int peekHeightCalc = displaymetrics.heightPixels - (contWrapCardHeight + (int) RbtUtils.dpToPx(418.0f, preBuyActivity));
                                // The uncapped value is stored, even when the sheet is given a
                                // capped peek below.
                                PreBuyActivity.savedPeekHeight = peekHeightCalc;
                                if (PreBuyActivity.screenHeight > 0) {
                                    // If a screen height is known and the result exceeds it minus
                                    // 20, the peek is capped at the screen height minus 10 dp. For
                                    // example, with screenHeight 1800 a result of 1790 is over
                                    // 1780, so it is capped.
                                    if (peekHeightCalc > PreBuyActivity.screenHeight - 20) {
                                        preBuyActivity.bottomSheetBehavior = BottomSheetBehavior.from(preBuyActivity.previewRoot);
                                        preBuyActivity.bottomSheetBehavior.setPeekHeight(PreBuyActivity.screenHeight - (int) RbtUtils.dpToPx(10.0f, preBuyActivity));
                                    } else {
                                        preBuyActivity.bottomSheetBehavior = BottomSheetBehavior.from(preBuyActivity.previewRoot);
                                        preBuyActivity.bottomSheetBehavior.setPeekHeight(peekHeightCalc);
                                    }
                                } else {
                                    // With no known screen height (0 or less), the computed peek
                                    // is used as is.
                                    preBuyActivity.bottomSheetBehavior = BottomSheetBehavior.from(preBuyActivity.previewRoot);
                                    preBuyActivity.bottomSheetBehavior.setPeekHeight(peekHeightCalc);
                                }

                                z_2.b();

                                // Find the device density
                                int density = preBuyActivity.getResources().getDisplayMetrics().densityDpi;
                                z_2.b();
                            } catch (Exception pe) {
                                // A failure while computing the peek is only printed, and the
                                // layout listener is still removed after it.
                                pe.printStackTrace();
                            }

                            // Unregister the global layout listener to avoid multiple callbacks
                            linearLayoutWrap
                                    .getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    }
            );
        } catch (Exception pe) {
            // Failures while registering the layout listener are printed, and bindViews goes on.
            pe.printStackTrace();
        }

    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public String getTagName() {
        return PreBuyAudioFragment.class.getSimpleName();
    }

    @Override
    public String getScreenName() {
        return PreBuyAudioFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_prebuy_audio;
    }

    /**
     * A null tone shows nothing. Otherwise a bottom sheet opens with the tone and the given string
     * in its arguments.
     */
    public final void showConfirmDialog(RingBackToneDTO ringBackToneDTO, String valueFromPaygPopupDialog) {

        if (ringBackToneDTO == null) {
            return;
        }

        RbtToUdpBottomSheet dialog = new RbtToUdpBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("key:data-item", ringBackToneDTO);
        args.putString("key:data-1", valueFromPaygPopupDialog);
        dialog.setArguments(args);
        dialog.dialogListener = new DialogListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }

            @Override
            public void onNeutral(DialogInterface dialog, Object value) {
                // Neutral and positive results pass the dialog's value to handleDialogResult,
                // while a negative result passes null, which it ignores.
                handleDialogResult(PreBuyAudioFragment.this, ringBackToneDTO, value);
            }

            @Override
            public void onPositive(DialogInterface dialog, boolean fromRemoteInput, String inputText, Object value) {
                handleDialogResult(PreBuyAudioFragment.this, ringBackToneDTO, value);
            }

            @Override
            public void onNegative(DialogInterface dialog, boolean fromRemoteInput, String inputText) {
                handleDialogResult(PreBuyAudioFragment.this, ringBackToneDTO, null);
            }
        };

        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    /**
     * Only the String value "key:create_udp" leads anywhere. It opens the create dialog with no
     * preset name and the default create_udp_description text.
     */
    public static void handleDialogResult(PreBuyAudioFragment fragment, RingBackToneDTO ringBackToneDTO, Object value) {

        if (value instanceof String) {
            String event = (String) value;
            if ("key:create_udp".equals(event)) {
                fragment.showCreateUdpDialog(ringBackToneDTO, null, fragment.getString(R.string.create_udp_description));
            }
        }
    }

    /**
     * value presets the name field and paygPopupDailogDiscription sets the description text.
     * showPlaylistError uses them to reopen the dialog with the typed name and an error.
     */
    public final void showCreateUdpDialog(RingBackToneDTO ringBackToneDTO, String value, String paygPopupDailogDiscription) {

        // The progress dialog is made once and reused on later calls. It is not cancelable, so it
        // stays until code dismisses it.
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(getActivity(), getString(R.string.creating_shuffle_message));
            progressDialog.setCancelable(false);
        }
        DialogHelper.createInputDialog(
                context,
                getString(R.string.title_create_udp),
                getString(R.string.ok),
                getString(R.string.cancel),
                true, true,
                value,
                paygPopupDailogDiscription,
                new CreatePlaylistListener(ringBackToneDTO) {
                    @Override
                    public void onItemSelected(DialogInterface dialog, int which, Object item) {

                        // The item reported on submit is taken to be the typed playlist name, so a
                        // non-String item would fail this cast.
                        String playlistName = (String) item;

                        // The input dialog closes before the request starts, and the progress
                        // dialog takes its place.
                        dialog.dismiss();
                        // service call to create user playlist
                        progressDialog.show();

                        RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                        // PlaylistCreateCallback receives this listener, which holds the tone,
                        // together with the name; the adapter wraps it with the service manager
                        // and code 0.
                        PlaylistCreateCallback createCallback = new PlaylistCreateCallback(this, playlistName);
                        // These checks throw before any request is sent if the service manager or
                        // the ApiFacade instance is missing.
                        Objects.requireNonNull(serviceManager);
                        ResponseCallbackAdapter responseListener = new ResponseCallbackAdapter(serviceManager, createCallback, 0);
                        ApiFacade.getInstance();
                        Objects.requireNonNull(ApiFacade.instance);
                        new CreateUserPlaylistRequest(playlistName, responseListener).send();
                    }

                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        // Confirming through onPositive only closes the dialog; the create request
                        // starts from onItemSelected.
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }
        ).show();
    }

    /** The create-playlist dialog's listener: its fragment, and the tone that goes into the new playlist. */
    public abstract class CreatePlaylistListener implements GenericDialogListener {
        public final PreBuyAudioFragment outer = PreBuyAudioFragment.this;
        /**
         * Holds the tone to put into the new playlist, despite its field name.
         */
        public final RingBackToneDTO name;

        public CreatePlaylistListener(RingBackToneDTO name) {
            this.name = name;
        }
    }

    /** Opens the create dialog again with the typed name, the error in place of its description. */
    public final void showPlaylistError(RingBackToneDTO ringBackToneDTO, String playlistName, String error) {
        showCreateUdpDialog(ringBackToneDTO, playlistName, error);
    }

    /** Puts the tone into the playlist just made, and shows the server's answer. */
    public final void onPlaylistCreated(RingBackToneDTO ringBackToneDTO, String playlistId) {
        // The tone is added as a SONG with the RINGBACK_MUSICTUNE subtype.
        AddContentToUDPQueryParameters.AddContentToUDPQueryParametersBuilder builder = new AddContentToUDPQueryParameters.AddContentToUDPQueryParametersBuilder();
        builder.id = ringBackToneDTO.getId();
        builder.type = APIRequestParameters.EMode.SONG;
        Subtype subtype = new Subtype();
        subtype.setType(APIRequestParameters.EModeSubType.RINGBACK_MUSICTUNE);
        builder.subtype = subtype;
        new AddContentToPlaylistRequest(playlistId, new AddContentToUDPQueryParameters(builder), new ResponseCallback<String>() {
            @Override
            public void success(String message) {
                // The server's message is shown only while the fragment is still added, since the
                // answer can arrive after it has left.
                if (isAdded()) showSnackBar(AppSnackBar.Type.SUCCESS, message);
            }

            @Override
            public void failure(String error) {
                // A failure message is shown the same way, and only while the fragment is added.
                if (isAdded()) showSnackBar(AppSnackBar.Type.FAILURE, error);
            }
        }).send();
    }
}
