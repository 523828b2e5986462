// Stand-in for Firebase In-App Messaging's display model (not served), under the names the app's
// merged campaign mapper uses: plain values with just the members that it calls.
package inappmodel;

/** Where a message leads when tapped, and the button that shows it, if any. */
public class Action {
    public final String actionUrl;
    public final Button button;

    public Action(String actionUrl, Button button) {
        this.actionUrl = actionUrl;
        this.button = button;
    }

    /** A button's text and background colour. */
    public static class Button {
        public final Text text;
        public final String buttonHexColor;

        public Button(Text text, String buttonHexColor) {
            this.text = text;
            this.buttonHexColor = buttonHexColor;
        }
    }

    /** Makes an action from its address alone. */
    public static class Builder {
        public String actionUrl;

        public Action build() {
            return new Action(actionUrl, null);
        }
    }
}
