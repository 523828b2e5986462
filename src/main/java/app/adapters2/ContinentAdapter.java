/*
 * Shows international continent entries titled by each node's parentKey and routes taps to the
 * screen behind the click listener. onClick casts the listener to
 * InternationalChoose.ContinentClickListener and uses its outer activity. It takes the tapped key
 * from that activity's continents list at the same position, not from this adapter's list. The key
 * picks one of three paths: an information popup, the dial-codes screen, or asking the activity to
 * load categories for that key and storing the key as countryId.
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

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.TreeNode;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.DialCodesActivity;
import tz.co.vodacom.myvodacomappandroid.InternationalChoose;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;

public class ContinentAdapter extends RecyclerView.Adapter {

    /**
     * Used only for the row count and titles. Clicks index the activity's continents list with the
     * same position, so the two lists must line up in order and length.
     */
    public ArrayList<TreeNode> internationalBundleCategories;
    public ItemClickListener itemClickListener;


    public ContinentAdapter(Context context, ArrayList<TreeNode> internationalBundleCategories) {
        this.internationalBundleCategories = internationalBundleCategories;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return internationalBundleCategories == null ? 0 : internationalBundleCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InternationalBundleCategoryViewHolder castedHolder = (InternationalBundleCategoryViewHolder) holder;

        castedHolder.title.setText(internationalBundleCategories.get(position).parentKey);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 0 : {
                View genreView = LayoutInflater.from(context).inflate(R.layout.international_bundle_category_item, parent, false);

                holder = new InternationalBundleCategoryViewHolder(genreView);

                break;
            }
            default: {
                throw new RuntimeException("There is no type that matches the type "
                        + viewType
                        + " + make sure your using types "
                        + "   correctly");
            }
        }

        return holder;
    }

    /**
     * Declares no methods and only types the field. onClick casts whatever is stored to
     * InternationalChoose.ContinentClickListener, so any other implementation throws
     * ClassCastException on the first tap.
     */
    public interface ItemClickListener {
    }

    public class InternationalBundleCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;


        public InternationalBundleCategoryViewHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.title);
            ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
            CardView bg = (CardView) itemView.findViewById(R.id.bg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int i = getAdapterPosition();
                // NO_POSITION is returned when the row is no longer bound to an adapter position,
                // for example during a removal or a pending data change, so the tap is dropped
                // rather than indexing with -1.
                if (i == RecyclerView.NO_POSITION) {
                    return;
                }
                String title = ((InternationalChoose.ContinentClickListener) itemClickListener).outer.continents.get(i).key;

                // East Africa only shows an information popup
                if(((InternationalChoose.ContinentClickListener) itemClickListener).outer.continents.get(i).key.equals("East-Africa")) {
                    AppUtils.showInfoPopup(((InternationalChoose.ContinentClickListener) itemClickListener).outer, ((InternationalChoose.ContinentClickListener) itemClickListener).outer.getString(R.string.east_africa));
                } else
                if(((InternationalChoose.ContinentClickListener) itemClickListener).outer.continents.get(i).key.equals("dial-codes")) {
                    // Before the dial-codes screen opens, an event is logged through the
                    // application class; no categories are loaded for this key.
                    MyVodacom.logEvent("Dial Codes", "Dial Codes");
                    Intent myIntent = new Intent(((InternationalChoose.ContinentClickListener) itemClickListener).outer, DialCodesActivity.class);
                    ((InternationalChoose.ContinentClickListener) itemClickListener).outer.startActivity(myIntent);
                } else {
                    ((InternationalChoose.ContinentClickListener) itemClickListener).outer.loadCategories(((InternationalChoose.ContinentClickListener) itemClickListener).outer.continents.get(i).key, 2);
                    ((InternationalChoose.ContinentClickListener) itemClickListener).outer.countryId = ((InternationalChoose.ContinentClickListener) itemClickListener).outer.continents.get(i).key;
                }
            }
        }
    }


}
