/*
 * Shows BottomSheetItem labels as RecyclerView rows and turns a tap on a row into an action on the
 * hosting activity list. Each row's holder registers itself as that row's click listener. On a tap
 * it reaches the owning RingBackDialog through the CleanupTask stored in clickListener, reads the
 * tapped entry's code from that dialog's entries, and compares it with the codes held by the
 * FetchParams host. A matching code leads to confirmDelete, a delete-choice dialog or
 * openItemSheet, and the dialog is then dismissed. clickListener has to be set before any row is
 * tapped.
 */
package ringback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.List;
import java.util.Objects;

import dialog.DialogHelper;

import app.ui3.ActivityHistoryFragment;
import app.ui3.DownloadDeleteDialogListener;
import app.ui3.FetchParams;
import model.ActivityItemData;
import model.ActivityListItem;

/**
 * This adapter displays the items for the Bottom Sheet List (BottomSheetItem).
 */
public class BottomSheetAdapter extends RecyclerView.Adapter {

    /**
     * Empty marker type; onClick casts the stored listener to CleanupTask, so that is the
     * implementation this adapter works with.
     */
    public interface OnItemActionListener{
    }
    /**
     * RingBackDialog sets this after construction, and it must be a CleanupTask wrapping that
     * dialog before any row is clicked.
     */
    public BottomSheetAdapter.OnItemActionListener clickListener;
    /**
     * RingBackDialog passes its own entries list here, so an adapter position indexes both lists.
     */
    public List<BottomSheetItem> items;
    public Context context;

    public BottomSheetAdapter(Context context, List<BottomSheetItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated against the parent to get layout params but is not attached to it
        // (attachToRoot false), which RecyclerView requires.
        return new ItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.recyclerview_bottom_sheet_list_item,parent,false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).titleView.setText(items.get(position).label);
        Objects.requireNonNull(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends ItemClickHolder{
        public TextView titleView;
        /**
         * Looks up the title view; when k_2.V() returns true, the title text colour is set to
         * card_odd_color.
         */
        public ItemViewHolder(View viewItem) {
            super(viewItem);
            titleView = itemView.findViewById(R.id.tv_bsl_item);
            if (k_2.V()) {
                titleView.setTextColor(context.getResources().getColor(R.color.card_odd_color));
            }
        }
    }

    public class ItemClickHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ItemClickHolder(@NonNull View itemView) {
            super(itemView);
            // Makes the whole row clickable and routes its taps to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
            // removed or is not yet laid out; such taps are ignored and the sheet stays open.
            if(getAdapterPosition() >= 0) {
                // The listener wraps the dialog that owns this list
                RingBackDialog sheet = (RingBackDialog) ((CleanupTask) clickListener).task;
                int position = getAdapterPosition();
                RingBackDialog.ActivityListHost host = sheet.host;
                // Without a host, nothing runs except the dismiss below.
                if (host != null) {
                    int code = sheet.entries.get(position).code;
                    // The host must be a FetchParams; it carries the fragment, the list item, that
                    // item's index in the fragment's list and the two codes to compare against.
                    FetchParams params = (FetchParams) host;
                    ActivityHistoryFragment fragment = params.host;
                    ActivityListItem item = params.loader;
                    int itemPosition = params.pageIndex;
                    // The primary code is checked first. A code matching neither option does
                    // nothing, but the sheet is still dismissed.
                    if (code == params.callback.code) {
                        // Example: with k_2.isSelectionModel() false and item.data.expired true, a
                        // non-null content opens a yes/no delete dialog whose listener receives
                        // the content, index and item; a null content only shows the generic error
                        // snackbar. An item that has not expired, or any item when
                        // k_2.isSelectionModel() is true, goes straight to confirmDelete.
                        if (!k_2.isSelectionModel()) {
                            ActivityItemData itemData = item.data;
                            if (itemData.expired) {
                                Object content = itemData.content;
                                if (content != null) {
                                    Context fragmentContext = fragment.context;
                                    DialogHelper.createChoiceDialog(fragmentContext,
                                            fragmentContext.getString(R.string.download_model_delete_song_dialog_title),
                                            fragmentContext.getString(R.string.download_model_delete_song_dialog_msg), false,
                                            fragmentContext.getString(R.string.yes), fragmentContext.getString(R.string.no), true, false,
                                            new DownloadDeleteDialogListener(fragment, fragmentContext, content, itemPosition, item));
                                } else {
                                    fragment.getBaseActivity().showSnackbarMessage(fragment.getString(R.string.something_went_wrong));
                                }
                            } else {
                                fragment.confirmDelete(itemPosition, item);
                            }
                        } else {
                            fragment.confirmDelete(itemPosition, item);
                        }
                    } else if (code == params.errorCallback.code) {
                        fragment.openItemSheet(itemPosition, item);
                    }
                }
                // Every valid position dismisses the sheet, whether or not an action ran.
                sheet.dismiss();
            }

        }
    }
}
