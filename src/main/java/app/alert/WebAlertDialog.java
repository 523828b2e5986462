/*
 * Shows a title-less dialog whose content is dialog_webview_ultron. A WebDialogController then
 * adds a web view that loads the message's media URL, built by DeviceInfo.buildImageUrl with the
 * app's preferences.
 */
package app.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.vodacom.tz.R;

import app.prefs.AppPrefs;
import app.util.DeviceInfo;
import model.PushMessage;

/** A campaign whose media (an animated image) shows in a web view in a dialog. */
public class WebAlertDialog extends Dialog {

    public final PushMessage message;
    public final WebDialogController controller;

    public WebAlertDialog(Context context, PushMessage message, boolean suppressLogging) {
        super(context);
        this.message = message;
        // Window features have to be requested before setContentView; requesting one afterwards
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_webview_ultron, null);
        setContentView(root);
        controller = new WebDialogController(context, DeviceInfo.buildImageUrl(context, AppPrefs.getInstance(context), message.mediaUrl));
        controller.setup(root, getWindow(), this);
    }
}
