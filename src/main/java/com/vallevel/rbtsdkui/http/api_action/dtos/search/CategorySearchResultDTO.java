package com.vallevel.rbtsdkui.http.api_action.dtos.search;

/** The store server's CategorySearchResultDTO, as Gson reads and writes it. */
public class CategorySearchResultDTO {

    public String album;
    public String artist;
    public String song;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getSong() {
        return song;
    }
}
