/*
 * Base for RecyclerView row holders that set themselves up once in the constructor and later
 * receive each item through bindItem.
 */
package app.discover;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public View view;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        // These abstract calls run before any subclass constructor body or field initializer, so
        // subclass fields are still unset here.
        loadData();
        bindViews(view);
        setupListeners();
    }

    public abstract void loadData();

    public abstract void bindViews(View view);

    public abstract void setupListeners();

    public abstract void bindItem(T item, int position);
}
