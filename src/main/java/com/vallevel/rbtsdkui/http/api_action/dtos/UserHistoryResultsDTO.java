package com.vallevel.rbtsdkui.http.api_action.dtos;

import java.util.List;

/** The store server's UserHistoryResultsDTO, as Gson reads and writes it. */
public class UserHistoryResultsDTO {

    public int itemCount;
    public int offset;
    public List<SongListUserHistoryDto> songList;
    public int totalItemCount;

    public int getItemCount() {
        return itemCount;
    }

    public int getOffset() {
        return offset;
    }

    public List<SongListUserHistoryDto> getSongList() {
        return songList;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }
}
