/*
 * Shows a list of TuneRequest entries as present cards in a RecyclerView and sends the tapped
 * present to the server as the user's wish. One layout serves every row, chosen by the
 * adapter-wide viewMode. Binding shows the name, the Picasso-loaded icon and, by mode, either the
 * type heading or the active marker. A tap goes through the listener, which must be the hosting
 * screen's PresentClickHandler. From there it reads that screen's presents list and currentWish,
 * shows a blocking progress dialog, and posts to add-wish or update-wish, with
 * ChoosePresentResponseListener handling the reply.
 */
package app.festive;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.runtime.StringConcat;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vodacom.tz.R;

import app.model2.TuneRequest;
import app.santa.callbacks.ChoosePresentResponseListener;
import network.ApiRequest;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChoosePresentActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChoosePresentActivity$PresentClickHandler;

public class PresentAdapter extends RecyclerView.Adapter {

    public ArrayList<TuneRequest> items;
    public PresentClickListener listener;
    public int viewMode;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_SELECTED = 1;

    /**
     * Holds the caller's list by reference, so changes to it appear after the adapter is notified.
     */
    public PresentAdapter(Context context, ArrayList<TuneRequest> ringtones, int viewMode) {
        this.items = ringtones;
        this.viewMode = viewMode;
    }

    

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Every row gets the same type from viewMode; any value but 1 maps to MODE_NORMAL.
     */
    @Override
    public int getItemViewType(int position) {
        // return modes
        if (viewMode == MODE_SELECTED)
            return MODE_SELECTED;
        return MODE_NORMAL;
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PresentViewHolder viewHolder = (PresentViewHolder) holder;
        viewHolder.title.setText(items.get(position).name);

        // A non-null url is loaded by Picasso with world_icon as placeholder and error image; a
        // null url clears the icon so recycled holders drop the old image.
        if (items.get(viewHolder.getAdapterPosition()).url != null) {
            RequestCreator creator = Picasso.get().load(items.get(viewHolder.getAdapterPosition()).url);
            creator.placeholder(R.mipmap.world_icon);
            creator.error(R.mipmap.world_icon);
            creator.into(viewHolder.icon, null);
        } else {
            Objects.requireNonNull(items.get(position));
            viewHolder.icon.setImageResource(0);
        }
        // In selected mode the heading shows the entry's type; otherwise the selected marker is
        // visible only for active entries and is GONE for the rest.
        if (viewHolder.getItemViewType() == MODE_SELECTED) {
            viewHolder.heading.setText(items.get(position).type);
        } else {
            viewHolder.selected.setVisibility(items.get(position).active ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only types 0 and 1 are produced by getItemViewType; any other value throws.
        switch (viewType) {
            case 0:

                View normalView = inflater.inflate(R.layout.voda_santa_present_item, viewGroup, false);
                viewHolder = new PresentViewHolder(normalView);

                break;
            case 1:

                View magView = inflater.inflate(R.layout.voda_santa_selected_item, viewGroup, false);
                viewHolder = new PresentViewHolder(magView);

                break;
            default:

                throw new RuntimeException(StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
        return viewHolder;
    }

    public class PresentViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView title, selected, heading;
        public ImageView icon;
        public PresentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            heading = (TextView) itemView.findViewById(R.id.heading);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            CardView bg = (CardView) itemView.findViewById(R.id.bg);
            selected = (TextView) itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set.
            if (listener != null) {
                int position = getAdapterPosition();
                // A holder being removed or not yet laid out reports NO_POSITION, which would
                // index the presents list out of range, so the tap is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The cast gives access to the screen's presents list, which must index the same
                // way as items.
                VodaSantaChoosePresentActivity activity = ((VodaSantaChoosePresentActivity$PresentClickHandler) listener).this$0;
                // The tapped present's id becomes the code field of the JSON body.
                String code = activity.presents.get(position).id;
                JSONObject body = new JSONObject();
                try {
                    body.put("code", code);
                    activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait),
                            activity.getString(R.string.proccess_request), true);
                    // Not cancelable, so the dialog stays until it is dismissed in code.
                    activity.progressDialog.setCancelable(false);
                    // a new wish is added when none exists yet, otherwise the current one is updated
                    String currentWish = activity.currentWish;
                    // currentWish set to null or to the text "null" posts to add-wish; any other
                    // text, such as "abc", posts to update-wish.
                    String path = currentWish == null || "null".equals(currentWish) ? "festive-campaign/add-wish" : "festive-campaign/update-wish";
                    String url = Constant.getBaseUrl() + path;
                    ApiRequest.PostBuilder builder = new ApiRequest.PostBuilder<>(url);
                    builder.addHeader("Authorization", ServerActivity.getUserToken(activity));
                    builder.addHeader("Content-Type", "application/json");
                    builder.setJsonBody(body);
                    builder.priority = Priority.LOW;
                    new ApiRequest<>(builder).send(new ChoosePresentResponseListener(activity));
                } catch (Exception e) {
                    // A failure before sending dismisses the dialog, which the user could not
                    // close otherwise.
                    e.printStackTrace();
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                }
            }

        }
    }

    /**
     * Declares no methods; onClick casts the listener to the screen's handler.
     */
    public interface PresentClickListener {
    }

}
