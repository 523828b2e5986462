/*
 * One object implements several callback interfaces and picks its behavior by `type` and by
 * casting `target` to whatever each method expects. As a ResponseCallback, type 0 expects an
 * UnsetResultCallback and passes the purchase outcome into its SetCallerTuneFragment. Any other
 * type expects a ShufflePlansSheet and fills its plan view from the fetched chart item. The dialog
 * methods expect a ShuffleCard, getCues expects a cue list, onSuccess expects an
 * OnCanceledListener, and then reads a result Bundle. Each instance must therefore be created with
 * the target type that the called method casts to, or a ClassCastException follows.
 */
package app.rbt.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCanceledListener;
import com.vallevel.rbtsdkui.activities.DiscoverActivity;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.DrasaTraResponseDTO;
import com.vallevel.rbtsdkui.sdkexception.AppBaselineContentPlanCallback;
import com.vodacom.tz.R;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.api.ClickTrackingCallback;
import app.api.MultiCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.dialog.listeners.GenericDialogListener;
import app.discover.ShuffleCard;
import callback.ResponseCallback;
import app.rbt.RbtUtils;
import app.rbt.SdkState;
import app.ui.BaseActivity;
import app.util.AppUtils;
import apirequest.CreateUserPlaylistRequest;
import subtitle.CueItem;
import subtitle.IndexedItems;
import tasks.CompletionEvent;
import tasks.ResultCallback;
import tasks.TaskContinuation;

