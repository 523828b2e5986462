/*
 * Details of one user-defined playlist: its id, name, type, item count and an extra-info string.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;

/** The store server's UdpDetailDTO, as Gson reads and writes it. */
public class UdpDetailDTO implements Serializable {

    public String extraInfo;
    public String id;
    public String name;
    /**
     * count is an int here, while UdpAssetDTO keeps it as a string, so moving it between the two
     * needs a conversion; an absent key reads as 0.
     */
    public int count;
    public String type;

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
