/*
 * Lists Attachment entries as shops, each with its fileName and, when a time estimate is stored,
 * an away label. When currentLocation is set, each bind measures the distance from it to the
 * shop's source position, writes a travel-time estimate as text into the item's mimeType, and
 * sends a Google Maps Directions API request handled by an h6_2 built around the shared
 * PlaceholderHolder. The label is read back from mimeType and shown in the largest whole unit of
 * days, hours, minutes or seconds. Row taps go to VodaShopItemListener.
 */
package app.adapters2;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.google.android.gms.internal.measurement.h6_2;
import com.google.android.gms.maps.model.LatLng;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Locale;

import app.model3.Attachment;
import network.ApiRequest;
import app.ui2.PlaceholderHolder;

public class VodaShopAdapter extends RecyclerView.Adapter {
    public ArrayList<Attachment> items;

    public Context context;

    public VodaShopItemListener itemListener;

    /**
     * Null until assigned; while null, no estimate is computed and no request sent, but estimates
     * already stored in items are still shown.
     */
    public LatLng currentLocation;

    /**
     * One PlaceholderHolder shared by every route request this adapter sends.
     */
    public PlaceholderHolder holder;

    public VodaShopAdapter(Context context, ArrayList<Attachment> items) {
        this.context = context;
        this.items = items;
        this.holder = new PlaceholderHolder();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        return position % 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.vodashop_item, parent, false);
                return new VodaShopViewHolder(view);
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
                VodaShopViewHolder h = (VodaShopViewHolder) holder;
                h.nameView.setText(items.get(position).fileName);
                if (currentLocation != null) {
                    Attachment attachment = items.get(h.getAdapterPosition());
                    LatLng shopLocation = items.get(h.getAdapterPosition()).source.getPosition();
                    Location start = new Location("A");
                    start.setLatitude(currentLocation.latitude);
                    start.setLongitude(currentLocation.longitude);
                    Location end = new Location("B");
                    end.setLatitude(shopLocation.latitude);
                    end.setLongitude(shopLocation.longitude);
                    // Location.distanceTo returns metres, so dividing by 1000 gives kilometres.
                    float distanceKm = start.distanceTo(end) / 1000.0F;
                    String.valueOf(distanceKm);
                    // This is 1.3 minutes per kilometre: 2 km gives 2 x 1.3 x 60 x 1000 =
                    // 156000.0, stored as the text 156000.0; Locale.US keeps a dot as the decimal
                    // mark so Float.parseFloat below can read it back.
                    double speed = 1.3;
                    // estimated travel time in milliseconds
                    attachment.mimeType = String.format(Locale.US, "%.1f", Double.valueOf(distanceKm * speed * 60.0 * 1000.0));

                    // request the driving route from the current location to the shop
                    PlaceholderHolder routeHelper = this.holder;
                    // Every bind with a known location sends a new request, so a row scrolled back
                    // into view requests its route again.
                    LatLng routeDestination = items.get(h.getAdapterPosition()).source.getPosition();
                    String originParam = "origin=" + currentLocation.latitude + "," + currentLocation.longitude;
                    String destinationParam = "destination=" + routeDestination.latitude + "," + routeDestination.longitude;
                    String url = "https://maps.googleapis.com/maps/api/directions/" + "json" + "?"
                            + originParam + "&" + destinationParam + "&" + "sensor=false" + "&" + "mode=driving" + "&"
                            + "&key=YOUR_API_KEY";
                    ApiRequest.GetRequestBuilder requestBuilder = new ApiRequest.GetRequestBuilder<>(url);
                    requestBuilder.addHeaders("Content-Type", "application/json");
                    requestBuilder.priority = Priority.LOW;
                    // The bind parameter named holder shadows the field, which is why this.holder
                    // is read explicitly for the h6_2 passed to send.
                    new ApiRequest<>(requestBuilder).send(new h6_2(routeHelper));
                }
                // Rows without a stored estimate show no time.
                if (items.get(h.getAdapterPosition()).mimeType != null) {
                    TextView timeView = h.timeView;
                    String awayFormat = context.getResources().getString(R.string.away);
                    // mimeType holds the milliseconds text written above or by an earlier bind; it
                    // must parse as a float or parseFloat throws NumberFormatException.
                    float millis = Float.parseFloat(items.get(h.getAdapterPosition()).mimeType);
                    // 8.64E07, 3.6E06 and 60000 are the milliseconds in a day, an hour and a
                    // minute; each count is truncated and the first one reaching 1 wins, e.g.
                    // 156000 ms gives 0 days, 0 hours and 2 minutes, shown as minutes.
                    int days = (int) (millis / 8.64E07F);
                    int hours = (int) (millis / 3.6E06F);
                    int minutes = (int) (millis / 60000.0F);
                    String duration = days >= 1 ? String.format(context.getResources().getString(R.string.time_days), Integer.valueOf(days))
                            : hours >= 1 ? String.format(context.getResources().getString(R.string.time_hours), Integer.valueOf(hours))
                            : minutes >= 1 ? String.format(context.getResources().getString(R.string.time_minutes), Integer.valueOf(minutes))
                            : String.format(context.getResources().getString(R.string.time_seconds),
                            Integer.valueOf((int) (millis / 1000.0F)));
                    timeView.setText(String.format(awayFormat, duration));
                } else {
                    // Cleared explicitly because the recycled holder may still show the previous
                    // shop's time.
                    h.timeView.setText("");
                }
                break;
            }
            default: {
                break;
            }
        }
    }


    public class VodaShopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView, timeView;

        public VodaShopViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.name);
            timeView = (TextView) itemView.findViewById(R.id.time);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            VodaShopItemListener listener = itemListener;
            if (listener != null) {
                // Passes the position without a NO_POSITION check, so -1 reaches the listener if a
                // tap lands during pending updates.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface VodaShopItemListener {
        public void onItemClick(View v, int position) ;
    }
}
