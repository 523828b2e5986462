package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A bundle category as the server lists it. It holds either its validities and payment ways, or
 * sub-categories (getCategories), or, for a "page" entry, the shortcut id of the screen it opens
 * (isPage; with iPoint set it opens the J4U offer instead).
 */
public class BundleCategoryModel implements Serializable {

    private String id;
    private String title;
    private String icon;
    private ArrayList<BundleValidityModel> validity;
    private ArrayList<PaymentModel> paymentModels;
    private ArrayList<BundleCategoryModel> categories;
    private boolean page = false;
    private String iPoint;
    private String iChannel;
    private String banner;
    private boolean buy_for_friend = false;
    private String country_id;

    public BundleCategoryModel(String id, String title, String icon, ArrayList<BundleValidityModel> validity, ArrayList<PaymentModel> paymentModels) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.validity = validity;
        this.paymentModels = paymentModels;
    }

    public BundleCategoryModel(String id, String title, String icon, ArrayList<BundleCategoryModel> categories) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.categories = categories;
    }

    /**
     * A page shortcut: id is the page the shortcut opens.
     */
    public BundleCategoryModel(String id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.page = true;
    }

    /**
     * A J4U offer reached from the category list.
     */
    public BundleCategoryModel(String id, String title, String icon, String iPoint, String iChannel, String banner) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.iPoint = iPoint;
        this.iChannel = iChannel;
        this.banner = banner;
    }

    public String getBanner() {
        return banner;
    }

    public ArrayList<BundleCategoryModel> getCategories() {
        return categories;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public ArrayList<PaymentModel> getPaymentModels() {
        return paymentModels;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<BundleValidityModel> getValidity() {
        return validity;
    }

    public String getiChannel() {
        return iChannel;
    }

    public String getiPoint() {
        return iPoint;
    }

    public boolean isBuy_for_friend() {
        return buy_for_friend;
    }

    public boolean isPage() {
        return page;
    }

    public void setBuy_for_friend(boolean buy_for_friend) {
        this.buy_for_friend = buy_for_friend;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }
}
