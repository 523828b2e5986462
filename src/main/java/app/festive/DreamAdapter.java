/*
 * Shows a list of TuneInfo entries as dream cards in a RecyclerView and turns a tap on a card into
 * an action on the hosting choose-dream screen. Every row uses one layout, picked from the
 * adapter-wide viewMode. Binding fills the title, the icon loaded through Picasso, and either the
 * heading or the selected marker. The click path reaches the screen through the listener field,
 * which must be set from outside and must be that screen's DreamClickHandler. A tap then either
 * opens the add-dream screen or posts the tapped dream's code to the add-dream endpoint behind a
 * blocking progress dialog, and ChooseDreamPresentResponseListener takes the reply.
 */
package app.festive;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import app.model2.TuneInfo;
import app.santa.callbacks.ChooseDreamPresentResponseListener;
import network.ApiRequest;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaAddDreamActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChooseDreamPresentActivity;
import tz.co.vodacom.myvodacomappandroid.voda_santa.VodaSantaChooseDreamPresentActivity$DreamClickHandler;

public class DreamAdapter extends RecyclerView.Adapter {

    public ArrayList<TuneInfo> items;
    public DreamClickListener listener;
    public int viewMode;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_SELECTED = 1;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list appear once the
     * adapter is notified.
     */
    public DreamAdapter(Context context, ArrayList<TuneInfo> ringtones, int viewMode) {
        this.items = ringtones;
        this.viewMode = viewMode;
    }

    

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows instead of a NullPointerException.
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * The type depends only on viewMode and never on position, so all rows share one layout; any
     * viewMode other than 1, for example 2, yields MODE_NORMAL.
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
        DreamViewHolder viewHolder = (DreamViewHolder) holder;
        viewHolder.title.setText(items.get(position).artist);

        // With a path, Picasso shows world_icon while loading and again if the load fails; without
        // one the icon is cleared with resource 0, so a recycled holder does not keep the previous
        // row's image.
        if (items.get(viewHolder.getAdapterPosition()).path != null) {
            RequestCreator creator = Picasso.get().load(items.get(viewHolder.getAdapterPosition()).path);
            creator.placeholder(R.mipmap.world_icon);
            creator.error(R.mipmap.world_icon);
            creator.into(viewHolder.icon, null);
        } else {
            Objects.requireNonNull(items.get(position));
            viewHolder.icon.setImageResource(0);
        }
        // Selected-mode rows blank the heading, while normal rows show the selected marker only
        // when the entry's selected flag is true and hide it with GONE so it takes no space.
        if (viewHolder.getItemViewType() == MODE_SELECTED) {
                Objects.requireNonNull(items.get(position));
                viewHolder.heading.setText(null);
        } else {
            viewHolder.selected.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 0 and 1 match MODE_NORMAL and MODE_SELECTED, the only values getItemViewType
        // returns; any other type throws.
        switch (viewType) {
            case 0:

                View normalView = inflater.inflate(R.layout.voda_santa_dream_item, viewGroup, false);
                viewHolder = new DreamViewHolder(normalView);

                break;
            case 1:

                View magView = inflater.inflate(R.layout.voda_santa_selected_item, viewGroup, false);
                viewHolder = new DreamViewHolder(magView);

                break;
            default:

                throw new RuntimeException(StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
        return viewHolder;
    }

    public class DreamViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * heading is written only in selected mode and selected only in normal mode, so each
         * layout is read for title, icon and the one view its mode uses.
         */
        public TextView title, selected, heading;
        public ImageView icon;
        public DreamViewHolder(View itemView) {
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
            // Taps do nothing until listener is set; the lookups below read the screen's own
            // dreams list at the adapter position, so that list must index the same way as items.
            if (listener != null) {
                int position = getAdapterPosition();
                VodaSantaChooseDreamPresentActivity$DreamClickHandler handler = (VodaSantaChooseDreamPresentActivity$DreamClickHandler) listener;
                // The entry titled DRCODE04 opens the add-dream screen with a title and message
                // instead of calling the server.
                if (handler.this$0.dreams.get(position).title.equals("DRCODE04")) {
                    Intent intent = new Intent(handler.this$0, VodaSantaAddDreamActivity.class);
                    intent.putExtra("title", handler.this$0.getString(R.string.roaming));
                    intent.putExtra("message", handler.val$a);
                    handler.this$0.startActivity(intent);
                } else {
                    VodaSantaChooseDreamPresentActivity activity = handler.this$0;
                    String code = activity.dreams.get(position).artist;
                    JSONObject body = new JSONObject();
                    try {
                        body.put("code", code);
                        // The dialog cannot be cancelled by the user, so it stays up until other
                        // code dismisses it.
                        activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait),
                                activity.getString(R.string.proccess_request), true);
                        activity.progressDialog.setCancelable(false);
                        // The body holds only the tapped dream's artist value under code, and it
                        // is sent with the user's token as Authorization at low priority.
                        String url = Constant.getBaseUrl() + "festive-campaign/add-dream";
                        ApiRequest.PostBuilder builder = new ApiRequest.PostBuilder<>(url);
                        builder.addHeader("Authorization", ServerActivity.getUserToken(activity));
                        builder.addHeader("Content-Type", "application/json");
                        builder.setJsonBody(body);
                        builder.priority = Priority.LOW;
                        new ApiRequest<>(builder).send(new ChooseDreamPresentResponseListener(activity));
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    /**
     * Declares no methods; onClick casts the listener to the screen's click handler to reach the
     * activity.
     */
    public interface DreamClickListener {
    }

}
