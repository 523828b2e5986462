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

    /** Builds the parameters: a is the seed song ids, b the page size, c the offset, d the session flag, e the song asked about, f the languages. */
    public static class b_2 {
        public List a;
        public int b;
        public int c;
        public boolean d;
        public String e;
        public List f;

        public RecommnedQueryParameters a(GetRecommendationContentRequest.RecommendationType type) {
            RecommnedQueryParameters parameters = new RecommnedQueryParameters();
            parameters.songIds = a;
            parameters.max = String.valueOf(b);
            parameters.offset = c;
            parameters.sessionTrue = d;
            parameters.recValue = e;
            parameters.languages = f;
            parameters.recommendationType = type.name();
            return parameters;
        }
    }
}
