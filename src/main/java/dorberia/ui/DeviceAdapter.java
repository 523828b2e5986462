/*
 * Lists DeviceInfo entries by name for deactivation. Tapping a row opens a confirmation dialog
 * through DeactivateClickListener, which reads this adapter's public context and items fields to
 * build the dialog, name the device and send its id. A null items list gives zero rows.
 */
package dorberia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import dorberia.DeviceInfo;

public class DeviceAdapter extends RecyclerView.Adapter {

    /**
     * Used by DeactivateClickListener both to inflate the dialog and as the activity that receives
     * the result.
     */
    public Context context;
    /**
     * Indexed by the position held in each row's DeactivateClickListener, so entries must not move
     * between binding and tapping.
     */
    public ArrayList<DeviceInfo> items = null;

    public DeviceAdapter(Context c, ArrayList<DeviceInfo> i) {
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
                // Only view type 0 exists, matching getItemViewType; any other type reaches the
                // exception below.
                view = LayoutInflater.from(context).inflate(R.layout.device_item_layout, parent, false);
                return new DeviceViewHolder((View) view);
        }
        throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
    }

    @Override//绑定ui
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;

        String name = items.get(position).name;

        deviceViewHolder.title.setText(name);
        // Each bind installs a fresh listener holding the row's current position, so a recycled
        // holder never acts on the entry it showed before.
        deviceViewHolder.itemView.setOnClickListener(new DeactivateClickListener(DeviceAdapter.this, position));

    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;

        public DeviceViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Replaced by the listener set in onBindViewHolder
        }
    }
}
