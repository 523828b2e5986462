/*
 * Generic RecyclerView adapter base that holds a list of D items and an item callback, and leaves
 * holder creation and binding to subclasses through two abstract hooks. The framework's create and
 * bind callbacks forward to those hooks, and the first create call caches the parent's context and
 * an inflater that subclasses can use.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import callbacks.ItemCallback;

import app.discover.BaseViewHolder;

public abstract class BaseItemAdapter<T extends BaseViewHolder, D> extends RecyclerView.Adapter {
    public List<D> items;
    public ItemCallback<D> callback;
    public LayoutInflater inflater;
    public Context context;
    public abstract void bindViewHolder(T viewHolder, int position);
    public abstract T createItemViewHolder(ViewGroup parent, int viewType);
    public BaseItemAdapter(List<D> items, ItemCallback<D> callback) {
        this.items = items;
        this.callback = callback;
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return items == null ? 0 : items.size();
    }
    public interface TypeBinding<T, D> {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }

        return createItemViewHolder(parent, viewType);
    }
}
