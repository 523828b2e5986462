/*
 * Maps the contest feature block of the app configuration JSON through Gson keys, keeping switches
 * as Booleans and URLs and keys as nullable strings.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * No property has a default, so a Boolean whose key is absent from the JSON reads false, and
 * banners_path arrives as whatever generic map, list or value Gson builds.
 */
data class ContestFeatureDTO(
    @JsonKey("contest_url")
    var contest_url: String?,
    @JsonKey("enable")
    var isEnable:Boolean,
    @JsonKey("enable_post_purchase_dialog")
    var isEnable_Post_Purchase_Dialog:Boolean,
    @JsonKey("enable_in_profile")
    var isEnable_In_Profile:Boolean,
    @JsonKey("enable_users_service_key")
    var enable_users_servicevicekey:String?,
    @JsonKey("exit_url")
    var exit_url:String?,
    @JsonKey("utm_source_value")
    var utm_source_value:String?,
    @JsonKey("banners_path")
    var bannersPathList:Any?
)
