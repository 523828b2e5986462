/*
 * Maps the recommendation block shown in the sample onto nested classes, with the refresh rate
 * defaulting to 30 seconds.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

import com.google.gson.annotations.SerializedName as JsonKey

/*
*
* {
*  "suggestions":
*   {
*    "songsuggestion":
*     {
*     "supported":"true"
*     }
*   },
*   "refresh_rate_in_seconds":"30"
* }
*
* */

class RecommendationConfigDTO(

    @JsonKey("suggestions")
    var suggestions: Suggestions? = null,
    @JsonKey("refresh_rate_in_seconds")
    var refreshRateInSeconds: Int = 30
) {
    inner class Suggestions(
        @JsonKey("songsuggestion")
        var songSuggestion: SongSuggestion? = null
    )

    /**
     * The supported flag stays text, such as "true", and is not parsed into a Boolean.
     */
    inner class SongSuggestion(
        @JsonKey("supported")
        var supported: String? = null
    )
}
