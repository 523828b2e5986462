/*
 * Lists DeviceInfo entries as selectable rows for the subscription plan screen. Tapping a row
 * marks that device as the only selected one and requests its plans from the server. Selection is
 * written to the devices list of the DorbeRiaSubscriptionPlanActivity reached through the
 * listener, but binding reads the flags from this adapter's items, so the highlight follows a tap
 * only when both hold the same entries. The reply is handled by SubscriptionCallback with the
 * chosen device id, and the activity's deviceAdapter is redrawn right after the request is handed
 * off.
 */
package dorberia.ui;

import api.ApiCalls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import dorberia.DeviceInfo;
import dorberia.SubscriptionCallback;

import network.ApiRequest;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaSubscriptionPlanActivity;

import compat.ColorResolver;

public class SubscriptionAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Read on every bind for each row's name and selected flag; null counts as zero rows.
     */
    public ArrayList<DeviceInfo> items = null;
    /**
     * onClick casts this to DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener, so
     * any other implementation throws ClassCastException.
     */
    public OnSubscriptionSelectedListener listener;

    public interface OnSubscriptionSelectedListener {
    }

    public SubscriptionAdapter(Context c, ArrayList<DeviceInfo> i) {
        context = c;
        items = i;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        Object view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.device_item_layout, parent, false);
                return new SubscriptionViewHolder((View) view);
        }
        throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
    }

    @Override//绑定ui
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscriptionViewHolder subscriptionViewHolder = (SubscriptionViewHolder) holder;

        String name = items.get(position).name;

        subscriptionViewHolder.title.setText(name);
        // Selected entries get the selected background and a visible check icon; others get the
        // plain background and a GONE icon, so a recycled holder never keeps an old highlight.
        subscriptionViewHolder.background.setBackground(ColorResolver.BackgroundHelper.getDrawable(context, items.get(subscriptionViewHolder.getAdapterPosition()).selected ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
        subscriptionViewHolder.selectedIcon.setVisibility(items.get(subscriptionViewHolder.getAdapterPosition()).selected ? View.VISIBLE : View.GONE);
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView selectedIcon;
        public RelativeLayout background;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            background = itemView.findViewById(R.id.bg);
            selectedIcon = itemView.findViewById(R.id.selected);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No listener means taps are ignored, because the listener is the only path to the
            // activity's lists.
            if (listener != null) {
                int position = getAdapterPosition();
                // NO_POSITION appears while the item is being removed or adapter updates are
                // pending, and indexing with it would throw.
                if (position == RecyclerView.NO_POSITION) return;

                ((DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener) listener).activity.devices.get(position).selected = true;
                // Every other device is cleared, leaving exactly one selected; for example,
                // tapping index 0 of three entries leaves only index 0 true.
                for (int i = 0; i < ((DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener) listener).activity.devices.size(); i++) {
                    if (i == position) ;
                    else
                        ((DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener) listener).activity.devices.get(i).selected = false;
                }

                DorbeRiaSubscriptionPlanActivity activity = ((DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener) listener).activity;

                String deviceId = ((DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener) listener).activity.devices.get(position).id;

                // The previous device's plans are removed before the new request goes out.
                activity.plans.clear();
                // The request body stays empty; the device id is passed to SubscriptionCallback
                // instead.
                JSONObject requestObject = new JSONObject();
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                String baseUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");
                ApiRequest.ApiRequestBuilder req = new ApiRequest.ApiRequestBuilder(baseUrl);
                req.addHeader("Authorization", ServerActivity.getUserToken(activity));
                req.addHeader("Content-Type", "application/json");
                // Service-Name picks the operation on the shared base URL, here the same "plans"
                // call that ChangePlanAdapter makes.
                req.addHeader("Service-Name", "plans");
                req.priority = Priority.LOW;

                // SubscriptionCallback receives the reply along with the activity and the chosen
                // device id.
                ApiCalls.request(req, requestObject, req).execute(new SubscriptionCallback(activity, deviceId));


                ((DorbeRiaSubscriptionPlanActivity.SubscriptionSelectionListener) listener).activity.deviceAdapter.notifyDataSetChanged();
            }
        }
    }
}
