/*
 * Binds each SpocRequestChatModel into a spoc_chat_item row as a heading, a message and a time.
 * The heading is the subject, or the title when the subject is empty. Each bind also sets the
 * gravity of the row's root LinearLayout from the title, so a recycled row is realigned every
 * time. This needs the layout's root view to be a LinearLayout.
 */
package app.adapters2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.SpocRequestChatModel;

/**
 * The comment thread of a service request. The customer's own comments (title "customer") stand
 * on the right, the others on the left.
 */
public class SpocChatAdapter extends RecyclerView.Adapter<SpocChatAdapter.ChatViewHolder> {
    public ArrayList<SpocRequestChatModel> items;

    public SpocChatAdapter(Context context, ArrayList<SpocRequestChatModel> items) {
        this.items = items;
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, messageView, timeView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            messageView = itemView.findViewById(R.id.message);
            timeView = itemView.findViewById(R.id.time);
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spoc_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        SpocRequestChatModel item = items.get(position);
        // getSubject must not return null; an empty subject such as "" falls back to the title,
        // for example "customer".
        holder.titleView.setText(item.getSubject().isEmpty() ? item.getTitle() : item.getSubject());
        holder.messageView.setText(item.getMessage());
        holder.timeView.setText(item.getTime());
        ((LinearLayout) holder.itemView).setGravity("customer".equals(item.getTitle()) ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows rather than failing.
        return items == null ? 0 : items.size();
    }
}