public class CallbackAdapter
    implements
        ResponseCallback,
        AppBaselineContentPlanCallback,
        GenericDialogListener,
        IndexedItems,
        ResultCallback,
        OnCanceledListener,
        TaskContinuation {

  /**
   * Chooses the branch in failure and success only: 0 for the caller-tune purchase path, any other
   * value for the plan sheet.
   */
  public final int type;
  public final Object target;

  public CallbackAdapter(Object object, int type) {
    this.type = type;
    this.target = object;
  }

  /**
   * Always dismisses the dialog. It tells the activity that the dialog closed only when the card
   * is mid-creation and its context is a DiscoverActivity.
   */
  @Override
  public void onPositive(DialogInterface dialog, int which) {
    dialog.dismiss();
    ShuffleCard card = (ShuffleCard) target;
    if (card.creating) {
      Context context = card.context;
      if (context instanceof DiscoverActivity) {
        ((BaseActivity) context).onDialogClosed();
      }
    }
  }

  /**
   * Type 0 shows the error on the fragment and then rebuilds its UI, set button and add-more
   * count. The default path passes the reason to the plan sheet with the flag set to true.
   */
  @Override
  public void failure(String serviceFailureReason) {
    switch (type) {
      case 0:
        if (!((UnsetResultCallback) target).fragment.isAdded()) return;
        SetCallerTuneFragment.showError(
            ((UnsetResultCallback) target).fragment, serviceFailureReason);
        ((UnsetResultCallback) target).fragment.initializeUi();
        ((UnsetResultCallback) target).fragment.updateSetButtonState();
        ((UnsetResultCallback) target).fragment.updateAddMoreCount();
        break;
      default:
        ShufflePlansSheet.applyPlanState((ShufflePlansSheet) target, serviceFailureReason, true);
    }
  }

  /**
   * Always treats target as a ShufflePlansSheet, whatever the type; it passes false where failure
   * passes true.
   */
  @Override
  public void blocked(String apiResponse) {
    ShufflePlansSheet.applyPlanState((ShufflePlansSheet) target, apiResponse, false);
  }

  @Override
  public void success(Object responseObject) {
    switch (type) {
      case 0:
        DrasaTraResponseDTO responseDto = (DrasaTraResponseDTO) responseObject;
        if (!((UnsetResultCallback) target).fragment.isAdded()) return;
        SetCallerTuneFragment.handlePurchaseResponse(
            ((UnsetResultCallback) target).fragment, responseDto);
        break;
      default:
        ChartItemDTO rbtResponseDto = (ChartItemDTO) responseObject;
        if (!((ShufflePlansSheet) target).isAdded()) return;
        ((ShufflePlansSheet) target).planView.setChartItemDTO(rbtResponseDto);
        // The chart name and group name are copied from the sheet's existing chartItem onto the
        // fresh response, because the response replaces the chart item in the plan view above.
        if (((ShufflePlansSheet) target).chartItem != null) {
          rbtResponseDto.setChartName(((ShufflePlansSheet) target).chartItem.getChartName());
          rbtResponseDto.setChartGName(((ShufflePlansSheet) target).chartItem.getChartGName());
        }
        // Only the first availability entry and its first individual price are applied. Missing or
        // empty availability shows the generic error; availability without individual prices shows
        // the empty-plan message.
        if (rbtResponseDto.getAvailability() != null
            && rbtResponseDto.getAvailability().size() > 0) {
          final List<PricingIndividualDTO> individualDtoList =
              rbtResponseDto.getAvailability().get(0).getIndividual();
          if (individualDtoList != null && individualDtoList.size() > 0) {
            boolean activeFound = ((ShufflePlansSheet) target).planView
                    .applyIndividualPricing(individualDtoList.get(0));
            ((ShufflePlansSheet) target).planView.setExtras(individualDtoList);
            // Without an existing plan, the set button is enabled only when applyIndividualPricing
            // returns true.
            if (!((ShufflePlansSheet) target).hasPlan) {
              ((ShufflePlansSheet) target).setButton.setEnabled(activeFound);
            }
          } else
            ((ShufflePlansSheet) target)
                .planView.showMessage(((ShufflePlansSheet) target)
                        .getString(R.string.msg_empty_plan));
        } else
          ((ShufflePlansSheet) target).planView.showMessage(((ShufflePlansSheet) target)
                  .getString(R.string.something_went_wrong));
        ((ShufflePlansSheet) target).buildAlreadySetContacts();
        ((ShufflePlansSheet) target).updateSetButton();
        ((ShufflePlansSheet) target).updateCountBadge();
        // Runs after every branch above, including the message cases. sendPriceEvent receives the
        // response with a null third argument.
        ShufflePlansSheet.notifyListener((ShufflePlansSheet) target);
        ShufflePlansSheet.sendPriceEvent(
            (ShufflePlansSheet) target, rbtResponseDto, null);
        break;
    }
  }

  /**
   * With size, indexOfTime and getCues this describes one entry at time 0. For example, getCues(5)
   * returns the target list and getCues(-1) an empty list.
   */
  @Override
  public long getTimeUs(int index) {
    // Only index 0 is valid, because size always returns 1.
    AppUtils.checkArgument(index == 0);
    return 0L;
  }

  @Override
  public List<CueItem> getCues(long time) {
    // The unchecked cast returns target itself as the cue list for any time of 0 or later.
    return time >= 0L ? (List) target : Collections.emptyList();
  }

  @Override
  public int size() {
    return 1;
  }

  @Override
  public int indexOfTime(long time) {
    // This is the reverse of getCues' time test: time -3 gives 0, while time 0 or 7 gives -1.
    return time < 0L ? 0 : -1;
  }

  @Override
  public void onCancel(DialogInterface dialog) {}

  /**
   * The result is cast to Void and discarded; success is forwarded to target as onCanceled.
   */
  @Override
  public void onSuccess(Object result) {
    final Void unused = (Void) result;
    ((OnCanceledListener) target).onCanceled();
  }

  @Override
  public void onCanceled() {
    ((da.k_2) target).a.x();
  }

  /**
   * The item is the typed playlist name. This clears the card's creating flag, which onPositive
   * checks, hides the keyboard, and shows progress before sending CreateUserPlaylistRequest. The
   * result passes through ClickTrackingCallback to a MultiCallback of kind 2 that holds this
   * adapter and the name.
   */
  @Override
  public void onItemSelected(DialogInterface dialog, int which, Object item) {
    String playlistName = (String) item;
    ShuffleCard card = (ShuffleCard) target;
    RbtUtils.hideKeyboard(card.context, card.shuffleRecycler);
    ((ShuffleCard) target).creating = false;
    dialog.dismiss();
    ((ShuffleCard) target).progressDialog.show();
    RbtContentApi service = SdkState.getInstance().getServiceManager();
    MultiCallback playlistCallback = new MultiCallback(this, playlistName, 2);
    Objects.requireNonNull(service);
    ClickTrackingCallback trackingCallback = new ClickTrackingCallback(service, playlistCallback);
    ApiFacade.getInstance();
    Objects.requireNonNull(ApiFacade.instance);
    new CreateUserPlaylistRequest(playlistName, trackingCallback).send();
  }

  // Reads the registration token from the response bundle.
  @Override
  public Object then(CompletionEvent task) throws IOException {
    ub.g_2 rpc = (ub.g_2) target;
    Objects.requireNonNull(rpc);
    // Checks run in this order: null bundle, registration_id, unregistered, error. Example: a
    // bundle holding only error "RST" throws INSTANCE_ID_RESET; error "X" throws IOException("X");
    // a bundle with none of these keys throws SERVICE_NOT_AVAILABLE.
    Bundle bundle = (Bundle) task.getResult();
    if (bundle == null) {
      throw new IOException("SERVICE_NOT_AVAILABLE");
    }
    String token = bundle.getString("registration_id");
    if (token != null) {
      return token;
    }
    String unregistered = bundle.getString("unregistered");
    if (unregistered != null) {
      return unregistered;
    }
    String string = bundle.getString("error");
    if ("RST".equals(string)) {
      throw new IOException("INSTANCE_ID_RESET");
    }
    if (string != null) {
      throw new IOException(string);
    }
    String bundleText = String.valueOf(bundle);
    new StringBuilder(bundleText.length() + 21);
    new Throwable();
    throw new IOException("SERVICE_NOT_AVAILABLE");
  }
}
