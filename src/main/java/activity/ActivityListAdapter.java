/*
 * Shows a user's ringback-tone activity as a RecyclerView list of mixed rows: titles, tone rows,
 * shuffle rows, a personalized-shuffle toggle and a loading footer, chosen by each
 * ActivityListItem's viewType. The adapter takes the Context and LayoutInflater from the first
 * parent it inflates into, and the inner holders read that context, the items list and
 * itemActionListener directly. Switch changes and taps on tone and shuffle rows go to
 * itemActionListener; tone rows first release any preview playing through the shared
 * PlaybackManager. The scrollListener asks loadMoreListener for the next page near the end of the
 * list and then sets loadRequested.
 */
package activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RbtContentApi;
import app.api.PersonalizedShuffleCallback;
import app.discover.BaseViewHolder;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import apirequest.UserDefinedShuffleStateRequest;
import relay.CallbackRelay;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vallevel.rbtsdkui.widget.LabeledView;
import com.vodacom.tz.R;

import compat.ColorResolver;
import config.FeatureConfig;
import dialog.DialogHelper;

import java.util.List;

import listener.ItemActionListener;
import app.listeners.LoadMoreCallback;

import model.ActivityListItem;

import player.PlaybackManager;


/**
 * Holders are inner classes so they can reach this adapter's items, context, itemActionListener,
 * playingPosition and playbackManager.
 */
public class ActivityListAdapter extends RecyclerView.Adapter {
    /**
     * Lower bound for adapter positions: getAdapterPosition() returns RecyclerView.NO_POSITION
     * (-1) for a holder that is not bound, so click and switch handlers skip anything below it.
     */
    public static final int ZERO = 0;

    /**
     * Rows in display order. getItemCount treats null as an empty list, but the other methods
     * index into it without a null check.
     */
    public List<ActivityListItem> items;
    public String pageTitle;

    /**
     * Gets switch changes and taps on tone and shuffle rows, with the row's item and position;
     * when null those events are dropped.
     */
    public ItemActionListener itemActionListener;

    public LayoutInflater inflater;
    /**
     * Set in onCreateViewHolder before any holder is built, so holder constructors that call
     * bindViews, like the tone row's, can already use it for colours, strings and fonts.
     */
    public Context context;

    /**
     * Filled by BaseRingBackViewHolder.getPlaybackManager on first use and then shared by every
     * tone row.
     */
    public PlaybackManager playbackManager;

    /**
     * Optional; while null the scroll listener never asks for more rows.
     */
    public LoadMoreCallback loadMoreListener;

    /**
     * Set once onLoadMore has been called, so further scrolling does not ask for the same page
     * again; nothing in this adapter clears it.
     */
    public boolean loadRequested;

    // keep track of playing item
    public int playingPosition = -1;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear after the
     * matching notify call.
     */
    public ActivityListAdapter(String pageTitle, List<ActivityListItem> items, ItemActionListener itemActionListener) {
        this.pageTitle = pageTitle;
        this.items = items;
        this.itemActionListener = itemActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type, which onCreateViewHolder maps to a holder class.
        return items.get(position).viewType;
    }

