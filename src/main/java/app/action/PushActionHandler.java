/*
 * Turns push-notification actions and link strings into Android intents: dialling, SMS, email,
 * maps, store pages, sharing, web views and the external browser. handlePushAction is the main
 * entry point: it fires the tracking pixel, reports a status, then dispatches on the action type.
 * openUrl and openLink route a raw link string by the scheme it contains to the same helpers
 * (dial, openSmsApp, sendEmail, openMap, openStore, shareText). Every helper starts activities
 * with FLAG_ACTIVITY_NEW_TASK so it works from a non-activity context. Most failures are caught
 * and logged, or shown as a localized "not supported" toast, rather than thrown.
 */
package app.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.util.RequestUrls;

import app.util.HitPixelTask;
import app.util.DebugLogger;
import app.util.CampaignUtils;

import com.google.android.gms.measurement.internal.c0_2;
import com.vodacom.tz.R;

import app.campaign.AppInstallHelper;
import app.campaign.CampaignHandler;

import java.util.Locale;
import java.util.Map;

import model.ActionInfo;
import model.PushMessage;

import zm.ultron.com.customViews.VideoEnabledWebView;
import zm.ultron.com.views.Activity_ChromeLess_WebView;
import zm.ultron.com.views.Activity_WebView;

/**
 * Stateless holder of static helpers; all methods take the context to act on and share no fields.
 */
public class PushActionHandler {

	public static void dial(Context context, String action) {
		String url = "android.intent.action.DIAL";
		Intent intent;

		try {
			String numStr = action;

			// A "call:" prefix is rewritten to "tel:" using the text after the first colon, e.g.
			// "call:5551234" becomes "tel:5551234"; values already using "tel:" pass through
			// unchanged.
			try {
				if (numStr.contains("call:")) {
					String[] split = numStr.split(":");
					numStr = "tel:" + split[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
				RequestUrls.logError(e, new StringBuilder().append("Error in action :"), context);
			}

			// ACTION_DIAL only fills in the dialler; the user still has to press call.
			intent = new Intent(url, Uri.parse(numStr));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), context);
		}

	}

