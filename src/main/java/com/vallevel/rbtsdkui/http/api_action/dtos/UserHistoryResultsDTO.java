/*
 * Holds a list of SongListUserHistoryDto entries with their item count, offset and total count,
 * all kept as strings, and reads them back through plain getters.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.io.Serializable;

import java.util.List;

/** The store server's UserHistoryResultsDTO, as Gson reads and writes it. */
public class UserHistoryResultsDTO implements Serializable {

    /**
     * The three counts are strings, so a caller that pages through results or compares them has to
     * parse them first; a key absent from the JSON leaves its field null.
     */
    public String itemCount;
    public String offset;
    public List<SongListUserHistoryDto> songList;
    public String totalItemCount;

    public String getItemCount() {
        return itemCount;
    }

    public String getOffset() {
        return offset;
    }

    public List<SongListUserHistoryDto> getSongList() {
        return songList;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }
}
