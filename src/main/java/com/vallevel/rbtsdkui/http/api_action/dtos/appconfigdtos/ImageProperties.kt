/*
 * Holds icon sizes and the banner width percentage from app configuration JSON.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every property has a default, so absent keys keep 144, 64, 32 and 50.
 */
data class ImageProperties(
    @JsonKey("large_size")
    var largeSize:Int = 144,
    @JsonKey("medium_size")
    var mediumSize:Int = 64,
    @JsonKey("small_size")
    var smallSize:Int = 32,
    @JsonKey("banner_width_percentage")
    var bannerWidthPercentage:Int = 50
)
