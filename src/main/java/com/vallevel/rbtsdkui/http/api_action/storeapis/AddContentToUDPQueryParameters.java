/*
 * Holds the content id, subtype and mode for adding content to a UDP, filled once from a builder
 * whose public fields the caller sets beforehand. The class is Serializable but its builder is
 * not, which does no harm because no builder reference is kept.
 */
package com.vallevel.rbtsdkui.http.api_action.storeapis;

import com.vallevel.rbtsdkui.http.api_action.dtos.Subtype;
import com.vallevel.rbtsdkui.http.retrofit_io.APIRequestParameters;

import java.io.Serializable;

public class AddContentToUDPQueryParameters implements Serializable {
    private String id;
    private Subtype subtype;
    private APIRequestParameters.EMode type;


    public String getId() {
        return this.id;
    }


    public Subtype getSubtype() {
        return this.subtype;
    }

    public APIRequestParameters.EMode getType() {
        return this.type;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setSubtype(Subtype subtype) {
        this.subtype = subtype;
    }


    public void setType(APIRequestParameters.EMode type) {
        this.type = type;
    }

    /**
     * Fields are copied once, with no null checks; later builder changes have no effect.
     */
    public AddContentToUDPQueryParameters(AddContentToUDPQueryParametersBuilder builder) {
        this.id = builder.id;
        this.subtype = builder.subtype;
        this.type = builder.type;
    }

    /**
     * There is no build method: assign id, subtype and type directly, then pass the builder to the
     * outer constructor. Any field left unset is copied as null.
     */
    public static class AddContentToUDPQueryParametersBuilder {
        public String id;
        public Subtype subtype;
        public APIRequestParameters.EMode type;
    }
}
