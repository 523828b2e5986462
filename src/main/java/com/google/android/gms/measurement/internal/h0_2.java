package com.google.android.gms.measurement.internal;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

import callback.ResponseCallback;

/** Takes the purchased songs that RbtContentApi.reloadSongs asks for; nobody waits on them. */
public class h0_2 implements ResponseCallback<ListOfSongsResponseDTO> {
    @Override
    public void success(ListOfSongsResponseDTO response) {
    }
}
