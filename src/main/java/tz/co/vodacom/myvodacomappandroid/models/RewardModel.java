package tz.co.vodacom.myvodacomappandroid.models;

/**
 * One entry of the rewards menu: its label and its icon resource.
 */
public class RewardModel {

    private String title;
    private int icon;

    public RewardModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
