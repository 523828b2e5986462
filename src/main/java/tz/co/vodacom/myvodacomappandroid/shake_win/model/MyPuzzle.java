package tz.co.vodacom.myvodacomappandroid.shake_win.model;

import java.io.Serializable;

/**
 * A puzzle the user plays at shake and win: name, icon, the pieces collected (as the server words
 * it) and its type, which asks for its pieces.
 */
public class MyPuzzle implements Serializable {
    private final String name;
    private final String icon;
    private final String collected;
    private final String type;

    public MyPuzzle(String name, String icon, String collected, String type) {
        this.name = name;
        this.icon = icon;
        this.collected = collected;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCollected() {
        return collected;
    }

    public String getType() {
        return type;
    }
}
