package tz.co.vodacom.myvodacomappandroid.models;

/**
 * A banner of the special offers grid. A built-in offer has an image resource and the page number
 * it opens; a server offer has the address of its banner and either the page (link) it opens or,
 * for a personal offer, its title with the iChannel and iPoint the offer service is asked with.
 */
public class OffersModel {

    private int image;
    private int page;
    private String banner;
    private String link;
    private String title;
    private String iChannel;
    private String iPoint;

    public OffersModel(int image, int page) {
        this.image = image;
        this.page = page;
    }

    public OffersModel(String banner, String link) {
        this.banner = banner;
        this.link = link;
    }

    public OffersModel(String title, String banner, String iChannel, String iPoint) {
        this.title = title;
        this.banner = banner;
        this.iChannel = iChannel;
        this.iPoint = iPoint;
    }

    public String getBanner() {
        return banner;
    }

    public int getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public int getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    public String getiChannel() {
        return iChannel;
    }

    public String getiPoint() {
        return iPoint;
    }
}
