/*
 * Feeds a store screen's RecyclerView: position 0 is a banner carousel, positions 1 to
 * items.size()-1 are chart rows built as StoreChartHolder, and the last position is a loading
 * footer. The carousel holder pads the banners list with a copy at each end so a ViewPager appears
 * to loop. It keeps one auto-advance runnable pending on handler, which stopAutoScroll cancels and
 * scheduleAutoScroll replaces. Scrolling down to the footer sets isLoadingMore and asks
 * loadMoreListener for more, and the footer shows only if that flag was true when it was bound.
 */
package activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.LocaleManager;
import app.discover.BaseViewHolder;
import app.discover.StoreChartHolder;
import app.listeners.LoadMoreCallback;
import app.rbt.SdkState;

import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;
import com.vodacom.tz.R;

import java.util.List;

public class StoreBannerAdapter extends RecyclerView.Adapter {
    /**
     * Indexed with the adapter position itself, so items.get(0) sits under the banner and is never
     * bound; only indexes 1 and up reach a chart row.
     */
    public List<ListItem> items;
    public BannerPagerAdapter bannerAdapter;
    /**
     * Changed in place by the banner holder's first bind, which adds two wrap-around copies, so
     * whoever owns this list sees them.
     */
    public List<BannerDTO> banners;
    public LoadMoreCallback loadMoreListener;
    public FragmentManager fragmentManager;
    public String title;
    public Context context;
    public boolean isLoadingMore;
    /**
     * Both this and bannerHolder keep only the most recently created holder of their kind,
     * overwritten by each onCreateViewHolder call.
     */
    public StoreChartHolder trackAdapter;
    public BannerViewHolder bannerHolder;
    public LayoutInflater inflater;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls with a listener set can start a load.
            if (dy > 0 && loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = 0;
                boolean validLayoutManager = false;

                // Grids test the last partly visible position and linear lists the last fully
                // visible one; other layout managers never trigger a load.
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    validLayoutManager = true;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    validLayoutManager = true;
                }

                // Fires once the footer at getItemCount()-1 is reached: with 10 items the count is
                // 11, so position 10 must show. isLoadingMore blocks repeat calls while true.
                if (validLayoutManager && !isLoadingMore && lastVisibleItemPosition >= getItemCount() - 1) {
                    isLoadingMore = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
    };

    // Handler and Runnable for the banner auto-scroll
    public Handler handler;
    public Runnable autoScrollRunnable;

    public StoreBannerAdapter(String title, List<ListItem> items, FragmentManager fragmentManager) {
        this.title = title;
        this.items = items;
        this.fragmentManager = fragmentManager;
        // new Handler() binds to the constructing thread's Looper, so the adapter must be built on
        // a thread that has one, such as the main thread.
        this.handler = new Handler(); // Initialize Handler to control timing
    }

    // Method to stop auto-scroll and clear Handler
    public void stopAutoScroll() {
        // After this, handler stays null until scheduleAutoScroll creates a new one, so nothing
        // else here posts to it.
        if (handler != null) {
            if (autoScrollRunnable != null) {
                handler.removeCallbacks(autoScrollRunnable);
                autoScrollRunnable = null;
            }
            handler = null;
        }
    }



