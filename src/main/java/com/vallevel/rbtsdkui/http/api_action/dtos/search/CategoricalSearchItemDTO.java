/*
 * One category of search results, as CategorySearchResultDTO uses it for albums, artists and
 * songs, holding its tones, two counts and a type label that code can set.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.search;

import java.io.Serializable;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

/** The store server's CategoricalSearchItemDTO, as Gson reads and writes it. */
public class CategoricalSearchItemDTO implements Serializable {

    public List<RingBackToneDTO> items;
    /**
     * The counts are primitive ints, so a key absent from the JSON leaves 0 rather than null, and
     * that 0 cannot be told apart from a real zero.
     */
    public int totalItemCount;
    public String type;
    public int itemCount;

    public List<RingBackToneDTO> getItems() {
        return items;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public String getType() {
        return type;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * type is the only field with a setter, so a caller can label a category after parsing.
     */
    public void setType(String type) {
        this.type = type;
    }
}
