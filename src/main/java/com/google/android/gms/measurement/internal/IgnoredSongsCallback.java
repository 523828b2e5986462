package com.google.android.gms.measurement.internal;

import com.vallevel.rbtsdkui.http.api_action.dtos.ListOfSongsResponseDTO;

import callback.ResponseCallback;

/** Takes the purchased songs that RbtContentApi.reloadSongs asks for; nobody waits on them. */
public class IgnoredSongsCallback implements ResponseCallback<ListOfSongsResponseDTO> {
    @Override
    public void success(ListOfSongsResponseDTO response) {
    }
}