    @Override
    public int getItemCount() {
        // One slot more than items for the footer; a null list still yields the footer alone.
        return items != null ? 1 + items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so with an empty list position 0 is the footer and no
        // banner row appears. With 3 items the types are 0, 1, 2, 5; with 5 items they are 0, 1,
        // 2, 4, 4, 5.
        if (position == getItemCount() - 1) return 5;
        if (position == 0) return 0;
        if (position == 1) return 1;
        if (position == 2) return 2;
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (getItemViewType(position) == 5) {
            baseViewHolder.bindItem(null, position);
        } else if (getItemViewType(position) == 0) {
            baseViewHolder.bindItem(null, position);
        } else {
            try {
                // A null item, a holder without an adapter position, or any exception from the
                // lookup or the bind all fall back to binding null.
                ListItem item = items.get(position);
                if (item != null && baseViewHolder.getAdapterPosition() >= 0) {
                    baseViewHolder.bindItem(item, position);
                } else {
                    baseViewHolder.bindItem(null, position);
                }
            } catch (Exception e) {
                baseViewHolder.bindItem(null, position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context and inflater are taken from the first parent before any holder is built, so
        // holders that read context get a non-null value.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }

        RecyclerView.ViewHolder viewHolder;
        if (viewType == 5) {
            viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        } else if (viewType == 0) {
            viewHolder = this.bannerHolder = new BannerViewHolder(inflater.inflate(R.layout.banner_parent_layout, parent, false));
        } else {
            // Types 1 and 2 build the chart holder with the flag true, and type 4 with false.
            viewHolder = trackAdapter = new StoreChartHolder(
                    title,
                    context,
                    inflater.inflate(R.layout.layout_simple_recycler_view, parent, false),
                    fragmentManager,
                    viewType == 3 || viewType == 1 || viewType == 2
            );
            StoreTrackAdapter adapter = trackAdapter.adapter;
            // registerEventBus checks isRegistered first, so repeated holder creation registers
            // the track adapter once.
            if (adapter != null) {
                adapter.registerEventBus();
            }
        }

        return viewHolder;
    }

    public class BannerViewHolder extends BaseViewHolder implements View.OnClickListener {
        // Enclosing adapter, read by DelayedAction
        public final StoreBannerAdapter outer = StoreBannerAdapter.this;
        public EnhancedWrapContentViewPager viewPager;
        public PageIndicator pageIndicator;
        public LocaleManager localeResolver;
        public RelativeLayout bannerLayout;

        public BannerViewHolder(View view) {
            super(view);
        }

        @Override
        public void setupListeners() {}

        @Override
        public void bindViews(View view) {
            this.localeResolver = new LocaleManager(StoreBannerAdapter.this.context);
            this.bannerLayout = (RelativeLayout) view.findViewById(R.id.banner_viewpager_layout);
            this.viewPager = (EnhancedWrapContentViewPager) view.findViewById(R.id.banner_viewpager);
            this.pageIndicator = (PageIndicator) view.findViewById(R.id.indicator_banner_home_store);

            // Pages are inset by half the item margin on each side, and a page margin of minus
            // twice that draws neighbours into the padding, which stays visible with clipping off.
            // A 16px margin gives 8px insets and a -16px page margin.
            int padd = (int) StoreBannerAdapter.this.context.getResources().getDimension(R.dimen.track_child_item_margin) / 2;
            viewPager.setPaddingRelative(padd, 0, padd, 0);
            viewPager.setPageMargin(padd * -2);
            viewPager.setClipToPadding(false);
            viewPager.setClipChildren(false);
            viewPager.A();
        }

        @Override
        public void loadData() {}

        @Override
        public void bindItem(Object obj, int i) {
            if (StoreBannerAdapter.this.banners != null && StoreBannerAdapter.this.banners.size() != 0) {
                // The pager is built only once; later binds just attach it to a new holder's pager
                // and toggle visibility, so changes to banners after that are not picked up.
                if (StoreBannerAdapter.this.bannerAdapter == null) {
                    int selectedPosition;
                    // A single banner is shown unpadded, with no looping or page listener;
                    // scheduleAutoScroll is still called below but posts nothing for one banner.
                    if (StoreBannerAdapter.this.banners.size() == 1) {
                        StoreBannerAdapter.this.bannerAdapter = new BannerPagerAdapter("Banner store", StoreBannerAdapter.this.fragmentManager, StoreBannerAdapter.this.banners);
                        this.viewPager.setAdapter(StoreBannerAdapter.this.bannerAdapter);
                        this.pageIndicator.attachToPager(this.viewPager);
                        selectedPosition = 0;
                    } else {
                        // Arabic locales start at the last real banner. The index uses the unpadded
                        // size, so with 3 banners it is 3, the padded list's C.
                        if (this.localeResolver.getLocale(SdkState.appContext, true, false).getLanguage().contains("ar")) {
                            selectedPosition = StoreBannerAdapter.this.banners.size();
                        } else {
                            selectedPosition = 1;
                        }

                        // Adds a copy of the first banner at the end, then a copy of the last real
                        // one at the start: [A,B,C] becomes [A,B,C,A] and then [C,A,B,C,A], with
                        // the real pages at 1 to 3.
                        StoreBannerAdapter.this.banners.add(StoreBannerAdapter.this.banners.get(0));
                        StoreBannerAdapter.this.banners.add(0, StoreBannerAdapter.this.banners.get(StoreBannerAdapter.this.banners.size() - 2));
                        StoreBannerAdapter.this.bannerAdapter = new BannerPagerAdapter("Banner store", StoreBannerAdapter.this.fragmentManager, StoreBannerAdapter.this.banners);
                        this.viewPager.setAdapter(StoreBannerAdapter.this.bannerAdapter);

                        // The limit exceeds the padded count, so every page stays alive, the
                        // copies included.
                        this.viewPager.setOffscreenPageLimit(StoreBannerAdapter.this.banners.size() + 1);

                        // Half the padded size, clamped to 5..9 and raised to the next odd number:
                        // 5 pages give 2, so 5; 12 give 6, so 7; 20 give 10, so 9.
                        int visibleDotCount = StoreBannerAdapter.this.banners.size() / 2;
                        if (visibleDotCount < 5) {
                            visibleDotCount = 5;
                        } else if (visibleDotCount > 9) {
                            visibleDotCount = 9;
                        }

                        if (visibleDotCount % 2 == 0) {
                            visibleDotCount++;
                        }

                        this.pageIndicator.setVisibleDotCount(visibleDotCount);
                        this.pageIndicator.attachToPager(this.viewPager);
                        this.pageIndicator.setLooped(true);

                        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Reinicia la animación en cada cambio de página
                                scheduleAutoScroll();
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                    stopAutoScroll(); // Detener el auto-scroll mientras el usuario interactúa
                                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                                    // Verificar si estamos en el fake item y reposicionar
                                    int position = viewPager.getCurrentItem();
                                    // itemCount is the padded size, so for [C,A,B,C,A] the copies
                                    // sit at 0 and 4, and the jumps land without animation on the
                                    // real C at 3 and the real A at 1.
                                    int itemCount = StoreBannerAdapter.this.banners.size();
                                    if (position == 0) {
                                        // Si estamos en el fake item (posición 0), mover al último item real
                                        viewPager.setCurrentItem(itemCount - 2, false);
                                    } else if (position == itemCount - 1) {
                                        // Si estamos en el fake item (último), mover al primer item real
                                        viewPager.setCurrentItem(1, false);
                                    }
                                    // Dragging stopped the timer, so idle restarts it after any
                                    // jump.
                                    scheduleAutoScroll();
                                }
                            }
                        });
                    }

                    this.bannerLayout.setVisibility(View.VISIBLE);
                    // Jumps without animation to the start page, then starts the three-second
                    // timer.
                    this.viewPager.setCurrentItem(selectedPosition, false);
                    scheduleAutoScroll();
                } else if (this.viewPager.getAdapter() == null) {
                    // The pages' fragments are tagged with the pager's id and stay on the first
                    // holder's pager, so this pager takes an id of its own to get pages.
                    this.viewPager.setId(View.generateViewId());
                    this.viewPager.setAdapter(StoreBannerAdapter.this.bannerAdapter);
                    this.pageIndicator.attachToPager(this.viewPager);
                }
                this.bannerLayout.setVisibility(View.VISIBLE);
            } else {
                // A null or empty banner list hides the carousel.
                this.bannerLayout.setVisibility(View.GONE);
            }
        }

