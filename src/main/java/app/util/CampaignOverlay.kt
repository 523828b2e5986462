package app.util

import android.content.Context
import android.os.RemoteException
import android.os.Trace
import android.text.TextUtils

import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.animation.core.g_2
import androidx.compose.animation.core.h_2
import androidx.compose.animation.core.i0_2
import androidx.compose.animation.core.k_2

import app.check.Checks
import app.device.DeviceInfo
import app.geometry.PairPacking
import app.geometry.PairUnpacking
import app.layout.IntPairs
import app.maps.BitmapReference
import app.report.ImmediateReport
import app.storage.LogDatabase
import app.storage.PushDatabase
import app.util.function.Observer

import com.google.android.gms.internal.maps.r
import com.google.android.gms.internal.measurement.s9_2
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.measurement.internal.c0_2
import com.google.android.gms.measurement.internal.s1_2
import com.google.android.gms.measurement.internal.u1_2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.e2_2
import kotlinx.coroutines.internal.ThreadContextKt
import kotlinx.coroutines.internal.z_2
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.y1_2

import org.json.JSONArray
import org.json.JSONObject

open class CampaignOverlay : s1_2, Observer {
    companion object {
        @JvmField
        var factory: r? = null

        @JvmField
        val primary = CampaignOverlay()

        @JvmField
        val secondary = CampaignOverlay()

        @JvmStatic
        fun repackIntPair(packed: Long): Long {
            return c0_2.b(IntPairs.firstOf(packed), IntPairs.secondOf(packed))
        }

        /** Gives other work on the dispatcher a chance to run before this coroutine continues. */
        @JvmStatic
        suspend fun yieldNow(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
            val context = continuation.context
            androidx.activity.k_2.J(context)
            // A continuation that is not an h_2 is resumed at once without suspending.
            val dispatched = continuation.intercepted() as? kotlinx.coroutines.internal.h_2<*>
                ?: return@suspendCoroutineUninterceptedOrReturn Unit
            // f and c are set before each hand-off, since the receiver may run the task straight
            // away.
            if (dispatched.d.y0(context)) {
                dispatched.f = Unit
                dispatched.c = 1
                dispatched.d.x0(context, dispatched)
                return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
            }
            val yieldContext = e2_2()
            val yieldingContext = context.plus(yieldContext)
            dispatched.f = Unit
            dispatched.c = 1
            dispatched.d.x0(yieldingContext, dispatched)
            // A false flag means the task was handed over, so the coroutine stays suspended until
            // it runs.
            if (!yieldContext.a) {
                return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
            }
            // The dispatcher did not take the task, so it runs on this thread's event loop instead.
            val eventLoop = y1_2.a()
            val queue = eventLoop.d
            // With no queue, or when its b equals c, the coroutine continues at once without
            // suspending.
            if (queue == null || queue.b == queue.c) {
                return@suspendCoroutineUninterceptedOrReturn Unit
            }
            // When D0 is true, the task is queued on the event loop rather than run here.
            if (eventLoop.D0()) {
                dispatched.f = Unit
                dispatched.c = 1
                eventLoop.B0(dispatched)
                return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
            }
            // C0 and z0 bracket the in-place run; finally keeps them paired even when the task
            // throws.
            eventLoop.C0(true)
            try {
                dispatched.run()
                // F0 is called until it returns false.
                while (eventLoop.F0()) {
                }
            } catch (e: Throwable) {
                // A failure from the in-place run is handed to f instead of escaping yieldNow.
                dispatched.f(e, null)
            } finally {
                eventLoop.z0(true)
            }
            Unit
        }

        @JvmStatic
        fun createFloatState(
            initialValue: Float,
            initialVelocity: Float = 0.0f,
            lastFrameTime: Long = Long.MIN_VALUE,
            finishedTime: Long = Long.MIN_VALUE,
            running: Boolean = false
        ): g_2<Float, h_2> {
            return g_2<Float, h_2>(
                VectorConvertersKt.b(Float.Companion),
                initialValue, h_2(initialVelocity), lastFrameTime, finishedTime, running
            )
        }

        /** Packs [high] into the upper and [low] into the lower 32 bits. */
        @JvmStatic
        fun packInts(high: Int, low: Int): Long {
            // The mask stops a negative low from sign-extending into the high half: packInts(1,
            // -1) is 0x1_FFFFFFFF.
            return (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)
        }

        @JvmStatic
        fun buildPayload(context: Context, preferences: ReportPreferences): ImmediateReport? {
            try {
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                val events = db.pendingEvents
                val endsCampaign = db.hasExpiredEvents()
                // The events and the ended flag are both read before the database is closed; the
                // JSON is then built from the list alone.
                db.close()
                DebugLogger.log(context, "isThereAnyEndsCampaign() :$endsCampaign")
                // A null list gives null, but an empty list still gives a report with row -1 and
                // an empty array.
                if (events == null) return null
                val size = events.size
                // Unless a campaign has ended, the report is held back until at least cRowCount
                // events (default 2) are pending or the current cycle reaches 12.
                if (!endsCampaign) {
                    val preSendCount = preferences.preferences?.getInt("cRowCount", 2) ?: 2
                    if (size < preSendCount) {
                        var currentCycle: Int
                        try {
                            // If preferences is null, the !! throws and the cycle counts as 0, so
                            // a short batch is held back.
                            currentCycle = preferences.preferences!!.getInt("APP_CURRENT_CYCLE", 0)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            currentCycle = 0
                        }
                        if (currentCycle < 12) return null
                    }
                }
                // This stays -1 when no event qualifies; otherwise it ends as a of the last event
                // added.
                var row = -1
                val array = JSONArray()
                for (index in 0 until size) {
                    try {
                        val event = events[index]
                        // Events whose c is empty or "0" in any case are skipped and do not move
                        // row.
                        if (!TextUtils.isEmpty(event.c) && !event.c.equals("0", ignoreCase = true)) {
                            val jsonObject = JSONObject()
                            jsonObject.put("zid", event.b)
                            jsonObject.put("id", event.c)
                            jsonObject.put("r", event.e)
                            jsonObject.put("d", event.f)
                            jsonObject.put("f", event.h)
                            jsonObject.put("ws", event.i)
                            // When g has three characters or fewer, a becomes the current time in
                            // whole seconds, for example 12,345,678 ms gives "12345".
                            if (event.g.length > 3) {
                                jsonObject.put("a", event.g)
                                jsonObject.put("at", event.d)
                            } else {
                                jsonObject.put("a", (System.currentTimeMillis() / 1000).toString())
                                jsonObject.put("at", "9")
                            }
                            row = event.a
                            array.put(jsonObject)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                return ImmediateReport(row, array)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }

        @JvmStatic
        @Synchronized
        fun updateRecord(context: Context, campaignKey: String, row: Int, event: Int) {
            try {
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                db.savePointReport(campaignKey, event, row)
                db.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        @JvmStatic
        @Synchronized
        fun saveEvent(
            context: Context,
            campaignId: String,
            campaignKey: String,
            data: String,
            showTime: String,
            clickTime: String,
            type: String,
            actType: String,
            isViewed: Boolean,
            row: Int
        ) {
            try {
                val pushDb = PushDatabase.getInstance(context)
                pushDb.openDatabase()
                // The end time comes from the push database, which is closed before the log
                // database is opened.
                val endTime = pushDb.getCampaignEndTime(campaignKey)
                pushDb.closeDatabase()
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                // A campaign that is not yet logged is saved only when data is non-empty; for a
                // known one, type "7" takes precedence, then showTime, then clickTime.
                if (!db.hasCampaign(campaignKey)) {
                    if (!TextUtils.isEmpty(data)) {
                        db.saveLogEvent(
                            campaignId, campaignKey, data, showTime,
                            clickTime, endTime, type, actType, isViewed
                        )
                    }
                } else if (type == "7") {
                    db.updateWatched(campaignKey, 1, row)
                } else if (!TextUtils.isEmpty(showTime)) {
                    db.updateShowTime(campaignKey, type, showTime)
                } else if (!TextUtils.isEmpty(clickTime)) {
                    db.updateActionTime(campaignKey, type, clickTime)
                } else {
                    db.updateEvent(campaignKey, type)
                }
                db.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /** Returns a copy of [array] with [first] and [second] inserted at [index]. */
        @JvmStatic
        fun insertPairAt(array: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
            // For [A, B, C], index 1, X and Y the result is [A, X, Y, B, C]; index must lie in
            // 0..size or copyInto throws.
            val result = arrayOfNulls<Any?>(array.size + 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index + 2, index, array.size)
            result[index] = first
            result[index + 1] = second
            return result
        }

        /** Returns a copy of [array] without the two elements starting at [index]. */
        @JvmStatic
        fun removePairAt(array: Array<Any?>, index: Int): Array<Any?> {
            // For [A, B, C, D] and index 1 the result is [A, D]; index + 2 must not exceed size.
            val result = arrayOfNulls<Any?>(array.size - 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 2, array.size)
            return result
        }

        /** Returns a copy of [array] without the element at [index]. */
        @JvmStatic
        fun removeAt(array: Array<Any?>, index: Int): Array<Any?> {
            // For [A, B, C] and index 1 the result is [A, C].
            val result = arrayOfNulls<Any?>(array.size - 1)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 1, array.size)
            return result
        }

        @JvmStatic
        fun buildSnapshot(context: Context): ImmediateReport? {
            try {
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                val events = db.pendingEvents
                db.close()
                if (events == null) return null
                // This builds the same report as buildPayload, but without holding back small
                // batches.
                val size = events.size
                var row = -1
                val array = JSONArray()
                for (index in 0 until size) {
                    try {
                        val event = events[index]
                        if (!TextUtils.isEmpty(event.c) && !event.c.equals("0", ignoreCase = true)) {
                            val jsonObject = JSONObject()
                            jsonObject.put("zid", event.b)
                            jsonObject.put("id", event.c)
                            jsonObject.put("r", event.e)
                            jsonObject.put("d", event.f)
                            jsonObject.put("f", event.h)
                            jsonObject.put("ws", event.i)
                            if (event.g.length > 3) {
                                jsonObject.put("a", event.g)
                                jsonObject.put("at", event.d)
                            } else {
                                jsonObject.put("a", (System.currentTimeMillis() / 1000).toString())
                                jsonObject.put("at", "9")
                            }
                            row = event.a
                            array.put(jsonObject)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                return ImmediateReport(row, array)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun beginTraceSection(sectionName: String) {
            // Trace needs API 18; endTraceSection uses the same check, so sections stay paired.
            if (DeviceInfo.SDK_INT >= 18) {
                Trace.beginSection(sectionName)
            }
        }

        @JvmStatic
        fun requireArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun requireArgumentWithMessage(condition: Boolean, message: Any?) {
            if (!condition) {
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun requireIndexInRange(index: Int, start: Int, end: Int): Int {
            // end is exclusive: requireIndexInRange(3, 0, 3) throws.
            if (index < start || index >= end) {
                throw IndexOutOfBoundsException()
            }
            return index
        }

        @JvmStatic
        fun requireState(condition: Boolean) {
            if (!condition) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun g_2<Float, h_2>.copyFloatState(
            value: Float = this.value,
            velocity: Float = this.c.a,
            lastFrameTime: Long = this.d,
            finishedTime: Long = this.e,
            running: Boolean = this.f
        ): g_2<Float, h_2> {
            // Each parameter defaults to the current field, so only named ones change; a is always
            // kept.
            return g_2<Float, h_2>(this.a, value, h_2(velocity), lastFrameTime, finishedTime, running)
        }

        @JvmStatic
        fun <T, V : k_2> i0_2<T, V>.vectorFromValue(value: T): k_2 {
            return c0_2.r(this.a().invoke(value))
        }

        @JvmStatic
        fun endTraceSection() {
            if (DeviceInfo.SDK_INT >= 18) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun bitmapFromResource(resourceId: Int): BitmapReference {
            try {
                val currentFactory = factory
                // factory must be assigned before the first call; the RemoteException from D is
                // rethrown unchecked.
                Checks.checkNotNull(currentFactory, "IBitmapDescriptorFactory is not initialized")
                val wrapped = currentFactory!!.D(resourceId)
                return BitmapReference(wrapped)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }

        @JvmStatic
        fun isModeOneOrTwo(mode: Int): Boolean {
            return mode == 1 || mode == 2
        }

        /** Hands the task's outcome to [delegate], restoring the thread context when resumed in place. */
        @JvmStatic
        fun resumeFromTask(task: l0_2<*>, delegate: Continuation<Any?>, undispatched: Boolean) {
            val state = task.g()
            val exception = task.d(state)
            // An exception from d wins; e is read for the value only when d gives none.
            val result: Result<Any?> = if (exception != null) {
                Result.failure(exception)
            } else {
                Result.success(task.e(state))
            }
            if (undispatched) {
                val dispatched = delegate as kotlinx.coroutines.internal.h_2<Any?>
                val continuation = dispatched.e
                val countOrElement = dispatched.g
                val context = continuation.context
                val oldValue = ThreadContextKt.c(context, countOrElement)
                // A completion is only created when c returns something other than the a marker.
                val undispatchedCompletion = if (oldValue !== ThreadContextKt.a) {
                    CoroutineContextKt.d(continuation, context, oldValue)
                } else {
                    null
                }
                try {
                    dispatched.e.resumeWith(result)
                } finally {
                    // The old context is put back even if resumeWith throws, but when a completion
                    // exists only if its B0 returns true.
                    if (undispatchedCompletion == null || undispatchedCompletion.B0()) {
                        ThreadContextKt.a(context, oldValue)
                    }
                }
            } else {
                delegate.resumeWith(result)
            }
        }

        /** Reduces both packed components by [amount], never going below zero. */
        @JvmStatic
        fun shrinkPair(packed: Long, amount: Float): Long {
            // Each side is clamped on its own: (5, 2) shrunk by 3 gives (2, 0).
            return PairPacking.pack(
                Math.max(0.0f, PairUnpacking.first(packed) - amount),
                Math.max(0.0f, PairUnpacking.second(packed) - amount)
            )
        }

        @JvmStatic
        fun intSystemProperty(name: String, defaultValue: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE): Int {
            // The range check uses Int bounds, so toInt never truncates.
            return longSystemProperty(name, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()
        }

        @JvmStatic
        fun longSystemProperty(
            name: String,
            defaultValue: Long,
            minValue: Long = 1L,
            maxValue: Long = Long.MAX_VALUE
        ): Long {
            // A missing or unreadable property gives the default; a present one must parse and lie
            // in range or this throws.
            val value = readSystemProperty(name) ?: return defaultValue
            val parsed = value.toLongOrNull()
                ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
            // With the default minimum of 1, a value of "0" throws rather than falling back.
            if (parsed !in minValue..maxValue) {
                throw IllegalStateException(
                    "System property '$name' should be in range $minValue..$maxValue, but is '$parsed'"
                )
            }
            return parsed
        }

        @JvmStatic
        fun readSystemProperty(name: String): String? {
            // Touches z_2 so that it is initialized first.
            z_2.a
            // A SecurityException counts as an absent property, so callers fall back to their
            // default.
            return try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }
        }

        @JvmStatic
        fun booleanSystemProperty(name: String, defaultValue: Boolean): Boolean {
            val value = readSystemProperty(name)
            // toBoolean is true only for "true" in any case; every other value, including "1",
            // gives false.
            return if (value != null) value.toBoolean() else defaultValue
        }
    }

    override fun zza(): Any? {
        u1_2.c
        return s9_2.b.zza().i()
    }

    override fun accept(fp: Any?) {
        // The value is only checked to be a Throwable; nothing else is done with it.
        fp as Throwable?
    }
}
