/*
 * Runs a paged stack of ring-back tone cards. A Timer advances the pages, and the selected card's
 * preview plays through the shared PlaybackManager. Paging stops while audio plays, while the
 * set-tune dialog is open or while the card is hidden. Local broadcasts change visibility or
 * unregister the receivers. registerReceivers must run before any playback call because it creates
 * viewStates and fetches the player. Player callbacks update the ViewState at currentIndex and
 * redraw that page's fragment; release, error and completion all go to restartPlayback.
 */
package app.discover;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.activity.k_2;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabFragmentAdapter;
import app.api.LocaleManager;
import app.api.PreferenceStore;
import app.rbt.SdkState;
import app.rbt.ui.SetCallerTuneSheet;
import app.rbt.ui.UiTaskRunnable;
import app.state.ViewState;
import app.ui.BaseActivity;
import app.ui3.TimerRunnable;
import app.ui3.TrendingStackFragment;

import callbacks.ItemCallback;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import player.PlaybackManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AzaanStackCard extends DiscoverCardHolder<List<RingBackToneDTO>> {

    /**
     * Last state passed to onPageScrollStateChanged, kept to spot the drag-to-settle (1 to 2) and
     * settle-to-idle (2 to 0) transitions.
     */
    public int pageScrollState;
    public PageChangeListener pageChangeListener;
    public TabFragmentAdapter<TrendingStackFragment> adapter;
    public FragmentManager fragmentManager;
    public EnhancedWrapContentViewPager viewPager;
    public PageIndicator pageIndicator;
    public Timer pageTimer;
    public TimerTask pageTimerTask;
    public LocaleManager languageProvider;
    /**
     * Indexed by pager position; updateItemState reads the entry at currentIndex whenever
     * currentIndex is below the adapter count, so the list needs one entry per page.
     */
    public List<ViewState> viewStates;
    /**
     * Delayed start of a preview posted on handler; playItem and StackVisibilityReceiver remove it
     * and null both fields before replacing or dropping it.
     */
    public Runnable pendingRunnable;
    public Handler handler;
    public PlaybackManager player;
    public BroadcastReceiver destroyReceiver;
    public BroadcastReceiver visibilityReceiver;
    /**
     * Records that playback was requested; restartPlayback resumes auto-scroll only while this is
     * true.
     */
    public boolean playPending;
    /**
     * Starts true and is rewritten by StackVisibilityReceiver from the visibility broadcast.
     */
    public boolean visible = true;
    /**
     * True while the set-caller-tune sheet is shown (see DialogCallbacks); it blocks new previews
     * and auto-scroll.
     */
    public boolean dialogShowing;
    /**
     * -1 means no item has been played yet, and updateItemState then does nothing.
     */
    public int currentIndex = -1;
    /**
     * Flipped by the play button; while true, selecting a page starts that page's preview.
     */
    public boolean autoPlay = false;

    public AzaanStackCard(Context context, View view, View view2, View emptyView, FragmentManager fragmentManager) {
        super(context, view, view2, emptyView);
        this.fragmentManager = fragmentManager;
        this.adapter = new TabFragmentAdapter<>(fragmentManager);
        this.pageChangeListener = new PageChangeListener();
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void registerReceivers() {
        // A new list is made on every call, so earlier item states are dropped.
        this.viewStates = new ArrayList();
        this.player = PlaybackManager.getInstance();
        if (this.context != null) {
            // Each receiver is created once and reused, so a repeat call registers the same
            // instances again.
            if (this.destroyReceiver == null) {
                this.destroyReceiver = new StackDestroyReceiver(this);
            }
            // This broadcast reaches StackDestroyReceiver, which unregisters both receivers.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.destroyReceiver, new IntentFilter("key:on-destroy"));
            if (this.visibilityReceiver == null) {
                this.visibilityReceiver = new StackVisibilityReceiver(this);
            }
            LocalBroadcastManager.getInstance(this.context).registerReceiver(this.visibilityReceiver, new IntentFilter("key:visibility-change-azan-stack"));
        }
    }

    @Override
    public void bindViews() {
        // The locale from this provider decides the paging direction in PageScrollTask.
        this.languageProvider = SdkState.getInstance().getApiManager(this.context);
        // Without the card view, viewPager and pageIndicator stay null and PageScrollTask leaves
        // the pager alone.
        if (this.emptyView != null) {
            this.viewPager = this.emptyView
                    .findViewById(R.id.viewpager_azaan_stack_discover);
            this.pageIndicator = this.emptyView
                    .findViewById(R.id.indicator_azaan_stack_discover);
        }
    }

    /**
     * With reset true a new Timer and task are built. A cancelled java.util.Timer cannot take new
     * tasks, so every shown caller passes true.
     */
    public final void startAutoScroll(boolean reset) {
        if (dialogShowing) {
            stopAutoScroll();
            return;
        }
        if (adapter != null) {
            // Any running schedule is cancelled first, so only one timer advances the pager.
            stopAutoScroll();
            // One second per card between automatic page changes
            final long period = adapter.getCount() * 1000;
            // Only stacks of two or more cards scroll. For 3 cards the period is 3000 ms: the
            // first tick comes after 5000 ms, then one every 3000 ms. One card gives 1000 and
            // nothing is scheduled.
            if (period > 1000) {
                if (reset) {
                    pageTimer = new Timer();
                    pageTimerTask = new AutoScrollTask();
                }
                pageTimer.scheduleAtFixedRate(pageTimerTask, 5000, period);
            }
        }
    }

    public final void stopAutoScroll() {
        // Does nothing for fields that are still null, so it can run before any schedule exists.
        if (pageTimer != null) pageTimer.cancel();
        if (pageTimerTask != null) pageTimerTask.cancel();
    }

    /**
     * mode takes status unless active is true, when it is 0. For example, onProgress(12) gives
     * enabled true, ready false, mode 12; onPreparing gives enabled false, ready true, mode 0.
     */
    public final void updateItemState(boolean requested, boolean active, int status) {
        if (currentIndex > -1 && currentIndex < adapter.getCount()) {
            ViewState viewState = viewStates.get(currentIndex);
            viewState.enabled = requested;
            viewState.ready = active;
            viewState.mode = (active ? 0 : status);
            adapter.getFragment(currentIndex).updatePlayState();
        }
    }

    /**
     * Both values release the player. The argument is stored in playPending, and false also stops
     * auto-scroll.
     */
    public final void setPlaying(boolean playing) {
        if (player == null) player = PlaybackManager.getInstance();
        if (!playing) stopAutoScroll();
        playPending = playing;
        // Release errors are swallowed only when the player is not playing; while it plays they
        // propagate to the caller.
        if (player.isPlaying()) {
            player.release();
        } else {
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Does nothing when dto is null or a dialog is open. Tapping the item that is already playing
     * releases it; any other tap binds playerListener and the stream URL and schedules the start.
     */
    public static void playItem(AzaanStackCard host, RingBackToneDTO dto, int position) {
        Objects.requireNonNull(host);
        if (dto != null && !host.dialogShowing) {
            if (host.player == null) host.player = PlaybackManager.getInstance();
            // Same position and playing means a stop: setPlaying(true) releases the player but
            // keeps playPending set.
            if (host.player.isPlaying() && host.currentIndex == position) {
                host.setPlaying(true);
            } else {
                host.playPending = true;
                host.currentIndex = position;
                host.player.callback = host.playerListener;
                host.player.sourceUri = dto.getPreviewStreamUrl();
                // The earlier pending start is removed first, so rapid taps start only the last
                // selection.
                if (host.pendingRunnable != null && host.handler != null) {
                    host.handler.removeCallbacks(host.pendingRunnable);
                    host.handler = null;
                }
                if (host.pendingRunnable != null) host.pendingRunnable = null;
                // Start the preview after a short delay
                host.pendingRunnable = new UiTaskRunnable(host, 2);
                // The no-argument Handler binds to the calling thread's Looper, so playItem has to
                // run on a thread with one.
                host.handler = new Handler();
                host.handler.postDelayed(host.pendingRunnable, 200);
            }
        }
    }

    /**
     * Inside HomeActivity only auto-scroll restarts. Elsewhere the context is cast to BaseActivity
     * without a check and HomeActivity is opened.
     */
    public static void navigateHome(AzaanStackCard host, boolean reset, String src) {
        if (host.context instanceof HomeActivity) {
            host.startAutoScroll(true);
            return;
        }
        if (host.context == null) return;
        if (!reset || host.context == null) {
            BaseActivity baseActivity = (BaseActivity) host.context;
            baseActivity.openActivityChecked(
                    HomeActivity.class,
                    null,
                    true,
                    true
            );
        } else {
            BaseActivity baseActivity = (BaseActivity) host.context;
            baseActivity.openActivityChecked(HomeActivity.class, null, true, true);
        }
    }

    public static void restartPlayback(AzaanStackCard host) {
        // Item state is cleared first. Auto-scroll resumes only when playback is pending, the card
        // is visible and no dialog is open; otherwise scrolling is stopped.
        host.updateItemState(false, false, 0);
        if (host.playPending && host.visible && !host.dialogShowing) {
            host.startAutoScroll(true);
            return;
        }
        host.stopAutoScroll();
    }

    /**
     * Runs on the Timer's own thread. If audio is playing it stops scrolling instead of paging;
     * otherwise it hands the page change to the UI thread, where ViewPager must be changed.
     */
    public class AutoScrollTask extends TimerTask {
        /**
         * Exposed so PageScrollTask can reach the card from the task.
         */
        public final AzaanStackCard holder = AzaanStackCard.this;

        public AutoScrollTask() {
        }

        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                stopAutoScroll();
                return;
            }
            // The context is cast to Activity here, so a non-Activity context would throw on the
            // timer thread.
            if (context != null) {
                ((Activity) context).runOnUiThread(new TimerRunnable(this, 2));
            }
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Each selection clears the item state. When visible, it releases the previous preview and
         * keeps playPending set. The new page's item starts only if the "app_music_auto_play"
         * preference (true when no preferences exist), platform support and autoPlay all allow it.
         */
        @Override
        public void onPageSelected(int position) {
            updateItemState(false, false, 0);
            if (visible) {
                setPlaying(true);
                PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
                boolean autoPlaying = true;
                if (preferenceStore.getPreferences() != null) {
                    autoPlaying = preferenceStore.getPreferences().getBoolean("app_music_auto_play", true);
                }
                if (autoPlaying && k_2.isAutoPlaySupported()) {
                    if (autoPlay) {
                        playItem(AzaanStackCard.this, adapter.getFragment(viewPager.getCurrentItem()).item, viewPager.getCurrentItem());
                        stopAutoScroll();
                    }
                }
                return;
            }
            // A selection while hidden only stops the timer.
            stopAutoScroll();
        }

        /**
         * ViewPager states are 0 idle, 1 dragging and 2 settling. Any drag stops the timer. A
         * settle that ends idle while nothing plays restarts it, so each automatic page change
         * reschedules with a fresh 5000 ms delay.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) stopAutoScroll();
            if (pageScrollState == 1 && state == 2)
                stopAutoScroll();
            else if (pageScrollState == 2 && state == 0 && player != null && !player.isPlaying())
                startAutoScroll(true);
            pageScrollState = state;
        }
    }

    /**
     * Handles the two buttons on each page. Play toggles autoPlay and plays the item; set opens
     * SetCallerTuneSheet with the item and a source tag, and DialogCallbacks pauses the card while
     * the sheet is up.
     */
    public ItemCallback<RingBackToneDTO> itemClickListener = new ItemCallback<RingBackToneDTO>() {

        @Override
        public void onItemClick(View view, RingBackToneDTO itemDto, int position, Pair[] dayInfos) {
            if (view.getId() == R.id.ib_play_trending_stack_discover) {
                stopAutoScroll();
                // A second tap on play also turns off automatic play for the pages that follow.
                autoPlay = !autoPlay;
                playItem(AzaanStackCard.this, itemDto, position);
            } else if (view.getId() == R.id.tv_set_trending_stack_discover) {
                SetCallerTuneSheet setCallerTuneSheet = new SetCallerTuneSheet();
                Bundle args = new Bundle();
                args.putString("key:intent-caller-source", "Azaan card");
                args.putSerializable("key:data-item", itemDto);
                setCallerTuneSheet.setArguments(args);
                setCallerTuneSheet.dialogListener = new DialogCallbacks(AzaanStackCard.this);
                setCallerTuneSheet.show(fragmentManager,
                        setCallerTuneSheet.getTag()
                );
            }
        }
    };

    public PlaybackManager.PlayerCallback playerListener = new PlaybackManager.PlayerCallback() {

        @Override
        public void onProgress(int time) {
            // Playback that continues after the card is hidden or a dialog opens is stopped on the
            // next progress tick.
            updateItemState(true, false, time);
            if (!visible || dialogShowing)
                AzaanStackCard.this.setPlaying(false);
            // When the player reports position 5, the item at currentIndex is saved as a recent
            // recommendation with the source "Azaan card".
            if (!(player == null || player.getPosition() != 5
                    || adapter.getFragment(currentIndex).item == null))
                SdkState.getInstance().getServiceManager().recordRecentRecommendation(
                        "Azaan card",
                        adapter.getFragment(currentIndex).item.getId(),
                        adapter.getFragment(currentIndex).item
                );
        }

        @Override
        public void onPreparing() {
            // While preparing, the item is shown as ready and the pager is frozen.
            updateItemState(false, true, 0);
            stopAutoScroll();
        }

        @Override
        public void onReleased() {
            restartPlayback(AzaanStackCard.this);
        }

        @Override
        public void onError() {
            restartPlayback(AzaanStackCard.this);
        }

        @Override
        public void onCompletion() {
            restartPlayback(AzaanStackCard.this);
        }
    };
}
