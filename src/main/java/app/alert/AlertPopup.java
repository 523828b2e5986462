/*
 * Builds and drives a campaign popup inside a view, window and dialog supplied by the caller.
 * show4 binds the views, sizes the window, styles the text, sets visibility and wires the tap,
 * swipe, close and info handlers. Gestures lead to two kinds of outcome. Taps and right swipes
 * launch an install intent or the message's link action. Left swipes and the close and info views
 * record a dismissal. Each of these paths stamps the canceled flag and time in AppPrefs before
 * closing. The shared actionTaken flag lets release tell whether an outcome was already recorded.
 * The animated flag, set during layout, gates both the pulse animation and its cleanup.
 */
package app.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vodacom.tz.R;

import app.action.PushActionHandler;
import app.campaign.AppInstallHelper;
import app.campaign.SlideAnimations;
import app.campaign.ViewStyler;
import model.PushMessage;
import app.prefs.AppPrefs;
import app.swipe.SwipeListener;
import app.touch.SwipeTouchListener;
import app.util.CampaignUtils;
import app.util.DeviceInfo;
import app.util.FontManager;
import zm.ultron.com.views.LinkEnabledUltronTextView;

public class AlertPopup {

	public View closeView, infoView;
	public TextView titleView;
	public LinkEnabledUltronTextView contentView;
	public TextView wallpaperView, infoTextView;
	public FrameLayout contentLayout;
	public LinearLayout headerLayout, gradientLayout;
	public ImageView imageView;

	/**
	 * Set from the return value of ViewStyler.applyPopupLayout in applyWindowLayout.
	 * startPulseAnimation runs only when it is true, and release clears the image animation only
	 * then. It is reset to false if starting the pulse throws.
	 */
	public boolean animated;
	public PushMessage alert;
	public Bitmap image;
	public Context context;
	public View rootView;
	public Dialog dialog;
	public FontManager textColorizer;
	public AppPrefs prefs;
	/**
	 * Set by the install, link and dismiss paths. If it is still false when release runs, release
	 * writes a "4" report entry itself.
	 */
	public boolean actionTaken = false;
	/**
	 * Checked and then reset to true on each dismissDialog call, so while it is false a dismiss
	 * request is skipped once.
	 */
	public boolean dismissable = true;
	/**
	 * Comes from the constructor's isFallback argument; when true, updateViewVisibility skips its
	 * "2" report entry.
	 */
	public boolean skipImpression = false;

	/**
	 * Only stores state and creates the FontManager; no view work happens until show4 supplies the
	 * root view, window and dialog.
	 */
	public AlertPopup(Context context, PushMessage alert, Bitmap image,
			boolean isFallback) {
		this.alert = alert;
		this.image = image;
		this.prefs = AppPrefs.getInstance(context);
		this.context = context;
		skipImpression = isFallback;
		this.textColorizer = new FontManager(context);
	}

