/*
 * Sends a dialog's answer to ActivityHistoryFragment.resetOrUpdateItem, together with the
 * fragment, request code and list item fixed at construction. Positive and negative answers make
 * the same call, so only exactConfirmation tells them apart. Neutral and show events do nothing.
 */
package app.ui3;

import android.content.DialogInterface;

import listeners.DialogListener;
import model.ActivityListItem;

public class DialogCallback implements DialogListener {

  public final ActivityHistoryFragment listener;
  public final int requestCode;
  public final ActivityListItem callbackData;

  public DialogCallback(ActivityHistoryFragment listener, int requestCode, ActivityListItem callbackData) {
    this.listener = listener;
    this.requestCode = requestCode;
    this.callbackData = callbackData;
  }

  @Override
  public void onPositive(DialogInterface dialog, boolean exactConfirmation, String dialogTag, Object requestData) {
    // dialogTag and requestData are not passed on; only the fields stored at construction are.
    ActivityHistoryFragment.resetOrUpdateItem(listener, requestCode, callbackData, exactConfirmation);
  }

  @Override
  public void onNegative(DialogInterface dialog, boolean exactConfirmation, String dialogTag) {
    ActivityHistoryFragment.resetOrUpdateItem(listener, requestCode, callbackData, exactConfirmation);
  }

  @Override
  public void onNeutral(DialogInterface dialog, Object requestData) {
    /*no-op*/
  }

  @Override
  public void onShow(DialogInterface dialog) {
    /*no-op*/
  }
}
