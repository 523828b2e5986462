package com.vallevel.rbtsdkui.http.api_action.dtos.udp;

import java.io.Serializable;

import java.util.List;

/** The store server's ListOfUserDefinedPlaylistDTO, as Gson reads and writes it. */
public class ListOfUserDefinedPlaylistDTO implements Serializable {

    public List<UdpAssetDTO> assets;
    public Pager pager;

    public List<UdpAssetDTO> getAssets() {
        return assets;
    }

    public Pager getPager() {
        return pager;
    }
}
