/*
 * Spinner adapter over BillItem entries, showing each as its name, a hyphen and its code, so name
 * "Daily" with code "D1" reads "Daily-D1". The closed spinner uses the caller's layout and the
 * open list uses spiner_dropdown_item. Recycled rows are reused through a view holder kept as the
 * row's tag.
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

import app.model3.BillItem;

public class ValiditySpinnerAdapter extends ArrayAdapter<BillItem> {
    public Context context;
    public ArrayList<BillItem> items;
    /**
     * Used only by getView; it must contain a TextView with id title, like the dropdown layout.
     */
    public int layoutResId;

    public class ValiditySpinnerViewHolder {
        public TextView titleView;

        public ValiditySpinnerViewHolder() {
        }
    }

    public ValiditySpinnerAdapter(Context context, int layoutResourceId, ArrayList<BillItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResId = layoutResourceId;
        // The list is shared with ArrayAdapter, which counts rows from it; edits show after
        // notifyDataSetChanged.
        this.items = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ValiditySpinnerViewHolder holder = null;
        if (convertView == null) {
            holder = new ValiditySpinnerViewHolder();
            // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE; the row is inflated against
            // the parent without being attached.
            row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.spiner_dropdown_item, parent, false);
            holder.titleView = (TextView) row.findViewById(R.id.title);
            row.setTag(holder);
        } else {
            // A reused row already holds its holder, so the TextView lookup is skipped.
            holder = (ValiditySpinnerViewHolder) convertView.getTag();
        }
        holder.titleView.setText(this.items.get(position).name + "-" + this.items.get(position).code);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ValiditySpinnerViewHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(this.layoutResId, parent, false);
            holder = new ValiditySpinnerViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ValiditySpinnerViewHolder) convertView.getTag();
        }
        // Built the same way as the dropdown text, so the selected entry reads the same in both
        // places.
        holder.titleView.setText(this.items.get(position).name + "-" + this.items.get(position).code);
        return convertView;
    }
}
