/*
 * Holds the query parameters of a recommendation request, readable through getters, and a Builder
 * that fills them from typed values. build copies the builder's fields across, turning max into a
 * string and the given type into its enum name, and leaves session_id unset.
 */
package com.vallevel.rbtsdkui.http.api_action.catalogapis;

import java.util.List;

import java.io.Serializable;

/** The store server's RecommnedQueryParameters, as Gson reads and writes it. */
public class RecommnedQueryParameters implements Serializable {

    public List languages;
    public String max;
    public int offset;
    public String recValue;
    public String recommendationType;
    public boolean sessionTrue;
    public String session_id;
    public List songIds;

    public List getLanguages() {
        return languages;
    }

    public String getMax() {
        return max;
    }

    public int getOffset() {
        return offset;
    }

    public String getRecValue() {
        return recValue;
    }

    public String getRecommendationType() {
        return recommendationType;
    }

    public String getSession_id() {
        return session_id;
    }

    public List getSongIds() {
        return songIds;
    }

    public boolean isSessionTrue() {
        return sessionTrue;
    }

    /** Builds the parameters field by field, for the recommendation type that build() is given. */
    public static class Builder {
        public List songIds;
        public int max;
        public int offset;
        public boolean sessionTrue;
        public String recValue;
        public List languages;

        public RecommnedQueryParameters build(GetRecommendationContentRequest.RecommendationType type) {
            RecommnedQueryParameters parameters = new RecommnedQueryParameters();
            parameters.songIds = songIds;
            // max is an int in the builder and a string here: 20 becomes "20", and an unset max
            // becomes "0".
            parameters.max = String.valueOf(max);
            parameters.offset = offset;
            parameters.sessionTrue = sessionTrue;
            parameters.recValue = recValue;
            parameters.languages = languages;
            // type must not be null, since name() is called on it; TRACK gives "TRACK".
            parameters.recommendationType = type.name();
            return parameters;
        }
    }
}
