package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

/** The store server's UdpDetailDTO, as Gson reads and writes it. */
public class UdpDetailDTO {

    public String extraInfo;
    public String id;
    public String name;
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
