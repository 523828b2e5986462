/*
 * Builds a single list of the user's active ringback selections followed by a paged purchase
 * history, and lets the user remove or re-set entries from it. reloadList clears the shared state
 * and asks the service manager for purchased songs. appendSongs turns the response into rows of
 * the shared items list. loadMoreIfNeeded and loadHistory then fetch history in pages of ten
 * through a placeholder row that appendSongs or the failure paths remove again. Row taps and
 * switch toggles in itemListener lead to confirmDelete/deleteActivePlan or to openItemSheet. When
 * an activation is pending, a timestamp in PreferenceStore and a tagged WorkManager job let
 * onResume and onPendingRefresh decide when to reload.
 */
package app.ui3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PlayRuleDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.UserSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.storeapis.UserHistoryQueryParameters;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;
import com.vallevel.rbtsdkui.model.ContactModelDTO;
import com.vallevel.rbtsdkui.widget.PendingActivityRefreshWorker;

import com.vodacom.tz.R;

import com.google.android.gms.measurement.internal.MeasurementHelper;

import androidx.activity.k_2;

import model.ActivityItemData;
import model.ActivityListItem;
import activity.ActivityListAdapter;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import callback.ResponseCallback;
import app.api.ResponseCallbackAdapter;
import app.auth.ApiFacade;
import base.BaseFragment;
import app.crypto.Permissions;
import app.dialog.listeners.OnDialogActionListener;
import events.ConsentGrantedEvent;
import events.PlaybackEvent;
import app.events.ReloadEvent;
import listener.ItemActionListener;
import app.rbt.RbtUtils;
import app.rbt.SdkBootstrap;
import app.rbt.SdkState;
import app.rbt.ui.ProfileTuneBottomSheet;
import app.rbt.ui.SetCallerTuneBottomSheet;
import app.rbt.ui.SetCallerTuneSheet;
import app.rbt.ui.SetNameTuneSheetFragment;
import app.rbt.ui.SetShuffleSheet;
import apirequest.UserHistoryFetcher;
import dialog.DialogHelper;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import ringback.BottomSheetItem;
import ringback.RingBackDialog;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the user's active ringback tones followed by the paged purchase history.
 */

public class ActivityHistoryFragment extends BaseFragment {

    public static final int VERSION_CODE = 0;
    /**
     * Rows shown by the list, in display order; created in initData and handed to the adapter's
     * constructor there, and every add, remove or set in this class is followed by the matching
     * posted notify call on itemAdapter.
     */
    public ArrayList<ActivityListItem> items;
    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;
    public ContentLoadingProgressBar progressBar;
    public ViewGroup loadingContainer;
    public AppCompatTextView loadingText;
    public ProgressDialog progressDialog;
    public AppCompatButton retryButton;
    public LinearLayout emptyStateLayout;
    public ActivityListAdapter itemAdapter;
    public SimpleDateFormat dateFormat;
    /**
     * Offset of the next history page; reset to 0 by reloadList and advanced by 10 each time a
     * history page is appended.
     */
    public int offset;
    /**
     * Total history entries reported by the last history response; -1 means no history page has
     * arrived since the last reload, which loadMoreIfNeeded treats as "fetch the first page".
     */
    public int totalCount;
    /**
     * History entries requested so far, counted in steps of 10 per appended page rather than by
     * rows actually added.
     */
    public int loadedCount;
    /**
     * Contacts used to replace calling-party numbers with names; null until ContactsLoadTask
     * finishes, and reloadList waits for it before building rows when contact permission is held.
     */
    public ArrayList<ContactModelDTO> contacts;
    /**
     * True between onResume and onPause; onPendingRefresh and setUserVisibleHint only act while it
     * is set.
     */
    public boolean resumed;

    /**
     * Set while appending active rows when any play rule has the ACTIVATION_PENDING status; drives
     * the stored timestamp, the background refresh job and the checks in onResume.
     */
    public boolean hasPendingActivation = false;
    public float density;

