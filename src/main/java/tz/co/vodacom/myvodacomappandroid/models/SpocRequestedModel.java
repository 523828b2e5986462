/*
 * Holds one request as a serializable value object: an item, a status, a date and a request
 * number, plus the list of chat entries attached to it. All five fields are set by the
 * constructor, and each has a plain getter and setter. The chat list is stored and returned as the
 * same reference, so changes made through getList are seen by every holder of this object.
 */
package tz.co.vodacom.myvodacomappandroid.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SpocRequestedModel implements Serializable {

    private String item;
    private String status;
    private String date;
    private String requestNo;

    /**
     * The list argument is kept exactly as given, not copied. A null list stays null until setList
     * replaces it.
     */
    public SpocRequestedModel(String item, String status, String date, String requestNo, ArrayList<SpocRequestChatModel> list) {
        this.item = item;
        this.status = status;
        this.date = date;
        this.requestNo = requestNo;
        this.list = list;
    }

    private ArrayList<SpocRequestChatModel> list;

    public String getDate() {
        return date;
    }

    public String getItem() {
        return item;
    }

    public ArrayList<SpocRequestChatModel> getList() {
        return list;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getStatus() {
        return status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setList(ArrayList<SpocRequestChatModel> list) {
        this.list = list;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
