package model;

/**
 * One card of the discover stack. viewType picks the card (2 trending, 3 profile tunes, 4 name
 * tunes, 5 music shuffle, 6 recommendations, 7 banner, 8 azan); data is what its request returned.
 * showLoading and showInlineLoading (with inlineLoadingText, an error message) stand for the
 * content while it is missing.
 */
public class DiscoverItem {
    public int viewType;
    public int backgroundRes;
    public String title;
    public String subtitle;
    public int titleColor;
    public int subtitleColor;
    public boolean isNameTune;
    public boolean hasButton;
    public String buttonText;
    public boolean buttonDisabled;
    public Object data;
    public boolean showLoading;
    public boolean showInlineLoading;
    public String inlineLoadingText;

    public DiscoverItem(int viewType) {
        this.viewType = viewType;
    }

    public DiscoverItem(int viewType, int backgroundRes) {
        this.viewType = viewType;
        this.backgroundRes = backgroundRes;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        this.hasButton = buttonText != null;
    }
}
