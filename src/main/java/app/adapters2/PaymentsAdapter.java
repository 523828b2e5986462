package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

/**
 * Lists the ways to pay. Each row shows the title with its icon (if any) and is highlighted while
 * its model is selected; a tap reports the adapter position to the listener the screen set (under
 * either of its two names), which marks the choice.
 */
public class PaymentsAdapter extends RecyclerView.Adapter<PaymentsAdapter.PaymentViewHolder> {

    public Context context;

    public ArrayList<PaymentModel> items;

    public ItemClickListener listener;

    public ItemClickListener clickListener;

    public PaymentsAdapter(Context context, ArrayList<PaymentModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.validity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        PaymentModel model = items.get(position);
        holder.titleView.setText(model.getTitle());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(model.getIcon(), 0, 0, 0);
        // Both states are set on every bind so recycled rows show the right one.
        holder.titleView.setTextColor(ContextCompat.getColor(context, model.isSelected() ? R.color.white : R.color.dark_grey));
        holder.backgroundView.setBackground(ContextCompat.getDrawable(context, model.isSelected() ? R.drawable.validity_active_bg : R.drawable.validity_bg));
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface PaymentClickListener extends ItemClickListener {
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;

        public LinearLayout backgroundView;

        public PaymentViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            backgroundView = view.findViewById(R.id.bg);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ItemClickListener itemClickListener = listener != null ? listener : clickListener;
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
