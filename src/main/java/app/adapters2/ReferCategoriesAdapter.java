/*
 * Turns each TextTriple into a prize row, with its secondary value grouped and prefixed "TZS" as
 * the title and its tertiary value set into the points string. A tap goes to the listener the
 * screen set, which must be a ReferWinActivity.ReferWinClickListener. The row's adapter position
 * and that listener are wrapped in one ReferTermsCallback. The callback runs at once with true
 * when the terms were accepted earlier; otherwise it waits for the user's answer to the terms
 * dialog.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;
import model2.TextTriple;
import tz.co.vodacom.myvodacomappandroid.ReferTermsCallback;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

/**
 * The refer-and-win prizes with the points each needs; a tap refers a friend for that prize, once
 * the terms are accepted.
 */
public class ReferCategoriesAdapter extends RecyclerView.Adapter<ReferCategoriesAdapter.PrizeViewHolder> {

    public final ArrayList<TextTriple> items;
    public ReferCategoryListener listener;

    public interface ReferCategoryListener {
    }

    public ReferCategoriesAdapter(Context context, ArrayList<TextTriple> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public PrizeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrizeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PrizeViewHolder holder, int position) {
        // The amount passes through AppUtils.formatGrouped before the currency prefix is added, so
        // the grouping comes from that helper and not from the data.
        holder.title.setText("TZS " + AppUtils.formatGrouped(items.get(position).secondary));
        holder.points.setText(String.format(holder.points.getContext().getString(R.string.points), items.get(position).tertiary));
    }

    public class PrizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView points;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            points = itemView.findViewById(R.id.points);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Until a screen sets listener, taps on prizes do nothing.
            if (listener == null) {
                return;
            }
            // The cast needs listener to be a ReferWinClickListener, since its activity drives the
            // terms check; any other ReferCategoryListener throws ClassCastException here.
            ReferWinActivity.ReferWinClickListener clickListener = (ReferWinActivity.ReferWinClickListener) listener;
            ReferWinActivity activity = clickListener.activity;
            int position = getAdapterPosition();
            // Both branches below finish through this same callback, so the referral for this
            // position happens only once the terms are known to be accepted.
            ReferTermsCallback afterTerms = new ReferTermsCallback(clickListener, position);
            // The "refer_terms" flag defaults to false, so on a fresh install the terms are shown
            // before the first referral.
            if (AppUtils.getPreferences(activity).getBoolean("refer_terms", false)) {
                afterTerms.onResult(true);
            } else {
                // The saved language defaults to "sw", so with no language stored the Swahili
                // terms file is shown; any value other than "sw" gets the other file.
                String terms = AppUtils.getPreference(activity, "language", "sw").equals("sw") ? "refer_terms-sw.text" : "refer_terms.text";
                AppUtils.showTermsWithConsent(activity, terms, afterTerms);
            }
        }
    }
}
