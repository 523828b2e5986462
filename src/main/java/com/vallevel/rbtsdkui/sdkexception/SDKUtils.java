/*
 * Converts between RingBackToneDTO and ContentDTO in both directions, builds SubscriptionDetail
 * from pricing data, looks up supported charts, and decides whether the SDK accepts a
 * Base64-encoded operator value. isSDKSupportOperator decodes the operator with
 * decodeOperatorValue and reads a package-verification flag from the app config map. When that
 * flag is set, it checks the host package name through isValidClientPackageNameByKey. All methods
 * are static and keep no state. getSubscriptionDetail reads day labels through
 * SdkState.appContext, so that context must be set before a day-based period is formatted.
 */
package com.vallevel.rbtsdkui.sdkexception;

import app.rbt.SdkState;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.activity.k_2;

import com.vallevel.rbtsdkui.configuration.AppConfigConstants;
import com.vallevel.rbtsdkui.configuration.AppConfigConstants.Modules;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.PricingSubscriptionDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ChartSupportedDTO;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SDKUtils {

    private SharedPreferences sharedPreferences;
    /**
     * The only flavor value isSDKSupportOperator accepts; it is compared with the decoded operator
     * ignoring case.
     */
    private static final String FLAVOR_VODACOM = "vodacom";
    private static final String FLAVOR_IDEA = "idea";
    private static final String FLAVOR_AIRTEL = "airtel";
    private static final String FLAVOR_ROBI = "robi";
    private static final String FLAVOR_IDEAMOVIES = "ideamovies";
    private static final String FLAVOR_VIMOVIES= "vimovies";
    private static final String FLAVOR_GRAMEEN= "grameen";
    private static final String FLAVOR_ONMOBILE= "onmobile";
    private static final String FLAVOR_DU_DUBAI= "dudubai";
    private static final String FLAVOR_VODAFONE= "vodafone";


    /**
     * Decodes with Android's default Base64 flags and reads the bytes as UTF-8. Any exception is
     * printed and leaves the result as "", so callers never receive null from this method.
     */
    public static String decodeOperatorValue(String operator) {
        String decodedValue = "";
        try {
            byte[] data = Base64.decode(operator, Base64.DEFAULT);
            decodedValue = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedValue;
    }

    /**
     * Builds a new ContentDTO field by field; a null source yields an empty ContentDTO, not null.
     * The title depends on type: MUSIC takes the track name and NAMETUNE takes the caption. A null
     * type leaves the title null, while every other field is still copied.
     */
    public static ContentDTO getContentDTOFromRingbackDTO(SDKConstants.ETYPE type, RingBackToneDTO ringBackToneDTO) {
        ContentDTO contentDTO = new ContentDTO();
        if(ringBackToneDTO != null){
            contentDTO.setAlbum(ringBackToneDTO.getAlbumName());
            contentDTO.setArtist(ringBackToneDTO.getPrimaryArtistName());
            contentDTO.setContentLanguage(ringBackToneDTO.getLanguage());
            if(type != null && type == SDKConstants.ETYPE.MUSIC){
                contentDTO.setTitle(ringBackToneDTO.getTrackName());
            }else if(type != null && type == SDKConstants.ETYPE.NAMETUNE){
                contentDTO.setTitle(ringBackToneDTO.getCaption());
            }
            contentDTO.setImageURL(ringBackToneDTO.getPrimaryImage());
            contentDTO.setPreviewStreamURL(ringBackToneDTO.getPreviewStreamUrl());
            contentDTO.setContentType(ringBackToneDTO.getType());
            contentDTO.setContentID(ringBackToneDTO.getId());
            contentDTO.setDisplayDownloadCount(ringBackToneDTO.getDisplayDownloadCount());
            contentDTO.setName(ringBackToneDTO.getName());
            contentDTO.setSubType(ringBackToneDTO.getSubType());
        }
        return contentDTO;
    }

    /**
     * Applies the same field mapping as getContentDTOFromRingbackDTO to each tone of the chart, in
     * list order; an empty tone list gives an empty result.
     */
    public static ArrayList<ContentDTO> getContentDTOListFroRawDTO(SDKConstants.ETYPE type, ChartItemDTO chartItemDTO) {
        ArrayList<ContentDTO> contentDTOs = new ArrayList<ContentDTO>();
        for (RingBackToneDTO ringBackToneDTO : chartItemDTO.getRingBackToneDTOS()) {
            ContentDTO contentDTO = new ContentDTO();
            contentDTO.setAlbum(ringBackToneDTO.getAlbumName());
            contentDTO.setArtist(ringBackToneDTO.getPrimaryArtistName());
            contentDTO.setContentLanguage(ringBackToneDTO.getLanguage());
            if(type != null && type == SDKConstants.ETYPE.MUSIC){
                contentDTO.setTitle(ringBackToneDTO.getTrackName());
            }else if(type != null && type == SDKConstants.ETYPE.NAMETUNE){
                contentDTO.setTitle(ringBackToneDTO.getCaption());
            }
            contentDTO.setImageURL(ringBackToneDTO.getPrimaryImage());
            contentDTO.setPreviewStreamURL(ringBackToneDTO.getPreviewStreamUrl());
            contentDTO.setContentType(ringBackToneDTO.getType());
            contentDTO.setContentID(ringBackToneDTO.getId());
            contentDTO.setDisplayDownloadCount(ringBackToneDTO.getDisplayDownloadCount());
            contentDTO.setName(ringBackToneDTO.getName());
            contentDTO.setSubType(ringBackToneDTO.getSubType());
            contentDTOs.add(contentDTO);
        }
        return contentDTOs;
    }

    /**
     * Maps an operator key to one package name by exact, case-sensitive match; an unknown key
     * reaches default and returns "".
     */
    private static String getExpectedPackageName(String operatorKey) {
        String packageName = "";
        switch (operatorKey) {
            case "airtel":
                packageName = "net.omobio.airtelsc";
                break;
            case "VODAFONE":
            case "idea":
                packageName = "com.mventus.selfcare.activity";
                break;
            case "ideamovies":
            case "vimovies":
                packageName = "com.vodafone.vodafoneplay";
                break;
            case "robi":
                packageName = "net.omobio.robisc";
                break;
            case "Vodacom":
                packageName = "tz.co.vodacom.myvodacomappandroid";
                break;
            case "grameen":
                packageName = "com.portonics.mygp";
                break;
            case "du_dubai":
                packageName = "duleaf.duapp.splash";
                break;
            default:
        }
        return packageName;
    }

    /**
     * Returns "" for a null context, so the equals calls in isValidClientPackageNameByKey always
     * have a non-null receiver.
     */
    private static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }


    /**
     * Returns null when either argument is null; otherwise it delegates the lookup to
     * AppConfigDataManipulator.getSupportedChart.
     */
    public static ChartSupportedDTO getRequestedChart(String chartType, String chartSubtype) {
        if(chartType == null || chartSubtype == null){
            return null;
        }else {
            return AppConfigDataManipulator.getSupportedChart(chartType, chartSubtype);
        }
    }

    /**
     * Reverses getContentDTOFromRingbackDTO. ContentDTO holds only one title, so it is written to
     * both the caption and the track name. A title "X" therefore comes back as "X" whether the
     * tone is later read as MUSIC or as NAMETUNE.
     */
    public static RingBackToneDTO getRingbackDTOFromExposedContentDTO(ContentDTO contentDTO) {
        RingBackToneDTO ringBackToneDTO = new RingBackToneDTO();
        ringBackToneDTO.setAlbumName(contentDTO.getAlbum());
        ringBackToneDTO.setPrimaryArtistName(contentDTO.getArtist());
        ringBackToneDTO.setLanguage(contentDTO.getContentLanguage());
        ringBackToneDTO.setCaption(contentDTO.getTitle());
        ringBackToneDTO.setTrackName(contentDTO.getTitle());
        ringBackToneDTO.setPrimaryImage(contentDTO.getImageURL());
        ringBackToneDTO.setPreviewStreamUrl(contentDTO.getPreviewStreamURL());
        ringBackToneDTO.setType(contentDTO.getContentType());
        ringBackToneDTO.setId(contentDTO.getContentID());
        ringBackToneDTO.setDisplayDownloadCount(contentDTO.getDisplayDownloadCount());
        ringBackToneDTO.setName(contentDTO.getName());
        ringBackToneDTO.setSubType(contentDTO.getSubType());
        return ringBackToneDTO;
    }

    /**
     * Builds the price, a fixed currency symbol, a validity text and the auto-renewal flag from a
     * pricing pack. A null pack gives empty strings and false, still as a non-null
     * SubscriptionDetail.
     */
    public static SubscriptionDetail getSubscriptionDetail(PricingSubscriptionDTO pricingSubscriptionDTO) {
        SubscriptionDetail subsDetail = null;
        String validity = "";
        if(pricingSubscriptionDTO != null){
            String price = pricingSubscriptionDTO.getRetail_priceObject().getAmount();
            if(pricingSubscriptionDTO.getPeriodObject() != null){
                // Validity starts as the period length plus a space, and the possibly replaced
                // unit is appended afterwards. For example, length "30" with unit "month" gives
                // "30 months", and length "1" with unit "DAY" gives "1 " followed by the singular
                // day string resource.
                validity = pricingSubscriptionDTO.getPeriodObject().getLength()  + " ";
                String length = pricingSubscriptionDTO.getPeriodObject().getLength();
                String unit = pricingSubscriptionDTO.getPeriodObject().getUnit();
                // Unit matching ignores case, but the singular form needs the length to be exactly
                // "1", so "01" is treated as plural. Units other than day and month are appended
                // unchanged, as in "7 week".
                if(unit != null && !unit.isEmpty() && unit.equalsIgnoreCase("day")){
                    if(length != null && !length.isEmpty() && length.equals(""+1)){
                        // Day labels come from Android string resources, so they follow the app's
                        // locale; the month labels below are fixed English text.
                        unit = SdkState.appContext.getResources().getString(R.string.myaccount_validity_day);
                    }else{
                        unit = SdkState.appContext.getResources().getString(R.string.myaccount_validity_days);
                    }
                }else if(unit != null && !unit.isEmpty() && unit.equalsIgnoreCase("month")){
                    if(length != null && !length.isEmpty() && length.equals(""+1)){
                        unit = "month";
                    }else{
                        unit = "months";
                    }
                }
                validity += unit;
            }
            boolean isAutoActFlag = pricingSubscriptionDTO.isAutoRenewalPack();
            // Every pack gets the same currency symbol; the price is the amount from the retail
            // price object.
            subsDetail = new SubscriptionDetail(price,"৳", validity, isAutoActFlag);
        }else {
            subsDetail = new SubscriptionDetail("","", validity,false);
        }
        return subsDetail;
    }

    private static boolean isPackageVerified(Context context, String operatorKey) {
        String packageName = context.getPackageName();
        String expectedPackageName = getExpectedPackageName(operatorKey);
        return packageName.equalsIgnoreCase(expectedPackageName);
    }

    /**
     * Returns true only when the decoded operator equals FLAVOR_VODACOM ignoring case; an empty
     * decode or any other operator returns false. For the matching operator, the answer is true
     * unless the verification flag is set, in which case the host package name decides.
     */
    public static boolean isSDKSupportOperator(Context context, String operator) {
        boolean isSDKSupportOperator = false;
        String operatorName = SDKUtils.decodeOperatorValue(operator);
        if(operatorName != null && !operatorName.isEmpty()){
            if(operatorName.equalsIgnoreCase(FLAVOR_VODACOM)){
                boolean isPkgNameChecked = false;
                try {
                    // Casts the MainApp module entry of k_2.d to a map and compares its
                    // isPackageVerificationRequired value with "TRUE" ignoring case. A missing
                    // entry or a value of another type throws, and the empty catch leaves
                    // verification off.
                    isPkgNameChecked = ((HashMap<String, String>)k_2.d.get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.isPackageVerificationRequired.toString()).equalsIgnoreCase("TRUE") ? true : false;
                }catch (Exception e){}

                if(isPkgNameChecked && !operatorName.equalsIgnoreCase("IDEA_MERGER")) {
                    // The decoded value is passed on unchanged, so its exact letter case selects
                    // the switch branch in isValidClientPackageNameByKey.
                    return isValidClientPackageNameByKey(context, operatorName);
                }
                return true;
            }else {
                return false;
            }
        }
        return isSDKSupportOperator;
    }

    /**
     * Compares the running app's package name with the packages allowed for a key. The first
     * switch sets one expected package per key, by exact case. The second switch lets some keys
     * accept several packages and return early, and otherwise clears the expected name. The final
     * equals then compares the package name with whatever expected name remains.
     */
    private static boolean isValidClientPackageNameByKey(Context context, String type) {
        //Get the android package name of the running app
        String packageName = getPackageName(context);

        String filterPackageName = "";
        switch (type) {
            case "Vodacom":
                filterPackageName = "tz.co.vodacom.myvodacomappandroid";
                break;
            case "airtel":
                filterPackageName = "net.omobio.airtelsc";
                break;
            case "VODAFONE":
            case "idea":
                filterPackageName = "com.mventus.selfcare.activity";
                break;
            case "ideamovies":
            case "vimovies":
                filterPackageName = "com.vodafone.vodafoneplay";
                break;
            case "robi":
                filterPackageName = "net.omobio.robisc";
                break;
            case "grameen":
                filterPackageName = "com.portonics.mygp";
                break;
            case "du_dubai":
                filterPackageName = "duleaf.duapp.splash";
                break;
        }

        //If the package name is equal to one of our selected package

        switch (type) {
            // This key accepts two packages; for any other package the expected name is cleared,
            // so no other non-empty package name passes.
            case "Vodacom":
                if (packageName.equals("tz.co.vodacom.myvodacomappandroid") || packageName.equals("com.vodacom.tz")) {
                    return true;
                } else {
                    filterPackageName = "";
                }
                break;
            // These keys accept any of four listed packages, one of which is the package the first
            // switch chose.
            case "ideamovies":
            case "vimovies":
                if (packageName.equals("com.vodafone.vodafoneplay") || packageName.equals("com.mventus.selfcare.activity")
                    || packageName.equals("com.apalya.vimusic.sample") || packageName.equals("com.myplex.musicplayer")) {
                    return true;
                } else {
                    filterPackageName = "";
                }
                break;
            case "VODAFONE":
                filterPackageName = "com.mventus.selfcare.activity";
                break;
        }

        // Compare with the package name expected for the operator
        if (packageName.equals(filterPackageName)) {
            return true;
        }

        return false;
    }

}
