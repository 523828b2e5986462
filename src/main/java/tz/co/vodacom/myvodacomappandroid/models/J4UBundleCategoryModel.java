package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Just-for-you offer category: the iPoint and iChannel the offer service is asked with, its
 * image, the ways to pay and, where the server gives one, its system id ("bff" opens the
 * best-friend screen).
 */
public class J4UBundleCategoryModel implements Serializable {

    private String id;
    private String title;
    private String iPoint;
    private String iChannel;
    private String icon;
    private ArrayList<PaymentModel> paymentModels;
    private String systemId;

    public J4UBundleCategoryModel(String id, String title, String iPoint, String iChannel, String icon, ArrayList<PaymentModel> paymentModels) {
        this.id = id;
        this.title = title;
        this.iPoint = iPoint;
        this.iChannel = iChannel;
        this.icon = icon;
        this.paymentModels = paymentModels;
    }

    public J4UBundleCategoryModel(String id, String title, String iPoint, String iChannel, String icon, ArrayList<PaymentModel> paymentModels, String systemId) {
        this(id, title, iPoint, iChannel, icon, paymentModels);
        this.systemId = systemId;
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

    public String getSystemId() {
        return systemId;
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
