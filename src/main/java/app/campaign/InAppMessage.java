/*
 * Carries out an in-app campaign as soon as it is constructed. The JSON's behavior field chooses
 * between launching another app and showing a message through e0_2, and report log entries are
 * written for the campaign. The constructor runs dispatch and then clears the stored campaign by
 * config.campaignId. Both calls share one try, so if dispatch throws, the campaign is not cleared
 * and the error is only printed.
 */
package app.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.measurement.internal.e0_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.intents.CampaignParser;
import app.prefs.AppPrefs;
import model.PushMessage;
import app.util.CampaignUtils;
import app.util.DeviceInfo;

public class InAppMessage {

    public final Context context;
    public final Handler handler;
    public final String json;
    public final PushMessage config;



    public InAppMessage(Context context, String jsonData, PushMessage config) {
        this.context = context;
        this.json = jsonData;
        handler = new Handler(Looper.getMainLooper());
        this.config =config;
        try{
            dispatch();
            CampaignUtils.clearCampaign(context, config.campaignId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public final void dispatch() throws  JSONException{

        if(!TextUtils.isEmpty(json)) {
            JSONObject object = new JSONObject(json);

            boolean behaviorOpenApp = false;

            String behavior = CampaignParser.getBehavior(object);
            // Behavior "o" is matched case-sensitively here, whereas "t" below is matched ignoring
            // case.
            if (!TextUtils.isEmpty(behavior) && TextUtils.equals(behavior, "o")) {
                behaviorOpenApp = true;
            }

            if (behaviorOpenApp) {
                try {
                    String packageName = "";
                    // packageName stays "" when "content" is missing or cannot be read as a
                    // string, and launchApp is still called with it.
                    if (object.has("content")) {

                        try {
                            packageName = object.getString("content");
                        } catch (Exception e) {
                        }
                    }

                    try {
                        boolean success = AppInstallHelper.launchApp(context, packageName);

                        // A false return shows a long toast, and an exception from launchApp is
                        // only printed; both report logs are written in either case.
                        if (!success) {
                            Toast.makeText(context, "Sorry! app not installed on this phone", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    CampaignUtils.writeReportLog(context, CampaignParser.getCampaignId(object),
                            "2", CampaignParser.getCampaignName(object), 0);


                    CampaignUtils.writeReportLog(context, CampaignParser.getCampaignId(object),
                            "5",CampaignParser.getCampaignName(object),0);




                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            } else {
                if(CampaignParser.getBehavior(object).equalsIgnoreCase("t")){
                    // With a null config, nothing is shown and no log is written for this
                    // behavior.
                    if(config!=null)try {
                       new e0_2(context, new MessageCallback(InAppMessage.this, json),
                               DeviceInfo.buildImageUrl(context, AppPrefs.getInstance(context), config.mediaUrl),
                               config.layout, config.campaignId, config.payload);

                        // This log is written only after the e0_2 constructor returns; if it
                        // throws, the log is skipped.
                        CampaignUtils.writeReportLog(context, CampaignParser.getCampaignId(object),
                                "2", CampaignParser.getCampaignName(object), 0);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
