/*
 * Feeds a Spinner from a list of Group, writing each group's groupName into the view with id
 * title. The closed spinner uses the layout given to the constructor and the open list uses
 * spiner_dropdown_item, and both go through bind.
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

import app.model3.Group;

/**
 * Spinner over Group items, showing each group's name.
 */
public class SpinnerTextAdapter extends ArrayAdapter<Group> {
    public ArrayList<Group> items;
    public int layoutResId;

    public SpinnerTextAdapter(Context context, int layoutResourceId, ArrayList<Group> data) {
        super(context, layoutResourceId, data);
        this.layoutResId = layoutResourceId;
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
        // A view handed back for reuse is only retitled, so both layouts must hold a TextView with
        // id title or the cast and setText fail.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) row.findViewById(R.id.title)).setText(items.get(position).groupName);
        return row;
    }
}
