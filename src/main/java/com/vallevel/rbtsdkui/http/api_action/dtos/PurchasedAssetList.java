package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's PurchasedAssetList, as Gson reads and writes it. */
public class PurchasedAssetList implements Serializable {

    public List<AssetDTO> assets;

    public List<AssetDTO> getAssets() {
        return assets;
    }
}
