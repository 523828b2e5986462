/*
 * Holds the free tune card switch and subscription key behind Java-style getters.
 */
package com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos

data class FreeTuneCardDTO (
    private val isEnable: String?,
    private val subscriptionKey: String?
) {
    fun isEnable(): String? = isEnable

    fun getSubscriptionKey(): String? = subscriptionKey
}