	/**
	 * Each step depends on bindViews having filled the view fields. applyWindowLayout must run
	 * before updateViewVisibility because it sets animated, which startPulseAnimation reads. Any
	 * exception is printed and ends setup at that step, so the later steps do not run.
	 */
	public void show4(View view, Window window, Dialog dialog) {
		try {
			this.rootView = view;
			this.dialog = dialog;
			bindViews(); // Assign your views

			applyWindowLayout(window); // Apply layout params and swipe

			applyTextColors();

			updateViewVisibility();

			// The close view records a dismissal with source "3", the image runs the tap action,
			// and the info view opens the deep link before dismissing.
			closeView.setOnClickListener(new CloseListener(this));
			imageView.setOnClickListener(new ActionListener(this));
			infoView.setOnClickListener(new InfoListener(this));

			DeviceInfo.scheduleLocationService(context);
			// Clears the canceled flag while the popup is showing; the tap, swipe, close and
			// release paths set it back to true with a fresh timestamp.
			prefs.setCanceled(false);
			prefs.setLastCanceled(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the current window attributes so that only width, height, gravity and orientation
	 * change. ViewStyler then adjusts them for alert.displaySize before they are applied.
	 */
	public final void applyWindowLayout(Window window) {
		try {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(window.getAttributes());
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			try {
				lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// lp is changed here, before setAttributes below, so the styler's adjustments take
			// effect; its boolean result decides whether the pulse animation may run.
			animated = ViewStyler.applyPopupLayout(lp, alert.displaySize, headerLayout,
					contentLayout, context);

			window.setAttributes(lp);
			// Vertical swipes only log. Horizontal swipes slide the content out and act only when
			// the slide animation ends, so the action runs after the content has left view.
			imageView.setOnTouchListener(new SwipeTouchListener(context,
					new SwipeListener() {

						@Override
						public void onSwipeBottom() {
							androidx.compose.animation.core.a_2.log("Camp swap toward bottom");
						}

						@Override
						public void onSwipeTop() {
							androidx.compose.animation.core.a_2.log("Camp swap toward top");
						}

						@Override
						public void onSwipeRight() {
							androidx.compose.animation.core.a_2.log("Camp swap right");
							SlideAnimations.slideToRight(context,
									contentLayout, new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// For application-type messages, source "5" is logged
											// here, the same code performTapAction logs for an
											// install.
											performRightAction("5");
										}
									});

						}

						@Override
						public void onSwipeLeft() {
							androidx.compose.animation.core.a_2.log("Camp swap left");
							SlideAnimations.slideToLeft(context, contentLayout,
									new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// Records a dismissal with source "4", or "10" for a
											// preview message, then closes.
											performLeftAction(AlertPopup.this,
													"4");
										}
									});
						}

						@Override
						public void onSingleTap() {
							androidx.compose.animation.core.a_2.log("Camp single tap called");
							performTapAction(AlertPopup.this);
						}
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides five text and layout views unconditionally. Only the info view and the image are made
	 * visible here, and only when there is info text or a bitmap.
	 */
	public final void updateViewVisibility() {
		try {
			titleView.setVisibility(View.GONE);
			wallpaperView.setVisibility(View.GONE);
			gradientLayout.setVisibility(View.GONE);
			infoTextView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Kept in a separate try so that a failure while hiding views still lets the image, report
		// entry and background color be set.
		try {

			if (!TextUtils.isEmpty(alert.infoText)) {
				infoView.setVisibility(View.VISIBLE);
			} else {
				infoView.setVisibility(View.GONE);
			}
			if (image != null) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(image);
				startPulseAnimation();
			}
			// Skipped for previews and fallback popups. It is written before the background color
			// is parsed, so a bad color string cannot prevent it.
			if (!alert.preview && !skipImpression)
				CampaignUtils.writeReportLog(context, alert.campaignId, "2", alert.immediate, 0);

			if (!TextUtils.isEmpty(alert.imageBackgroundColor)) {
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException for anything it cannot parse; the catch below absorbs
				// it.
				imageView.setBackgroundColor(Color.parseColor(alert.imageBackgroundColor));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static so the listener classes can call it with a popup reference. An application-type
	 * message opens an install intent carrying ispush false, immediate and pushid, then logs "5".
	 * Any other type goes through handleLinkAction. Either way the canceled flag and time are
	 * stamped and the popup closes through checkConnectionAndClose.
	 */
	public static void performTapAction(AlertPopup alertPopup) {
		try {
			if (CampaignUtils.isApplicationType(alertPopup.alert.type)) {
				Intent queryAppListIntent = AppInstallHelper.createInstallIntent(
						alertPopup.context, alertPopup.alert.url);
				queryAppListIntent.putExtra("ispush", false);
				queryAppListIntent.putExtra("immediate", alertPopup.alert.immediate);
				queryAppListIntent.putExtra("pushid", alertPopup.alert.campaignId);
				alertPopup.context.startActivity(queryAppListIntent);
				alertPopup.actionTaken = true;

				CampaignUtils.writeReportLog(alertPopup.context,
						alertPopup.alert.campaignId, "5", alertPopup.alert.immediate, 0);
			} else {
				alertPopup.handleLinkAction();
			}
			// Nested try so that a preferences failure still lets the popup close.
			try {
				AppPrefs appPrefs = AppPrefs
						.getInstance(alertPopup.context);
				appPrefs.setCanceled(true);
				appPrefs.setLastCanceled(System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			alertPopup.checkConnectionAndClose();

		} catch (Exception e) {
			e.printStackTrace();
			androidx.core.util.RequestUrls.logError(e,
					androidx.compose.foundation.gestures.r.builderOf("Error in action :"),
					alertPopup.context);
		}
	}

	/**
	 * Follows the same flow as performTapAction, but the install report uses the caller's
	 * dismissSource. actionTaken is set before the intent starts and, on the link branch, before
	 * handleLinkAction runs.
	 */
	public final void performRightAction(String dismissSource) {
		System.out.println("=========== right action performed");
		try {
			if (CampaignUtils.isApplicationType(alert.type)) {
				Intent queryAppListIntent = AppInstallHelper
						.createInstallIntent(context, alert.url);
				queryAppListIntent.putExtra("ispush", false);
				queryAppListIntent.putExtra("immediate", alert.immediate);
				queryAppListIntent.putExtra("pushid", alert.campaignId);
				actionTaken = true;

				context.startActivity(queryAppListIntent);

				CampaignUtils.writeReportLog(context, alert.campaignId, dismissSource,
						alert.immediate, 0);
			} else {
				actionTaken = true;
				handleLinkAction();
			}
			try {
				AppPrefs appPrefs = AppPrefs.getInstance(context);
				appPrefs.setCanceled(true);
				appPrefs.setLastCanceled(System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			checkConnectionAndClose();

		} catch (Exception e) {
			e.printStackTrace();
			androidx.core.util.RequestUrls.logError(e,
					androidx.compose.foundation.gestures.r.builderOf("Error in action :"),
					context);
		}
	}

	/**
	 * A link counts as present when action.type is non-empty and not "n". For example, "b" is
	 * handed to PushActionHandler, while "" or "n" does nothing and leaves actionTaken unchanged.
	 */
	public final void handleLinkAction() {
		boolean hasLnk = !TextUtils.isEmpty(alert.action.type)
				&& !TextUtils.equals(alert.action.type, "n");
		if (hasLnk) {
			actionTaken = true;
			PushActionHandler.handlePushAction(context, alert);
		}
	}

	/**
	 * Records a dismissal without launching anything. It sets the canceled flag and time and marks
	 * actionTaken so release does not log again. It writes source "10" for previews and
	 * dismissSource otherwise.
	 */
	public static void performLeftAction(AlertPopup alertPopup,
			String dismissSource) {
		System.out.println("=========== left action performed");
		try {
			AppPrefs appPrefs = AppPrefs.getInstance(alertPopup.context);
			appPrefs.setCanceled(true);
			appPrefs.setLastCanceled(System.currentTimeMillis());
			alertPopup.actionTaken = true;
			if (alertPopup.alert.preview) {
				CampaignUtils.writeReportLog(alertPopup.context,
						alertPopup.alert.campaignId, "10", alertPopup.alert.immediate, 0);
			} else {
				CampaignUtils.writeReportLog(alertPopup.context,
						alertPopup.alert.campaignId, dismissSource, alertPopup.alert.immediate,
						0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try so the popup closes even if the preferences or logging calls throw.
		alertPopup.dismissDialog();
	}

	public final void checkConnectionAndClose() {

		try {
			// For "b" links, the dialog closes only when k_2.isConnected returns true. Otherwise a toast is
			// shown and the popup stays open so the user can try again.
			if (alert != null && alert.action != null
					&& TextUtils.equals(alert.action.type, "b")) {
				if (androidx.activity.k_2.isConnected(context)) {
					dismissDialog();
				} else {
					Toast.makeText(context,
							"Please check your internet connection",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any type other than "b", or a missing alert or action, closes without a
				// connectivity check.
				dismissDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the pulse only when it could have started, then recycles and drops the bitmap. It
	 * writes the "4" report entry only if no gesture already recorded an outcome, then stamps the
	 * canceled flag and time.
	 */
	public void release() {
		try {
			if (imageView != null && animated) {
				imageView.clearAnimation();
			}

			if (image != null) {
				image.recycle();
			}
			image = null;

			if (!actionTaken) {
				CampaignUtils.writeReportLog(context, alert.campaignId, "4", alert.immediate, 0);
			}
			AppPrefs appPrefs = AppPrefs.getInstance(context);
			appPrefs.setCanceled(true);
			appPrefs.setLastCanceled(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefers dismissing the dialog. With no dialog it finishes the context when that is an
	 * Activity; otherwise nothing closes.
	 */
	public final void dismissDialog() {
		try {

			if (dismissable) {
				if (dialog != null) {
					dialog.dismiss();
				} else if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
			// Reset on every call, so a false value suppresses at most one dismissal.
			dismissable = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run first in show4. If the layout's views have other types, the casts throw
	 * ClassCastException, which show4 catches, and the rest of the setup does not run.
	 */
	public final void bindViews() {
		titleView = (TextView) this.rootView.findViewById(R.id.alert_title);
		contentView = (LinkEnabledUltronTextView) this.rootView.findViewById(R.id.alert_content);
		wallpaperView = (TextView) this.rootView
				.findViewById(R.id.alert_wallpaper);
		closeView = this.rootView.findViewById(R.id.alert_close);
		infoView = this.rootView.findViewById(R.id.alert_info);
		contentLayout = (FrameLayout) this.rootView.findViewById(R.id.content_lay);
		headerLayout = (LinearLayout) this.rootView.findViewById(R.id.header_lay);
		imageView = (ImageView) this.rootView.findViewById(R.id.alert_imageView);
		gradientLayout = (LinearLayout) this.rootView.findViewById(R.id.txt_gradian);
		infoTextView = (TextView) this.rootView.findViewById(R.id.alert_txt_info);
	}

	/**
	 * Title and info text are white, with the title in bold; content and wallpaper text each use
	 * their own color resource.
	 */
	public final void applyTextColors() {
		try {
			textColorizer.applyTextViewStyle(infoTextView,
					context.getResources().getColor(R.color.ultron_white));
			textColorizer.applyBoldTextViewStyle(titleView,
					context.getResources().getColor(R.color.ultron_white));
			textColorizer.applyTextViewStyle(contentView,
					context.getResources()
							.getColor(R.color.text_top_content_ultron));
			textColorizer.applyTextViewStyle(wallpaperView,
					context.getResources()
							.getColor(R.color.txt_wallpaper_ultron));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades the image from opaque to transparent over 2000 ms, then back in reverse, repeating
	 * forever, so one full fade out and in takes 4000 ms. It runs only when the layout allowed
	 * animation and the message asks for a pulse.
	 */
	public final void startPulseAnimation() {
		try {
			if (animated && imageView != null && alert != null
					&& alert.pulseImage) {
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(2000);
				anim.setInterpolator(new LinearInterpolator());
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.REVERSE);

				imageView.startAnimation(anim);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Cleared so release does not try to clear an animation that never started.
			animated = false;
		}
	}

}
