/*
 * Spinner adapter over TreeNode items that shows each node's parentKey in a single TextView. The
 * closed spinner uses the caller's layout and the open list uses spiner_dropdown_item. Both reuse
 * recycled rows through a view holder stored as the row's tag.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.TreeNode;

public class ItemSpinnerAdapter extends ArrayAdapter<TreeNode> {
    public Context context;
    public ArrayList<TreeNode> items;
    /**
     * Layout used only by getView for the closed spinner; like the dropdown layout, it must
     * contain a TextView with id title.
     */
    public int layoutResId;

    public class ItemSpinnerViewHolder {
        public TextView titleView;

        public ItemSpinnerViewHolder() {
        }
    }

    public ItemSpinnerAdapter(Context context, int layoutResourceId, ArrayList<TreeNode> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResId = layoutResourceId;
        // The same list object backs ArrayAdapter's count, so edits to it reach both once
        // notifyDataSetChanged is called.
        this.items = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemSpinnerViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemSpinnerViewHolder();
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. Passing the
            // parent with attachToRoot false keeps its layout params while letting the spinner
            // attach the row.
            row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.spiner_dropdown_item, parent, false);
            holder.titleView = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);
        } else {
            // A recycled row already carries the holder tagged when it was first inflated, so
            // findViewById is not repeated.
            holder = (ItemSpinnerViewHolder) convertView.getTag();
        }
        holder.titleView.setText(this.items.get(position).parentKey);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemSpinnerViewHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(this.layoutResId, parent, false);
            holder = new ItemSpinnerViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ItemSpinnerViewHolder) convertView.getTag();
        }
        holder.titleView.setText(this.items.get(position).parentKey);
        return convertView;
    }
}