	/**
	 * Branch order matters because the checks are substring matches: a value containing both
	 * "tel:" and "share:" is dialled. Anything that matches no branch is loaded into the given web
	 * view with the extra headers.
	 */
	public static void openUrl(Context context, String url,WebView mWebView,Map<String,String> headers) {

		try {
			// Scheme actions only apply when the value is not a full URL ("://"); otherwise the checks fall through.
			int capital = url.indexOf("tel:");
			int small = url.indexOf("call:");
			if ((capital > -1 || small > -1) && !url.contains("://")) {

				dial(context, url);

			} else if ((url.indexOf("smsto:") > -1 || url.indexOf("sms:") > -1) && !url.contains("://")) {
				try {
					openSmsApp(context, url);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if ((url.indexOf("smssto:") > -1 || url.indexOf("smss:") > -1) && !url.contains("://")) {
				try {
					openSmsApp(context, url);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else if ((url.indexOf("email:") > -1|| url.indexOf("message:") > -1) && !url.contains("://")) {

				sendEmail(context, url);

			} else if ((url.indexOf("geo:") > -1 || url.indexOf("map:") > -1) && !url.contains("://")) {

				openMap(context, url);

			} else if (url.indexOf("market:") > -1 || url.indexOf("play.google") > -1) {

				openStore(context, url);
			} else if (url.indexOf("share:") > -1 && !url.contains("://")) {

				shareText(context, url);

			} else {
				try {
					// If the view is not a VideoEnabledWebView, the cast throws and the catch
					// loads the URL through the plain WebView instead.
					VideoEnabledWebView videoWebView = (VideoEnabledWebView) mWebView;
					if (videoWebView != null) {
						videoWebView.loadUrl(url,headers);
					} else {
						mWebView.loadUrl(url,headers);
					}
				}catch (Exception e){
					mWebView.loadUrl(url,headers);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), context);

		}
	}

	/**
	 * Same routing as openUrl without the "smssto:"/"smss:" branch; unmatched links open in the
	 * external browser, and messageId is passed on as the campaign id.
	 */
	public static void openLink(Context context,String url,String messageId){

		try {
			// Scheme actions only apply when the value is not a full URL ("://"); otherwise the checks fall through.
			int capital = url.indexOf("tel:");
			int small = url.indexOf("call:");
			if ((capital > -1 || small > -1) && !url.contains("://")) {

				dial(context, url);

			} else if ((url.indexOf("smsto:") > -1 || url.indexOf("sms:") > -1) && !url.contains("://")) {
				try {
					openSmsApp(context, url);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else if ((url.indexOf("email:") > -1|| url.indexOf("message:") > -1) && !url.contains("://")) {

				sendEmail(context, url);

			} else if ((url.indexOf("geo:") > -1 || url.indexOf("map:") > -1) && !url.contains("://")) {

				openMap(context, url);

			} else if (url.indexOf("market:") > -1 || url.indexOf("play.google") > -1) {

				openStore(context, url);
			} else if (url.indexOf("share:") > -1 && !url.contains("://")) {

				shareText(context, url);

			} else {
				openInBrowser(context, url, messageId);
			}

		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), context);

		}


	}

	/**
	 * Null message, context or action, and type "n", all return before the pixel is fired or any
	 * status is sent.
	 */
	public static void handlePushAction(Context ctx,
										PushMessage m)  {

		if (m == null)
			return;
		if(ctx==null)
			return;

		try {
			ActionInfo action = m.action;
			if(action==null){
				return;
			}
			if (TextUtils.equals(action.type, "n")) {
				return;
			}
			if(!TextUtils.isEmpty(m.pixelUrl)){
				String pixelCall = m.pixelUrl;
				String msdkId = m.campaignId;
				// The pixel request runs on its own named thread so network work stays off the
				// caller's thread and does not delay the action.
				try {
					Thread thread = new Thread(
							new HitPixelTask(ctx, pixelCall, msdkId));
					thread.setName("Pixel HIT");
					thread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Switching to the application context keeps an activity context from being held by
			// the activities started below, which all use FLAG_ACTIVITY_NEW_TASK.
			ctx = ctx.getApplicationContext();

			// The reported status code depends only on whether campaign data is present: "6" with
			// it, "5" without.
			if(!TextUtils.isEmpty(m.campaignData)){
				CampaignUtils.sendStatus(ctx, m.campaignId, "6", m.immediate, 0);
			}
			else {
				CampaignUtils.sendStatus(ctx, m.campaignId, "5", m.immediate, 0);
			}

			String link;


			// Type "h" opens the link in Activity_WebView; the message goes along as "pushm" and
			// "from" is set to "action".
			if (TextUtils.equals(action.type, "h")) {

				link = action.value;

				String formattedLink = c0_2.c(ctx, link, m.campaignId);
				// An empty result from c0_2.c cancels the action.
				if (TextUtils.isEmpty(formattedLink)) {
					return;
				}
				if (!formattedLink.startsWith("http://") && !formattedLink.startsWith("https://")
						&& !formattedLink.contains("://"))
					formattedLink = "http://" + formattedLink;
				formattedLink = formattedLink.replace("\\", "");



				try {
					Intent intent = new Intent(ctx, Activity_WebView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("pushm", m);
					intent.putExtra("url", formattedLink);
					intent.putExtra("from", "action");
					if(ctx!=null) {
						ctx.startActivity(intent);
					}
				} catch (Exception E) {
					E.printStackTrace();
				}

			} else if (TextUtils.equals(action.type, "ch_w")) {

				link = action.value;
				String formattedLink = c0_2.c(ctx, link, m.campaignId);
				if (TextUtils.isEmpty(formattedLink)) {
					return;
				}
				if (!formattedLink.startsWith("http://") && !formattedLink.startsWith("https://")
						&& !formattedLink.contains("://"))
					formattedLink = "http://" + formattedLink;
				formattedLink = formattedLink.replace("\\", "");


				try {
					Intent intent = new Intent(ctx, Activity_ChromeLess_WebView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("pushm", m);
					intent.putExtra("url", formattedLink);
					intent.putExtra("from", "action");
					if(ctx!=null) {
						ctx.startActivity(intent);
					}
				} catch (Exception E) {
					E.printStackTrace();
				}

			} else if (TextUtils.equals(action.type, "s")) {

				sendSms(action, ctx);

			} else if (TextUtils.equals(action.type, "u")) {

				dialUssd(action, ctx);

			} else if (TextUtils.equals(action.type, "down")) {

				link = action.value;
				String formattedLink = c0_2.c(ctx, link, m.campaignId);
				if (!formattedLink.startsWith("http://") && !formattedLink.startsWith("https://"))
					formattedLink = "http://" + formattedLink;
				formattedLink = formattedLink.replace("\\", "");
				AppInstallHelper.startDownload(ctx,formattedLink);


			} else if (TextUtils.equals(action.type, "o")) {

				String appId = action.value;
				try {
					// launchApp returning false means the package could not be launched, and the
					// user is told with a toast.
					if (!AppInstallHelper.launchApp(ctx,appId)) {
						Toast.makeText(ctx, "Sorry! app not installed on this phone", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (TextUtils.equals(action.type, "p")) {
				String url = action.value;
				if (url.indexOf("market:") > -1
						|| url.indexOf("play.google") > -1) {
					openStore(ctx, url);
				}

			} else if (TextUtils.equals(action.type, "c")) {
				String url = action.value;
				if (url.indexOf("tel:") > -1) {
					dial(ctx, url);
				}

			} else if (TextUtils.equals(action.type, "r")) {
				openLink(ctx,action.value, m.campaignId);
			}
			else if(TextUtils.equals(action.type, "b")){


				if(ctx!=null){
					try{
						if(!TextUtils.isEmpty(m.campaignData)){
							CampaignHandler.handleCampaign(ctx,m.campaignData,true);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), ctx);

		}

	}

	/**
	 * Builds a tel: URI from a USSD code; an empty value returns without starting anything.
	 */
	public static void dialUssd(ActionInfo ba, Context ctx) {

		String ussdCode;
		try {

			String url = ba.value;

			if(TextUtils.isEmpty(url))
				return;

			// USSD codes are wrapped as *code# with the symbols encoded for the tel: URI
			if(!url.startsWith("*")){
				url = Uri.encode("*")+url;
			}

			// "*123" becomes "*123#", and the final step yields "tel:*123%23"; the encoded "#"
			// matters because a raw "#" would start the URI fragment and cut the code off.
			if(!url.endsWith("#")){
				url = url + "#";
			}

			ussdCode = "tel:" + url.replace("#", Uri.encode("#"));

		} catch (Exception e){
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), ctx);
			return;
		}

		try {
			Intent dialerIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(ussdCode));
			dialerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(dialerIntent);

		} catch (Exception e){
			// A dialler that cannot be started, for example on a device without telephony, leads
			// to a localized toast; the nested catch guards against the toast itself failing.
			try {
				e.printStackTrace();
				DebugLogger.log(ctx, "Error in action :" + e.getMessage());
				Toast.makeText(ctx, CampaignUtils.localize(ctx,ctx.getString(R.string.devicenotsupport_ultron)), Toast.LENGTH_SHORT).show();
			}catch (Exception e1){
				e1.printStackTrace();
				RequestUrls.logError(e1, new StringBuilder().append("Error in action :"), ctx);
			}
		}
	}


	/**
	 * The internal deep link is limited to this app's package, and FLAG_ACTIVITY_CLEAR_TASK
	 * replaces any existing task with the target screen.
	 */
	public static void openDeepLink(PushMessage m,Context ctx){

		String deepLink = m.deepLink;
		String internalDL = "zapp://deeplinkmyid";
		Uri uri = Uri.parse(internalDL);
		Intent ddintent = new Intent(Intent.ACTION_VIEW, uri );
		ddintent.setPackage(ctx.getPackageName());
		ddintent.putExtra("pushm", m);
		ddintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// Prefer the app's internal deep link; otherwise open an http(s) link in the web view.
		if(AppInstallHelper.canResolveIntent(ctx,ddintent)){
			ctx.startActivity(ddintent);
		}
		else {

			// Only http or https deep links have a fallback; any other non-empty value does
			// nothing when the internal link cannot be resolved.
			if(!TextUtils.isEmpty(deepLink)){
				try{
					if(deepLink.startsWith("http://")||deepLink.startsWith("https://")){
						String formattedLink = c0_2.c(ctx, deepLink, m.campaignId);
						Intent intent = new Intent(ctx, Activity_WebView.class);
						intent.putExtra("pushm", m);
						intent.putExtra("url",formattedLink);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("from","action");
						ctx.startActivity(intent);
					}

				}catch (Exception e){
					e.printStackTrace();
					DebugLogger.log(ctx,"Error in action :"+e.getMessage());
					Toast.makeText(ctx,
							CampaignUtils.localize(ctx,ctx.getString(R.string.devicenotsupport_ultron)),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	public static String extractAppId(Context ctx,
									   String link) {
		String appId = link;
		try {
			if (TextUtils.isEmpty(link)) {
				return ctx.getPackageName();
			}
			// With no "id=" in the link, split[1] throws and the original link is returned
			// unchanged.
			String[] split = link.split("id=");
			appId = split[1];
			appId = appId.replace(" ", "");
			appId = appId.split("&")[0];
			appId = appId.replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), ctx);

		}
		return appId;
	}

	/**
	 * Opens the prepared link with a plain ACTION_VIEW, so the system chooses the handler;
	 * finalTaskkd is passed to c0_2.c as its id argument.
	 */
	public static void openInBrowser(Context ctx,String url,String finalTaskkd) {
		Intent intent = null;
		String formattedLink = null;
		try {


			formattedLink = c0_2.c(ctx, url, finalTaskkd);
			if (!formattedLink.startsWith("http://") && !formattedLink.startsWith("https://")
					&& !formattedLink.contains("://"))
				formattedLink = "http://" + formattedLink;

			Uri uri = Uri.parse(formattedLink);
			intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLogger.log(ctx,"Error in action :"+e.getMessage());
			Toast.makeText(ctx,
					CampaignUtils.localize(ctx,ctx.getString(R.string.devicenotsupport_ultron)),
					Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Needs both a body and a phone number. It first tries the messaging view intent and, if
	 * nothing resolves it, falls back to ACTION_SENDTO with an encoded "smsto:" address.
	 */
	public static void sendSms(ActionInfo action,Context ctx) {

		String msg = action.body;
		String phone = action.value;
		if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(msg)) {
			return;
		}

		try {

			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body",msg);
			sendIntent.setType("vnd.android-dir/mms-sms");
			sendIntent.putExtra("address", phone);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if(AppInstallHelper.canResolveIntent(ctx,sendIntent)){
				ctx.startActivity(sendIntent);
			} else {

				final Intent sendIntent1 = new Intent(Intent.ACTION_SENDTO);
				// The number is URI-encoded so that characters such as "+" or spaces survive
				// inside the smsto: URI.
				final String encodedPhone = Uri.encode(phone);
				String url = "smsto:" + encodedPhone;
				sendIntent1.setData(Uri.parse(url));
				sendIntent1.putExtra("sms_body", msg);
				sendIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(sendIntent1);
			}


		} catch (Exception e) {
			e.printStackTrace();
			DebugLogger.log(ctx,"Error in action :"+e.getMessage());
	        Toast.makeText(ctx,
					CampaignUtils.localize(ctx,ctx.getString(R.string.devicenotsupport_ultron)),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void sendEmail(Context context, String action) {
		String email = "admin@mail.example";
		try {
			email = action.split(":")[1];
		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), context);
		}
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { email });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Push");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Email push got");
		try {
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A chooser lets the user pick a mail app; only ActivityNotFoundException is caught
			// here.
			context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
			ex.printStackTrace();
			DebugLogger.log(context, "Error in action :" + ex.getMessage());	
		}
	}

	/**
	 * "map:12.5,45.1" is parsed into latitude and longitude, and any parse failure keeps the
	 * defaults set above.
	 */
	public static void openMap(Context context, String action) {
		float myLat = (float) 21.7679;
		float myLng = (float) 78.8718;
		try {

			String[] split = action.split(":");
			String latLng = split[1];
			String[] split2 = latLng.split(",");
			myLat = Float.parseFloat(split2[0]);
			myLng = Float.parseFloat(split2[1]);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Locale.ENGLISH keeps a decimal point in the coordinates whatever the device locale; %f
		// gives "12.500000,45.100000".
		String myurl = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", myLat, myLng);
		System.out.println("Map myurl = " + myurl);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(myurl));
		// A "geo:" value is passed to the maps app as given instead of the built directions URL.
		if (action.startsWith("geo:")) {
			intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(action));
		}
		// Naming the Maps activity explicitly throws ActivityNotFoundException when that app is
		// absent. The fallback then opens the directions URL with any handler, even for "geo:"
		// input.
		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		try {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			try {
				Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(myurl));
				unrestrictedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(unrestrictedIntent);
			} catch (ActivityNotFoundException innerEx) {
				innerEx.printStackTrace();
				DebugLogger.log(context, "Error in action :" + innerEx.getMessage());
			}
		}
	}

	/**
	 * Opens the link directly; if no app handles it, for instance a "market:" link with no store
	 * installed, the id is pulled out and the web store page is opened instead.
	 */
	public static void openStore(Context ctx, String link) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(link));
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				String appId = extractAppId(ctx, link);
				String storeUrl = "http://play.google.com/store/apps/details?id="
						+ appId;
				Intent httpIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(storeUrl));
				httpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(httpIntent);
			} catch (Exception exm2) {
				exm2.printStackTrace();
				RequestUrls.logError(exm2, new StringBuilder().append("Error in action :"), ctx);
			}

		}
	}

	/**
	 * The whole link text, including its "share:" prefix, is sent; Html.fromHtml turns any markup
	 * in it into styled text.
	 */
	public static void shareText(Context ctx, String link) {
		try {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/html");
			share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(link));

			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ctx.startActivity(Intent.createChooser(share, "Share using"));
		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), ctx);
		}
	}

	public static void openSmsApp(Context ctx, String action) {

		try {
			Uri uri = Uri.parse(action);
			// When there is a default SMS app, the intent is pinned to it; a null package leaves
			// the choice to the system.
			String messageApp = Telephony.Sms.getDefaultSmsPackage(ctx);

			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setType("text/plain");
			sendIntent.setData(uri);
			if (messageApp != null) {
				sendIntent.setPackage(messageApp);
			}
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(sendIntent);

		} catch (Exception e) {
			e.printStackTrace();
			RequestUrls.logError(e, new StringBuilder().append("Error in action :"), ctx);
		}

	}

}
