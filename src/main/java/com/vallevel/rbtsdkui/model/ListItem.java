package com.vallevel.rbtsdkui.model;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list the store shows: the chart, recommendation or banner it comes from (parent), its items,
 * and the whole list (bulk items) that a pre-buy screen pages through.
 */
public class ListItem implements Serializable {

    public Object parent;
    public List items;
    public ArrayList<RingBackToneDTO> bulkItems;

    public ListItem(Object parent) {
        this(parent, new ArrayList());
    }

    public ListItem(Object parent, List items) {
        this.parent = parent;
        this.items = items;
    }

    public Object getParent() {
        return parent;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public ArrayList<RingBackToneDTO> getBulkItems() {
        return bulkItems;
    }

    public void setBulkItems(ArrayList<RingBackToneDTO> bulkItems) {
        this.bulkItems = bulkItems;
    }

    /** The bulk items when there are any, else the items. */
    public List getBigItemList() {
        return bulkItems != null && !bulkItems.isEmpty() ? bulkItems : items;
    }

    /** The tones among the items of the given type. */
    public List<RingBackToneDTO> getFilteredItems(APIRequestParameters.EMode mode) {
        List<RingBackToneDTO> filtered = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof RingBackToneDTO && mode.value().equals(((RingBackToneDTO) item).getType())) {
                    filtered.add((RingBackToneDTO) item);
                }
            }
        }
        return filtered;
    }

    /** Where the tone at position stands in the bulk items; position itself when it isn't there. */
    public int getBulkPosition(int position, RingBackToneDTO item) {
        if (bulkItems != null && item != null) {
            for (int i = 0; i < bulkItems.size(); i++) {
                if (item.getId() != null && item.getId().equals(bulkItems.get(i).getId())) {
                    return i;
                }
            }
        }
        return position;
    }
}
