package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

/** The store server's UdpAssetDTO, as Gson reads and writes it. */
public class UdpAssetDTO {

    public String count;
    public String extra_info;
    public String id;
    public String name;
    public String type;

    public String getCount() {
        return count;
    }

    public String getExtra_info() {
        return extra_info;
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
}
