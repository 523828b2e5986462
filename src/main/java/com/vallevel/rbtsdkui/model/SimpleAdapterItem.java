/*
 * Models an adapter row with a numeric item type, id, title, a parent object and a list of child
 * objects. Both constructors replace a null parent with an empty RingBackToneDTO, and getItems and
 * itemCount both cope with a null list.
 */
package com.vallevel.rbtsdkui.model;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleAdapterItem implements Serializable {
    private int itemType;
    private String id;
    private String title;
    private Object parent;
    private List<Object> items;

    public SimpleAdapterItem(int itemType, String id, String title, Object parent) {
        this.itemType = itemType;
        this.id = id;
        this.title = title;
        this.parent = parent == null ? new RingBackToneDTO() : parent;
        this.items = new ArrayList<Object>();
    }

    /**
     * Keeps the caller's list reference as given, so changes through either reference are shared.
     * A null list stays null until getItems creates one.
     */
    public SimpleAdapterItem(int itemType, String id, String title, Object parent, List<Object> items) {
        this.itemType = itemType;
        this.id = id;
        this.title = title;
        this.parent = parent == null ? new RingBackToneDTO() : parent;
        this.items = items;
    }

    /**
     * Appends to the list directly, so it needs a non-null list; call getItems first when a null
     * list was passed in.
     */
    public void addItem(RingBackToneDTO itemDTO){
        this.items.add(itemDTO);
    }

    public String getId() {
        return id;
    }

    public int getItemType() {
        return itemType;
    }

    public List<Object> getItems() {
        if(this.items == null){
            this.items = new ArrayList<Object>();
        }
        return this.items;
    }

    public Object getParent() {
        return parent;
    }

    public String getTitle() {
        return title;
    }

    public int itemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setParent(RingBackToneDTO parent) {
        this.parent = parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
