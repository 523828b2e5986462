package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;

import java.util.List;

/** The store server's TagResponseDTO, as Gson reads and writes it. */
public class TagResponseDTO implements Serializable {

    public List<SearchTagItemDTO> tags;

    public List<SearchTagItemDTO> getTags() {
        return tags;
    }
}
