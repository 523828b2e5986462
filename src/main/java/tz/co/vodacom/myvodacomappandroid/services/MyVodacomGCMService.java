/*
 * Handles Firebase Cloud Messaging for the app. Each incoming message with a notification part is
 * first stored in the local "notifications" table. Its data payload then drives further work: a
 * balance broadcast, a category fetch that ends in notifications, a direct jump to a screen chosen
 * by the "page" key, and a hand-off of the "ultron" value to a campaign client. Messages without
 * data show a plain notification if the user allows it. onNewToken registers refreshed tokens for
 * logged-in users, and showNotification builds every notification this service posts.
 */
package tz.co.vodacom.myvodacomappandroid.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.compose.ui.text.font.t_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vodacom.tz.R;



import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import callbacks.JsonArrayCallback;

import app.notification.NotificationBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;
import tz.co.vodacom.myvodacomappandroid.BuyAirtimeActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.PleaseCallRechargeActivity;
import tz.co.vodacom.myvodacomappandroid.Ramadhan;
import tz.co.vodacom.myvodacomappandroid.RequestPUK;
import tz.co.vodacom.myvodacomappandroid.RewardActivity;
import tz.co.vodacom.myvodacomappandroid.BrivaRiaActivity;
import tz.co.vodacom.myvodacomappandroid.TuzoPointActivity;
import tz.co.vodacom.myvodacomappandroid.bundle_transfer.BundleTransferMainActivity;
import tz.co.vodacom.myvodacomappandroid.soldatec.SoldaTecListActivity;
import tz.co.vodacom.myvodacomappandroid.braretra.CallerTunes;
import tz.co.vodacom.myvodacomappandroid.braretra.MagicVoice;
import tz.co.vodacom.myvodacomappandroid.braretra.ReligiousPorto;
import tz.co.vodacom.myvodacomappandroid.braretra.StoryBox;
import tz.co.vodacom.myvodacomappandroid.braretra.TheBest;
import tz.co.vodacom.myvodacomappandroid.internet_speed.InternetSpeedActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuActivity;

import app.ui2.AppUtils;
import app.ui2.ContactsDatabaseHelper;

public class MyVodacomGCMService extends FirebaseMessagingService {

    /**
     * Both fields are reassigned at the start of every message, so nothing carries over between
     * messages.
     */
    public ContactsDatabaseHelper dbHelper;
    public SharedPreferences preferences;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        dbHelper = new ContactsDatabaseHelper(this);

        String from = message.getFrom();

        // Stays empty when there is no data payload; otherwise it holds the map's toString form,
        // which is what goes into the data column.
        String data = "";

        if (message.getData().size() > 0) {
            data = message.getData().toString();
        }

        // Only messages with a notification part are stored, with type 0, whether or not any
        // notification is shown later.
        if (message.getNotification() != null) {
            SQLiteOpenHelper helper = dbHelper;
            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("message", body);
            values.put("data", data);
            values.put("type", Integer.valueOf(0));
            writableDatabase.insert("notifications", null, values);
            // The helper is closed right after the single insert because a new one is created for
            // every message.
            helper.close();
        }

