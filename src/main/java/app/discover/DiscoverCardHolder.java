/*
 * Base holder for discover cards in a RecyclerView: it looks up the shared card views, then swaps
 * either a loading view or a content view into the content frame. The constructor runs a fixed
 * sequence: show loading, then the subclass bindViews, then registerReceivers. Both hooks
 * therefore run before any subclass constructor body or field initializer.
 */
package app.discover;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

public abstract class DiscoverCardHolder<T> extends RecyclerView.ViewHolder {

    public static final int DEFAULT_FLAG = 0;

    public View loadingView;
    public Context context;
    public View emptyView;
    public LinearLayout buttonLayout;
    public AppCompatTextView nextButtonText;
    public AppCompatTextView titleText;
    public AppCompatTextView subTitleText;
    public AppCompatImageButton optionButton;
    public FrameLayout contentFrame;
    public AppCompatTextView errorText;
    public ContentLoadingProgressBar loadingProgress;
    public CardView cardView;

    /**
     * loadingView must contain pb_loading and tv_error, and itemView must contain
     * layout_button_discover, because views are looked up inside each of them.
     */
    public DiscoverCardHolder(Context context, View itemView, View loadingView, View emptyView) {
        super(itemView);
        this.context = context;
        this.loadingView = loadingView;
        this.emptyView = emptyView;

        cardView = itemView.findViewById(R.id.card_stack_discover);
        optionButton = itemView.findViewById(R.id.option_stack_discover);
        titleText = itemView.findViewById(R.id.card_title_text);
        subTitleText = itemView.findViewById(R.id.card_sub_title_text);
        contentFrame =  itemView.findViewById(R.id.frame_stack_discover);
        buttonLayout = itemView.findViewById(R.id.layout_button_discover);
        nextButtonText = buttonLayout.findViewById(R.id.tv_button_next_discover);
        loadingProgress = this.loadingView.findViewById(R.id.pb_loading);
        errorText = this.loadingView.findViewById(R.id.tv_error);

        // Setting any click listener also makes the card clickable, so taps land on the card
        // itself.
        cardView.setOnClickListener(NoOpClickListener.INSTANCE);
        showLoading();
        bindViews();
        registerReceivers();
    }

    public abstract void bindViews();

    /**
     * The frame is emptied first so the loading view becomes its only child. This also covers a
     * loadingView still attached from an earlier call, since adding a view that already has a
     * parent throws. Without a contentFrame, nothing changes.
     */
    public void showLoading() {
        if (contentFrame != null) {
            if (contentFrame.getChildCount() > 0) {
                // Remove any old views
                contentFrame.removeAllViews();
            }

            if (loadingView != null) {
                contentFrame.addView(loadingView);
            }

            titleText.setVisibility(View.GONE);
            subTitleText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);


        }

    }

    /**
     * Mirrors showLoading: emptyView, which subclasses use as the card's content layout, replaces
     * the frame's child and the titles are shown. The progress and error views are left as they
     * were.
     */
    public void showContent() {
        if (contentFrame != null) {
            if (contentFrame.getChildCount() > 0) {
                // Remove any old views
                contentFrame.removeAllViews();
            }

            if (emptyView != null) {
                contentFrame.addView(emptyView);
            }

            titleText.setVisibility(View.VISIBLE);
            subTitleText.setVisibility(View.VISIBLE);
        }
    }

    public abstract void registerReceivers();

}
