package tz.co.vodacom.myvodacomappandroid.models;

/**
 * One tile of an options grid: its label, its icon resource and the code that the screen's click
 * switch dispatches on (getPosition), which stays the same when tiles are removed or reordered.
 * slag names the deployed feature a tile stands for, where one does; new_feature marks a tile
 * whose feature was just deployed.
 */
public class MoreOptionModel {

    private String title;
    private int icon;
    private int position;
    private String slag;
    private boolean new_feature = false;

    public MoreOptionModel(String title, int icon, int position) {
        this.title = title;
        this.icon = icon;
        this.position = position;
    }

    public MoreOptionModel(String title, int icon, int position, String slag) {
        this(title, icon, position);
        this.slag = slag;
    }

    public int getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSlag() {
        return slag;
    }

    public boolean isNew_feature() {
        return new_feature;
    }

    public void setNew_feature(boolean new_feature) {
        this.new_feature = new_feature;
    }
}