        if (message.getData().size() > 0) {
            Objects.toString(message.getData());
            // The presence of m-pesa-balance triggers the broadcast, but the value sent is read
            // from the separate balance key; when that key is missing the extra is null.
            if (message.getData().containsKey("m-pesa-balance")) {
                // Any receiver registered for the MPESABALANCE action gets the balance as a string
                // extra.
                Intent intent2 = new Intent("MPESABALANCE");
                intent2.putExtra("balance", message.getData().get("balance"));

                sendBroadcast(intent2);
            }
            if (message.getData().containsKey("category")) {

                // The category id from the payload is passed to the fetch; the callback runs
                // later, once the category array has loaded.
                AppUtils.fetchCategories(this, message.getData().get("category"), new JsonArrayCallback() {
                    @Override
                    public void onArrayLoaded(JSONArray categories) {
                        categories.toString();

                        try {
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject item = categories.getJSONObject(i);

                                String categoryId = item.getString("categoryId");
                                // Names are localized by the upper-cased language preference, so
                                // the default "sw" reads name.language.SW; a missing key throws
                                // and ends the whole loop.
                                String name = item.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(MyVodacomGCMService.this, "language", "sw").toUpperCase());
                                String icon = item.getString("icon");

                                JSONArray validityArray = item.getJSONArray("validity");
                                JSONArray paymentArray = item.getJSONArray("payment");

                                boolean buyForFriend = item.getBoolean("buyForAFriend");

                                ArrayList<BundleValidityModel> validityModels = new ArrayList<>();
                                ArrayList<PaymentModel> paymentModels = new ArrayList<>();

                                for (int j = 0; j < validityArray.length(); j++) {
                                    JSONObject temp = validityArray.getJSONObject(j);
                                    // Each validity pairs its localized name with the id read from
                                    // the "validtyId" key.
                                    validityModels.add(new BundleValidityModel(temp.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(MyVodacomGCMService.this, "language", "sw").toUpperCase()), temp.getString("validtyId")));
                                }

                                for (int k = 0; k < paymentArray.length(); k++) {
                                    JSONObject temp = paymentArray.getJSONObject(k);
                                    // Payment models keep only the name; the second argument is
                                    // fixed at 0.
                                    paymentModels.add(new PaymentModel(temp.getString("name"), 0));
                                }

                                BundleCategoryModel bundleCategoryModel = new BundleCategoryModel(categoryId, name, icon, validityModels, paymentModels);

                                // The buy-for-friend flag is not a constructor argument, so it is
                                // set afterwards.
                                bundleCategoryModel.setBuy_for_friend(buyForFriend);

                                Intent intent = new Intent(MyVodacomGCMService.this, BuyBundleDescriptionActivity.class);
                                intent.putExtra("category", bundleCategoryModel);
                                // The intent is marked with notification=true and carries the
                                // category model as an extra.
                                intent.putExtra("notification", true);
                                // When the message has a notification part, its body becomes
                                // the notification text.
                                showNotification(message.getNotification() != null ? message.getNotification().getBody() : null, intent);
                            }
                        } catch (JSONException ex) {
                        }
                    }
                });
            }
			// Checked independently of the balance and category keys above, so one message can
			// trigger several actions. Screens open at once, without any notification, and
			// FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own.
			if (message.getData().containsKey("page")) {
				String whichPage = message.getData().get("page");
				if (whichPage.equals("ramadhan_offer")) {
					Intent intent = new Intent(this, Ramadhan.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("jimixie")) {
					Intent intent = new Intent(this, BuildYourOwnBundleActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("speed_limit")) {
					Intent intent = new Intent(this, InternetSpeedActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("data_transfer")) {
					Intent intent = new Intent(this, BundleTransferMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("j4u")) {
					// HomePageActivity gets a page index: 2 for j4u here and 0 for offers below.
					Intent intent = new Intent(this, HomePageActivity.class).putExtra("page", 2);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("bmb")) {
					Intent intent = new Intent(this, SoldaTecListActivity.class).putExtra("page", 3);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("airtime")) {
					Intent intent = new Intent(this, BuyAirtimeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("offers")) {
					Intent intent = new Intent(this, HomePageActivity.class).putExtra("page", 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("tuzo")) {
					Intent intent = new Intent(this, TuzoPointActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("please_call")) {
					// The same activity serves two requests, told apart by the request extra: 0
					// for please_call and 1 for airtime_transfer.
					Intent intent = new Intent(this, PleaseCallRechargeActivity.class).putExtra("request", 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("airtime_transfer")) {
					Intent intent = new Intent(this, PleaseCallRechargeActivity.class).putExtra("request", 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("puk")) {
					Intent intent = new Intent(this, RequestPUK.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("voda_njiwa")) {
					// voda_njiwa and soka_letu open the same RewardActivity with no extras. A page
					// value not listed in this chain does nothing.
					Intent intent = new Intent(this, RewardActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("voda_santa")) {
					Intent intent = new Intent(this, BrivaRiaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("nipige_tafu")) {
					Intent intent = new Intent(this, NipigeTafuActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("soka_letu")) {
					Intent intent = new Intent(this, RewardActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("magic_voice")) {
					Intent intent = new Intent(this, MagicVoice.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("caller_tunes")) {
					Intent intent = new Intent(this, CallerTunes.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("story_box")) {
					Intent intent = new Intent(this, StoryBox.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("the_best")) {
					Intent intent = new Intent(this, TheBest.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("religious")) {
					Intent intent = new Intent(this, ReligiousPorto.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (whichPage.equals("shake_win")) {
					// Unlike the other pages, shake_win starts no intent here; the work is left to
					// the helper.
					AppUtils.showBrivaRia(this);
				} else if (whichPage.equals("ultron")) {
					// Opens a custom-scheme URI through ACTION_VIEW rather than a named activity
					// class.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("ultron://settings"));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else if (message.getData().containsKey("segment")) {
                // Checked only when the message has no page key; segment values other than otp do
                // nothing.
                if (message.getData().get("segment").equals("otp")) {
                    List<Map<String, String>> data_text = new ArrayList<>();
                    List<Map<String, String>> data_body = new ArrayList<>();
                    List<Map<String, String>> data_link = new ArrayList<>();

                    Notification notification = new Notification();
                    notification.when = System.currentTimeMillis();
                    notification.audioStreamType = -1;

                    List<Map<String, String>> headingList = new ArrayList<>();

                    notification.icon = R.mipmap.notification_icon;

                    if (message.getNotification() != null) {
                        NotificationBuilder.limitLength(message.getNotification().getTitle());
                        NotificationBuilder.limitLength(message.getNotification().getBody());
                    }
                }
            }
        } else {
            // Reached only when the message has no data. The enable_notification preference
            // defaults to true and is not consulted for notifications from the category path.
            if (message.getNotification() != null) {
                if (preferences.getBoolean("enable_notification", true)) {
                    showNotification(message.getNotification().getBody(), null);
                }
            }
        }

        // Runs after every branch above, so a message with an ultron key still gets its page or
        // segment handling too.
        if (message.getData() != null && message.getData().size() > 0) {
            Map<String, String> header = message.getData();
            if (header.containsKey("ultron")) {
                String ultronMessage = header.get("ultron");
                gg.CampaignHandle holder = t_2.getInstance(this);
                try {
                    ((a5.CampaignClientImpl) holder.client).handleMessage(ultronMessage);
                } catch (Exception e) {
                    // Any failure here, including the cast of the handle's client, is printed and
                    // does not stop the service.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        boolean isPolicyAccepted = preferences.getBoolean("isPolicyAccepted", false);
        boolean isLoggedIn = preferences.getBoolean("isLoggedIn", false);
        if (isLoggedIn) AppUtils.registerGcmToken(this, s);

    }

    /**
     * Opens HomePageActivity on tap unless a target intent is given. The text may be null when the
     * message had no notification part.
     */
    public final void showNotification(String message, Intent intent) {
        Intent intent1 = new Intent(this, HomePageActivity.class);

        if (intent != null) {
            intent1 = intent;
        }

        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be used once;
        // FLAG_IMMUTABLE stops its intent from being changed by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationBuilder notificationBuilder =
                new NotificationBuilder(this, channelId);
        // The icon is written straight into the builder's underlying Notification field.
        notificationBuilder.notification.icon = R.drawable.ic_minutes_icon;
        notificationBuilder.setContentTitle(getString(R.string.fcm_message));
        notificationBuilder.setContentText(message);
        // Auto-cancel removes the notification once it is tapped.
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.contentIntent = pendingIntent;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android O and later post nothing without a channel, and creating one that already exists
        // just reuses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "MyVodacom",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Every call uses id 0, so each notification replaces the previous one; a multi-category
        // loop leaves only the last category visible.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
