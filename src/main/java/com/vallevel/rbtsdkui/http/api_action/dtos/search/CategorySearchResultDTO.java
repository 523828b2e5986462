/*
 * Search results split into three categories, each a CategoricalSearchItemDTO.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;

/** The store server's CategorySearchResultDTO, as Gson reads and writes it. */
public class CategorySearchResultDTO implements Serializable {

    /**
     * Any of the three is null when its JSON key is absent, so check each one before reading its
     * items or counts.
     */
    public CategoricalSearchItemDTO album;
    public CategoricalSearchItemDTO artist;
    public CategoricalSearchItemDTO song;

    public CategoricalSearchItemDTO getAlbum() {
        return album;
    }

    public CategoricalSearchItemDTO getArtist() {
        return artist;
    }

    public CategoricalSearchItemDTO getSong() {
        return song;
    }
}
