package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.io.Serializable;

/** The store server's UdpAssetDTO, as Gson reads and writes it. */
public class UdpAssetDTO implements Serializable {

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

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /** The user's playlist as a tone of the store (a shuffle): its id, name, type, image and count. */
    public RingBackToneDTO convert() {
        RingBackToneDTO tone = new RingBackToneDTO();
        tone.id = id;
        tone.name = name;
        tone.type = type;
        tone.primaryImage = extra_info;
        tone.chart_item_count = count;
        return tone;
    }
}
