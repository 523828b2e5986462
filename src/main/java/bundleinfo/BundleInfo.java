/*
 * Holds one bundle's details as public strings. Three constructors each fill a different subset of
 * the fields, and any field a constructor skips stays null.
 */
package bundleinfo;

public class BundleInfo {
    public String category, description,title,amount,validity,code,label,reference;

    public BundleInfo(String code,String title,String description,String amount,String validity,String category) {
        this.code=code;
        this.title=title;
        this.amount=amount;
        this.validity=validity;
        this.category=category;
        this.description=description;
    }
    public BundleInfo(String code,String title,String description,String amount,String validity) {
        this.code=code;
        this.title=title;
        this.amount=amount;
        this.validity=validity;
        this.description=description;
    }

    /**
     * The int parameter f only tells this overload apart from the six-string one; its value is
     * never stored.
     */
    public BundleInfo(String code,String label,String reference,String amount,String validity,int f) {
        this.code=code;
        this.label=label;
        this.reference=reference;
        this.amount=amount;
        this.validity=validity;
    }
}
