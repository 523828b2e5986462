/*
 * Popup window listing code-and-label options in a vertical RecyclerView, with the selected option
 * drawn in the accent colour and a medium font. A row click goes from the view holder to the
 * adapter's callback, an ItemSelectionForwarder that hides the popup and then calls the caller's
 * callback. Hiding plays a circular animation from the anchor when both anchor and content view
 * are set; otherwise it plainly dismisses.
 */
package dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseItemAdapter;
import app.crypto.ViewUtils;
import app.discover.BaseViewHolder;
import app.rbt.RbtUtils;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemCallback;
import compat.ColorResolver;

public class OptionsPopup extends PopupWindow {

    /**
     * Must be non-null whenever rows are bound, because each row's code is compared with this
     * option's code, ignoring case.
     */
    public Option selectedOption;
    /**
     * The popup's own copy of the caller's list, filled in the constructor; the adapter shares
     * this copy, so later changes to the caller's list do not change the rows.
     */
    public List<Option> items;
    public RecyclerView recyclerView;
    public View contentView;
    public OptionAdapter adapter;
    /**
     * Used only to position and post the reveal; while null, toggleReveal skips animation.
     */
    public View anchor;

    public OptionsPopup(final Context context, final List<Option> items, final ItemCallback<OptionsPopup.Option> itemCallback) {
        super(context);
        this.items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
        contentView = LayoutInflater.from(context).inflate(R.layout.recycler_popup_window, null);
        setContentView(contentView);
        // Focusable so the popup receives key input, including Back.
        setFocusable(true);
        ColorDrawable backgroundColor = new ColorDrawable();
        backgroundColor.setColor(ColorResolver.getColor(context, R.color.transparent));
        // A background drawable, even a transparent one, is needed for the popup to react to Back
        // and outside touches on older Android versions.
        setBackgroundDrawable(backgroundColor);
        recyclerView = contentView.findViewById(R.id.rv_popup_window);
        adapter = new OptionAdapter(this.items, new ItemSelectionForwarder(this, itemCallback));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without an item animator, notifyDataSetChanged, as RunnableTask kind 0 calls it, redraws
        // rows with no change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Posting to the anchor runs the animation after the anchor's pending layout, when view
     * positions are known. Without an anchor or content view, only a hide request has effect,
     * dismissing directly if the popup is showing; a show request then does nothing.
     */
    public final void toggleReveal(final boolean show) {
        if (this.anchor != null && this.contentView != null) {
            this.anchor.post(new RevealAnimationTask(this, show));
        } else {
            if (!show && isShowing()) {
                this.dismiss();
            }
        }

    }

    /**
     * code identifies the option and decides which row counts as selected; label is the text
     * shown.
     */
    public static class Option {
        public String code;
        public String label;

        public Option(String code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    public class OptionAdapter extends BaseItemAdapter<BaseViewHolder, Option> {

        public OptionAdapter(List<Option> items, ItemCallback<Option> callback) {
            super(items, callback);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Each row is a single TextView built in code, themed single-line, with 48 px
            // horizontal and 24 px vertical padding and at least 140 dp wide.
            AppCompatTextView textView = new AppCompatTextView(context, null, R.style.App_TextView_SingleLine);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(16f);
            textView.setPaddingRelative(48, 24, 48, 24);
            textView.setMinimumWidth(ViewUtils.dpToPx(140));
            TypedValue typedValue = new TypedValue();
            // Resolving selectableItemBackground gives rows the theme's pressed-state feedback.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            textView.setBackgroundResource(typedValue.resourceId);
            return new OptionViewHolder(textView);
        }

        @Override
        public void bindViewHolder(BaseViewHolder holder, int position) {
            ((OptionViewHolder) holder).bind(items.get(position));
        }

        /**
         * Lets the view holder reach the enclosing popup to read selectedOption.
         */
        final OptionsPopup getOptionsPopup() {
            return OptionsPopup.this;
        }

        public class OptionViewHolder extends BaseViewHolder implements View.OnClickListener {
            public Option option;
            public AppCompatTextView label;

            public OptionViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindViews(View view) {
                // The item view is itself the label, so binding only casts it and makes it
                // clickable.
                label = (AppCompatTextView) view;
                label.setOnClickListener(this);
            }

            @Override
            public void bindItem(Object item, int layoutPosition) {
                bind((Option) item);
            }

            @Override
            public void setupListeners() {

            }

            public void bind(Option option) {
                this.option = option;
                label.setText(option.label);
                // A row whose code equals the selected code ignoring case, e.g. "en" and "EN",
                // gets the accent colour and medium font; every other row gets the primary colour
                // and regular font.
                label.setTextColor(ColorResolver.getColor(context, (!option.code.equalsIgnoreCase(getOptionsPopup().selectedOption.code)) ? R.color.txt_primary : R.color.sdkcolorAccent));
                if (!option.code.equalsIgnoreCase(selectedOption.code)) {
                    RbtUtils.setRegularFont(context, label);
                } else {
                    RbtUtils.setMediumFont(context, label);
                }
            }

            @Override
            public void loadData() {

            }

            @Override
            public void onClick(final View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row has no
                // current adapter position when clicked.
                callback.onItemClick(view, option, getAdapterPosition());
            }
        }
    }
}
