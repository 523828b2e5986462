/*
 * Card of recommended tunes that sends each tap to a matching screen: chart items open
 * StoreContentActivity, and ringback tones open PreBuyActivity with the whole recommendation list
 * and the tapped position. The next button asks HomeActivity for the ringtone screen when the card
 * lives there, and opens StoreActivity otherwise. The list launches and the StoreActivity launch
 * all carry the caller source "Recommendation card".
 */
package app.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.compose.foundation.layout.b_2;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.PreBuyActivity;
import com.vallevel.rbtsdkui.activities.StoreActivity;
import com.vallevel.rbtsdkui.activities.StoreContentActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import activity.StoreTrackAdapter;
import callbacks.ItemCallback;
import app.ui.BaseActivity;
import app.ui3.RingtoneScreen;

import java.util.ArrayList;
import java.util.List;

public class RecommendationCard extends DiscoverCardHolder<RecommendationDTO> {
    /**
     * Must be set before a ringback tone is tapped, because its items become the list
     * PreBuyActivity receives.
     */
    public RecommendationDTO recommendation;
    public List<RingBackToneDTO> tunes;
    public RecyclerView recommendationsRecycler;
    public StoreTrackAdapter listHelper;
    public FragmentManager fragmentManager;
    public long timestamp;
    /**
     * Same object as the inherited context; every launch here casts it to BaseActivity.
     */
    public Context context4;

    public RecommendationCard(Context context, View emptyView,
                              View errorView, View loadingView,
                              FragmentManager fragmentManager) {
        super(context, emptyView, errorView, loadingView);
        this.context4 = context;
        this.fragmentManager = fragmentManager;
        this.tunes = new ArrayList<>();
    }

    /**
     * Items whose type matches neither mode are ignored.
     */
    public ItemCallback<RingBackToneDTO> recommendationListener = new ItemCallback<RingBackToneDTO>() {
        @SafeVarargs
        @Override
        public final void onItemClick(View view, RingBackToneDTO source, int position, Pair<View, String>... sharedElements) {
            if (source.getType().equals(APIRequestParameters.EMode.CHART.value())) {
                Bundle bundle = new Bundle();
                // A chart opens as a single ListItem built from the tapped item.
                bundle.putSerializable("key:data-item", new ListItem(source));
                bundle.putString("key:intent-caller-source", "Recommendation card");
                ((BaseActivity) context4).openActivityChecked(StoreContentActivity.class,
                        bundle, false, false);
            } else if (source.getType().equals(APIRequestParameters.EMode.RINGBACK.value())) {
                // The items are set as given and also copied into a new list as bulk items, so the
                // two lists are separate list objects.
                ListItem clone = new ListItem(recommendation);
                clone.setItems(recommendation.getItems());
                clone.setBulkItems(new ArrayList<>(recommendation.getItems()));

                Bundle bundle = new Bundle();
                bundle.putSerializable("key:data-list-item", clone);
                // Converts the adapter position into the tapped tone's place in the bulk list,
                // using ListItem's own mapping.
                bundle.putInt("key:data-item-position", clone.getBulkPosition(position, source));
                // Shared elements are forwarded only when at least one is given; the transition
                // flag is false in both branches.
                if (sharedElements != null && sharedElements.length >= 1) {
                    bundle.putBoolean("key:transition-supported", false);
                    bundle.putString("key:intent-caller-source", "Recommendation card");
                    ((BaseActivity) context4).openActivityWithPermission(PreBuyActivity.class,
                            bundle, false,
                            false, sharedElements);
                } else {
                    bundle.putBoolean("key:transition-supported", false);
                    bundle.putString("key:intent-caller-source", "Recommendation card");
                    ((BaseActivity) context4).openActivityChecked(PreBuyActivity.class,
                            bundle, false,
                            false);
                }
            }
        }
    };

    @Override
    public void bindViews() {
        if (emptyView != null) {
            // Without an emptyView neither the recycler nor the next button is bound.
            recommendationsRecycler = emptyView.findViewById(R.id.recommendations_recycler_view);
            TextView textViewNext = emptyView.findViewById(R.id.tv_button_next_discover);
            textViewNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside HomeActivity the ringtone screen is requested through onEvent instead
                    // of a new activity.
                    if (context4 instanceof HomeActivity) {
                        ((HomeActivity) context4).onEvent(null, RingtoneScreen.class, null);
                    } else {
                        // Elsewhere StoreActivity opens with only the caller source in its bundle.
                        Bundle bundle = b_2.bundleOf("key:intent-caller-source", "Recommendation card");
                        ((BaseActivity) context4).openActivityChecked(StoreActivity.class, bundle, false, false);
                    }
                }
            });
        }
    }

    @Override
    public void registerReceivers() {

    }
}
