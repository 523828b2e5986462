/*
 * Carries the free-tune block of the app config: a chart id, several service keys and request
 * parameters, each bound by Gson to its SerializedName key. Unlike its neighbours, it does not
 * implement Serializable.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.google.gson.annotations.SerializedName;

public class FreeTuneDTO {

    @SerializedName("chart_id")
    private String chartId;

    /**
     * Typed as Object, so Gson picks the runtime type from the JSON: a map for an object, a list
     * for an array, a Double for a number, or a String or Boolean otherwise. Callers must check
     * the type before casting.
     */
    @SerializedName("freecard_user_service_key_new")
    private Object freeCardUserServiceKeyNew;

    @SerializedName("freetune_user_service_key")
    private String freeTuneUserServiceKey;

    @SerializedName("profiletune_user_service_key")
    private String profileTuneUserServiceKey;

    /**
     * Gets the same untyped handling as the free-card key, and only a getter is declared for it.
     */
    @SerializedName("profiletune_user_service_key_new")
    private Object profileTuneUserServiceKeyNew;

    @SerializedName("request_parameters")
    private String requestParameters;

    public String getChartId(){
        return chartId;
    }

    public Object getFreeCardUserServiceKeyNew(){
        return freeCardUserServiceKeyNew;
    }

    public String getFreeTuneUserServiceKey(){
        return freeTuneUserServiceKey;
    }

    public String getProfileTuneUserServiceKey(){
        return profileTuneUserServiceKey;
    }

    public Object getProfileTuneUserServiceKeyNew(){
        return profileTuneUserServiceKeyNew;
    }

    public String getRequestParameters(){
        return requestParameters;
    }

    public void setChartId(String ch){
        this.chartId=ch;

    }

    public void setFreeTuneUserServiceKey(String tuneuserservicekey){
        this.freeTuneUserServiceKey=tuneuserservicekey;

    }

    public void setProfileTuneUserServiceKey(String profiletuneuserservicekey){
        this.profileTuneUserServiceKey=profiletuneuserservicekey;

    }

    public void setRequestParameters(String pa){
        this.requestParameters=pa;

    }

}
