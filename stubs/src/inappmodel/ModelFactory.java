// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

import com.google.firebase.inappmessaging.MessagesProto$Action;
import com.google.firebase.inappmessaging.MessagesProto$Button;
import com.google.firebase.inappmessaging.MessagesProto$Text;

import android.text.TextUtils;

/** Turns a campaign's content parts into display model parts; empty values count as absent. */
public final class ModelFactory {
    private ModelFactory() {
    }

    public static Action.Builder actionBuilder(MessagesProto$Action action) {
        Action.Builder builder = new Action.Builder();
        if (action != null && !TextUtils.isEmpty(action.getActionUrl())) {
            builder.actionUrl = action.getActionUrl();
        }
        return builder;
    }

    /** An action with its button; a button without text or colour is dropped. */
    public static Action action(MessagesProto$Action action, MessagesProto$Button button) {
        Action.Button modelButton = null;
        if (button != null && button.getText() != null && !TextUtils.isEmpty(button.getButtonHexColor())) {
            modelButton = new Action.Button(text(button.getText()), button.getButtonHexColor());
        }
        return new Action(actionBuilder(action).actionUrl, modelButton);
    }

    public static Text text(MessagesProto$Text text) {
        return new Text(TextUtils.isEmpty(text.getText()) ? null : text.getText(), text.getHexColor());
    }
}
