/*
 * Fills a vertical list of discover cards from DiscoverItem entries. Each item's viewType picks
 * the holder class built in onCreateViewHolder. onBindViewHolder first applies the shared button,
 * colours, titles and loading states, then fills the content for that type. Most content branches
 * build their inner list or pager only on the first bind that brings data, and leave it in place
 * on later binds. The latest type-6 and type-7 holders are kept in fields so refreshCards can
 * re-register the recommendation list's event bus and restart the banner scheduling without a
 * rebind.
 */
package activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TabFragmentAdapter;
import app.api.PreferenceStore;
import app.crypto.SpacingItemDecoration;
import app.crypto.ViewUtils;
import app.discover.AzaanStackCard;
import app.discover.BannerCard;
import app.discover.BannerPageListener;
import app.discover.DiscoverCardHolder;
import app.discover.NameTuneCard;
import app.discover.PageSelectTask;
import app.discover.PlaceholderCard;
import app.discover.ProfileTuneCard;
import app.discover.RecommendationCard;
import app.discover.ShuffleCard;
import app.discover.TrendingCardHolder;
import model.DiscoverItem;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.state.ViewState;
import app.ui3.ChangeRunnable;
import app.ui3.TrendingStackFragment;
import com.vallevel.rbtsdkui.http.api_action.dtos.BannerDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RecommendationDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverStackAdapter extends RecyclerView.Adapter {
  
  /**
   * Source of the cards: its order is the list order, and each entry's viewType selects the holder
   * class.
   */
  public List<DiscoverItem> items;
  /**
   * Latest banner holder created by onCreateViewHolder; each new type-7 holder replaces it, and
   * refreshCards reads it.
   */
  public BannerCard bannerHolder;
  /**
   * Latest recommendation holder, replaced on each type-6 creation; the type-6 bind branch works
   * on its own local holder, not on this field.
   */
  public RecommendationCard recommendationHolder;
  /**
   * Set together once, from the first parent passed to onCreateViewHolder; onBindViewHolder
   * resolves colour resources through this context.
   */
  public LayoutInflater inflater;
  public Context context;
  public FragmentManager fragmentManager;
  public ItemSelectionListener selectionListener;
  
  /**
   * The list is held by reference, not copied, so changes to it appear only after the caller
   * notifies the adapter.
   */
  public DiscoverStackAdapter(List<DiscoverItem> items, FragmentManager fragmentManager) {
    this.items = items;
    this.fragmentManager = fragmentManager;
  }
  
  /**
   * Re-arms the two kept cards. Each step is skipped while its holder, list adapter or pager does
   * not exist yet, so calling this before those cards are created does nothing.
   */
  public void refreshCards() {
    if (recommendationHolder != null) {
      if (recommendationHolder.listHelper != null) {
        recommendationHolder.listHelper.registerEventBus();
      }
    }

    if (bannerHolder != null) {
      if (bannerHolder.viewPager != null) {
        bannerHolder.scheduleNext();
      }
    }
  }
  
  @Override
  public int getItemCount() {
    // A null list counts as empty rather than failing.
    return (items == null) ? 0 : items.size();
  }
  
  @Override
  public int getItemViewType(int position) {
    // Entries must be non-null. The returned int is matched against the case labels in
    // onCreateViewHolder, and unknown values get a PlaceholderCard.
    return items.get(position).viewType;
  }
  
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    
    // Every holder built by onCreateViewHolder extends DiscoverCardHolder, so this cast holds for
    // all view types.
    DiscoverCardHolder holder = (DiscoverCardHolder) viewHolder;
    DiscoverItem item = items.get(position);
    
    // The option button is hidden on every bind, whatever the card type.
    holder.optionButton.setVisibility(View.GONE);
    
    if (item.hasButton) {
      holder.buttonLayout.setVisibility(View.VISIBLE);
      holder.nextButtonText.setText(item.buttonText);
      // A disabled button has its listener cleared, so a recycled holder does not keep the click
      // handler from the item it showed before.
      if (!item.buttonDisabled) {
        holder.nextButtonText.setOnClickListener(new ItemViewClickListener(this, holder));
      } else {
        holder.nextButtonText.setOnClickListener(null);
      }
    } else {
      holder.buttonLayout.setVisibility(View.GONE);
    }
    
    // Colours are resource ids, with 0 meaning none; a 0 leaves the holder's current colour
    // untouched.
    if (item.titleColor != 0) {
      holder.titleText.setTextColor(context.getResources().getColor(item.titleColor));
    }

    // The subtitle falls back to the title colour when it has none of its own.
    if (item.subtitleColor != 0) {
      holder.subTitleText.setTextColor(context.getResources().getColor(item.subtitleColor));
    } else {
      if (item.titleColor != 0) {
        holder.subTitleText.setTextColor(context.getResources().getColor(item.titleColor));
      }
    }

    holder.titleText.setText(item.title);
    holder.subTitleText.setText(item.subtitle);

    // Inline loading has the highest priority. It replaces the content frame's children with the
    // holder's loading view and shows the status string in errorText, while the titles and
    // progress bar are hidden. If the frame is missing, nothing in this branch runs.
    if (item.showInlineLoading) {
      
      String status = item.inlineLoadingText;
      FrameLayout container = holder.contentFrame;
      
      if (container != null) {
        if (container.getChildCount() > 0) {
          container.removeAllViews();
        }
        
        View loadingView = holder.loadingView;
        
        if (loadingView != null) {
          container.addView(loadingView);
        }

        holder.titleText.setVisibility(View.GONE);
        holder.subTitleText.setVisibility(View.GONE);
        holder.loadingProgress.setVisibility(View.GONE);
        holder.errorText.setVisibility(View.VISIBLE);
        holder.errorText.setText(status);
      }
    } else if (item.showLoading) {
      // Plain loading comes next; type-specific content is bound only when neither loading flag is
      // set.
      holder.showLoading();
    } else {
      // Labels here must match those in onCreateViewHolder, since each branch casts the holder to
      // the class created for that type. A type with no branch here binds only the header and
      // button.
      switch (items.get(position).viewType) {
        case 5: {
          
          ShuffleCard shuffleCard = (ShuffleCard) holder;
          Object data = item.data;
          
          if (data != null) {
            
            // Type 5 data must be a ChartItemDTO; with no tones the card stays in whatever state
            // it already had.
            ChartItemDTO chart = (ChartItemDTO) data;
            
            if (chart.getRingBackToneDTOS() != null && chart.getRingBackToneDTOS().size() > 0) {
              
              shuffleCard.showContent();
              
              // The tone list and its adapter are built only while the card holds no tones, so
              // later binds with different chart data keep the first set.
              if (shuffleCard.items.size() < 1) {
                shuffleCard.items = new ArrayList<>();
                shuffleCard.items.addAll(chart.getRingBackToneDTOS());
                shuffleCard.helper = new ShuffleAdapter(shuffleCard.fragmentManager, shuffleCard.items, shuffleCard.shuffleListener);
                if (shuffleCard.shuffleRecycler != null) {
                  shuffleCard.shuffleRecycler.setHasFixedSize(true);
                  shuffleCard.shuffleRecycler.setLayoutManager(new LinearLayoutManager(shuffleCard.context));
                  shuffleCard.shuffleRecycler.setItemAnimator(null);
                  shuffleCard.shuffleRecycler.setAdapter(shuffleCard.helper);
                }
              }
            }
          }
          
        } break;
        case 4: {
          
          NameTuneCard nameTuneCard = (NameTuneCard) holder;
          Object data = item.data;
          
          if (data != null) {
            List data1 = (List) data;
            // The name-tune card only switches to its content view when data is present.
            nameTuneCard.showContent();
          }
          
        } break;
        case 2: {
          
          TrendingCardHolder trendingHolder = (TrendingCardHolder) holder;
          Object data = item.data;
          
          if (data != null && data instanceof List) {
            
            List<RingBackToneDTO> trendingItems = (List<RingBackToneDTO>) data;
            
            // Content is shown even for an empty list; the pager is filled only when there is at
            // least one tone.
            trendingHolder.showContent();
            
            if (trendingItems.size() > 0) {
              trendingHolder.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
              // Removing before adding keeps a single copy of the listener on the pager across
              // rebinds of the same holder.
              trendingHolder.viewPager.removeOnPageChangeListener(trendingHolder.pageListener);
              trendingHolder.viewPager.addOnPageChangeListener(trendingHolder.pageListener);
              // An offscreen limit equal to the tone count keeps every page's fragment alive while
              // swiping.
              trendingHolder.viewPager.setOffscreenPageLimit(trendingItems.size());
              int size = trendingItems.size();
              ArrayList<ViewState> states = new ArrayList<>();
              for (int index = 0; index < size; index++) {
                states.add(new ViewState());
              }
              // States are appended and never cleared here, so on a rebind the list also holds
              // states from earlier binds; the fragments below take entries from index 0 onward.
              trendingHolder.viewStates.addAll(states);
              TabFragmentAdapter cardAdapter = trendingHolder.cardAdapter;
              cardAdapter.fragments.clear();
              cardAdapter.titles.clear();
              for (RingBackToneDTO tone : trendingItems) {
                TrendingStackFragment fragment = new TrendingStackFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("key:data-item", tone);
                fragment.setArguments(arguments);
                // Fragments were cleared above, so getCount() before each addFragment runs 0, 1, 2
                // and so on. With three tones, the fragments get positions 0, 1 and 2 and the
                // ViewStates at those indexes.
                fragment.position = trendingHolder.cardAdapter.getCount();
                fragment.playbackState = trendingHolder.viewStates.get(trendingHolder.cardAdapter.getCount());
                fragment.itemClickListener = trendingHolder.playClickListener;
                trendingHolder.cardAdapter.addFragment(null, fragment);
              }
              trendingHolder.viewPager.setAdapter(trendingHolder.cardAdapter);
              trendingHolder.pageIndicator.attachToPager(trendingHolder.viewPager);
              
              if (trendingHolder.cardAdapter.getCount() > 0) {
                int defaultIndex;
                // For an Arabic locale the start index is getCount(), one past the last page index
                // (3 for three tones); otherwise the pager keeps its current item.
                if (trendingHolder.config.getLocale(SdkState.appContext, true, false).getLanguage().contains("ar")) {
                  defaultIndex = trendingHolder.cardAdapter.getCount();
                } else {
                  defaultIndex = trendingHolder.viewPager.getCurrentItem();
                }
                
                trendingHolder.viewPager.setCurrentItem(defaultIndex);
                // post runs ChangeRunnable later on the main thread with the same index, not
                // during this bind.
                trendingHolder.viewPager.post(new ChangeRunnable(trendingHolder, defaultIndex, 1));
              }
            }
          }
          
        } break;
        case 3: {
          
          ProfileTuneCard profileCard = (ProfileTuneCard) holder;
          Object data = item.data;
          
          if (data != null && data instanceof List) {
            
            List profileTunes = (List) data;
            
            profileCard.showContent();
            
            if (profileTunes.size() > 0) {
              
              // Profile tunes are copied into the card and given a vertical list only on the first
              // bind that has data; later binds leave that list as it is.
              if (profileCard.tunes.size() < 1) {
                profileCard.tunes = new ArrayList<>();
                profileCard.tunes.addAll(profileTunes);
                ProfileTuneAdapter adapter = new ProfileTuneAdapter(profileCard.tunes, profileCard.profileListener);
                LinearLayoutManager manager = new LinearLayoutManager(profileCard.context);
                profileCard.profileRecycler.setLayoutManager(manager);
                profileCard.profileRecycler.setAdapter(adapter);
              }
            }
          }
          
        } break;
        case 8: {
          
          AzaanStackCard azaanCardHolder = (AzaanStackCard) holder;
          Object data = item.data;
          
          if (data != null && data instanceof List) {
            
            List<RingBackToneDTO> trendingItems = (List<RingBackToneDTO>) data;
            
            azaanCardHolder.showContent();
            
            // Same pager setup as the trending card, using the azaan holder's own adapter, page
            // listener, click listener and states.
            if (trendingItems.size() > 0) {
              azaanCardHolder.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
              azaanCardHolder.viewPager.removeOnPageChangeListener(azaanCardHolder.pageChangeListener);
              azaanCardHolder.viewPager.addOnPageChangeListener(azaanCardHolder.pageChangeListener);
              azaanCardHolder.viewPager.setOffscreenPageLimit(trendingItems.size());
              int size = trendingItems.size();
              ArrayList<ViewState> states = new ArrayList<>();
              for (int index = 0; index < size; index++) {
                states.add(new ViewState());
              }
              azaanCardHolder.viewStates.addAll(states);
              TabFragmentAdapter cardAdapter = azaanCardHolder.adapter;
              cardAdapter.fragments.clear();
              cardAdapter.titles.clear();
              for (RingBackToneDTO tone : trendingItems) {
                TrendingStackFragment fragment = new TrendingStackFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("key:data-item", tone);
                fragment.setArguments(arguments);
                fragment.position = azaanCardHolder.adapter.getCount();
                fragment.playbackState = azaanCardHolder.viewStates.get(azaanCardHolder.adapter.getCount());
                fragment.itemClickListener = azaanCardHolder.itemClickListener;
                azaanCardHolder.adapter.addFragment(null, fragment);
              }
              azaanCardHolder.viewPager.setAdapter(azaanCardHolder.adapter);
              azaanCardHolder.pageIndicator.attachToPager(azaanCardHolder.viewPager);
  
              if (azaanCardHolder.adapter.getCount() > 0) {
                int defaultIndex;
                if (azaanCardHolder.languageProvider.getLocale(SdkState.appContext, true, false).getLanguage().contains("ar")) {
                  defaultIndex = azaanCardHolder.adapter.getCount();
                } else {
                  defaultIndex = azaanCardHolder.viewPager.getCurrentItem();
                }
                // Unlike the trending card, the start index is not applied here directly; it goes
                // only to PageSelectTask, posted to run after this bind.
                azaanCardHolder.viewPager.post(new PageSelectTask(azaanCardHolder, defaultIndex));
              }
            }
          }
          
        } break;
        case 6: {
          
          RecommendationCard recommendationHolder = (RecommendationCard) holder;
          Object data = item.data;
          
          // The instanceof check also rejects null, so the null test on recommendation below
          // always passes for data that reaches it.
          if (data instanceof RecommendationDTO) {
            
            RecommendationDTO recommendation = (RecommendationDTO) data;
            
            recommendationHolder.showContent();
  
            if (recommendation != null && recommendation.getItems() != null && recommendation.getItems().size() > 0) {
              recommendationHolder.recommendation = recommendation;
              
              List storeTracks = recommendation.getItems();
              
              // Caps the list at four, since the negated condition is true only for more than four
              // items. For example, seven recommendations become a subList view of the first four,
              // while three stay as they are.
              if (!(storeTracks.isEmpty() | 4 >= storeTracks.size())) {
                storeTracks = storeTracks.subList(0, 4);
              }
              
              // The first bind with tunes builds the two-column grid with spacing and registers
              // the list adapter on the event bus. The decoration is added only here, so rebinds
              // never stack extra spacing.
              if (recommendationHolder.tunes.size() < 1) {
                recommendationHolder.tunes.addAll(storeTracks);
                recommendationHolder.listHelper = new StoreTrackAdapter("Recommendation card", recommendationHolder.fragmentManager, recommendationHolder.tunes, recommendationHolder.recommendationListener);
                recommendationHolder.listHelper.registerEventBus();
                recommendationHolder.listHelper.keepDefaultLayout = true;
                recommendationHolder.recommendationsRecycler.setHasFixedSize(true);
                recommendationHolder.recommendationsRecycler.setItemAnimator(null);
                recommendationHolder.recommendationsRecycler.setLayoutManager(new GridLayoutManager(recommendationHolder.context, 2, GridLayoutManager.VERTICAL, false));
                int spacing = (int) recommendationHolder.context.getResources().getDimension(R.dimen.recommendation_card_item_margin);
                recommendationHolder.recommendationsRecycler.addItemDecoration(new SpacingItemDecoration(2, spacing));
                recommendationHolder.recommendationsRecycler.setAdapter(recommendationHolder.listHelper);
              } else {
                // On a rebind, the shown tunes are replaced only if the last bind was at least
                // three seconds ago (whole seconds, so 2999 ms counts as 2) or the stored update
                // time is under two seconds old. Example: a rebind 1.5 s after the last bind, with
                // an update stored 10 s ago, gives 1 and 10, so the list is kept.
                long now = System.currentTimeMillis();
                PreferenceStore preferenceStore = PreferenceStore.getInstance(recommendationHolder.context4);
                // Missing preferences count as a 0 timestamp, which makes thenSeconds very large,
                // so that side never forces a refresh.
                long then = (preferenceStore.getPreferences() != null) ? preferenceStore.getPreferences().getLong("recommendation_last_update_timestamp", 0) : 0;
                
                long thenSeconds = (now - then) / 1000;
                long oldSeconds = (System.currentTimeMillis() - recommendationHolder.timestamp) / 1000;
                
                if (oldSeconds > 2 || thenSeconds < 2) {
                  recommendationHolder.tunes.clear();
                  recommendationHolder.tunes.addAll(storeTracks);
                  recommendationHolder.listHelper.notifyDataSetChanged();
                }
              }
  
              // Stamped after every bind that has items, first or not, so the next rebind measures
              // from here.
              recommendationHolder.timestamp = System.currentTimeMillis();
            }
          }
          
        } break;
        case 7: {
          
          BannerCard bannerHolder = (BannerCard) holder;
          Object data = item.data;
  
          if (data != null && data instanceof List) {
            
            List<BannerDTO> bannerItems = (List<BannerDTO>) data;
            
            bannerHolder.showContent();
            
            if (bannerItems.size() > 0) {
              // The banner pager is built once per holder; while its adapter exists, later binds
              // change nothing here.
              if (bannerHolder.adapter == null) {
                bannerHolder.banners = new ArrayList<>();
                bannerHolder.banners.addAll(bannerItems);
  
                int defaultPosition = 0;
                
                // A single banner gets no wrap copies and no looping indicator, and starts at
                // position 0.
                if (bannerHolder.banners.size() == 1) {
                  // context2 must be an AppCompatActivity, because the pages use its support
                  // fragment manager; any other context fails the cast.
                  bannerHolder.adapter = new BannerPagerAdapter("Banner card", ((AppCompatActivity) bannerHolder.context2).getSupportFragmentManager(), bannerHolder.banners);
                  bannerHolder.viewPager.setAdapter(bannerHolder.adapter);
                  bannerHolder.pageIndicator.attachToPager(bannerHolder.viewPager);
                } else {
                  // Start positions refer to the wrapped list built below, where the n real
                  // banners sit at 1..n. Arabic starts at n, the last real banner; other locales
                  // start at 1, the first.
                  if (bannerHolder.languageProvider.getLocale(SdkState.appContext, true, false).getLanguage().contains("ar")) {
                    defaultPosition = bannerHolder.banners.size();
                  } else {
                    defaultPosition = 1;
                  }
                  
                  // Wrap-around copies at both ends so the pager can loop
                  bannerHolder.banners.add(bannerHolder.banners.get(0));
                  // After the append the list has n+1 entries, so size-2 is the last real banner;
                  // banners a, b, c become c, a, b, c, a.
                  bannerHolder.banners.add(0, bannerHolder.banners.get(bannerHolder.banners.size() - 2));
                  
                  bannerHolder.adapter = new BannerPagerAdapter("Banner card", ((AppCompatActivity) bannerHolder.context2).getSupportFragmentManager(), bannerHolder.banners);
                  bannerHolder.viewPager.setAdapter(bannerHolder.adapter);
                  // The limit exceeds the page count, so every page, both copies included, stays
                  // alive.
                  bannerHolder.viewPager.setOffscreenPageLimit(bannerHolder.banners.size() + 1);
                  // The dot count is half the wrapped size, clamped to 5..9 and raised to odd. For
                  // example, 3 banners give 5/2 = 2, then 5; 10 give 12/2 = 6, then 7; 14 give 8,
                  // then 9.
                  int visibleCount = bannerHolder.banners.size() / 2;
                  
                  if (visibleCount < 5) {
                    visibleCount = 5;
                  } else if (visibleCount > 9) {
                    visibleCount = 9;
                  }
                  
                  if (visibleCount % 2 == 0) {
                    visibleCount++;
                  }
                  
                  bannerHolder.pageIndicator.setVisibleDotCount(visibleCount);
                  bannerHolder.pageIndicator.attachToPager(bannerHolder.viewPager);
                  bannerHolder.pageIndicator.setLooped(true);
                  
                  bannerHolder.viewPager.addOnPageChangeListener(new BannerPageListener(bannerHolder));
                }
                
                // Jumps without animation, so the pager opens directly on the chosen banner.
                bannerHolder.viewPager.setCurrentItem(defaultPosition, false);
                
                // With several banners, index 0 is the leading copy of the last banner; the image
                // is requested at half the screen width.
                RbtUtils.loadImage(bannerHolder.imageView, bannerHolder.banners.get(0).getImageURL(),
                  R.drawable.default_album_art, R.drawable.default_album_art, (int) (ViewUtils.getScreenWidth(bannerHolder.context) / 2.0f), true, false, true, false);
                
                bannerHolder.scheduleNext();
                
                bannerHolder.bannerLayout.setVisibility(View.VISIBLE);
              }
            }
          }
          
        } break;
      }
    }
  }
  
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    
    // Inflater and context are taken from the first parent only and reused for every later holder.
    if (inflater == null) {
      context = parent.getContext();
      inflater = LayoutInflater.from(parent.getContext());
    }
    
    // Every card gets both a card shell and a loading shell, plus the type-specific child inflated
    // below.
    View cardParent = inflater.inflate(R.layout.layout_discover_stack_item_card, parent, false);
    View loadingParent = inflater.inflate(R.layout.layout_discover_stack_item_loading, parent, false);
    
    DiscoverCardHolder holder;
    
    switch (viewType) {
      case 5: {
        View shuffleChild = inflater.inflate(R.layout.layout_discover_stack_music_shuffle, parent, false);
        holder = new ShuffleCard(context, cardParent, loadingParent, shuffleChild, fragmentManager);
      } break;
      case 4: {
        View tunesChild = inflater.inflate(R.layout.layout_discover_stack_name_tunes, parent, false);
        holder = new NameTuneCard(context, cardParent, loadingParent, tunesChild, fragmentManager);
      } break;
      case 2: {
        View trendingChild = inflater.inflate(R.layout.layout_discover_stack_content_trending, parent, false);
        holder = new TrendingCardHolder(context, cardParent, loadingParent, trendingChild, fragmentManager);
      } break;
      case 3: {
        View profileChild = inflater.inflate(R.layout.layout_discover_stack_profile_tune, parent, false);
        holder = new ProfileTuneCard(context, cardParent, loadingParent, profileChild, fragmentManager);
      } break;
      case 8: {
        View azaanChild = inflater.inflate(R.layout.layout_discover_stack_content_azaan, parent, false);
        holder = new AzaanStackCard(context, cardParent, loadingParent, azaanChild, fragmentManager);
      } break;
      case 6: {
        View recommendationChild = inflater.inflate(R.layout.layout_discover_stack_recommendations, parent, false);
        // Stored in the field so refreshCards can reach it; a newer type-6 holder replaces the
        // older one.
        recommendationHolder = new RecommendationCard(context, cardParent, loadingParent, recommendationChild, fragmentManager);
        if (recommendationHolder.listHelper != null) {
          recommendationHolder.listHelper.registerEventBus();
        }
        holder = recommendationHolder;
      } break;
      case 7: {
        View bannerChild = inflater.inflate(R.layout.layout_discover_stack_banner, parent, false);
        // BannerCard is built without the adapter's fragment manager; its pager later uses the
        // activity's support fragment manager in the bind branch.
        holder = bannerHolder = new BannerCard(context, cardParent, loadingParent, bannerChild);
  
        if (bannerHolder.viewPager != null) {
          bannerHolder.scheduleNext();
        }
      } break;
      default:
        // Any other view type gets a PlaceholderCard with only the shell and loading views.
        holder = new PlaceholderCard(context, cardParent, loadingParent);
    }
    
    return holder;
  }
  
  /**
   * Callback for a chosen card, given its position and DiscoverItem.
   */
  public interface ItemSelectionListener {
    void onItemSelected(int position, DiscoverItem item);
  }
}