        public final void scheduleAutoScroll() {
            stopAutoScroll(); // Cancelar cualquier scroll previo
            // Cancels first so at most one runnable is pending. It posts only when the views are
            // bound and the list holds more than one banner, counting the padding copies.
            if (bannerLayout != null && StoreBannerAdapter.this.banners != null && StoreBannerAdapter.this.banners.size() > 1) {
                handler = new Handler(); // Re-inicializar el Handler cuando sea necesario
                // The posted DelayedAction of kind 0 advances the pager one page, and that page
                // change reschedules through onPageSelected, which keeps the carousel cycling.
                autoScrollRunnable = new DelayedAction(this, 0);

                handler.postDelayed(autoScrollRunnable, 3000L);
            }
        }

        @Override
        public void onClick(View view) {}
    }

    public class ProgressViewHolder extends BaseViewHolder implements View.OnClickListener {
        public LinearLayout contentLayout;

        public ProgressViewHolder(View view) {
            super(view);
        }

        @Override
        public void setupListeners() {}

        @Override
        public void bindViews(View view) {
            this.contentLayout = (LinearLayout) view.findViewById(R.id.layout_store_item_child);
        }

        @Override
        public void loadData() {}

        @Override
        public void bindItem(Object obj, int i) {
            // Reads the flag only at bind time, so the footer changes only when its row is
            // rebound.
            if (StoreBannerAdapter.this.isLoadingMore) {
                this.contentLayout.setVisibility(View.VISIBLE);
            } else {
                this.contentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {}
    }
}
