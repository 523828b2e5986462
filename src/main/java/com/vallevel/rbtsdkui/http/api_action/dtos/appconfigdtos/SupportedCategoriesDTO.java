/*
 * Holds four category values from the config, keyed Indipop, Top_10, Most_Downloaded and Trending.
 * Each field keeps exactly the string the server sends, or null if that key is absent.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos;

import com.google.gson.annotations.SerializedName;

public class SupportedCategoriesDTO {

    /**
     * Gson binds by these annotation strings and the keys are case-sensitive, so a payload that
     * sends indipop in lower case leaves this field null.
     */
    @SerializedName("Indipop")
    private String Indipop;

    @SerializedName("Top_10")
    private String Top_10;

    @SerializedName("Most_Downloaded")
    private String Most_Downloaded;

    @SerializedName("Trending")
    private String Trending;

    public String getIndipop(){
        return Indipop;
    }

    public String getMost_Downloaded(){
        return Most_Downloaded;
    }

    public String getTop_10(){
        return Top_10;
    }

    public String getTrending(){
        return Trending;
    }

    public void setIndipop(String in){
        this.Indipop=in;

    }

    public void setMost_Downloaded(String mostdn){
        this.Most_Downloaded=mostdn;

    }

    public void setTop_10(String top){
        this.Top_10=top;

    }

    public void setTrending(String tre){
        this.Trending=tre;

    }

}