    /**
     * Every holder built here extends BaseViewHolder, so the cast holds and binding goes to the
     * holder's bindItem with the raw item.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder)holder).bindItem(items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater come once from the first parent and are reused for every later row.
        if (inflater == null) {
            context = parent.getContext();
            inflater = LayoutInflater.from(parent.getContext());
        }

        // view types 3, 4, 6 and 10 all use the ringback layout
        if (viewType == 3 ||
                viewType == 4 ||
                viewType == 6 ||
                viewType == 10) {
            return new RingBackViewHolder(inflater.inflate(R.layout.layout_activity_item_ringback, parent, false));
        }
        else if (viewType == 1) {
            return new SmallTitleViewHolder(inflater.inflate(R.layout.layout_activity_item_title_small, parent, false));
        }
        else if (viewType == 2) {
            return new BigTitleViewHolder(inflater.inflate(R.layout.layout_activity_item_title_big, parent, false));
        } else if (viewType == 9) {
            return new PersonalizedViewHolder(inflater.inflate(R.layout.layout_activity_item_personalized_big, parent, false));
        } else if (viewType == 7) {
            return new ShuffleViewHolder(inflater.inflate(R.layout.layout_activity_item_shuffle, parent, false));
        } else {
            // Any view type not matched above, including unknown ones, falls back to the loading
            // footer row.
            return new ProgressViewHolder(inflater.inflate(R.layout.layout_progress_loading_item, parent, false));
        }
    }

    /**
     * RecyclerView calls this overload. The base implementation forwards to the two-argument
     * onBindViewHolder, so bindItem runs first and the personalized row's switch is then refreshed
     * on every bind, full or partial.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        BaseViewHolder viewHolder = ((BaseViewHolder)holder);
        super.onBindViewHolder(viewHolder, position, payloads);
        if(viewHolder instanceof PersonalizedViewHolder) {
            LabeledView labeledView = ((PersonalizedViewHolder) viewHolder).labeledView;
            // With the auth flow on, the switch mirrors the isUdsOptedIn() flag and is shown;
            // otherwise the toggle is hidden.
            if (SdkBootstrap.isAuthFlowEnabled()) {
                boolean isOptIn = SdkState.getInstance().getServiceManager().isUdsOptedIn();
                if (isOptIn) {
                    labeledView.turnOn();
                } else {
                    labeledView.turnOff();
                }
                labeledView.setVisibility(View.VISIBLE);
            } else {
                labeledView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null? 0: items.size();
    }


    // helper methods
    public static void bindActivationPending(ActivityListAdapter activityListAdapter, ActivityListItem item, SwitchCompat switchButton, TextView statusView) {
        String trackId = null;
        // Only RingBackToneDTO (string id) and ChartItemDTO (numeric id through String.valueOf,
        // e.g. 42 becomes "42") yield a track id. Any other content leaves it null and falls
        // through to the reset at the end.
        Object data = item.data.content;
        if(data != null) {
            if (data instanceof RingBackToneDTO) {
                trackId = ((RingBackToneDTO) data).getId();
            } else if (data instanceof ChartItemDTO) {
                trackId = String.valueOf(((ChartItemDTO) data).getId());
            }

            if(!TextUtils.isEmpty(trackId)) {
                List<PlayRuleDTO> list = SdkState.getInstance().getServiceManager().getPlayRules(trackId);
                if (list != null) {
                    if (list.size() > 0) {
                        // The first rule whose status equals ACTIVATION_PENDING's value, ignoring
                        // case, wins. Null rules and blank statuses are skipped, and a null or
                        // empty list leads to the reset.
                        for (PlayRuleDTO playRuleDTO : list) {
                            if (playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus())) {
                                if (playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                                    statusView.setText(activityListAdapter.context.getString(R.string.label_activation_pending));
                                    statusView.setTextColor(ColorResolver.getColor(activityListAdapter.context, R.color.sdkcolorAccent));
                                    statusView.setVisibility(View.VISIBLE);
                                    switchButton.setEnabled(false);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for null content, no track id, no rules, or no pending rule.
        statusView.setVisibility(View.GONE);
        switchButton.setEnabled(true);
    }

    /**
     * Loading footer used for every unmapped view type; it binds nothing and ignores clicks.
     */
    public class ProgressViewHolder extends BaseViewHolder implements View.OnClickListener {

        public ProgressViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {

        }

        @Override
        public void bindItem(Object object, int position) {
        }

        @Override
        public void loadData() {

        }

        @Override
        public void setupListeners() {
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Header row that shows item.data.title in the big title layout.
     */
    public class BigTitleViewHolder extends BaseViewHolder {

        public TextView titleBigView;

        public BigTitleViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            titleBigView = view.findViewById(R.id.title_big);
        }

        @Override
        public void bindItem(Object object, int position) {
            ActivityListItem item = (ActivityListItem) object;
            titleBigView.setText(item.data.title);
        }

        @Override
        public void loadData() {

        }

        @Override
        public void setupListeners() {
        }
    }

    public class SmallTitleViewHolder extends BaseViewHolder {

        public TextView titleSmallView;
        public RelativeLayout parentLayout;

        public SmallTitleViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            titleSmallView = view.findViewById(R.id.title_small);
            parentLayout = view.findViewById(R.id.parent_layout);
        }

