/*
 * Describes the actions tied to a user status read from config: a block flag with its action URL,
 * and a set_enabled flag with a message for the disabled case.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserStatusActionDataModel implements Serializable {

    @SerializedName("block_user")
    private boolean blockUser;

    @SerializedName("block_action_url")
    private String blockActionUrl;

    @SerializedName("set_enabled")
    private boolean setEnabled;

    @SerializedName("set_disabled_message")
    private String setDisabledMessage;

    /**
     * The accessor name differs from the field: it returns blockUser, which is bound to the key
     * block_user, and a payload without that key yields false.
     */
    public boolean isBlockUserInteraction() {
        return blockUser;
    }

    public String getBlockActionUrl() {
        return blockActionUrl;
    }

    /**
     * Returns false when set_enabled is absent, so a payload that omits it reads as disabled.
     */
    public boolean isSetEnabled() {
        return setEnabled;
    }

    public String getSetDisabledMessage() {
        return setDisabledMessage;
    }

    public void setBlockUserInteraction(boolean userInteractionBlock) {
        this.blockUser = userInteractionBlock;
    }

    public void setBlockActionUrl(String blockActionUrl) {
        this.blockActionUrl = blockActionUrl;
    }

    public void setSetEnabled(boolean setEnabled) {
        this.setEnabled = setEnabled;
    }

    public void setSetDisabledMessage(String setDisabledMessage) {
        this.setDisabledMessage = setDisabledMessage;
    }
}
