package datasharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.compose.runtime.StringConcat;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import app.ui2.AppUtils;
import model.ListItem;

import tz.co.vodacom.myvodacomappandroid.data_sharing.DataSharingMembersActivity.MembersSelectionListener;

/**
 * Adapter to support displaying of member information in recycle view
 */
public class MembersAdapter extends RecyclerView.Adapter {

    /**
     * Follows interface to allow handling clicks to member
     */
    public interface SelectionListener {};

    /**
     * Holds information for a member displayed in recycle view
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public Button deleteButton;
        public Button setLimitButton;
        private CharSequence deleteText;

        public MemberViewHolder(View view)
        {
            super(view);
            deleteButton = view.findViewById(R.id.delete);
            nameView = view.findViewById(R.id.name);
            setLimitButton = view.findViewById(R.id.set_limit);
            deleteText = deleteButton != null ? deleteButton.getText() : null;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Selection is single: every flag is cleared, then only the clicked row is set.
            if (selectionListener != null)
            {
                int position = getAdapterPosition();
                // Assumes selectionListener is the members activity's listener; any other
                // implementation throws ClassCastException.
                MembersSelectionListener listener = (MembersSelectionListener) selectionListener;
                // Mark only the clicked member as selected
                for (int i = 0; i < listener.activity.members.size(); i++) {
                    listener.activity.members.get(i).selected = false;
                    if (position == i) {
                        listener.activity.members.get(i).selected = true;
                    }
                }
                // A full refresh is needed because the view type of both the old and new selected
                // rows changes.
                listener.activity.adapter.notifyDataSetChanged();
            }
        }
    }

    public Context context;
    public ArrayList<ListItem> members;
    public SelectionListener selectionListener;

    /**
     * Constructor takes specific parameters specifying information about Members
     */
    public MembersAdapter(Context context, ArrayList<ListItem> members)
    {
        this.context = context;
        this.members = members;
    }

    /**
     * Returns number of Members
     */
    @Override
    public int getItemCount()
    {
        // A null list is shown as empty.
        if (members == null)
            return 0;
        else
            return members.size();
    }

    /**
     * Based on Member information decides what type or category Item belongs to
     */
    @Override
    public int getItemViewType(int position)
    {
        // The selected flag picks the layout; these values must match the types handled in
        // onCreateViewHolder.
        if (members.get(position).selected) {
            return 1; // Selected Item
        }

        return 0; // Default
    }

    /**
     * Called to configure view item with correct information
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MemberViewHolder vh = (MemberViewHolder)holder;
        vh.nameView.setText(members.get(position).name);

        // The current user's number from preferences decides which actions their own row offers.
        String msisdn = AppUtils.getPreference(context, "userMsisdn", "");
        String member = members.get(vh.getAdapterPosition()).name;

        int itemType = vh.getItemViewType();
        // Buttons are configured only on selected rows; default rows show just the name.
        if (itemType == 1) //TYPE_SELECTED
        {
            // On the user's own row, delete becomes leave group and set limit is hidden; the delete
            // listener sends the leave request for the user's own number.
            if (Objects.equals(member, msisdn)) {
                vh.deleteButton.setText(context.getString(R.string.leave_group));
                vh.setLimitButton.setVisibility(View.GONE);
                vh.deleteButton.setOnClickListener(new MemberRemoveListener(this,vh));
            } else {
                // Handle delete and set-limit actions
                vh.deleteButton.setText(vh.deleteText);
                vh.setLimitButton.setVisibility(View.VISIBLE);
                vh.deleteButton.setOnClickListener(new MemberRemoveListener(this,vh));
                vh.setLimitButton.setOnClickListener(new SetLimitClickListener(this,vh));
            }
        }
    }

    /**
     * Called to assign item with correct layout based on type of item
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        MemberViewHolder vh;
        if (viewType == 0) //TYPE_DEFAULT
        {
            View v = LayoutInflater.from(context).inflate(R.layout.member_item_layout, parent, false);
            vh = new MemberViewHolder(v);
        } else if (viewType == 1) //TYPE_SELECTED
        {
            View v = LayoutInflater.from(context).inflate(R.layout.member_item_selected_layout, parent, false);
            vh = new MemberViewHolder(v);
        } else
        {
            // Any view type other than 0 or 1 throws.
            throw new RuntimeException(StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
        return vh;
    }
}
