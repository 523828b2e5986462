/*
 * Shows the unsubscribe confirmation message with a single OK button; OK removes the fragment and,
 * when a listener is set, clears the background of the profile's unsubscribe row.
 */
package app.ui3;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.vodacom.tz.R;

import base.BaseFragment;

public class UnsubscribeConfirmDialog extends BaseFragment implements View.OnClickListener {
    public ConfirmListener listener;
    public TextView messageView;

    /**
     * Android recreates fragments through the no-argument constructor, so after a recreation
     * listener is null and OK only removes the dialog.
     */
    public UnsubscribeConfirmDialog() {
    }

    public UnsubscribeConfirmDialog(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews(View view) {
        ((Button) view.findViewById(R.id.ok_btn)).setOnClickListener(this);
        this.messageView = (TextView) view.findViewById(R.id.message_textview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_button_info_dialog;
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    @Override
    public void onViewCreated(View view) {
        this.messageView.setText(getString(R.string.unsubscribe_confirm_message));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok_btn) {
            FragmentManager fragmentManager = getFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            // commitAllowingStateLoss lets the removal commit even after the activity state has
            // been saved, where commit() would throw.
            transaction.commitAllowingStateLoss();
            // listener is the BoundCallback of the unsubscribe result. A transparent colour
            // clears the background of the profile's unsubscribe row.
            if (this.listener != null) {
                ((BoundCallback) this.listener).callback.fragment.unsubscribeView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public interface ConfirmListener {
    }
}
