/*
 * Drives the trending card stack: a ViewPager of TrendingStackFragment pages that rotates on a
 * timer and can preview the shown tone through the shared PlaybackManager. Playback and rotation
 * exclude each other: player events and page changes update the current page's ViewState and
 * cancel or restart the timer. The timer task does not advance while a preview plays.
 * dialogShowing, set through DialogCallbackAdapter while the set-tone sheet is open, blocks
 * previews and rotation.
 */
package app.discover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;
import com.vodacom.tz.R;

import app.adapters.TabFragmentAdapter;
import app.api.LocaleManager;
import app.api.PreferenceStore;
import app.crypto.ViewUtils;
import callbacks.ItemCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.rbt.ui.SetCallerTuneBottomSheet;
import app.rbt.ui.TaskRunnable2;
import app.state.ViewState;
import app.ui.BaseActivity;
import app.ui3.ActionRunnable;
import app.ui3.TrendingStackFragment;
import player.PlaybackManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrendingCardHolder extends DiscoverCardHolder<List<RingBackToneDTO>> {


    public PlaybackManager player;
    public Timer rotationTimer;
    public TimerTask rotationTask;
    /**
     * Holds the previous scroll state, so a drag that settles and a settle that ends idle can be
     * told apart.
     */
    public int pageScrollState;
    /**
     * When false, page changes and progress updates stop previews instead of playing them.
     */
    public boolean autoPlay = true;
    public EnhancedWrapContentViewPager viewPager;
    public PageIndicator pageIndicator;
    public PageChangeListener pageListener;
    public TabFragmentAdapter<TrendingStackFragment> cardAdapter;
    /**
     * Per-page play state, indexed like the adapter's pages.
     */
    public List<ViewState> viewStates;
    public BroadcastReceiver destroyReceiver;
    public BroadcastReceiver visibilityReceiver;
    public FragmentManager fragmentManager;
    public LocaleManager config;
    /**
     * Together with autoPlay and no open dialog, this lets advanceToNext restart rotation after a
     * preview ends.
     */
    public boolean previewStarted;
    /**
     * The page whose preview last started. -1 means none, which makes updatePlayState do nothing.
     */
    public int currentPosition = -1;
    public boolean dialogShowing;
    /**
     * Flipped by each play-button tap; while true, selecting a page starts its preview.
     */
    public boolean playToggle = false;
    public Handler startHandler;
    /**
     * The delayed preview start is kept so that a newer toggle can remove one still pending.
     */
    public Runnable startRunnable;

    /**
     * The base constructor has already called bindViews and registerReceivers before this body
     * runs, so those methods cannot use cardAdapter or fragmentManager. Fields they set that have
     * no initializer, such as viewStates and player, keep their values.
     */
    public TrendingCardHolder(Context context, View view, View loadingView, View emptyView, FragmentManager fragmentManager) {
        super(context, view, loadingView, emptyView);
        this.fragmentManager = fragmentManager;
        this.cardAdapter = new TabFragmentAdapter<TrendingStackFragment>(fragmentManager);
        this.pageListener = new PageChangeListener();
        this.fragmentManager = fragmentManager;
    }

    /**
     * Common end of a preview, reached on release, completion or error. It clears the current
     * page's play state, then restarts rotation or stops it.
     */
    public static void advanceToNext(TrendingCardHolder holder) {
        holder.updatePlayState(false, false, 0);
        if (holder.previewStarted && holder.autoPlay && !holder.dialogShowing) {
            holder.startAutoScroll(true);
        } else {
            holder.cancelAutoScroll();
        }
    }

    /**
     * Starts a preview when nothing is playing or a different page is asked for; otherwise it
     * stops the current one. The start is posted 200 ms later on a new Handler, which needs a
     * thread with a Looper. Any pending start is removed first, so quick repeated taps leave only
     * one queued.
     */
    public static void togglePreview(TrendingCardHolder holder, RingBackToneDTO item, int position) {
        if (item == null || holder.dialogShowing) return;
        if (holder.player == null) holder.player = PlaybackManager.getInstance();
        if (!holder.player.isPlaying() || holder.currentPosition != position) {
            holder.previewStarted = true;
            holder.currentPosition = position;

            holder.player.callback = holder.playerCallback;
            holder.player.sourceUri = item.getPreviewStreamUrl();

            if (holder.startRunnable != null && holder.startHandler != null) {
                holder.startHandler.removeCallbacks(holder.startRunnable);
                holder.startHandler = null;
                holder.startRunnable = null;
            }
            holder.startRunnable = new ActionRunnable(holder, 1);
            holder.startHandler = new Handler();
            holder.startHandler.postDelayed(holder.startRunnable, 200);
        } else {
            // The same page was tapped while it plays, and setPlaying releases the player, which
            // ends the preview.
            holder.setPlaying(true);
        }
    }

    /**
     * Runs after the sheet closes. Inside HomeActivity, rotation simply resumes. Elsewhere, a
     * successful action opens HomeActivity and a failed one does nothing.
     */
    public static void openHome(TrendingCardHolder holder, boolean success, String action) {
        if (holder.context instanceof HomeActivity) {
            holder.startAutoScroll(true);
        } else if (success && holder.context != null) {

            ((BaseActivity) holder.context).openActivityChecked(HomeActivity.class,
                    null, true, true);

        }
    }

    /**
     * Registers the local broadcast receivers
     */
    @Override
    public void registerReceivers() {


        viewStates = new ArrayList<>();
        player = PlaybackManager.getInstance();

        if (context != null) {

            // Both receivers listen on the app-local broadcast manager, one for the destroy event
            // and one for visibility changes of the trending stack.
            androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
            if (destroyReceiver == null) {
                destroyReceiver = new LifecycleReceiver(this);
            }
            broadcastManager.registerReceiver(destroyReceiver, new IntentFilter("key:on-destroy"));

            broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
            if (visibilityReceiver == null) {
                visibilityReceiver = new VisibilityChangeReceiver(this);
            }
            broadcastManager.registerReceiver(visibilityReceiver,
                    new IntentFilter("key:visibility-change-trending-stack"));
        }
    }

    @Override
    public void bindViews() {
        config = SdkState.getInstance().getApiManager(SdkState.appContext);
        // The pager and indicator live in emptyView, so without it viewPager stays null.
        if (emptyView != null) {
            viewPager = emptyView.findViewById(R.id.viewpager_trending_stack_discover);
            pageIndicator = emptyView.findViewById(R.id.indicator_trending_stack_discover);
        }
    }

    /**
     * Starts auto scrolling the cards
     */
    public final void startAutoScroll(boolean repeating) {

        // No rotation while the set-tone sheet is open.
        if (dialogShowing) {
            cancelAutoScroll();
            return;
        }

        if (cardAdapter != null) {

            // Cancel previous, if any
            cancelAutoScroll();

            // Rotation allows one second per card: with 4 cards, pages turn every 4000 ms after a
            // first delay of 5000 ms. One card gives exactly 1000 and no cards give 0, so rotation
            // never starts in either case.
            long interval = (cardAdapter.getCount() * 1000);

            if (interval > 1000) {

                // cancelAutoScroll above leaves the old Timer and task unusable, since neither can
                // be scheduled again once cancelled, so a new pair is built.
                if (repeating) {
                    rotationTimer = new Timer();
                    rotationTask = new AutoScrollTask();
                }
                // Delay start of auto scroll
                rotationTimer.scheduleAtFixedRate(rotationTask, 5000, interval);

            }
        }
    }

    /**
     * Writes the flags into the current page's ViewState and asks that page's fragment to update.
     * mode is forced to 0 while ready, so onPreparing stores 0 and onProgress stores its percent,
     * for example 40. An out-of-range currentPosition, including the initial -1, does nothing.
     */
    public final void updatePlayState(boolean enabled, boolean ready, int mode) {
        if (currentPosition > -1 && currentPosition < cardAdapter.getCount()) {
            ViewState vs = viewStates.get(currentPosition);
            vs.enabled = enabled;
            vs.ready = ready;
            vs.mode = ready ? 0 : mode;
            cardAdapter.getFragment(currentPosition).updatePlayState();
        }
    }

    /**
     * Cancel timer from auto scrolling feature
     */
    public final void cancelAutoScroll() {
        if (rotationTimer != null) {
            rotationTimer.cancel();
        }

        if (rotationTask != null) {
            rotationTask.cancel();
        }
    }

    /**
     * The player is released whatever play is. play only decides whether rotation is cancelled and
     * what previewStarted becomes. Errors from the release are swallowed only when the player
     * reports it is not playing.
     */
    public final void setPlaying(boolean play) {
        if (player == null) player = PlaybackManager.getInstance();
        if (!play) {
            // Cancel pending auto scroll
            cancelAutoScroll();
        }
        previewStarted = play;
        if (player.isPlaying()) {
            player.release();
        } else {
            try {
                player.release();
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Installed on the shared player by togglePreview. Release, completion and error all lead to
     * advanceToNext, while preparing shows the loading state and stops rotation.
     */
    public PlaybackManager.PlayerCallback playerCallback = new PlaybackManager.PlayerCallback() {
        @Override
        public void onReleased() {
            advanceToNext(TrendingCardHolder.this);
        }

        @Override
        public void onCompletion() {
            advanceToNext(TrendingCardHolder.this);
        }

        @Override
        public void onPreparing() {
            updatePlayState(false, true, 0);
            cancelAutoScroll();
        }

        @Override
        public void onProgress(int percent) {
            updatePlayState(true, false, percent);
            // Progress while auto play is off or a dialog is open stops the preview at once.
            if (!autoPlay || dialogShowing) {
                setPlaying(false);
            }

            // On each progress update where isInRange accepts the play position, the current
            // card's tone is recorded as a recent recommendation.
            if (player != null && ViewUtils.isInRange(player.getPosition())) {
                RingBackToneDTO item = cardAdapter.getFragment(currentPosition).item;
                if (item != null) {
                    SdkState.getInstance().getServiceManager().recordRecentRecommendation("Trending card", item.getId(), item);
                }
            }
        }

        @Override
        public void onError() {
            advanceToNext(TrendingCardHolder.this);
        }
    };

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Stops the preview and, when auto play is allowed, previews the selected card
         */
        @Override
        public void onPageSelected(int position) {
            // Clears the play state of the page whose preview last ran.
            updatePlayState(false, false, 0);
            if (autoPlay) {
                // setPlaying(true) releases any running preview. The new page then plays only if
                // the auto play preference allows it (true when no preferences exist),
                // isAutoPlaySupported returns true, and playToggle is on.
                setPlaying(true);
                PreferenceStore store = PreferenceStore.getInstance(context);
                boolean playable = store.getPreferences() != null ? store.getPreferences()
                        .getBoolean("app_music_auto_play", true)
                        : true;
                if (playable && androidx.activity.k_2.isAutoPlaySupported()) {
                    if (playToggle) {
                        RingBackToneDTO item = cardAdapter.getFragment(viewPager.getCurrentItem()).item;
                        togglePreview(TrendingCardHolder.this, item, viewPager.getCurrentItem());
                        cancelAutoScroll();
                    }
                }
            } else {
                cancelAutoScroll();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /***
         * Cancels auto scroll when scrolling is in either direction
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Cancel scrolling task timer
                cancelAutoScroll();
            }

            // A drag followed by a settle cancels rotation again. A settle that ends idle restarts
            // rotation only when no preview is playing.
            if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING
                    && state == ViewPager.SCROLL_STATE_SETTLING) {
                // When scrolling in any direction
                cancelAutoScroll();
            } else if (pageScrollState == ViewPager.SCROLL_STATE_SETTLING
                    && state == ViewPager.SCROLL_STATE_IDLE) {
                if (player != null && !player.isPlaying()) {
                    // When already done scrolling and not playing preview, to next item
                    startAutoScroll(true);
                }
            }
            pageScrollState = state;
        }
    }

    /**
     * The play button cancels rotation, flips playToggle and toggles the preview. The set button
     * opens the set-tone sheet, whose dialog events reach this holder through
     * DialogCallbackAdapter. Other view ids are ignored.
     */
    public ItemCallback<RingBackToneDTO> playClickListener = new ItemCallback<RingBackToneDTO>() {
        @Override
        @SafeVarargs
        public final void onItemClick(View v, RingBackToneDTO item, int position, Pair<View, String>... sharedViews) {
            if (v.getId() == R.id.ib_play_trending_stack_discover) {
                // Toggle preview
                cancelAutoScroll();
                playToggle = !playToggle;
                togglePreview(TrendingCardHolder.this, item, position);
            } else if (v.getId() == R.id.tv_set_trending_stack_discover) {
                SetCallerTuneBottomSheet sheet = RbtUtils.createSetToneSheet("Trending card", item);

                sheet.listener = new DialogCallbackAdapter(TrendingCardHolder.this);

                sheet.show(fragmentManager, sheet.getTag());
            }
        }
    };

    /**
     * Runs on the Timer's background thread, so the page change is posted to the UI thread, and
     * context must be an Activity. If a preview is playing when it fires, rotation is cancelled
     * instead.
     */
    public class AutoScrollTask extends TimerTask {
        public final TrendingCardHolder holder = TrendingCardHolder.this;

        @Override
        public void run() {
            // Scroll to next when not playing preview only
            if (player == null || !player.isPlaying()) {
                if (context != null) {
                    ((Activity) context).runOnUiThread(new TaskRunnable2(this, 3));
                }
            } else {
                cancelAutoScroll();
            }
        }
    }
}
