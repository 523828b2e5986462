/*
 * A Runnable that runs one of several unrelated UI or startup tasks, chosen by the type code it
 * was built with. payload is cast to the type each branch needs. The branches: notify a congrats
 * sheet's callback, refresh a shuffle adapter, refill and optionally reload a history list, post a
 * page advance, sync app locales, or release a SheetController.
 */
package app.rbt.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.os.LocaleListCompat;

import app.discover.PageAdvanceTask;
import app.discover.TrendingCardHolder;
import app.ui3.ActivityHistoryFragment;
import app.ui3.ShuffleFragment;
import config.AppConfig;
import config.ConfigSettings;
import controller.SheetController;

public final class TaskRunnable2 implements Runnable {

	public final Object payload;
	/**
	 * Codes 0 to 4 pick a branch, and any other value releases a SheetController. A payload that
	 * does not match its code throws ClassCastException.
	 */
	public final int type;

	public TaskRunnable2(Object payload, int type) {
		this.payload = payload;
		this.type = type;
	}

	@Override
	public final void run() {
		switch (type) {
			case 0:
				// delayed listener notification callback
				CongratulationsBottomSheet host = (CongratulationsBottomSheet) payload;
				// The task may run after the sheet has gone, so it checks that the sheet is still
				// attached before calling back.
				if (host.isAdded() && !host.isDetached() && host.callback != null)
					host.callback.onFinish(host, host.ringBackTone);
				break;
			case 1:
				// refresh the ring back tones adapter (notifyDataSetChanged)
				ShuffleFragment fr = (ShuffleFragment) payload;
				fr.adapter.notifyDataSetChanged();
				break;
			case 2:
				// refresh adapter items and reload RBTs list
				ActivityHistoryFragment.ContactsLoadTask task = (ActivityHistoryFragment.ContactsLoadTask) payload;
				// Old items are cleared before the new songs are appended, so the list holds only
				// this response.
				if (task.outer.items != null)
					task.outer.items.clear();
				task.outer.appendSongs(task.listOfSongsResponseDTO, false);
				if (task.reload) {
					// The paging counters are reset before loadMoreIfNeeded so that loading starts
					// over from the first page.
					task.outer.offset = 0;
					task.outer.totalCount = -1;
					task.outer.loadedCount = 0;
					task.outer.loadMoreIfNeeded();
				}
				break;
			case 3:
				// post a page advance for the current view pager position
				TrendingCardHolder.AutoScrollTask autoScroll = (TrendingCardHolder.AutoScrollTask) payload;
				int currentPosition = autoScroll.holder.viewPager.getCurrentItem();
				// new Handler() binds to the current thread's Looper, so this branch must run on a
				// looper thread. The page advance runs on a later loop pass.
				new Handler().post(new PageAdvanceTask(autoScroll, currentPosition));
				break;
			case 4:
				// sync the stored app locales with the framework locale service
				Context appContext = (Context) payload;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					ComponentName component  = new ComponentName(appContext, "androidx.appcompat.app.AppLocalesMetadataHolderService");
					PackageManager pm  = appContext.getPackageManager();
					// Here we need to check whether the service is enabled
					if (pm.getComponentEnabledSetting(component) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
						LocaleListCompat activeLocales;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							Object localeManager = AppConfig.getLocaleManager();
							if (localeManager != null) {
								activeLocales = LocaleListCompat.wrap(AppConfig.LocaleApi.getLocales(localeManager));
							} else {
								activeLocales = LocaleListCompat.getEmptyLocaleList();
							}
						} else {
							activeLocales = AppConfig.requestedLocales;
							if (activeLocales == null) {
								activeLocales = LocaleListCompat.getEmptyLocaleList();
							}
						}
						// Push the stored locales to the service when no app locales are set
						if (activeLocales.isEmpty()) {
							String localeTag = ConfigSettings.getStoredLocaleTag(appContext);
							Object managerObj = appContext.getSystemService("locale");
							if (managerObj != null) AppConfig.LocaleApi.setLocales(managerObj, AppConfig.LocaleHelper.forLanguageTags(localeTag));
						}
						// Once the component is enabled, later runs fail the check above and skip
						// the sync, so it happens once.
						pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
					}
				}
				// initialized is set on every path through this branch, including devices below
				// TIRAMISU.
				AppConfig.initialized = true;
				break;
			default:
				SheetController controller = (SheetController) payload;
				controller.release();
		}
	}
}
