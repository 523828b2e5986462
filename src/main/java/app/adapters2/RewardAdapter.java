/*
 * Shows a fixed menu of reward options as rows with a title and an icon, and routes each tap by
 * row position. onBindViewHolder reads the title and icon resource of each RewardModel. When a
 * listener is set, onClick casts it to RewardItemHandler and uses that handler's this$0 activity.
 * For rows 0 to 2 it logs an event through MyVodacom.logEvent and starts that row's activity. For
 * row 3 it passes a FAQ page to AppUtils.showTermsWithConsent. Routing depends only on position,
 * so the rewards list must follow that order.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.RewardConsentCallback;
import tz.co.vodacom.myvodacomappandroid.RewardActivity.RewardItemHandler;
import tz.co.vodacom.myvodacomappandroid.models.RewardModel;
import tz.co.vodacom.myvodacomappandroid.reward.AirtimeRewardActivity;
import tz.co.vodacom.myvodacomappandroid.reward.MPesaRewardActivity;
import tz.co.vodacom.myvodacomappandroid.reward.RewardBundleActivity;

import app.ui2.AppUtils;

public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<RewardModel> rewards;
    /**
     * Must be a RewardItemHandler at runtime, because onClick casts to it.
     */
    public OnRewardClickListener listener;

    public RewardAdapter(Context context, ArrayList<RewardModel> rewards) {
        this.rewards = rewards;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder viewHolder = (RewardViewHolder) holder;
        viewHolder.titleView.setText(rewards.get(position).getTitle());
        // getIcon supplies a drawable resource id, which is set directly on the image view.
        viewHolder.iconView.setImageResource(rewards.get(position).getIcon());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.reward_item_layout, parent, false);
                viewHolder = new RewardViewHolder(view);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types    correctly");
        }
        return viewHolder;
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView iconView;

        public RewardViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            iconView = (ImageView) v.findViewById(R.id.icon);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // NO_POSITION (-1) and any position above 3 match no case, so such a tap does
                // nothing.
                int position = this.getAdapterPosition();
                RewardItemHandler handler = (RewardItemHandler) listener;
                // Positions: 0 airtime, 1 bundle, 2 M-Pesa, 3 FAQ page
                switch (position) {
                    case 0: {
                        // Each of the first three cases logs its event before starting the screen,
                        // so the event is recorded whatever the user does next.
                        MyVodacom.logEvent("voda_njiwa_airtime", "Voda Njiwa Airtime");
                        Intent intent = new Intent(handler.this$0, AirtimeRewardActivity.class);
                        handler.this$0.startActivity(intent);
                        break;
                    }
                    case 1: {
                        MyVodacom.logEvent("voda_njiwa_bundle", "Voda Njiwa Bundle");
                        Intent intent = new Intent(handler.this$0, RewardBundleActivity.class);
                        handler.this$0.startActivity(intent);
                        break;
                    }
                    case 2: {
                        MyVodacom.logEvent("voda_njiwa_mpesa", "Voda Njiwa M-Pesa");
                        Intent intent = new Intent(handler.this$0, MPesaRewardActivity.class);
                        handler.this$0.startActivity(intent);
                        break;
                    }
                    case 3: {
                        // The saved language preference defaults to "sw". Only an exact "sw"
                        // selects voda_njiwa_faqsw.html, and every other value gets
                        // voda_njiwa_faq.html.
                        String page = AppUtils.getPreference(handler.this$0, "language", "sw").equals("sw") ? "voda_njiwa_faqsw.html"
                                : "voda_njiwa_faq.html";
                        // RewardConsentCallback is given the handler, so it can reach the same
                        // activity.
                        AppUtils.showTermsWithConsent(handler.this$0, page, new RewardConsentCallback(handler));
                        break;
                    }
                }
            }
        }
    }

    /**
     * An empty type used only as the declared type of listener.
     */
    public interface OnRewardClickListener {
    }
}
