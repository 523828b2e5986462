/*
 * Runs one of four jobs on its target object, picked by an action code. Code 0 refreshes a history
 * list adapter, and code 1 announces a newly appended page of store items. Code 2 moves a banner
 * pager one step, backwards when the locale language contains "ar". Any other code fetches a font,
 * builds a typeface and metadata from it, and passes the result or the error to loader.h while
 * holding the lock on loader.d. Each case casts the target without checking, so the caller must
 * pair each action code with a target of the matching type.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import app.discover.BannerCard;
import app.rbt.SdkState;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class ActionRunnable2 implements Runnable {
    public final int action;
    public final Object target;

    /**
     * The target comes first and the action code second, the reverse of the field order.
     */
    public ActionRunnable2(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Because i starts at 0, the forward banner step wraps to the first page: with 5 banners
        // and page 4 showing, 4 < 4 fails and page 0 is shown.
        int i = 0;
        switch (this.action) {
            case 0:
                ((ActivityHistoryFragment) this.target).itemAdapter.notifyDataSetChanged();
                return;
            case 1:
                StoreHomeFragment store = (StoreHomeFragment) this.target;
                // This assumes the last pageSize entries of items were just appended: with 30
                // items and pageSize 10, positions 20 to 29 are reported as inserted.
                store.pagerAdapter.notifyItemRangeInserted(store.items.size() - store.pageSize, store.pageSize);
                store.recyclerView.scrollBy(0, 100);
                return;
            case 2:
                BannerCard bannerCard = (BannerCard) this.target;
                // When either the pager or the banner list is missing, the runnable does nothing.
                if (bannerCard.viewPager != null && bannerCard.banners != null) {
                    int curItem = bannerCard.viewPager.getCurrentItem();
                    // A plain substring test on the language code decides between the reverse and
                    // the forward direction.
                    if (bannerCard.languageProvider.getLocale(SdkState.appContext, true, false).getLanguage().contains("ar")) {
                        ViewPager tabViewPager = bannerCard.viewPager;
                        if (curItem > 0) {
                            i = curItem - 1;
                        } else {
                            i = bannerCard.banners.size();
                        }
                        tabViewPager.setCurrentItem(i, true);
                        return;
                    }
                    ViewPager tabViewPager2 = bannerCard.viewPager;
                    if (curItem < bannerCard.banners.size() - 1) {
                        i = curItem + 1;
                    }
                    tabViewPager2.setCurrentItem(i, true);
                    return;
                }
                return;
            default:
                androidx.emoji2.text.k_2.b_2 loader = (androidx.emoji2.text.k_2.b_2) this.target;
                // A null loader.h, checked under the lock, ends the run before any font work
                // starts.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontInfo fontInfo = loader.d();
                    int resultCode = fontInfo.getResultCode();
                    if (resultCode == 2) {
                        // Empty block only acquires and releases the lock.
                        synchronized (loader.d) {
                        }
                    }
                    // Only result code 0 goes on; any other code throws and is handled by the
                    // catch below.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.m_2 metadataRepo;
                    try {
                        // The nested trace sections are each closed in a finally block, so they
                        // stay balanced even when creation throws.
                        TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.k_2.a_2 fontProviderHelper = loader.c;
                        Context context = loader.a;
                        Objects.requireNonNull(fontProviderHelper);
                        FontInfo[] fontInfos = {fontInfo};
                        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fontInfos, 0);
                        ByteBuffer buffer = TypefaceCompatUtil.mmap(loader.a, null, fontInfo.getUri());
                        // Both the memory-mapped font file and the typeface must exist before
                        // metadata is built.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.emoji2.text.m_2(typeface, androidx.emoji2.text.l_2.a(buffer));
                        } finally {
                            TraceCompat.endSection();
                        }
                    } finally {
                        TraceCompat.endSection();
                    }
                    // loader.h is read again under the lock instead of reusing the earlier check,
                    // and a null value here skips delivery.
                    synchronized (loader.d) {
                        androidx.emoji2.text.e_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.b(metadataRepo);
                        }
                    }
                    loader.b();
                } catch (Throwable throwable) {
                    synchronized (loader.d) {
                        androidx.emoji2.text.e_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.a(throwable);
                        }
                    }
                    loader.b();
                }
                return;
        }
    }
}
