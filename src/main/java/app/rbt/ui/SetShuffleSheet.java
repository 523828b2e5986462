/*
 * A bottom sheet that hosts a ShufflePlansSheet child for a tone, then swaps in a
 * CongratulationsBottomSheet when the plans sheet reports success. Arguments travel under string
 * keys: newInstance writes them, readArguments reads them back, and showShuffleOptions forwards
 * them to the child. The child reports back through this sheet's ConsentListener methods, which
 * update congratsShown and title. The inner dialogListener then passes congratsShown and title to
 * the outer listener in place of the dialog's own positive flag and name.
 */
package app.rbt.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import app.rbt.SdkBootstrap;
import sheets.BaseBottomSheet;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;
import listeners.ConsentListener;
import listeners.DialogListener;

public class SetShuffleSheet extends BaseBottomSheet<SetShuffleSheet> implements ConsentListener {

    // outer dialog listener
    public DialogListener listener;

    // main views
    public AppCompatTextView titleView;

    // model data
    public RingBackToneDTO ringBackTone;
    public ChartItemDTO chartItem;

    public String callerSource;
    public String title;

    /**
     * congratsShown becomes true once the congrats sheet is shown. It is sent to the outer
     * listener as its isPositive argument.
     */
    public boolean systemShuffle, shuffleEditable, congratsShown;

    /**
     * value may be a RingBackToneDTO or a ChartItemDTO. A chart item is stored as-is and also
     * converted to a tone. Any other value, or null, stores a null tone.
     */
    public static SetShuffleSheet newInstance(String callerSource, Object value, boolean isSystemShuffle, boolean editable) {
        SetShuffleSheet fragment = new SetShuffleSheet();
        Bundle args = androidx.compose.foundation.layout.b_2.bundleOf("key:intent-caller-source", callerSource);
        RingBackToneDTO tone = null;
        if (value instanceof RingBackToneDTO) {
            tone = (RingBackToneDTO) value;
        }
        else if (value instanceof ChartItemDTO) {
            ChartItemDTO chartItem = (ChartItemDTO) value;
            args.putSerializable("key:data-item-chart", chartItem);
            tone = chartItem.convert();
        }
        args.putSerializable("key:data-item", tone);
        args.putBoolean("key:is-system-shuffle", isSystemShuffle);
        args.putBoolean("key:is-shuffle-editable", editable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String screenName() {
        return SetShuffleSheet.class.getSimpleName();
    }

    @Override
    public void onComplete(Object sender) {
        dismissSheet();
    }

    @Override
    public void onFailure(Object sender, Object value) {
        // Like the other callbacks, this one does nothing once the sheet is no longer attached.
        if (!isAdded()) return;
        dismiss();
    }

    @Override
    public void onSuccess(Object sender, Object value) {
        if (!isAdded()) return;
        CongratulationsBottomSheet congrats = null;

        // Only a success from ShufflePlansSheet leads to the congrats step. Success from any other
        // sender changes nothing.
        if (sender instanceof ShufflePlansSheet) {
            if (titleView != null) {
                titleView.startAnimation(getExitAnimation());
                titleView.setVisibility(View.GONE);
            }
            congrats = CongratulationsBottomSheet.newInstance(callerSource, ringBackTone);
            // The congrats sheet reports back here, and onFinish then dismisses.
            congrats.callback = this;
            congratsShown = true;
            // getString is safe to call here because the isAdded check above has already passed.
            title = getString(R.string.congrats_title);
        }

        if (congrats != null) {
            if (isAdded()) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // replace is used on the same frame and tag where showShuffleOptions added the
                // plans sheet, so the plans sheet is removed as the congrats sheet comes in.
                ft.replace(R.id.layout_frame_bottom_sheet, congrats, getTag());
                ft.commit();
            }
            setCompleted(congratsShown);
        }
    }

    @Override
    public void onFinish(Object sender, Object value) {
        if (!isAdded()) return;
        // A finish from the plans sheet sets congratsShown from the auth-flow flag. A finish from
        // any other sender, such as the congrats sheet, keeps the value set in onSuccess.
        if (sender instanceof ShufflePlansSheet) {
            congratsShown = SdkBootstrap.isAuthFlowEnabled();
        }
        dismiss();
    }

    @Override
    public void readArguments(Bundle extras) {
        if (extras != null) {
            callerSource = extras.getString("key:intent-caller-source", null);
            ringBackTone = (RingBackToneDTO) extras.getSerializable("key:data-item");
            // If the key is missing, systemShuffle defaults to true and shuffleEditable defaults
            // to false.
            systemShuffle = extras.getBoolean("key:is-system-shuffle", true);
            shuffleEditable = extras.getBoolean("key:is-shuffle-editable", false);
            chartItem = (ChartItemDTO) extras.getSerializable("key:data-item-chart");
        }
    }

    @Override
    public void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title_bottom_sheet);
        // The title stays hidden until showShuffleOptions animates it in.
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void showShuffleOptions(View view) {
        // For an editable shuffle the title is the tone's name, which needs ringBackTone to be
        // non-null.
        if (shuffleEditable) {
            titleView.setText(ringBackTone.getName());
        }
        if (titleView != null) {
            titleView.startAnimation(getEnterAnimation());
            titleView.setVisibility(View.VISIBLE);
        }
        ShufflePlansSheet plansSheet = new ShufflePlansSheet();
        // These arguments use the same keys as newInstance, plus full-player-redirection, which is
        // set to false.
        Bundle args = new Bundle();
        args.putString("key:intent-caller-source", callerSource);
        args.putSerializable("key:data-item", ringBackTone);
        args.putBoolean("key:is-system-shuffle", systemShuffle);
        args.putBoolean("key:is-shuffle-editable", shuffleEditable);
        args.putBoolean("key:full-player-redirection", false);
        args.putSerializable("key:data-item-chart", chartItem);
        plansSheet.setArguments(args);
        // Setting this sheet as the listener makes the child's results arrive at onSuccess,
        // onFailure and onFinish.
        plansSheet.listener = this;
        if (isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.bottom_up, R.anim.bottom_down);
            ft.add(R.id.layout_frame_bottom_sheet, plansSheet, getTag());
            ft.commit();
        }
    }

    @Override
    public void onReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_shuffle_main_bs;
    }

    // DialogListener

    @Override
    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public DialogListener dialogListener = new DialogListener() {

        @Override
        public void onResult(DialogInterface dialog, boolean isPositive, String name, Object item) {
            // The outer listener gets congratsShown and title in place of isPositive and name. For
            // example, after the congrats step it receives true and the congrats title.
            if (listener != null) listener.onResult(dialog, congratsShown, title, item);
        }

        @Override
        public void onClose(DialogInterface dialog, boolean isPositive, String name) {
            if (listener != null) listener.onClose(dialog, congratsShown, title);
        }

        @Override
        public void onData(DialogInterface dialog, Object result) {

        }

        @Override
        public void onShow(DialogInterface dialog) {
            if (listener != null) {
                listener.onShow(dialog);
            }
            // The set-click event is sent only for a system shuffle that is not editable.
            if (systemShuffle && !shuffleEditable) {
                AnalyticsCloud.getInstance().sendSetClickEvent(callerSource, ringBackTone);
            }
        }

    };
}
