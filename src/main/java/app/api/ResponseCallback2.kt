/*
 * Reuses two untyped fields for two roles. In the first role, it forwards a chart response or
 * error to a ResponseCallbackTarget, building the error text from the RbtContentApi context. In
 * the second role, it acts as a ResultCallback that refreshes a RequestState with the scheduler's
 * current schedule and the platform's current config. Which role works depends on the constructor
 * used.
 */
package app.api

import androidx.compose.foundation.text.e_2
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse
import engine.Platform
import engine.RequestState
import kotlin.jvm.internal.Intrinsics
import listener.ResponseCallbackTarget
import messaging.MessageScheduler
import app.util.function.ResultCallback
import response.ResponseCallback
import util.ErrorMessageUtil

class ResponseCallback2 : ResponseCallback, ResultCallback {

    /**
     * Holds a ResponseCallbackTarget, a Platform, or the e_2 read by getKeyboardActions.
     */
    @JvmField
    var callbackTarget: Any? = null
    /**
     * Holds the RbtContentApi or the MessageScheduler.
     */
    @JvmField
    var dataSource: Any? = null

    constructor()

    constructor(context: RbtContentApi?, callback: ResponseCallbackTarget?) {
        this.dataSource = context
        this.callbackTarget = callback
    }

    override fun onError(response: ErrorResponse?) {
        val error_msg = ErrorMessageUtil.getErrorMessage((dataSource as RbtContentApi).context, response)
        (callbackTarget as ResponseCallbackTarget).failure(error_msg)
    }

    override fun success(o: Any?) {
        val result = o as ChartItemDTO?
        (callbackTarget as ResponseCallbackTarget).success(result)
    }

    constructor(platform: Platform?, scheduler: MessageScheduler?) {
        dataSource = scheduler
        callbackTarget = platform
    }

    /**
     * A null callbackTarget throws UninitializedPropertyAccessException naming "keyboardActions",
     * so the trailing null is never returned.
     */
    fun getKeyboardActions(): e_2? {
        val keyboardActions = callbackTarget as e_2?
        if (keyboardActions != null) {
            return keyboardActions
        }
        Intrinsics.throwUninitializedPropertyAccessException("keyboardActions")
        return null
    }

    override fun apply(o: Any?): Any? {
        // The casts require this holder to have been built with the platform and scheduler
        // constructor.
        val scheduler: MessageScheduler = dataSource as MessageScheduler
        val platform: Platform = callbackTarget as Platform
        val abc = o as RequestState
        val initialState: RequestState? = Platform.INITIAL_STATE
        // Copies the incoming state with the live schedule and config read at apply time.
        val abd = abc.withValues(scheduler.currentSchedule(), platform.currentConfig())
        return abd
    }
}
