/*
 * Builds a bottom sheet dialog that shows one activity item as a header, lists option rows beneath
 * it, and can play a short preview of the item's ring-back tone. onCreateView assembles a vertical
 * LinearLayout by hand. It adds a header chosen by mode, either an inflated item row bound by
 * RingBackViewHolder or an empty FrameLayout, and then a RecyclerView of entries whose taps
 * BottomSheetAdapter handles, with this dialog as its listener. Tapping the header artwork toggles
 * a preview through the shared PlaybackManager, and previewCallback switches the play button and
 * spinner as playback moves. Hiding the sheet dismisses the dialog, and destroying the dialog
 * releases the player.
 */
package ringback;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.measurement.internal.z_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import java.util.List;

import app.crypto.DividerItemDecoration;
import app.crypto.ViewUtils;
import app.discover.BaseViewHolder;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import fragments.BaseDialogFragment;
import player.PlaybackManager;
import model.ActivityListItem;

/**
 * This is a popup window which shows the RingBackTone details with list of options.
 */
public class RingBackDialog extends BaseDialogFragment {
    /**
     * Size passed to RbtUtils.loadAlbumArt for the header thumbnail.
     */
    private static final int THUMBNAIL_SIZE_DP = 32;

    /**
     * Option rows shown in the list; BottomSheetAdapter also reads them on a tap to find the
     * tapped code.
     */
    public List<BottomSheetItem> entries;
    /**
     * Created only in mode 4 and left null in every other mode.
     */
    public FrameLayout frameContainer = null;
    /**
     * Header row, inflated only in modes 1 to 3; the playback code checks it to know whether the
     * header views exist.
     */
    public View itemView = null;
    /**
     * Handed back to the fragment through BottomSheetAdapter, which casts it to FetchParams.
     */
    public ActivityListHost host;
    /**
     * Passed as the first argument when a previewed tone is recorded as a recent recommendation.
     */
    public String contentId;
    /**
     * Chooses the header: 1 to 3 inflate the item row, 4 adds an empty container, and any other
     * value adds no header.
     */
    public int mode;
    /**
     * Must be an ActivityListItem for a header to be built or for getRingBackTone to return a
     * tone.
     */
    public Object data;
    public BaseViewHolder holder;
    /**
     * This card and the three fields below belong to the header row and are assigned in
     * RingBackViewHolder.bindViews, so they stay null when no header row is inflated.
     */
    public CardView previewCard;
    public ViewGroup playerContainer;
    public AppCompatImageButton playButton;
    public ContentLoadingProgressBar progressBar;

    public RingBackDialog(String id,int mode,Object data,List<BottomSheetItem> entries,ActivityListHost host){
        super();
        this.contentId = id;
        this.mode = mode;
        this.data = data;
        this.entries = entries;
        this.host = host;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The built layout is set on the dialog. The view returned below comes from super, not from
        // parentLayout.
        Dialog bottomSheetDialog = getDialog();

        // All dialog content goes into this vertical column, header first and option list below
        // it.
        LinearLayout parentLayout = new LinearLayout(getContext());
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

       if(data!=null && data instanceof ActivityListItem) {
           switch (mode) {
               case 1:
               case 2:
               case 3:
                   itemView = View.inflate(getContext(), R.layout.layout_activity_item_ringback,null);
                   holder = new RingBackViewHolder(itemView);
                   break;
               case 4:
                   frameContainer = new FrameLayout(getContext());
                   FrameLayout.LayoutParams containerParams =
                           new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                   frameContainer.setLayoutParams(containerParams);
                   // Gives the container a view id derived from mode, so mode 4 yields id 790.
                   frameContainer.setId(mode + 786);
                   break;
           }

           if(itemView!=null){
               // A half-margin spacer comes before either kind of header.
               addSpacer(parentLayout);
               // Hides the row layout's divider and right-hand part; if either id is missing, the
               // lookup returns null, the exception is printed and the row is still added.
               try {
                   View lineSeparator = itemView.findViewById(R.id.divider);
                   View rightLayout = itemView.findViewById(R.id.right_layout);
                   lineSeparator.setVisibility(View.GONE);
                   rightLayout.setVisibility(View.GONE);
               }catch (Exception e){
                   e.printStackTrace();
               }
               parentLayout.addView(itemView);
               if(holder!=null) {
                   // Binds the header at position 0 from the same data object.
                   holder.bindItem(data, 0);
               }
           } else if(frameContainer!=null){
               addSpacer(parentLayout);
               parentLayout.addView(frameContainer);
           }
       }
        // An empty entries list adds no RecyclerView, so only the header shows.
        if(entries.size()>0) {
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
            RecyclerView recyclerview = new RecyclerView(getContext(), null);
            recyclerview.setLayoutParams(params);
            parentLayout.addView(recyclerview);

            recyclerview.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(mLayoutManager);
            recyclerview.addItemDecoration(new DividerItemDecoration(getContext()));
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            BottomSheetAdapter adapter = new BottomSheetAdapter(getContext(), entries);
            recyclerview.setAdapter(adapter);
            // The adapter receives a CleanupTask wrapping this dialog; its onClick unwraps it to
            // reach entries, host and dismiss.
            adapter.clickListener = new CleanupTask(this);
        }
        // parentLayout becomes the dialog's content here, so its parent, read below, is the sheet
        // container that holds it.
        bottomSheetDialog.setContentView(parentLayout);
        // Reading the behaviour assumes that parent has CoordinatorLayout params; any cast or null
        // failure is printed and the sheet just gets no callback.
        try {
            View parent = (View) parentLayout.getParent();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            // sheetCallback is added only when the behaviour is a BottomSheetBehavior.
            if(behavior instanceof BottomSheetBehavior){
                ((BottomSheetBehavior) behavior).addBottomSheetCallback(sheetCallback);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Hiding the sheet, for example by dragging it down, dismisses the dialog fragment; slide
     * offsets are ignored.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                RingBackDialog.this.dismiss();
            }
        }
        @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Empty marker interface; the adapter's click code casts the host to FetchParams.
     */
    public static interface ActivityListHost { }

    /**
     * Adds a full-width blank gap whose height is the half-margin dimension, cut to whole pixels
     * by the int cast.
     */
    public final void addSpacer(LinearLayout container){
        Space space = new Space(getContext());
        int dimension = (int) getResources().getDimension(R.dimen.activity_margin_half);
        ViewGroup.LayoutParams spaceParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension);
        space.setLayoutParams(spaceParams);
        container.addView(space);
    }

