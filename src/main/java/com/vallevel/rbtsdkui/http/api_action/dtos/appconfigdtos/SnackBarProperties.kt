/*
 * Holds how long success and failure snackbars stay shown, in milliseconds, from configuration
 * JSON.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

import com.google.gson.annotations.SerializedName as JsonKey

data class SnackBarProperties(
    @JsonKey("success_message_duration_milliseconds")
    var successMessageDuration:Int,
    @JsonKey("failure_message_duration_milliseconds")
    var failureMessageDuration:Int)