    /**
     * Handles clicks on list rows: a tap on the row body opens a RingBackDialog of options, and a
     * tap on the row's switch starts removal or opens the item's set sheet.
     */
    public ItemActionListener itemListener = new ItemActionListener() {

        @SafeVarargs
        @Override
        public final void onAction(View v, ActivityListItem item, int position, Pair<View, String>... sharedElements) {
            int viewId = v.getId();
            if (viewId == R.id.parent_layout) {
                // Rows of view types 4 and 10 open no option dialog from the row body.
                if (item.viewType == 4 || item.viewType == 10) {
                    return;
                }

                // Maps the row's view type to the relation value passed to the dialog: 3 gives 1,
                // 6 gives 3, 7 gives 4, and any other type leaves 0.
                int relation = 0;
                switch (item.viewType) {
                    case 3:
                        relation = 1;
                        break;
                    case 4:
                        relation = 2;
                        break;
                    case 6:
                        relation = 3;
                        break;
                    case 7:
                        relation = 4;
                        break;
                    case 10:
                        relation = 5;
                        break;
                }
                // Option 1 is delete and option 2 uses the R.string.set_small label; either may be
                // offered, and the dialog only opens if at least one was added.
                ArrayList<BottomSheetItem> optionList = new ArrayList<>();
                BottomSheetItem bottomSheetItemForDelete = new BottomSheetItem(1, getString(R.string.delete));
                BottomSheetItem bottomSheetItemForGifting = new BottomSheetItem(2, getString(R.string.set_small));

                // Active rows may offer delete, but not while the content has a play rule still
                // waiting for activation.
                if (!item.history) {
                    boolean isPendingSub = false;
                    // The content id is taken from a RingBackToneDTO directly or from a
                    // ChartItemDTO's numeric id as a string; other content types leave it null and
                    // skip the pending check.
                    if (item.data.content != null) {
                        String id = null;
                        if (item.data.content instanceof RingBackToneDTO) {
                            id = ((RingBackToneDTO) item.data.content).getId();
                        } else if (item.data.content instanceof ChartItemDTO) {
                            id = String.valueOf(((ChartItemDTO) item.data.content).getId());
                        }
                        if (!TextUtils.isEmpty(id)) {
                            List<PlayRuleDTO> playRuleDTOList = SdkState.getInstance().getServiceManager().getPlayRules(id);
                            // Any single play rule whose status matches ACTIVATION_PENDING,
                            // ignoring case, marks the row as pending and ends the scan.
                            if (playRuleDTOList != null && playRuleDTOList.size() > 0) {
                                for (PlayRuleDTO playRuleDTO : playRuleDTOList) {
                                    if (playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus()) && playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                                        isPendingSub = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!isPendingSub) {
                        boolean isOnlineMode = k_2.isSelectionModel();
                        // Delete is offered whenever k_2.isSelectionModel() returns true, and
                        // otherwise only for rows whose data is marked expired.
                        if (isOnlineMode || (!isOnlineMode && item.data.expired)) {
                            optionList.add(bottomSheetItemForDelete);
                        }
                    }
                }
                // History rows get only the set option, never delete.
                if (item.history) {
                    optionList.add(bottomSheetItemForGifting);
                }
                if (optionList.size() > 0) {
                    RingBackDialog ringBackDialog = new RingBackDialog("Activity page",
                            relation, item, optionList, new FetchParams(ActivityHistoryFragment.this, bottomSheetItemForDelete, item, position, bottomSheetItemForGifting));
                    ringBackDialog.show(getChildFragmentManager(), getTag());
                }
            } else if (viewId == R.id.switch_button) {
                // The switch is looked up inside the clicked view, and checked holds the inverse
                // of its isChecked value at the time of this call.
                SwitchCompat switchCompat = v.findViewById(R.id.switch_button);
                boolean checked = !switchCompat.isChecked();
                // Removal path: the switch reads off, the row is an active one, and either
                // k_2.isSelectionModel() is true or the row is not expired.
                if (checked && !item.history && (k_2.isSelectionModel() || !k_2.isSelectionModel() && !item.data.expired)) {
                    boolean showDeleteConfirmatiomDialog = true;
                    // Tones with the RINGBACK_AZAN or RINGBACK_PROFILE sub type go straight to
                    // confirmDelete without the last-selection check.
                    if (item.data.content instanceof RingBackToneDTO && (
                            (((RingBackToneDTO) item.data.content).getSubType() == APIRequestParameters.EModeSubType.RINGBACK_AZAN) ||
                                    ((RingBackToneDTO) item.data.content).getSubType() == APIRequestParameters.EModeSubType.RINGBACK_PROFILE)) {
                        showDeleteConfirmatiomDialog = false;
                    }
                    if (showDeleteConfirmatiomDialog) {
                        // Defaults to true, so if reading the feature config throws, the
                        // last-selection check is skipped and deletion proceeds.
                        boolean isDeleteConfirmationRequired = true;
                        try {
                            isDeleteConfirmationRequired = AppConfigDataManipulator.getFeatureConfig().isDeleteLastSelection();
                        } catch (Exception e) {
                        }
                        // When isDeleteLastSelection() returns false, removing the only remaining
                        // active selection is refused.
                        if (!isDeleteConfirmationRequired) {
                            boolean lastActiveSelection = false;
                            ListOfSongsResponseDTO listOfSongsResponseDTO = RbtUtils.listOfSongsResponse;
                            // count active selections, stopping once more than one is found
                            int activeCount = 0;
                            // Counts ACTIVE tones other than azan and profile tones; because of
                            // short-circuiting, activeCount is only incremented for matching
                            // entries, and the loop stops once it passes 1. Example: two active
                            // songs make it 2 and the chart loop below is skipped.
                            if (listOfSongsResponseDTO.getRingBackToneDTOS() != null) {
                                for (RingBackToneDTO ringBackToneDTO : listOfSongsResponseDTO.getRingBackToneDTOS()) {
                                    // Entries are assumed to carry a play rule with a status here;
                                    // a null play rule or status would throw from this line.
                                    if (ringBackToneDTO.getPlayRuleDTO().getStatus().equals(APIRequestParameters.UserType.ACTIVE.getValue())
                                            && ringBackToneDTO.getSubType() != APIRequestParameters.EModeSubType.RINGBACK_AZAN
                                            && ringBackToneDTO.getSubType() != APIRequestParameters.EModeSubType.RINGBACK_PROFILE
                                            && ++activeCount > 1) {
                                        break;
                                    }
                                }
                            }
                            // Chart items add to the same count only while at most one active
                            // selection has been found so far.
                            if (activeCount <= 1 && listOfSongsResponseDTO.getChartItemDTO() != null) {
                                for (ChartItemDTO chartItemDTO : listOfSongsResponseDTO.getChartItemDTO()) {
                                    if (chartItemDTO.getPlayRuleDTO().getStatus().equals(APIRequestParameters.UserType.ACTIVE.getValue())
                                            && ++activeCount > 1) {
                                        break;
                                    }
                                }
                            }
                            // Exactly one active selection means this delete would leave none: for
                            // example one active song and no active charts gives 1, while zero
                            // gives 0 and is allowed.
                            if (activeCount == 1) {
                                lastActiveSelection = true;
                            }

                            // The row is written back so the adapter rebinds it, and the error
                            // message is shown instead of deleting.
                            if (lastActiveSelection) {
                                replaceItem(position, item);
                                getHostActivity().showErrorMessage(getString(R.string.delete_last_selection_not_allowed_msg));
                                return;
                            }
                        }
                    }
                    // Reached for azan/profile tones, when the feature allows deleting the last
                    // selection, or when other selections remain.
                    confirmDelete(position, item);
                } else if (!checked && (item.history || !k_2.isSelectionModel() && item.data.expired)) {
                    openItemSheet(position, item);
                }
            }
        }
    };

    /**
     * Helper for callers holding a fragment reference: b true reloads the whole list, b false only
     * writes the item back at index i and rebinds that row.
     */
    public static void resetOrUpdateItem(ActivityHistoryFragment activityHistoryFragment, int i, ActivityListItem activityListItem, boolean b) {
        if (b) {
            activityHistoryFragment.reloadList();
        } else {
            activityHistoryFragment.replaceItem(i, activityListItem);
        }
    }

    /**
     * Turns one ListOfSongsResponseDTO into list rows and appends them, handling both the active
     * list (isFromHistory false) and a history page (true). Does nothing once the fragment is
     * detached, because the view fields may no longer be usable.
     */
    public final void appendSongs(final ListOfSongsResponseDTO listOfSongsResponseDTO, final boolean isFromHistory) {
        if (!isAdded()) {
            return;
        }
        // Proceeds only if at least one of the four song lists is non-null and non-empty;
        // otherwise the else branch drops the trailing row and shows the empty state when nothing
        // is left.
        if (listOfSongsResponseDTO != null && ((listOfSongsResponseDTO.getRingBackToneDTOS() != null && listOfSongsResponseDTO.getRingBackToneDTOS().size() > 0)
                || (listOfSongsResponseDTO.getChartItemDTO() != null && listOfSongsResponseDTO.getChartItemDTO().size() > 0)
                || (listOfSongsResponseDTO.getDownloadedRingBackToneDTOS() != null && listOfSongsResponseDTO.getDownloadedRingBackToneDTOS().size() > 0) ||
                (listOfSongsResponseDTO.getDownloadedChartItemDTO() != null && listOfSongsResponseDTO.getDownloadedChartItemDTO().size() > 0)
        )
        ) {

            List<ChartItemDTO> chartItemDTOList = listOfSongsResponseDTO.getChartItemDTO();
            List<RingBackToneDTO> ringBackToneDTOList = listOfSongsResponseDTO.getRingBackToneDTOS();
            List<ChartItemDTO> downloadedChartItemDTOList = listOfSongsResponseDTO.getDownloadedChartItemDTO();
            List<RingBackToneDTO> downloadedRingBackToneDTOList = listOfSongsResponseDTO.getDownloadedRingBackToneDTOS();

            int dataSize = 0;
            if (chartItemDTOList != null) {
                dataSize += chartItemDTOList.size();
            }
            if (ringBackToneDTOList != null) {
                dataSize += ringBackToneDTOList.size();
            }
            if (downloadedChartItemDTOList != null) {
                dataSize += downloadedChartItemDTOList.size();
            }
            if (downloadedRingBackToneDTOList != null) {
                dataSize += downloadedRingBackToneDTOList.size();
            }
            if (dataSize == 0) {
                if (isFromHistory && items.size() == 0) {
                    removeLoadingItem(true);
                    showEmptyState();
                }
                return;
            }

            // Start index for the single notifyItemRangeInserted call at the end; every row added
            // below is covered by it.
            int insertStart = items.size();
            if (isFromHistory) {
                // A history page replaces the placeholder that loadMoreIfNeeded appended, so the
                // insert start is read again after the removal. Example: five active rows plus a
                // placeholder at index 5 gives insertStart 5 after the removal.
                removeLoadingItem(false);
                insertStart = items.size();
                // Only the first history page adds the history heading (view type 1) and, when
                // k_2.isLoadMoreEnabled() returns true, hooks the adapter's load-more listener and
                // scroll listener; later pages append rows only.
                if (offset == 0) {
                    //Add history item heading
                    ActivityItemData data = new ActivityItemData();
                    data.title = getString(R.string.history);
                    ActivityListItem item = new ActivityListItem(1, data, true);
                    items.add(item);

                    if (k_2.isLoadMoreEnabled()) {
                        itemAdapter.loadMoreListener = new UtilityTask(this, 0);
                        recyclerView.addOnScrollListener(itemAdapter.scrollListener);
                    }
                }
                // Moves to the next page of ten; loadHistory reads this value for its next
                // request.
                offset += 10;
            } else {
                //Add active item heading
                ActivityItemData data = new ActivityItemData();
                // Active list: a heading row of view type 1 followed by a view type 9 row, which
                // is the row at index 1 that onResume and setUserVisibleHint rebind.
                data.title = getString(R.string.active);
                ActivityListItem item = new ActivityListItem(1, data, false);
                items.add(item);

                // The view type 9 row is built from an empty ActivityItemData.
                ActivityItemData itemData = new ActivityItemData();
                ActivityListItem listItem = new ActivityListItem(9, itemData, false);
                this.items.add(listItem);
            }

            // The pending flag is recomputed only from active data; history pages leave the value
            // from the last active load in place.
            if (!isFromHistory) {
                hasPendingActivation = false;
            }

            // Chart items become view type 7 rows only for RBTSTATION, RINGBACK_STATION and
            // SHUFFLE_LIST types compared ignoring case; other types add no row, but still count
            // toward the pending check.
            if (chartItemDTOList != null) {
                for (ChartItemDTO chartItemDTO : chartItemDTOList) {
                    ActivityListItem listItem;
                    ActivityItemData data = null;
                    PlayRuleDTO playRuleDTO = chartItemDTO.getPlayRuleDTO();
                    // Each of the four loops sets the flag on the first play rule with the
                    // ACTIVATION_PENDING status; once it is true the check is skipped.
                    if (!isFromHistory && !hasPendingActivation
                            && playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus())
                            && playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                    if (APIRequestParameters.EMode.RBTSTATION.value().equalsIgnoreCase(chartItemDTO.getType())
                            || APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(chartItemDTO.getType())
                            || APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(chartItemDTO.getType())) {
                        data = buildChartItemRow(chartItemDTO, isFromHistory);

                        if (data != null) {
                            listItem = new ActivityListItem(7, data, isFromHistory);
                            this.items.add(listItem);
                        }
                    }
                }
            }
            // Tones become rows only when their type equals the SONG or RINGBACK value exactly
            // (case-sensitive) and they have a sub type.
            if (ringBackToneDTOList != null) {
                for (RingBackToneDTO ringBackToneDTO : ringBackToneDTOList) {
                    ActivityListItem listItem;
                    ActivityItemData data = null;
                    int viewType = 0;
                    PlayRuleDTO playRuleDTO = ringBackToneDTO.getPlayRuleDTO();
                    if (!isFromHistory && !hasPendingActivation
                            && playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus())
                            && playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                    if (APIRequestParameters.EMode.SONG.value().equals(ringBackToneDTO.getType()) || APIRequestParameters.EMode.RINGBACK.value().equals(ringBackToneDTO.getType())) {
                        // The mapping depends on the declaration order of the sub type enum;
                        // reordering its constants changes which view type a tone gets. Ordinal 0
                        // gives 4, 1 gives 6, 4 gives 3, 5 gives 10.
                        if (ringBackToneDTO.getSubType() != null) {
                            // view type by the sub type's position in its enum
                            switch (ringBackToneDTO.getSubType().ordinal()) {
                                case 0:
                                    viewType = 4;
                                    break;
                                case 1:
                                    viewType = 6;
                                    break;
                                case 4:
                                    viewType = 3;
                                    break;
                                case 5:
                                    viewType = 10;
                                    break;
                                default:
                                    // Sub types with any other ordinal skip the rest of this
                                    // iteration, so the tone gets no row.
                                    continue;
                            }


                            data = buildRingBackToneRow(ringBackToneDTO, isFromHistory);

                            if (data != null) {
                                listItem = new ActivityListItem(viewType, data, isFromHistory);
                                this.items.add(listItem);
                            }
                        }
                    }
                }
            }

            // Downloaded chart items follow the same type filter and view type 7 as the chart
            // items above, and are appended after all tones.
            if (downloadedChartItemDTOList != null) {
                for (ChartItemDTO chartItemDTO : downloadedChartItemDTOList) {
                    ActivityListItem listItem;
                    ActivityItemData data = null;
                    PlayRuleDTO playRuleDTO = chartItemDTO.getPlayRuleDTO();
                    if (!isFromHistory && !hasPendingActivation
                            && playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus())
                            && playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                    if (APIRequestParameters.EMode.RBTSTATION.value().equalsIgnoreCase(chartItemDTO.getType())
                            || APIRequestParameters.EMode.RINGBACK_STATION.value().equalsIgnoreCase(chartItemDTO.getType())
                            || APIRequestParameters.EMode.SHUFFLE_LIST.value().equalsIgnoreCase(chartItemDTO.getType())) {
                        data = buildChartItemRow(chartItemDTO, isFromHistory);

                        if (data != null) {
                            listItem = new ActivityListItem(7, data, isFromHistory);
                            this.items.add(listItem);
                        }
                    }
                }
            }

            // Downloaded tones use the same type filter and ordinal-to-view-type mapping as the
            // tones above, and are appended last.
            if (downloadedRingBackToneDTOList != null) {
                for (RingBackToneDTO downloadedRingBackToneDTO : downloadedRingBackToneDTOList) {
                    ActivityListItem listItem;
                    ActivityItemData data = null;
                    int viewType = 0;
                    PlayRuleDTO playRuleDTO = downloadedRingBackToneDTO.getPlayRuleDTO();
                    if (!isFromHistory && !hasPendingActivation
                            && playRuleDTO != null && !TextUtils.isEmpty(playRuleDTO.getStatus())
                            && playRuleDTO.getStatus().equalsIgnoreCase(APIRequestParameters.UserType.ACTIVATION_PENDING.getValue())) {
                        hasPendingActivation = true;
                    }
                    if (APIRequestParameters.EMode.SONG.value().equals(downloadedRingBackToneDTO.getType()) || APIRequestParameters.EMode.RINGBACK.value().equals(downloadedRingBackToneDTO.getType())) {
                        if (downloadedRingBackToneDTO.getSubType() != null) {
                            switch (downloadedRingBackToneDTO.getSubType().ordinal()) {
                                case 0:
                                    viewType = 4;
                                    break;
                                case 1:
                                    viewType = 6;
                                    break;
                                case 4:
                                    viewType = 3;
                                    break;
                                case 5:
                                    viewType = 10;
                                    break;
                                default:
                                    continue;
                            }

                            data = buildRingBackToneRow(downloadedRingBackToneDTO, isFromHistory);

                            if (data != null) {
                                listItem = new ActivityListItem(viewType, data, isFromHistory);
                                this.items.add(listItem);
                            }
                        }
                    }
                }
            }

            // Example: insertStart 5 with ten history rows plus the history heading added gives
            // rangeCount 11, so rows 5 to 15 are announced in one call.
            final int rangeStart = insertStart;
            final int rangeCount = items.size() - insertStart;
            recyclerView.post(() -> itemAdapter.notifyItemRangeInserted(rangeStart, rangeCount));
            // totalCount is overwritten with each history response's total, and loadRequested is
            // cleared so the next loadMoreIfNeeded check can pass.
            if (isFromHistory) {
                loadedCount += 10;
                totalCount = listOfSongsResponseDTO.getTotalItemCount();
                itemAdapter.loadRequested = false;
            }
            // The current time is stored so onResume and onPendingRefresh can measure how long the
            // activation has been pending.
            if (hasPendingActivation) {
                PreferenceStore.getInstance(getHostActivity()).setActivityPendingMillis(System.currentTimeMillis());
            }

            if (hasPendingActivation) {
                // reschedule the background refresh of pending activations
                getHostActivity();
                // All earlier work tagged activity_refresh is cancelled before one new job is
                // enqueued, so each append with a pending activation restarts the wait instead of
                // adding another job.
                WorkManagerImpl.getInstance().cancelAllWorkByTag("activity_refresh");

                getHostActivity();
                // The value from k_2.getPendingActivityRefreshDuration() is used as seconds, both
                // as this job's initial delay and in the elapsed-time check in onResume.
                int refreshInterval = k_2.getPendingActivityRefreshDuration();
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();
                // PendingActivityRefreshWorker runs once after the delay and only with a connected
                // network.
                OneTimeWorkRequest activitySyncWork = new OneTimeWorkRequest.Builder(PendingActivityRefreshWorker.class)
                        .setInitialDelay(refreshInterval, TimeUnit.SECONDS)
                        .setConstraints(constraints)
                        .addTag("activity_refresh")
                        .build();
                WorkManagerImpl.getInstance().enqueue(Collections.singletonList(activitySyncWork));
            }

            // Any appended data switches the screen from the empty or loading state to the list.
            emptyStateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);

        } else {
            // With no usable data the trailing row is removed, so after a history request that
            // returns nothing the placeholder is gone.
            removeLoadingItem(true);
            if (items.size() < 1) {
                showEmptyState();
            }
        }
    }

    /**
     * Removes the last row, which is where loadMoreIfNeeded appends its placeholder; on an empty
     * list it does nothing. Passing true also clears the adapter's loadRequested flag so paging
     * can be tried again.
     */
    public final void removeLoadingItem(final boolean resetLoadingFlag) {
        // The index is captured before removal so the posted notify call refers to the removed
        // slot.
        final int lastIndex = items.size() - 1;
        if (lastIndex >= 0) {
            items.remove(lastIndex);
            recyclerView.post(() -> itemAdapter.notifyItemRemoved(lastIndex));
            if (resetLoadingFlag) {
                itemAdapter.loadRequested = false;
            }
        }
    }

    /**
     * Removes an active selection through the service manager's getSongDetail call with the item's
     * play rule id, showing a blocking progress dialog meanwhile. The fragment's context is cast
     * to Activity for the dialog.
     */
    public final void deleteActivePlan(int position, ActivityListItem item) {
        Context context = this.context;
        Object remoteData = item.data.content;
        // The progress dialog is created once and reused on later deletions; only its message is
        // updated each time.
        if (progressDialog == null) {
            progressDialog = DialogHelper.showLoadingDialog((Activity) context);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(context.getString(R.string.deleting_active_plan_message));
        progressDialog.show();
        PlayRuleDTO playRuleDTO = null;
        if (remoteData instanceof RingBackToneDTO) {
            playRuleDTO = ((RingBackToneDTO) remoteData).getPlayRuleDTO();
        } else if (remoteData instanceof ChartItemDTO) {
            playRuleDTO = ((ChartItemDTO) remoteData).getPlayRuleDTO();
        }
        // Only RingBackToneDTO and ChartItemDTO content carry a play rule; other content, or a
        // missing rule, ends with a generic error.
        if (playRuleDTO != null) {
            SdkState.getInstance().getServiceManager().getSongDetail(playRuleDTO.getId(), new ResponseCallback<String>() {
                @Override
                public void success(String s) {
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();
                    // On success the list is reloaded two seconds later, and only if the fragment
                    // is still attached at that point.
                    new Handler().postDelayed(() -> {
                        if (isAdded()) {
                            reloadList();
                        }
                    }, 2 * 1000);
                }

                @Override
                public void failure(String s) {
                    if (!isAdded()) {
                        return;
                    }
                    // On failure the original item is written back so its row, including the
                    // switch, is rebound, and the server's message is shown.
                    progressDialog.dismiss();
                    replaceItem(position, item);
                    getHostActivity().showErrorMessage(s);
                }
            });
        } else {
            progressDialog.dismiss();
            getHostActivity().showErrorMessage(getString(R.string.something_went_wrong));
        }
    }

    /**
     * put an item back at its position and refresh its row
     */
    public final void replaceItem(int position, ActivityListItem item) {
        // Positions beyond the end, and a null list, are ignored.
        if (items != null && items.size() > position) {
            items.set(position, item);
            recyclerView.post(() -> itemAdapter.notifyItemChanged(position));
        }
    }

    /**
     * confirm delete
     */
    public final void confirmDelete(int position, final ActivityListItem item) {
        // Content-less rows cannot be deleted and only produce a generic error.
        Object remoteData = item.data.content;
        if (remoteData == null) {
            getHostActivity().showErrorMessage(getString(R.string.something_went_wrong));
            return;
        }
        Context context = this.context;
        // When k_2.isSelectionModel() returns false the deletion starts at once without asking.
        if (!k_2.isSelectionModel()) {
            deleteActivePlan(position, item);
            return;
        }
        // The dialog is not cancelable, uses yes/no labels, and its callbacks decide whether the
        // row is deleted or restored.
        DialogHelper.createChoiceDialog(context,
                context.getString(R.string.title_delete_active_plan),
                context.getString(R.string.description_delete_active_plan),
                false,
                context.getString(R.string.yes),
                context.getString(R.string.no),
                true,
                false,
                new OnDialogActionListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }

                    // The negative button starts deleteActivePlan with the same position and item.
                    @Override
                    public void onNegative(DialogInterface dialog, int which) {
                        deleteActivePlan(position, item);
                    }

                    // The positive button writes the item back at its position so its row is
                    // rebound.
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        replaceItem(position, item);
                    }
                });
    }

