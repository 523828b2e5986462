/*
 * Spinner adapter for TreeNode items that shows each node's parentKey both in the closed spinner
 * and in its drop-down list. getView inflates the layout id given to the constructor, while
 * getDropDownView always inflates a fixed drop-down row. Both look up a TextView with id title,
 * keep it in a DropdownViewHolder stored as the row's tag, and reuse it when Android passes back a
 * recycled row.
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

public class DropdownSpinnerAdapter extends ArrayAdapter<TreeNode> {
    public Context context;
    public int layoutResourceId;
    public ArrayList<TreeNode> items;

    public DropdownSpinnerAdapter(Context context, int layoutResourceId, ArrayList<TreeNode> objects) {
        super(context, layoutResourceId, objects);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.items = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row;
        DropdownViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.spiner_dropdown_item, parent, false);
            holder = new DropdownViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);
        } else {
            row = convertView;
            // A recycled row is expected to have been built by this method, so its tag already
            // holds a DropdownViewHolder.
            holder = (DropdownViewHolder) convertView.getTag();
        }

        // Reads from the items list kept by this class, by the position the spinner asks for.
        holder.title.setText(this.items.get(position).parentKey);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        DropdownViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Unlike the drop-down, the closed view uses the caller's layout, which must contain a
            // TextView with id title or the setText below throws.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new DropdownViewHolder();
            holder.title = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (DropdownViewHolder) convertView.getTag();
        }

        holder.title.setText(this.items.get(position).parentKey);
        return row;
    }

    public class DropdownViewHolder {
        public TextView title;
    }
}
