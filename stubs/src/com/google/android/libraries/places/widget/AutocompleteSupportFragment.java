// Stand-in for Google Places (not served), with only the members this app calls: a search field whose search service is unavailable: a tap reports an error.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private PlaceSelectionListener listener;
    private CharSequence hint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText field = new EditText(inflater.getContext());
        field.setHint(hint);
        field.setFocusable(false);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reports status 17 to the listener, while the Places SDK's fragment opens
                // its search screen; with no listener set, a tap does nothing.
                if (listener != null) listener.onError(new Status(17, "Places API unavailable"));
            }
        });
        return field;
    }

    /**
     * The type filter, countries and place fields are ignored here, while the Places SDK's
     * fragment applies them to its predictions.
     */
    public AutocompleteSupportFragment setTypeFilter(TypeFilter typeFilter) {
        return this;
    }

    public AutocompleteSupportFragment setCountries(String... countries) {
        return this;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        return this;
    }

    public AutocompleteSupportFragment setHint(CharSequence hint) {
        this.hint = hint;
        if (getView() instanceof EditText) ((EditText) getView()).setHint(hint);
        return this;
    }

    public AutocompleteSupportFragment setText(CharSequence text) {
        if (getView() instanceof EditText) ((EditText) getView()).setText(text);
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
