package tz.co.vodacom.myvodacomappandroid.models;

/**
 * A loan package or band: its name and its icon, either an image address (icon) or, where that is
 * null, a bundled image resource (res_icon).
 */
public class NipigeTafuPackageModel {

    private String name;
    private String icon;
    private int res_icon;

    public NipigeTafuPackageModel(String name, String icon, int res_icon) {
        this.name = name;
        this.icon = icon;
        this.res_icon = res_icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getRes_icon() {
        return res_icon;
    }
}
