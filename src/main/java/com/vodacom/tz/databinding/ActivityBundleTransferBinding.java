/*
 * Holds typed references to the views of the bundle-transfer layout. inflate builds the layout
 * with no parent, and the constructor looks each view up by id once.
 */
package com.vodacom.tz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vodacom.tz.R;

/** The views of activity_bundle_transfer, as view binding names them (the build makes no bindings). */
public final class ActivityBundleTransferBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView title;
    public final TextView selectedValue;
    public final EditText number;
    public final EditText amount;
    public final Button transfer;
    public final ProgressBar progress;

    private ActivityBundleTransferBinding(LinearLayout root) {
        this.root = root;
        // Each field is null if the inflated layout has no view with that id.
        this.title = root.findViewById(R.id.title);
        this.selectedValue = root.findViewById(R.id.selected_value);
        this.number = root.findViewById(R.id.number);
        this.amount = root.findViewById(R.id.amount);
        this.transfer = root.findViewById(R.id.transfer);
        this.progress = root.findViewById(R.id.progress);
    }

    public static ActivityBundleTransferBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must place getRoot() itself, for
        // example with setContentView. The cast needs the layout's root to be a LinearLayout.
        return new ActivityBundleTransferBinding((LinearLayout) inflater.inflate(R.layout.activity_bundle_transfer, null, false));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
