/*
 * Shows RegisteredDeviceModel rows with each device's name and creation date, and a tapped row
 * opens RegisteredDeviceDetails through the activity behind the listener. The adapter keeps the
 * caller's list reference, so later changes to that list appear only after the caller notifies the
 * adapter. Taps do nothing until listener is assigned.
 */
package registereddevices.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.registered_devices.RegisteredDeviceDetails;
import tz.co.vodacom.myvodacomappandroid.registered_devices.RegisteredDevicesClickListener;
import tz.co.vodacom.myvodacomappandroid.registered_devices.model.RegisteredDeviceModel;

public class RegisteredDevicesAdapter extends RecyclerView.Adapter {
    public ArrayList<RegisteredDeviceModel> devices;
    public DeviceClickListener listener;

    public RegisteredDevicesAdapter(Context context, ArrayList<RegisteredDeviceModel> devices) {
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) viewholder;
        // createdAt is shown exactly as the model returns it, without formatting.
        deviceViewHolder.nameView.setText(devices.get(position).getName());
        deviceViewHolder.dateView.setText(devices.get(position).getCreatedAt());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // getItemViewType returns 0 for every position, so only this branch is reached through the
        // adapter; any other type throws.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.registered_device_item_layout, parent, false);
                return new DeviceViewHolder(view);
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType
                        + " + make sure your using types    correctly");

        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The holder is an inner class, so it reads the adapter's current listener at click time, and
     * a listener set after the rows exist still applies.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView, dateView;

        public DeviceViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            dateView = (TextView) view.findViewById(R.id.date);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // listener must be a RegisteredDevicesClickListener; any other DeviceClickListener
                // throws ClassCastException here.
                RegisteredDevicesClickListener clickListener = (RegisteredDevicesClickListener) listener;
                Intent intent = new Intent(clickListener.activity, RegisteredDeviceDetails.class);
                // The device is read from the activity's list by adapter position, so that list
                // must hold the same rows in the same order. NO_POSITION (-1) is skipped above.
                intent.putExtra("device", clickListener.activity.devices.get(adapterPosition));
                // The activity receives request code 800 in its result callback for this launch.
                clickListener.activity.startActivityForResult(intent, 800);
            }
        }
    }

    public interface DeviceClickListener {
    }
}
