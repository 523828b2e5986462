/*
 * A Runnable that runs one of several small UI tasks, chosen by its type code, with payload cast
 * to the type each branch needs. Codes 0 to 3 pick a branch, and any other value hides a progress
 * bar.
 */
package app.rbt.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.widget.ContentLoadingProgressBar;

import app.crypto.ViewUtils;
import app.discover.AzaanStackCard;
import app.ui3.ChartCallback;
import config.AppConfig;

public final class UiTaskRunnable implements Runnable {

	public final Object payload;
	public final int type;

	public UiTaskRunnable(Object payload, int type) {
		this.payload = payload;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (type) {
			case 0:
				// notify the sheet's callback that the action was accepted
				CongratulationsBottomSheet sheet = (CongratulationsBottomSheet) payload;
				// Unlike the similar task in TaskRunnable2, this does not check whether the sheet
				// is attached.
				if (sheet.callback != null)
					sheet.callback.onFinish(sheet, sheet.ringBackTone);
				break;
			case 1:
				ChartCallback cb = (ChartCallback) payload;
				// The index is size minus 1, so the new tone must already be appended at the end
				// of ringBackTones.
				cb.fragment.adapter.notifyItemInserted(cb.fragment.ringBackTones.size() - 1);
				break;
			case 2:
				// play only while auto-play is on and the network is available
				AzaanStackCard host = (AzaanStackCard) payload;
				if (host.player != null && host.autoPlay && ViewUtils.isNetworkConnected()) {
					host.player.play(host.context);
				} else {
					// If playing is not possible, autoPlay is cleared rather than left on.
					host.autoPlay = false;
				}
				break;
			case 3:
				AppConfig.applyLocale((Context) payload);
				break;
			default:
				// hide the progress bar
				ProgressBar bar = (ContentLoadingProgressBar) payload;
				bar.setVisibility(View.GONE);
		}
	}
}
