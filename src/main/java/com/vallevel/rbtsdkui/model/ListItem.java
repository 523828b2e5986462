package com.vallevel.rbtsdkui.model;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import java.util.ArrayList;

import java.util.List;

/** The store server's ListItem, as Gson reads and writes it. */
public class ListItem {

    public ArrayList<RingBackToneDTO> bulkItems;
    public List items;
    public String parent;

    public ArrayList<RingBackToneDTO> getBulkItems() {
        return bulkItems;
    }

    public List getItems() {
        return items;
    }

    public String getParent() {
        return parent;
    }

    public void setBulkItems(ArrayList<RingBackToneDTO> bulkItems) {
        this.bulkItems = bulkItems;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
