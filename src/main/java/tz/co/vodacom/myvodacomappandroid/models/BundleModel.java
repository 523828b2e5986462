package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;

/**
 * One bundle offered for sale: its title, price and code, the flags that pick its row style in the
 * bundle lists (offer, recommended, repurchase) and, where the list shows it, the validity text.
 */
public class BundleModel implements Serializable {

    private String title;
    private String price;
    private String code;
    private String productID;
    private String description;
    private String category;
    private String showtitle;
    private String validity;
    private String phone;
    private boolean buyForAFriend = false;
    private boolean selected = false;
    private boolean offer = false;
    private boolean recommended = false;
    private boolean repurchase = false;

    public BundleModel(String title, String price, String code) {
        this.title = title;
        this.price = price;
        this.code = code;
    }

    public BundleModel(String title, String price, String code, boolean buyForAFriend) {
        this(title, price, code);
        this.buyForAFriend = buyForAFriend;
    }

    /**
     * showtitle is the show's name that the ShowMax rows print above the bundle text.
     */
    public BundleModel(String title, String price, String code, boolean buyForAFriend, String showtitle) {
        this(title, price, code, buyForAFriend);
        this.showtitle = showtitle;
    }

    /**
     * The AfyaCall form: the product id is also the code the purchase sends.
     */
    public BundleModel(String price, String productID, String description, String title, String category) {
        this(title, price, productID);
        this.productID = productID;
        this.description = description;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getProductID() {
        return productID;
    }

    public String getShowtitle() {
        return showtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getValidity() {
        return validity;
    }

    public boolean isBuyForAFriend() {
        return buyForAFriend;
    }

    public boolean isOffer() {
        return offer;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isRepurchase() {
        return repurchase;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setOffer(boolean offer) {
        this.offer = offer;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setRepurchase(boolean repurchase) {
        this.repurchase = repurchase;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
