/*
 * Lists DeviceInfo entries as selectable rows. Tapping a row marks it as the only selected device,
 * clears the old plans and asks the server for that device's plans. The selected flags live on the
 * DeviceInfo objects in the owning DorbeRiaChangePlanActivity's devices list, reached through the
 * listener, while binding reads the flags from this adapter's items. The highlight therefore
 * follows a tap only when both refer to the same entries. The reply goes to PlanListCallback
 * together with the chosen device id.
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
import dorberia.PlanListCallback;

import network.ApiRequest;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaChangePlanActivity;

import compat.ColorResolver;

public class ChangePlanAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Read by onBindViewHolder for each row's name and selected flag; null shows an empty list.
     */
    public ArrayList<DeviceInfo> items = null;
    /**
     * onClick casts this to DorbeRiaChangePlanActivity.PlanSelectionListener, so any other
     * implementation throws ClassCastException.
     */
    public OnPlanSelectedListener listener;

    public interface OnPlanSelectedListener {
    }

    public ChangePlanAdapter(Context c, ArrayList<DeviceInfo> i) {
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
                return new ChangePlanViewHolder((View) view);
        }
        throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
    }

    @Override//绑定ui
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChangePlanViewHolder changePlanViewHolder = (ChangePlanViewHolder) holder;

        String name = items.get(position).name;

        changePlanViewHolder.title.setText(name);
        // A selected entry gets the selected background and a visible check icon; an unselected
        // one gets the plain background and a GONE icon, so every bind fully resets a recycled
        // holder.
        changePlanViewHolder.background.setBackground(ColorResolver.BackgroundHelper.getDrawable(context, items.get(changePlanViewHolder.getAdapterPosition()).selected ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
        changePlanViewHolder.selectedIcon.setVisibility(items.get(changePlanViewHolder.getAdapterPosition()).selected ? View.VISIBLE : View.GONE);
    }

    public class ChangePlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView selectedIcon;
        public RelativeLayout background;

        public ChangePlanViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            background = itemView.findViewById(R.id.bg);
            selectedIcon = itemView.findViewById(R.id.selected);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing, since the listener is the only route to the
            // activity and its lists.
            if (listener != null) {
                int position = getAdapterPosition();
                // NO_POSITION is reported while the item is being removed or adapter changes are
                // pending; using it as a list index would throw.
                if (position == RecyclerView.NO_POSITION) return;

                ((DorbeRiaChangePlanActivity.PlanSelectionListener) listener).activity.devices.get(position).selected = true;
                // Clears the flag on every other device so only one stays selected; for example,
                // tapping position 2 in a list of four leaves only index 2 true.
                for (int i = 0; i < ((DorbeRiaChangePlanActivity.PlanSelectionListener) listener).activity.devices.size(); i++) {
                    if (i == position) ;
                    else
                        ((DorbeRiaChangePlanActivity.PlanSelectionListener) listener).activity.devices.get(i).selected = false;
                }

                DorbeRiaChangePlanActivity activity = ((DorbeRiaChangePlanActivity.PlanSelectionListener) listener).activity;

                String deviceId = ((DorbeRiaChangePlanActivity.PlanSelectionListener) listener).activity.devices.get(position).id;

                // The previous device's plans are dropped before the new request is sent.
                activity.plans.clear();
                // The body is sent empty; the chosen device id goes to PlanListCallback, not into
                // the request.
                JSONObject requestObject = new JSONObject();
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                String baseUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");
                ApiRequest.ApiRequestBuilder req = new ApiRequest.ApiRequestBuilder(baseUrl);
                req.addHeader("Authorization", ServerActivity.getUserToken(activity));
                req.addHeader("Content-Type", "application/json");
                // The same base URL also serves the deactivation call, and the Service-Name header
                // tells the operations apart, here "plans".
                req.addHeader("Service-Name", "plans");
                req.priority = Priority.LOW;

                // Hands the reply to PlanListCallback with the activity and device id, then the
                // activity's deviceAdapter is redrawn to show the new selection.
                ApiCalls.request(req, requestObject, req).execute(new PlanListCallback(activity, deviceId));


                ((DorbeRiaChangePlanActivity.PlanSelectionListener) listener).activity.deviceAdapter.notifyDataSetChanged();
            }
        }
    }
}
