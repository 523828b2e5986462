/*
 * Lists UdpAssetDTO entries as tappable rows, where a null entry becomes a progress row, and asks
 * loadMoreListener for the next page as the user scrolls down. The caller attaches scrollListener
 * to the RecyclerView. The listener requests at most one page until loadTriggered goes back to
 * false, because this class only ever sets it to true. Binding hands each entry to its holder's
 * bindItem, which does nothing for the progress row.
 */
package activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemCallback;
import app.listeners.LoadMoreCallback;
import app.discover.BaseViewHolder;
import app.rbt.RbtUtils;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vodacom.tz.R;

import java.util.List;

public class UdpAssetAdapter extends RecyclerView.Adapter {
  public List<UdpAssetDTO> assets;
  public LayoutInflater inflater;
  public ItemCallback<UdpAssetDTO> itemClickListener;
  /**
   * Stops repeated load requests while one is pending; the scroll listener sets it.
   */
  public boolean loadTriggered;
  public LoadMoreCallback loadMoreListener;

  public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      
      // Only downward scrolling can request more items.
      if (dy > 0) {
        if (loadMoreListener != null) {
          RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
          if (layoutManager != null) {
            int totalItemCount = layoutManager.getItemCount();
            
            int lastVisibleItem = 0;
            boolean proceed = false;
            
            // GridLayoutManager is tested first because it extends LinearLayoutManager. Grids use
            // the last partly visible item, linear lists the last fully visible one, and any other
            // layout manager never triggers a load.
            if (layoutManager instanceof GridLayoutManager) {
              lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
              proceed = true;
            } else if (layoutManager instanceof LinearLayoutManager) {
              lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
              proceed = true;
            }
            
            // Request the next page once the end of the list is close
            if (proceed && !loadTriggered && lastVisibleItem+2 >= totalItemCount) {
              // Fires when the last visible index is within two of the count; with 20 items, index
              // 18 triggers. With nothing visible the index is -1, so only lists of one item or
              // none qualify.
              loadMoreListener.onLoadMore();
              loadTriggered = true;
            }
          }
        }
      }
    }
  };
  
  /**
   * The list is kept by reference; a null appended to it shows as a progress row once the adapter
   * is notified.
   */
  public UdpAssetAdapter(List<UdpAssetDTO> assets, ItemCallback<UdpAssetDTO> itemClickListener) {
    this.assets = assets;
    this.itemClickListener = itemClickListener;
  }
  
  @Override
  public int getItemCount() {
    return (assets == null) ? 0 : assets.size();
  }
  
  @Override
  public int getItemViewType(int position) {
    // Null entries map to type 0, the progress row; real assets map to type 1.
    return (assets.get(position) != null) ? 1 : 0;
  }
  
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    ((BaseViewHolder) viewHolder).bindItem(assets.get(position), position);
  }
  
  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    
    // The inflater is created once, from the first parent's context.
    if (inflater == null) {
      Context context = parent.getContext();
      inflater = LayoutInflater.from(context);
    }
  
    if (viewType == 1) {
      return new AssetViewHolder(inflater.inflate(R.layout.layout_add_to_udp_item, parent, false));
    }

    return new LoadingViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
  }
  
  public class AssetViewHolder extends BaseViewHolder implements View.OnClickListener {
    public LinearLayout container;
    public AppCompatImageView preview;
    public AppCompatTextView moodTitle;
    public AppCompatTextView trackTitle;
  
    public AssetViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  
    @Override
    public void loadData() {}

    @Override
    public void setupListeners() {}
  
    @Override
    public void bindViews(View view) {
      container = view.findViewById(R.id.layout_music_shuffle_item_child);
      preview = view.findViewById(R.id.iv_preview_music_shuffle_item_child);
      moodTitle = view.findViewById(R.id.tv_mood_title_music_shuffle_item_child);
      trackTitle = view.findViewById(R.id.tv_track_title_music_shuffle_item_child);
      
      container.setOnClickListener(this);
    }
  
    @Override
    public void bindItem(Object item, int position) {
      UdpAssetDTO asset = (UdpAssetDTO) item;
      
      // The mood title is always hidden in this list; only the asset name and art show.
      moodTitle.setVisibility(View.GONE);
      
      trackTitle.setText(asset.getName());
      
      RbtUtils.loadAlbumArt(preview, asset.getExtra_info(), 32);
    }
  
    @Override
    public void onClick(View v) {
      // getAdapterPosition() is negative while the holder has no current position, such as during
      // removal, so those clicks are dropped. The entry is read at the current position, not the
      // one bound.
      if (itemClickListener != null && getAdapterPosition() >= 0) {
        itemClickListener.onItemClick(v, assets.get(getAdapterPosition()), getAdapterPosition());
      }
    }
  }
  
  public class LoadingViewHolder extends BaseViewHolder implements View.OnClickListener {
  
    public LoadingViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  
    @Override
    public void loadData() {}

    @Override
    public void setupListeners() {}
  
    @Override
    public void bindViews(View view) {}

    @Override
    public void bindItem(Object item, int position) {}

    @Override
    public void onClick(View v) {}
  }
}
