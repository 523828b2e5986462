package tz.co.vodacom.myvodacomappandroid.models;

/**
 * A loan package or band: its name and its icon, either an image address (icon) or, where that is
 * null, a bundled image resource (res_icon).
 */
public class NipigeTafuPackageModel {

    private String name;
    private String icon;
    private int res_icon;
    private String id;
    private String bandGroup;

    public NipigeTafuPackageModel(String name, String icon, int res_icon) {
        this.name = name;
        this.icon = icon;
        this.res_icon = res_icon;
    }

    /** A package the server offers: id and the band group whose bundles it opens. */
    public NipigeTafuPackageModel(String id, String name, String icon, String bandGroup) {
        this(name, icon, 0);
        this.id = id;
        this.bandGroup = bandGroup;
    }

    public String getId() {
        return id;
    }

    public String getbandGroup() {
        return bandGroup;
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
