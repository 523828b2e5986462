/*
 * Fills a Spinner from DevicePrice entries. The closed spinner uses the layout given to the
 * constructor, and the open list uses spiner_dropdown_item. Both go through bind, which puts the
 * device's name into the row's title view.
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

import app.model3.DevicePrice;

/**
 * Spinner over the devices offered with a new number, showing each device's name.
 */
public class DropdownSpinnerAdapter2 extends ArrayAdapter<DevicePrice> {
    public ArrayList<DevicePrice> items;
    public int layoutResId;

    public DropdownSpinnerAdapter2(Context context, int layoutResourceId, ArrayList<DevicePrice> data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
        // items is the same list handed to the ArrayAdapter, so bind reads the entry at a position
        // the base class counts.
        this.items = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, R.layout.spiner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, layoutResId);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused as it is, so each of the two layouts needs a TextView with id
        // title. Without a convertView, a row is inflated without being attached to the parent.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(items.get(position).name);
        return row;
    }
}
