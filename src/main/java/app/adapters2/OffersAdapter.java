package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.J4UMoreInformationActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.OffersModel;

/**
 * The special offers grid. A built-in offer is a tile with its image that opens its page's
 * shortcut; an offer from the server is a full-width banner (view type 2) that opens its page, or
 * for a personal offer (with an iPoint) the offer's more-information screen.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder> {

    /** The shortcut each built-in offer's page number opens (see AppUtils.openShortcut). */
    private static final String[] PAGES = {null, "shake_win", "walete_ushinde", null, null, null, "voda_njiwa"};

    public final Context context;
    public final ArrayList<OffersModel> offers;
    public OfferClickListener listener;

    public OffersAdapter(Context context, ArrayList<OffersModel> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public int getItemViewType(int position) {
        return offers.get(position).getBanner() != null ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfferViewHolder(LayoutInflater.from(context).inflate(R.layout.offer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        OffersModel offer = offers.get(position);
        if (offer.getBanner() != null && !offer.getBanner().isEmpty()) {
            Picasso.get().load(offer.getBanner()).into(holder.image);
        } else if (offer.getImage() != 0) {
            holder.image.setImageResource(offer.getImage());
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
    }

    /** Opens what the offer at the position leads to. */
    public void open(int position) {
        OffersModel offer = offers.get(position);
        if (offer.getiPoint() != null) {
            BundleCategoryModel category = new BundleCategoryModel("", offer.getTitle(), "", offer.getiPoint(), offer.getiChannel(), offer.getBanner());
            context.startActivity(new Intent(context, J4UMoreInformationActivity.class)
                    .putExtra("category", AppUtils.toJ4UBundleCategory(context, category)));
        } else if (offer.getLink() != null) {
            AppUtils.openShortcut(context, offer.getLink());
        } else if (offer.getPage() < PAGES.length && PAGES[offer.getPage()] != null) {
            AppUtils.openShortcut(context, PAGES[offer.getPage()]);
        }
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;

        public OfferViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (listener != null) {
                listener.onOfferClick(v, position);
            }
            open(position);
        }
    }

    /** Told of a tapped offer before the adapter opens it. */
    public interface OfferClickListener {
        default void onOfferClick(View view, int position) {
        }
    }
}
