/*
 * Wraps NameTuneFragment in a bottom sheet. The search query and language read from the arguments
 * are passed on to the child, and the sheet registers itself as the child's listener, so a finish
 * or failure closes it. Dialog events reach the outer dialogListener through innerListener, which
 * passes false and a null title in place of the values it receives.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.vodacom.tz.R;

import listeners.ConsentListener;
import listeners.DialogListener;
import sheets.BaseBottomSheet;

public class CreateNameTuneSheet extends BaseBottomSheet<CreateNameTuneSheet> implements ConsentListener {

    /**
     * Read from the key:search-query and key:search-language entries and handed unchanged to the
     * child under the same keys.
     */
    public String searchQuery;
    public String searchLanguage;

    public AppCompatTextView titleView;
    public DialogListener dialogListener;

    @Override
    public int getLayoutId() {

        return R.layout.fragment_create_name_tune_main;
    }

    @Override
    public void readArguments(Bundle bundle) {

        if(bundle != null) {

            searchQuery = bundle.getString("key:search-query");
            searchLanguage = bundle.getString("key:search-language");
        }
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public void bindViews(View view) {

        titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        titleView.setText(getString(R.string.label_create_nametune));
        // Hidden here so that showContent can fade it in.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void showContent(View view) {

        if(titleView != null) {

            titleView.startAnimation(getFadeInAnimation());
            titleView.setVisibility(View.VISIBLE);
        }

        String query = searchQuery;
        String language = searchLanguage;

        // The child is built and configured before the attach check, but it is committed only
        // while this sheet is still added.
        NameTuneFragment fragment = new NameTuneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key:search-query", query);
        bundle.putString("key:search-language", language);
        fragment.setArguments(bundle);
        fragment.listener = this;

        if(!isAdded()) {

            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
        // The child goes into the sheet's frame under this sheet's own tag.
        fragmentTransaction.add(R.id.layout_frame_bottom_sheet, fragment, getTag());
        fragmentTransaction.commit();
    }

    /**
     * Forwards show, confirm and cancel to dialogListener when one is set, dropping the
     * manual-dismiss flag and title it received; selections are ignored.
     */
    public DialogListener innerListener = new DialogListener() {

        @Override
        public void onSelect(DialogInterface dialog, Object obj) {
            // Do nothing
        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (dialogListener != null) {
                dialogListener.onShow(dialog);
            }
        }

        @Override
        public void onConfirm(DialogInterface dialog, boolean isManualDismissAllow, String title, Object obj) {
            if (dialogListener != null) {
                dialogListener.onConfirm(dialog, false, null, obj);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog, boolean isManualDismissAllow, String title) {
            if (dialogListener != null) {
                dialogListener.onCancel(dialog, false, null);
            }
        }
    };

    @Override
    public String getSheetName() {
        return CreateNameTuneSheet.class.getSimpleName();
    }

    @Override
    public void onSuccess(Object receiver, Object arg) {
        // A success report from the child changes nothing, and the sheet stays open.
        if(isAdded()) {


        }
    }

    @Override
    public void onFinish(Object receiver, Object arg) {
        // Finish and failure both close the sheet through dismissSafely, but only while it is
        // attached.
        if(isAdded()) {

            dismissSafely();
        }
    }

    @Override
    public void onFailure(Object receiver, Object arg) {
        if(isAdded()) {

            dismissSafely();
        }
    }

    @Override
    public void onComplete(Object receiver) {
        // Unlike the other callbacks, this one dismisses without checking isAdded.
        dismissSheet();
    }

    @Override
    public DialogListener getDialogListener() {
        return innerListener;
    }
}
