/*
 * Lists Notice entries, one row per entry showing its body, and marks rows whose dismissed flag is
 * set with the selected background and a check icon. Every row uses international_layout, because
 * getItemViewType always yields 0. A tap casts itemListener to
 * InternationalActivity.ItemClickListener, moves the dismissed mark to the tapped index of that
 * listener's this$0.categories list, and starts DialCodesActivity from this$0.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import compat.ColorResolver;
import app.model3.Notice;
import tz.co.vodacom.myvodacomappandroid.DialCodesActivity;
import tz.co.vodacom.myvodacomappandroid.InternationalActivity.ItemClickListener;

public class InternationalAdapter extends RecyclerView.Adapter {

    public ArrayList<Notice> items;

    public Context context;

    public InternationalItemListener itemListener;

    public InternationalAdapter(Context context, ArrayList<Notice> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        // x % 1 is 0 for every int, so the default branches in onCreateViewHolder and
        // onBindViewHolder are never reached through this adapter.
        return position % 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.international_layout, parent, false);
                return new InternationalViewHolder(view);
            }

            default: {
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type % 1) {
            case 0: {
                final InternationalViewHolder h = (InternationalViewHolder) holder;
                h.titleView.setText(items.get(position).body);


                // dismissed doubles as the selection mark here; the background and the icon are
                // both set in either state on every bind, so a recycled holder never keeps another
                // row's look.
                h.backgroundView.setBackground(ColorResolver.Drawables.getDrawable(context, items.get(h.getAdapterPosition()).dismissed ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
                h.selectedIcon.setVisibility(items.get(h.getAdapterPosition()).dismissed ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }


    public class InternationalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout backgroundView;

        public TextView titleView;

        public ImageView selectedIcon;


        public InternationalViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            backgroundView = (RelativeLayout) itemView.findViewById(R.id.bg);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            InternationalItemListener listener = itemListener;
            if (listener != null) {
                int position = getAdapterPosition();
                // getAdapterPosition returns NO_POSITION (-1) while adapter updates are pending;
                // the tap is dropped instead of being used as an index.
                if (position == RecyclerView.NO_POSITION) return;
                ItemClickListener mac = (ItemClickListener) listener;
                // Clearing all entries before marking the tapped one leaves a single marked
                // category, e.g. tapping index 2 of four leaves only index 2 true.
                for (int i = 0; i < mac.this$0.categories.size(); i++) {
                    mac.this$0.categories.get(i).dismissed = false;
                }
                mac.this$0.categories.get(position).dismissed = true;
                Intent intent = new Intent(mac.this$0, DialCodesActivity.class);
                mac.this$0.startActivity(intent);
            }
        }
    }

    /**
     * Declares no methods; onClick casts the listener, so any implementation other than
     * ItemClickListener throws ClassCastException on the first tap.
     */
    public interface InternationalItemListener {}
}
