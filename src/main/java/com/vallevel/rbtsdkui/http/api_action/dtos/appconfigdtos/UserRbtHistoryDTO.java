/*
 * Holds the user RBT history settings: Gson reads the getparameters object into a
 * GetParametersUserHistoryDTO that holds the content subtype, content type and user status as
 * strings, each null when its key is absent.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserRbtHistoryDTO implements Serializable {

    @SerializedName("getparameters")
    public GetParametersUserHistoryDTO getparameters;

    /**
     * The accessor is named getGetParameters while the field and key are getparameters, and Gson
     * uses only the key.
     */
    public GetParametersUserHistoryDTO getGetParameters() {
        return getparameters;
    }

    public void setGetParameters(GetParametersUserHistoryDTO getParameters) {
        this.getparameters = getParameters;
    }


    /**
     * A non-static inner class, so besides its three strings each instance holds a hidden
     * reference to an enclosing UserRbtHistoryDTO.
     */
    public class GetParametersUserHistoryDTO implements Serializable {
        @SerializedName("content_subtype")
        public String content_subtype;
        @SerializedName("content_type")
        public String content_type;
        @SerializedName("user_status")
        public String user_status;

        public String getContent_subtype() {
            return content_subtype;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getUser_status() {
            return user_status;
        }

        public void setContent_subtype(String content_subtype) {
            this.content_subtype = content_subtype;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public void setUser_status(String user_status) {
            this.user_status = user_status;
        }
    }

}