        @Override
        public void bindItem(Object object, int position) {
            ActivityListItem item = (ActivityListItem) object;
            titleSmallView.setText(item.data.title);
            // History items get the history background and all others the current one, so a
            // recycled header never keeps the wrong one.
            if (item.history) {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_History);
            } else {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_current);
            }
        }

        @Override
        public void loadData() {

        }

        @Override
        public void setupListeners() {
        }
    }

    /**
     * Row for a single tone (view types 3, 4, 6 and 10), with a switch, an overflow icon, caller
     * and date texts, and an artwork card that starts or stops a preview.
     */
    public class RingBackViewHolder extends BaseRingBackViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public TextView titleView;
        public TextView subtitleView;
        public TextView callerView;
        public TextView setDateView;
        public ImageView imageView;
        public RelativeLayout parentLayout;
        public SwitchCompat switchButton;
        public TextView endDateView;
        public AppCompatImageView overflowImage;
        public ViewGroup downloadCountLayout;
        public AppCompatTextView downloadCountView;

        public RingBackViewHolder(View view) {
            super(view);
        }

        /**
         * Runs from the BaseRingBackViewHolder constructor. The fields of this class have no
         * initializers, so the values assigned here are kept once that constructor returns.
         */
        @Override
        public void bindViews(View view) {
            // The preview views belong to the base class. findViewById returns null when the
            // layout lacks an id, which is why cardImageView is null-checked before its listener
            // is set.
            try {
                cardImageView = view.findViewById(R.id.card_rbt_imageview);
                playButton = view.findViewById(R.id.ib_play_activity_rbt);
                progressBar = view.findViewById(R.id.progress_play_activity_rbt);
                statusView = view.findViewById(R.id.rbt_status);
            } catch (Exception e) {
                e.printStackTrace();
            }

            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            callerView = view.findViewById(R.id.caller_textview);
            setDateView = view.findViewById(R.id.setdate_textview);
            parentLayout = view.findViewById(R.id.parent_layout);
            imageView = view.findViewById(R.id.rbt_imageview);
            switchButton = view.findViewById(R.id.switch_button);
            endDateView = view.findViewById(R.id.end_date_textview);
            overflowImage = view.findViewById(R.id.img_overflow);
            downloadCountLayout = view.findViewById(R.id.layout_download_count);
            downloadCountView = view.findViewById(R.id.tv_download_count);

            parentLayout.setOnClickListener(this);
            if(cardImageView != null) {
                cardImageView.setOnClickListener(this);
            }
            // Tints the overflow icon with optionsMenuColor and replaces its own colours (SRC_IN).
            // This needs the adapter context, which onCreateViewHolder sets before any holder
            // exists.
            overflowImage.setColorFilter(ColorResolver.getColor(context, R.color.optionsMenuColor), PorterDuff.Mode.SRC_IN);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(Object object, int position) {
            ActivityListItem item = (ActivityListItem) object;
            int id = ZERO;
            com.google.android.gms.measurement.internal.z_2.b();
            // fall back to a placeholder URL when the item has no artwork
            if (item.data.imageUrl == null) {
                // Written into the item itself, so every later bind of the same item uses this
                // value.
                item.data.imageUrl = "https://    ";
            }
            RbtUtils.loadAlbumArt(imageView,item.data.imageUrl, 32);
            // History rows show their end date when one is set. Current rows hide it and get the
            // current background, unless they are expired outside
            // androidx.activity.k_2.isSelectionModel(), in which case they get the history
            // background.
            if (item.history) {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_History);
                if(!TextUtils.isEmpty(item.data.endDate)) {
                    endDateView.setText(item.data.endDate);
                    endDateView.setVisibility(View.VISIBLE);
                } else {
                    endDateView.setVisibility(View.GONE);
                }
            } else {
                if(androidx.activity.k_2.isSelectionModel() || !item.data.expired) {
                    parentLayout.setBackgroundResource(R.drawable.activity_rbt_current);
                } else {
                    parentLayout.setBackgroundResource(R.drawable.activity_rbt_History);
                }
                endDateView.setVisibility(View.GONE);

            }
            // INVISIBLE rather than GONE keeps the icon's space, so these rows stay aligned with
            // the others.
            if(item.viewType == 4 ||
            item.viewType == 10 ||
            item.viewType == 7) {
                overflowImage.setVisibility(View.INVISIBLE);
            } else {
                overflowImage.setVisibility(View.VISIBLE);
            }

            // The listener is detached while the state is set, so restoring a recycled row's
            // checked state does not fire onCheckedChanged and send an action.
            switchButton.setOnCheckedChangeListener(null);
            // Under androidx.activity.k_2.isSelectionModel() the switch is on for every
            // non-history row. Otherwise the row must also not be expired, and a row that is on
            // hides its overflow with GONE. E.g. history=false and expired=true outside that mode
            // gives a switch that is off and an overflow left as set above (visible for type 3).
            if(androidx.activity.k_2.isSelectionModel()) {
                switchButton.setChecked(!item.history);
            } else {
                switchButton.setChecked(!item.history && !item.data.expired);
                if(!item.history && !item.data.expired) {
                    overflowImage.setVisibility(View.GONE);
                }
            }

            // An active type 7 row whose switch is off gets its overflow back, overriding the
            // rules above.
            if (item.viewType == 7 && !switchButton.isChecked() && !item.history) {
                overflowImage.setVisibility(View.VISIBLE);
            }

            switchButton.setOnCheckedChangeListener(this);
            titleView.setText(item.data.title);
            subtitleView.setText(item.data.subtitle);
            // Unless androidx.activity.k_2.isSelectionModel() holds, an expired item reads as not playing for
            // anyone, and this takes precedence over the active and history texts.
            if(!androidx.activity.k_2.isSelectionModel() && item.data.expired) {
                callerView.setText(R.string.download_model_not_playing_anyone);
            } else if (!item.history) {
                if (TextUtils.isEmpty(item.data.callerName)) {
                    callerView.setText(String.format(context.getString(R.string.activity_caller_text_active),
                            context.getString(R.string.all_callers)));
                } else {
                    callerView.setText(String.format(context.getString(R.string.activity_caller_text_active_special_caller),
                            item.data.callerName));
                }
            } else {
                callerView.setText(String.format(context.getString(R.string.activity_caller_text_history),
                        TextUtils.isEmpty(item.data.callerName) ? context.getString(R.string.all_callers) : item.data.callerName));
            }
            // INVISIBLE keeps the date line's space when no set date exists.
            if (!TextUtils.isEmpty(item.data.setDate)) {
                setDateView.setText(String.format(context.getString(R.string.activity_setdate_text),
                        item.data.setDate));
                setDateView.setVisibility(View.VISIBLE);
            } else {
                setDateView.setVisibility(View.INVISIBLE);
            }

            // Runs after the switch state is set, because a pending activation has to override it
            // by disabling the switch.
            bindActivationPending(ActivityListAdapter.this, item, switchButton, statusView);

            // The download count is shown only for RingBackToneDTO content. A NullPointerException
            // from the data or the count views is caught, and the row stays as bound so far.
            try {
                Object data = item.data.content;
                if (data instanceof RingBackToneDTO) {
                    RbtUtils.updateDownloadCount(downloadCountLayout, downloadCountView, ((RingBackToneDTO) data).getDisplayDownloadCount());
                }
            } catch (NullPointerException e) {
            }
        }


        /**
         * Fires only for user toggles, because bindItem detaches this listener while it sets the
         * state. Any playing preview is released first; then the listener gets the switch, the
         * item and its position, along with an empty Pair array.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            if (position >= ZERO) {
                if (getPlaybackManager().isPlaying()) {
                    getPlaybackManager().release();
                }
                // itemActionListener gets the action.
                if (itemActionListener != null) {
                    itemActionListener.onAction(switchButton, items.get(getAdapterPosition()), getAdapterPosition(), new androidx.core.util.Pair[0]);
                }
            }
        }

        @Override
        public void loadData() {

        }

        @Override
        public void setupListeners() {

        }

        /**
         * Taps on the artwork card toggle a preview. Other taps, such as on the row itself,
         * release any preview and pass the tap to itemActionListener.
         */
        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            boolean isPlaying;
            if (v.getId() == R.id.card_rbt_imageview) {
                if (position >= ZERO) {
                    long delay;
                    isPlaying = getPlaybackManager().isPlaying();
                    // if so, let see if the item is playing then release it. Else just release it
                    if (isPlaying) {
                        getPlaybackManager().release();
                        // if the item not playing, the post runnable to start it. Else do nothing
                        if (playingPosition == position) {
                            return;
                        }
                        // Gives the released player 200 ms before the next preview starts. When
                        // nothing was playing, the start is posted with no delay.
                        delay = 200L;
                    } else {
                        // The player is released even when idle, and any exception is ignored, so
                        // a start always follows a release.
                        try {
                            getPlaybackManager().release();
                        } catch (Exception e) {
                            // ignore
                        }
                        delay = 0L;
                    }
                    // new Handler() binds to the calling thread's looper, which here is the main
                    // thread handling the click. PreviewStarter gets this holder and the tapped
                    // position.
                    new Handler().postDelayed(new PreviewStarter(this, position, this), delay);
                }
            } else  {
                if (position >= ZERO) {
                    isPlaying = getPlaybackManager().isPlaying();
                    if (isPlaying) {
                        getPlaybackManager().release();
                    }
                    if (itemActionListener != null) {
                        itemActionListener.onAction(v, items.get(position), position, new androidx.core.util.Pair[0]);
                    }
                }
            }
        }
    }

    /**
     * Row for a shuffle (view type 7). It follows the tone row's binding rules but has no overflow
     * icon and no preview, and its switch change does not release playback.
     */
    public class ShuffleViewHolder extends BaseViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        public TextView titleView;
        public TextView subtitleView;
        public TextView callerView;
        public TextView setDateView;
        public ImageView shuffleImage;
        public ImageView shuffleDiscImage;
        public RelativeLayout parentLayout;
        public SwitchCompat switchButton;
        public TextView endDateView;
        public TextView statusView;

        public ShuffleViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindViews(View view) {
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
            callerView = view.findViewById(R.id.caller_textview);
            setDateView = view.findViewById(R.id.setdate_textview);

            parentLayout = view.findViewById(R.id.parent_layout);

            shuffleImage = view.findViewById(R.id.activity_rbt_shuffle_image);
            shuffleDiscImage = view.findViewById(R.id.activity_rbt_shuffle_disc_image);

            switchButton = view.findViewById(R.id.switch_button);
            endDateView = view.findViewById(R.id.end_date_textview);
            statusView = view.findViewById(R.id.rbt_status);

            parentLayout.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindItem(Object object, int position) {
            ActivityListItem item = (ActivityListItem) object;
            // The image loads with a ShuffleImageLoadListener that holds this row.
            RbtUtils.loadImageWithListener(shuffleImage, item.data.imageUrl, 32, new ShuffleImageLoadListener(this));
            if (item.history) {
                parentLayout.setBackgroundResource(R.drawable.activity_rbt_History);
                if(!TextUtils.isEmpty(item.data.endDate)) {
                    endDateView.setText(item.data.endDate);
                    endDateView.setVisibility(View.VISIBLE);
                } else {
                    endDateView.setVisibility(View.GONE);
                }
            } else {
                if(androidx.activity.k_2.isSelectionModel() || !item.data.expired) {
                    parentLayout.setBackgroundResource(R.drawable.activity_rbt_current);
                } else {
                    parentLayout.setBackgroundResource(R.drawable.activity_rbt_History);
                }
                endDateView.setVisibility(View.GONE);
            }
            // Detached while the state is set, so binding does not report a toggle. Same rule as
            // the tone row: the switch is on when the row is not history, and outside
            // androidx.activity.k_2.isSelectionModel() it must also not be expired.
            switchButton.setOnCheckedChangeListener(null);
            if(androidx.activity.k_2.isSelectionModel()) {
                switchButton.setChecked(!item.history);
            } else {
                switchButton.setChecked(!item.history && !item.data.expired);
            }
            switchButton.setOnCheckedChangeListener(this);
            titleView.setText(item.data.title);
            subtitleView.setText(item.data.subtitle);
            if(!androidx.activity.k_2.isSelectionModel() && item.data.expired) {
                callerView.setText(R.string.download_model_not_playing_anyone);
            } else if (!item.history) {
                if (TextUtils.isEmpty(item.data.callerName)) {
                    callerView.setText(String.format(context.getString(R.string.activity_caller_text_active),
                            context.getString(R.string.all_callers)));
                } else {
                    callerView.setText(String.format(context.getString(R.string.activity_caller_text_active_special_caller),
                            item.data.callerName));
                }
            } else {
                callerView.setText(String.format(context.getString(R.string.activity_caller_text_history),
                        TextUtils.isEmpty(item.data.callerName) ? context.getString(R.string.all_callers) : item.data.callerName));
            }

            if (!TextUtils.isEmpty(item.data.setDate)) {
                setDateView.setText(String.format(context.getString(R.string.activity_setdate_text),
                        item.data.setDate));
                setDateView.setVisibility(View.VISIBLE);
            } else {
                setDateView.setVisibility(View.INVISIBLE);
            }

            // Runs after the switch is set, because a pending activation disables it.
            bindActivationPending(ActivityListAdapter.this, item, switchButton, statusView);
        }

        @Override
        public void loadData() {

        }

        @Override
        public void setupListeners() {

        }

        /**
         * Fires only for user toggles. It forwards the switch, the item and the position to
         * itemActionListener while the holder still has a position.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            if (position >= ZERO) {
                if (itemActionListener != null) {
                    itemActionListener.onAction(switchButton, items.get(getAdapterPosition()), getAdapterPosition(), new androidx.core.util.Pair[0]);
                }
            }
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            if (position >= ZERO) {
                if (itemActionListener != null) {
                    itemActionListener.onAction(v, items.get(position), position, new androidx.core.util.Pair[0]);
                }
            }
        }
    }

    /**
     * Base for rows that can play a preview. It holds the card, play button, progress bar and
     * status views and reaches the adapter's PlaybackManager.
     */
    public abstract class BaseRingBackViewHolder<T> extends BaseViewHolder<T> {
        /** The adapter that holds this row, for the listeners that get the holder. */
        public final ActivityListAdapter adapter = ActivityListAdapter.this;
        public CardView cardImageView;
        public AppCompatImageButton playButton;
        public ContentLoadingProgressBar progressBar;
        public TextView statusView;

        /**
         * bindViews runs here, before any subclass field initializers. A subclass field that
         * bindViews assigns must have no initializer, or the initializer would overwrite it after
         * this constructor.
         */
        public BaseRingBackViewHolder(View view) {
            super(view);
            AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.stop;
            bindViews(view);
        }

        /**
         * Fetches PlaybackManager.getInstance() once and stores it on the adapter field, so every
         * row shares one manager.
         */
        public PlaybackManager getPlaybackManager() {
            if (playbackManager == null) {
                playbackManager = PlaybackManager.getInstance();
            }
            return playbackManager;
        }

        /**
         * Puts the preview control back to idle: the spinner is hidden and the play button is
         * shown with the play icon.
         */
        public void resetPlayButton() {
            AppConstant.PlayerStatus playerStatus = AppConstant.PlayerStatus.stop;
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.ic_play_accent_10dp);
        }
    }

    /**
     * Header row with the personalized-shuffle switch; it collapses to zero size when the feature
     * is not offered.
     */
    public class PersonalizedViewHolder  extends BaseViewHolder{
        /** The adapter that holds this row, for the listeners that get the holder. */
        public final ActivityListAdapter adapter = ActivityListAdapter.this;
        public LabeledView labeledView;
        public View dummySpaceView;
        public View topDividerView;
        public View bottomDividerView;
        public View topView;

        public ProgressDialog loadingDialog;

        public PersonalizedViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * When androidx.activity.k_2.isPersonalizedShuffleSupported() and
         * FeatureConfig.isPersonalizedShuffleEnabled() both hold, the switch follows the opt-in
         * flag. Otherwise the root shrinks to 0×0 and the root and its parts are hidden, so the
         * row takes no space.
         */
        @Override
        public void setupListeners() {
            int id = ZERO;
            boolean available = androidx.activity.k_2.isPersonalizedShuffleSupported();
            int visibility = View.VISIBLE;
            if (available && FeatureConfig.isPersonalizedShuffleEnabled()) {
                if (SdkState.getInstance().getServiceManager().isUdsOptedIn()) {
                    labeledView.turnOn();
                } else {
                    labeledView.turnOff();
                }
            } else {
                // collapse the row when personalized shuffle is not offered
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) topView.getLayoutParams();
                // topView is the row's root, so its params are RecyclerView.LayoutParams. Zero
                // height and width remove the row's space.
                layoutParams.height = 0;
                layoutParams.width = 0;
                visibility = View.GONE;
            }
            labeledView.setVisibility(visibility);
            dummySpaceView.setVisibility(visibility);
            topDividerView.setVisibility(visibility);
            bottomDividerView.setVisibility(visibility);
            topView.setVisibility(visibility);
            labeledView.setListener(new LabeledView.Listener() {
                @Override
                public void onSwitchChanged(LabeledView view, boolean isChecked) {
                    if (isChecked) {
                        labeledView.turnOff();
                    } else {
                        labeledView.turnOn();
                    }
                    showLoading(true);
                    RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
                    ShuffleUpdateCallback toggleCallback = new ShuffleUpdateCallback(PersonalizedViewHolder.this, isChecked);
                    // The request reports through a CallbackRelay built around a
                    // PersonalizedShuffleCallback. That callback holds the service manager, the
                    // "Activity Page" label, the requested state and ShuffleUpdateCallback.
                    PersonalizedShuffleCallback shuffleCallback = new PersonalizedShuffleCallback(serviceManager, "Activity Page", isChecked, toggleCallback);
                    CallbackRelay callbackBridge = new CallbackRelay(shuffleCallback, 1);
                    new UserDefinedShuffleStateRequest(isChecked, callbackBridge).execute();
                }

                @Override
                public void onLabelClicked(LabeledView view) {
                }
            });
        }

        @Override
        public void bindViews(View view) {
            // Applies the bold font to the label through the adapter context. topView is kept as
            // the root item view so setupListeners can collapse the row.
            this.labeledView = view.findViewById(R.id.labeled_personalized_shuffle);
            this.dummySpaceView = view.findViewById(R.id.dummy_space);
            this.topDividerView = view.findViewById(R.id.top_divider);
            this.bottomDividerView = view.findViewById(R.id.bottom_divider);
            TextView textView = this.labeledView.getLabelTextView();
            RbtUtils.applyFont(context, textView, context.getString(R.string.font_bold));
            this.topView = view;
        }

        @Override
        public void bindItem(Object data, int position) {
            // Nothing is bound from the item; onBindViewHolder with payloads and setupListeners
            // set the switch state instead.
            final ActivityListItem item = (ActivityListItem) data;
        }

        /**
         * The dialog is created once and reused. It is made non-cancelable so back or an outside
         * touch cannot dismiss it during the request. The adapter context is cast to Activity, so
         * the list has to be shown inside one.
         */
        public void showLoading(boolean show) {
            if (loadingDialog == null) {
                loadingDialog = context == null ? null : DialogHelper.createProgressDialog((Activity) context, context.getString(R.string.loading_with_dots));
                loadingDialog.setCancelable(false);
            }
            if (show) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void loadData() {

        }
    }

    /**
     * Asks for the next page when the user scrolls down to within two rows of the end of the list.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && loadMoreListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    boolean isLinear = false;
                    int lastCompletelyVisibleItemPosition = 0;
                    // GridLayoutManager extends LinearLayoutManager, so it is tested first. Grids
                    // use the last visible position and linear lists the last fully visible one;
                    // any other manager never triggers a load.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        isLinear = true;
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        isLinear = true;
                    }
                    if (isLinear && !loadRequested) {
                        // E.g. with 20 items and last fully visible index 18, 20 <= 20 triggers a
                        // load; index 17 gives 19, so no load yet.
                        int lastCompletelyVisibleItemPositionFinal = lastCompletelyVisibleItemPosition + 2;
                        if (totalItemCount <= lastCompletelyVisibleItemPositionFinal) {
                            loadMoreListener.onLoadMore();
                            loadRequested = true;
                        }
                    }
                }
            }
        }
    };
}
