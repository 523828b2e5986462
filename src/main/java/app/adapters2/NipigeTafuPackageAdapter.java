/*
 * Lists package entries as cards showing a name and an icon, and turns a tap into a screen change
 * in the hosting activity. onBindViewHolder sets the title and picks the icon source: a bundled
 * drawable when the model has no icon string, or otherwise an image loaded through Picasso with a
 * placeholder and error drawable. Taps are ignored until listener is set. onClick then casts the
 * listener to NipigeTafuActivityClickListener and reads that activity's packages list at the
 * tapped position, not this adapter's items. Packages with an id open NipigeTafuBundlesActivity
 * with their band group, the rest open NipigeTafuAccountActivity, and both log the same event.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.models.NipigeTafuPackageModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuAccountActivity;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuActivity.NipigeTafuActivityClickListener;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuBundlesActivity;

public class NipigeTafuPackageAdapter extends RecyclerView.Adapter {

    /**
     * When set, it must be a NipigeTafuActivityClickListener, because onClick casts it to that
     * type. Any other implementation makes a tap throw ClassCastException.
     */
    public OnPackageClickListener listener;

    public ArrayList<NipigeTafuPackageModel> items;

    /**
     * Declares no methods and only gives the listener field a type.
     */
    public interface OnPackageClickListener {}

    /**
     * The context argument is not stored.
     */
    public NipigeTafuPackageAdapter(Context context, ArrayList<NipigeTafuPackageModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public ImageView iconView;

        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.icon);
            CardView backgroundView = itemView.findViewById(R.id.bg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null){
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has no
                // current position, and that index goes straight into packages.get.
                int adapterPosition = getAdapterPosition();
                NipigeTafuActivityClickListener clickListener = (NipigeTafuActivityClickListener) listener;
                // packages with an id open their bundles, the others open the account screen
                if (clickListener.this$0.packages.get(adapterPosition).getId() != null) {
                    Intent intent = new Intent(clickListener.this$0, NipigeTafuBundlesActivity.class);
                    // The category extra carries getbandGroup of the same package entry for the
                    // bundles screen.
                    intent.putExtra("category", clickListener.this$0.packages.get(adapterPosition).getbandGroup());
                    clickListener.this$0.startActivity(intent);
                    MyVodacom.logEvent("BuyBundleMore", "Buy Bundle");
                } else {
                    Intent intent = new Intent(clickListener.this$0, NipigeTafuAccountActivity.class);
                    clickListener.this$0.startActivity(intent);
                    MyVodacom.logEvent("BuyBundleMore", "Buy Bundle");
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type){
            default:
                ((PackageViewHolder)holder).titleView.setText(items.get(position).getName());

                if (items.get(position).getIcon() == null)
                    ((PackageViewHolder)holder).iconView.setImageResource(items.get(position).getRes_icon());
                else
                    Picasso.get().load(
                            items.get(holder.getAdapterPosition()).getIcon().isEmpty() ? "http://" : items.get(holder.getAdapterPosition()).getIcon())
                            .placeholder(R.drawable.network_covarge_icon)
                            .error(R.drawable.network_covarge_icon)
                            .into(((PackageViewHolder)holder).iconView, null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 0 is built, from the j4u_category_item layout.
        switch (type){
            case 0:
                View account = inflater.inflate(R.layout.j4u_category_item, parent, false);
                return new PackageViewHolder(account);
            default:
                throw new RuntimeException("There is no type that matches the type " + type + " + make sure your using types    correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is type 0, matching the only case onCreateViewHolder handles.
        return 0;
    }
}