    /**
     * Returns the item's content only when data is an ActivityListItem and that content is a
     * RingBackToneDTO; otherwise it returns null, which callers treat as nothing to preview or
     * record.
     */
    public final RingBackToneDTO getRingBackTone() {
        RingBackToneDTO result = null;
        if(data!=null && data instanceof ActivityListItem){
            Object obb = ((ActivityListItem)data).data.content;
            if(obb instanceof RingBackToneDTO){
                result = (RingBackToneDTO)obb;
            }
        }
        return result;
    }

    /**
     * Puts the header back to idle, with the play icon shown and the spinner hidden; it does
     * nothing without a header row, because those views are only bound with it.
     */
    public static void resetPlayButton(RingBackDialog rbtDialog) {
        if (rbtDialog.itemView != null) {
            rbtDialog.playButton.setVisibility(View.VISIBLE);
            rbtDialog.progressBar.setVisibility(View.INVISIBLE);
            rbtDialog.playButton.setImageResource(R.drawable.ic_play_accent_10dp);
        }
    }

    /**
     * Drives the header controls from the shared player; each method checks itemView itself or
     * goes through resetPlayButton, so a dialog without a header row ignores these events.
     */
    public PlaybackManager.PlayerCallback previewCallback = new PlaybackManager.PlayerCallback() {

        @Override
        public void onPreparing() {
            // While the stream prepares, the spinner takes the play button's place.
            if (itemView != null) {
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgress(int progress) {
            String s = RingBackDialog.this.getTag();
            z_2.b();
            // Only progress values below 10 swap the spinner for a pause icon; for example 5 does,
            // while 10 or more leaves the controls as they are.
            if (progress < 10) {
                if (itemView != null) {
                    playButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    playButton.setImageResource(R.drawable.ic_pause_accent_10dp);
                }
            }
            PlaybackManager.getInstance();
            // Each progress report also tests the player position with ViewUtils.isInRange; when
            // that passes and the tone is ring-back music, the tone is recorded as a recent
            // recommendation under contentId.
            if (ViewUtils.isInRange(PlaybackManager.getInstance().getPosition())) {
                RingBackToneDTO tone = getRingBackTone();
                if(tone!=null && tone.isRingBackMusic()){
                    SdkState.getInstance().getServiceManager()
                            .recordRecentRecommendation(contentId,tone.getId(),tone);
                }
            }
        }

        // Error, completion and release all restore the idle play icon.
        @Override
        public void onError() {
            resetPlayButton(RingBackDialog.this);
        }

        @Override
        public void onCompletion() {
            resetPlayButton(RingBackDialog.this);
        }

        @Override
        public void onReleased() {
            resetPlayButton(RingBackDialog.this);
        }
    };

    @Override
    public void onDestroy() {
        // Releases the shared player before the fragment is destroyed, so a preview started from
        // this dialog is released along with it.
        stopPreview();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Releases the shared player in both branches and returns true only when it was playing;
     * exceptions are swallowed only on the not-playing path. onClick uses the result as a
     * play/stop toggle.
     */
    public final boolean stopPreview() {
        if (PlaybackManager.getInstance().isPlaying()) {
            PlaybackManager.getInstance().release();
            return true;
        } else {
            try {
                PlaybackManager.getInstance().release();
            } catch (Exception ig) {
            }
            return false;
        }
    }
    /**
     * Holder for the header row; it writes into the dialog's own fields so the dialog's playback
     * code can reach the play button and spinner.
     */
    public class RingBackViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView subtitleView;
        public TextView callerView;
        public TextView dateView;
        public TextView endDateView;
        public ImageView thumbnail;
        public AppCompatTextView downloadCountView;
        public ViewGroup downloadCountLayout;

        public RingBackViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * Looks up the row's views; the preview card and the player container both send their
         * clicks to onClick below.
         */
        @Override
        public void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            callerView = itemView.findViewById(R.id.caller_textview);
            dateView = itemView.findViewById(R.id.setdate_textview);
            RelativeLayout parentLayout = itemView.findViewById(R.id.parent_layout);
            thumbnail = itemView.findViewById(R.id.rbt_imageview);
            endDateView = itemView.findViewById(R.id.end_date_textview);
            previewCard = (CardView) itemView.findViewById(R.id.card_rbt_imageview);
            playerContainer = (ViewGroup) itemView.findViewById(R.id.layout_root_player_prebuy);
            playButton = itemView.findViewById(R.id.ib_play_activity_rbt);
            progressBar = itemView.findViewById(R.id.progress_play_activity_rbt);
            downloadCountLayout = itemView.findViewById(R.id.layout_download_count);
            downloadCountView = itemView.findViewById(R.id.tv_download_count);
            previewCard.setOnClickListener(this);
            playerContainer.setOnClickListener(this);
        }

        @Override
        public void loadData() {
        }

        /**
         * Starts the header in its idle play state.
         */
        @Override
        public void setupListeners() {
            resetPlayButton(RingBackDialog.this);
        }

        /**
         * Casts the item without checking; the dialog calls this only after confirming data is an
         * ActivityListItem.
         */
        @Override
        public void bindItem(Object item, int pos) {
            ActivityListItem listItem = (ActivityListItem)item;
            RbtUtils.loadAlbumArt(thumbnail, listItem.data.imageUrl,THUMBNAIL_SIZE_DP);
            // The end date shows only for history items with a non-empty endDate; every other case
            // hides it.
            if(listItem.history){
                if(!TextUtils.isEmpty(listItem.data.endDate)) {
                    endDateView.setText(listItem.data.endDate);
                    endDateView.setVisibility(View.VISIBLE);
                }else{
                    endDateView.setVisibility(View.GONE);
                }
            }else{
                endDateView.setVisibility(View.GONE);
            }
            titleView.setText(listItem.data.title);
            subtitleView.setText(listItem.data.subtitle);
            // Download-model items get fixed text unless k_2.isSelectionModel() is true. Otherwise active and
            // history items name the caller, or all callers when caller is empty.
            if(k_2.isSelectionModel() || !listItem.data.expired){
                if(!listItem.history){
                    boolean special = !TextUtils.isEmpty(listItem.data.callerName);
                    if(!special){
                        callerView.setText(String.format(getString(R.string.activity_caller_text_active),
                                getString(R.string.all_callers)));
                    }else{
                        callerView.setText(String.format(getString(R.string.activity_caller_text_active_special_caller),
                                listItem.data.callerName));
                    }
                }
                else{
                    // Example: a history item with an empty callerName formats the history text
                    // with the all-callers string.
                    callerView.setText(String.format(getString(R.string.activity_caller_text_history), (TextUtils.isEmpty(listItem.data.callerName)) ? getString(R.string.all_callers) : listItem.data.callerName));

                }
            }else{
                callerView.setText(R.string.download_model_not_playing_anyone);
            }
            // An empty set date makes the view INVISIBLE rather than GONE, so its space in the row
            // is kept.
            if(!TextUtils.isEmpty(listItem.data.setDate)) {
                dateView.setText(String.format(getString(R.string.activity_setdate_text), listItem.data.setDate));
                dateView.setVisibility(View.VISIBLE);
            }else{
                dateView.setVisibility(View.INVISIBLE);
            }
            // A null data or missing count views is ignored, leaving the count as laid out.
            try {
                Object obb = listItem.data.content;
                if (obb instanceof RingBackToneDTO) {
                    RbtUtils.updateDownloadCount(downloadCountLayout, downloadCountView, ((RingBackToneDTO) obb).getDisplayDownloadCount());
                }
            }catch (NullPointerException ex){
            }
        }

        /**
         * A tap while a preview is playing only stops it; a tap while idle starts the tone's
         * preview stream if its URL is non-empty, with player events routed to previewCallback.
         */
        @Override
        public void onClick(View v) {
            boolean isRoot = v.getId() == previewCard.getId() || v.getId() == playerContainer.getId();
            if (isRoot) {
                boolean stopped = stopPreview();
                if (!stopped) {
                    RingBackToneDTO tone = getRingBackTone();
                    if(tone!=null) {
                        String previewURL = tone.getPreviewStreamUrl();
                        if (!TextUtils.isEmpty(previewURL)) {
                            stopPreview();
                            // The source and callback are set on the shared player before play is
                            // called, so the header controls follow this preview.
                            PlaybackManager.getInstance().sourceUri = previewURL;
                            PlaybackManager.getInstance().callback = previewCallback;
                            PlaybackManager.getInstance().play(getActivity());

                        }
                    }
                }
            }
        }
    }
}
