/*
 * Fills in a banner carousel card. It finds the pager, badge, image and indicator views, turns the
 * badge for right-to-left layouts and wires the next button to BannerPrebuyClick. scheduleNext
 * posts one page advance 3000 ms ahead through ActionRunnable2, and BannerPageListener re-arms or
 * cancels it as the user swipes.
 */
package app.discover;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import activity.BannerPagerAdapter;

import app.api.LocaleManager;
import app.rbt.SdkState;
import app.ui.BaseActivity;
import app.ui3.ActionRunnable2;

import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.util.BannerBadgeView;
import com.vallevel.rbtsdkui.widget.EnhancedWrapContentViewPager;
import com.vallevel.rbtsdkui.widget.pageindicator.PageIndicator;
import com.vodacom.tz.R;

import java.util.List;

public class BannerCard extends DiscoverCardHolder<List<BannerDTO>> {

    /**
     * Kept separately so BannerPrebuyClick can open screens from this context.
     */
    public Context context2;
    /**
     * Indexed by pager position; BannerPageListener treats the first and last entries as
     * wrap-around pages.
     */
    public List<BannerDTO> banners;
    public Handler handler;
    public Runnable pendingRunnable;
    public RelativeLayout bannerLayout;
    public BannerBadgeView badgeView;
    public RelativeLayout angleLayout;
    public EnhancedWrapContentViewPager viewPager;
    public BannerPagerAdapter adapter;

    public ImageView imageView;
    public PageIndicator pageIndicator;
    public LocaleManager languageProvider;

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public BannerCard(Context context, View view, View view2, View emptyView) {
        super(context, view, view2, emptyView);
        this.context2 = context;
    }

    /**
     * The banner card listens to no broadcasts.
     */
    @Override
    public void registerReceivers() {
    }

    @Override
    public void bindViews() {
        // Uses SdkState.appContext instead of the card's own context.
        this.languageProvider = SdkState.getInstance().getApiManager(SdkState.appContext);
        if (this.emptyView != null) {
            this.bannerLayout = (RelativeLayout) this.emptyView.findViewById(R.id.banner_viewpager_layout);
            this.viewPager = (EnhancedWrapContentViewPager) this.emptyView.findViewById(R.id.banner_card_viewpager);
            this.badgeView = (BannerBadgeView) this.emptyView.findViewById(R.id.banner_bandageView);
            this.angleLayout = (RelativeLayout) this.emptyView.findViewById(R.id.angle_text_relative);
            // Right-to-left layouts turn the badge the other way
            if (this.context.getResources().getConfiguration().getLayoutDirection() == 1) {
                this.badgeView.setRotation(0.0f);
                this.angleLayout.setRotation(45.0f);
            }
            this.imageView = (ImageView) this.emptyView.findViewById(R.id.banner_card_image);
            this.pageIndicator = this.emptyView.findViewById(R.id.indicator_banner_stack_discover);
            ((BaseActivity) this.context).getWindow().getDecorView();
            ((TextView) this.emptyView.findViewById(R.id.tv_button_next_discover)).setOnClickListener(new BannerPrebuyClick(this));
            // The listener does nothing, so the layout takes clicks without acting on them.
            this.bannerLayout.setOnClickListener(NoOpClickListener.INSTANCE);
            this.viewPager.A();
        }
    }

    /**
     * Any pending advance is removed first, so at most one is queued. Nothing is posted with no
     * pager or one banner; with two or more, the advance runs 3000 ms later.
     */
    public final void scheduleNext() {
        cancelScheduled();
        if (viewPager != null && banners != null && banners.size() > 1) {
            handler = new Handler();
            pendingRunnable = new ActionRunnable2(this,2);
            handler.postDelayed(pendingRunnable, 3000);
        }
    }

    /**
     * Drops the handler too; scheduleNext makes a new Handler each time.
     */
    public final void cancelScheduled() {
        if (handler != null) {
            if (pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            handler = null;
        }
    }

}