    /**
     * reload list
     */
    public final void reloadList() {
        // Shows the loading spinner with no message or retry button while the list is rebuilt.
        emptyStateLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);

        // All paging state returns to its initial values, and totalCount -1 makes the next
        // loadMoreIfNeeded fetch the first history page.
        int previousItemSize = items.size();
        items.clear();
        offset = 0;
        totalCount = -1;
        loadedCount = 0;
        // The removal is announced only if there were rows, and it is posted to the view's queue
        // like every other adapter notification here.
        if (previousItemSize > 0) {
            recyclerView.post(() -> itemAdapter.notifyItemRangeRemoved(0, previousItemSize));
        }

        // Purchased songs are fetched when k_2.isSelectionModel() returns true, or when the auth
        // flow is enabled; otherwise only history is loaded, or the empty state is shown.
        if ((SdkBootstrap.isAuthFlowEnabled() && !k_2.isSelectionModel()) || k_2.isSelectionModel()) {

            SdkState.getInstance().getServiceManager().getPurchasedSongs(new ResponseCallback<ListOfSongsResponseDTO>() {
                @Override
                public void success(ListOfSongsResponseDTO listOfSongsResponseDTO) {
                    if (!isAdded()) {
                        return;
                    }
                    // State is reset again when the reply arrives, dropping any rows added between
                    // the request and its reply.
                    items.clear();
                    offset = 0;
                    totalCount = -1;
                    loadedCount = 0;
                    itemAdapter.loadRequested = false;
                    boolean hasContactsPermission = RbtUtils.hasPermissions(context, Permissions.CONTACT_PERMISSIONS);
                    // Rows can be built now if contacts are already loaded or contact permission
                    // is missing; with permission but no contacts the row builders would iterate a
                    // null list, so ContactsLoadTask loads them first and appends afterwards.
                    if ((contacts != null && hasContactsPermission) || !hasContactsPermission) {
                        // Active rows are appended first, and then loadMoreIfNeeded adds the
                        // placeholder and starts history paging after them.
                        appendSongs(listOfSongsResponseDTO, false);
                        recyclerView.scrollToPosition(0);
                        itemAdapter.loadRequested = false;
                        if (k_2.isLoadMoreEnabled()) {
                            loadMoreIfNeeded();
                        }
                        EventBus.getDefault().post(new ConsentGrantedEvent());
                    } else {
                        itemAdapter.loadRequested = false;
                        new ContactsLoadTask(getHostActivity(), listOfSongsResponseDTO, true).execute();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                // A failed active-list request still posts ConsentGrantedEvent and, in most cases,
                // falls through to history loading.
                @Override
                public void failure(String error) {
                    if (!isAdded()) {
                        return;
                    }
                    EventBus.getDefault().post(new ConsentGrantedEvent());
                    if (!k_2.isLoadMoreEnabled()) {
                        // With load-more disabled, these two error strings from resources lead to
                        // loadMoreIfNeeded, which then only shows the empty state if the list is
                        // empty; any other error shows the empty state directly.
                        if (error.equalsIgnoreCase(getString(R.string.GET_PLAYRULE_API_RBT_PLAY_RULE_NOT_EXIST)) || error.equalsIgnoreCase(getString(R.string.GET_PLAYRULE_API_RBT_SUB_DOESNT_EXIST))) {
                            itemAdapter.loadRequested = false;
                            loadMoreIfNeeded();
                        } else {
                            showEmptyState();
                        }
                    } else {
                        itemAdapter.loadRequested = false;
                        loadMoreIfNeeded();
                    }
                }
            });
        } else if (k_2.isLoadMoreEnabled()) {
            // Without the purchased-songs request the first history page is requested directly;
            // offset is already 0 from the reset above.
            loadHistory();
            EventBus.getDefault().post(new ConsentGrantedEvent());
        } else if (!k_2.isSelectionModel() && !SdkBootstrap.isAuthFlowEnabled()) {
            // Neither mode applies, so the empty screen is shown at once.
            showEmptyState();
            EventBus.getDefault().post(new ConsentGrantedEvent());
        }
    }

    /**
     * Requests one page of history and hands the result to appendSongs with isFromHistory true. It
     * assumes loadMoreIfNeeded has already appended the placeholder that the callbacks remove.
     */
    public final void loadHistory() {
        RbtContentApi contentApi = SdkState.getInstance().getServiceManager();
        // The offset is copied when the request is built, so later changes to the field do not
        // affect this request.
        int offset = this.offset;
        ResponseCallback<ListOfSongsResponseDTO> historyCallback = new ResponseCallback<ListOfSongsResponseDTO>() {
            @Override
            public void success(ListOfSongsResponseDTO listOfSongsResponseDTO) {
                // A null response removes the placeholder and shows the empty screen if no rows
                // are left.
                if (listOfSongsResponseDTO == null) {
                    removeLoadingItem(true);
                    if (items.size() == 0) {
                        showEmptyState();
                    }
                } else {
                    appendSongs(listOfSongsResponseDTO, true);
                }
            }

            @Override
            public void failure(String error) {
                if (!isAdded()) {
                    return;
                }
                // On failure the placeholder is removed and loadRequested cleared; with rows still
                // shown, only a message appears, while an empty list switches to the full-screen
                // error with the retry button.
                removeLoadingItem(true);
                if (items.size() > 0) {
                    getHostActivity().showErrorMessage(error);
                } else {
                    emptyStateLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);
                    loadingText.setText(error);
                    loadingText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // request one page of ten history entries starting at the current offset
        UserHistoryQueryParameters.Builder builder = new UserHistoryQueryParameters.Builder();
        builder.max = 10;
        builder.offset = offset;
        // The content API, the history callback and the value 1 are passed through the
        // ResponseCallbackAdapter to the UserHistoryFetcher, which receives size and offset from
        // the built parameters before requestHistory and execute are called.
        ResponseCallbackAdapter callbackAdapter = new ResponseCallbackAdapter(contentApi, historyCallback, 1);
        UserHistoryQueryParameters parameters = new UserHistoryQueryParameters(builder, null);
        ApiFacade.getInstance();
        UserHistoryFetcher fetcher = new UserHistoryFetcher(callbackAdapter);
        fetcher.size = parameters.getMax();
        fetcher.offset = parameters.getOffset();
        fetcher.requestHistory();
        fetcher.execute();
    }

    /**
     * Starts the next history page when paging is enabled and either no total is known yet or more
     * entries remain and no request is in flight. Example: totalCount 25 allows requests at
     * loadedCount 0, 10 and 20; after the third page loadedCount is 30 and paging stops.
     */
    public final void loadMoreIfNeeded() {
        if (k_2.isLoadMoreEnabled()) {
            // The new placeholder row is an empty ActivityListItem at the end of the list, and is
            // removed again by the history callbacks or appendSongs.
            if (totalCount == -1 || (loadedCount < totalCount && !itemAdapter.loadRequested)) {
                final int previousIndex = items.size();
                items.add(new ActivityListItem());
                this.recyclerView.post(() -> itemAdapter.notifyItemInserted(previousIndex));
                loadHistory();
            }
        } else if (items.size() == 0) {
            // With paging disabled, this call only shows the empty state for an empty list.
            showEmptyState();
        }
    }

    /**
     * Does nothing when the cached subscription status is ACTIVE, ignoring case; otherwise
     * requests a session token and reloads the list whether that request succeeds or fails.
     */
    public final void refreshActiveStatus() {

        String subscriptionStatus = SdkState.getInstance().getServiceManager().getSubscriptionStatus();
        if (subscriptionStatus != null && subscriptionStatus.equalsIgnoreCase(APIRequestParameters.UserType.ACTIVE.getValue())) {
            return;
        }

        SdkState.getInstance().getServiceManager().getSessionToken(new ResponseCallback<String>() {
            @Override
            public void success(String response) {
                reloadList();
                MeasurementHelper.reportScreen();
            }

            @Override
            public void failure(String error) {
                reloadList();
                MeasurementHelper.reportScreen();
            }
        });
    }

    /**
     * Skipped while the fragment is detached or being removed, since callbacks can arrive after
     * the screen is gone.
     */
    public final void showEmptyState() {
        if (isAdded() && !isRemoving()) {
            recyclerView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);

            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getScreenTitle() {
        return ActivityHistoryFragment.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MeasurementHelper.reportScreen();
        // A fresh screen starts with no pending-activation timestamp, so onResume and
        // onPendingRefresh see 0 until appendSongs stores a new one.
        PreferenceStore.getInstance(getHostActivity()).setActivityPendingMillis(0);
        super.onActivityCreated(savedInstanceState);
        // recyclerView and itemAdapter must already be set by initViews and initData before this
        // point, since both are used here without null checks.
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(100);
        // Item animations are turned off, so notify calls apply without animating the changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(itemAdapter);

        // Starts the first load of active rows followed by history.
        reloadList();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onViewBound(View root) {
    }

    @Override
    public void initViews(View root) {
        // Caches every view that the load, empty and error states toggle between.
        recyclerView = root.findViewById(R.id.activity_rbt_recycler_view);
        loadingContainer = root.findViewById(R.id.container_loading);
        progressBar = root.findViewById(R.id.progress_bar_loading);
        loadingText = root.findViewById(R.id.tv_loading);
        retryButton = root.findViewById(R.id.btn_retry_loading);
        emptyStateLayout = root.findViewById(R.id.empty_activity_parent_layout);
        rootLayout = root.findViewById(R.id.relative_layout_act_rbt);

        // The go-to-store link on the empty screen uses a ContentClickListener built with this
        // fragment and 1.
        TextView goToStore = root.findViewById(R.id.empty_activity_go_to_store);
        goToStore.setOnClickListener(new ContentClickListener(this, 1));

        // retryClickListener is a field initialized when the fragment is constructed, so it is
        // already set here even though it is declared further down.
        retryButton.setOnClickListener(retryClickListener);

        //set padding
        density = getResources().getDisplayMetrics().density;
        // Top padding is 110 dp on tablets and 80 dp otherwise, converted to pixels and rounded
        // half up. Example: density 1.33 gives 80 * 1.33 + 0.5 = 106.9, stored as 106 px.
        if (k_2.isTablet()) {
            int topPadding = (int) (110 * density + 0.5f);
            rootLayout.setPadding(0, topPadding, 0, 0);
        } else {
            int topPadding = (int) (80 * density + 0.5f);
            rootLayout.setPadding(0, topPadding, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        MeasurementHelper.reportScreen();
        super.onDestroy();
        // Pairs with the register call in initData, so event handlers stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The list, the adapter bound to it with itemListener, and the date format are created
        // here, so initData has to run before onActivityCreated sets the adapter and calls
        // reloadList.
        items = new ArrayList<>();
        itemAdapter = new ActivityListAdapter("Activity page", items, itemListener);
        // Set times are parsed and re-printed with this year-month-day pattern in the default
        // locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        EventBus.getDefault().register(this);
    }

    /**
     * Click handler for the retry button shown when history loading fails with an empty list.
     */
    public View.OnClickListener retryClickListener = new OwnerClickListener(this);

    /**
     * Reload and playback events, delivered on the main thread, both trigger a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadEvent event) {
        reloadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaybackEvent event) {
        reloadList();
    }

    /**
     * Clearing resumed stops onPendingRefresh and setUserVisibleHint from acting while the screen
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Called when the background refresh job reports back; the list is reloaded in any case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPendingRefresh(PendingActivityRefreshWorker.PendingRefreshEvent event) {
        reloadList();
        MeasurementHelper.reportScreen();

        reloadList();
        MeasurementHelper.reportScreen();

        // Reads the pending timestamp stored by appendSongs; 0 means nothing is pending and ends
        // the handler.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        long pendingMillies = preferenceStore.getPreferences() != null
                ? preferenceStore.getPreferences().getLong("activity_pending_in_millies", 0L) : 0L;
        if (pendingMillies == 0) {
            return;
        }

        // Only a resumed screen clears the timestamp, cancels outstanding refresh work and checks
        // the subscription status again; a paused screen leaves them for onResume.
        if (resumed) {
            PreferenceStore.getInstance(getActivity()).setActivityPendingMillis(0);
            getActivity();
            WorkManagerImpl.getInstance().cancelAllWorkByTag("activity_refresh");
            reloadList();
            refreshActiveStatus();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Copies the cached subscription's status into RbtUtils before anything else runs.
        UserSubscriptionDTO userSubscription = RbtUtils.getUserSubscription();
        if (userSubscription != null) {
            RbtUtils.setSubscriptionStatus(userSubscription.getStatus());
        }
        // Calls the superclass directly, so this class's own setUserVisibleHint override is not
        // run from here.
        super.setUserVisibleHint(true);

        resumed = true;

        // The view type 9 row at index 1 exists only after an active load, so it is rebound only
        // when that row is present.
        if (items != null && items.size() > 1 && items.get(1).viewType == 9 && itemAdapter != null) {
            try {
                recyclerView.post(() -> itemAdapter.notifyItemChanged(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With an activation pending, a missing timestamp triggers a plain reload, and a timestamp
        // older than the refresh interval triggers a reload plus cleanup.
        if (hasPendingActivation) {
            final int refreshInterval = k_2.getPendingActivityRefreshDuration();
            PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
            final long pendingMillies;
            if (preferenceStore.getPreferences() != null) {
                pendingMillies = preferenceStore.getPreferences().getLong("activity_pending_in_millies", 0L);
            } else {
                pendingMillies = 0L;
            }
            if (pendingMillies == 0) {
                reloadList();
                MeasurementHelper.reportScreen();
                return;
            }
            // Elapsed seconds are truncated by integer division. Example: stored at 1,000,000 ms
            // and now 1,090,000 ms gives 90 s, which exceeds an interval of 60; 60,900 ms gives 60
            // and does not.
            if ((System.currentTimeMillis() - pendingMillies) / 1000 > refreshInterval) {
                reloadList();
                MeasurementHelper.reportScreen();
                getActivity();
                WorkManagerImpl.getInstance().cancelAllWorkByTag("activity_refresh");
                PreferenceStore.getInstance(getActivity()).setActivityPendingMillis(0);
                reloadList();
                refreshActiveStatus();
            }
        }
    }

    /**
     * Rebinds the view type 9 row at index 1 whenever visibility changes, but only while the
     * screen is resumed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resumed) {
            if (items != null && items.size() > 1 && items.get(1).viewType == 9 && itemAdapter != null) {
                try {
                    recyclerView.post(() -> itemAdapter.notifyItemChanged(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the row data for a chart item; history rows include the schedule's end date, while
     * active rows include the calling party, shown as a contact name where one matches.
     */
    public final ActivityItemData buildChartItemRow(ChartItemDTO chartItemDTO, boolean isFromHistory) {
        String date = null;
        String activeDate = null;
        ActivityItemData data;
        if (chartItemDTO.getPlayRuleDTO() != null && chartItemDTO.getPlayRuleDTO().getPlayRuleInfo() != null) {
            try {
                // Parsing and formatting with the same pattern keeps only the leading
                // year-month-day part of the set time; if parsing fails, the raw string is shown
                // instead.
                Date setTime = dateFormat.parse(chartItemDTO.getPlayRuleDTO().getPlayRuleInfo().getSetTime());
                date = dateFormat.format(setTime);
            } catch (ParseException e) {
                e.printStackTrace();
                date = chartItemDTO.getPlayRuleDTO().getPlayRuleInfo().getSetTime();
            }
            // Only history rows carry an end date, taken from the schedule's date range when both
            // are present.
            if (isFromHistory && chartItemDTO.getPlayRuleDTO().getSchedule() != null && chartItemDTO.getPlayRuleDTO().getSchedule().getDateRange() != null) {
                activeDate = chartItemDTO.getPlayRuleDTO().getSchedule().getDateRange().getEndDate();
            }
        }
        if (isFromHistory) {
            data = new ActivityItemData(chartItemDTO.getCaption(), chartItemDTO.getCaption(), null, date, chartItemDTO.getPrimaryImage(), activeDate, chartItemDTO, false);
        } else {
            // A calling-party id of "0" or a missing id leaves callingParty null.
            String callingParty = null;
            if (chartItemDTO.getPlayRuleDTO() != null && chartItemDTO.getPlayRuleDTO().getCallingparty() != null
                    && chartItemDTO.getPlayRuleDTO().getCallingparty().getId() != null && !chartItemDTO.getPlayRuleDTO().getCallingparty().getId().equals("0")) {
                callingParty = chartItemDTO.getPlayRuleDTO().getCallingparty().getId();
                if (RbtUtils.hasPermissions(context, Permissions.CONTACT_PERMISSIONS)) {
                    // The id is normalized with RbtUtils.normalizeMsisdn and matched as a
                    // substring of each contact's mobile number; the first contact that contains
                    // it supplies the name.
                    final String contactInput = RbtUtils.normalizeMsisdn(callingParty);
                    for (ContactModelDTO contact : contacts) {
                        if (contact.getMobileNumber().contains(contactInput)) {
                            callingParty = contact.getName();
                            break;
                        }
                    }
                }
            }
            // The last flag is true only when the item has no play rule and k_2.isSelectionModel()
            // returns false.
            data = new ActivityItemData(chartItemDTO.getCaption(), chartItemDTO.getCaption(), callingParty, date, chartItemDTO.getPrimaryImage(), activeDate, chartItemDTO, chartItemDTO.getPlayRuleDTO() == null && !k_2.isSelectionModel());
        }
        return data;
    }

    /**
     * Builds the row data for a tone the same way as buildChartItemRow, but with the artist name
     * and track name as the two text fields.
     */
    public final ActivityItemData buildRingBackToneRow(RingBackToneDTO ringBackToneDTO, boolean isHistory) {
        String date = null;
        String activeDate = null;
        ActivityItemData data;
        if (ringBackToneDTO.getPlayRuleDTO() != null && ringBackToneDTO.getPlayRuleDTO().getPlayRuleInfo() != null) {
            try {
                Date setTime = dateFormat.parse(ringBackToneDTO.getPlayRuleDTO().getPlayRuleInfo().getSetTime());
                date = dateFormat.format(setTime);
            } catch (ParseException e) {
                e.printStackTrace();
                date = ringBackToneDTO.getPlayRuleDTO().getPlayRuleInfo().getSetTime();
            }
            if (isHistory && ringBackToneDTO.getPlayRuleDTO().getSchedule() != null && ringBackToneDTO.getPlayRuleDTO().getSchedule().getDateRange() != null) {
                activeDate = ringBackToneDTO.getPlayRuleDTO().getSchedule().getDateRange().getEndDate();
            }
        }
        // History rows pass the end date; the active-row constructor below takes no end date
        // argument.
        if (isHistory) {
            data = new ActivityItemData(ringBackToneDTO.getPrimaryArtistName(), ringBackToneDTO.getTrackName(), null, date, ringBackToneDTO.getPrimaryImage(), activeDate, ringBackToneDTO, false);
        } else {
            String callingParty = null;
            if (ringBackToneDTO.getPlayRuleDTO() != null && ringBackToneDTO.getPlayRuleDTO().getCallingparty() != null
                    && ringBackToneDTO.getPlayRuleDTO().getCallingparty().getId() != null && !ringBackToneDTO.getPlayRuleDTO().getCallingparty().getId().equals("0")) {
                callingParty = ringBackToneDTO.getPlayRuleDTO().getCallingparty().getId();
                if (RbtUtils.hasPermissions(context, Permissions.CONTACT_PERMISSIONS)) {
                    final String contactInput = RbtUtils.normalizeMsisdn(callingParty);
                    for (ContactModelDTO contact : contacts) {
                        if (contact.getMobileNumber().contains(contactInput)) {
                            callingParty = contact.getName();
                            break;
                        }
                    }
                }
            }
            // The last flag is true only for a tone without a play rule when
            // k_2.isSelectionModel() returns false.
            data = new ActivityItemData(ringBackToneDTO.getPrimaryArtistName(), ringBackToneDTO.getTrackName(), callingParty, date, ringBackToneDTO.getPrimaryImage(), ringBackToneDTO, ringBackToneDTO.getPlayRuleDTO() == null && !k_2.isSelectionModel());
        }
        return data;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_act_rbt;
    }

    /**
     * open bottom sheet
     */
    public final void openItemSheet(final int position, final ActivityListItem item) {
        // Opens the sheet that matches the row's view type; each sheet gets a listener holding the
        // position and item so it can act on this row later. Other view types, and content of the
        // wrong type, open nothing.
        switch (item.viewType) {
            // View type 10 builds its SetCallerTuneSheet by hand, with the caller source and the
            // tone passed as arguments.
            case 10:
                if (item.data.content instanceof RingBackToneDTO) {
                    RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) item.data.content;
                    SetCallerTuneSheet setNameTuneSheetFragment = new SetCallerTuneSheet();
                    Bundle bundle = new Bundle();
                    bundle.putString("key:intent-caller-source", "Activity page");
                    bundle.putSerializable("key:data-item", ringBackToneDTO);
                    setNameTuneSheetFragment.setArguments(bundle);
                    setNameTuneSheetFragment.dialogListener = new ItemCancelDialogListener(this, position, item);
                    setNameTuneSheetFragment.show(getChildFragmentManager(), setNameTuneSheetFragment.getTag());

                }
                break;
            // View type 3 opens a set-caller-tune sheet built by RbtUtils.createSetToneSheet.
            case 3:
                if (item.data.content instanceof RingBackToneDTO) {
                    SetCallerTuneBottomSheet setCallerTuneFragment =
                            RbtUtils.createSetToneSheet("Activity page", (RingBackToneDTO) item.data.content);
                    setCallerTuneFragment.listener = new ItemConfirmDialogListener(this, position, item);
                    setCallerTuneFragment.show(getChildFragmentManager(), setCallerTuneFragment.getTag());
                }
                break;
            // View type 6 opens the sheet built by RbtUtils.createRingBackToneSheet.
            case 6:
                if (item.data.content instanceof RingBackToneDTO) {
                    SetNameTuneSheetFragment setNameTuneSheetFragment = RbtUtils.createRingBackToneSheet("Activity page", (RingBackToneDTO) item.data.content);
                    setNameTuneSheetFragment.listener = new ItemDismissDialogListener(this, position, item);
                    setNameTuneSheetFragment.show(getChildFragmentManager(), setNameTuneSheetFragment.getTag());
                }
                break;
            case 4:
                if (item.data.content instanceof RingBackToneDTO) {
                    RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) item.data.content;
                    Object data = ringBackToneDTO;
                    // When the tone contains nested items, the first one is shown instead of the
                    // tone itself.
                    if (ringBackToneDTO.getItems() != null && ringBackToneDTO.getItems().size() > 0) {
                        data = ringBackToneDTO.getItems().get(0);
                    }

                    ProfileTuneBottomSheet setAutoSetFragment = RbtUtils.createAutoSetSheet("Activity page", (RingBackToneDTO) data, false);
                    setAutoSetFragment.listener = new ShuffleDialogListener(this, position, item);
                    setAutoSetFragment.show(getChildFragmentManager(), setAutoSetFragment.getTag());
                }
                break;
            // View type 7 is the only case for chart items and opens the sheet built by
            // RbtUtils.createDialog.
            case 7:
                if (item.data.content instanceof ChartItemDTO) {
                    SetShuffleSheet setShuffleSheet = RbtUtils.createDialog("Activity page", (ChartItemDTO) item.data.content);
                    setShuffleSheet.listener = new DialogCallback(this, position, item);
                    setShuffleSheet.show(getChildFragmentManager(), setShuffleSheet.getTag());
                }
                break;
        }
    }

    /**
     * Reads the device contacts off the main thread, stores them in the fragment's contacts field,
     * and then, if reload is true, appends the active rows that reloadList had set aside.
     */
    public class ContactsLoadTask extends AsyncTask<Void, Void, ArrayList<ContactModelDTO>> {
        public Context context;
        public WeakReference<android.app.Activity> activityRef;
        public ListOfSongsResponseDTO listOfSongsResponseDTO;
        public boolean reload;
        public final ActivityHistoryFragment outer = ActivityHistoryFragment.this;

        public ContactsLoadTask(Context context, ListOfSongsResponseDTO listOfSongsResponseDTO, boolean reload) {
            this.context = context;
            // The context must be an Activity, since it is cast here; only a weak reference to it
            // is kept, and onPostExecute checks it before using the result.
            this.activityRef = new WeakReference<Activity>((Activity) context);
            this.listOfSongsResponseDTO = listOfSongsResponseDTO;
            this.reload = reload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The contact query runs on the background thread.
         */
        @Override
        protected ArrayList<ContactModelDTO> doInBackground(Void... voids) {
            return RbtUtils.getContactsList(context, true);
        }

        @Override
        protected void onPostExecute(ArrayList<ContactModelDTO> contactModelDTOS) {
            super.onPostExecute(contactModelDTOS);
            // The field is replaced with a new list even when loading fails, so a later reloadList
            // goes straight to appendSongs with no contacts.
            contacts = new ArrayList<ContactModelDTO>();
            // If the activity is gone or no list came back, the deferred rows are never appended
            // and the spinner stays as it is.
            if (activityRef.get() != null && contactModelDTOS != null) {
                contacts.addAll(contactModelDTOS);
                getHostActivity().runOnUiThread(() -> {
                    // With reload true this repeats the immediate path of reloadList: append
                    // active rows, hide the spinner, scroll to the top and start history paging.
                    if (reload) {
                        appendSongs(listOfSongsResponseDTO, false);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.scrollToPosition(0);
                        itemAdapter.loadRequested = false;
                        if (k_2.isLoadMoreEnabled()) {
                            loadMoreIfNeeded();
                        }
                    }
                });
            }
        }
    }
}
