/*
 * Lists Message2 notifications with title (code), message (region), a reformatted timestamp
 * (extra) and a delete button. When a click listener is set, tapping a row posts status READ for
 * the message's kind to pushNotification/messageUpdate, and NotificationRefreshCallback handles
 * the reply. The delete button goes through NotificationDeleteListener with status DELETE. The tap
 * handler casts the listener to NotificationActivity.NotificationClickHandler and reads that
 * activity's notification list, so that list must match this adapter's order.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import app.callbacks2.NotificationRefreshCallback;
import app.model3.Message2;
import tz.co.vodacom.myvodacomappandroid.NotificationActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class NotificationAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Message2> notifications;
    /**
     * Assigned from outside; while it is null, row taps do nothing.
     */
    public NotificationClickListener clickListener;

    /**
     * Has no methods; onClick recovers the concrete handler by casting.
     */
    public interface NotificationClickListener {
    }

    public NotificationAdapter(Context context, ArrayList<Message2> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return this.notifications == null ? 0 : this.notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 0, the only type onCreateViewHolder accepts.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Context context = parent.getContext();
        if (viewType == 0) {
            viewHolder = new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false));
        } else {
            // Unreachable while getItemViewType always returns 0.
            throw new RuntimeException(androidx.compose.runtime.StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        notificationViewHolder.titleView.setText(this.notifications.get(position).code);
        notificationViewHolder.messageView.setText(this.notifications.get(position).region);
        // extra must match "yyyy-MM-dd'T'HH:mm:ss" and is read in the device's default time zone.
        // If it fails to parse, dateView is cleared.
        String myDate = this.notifications.get(position).extra;
        String myDate2 = this.notifications.get(position).extra;
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Output is day/month/year followed by "at" and a 12-hour time with an AM/PM marker,
        // formatted in the device's default locale.
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy 'at' hh:mmaa");
        try {
            Date date = originalFormat.parse(myDate2);
            notificationViewHolder.dateView.setText(targetFormat.format(date));
            targetFormat.format(date).toString();
        } catch (ParseException ignore) {
            notificationViewHolder.dateView.setText("");
        }
        // A new listener is made on every bind and captures the position current at that bind.
        notificationViewHolder.deleteButton.setOnClickListener(new NotificationDeleteListener(this, position));
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView messageView;
        public TextView dateView;
        public ImageButton deleteButton;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            messageView = (TextView) itemView.findViewById(R.id.message);
            dateView = (TextView) itemView.findViewById(R.id.date);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (NotificationAdapter.this.clickListener != null) {
                // The position is read at tap time and indexes the activity's own list, not this
                // adapter's.
                int position = getAdapterPosition();
                NotificationActivity.NotificationClickHandler notificationClickHandler = (NotificationActivity.NotificationClickHandler) NotificationAdapter.this.clickListener;

                String messageId = notificationClickHandler.activity.notifications.get(position).kind;
                JSONObject body = new JSONObject();
                try {
                    body.put("messageId", messageId);
                    body.put("status", "READ");
                    body.toString();
                    // The progress bar is shown before the request is sent.
                    notificationClickHandler.activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                    String string = Constant.getBaseUrl() + "pushNotification/messageUpdate";
                    ANRequest.PostRequestBuilder apiRequestBuilder = new ANRequest.PostRequestBuilder<>(string);
                    // The user token is sent unchanged as the Authorization header value.
                    apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(notificationClickHandler.activity));
                    apiRequestBuilder.addHeaders("Content-Type", "application/json");
                    apiRequestBuilder.priority = Priority.LOW;
                    apiRequestBuilder.addJSONObjectBody(body);
                    // Sent asynchronously; NotificationRefreshCallback receives the activity and
                    // handles the reply.
                    new ANRequest<>(apiRequestBuilder).getAsJSONObject(new NotificationRefreshCallback(notificationClickHandler.activity));
                } catch (Exception ignore) {

                }
            }
        }
    }
}
