/*
 * Card for shuffle tunes: clicks on a shuffle row or its set button open a SetShuffleSheet for
 * ringback tones, and a successful outcome returns to HomeActivity unless the card is already
 * there. registerReceivers prepares a progress dialog once, and showCreateDialog marks the card as
 * creating and opens an input dialog whose callbacks go to a CallbackAdapter holding this card.
 */
package app.discover;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.activity.k_2;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import activity.ShuffleAdapter;
import listeners.DialogListener;
import callbacks.ItemCallback;
import app.rbt.ui.CallbackAdapter;
import app.rbt.ui.SetShuffleSheet;
import app.rbt.RbtUtils;
import app.ui.BaseActivity;
import dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ShuffleCard extends DiscoverCardHolder<ChartItemDTO> {

    public RecyclerView shuffleRecycler;
    public ShuffleAdapter helper;
    public FragmentManager fragmentManager;
    /**
     * Holds items of mixed types; only RingBackToneDTO entries respond to the set action.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Created once by registerReceivers and reused afterwards.
     */
    public ProgressDialog progressDialog;
    public AppCompatTextView createOwnButton;
    /**
     * Set to true when the create dialog opens.
     */
    public boolean creating;

    public ShuffleCard(Context context, View emptyView, View errorView,
                       View loadingView, FragmentManager fragmentManager) {
        super(context, emptyView, errorView, loadingView);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Typed on Object because the shuffle list holds more than tunes.
     */
    public ItemCallback<Object> shuffleListener = new ItemCallback<Object>() {
        @SafeVarargs
        @Override
        public final void onItemClick(View view, Object source, int position, Pair<View, String>... sharedElements) {
            // Clicks on other views in the row are ignored.
            if (view.getId() == R.id.tv_set_music_shuffle_item_child ||
                    view.getId() == R.id.layout_music_shuffle_item_child) {
                // Sources of any other type open nothing.
                if (source instanceof RingBackToneDTO) {
                    SetShuffleSheet dialogFragment = RbtUtils.createDialog("Shuffle card", (RingBackToneDTO) source);
                    // Positive and negative both call navigateHome, which acts only on success.
                    dialogFragment.listener = new DialogListener() {
                        @Override
                        public void onNeutral(DialogInterface dialog, Object data) {
                        }

                        @Override
                        public void onPositive(DialogInterface dialog, boolean isSuccess, String message, Object data) {
                            navigateHome(ShuffleCard.this, isSuccess);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog, boolean isSuccess, String message) {
                            navigateHome(ShuffleCard.this, isSuccess);
                        }

                        @Override
                        public void onShow(DialogInterface dialog) {

                        }
                    };
                    dialogFragment.show(fragmentManager, dialogFragment.getTag());
                }
            }
        }
    };

    /**
     * Opens HomeActivity only on success, with a non-null context that is not HomeActivity
     * already; the context must be a BaseActivity.
     */
    public static void navigateHome(ShuffleCard card, boolean isSuccess) {
        Context context = card.context;
        if (!(context instanceof HomeActivity) && isSuccess && context != null)
            ((BaseActivity) context).openActivityChecked(HomeActivity.class,
                    null,
                    true,
                    true);
    }

    @Override
    public void registerReceivers() {
        // The null check keeps the first dialog across repeated calls; the cast needs the context
        // to be an Activity.
        if (progressDialog == null) {
            String message = context.getString(R.string.creating_shuffle_message);
            progressDialog = DialogHelper.createProgressDialog((Activity) context, message);
            // With cancelable off, the back key does not dismiss it.
            progressDialog.setCancelable(false);
        }
    }

    @Override
    public void bindViews() {
        if (emptyView != null) {
            shuffleRecycler = emptyView.findViewById(R.id.rv_music_shuffle_shuffle);
            createOwnButton = emptyView.findViewById(R.id.tv_music_shuffle_create_own);

            // The create-own button is visible and wired only when k_2.isUdpSupported() returns true. Otherwise
            // it is GONE and takes no space.
            if (k_2.isUdpSupported()) {
                createOwnButton.setVisibility(View.VISIBLE);

                createOwnButton.setOnClickListener(new ClickDispatcher(this, 0));
            } else {
                createOwnButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the card as creating before the input dialog is built and shown at once; audio and
     * message go straight to createInputDialog with the title, ok and cancel texts.
     */
    public final void showCreateDialog(String audio, String message) {
        creating = true;
        final CallbackAdapter callbackAdapter = new CallbackAdapter(this, 2);
        DialogHelper.createInputDialog(context,
                context.getString(R.string.title_create_udp),
                context.getString(R.string.ok),
                context.getString(R.string.cancel),
                true,
                true,
                audio,
                message,
                callbackAdapter
        ).show();
    }
}
