/*
 * A transparent, title-less activity that tries to open the local file path in its "url" extra
 * with an external viewer chosen by MIME type, and shows a localized toast when no app can handle
 * it. When launched from a push notification it also cancels that notification, removes it from
 * PushDatabase, and writes a report log for the push id. A true "notFound" extra skips all of that
 * and only shows a toast. The finally block finishes the activity on every path.
 */
package zm.ultron.com.actions;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.storage.PushDatabase;
import app.util.CampaignUtils;

import com.vodacom.tz.R;

import java.io.File;

/*
 * Starts on passing of file format not supported intent
 */
public class FormatNotSupport extends Activity {

    /**
     * Returns the lowercased extension including its leading dot, or "" when there is no dot. The
     * query string is cut off first, then everything from the first '%' or '/' in the tail. For
     * example, "/sdcard/Doc.PDF?x=1" becomes ".PDF" and then ".pdf", and "a.b/c" becomes ".b/c"
     * and then ".b".
     */
    public final String getFileExtension(String url){
        if(url.indexOf("?")>-1){
            url = url.substring(0,url.indexOf("?"));
        }
        if(url.lastIndexOf(".")==-1){
            return "";
        }else{
            String ext = url.substring(url.lastIndexOf("."));
            if(ext.indexOf("%")>-1){
                ext = ext.substring(0,ext.indexOf("%"));
            }
            if(ext.indexOf("/")>-1){
                ext = ext.substring(0,ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            RelativeLayout layout = new RelativeLayout(this);
            layout.setBackgroundResource(android.R.color.transparent);
            // Android requires window features to be requested before setContentView adds content,
            // which is why this comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            setContentView(layout);

            boolean appNotFound = getIntent().getBooleanExtra("notFound", false);
            if (!appNotFound) {
                String pushid = getIntent()
                        .getStringExtra("pushid");
                String url = getIntent().getStringExtra("url");
                boolean valid = getIntent().getBooleanExtra("immediate",
                        false);
                if (TextUtils.isEmpty(pushid)) {
                    // A missing push id is reported as "0".
                    pushid = "0";
                }
                sendBroadcast(new Intent(
                        Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                if(myMime!=null) {
                    String ext = url != null ? getFileExtension(url) : "";
                    // MimeTypeMap expects an extension without the dot, so ".pdf" is passed as
                    // "pdf". No extension means no lookup.
                    String mimeType = ext.length() > 0 ? myMime.getMimeTypeFromExtension(ext.substring(1)) : null;
                    // Without a MIME type the intent stays a bare ACTION_VIEW with no data or
                    // type, and resolveActivity below decides between the toast and the launch.
                    if(mimeType!=null) {
                        // The url is treated as a local file path, so Uri.fromFile turns it into a
                        // file URI.
                        newIntent.setDataAndType(Uri.fromFile(new File(url)), mimeType);
                    }
                }
                Intent intent = newIntent;
                if (intent.resolveActivity(getApplicationContext().getPackageManager()) == null) {
                    Toast.makeText(
                            getApplicationContext(),
                            CampaignUtils.getLocalizedText(getApplicationContext(),getResources()
                                    .getString(R.string.devicenotsupport_ultron)), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // remove it from notification tray and database.
                try{
                    // When the extra is missing this defaults to 0. The same id cancels the tray
                    // notification and, as a string, is the key removed from PushDatabase.
                    int nId = getIntent().getIntExtra("notifi", 0);
                    boolean isPush = getIntent().getBooleanExtra("ispush", false);
                    if(isPush){
                        // clear from tray
                        NotificationManager notifyManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        if(notifyManager!=null) {
                            notifyManager.cancel(nId);
                        }
                        // clear from pushdatabase
                        PushDatabase pushDatabase = PushDatabase.getInstance(getApplicationContext());
                        // The database is opened before the removal and closed after it.
                        pushDatabase.openDatabase();
                        pushDatabase.removeNotification(String.valueOf(nId));
                        pushDatabase.closeDatabase();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // write report log
                CampaignUtils.writeReportLog(getApplicationContext(),pushid,"5",valid,0);
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Application not found", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Because this sits in finally, the transparent activity closes even after a caught
            // exception.
            finish();
        }
    }
}
