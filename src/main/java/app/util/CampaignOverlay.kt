/*
 * Collects static helpers for campaign event logging and reporting, two-int and two-float packing
 * into a Long, array pair edits, argument and state checks, API-gated trace sections and typed
 * system property reads. Campaign events come in through saveEvent, which reads the campaign end
 * time from PushDatabase and then inserts or updates a row in LogDatabase. buildPayload and
 * buildSnapshot read pending events back from LogDatabase and turn them into an ImmediateReport of
 * JSON objects, and updateRecord writes a report point for one row. Each database helper opens its
 * database before use and closes it afterwards, and saveEvent and updateRecord share the
 * companion's lock.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.os.Trace
import android.text.TextUtils

import android.os.Build.VERSION as DeviceInfo
import app.report.ImmediateReport
import app.storage.LogDatabase
import app.storage.PushDatabase

import com.google.android.gms.internal.measurement.s9_2
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.measurement.internal.c0_2
import com.google.android.gms.measurement.internal.s1_2
import com.google.android.gms.measurement.internal.u1_2

import io.reactivex.functions.Consumer

import org.json.JSONArray
import org.json.JSONObject

open class CampaignOverlay : s1_2, Consumer<Any?> {
    companion object {
        /**
         * primary and secondary are two separate shared instances built the same way; nothing in
         * this class tells them apart.
         */
        @JvmField
        val primary = CampaignOverlay()

        @JvmField
        val secondary = CampaignOverlay()

        @JvmStatic
        fun repackIntPair(packed: Long): Long {
            // Splits packed into its upper 32 bits, passed first, and its lower 32 bits, passed
            // second, before handing both to c0_2.b; for example 0x0000000500000007 gives 5 and 7.
            return c0_2.b((packed shr 32).toInt(), packed.toInt())
        }

        /** Gives other work on the dispatcher a chance to run before this coroutine continues. */
        @JvmStatic
        suspend fun yieldNow() = kotlinx.coroutines.yield()

        /** Packs [high] into the upper and [low] into the lower 32 bits. */
        @JvmStatic
        fun packInts(high: Int, low: Int): Long {
            // Masking low with 0xffffffff stops a negative low from sign-extending over the high
            // half; high 1 and low -1 give 0x00000001FFFFFFFF rather than -1.
            return (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)
        }

        /**
         * Returns null unless a campaign has expired, enough events are pending, or the app has
         * reached cycle 12; otherwise every event with a usable campaign id becomes one JSON
         * object in the report.
         */
        @JvmStatic
        fun buildPayload(context: Context, preferences: ReportPreferences): ImmediateReport? {
            try {
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                val events = db.pendingEvents
                val endsCampaign = db.hasExpiredEvents()
                // The database is closed before the events are processed, so the loop below works
                // only on the list already read.
                db.close()
                DebugLogger.log(context, "isThereAnyEndsCampaign() :$endsCampaign")
                // A null list yields null, but an empty list that passes the gate below still
                // yields a report with an empty array and row -1.
                if (events == null) return null
                val size = events.size
                if (!endsCampaign) {
                    // Without a stored count, or without preferences at all, the threshold is 2,
                    // so a single pending event is held back until cycle 12 unless a campaign has
                    // expired.
                    val preSendCount = preferences.preferences?.getInt("cRowCount", 2) ?: 2
                    if (size < preSendCount) {
                        var currentCycle: Int
                        try {
                            // The !! throws when preferences is null; the catch turns that, like
                            // any read error, into cycle 0, which keeps the report held back.
                            currentCycle = preferences.preferences!!.getInt("APP_CURRENT_CYCLE", 0)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            currentCycle = 0
                        }
                        if (currentCycle < 12) return null
                    }
                }
                // Ends as the rowId of the last event added to the array, or -1 when no event
                // qualifies.
                var row = -1
                val array = JSONArray()
                for (index in 0 until size) {
                    try {
                        val event = events[index]
                        // Events whose campaign id is empty or exactly "0" are skipped.
                        if (!TextUtils.isEmpty(event.campaignId) && !event.campaignId.equals("0", ignoreCase = true)) {
                            val jsonObject = JSONObject()
                            jsonObject.put("zid", event.zid)
                            jsonObject.put("id", event.campaignId)
                            jsonObject.put("r", event.timestamp)
                            jsonObject.put("d", event.showTime)
                            jsonObject.put("f", event.fullWatched)
                            jsonObject.put("ws", event.fullWatchedSecs)
                            // An action time of three characters or fewer counts as missing: the
                            // current Unix time in seconds is sent with event type "9" instead of
                            // the stored values.
                            if (event.actionTime.length > 3) {
                                jsonObject.put("a", event.actionTime)
                                jsonObject.put("at", event.event)
                            } else {
                                jsonObject.put("a", (System.currentTimeMillis() / 1000).toString())
                                jsonObject.put("at", "9")
                            }
                            row = event.rowId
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

        /**
         * Records a report point for campaignKey at row; being synchronized on the companion, it
         * never runs at the same time as saveEvent.
         */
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

        /**
         * Records one campaign interaction: a new key gets a log row carrying the end time read
         * from PushDatabase, and an existing key is updated according to which inputs are set.
         */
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
                val endTime = pushDb.getCampaignEndTime(campaignKey)
                // PushDatabase is closed before LogDatabase is opened, so only one of them is open
                // at a time here.
                pushDb.closeDatabase()
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                // A new key is saved only when data is non-empty; otherwise the call changes
                // nothing.
                if (!db.hasCampaign(campaignKey)) {
                    if (!TextUtils.isEmpty(data)) {
                        db.saveLogEvent(
                            campaignId, campaignKey, data, showTime,
                            clickTime, endTime, type, actType, isViewed
                        )
                    }
                } else if (type == "7") {
                    // For an existing key, type "7" wins over every other input and sets the
                    // watched state at row; after it, a non-empty showTime wins over clickTime,
                    // and with neither only the event type is updated.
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
            // Example: [a, b, c] with index 1 gives [a, first, second, b, c]; index may equal
            // array.size to append at the end.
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
            // Example: [a, b, c, d] with index 1 gives [a, d]; at least two elements must remain
            // from index onwards or the copy throws.
            val result = arrayOfNulls<Any?>(array.size - 2)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 2, array.size)
            return result
        }

        /** Returns a copy of [array] without the element at [index]. */
        @JvmStatic
        fun removeAt(array: Array<Any?>, index: Int): Array<Any?> {
            // Example: [a, b, c] with index 1 gives [a, c].
            val result = arrayOfNulls<Any?>(array.size - 1)
            array.copyInto(result, endIndex = index)
            array.copyInto(result, index, index + 1, array.size)
            return result
        }

        /**
         * Uses the same event-to-JSON conversion as buildPayload but with no size, cycle or expiry
         * gate, so any non-null event list produces a report.
         */
        @JvmStatic
        fun buildSnapshot(context: Context): ImmediateReport? {
            try {
                val db = LogDatabase.getInstance(context)
                db.openDatabase()
                val events = db.pendingEvents
                db.close()
                if (events == null) return null
                val size = events.size
                var row = -1
                val array = JSONArray()
                for (index in 0 until size) {
                    try {
                        val event = events[index]
                        if (!TextUtils.isEmpty(event.campaignId) && !event.campaignId.equals("0", ignoreCase = true)) {
                            val jsonObject = JSONObject()
                            jsonObject.put("zid", event.zid)
                            jsonObject.put("id", event.campaignId)
                            jsonObject.put("r", event.timestamp)
                            jsonObject.put("d", event.showTime)
                            jsonObject.put("f", event.fullWatched)
                            jsonObject.put("ws", event.fullWatchedSecs)
                            if (event.actionTime.length > 3) {
                                jsonObject.put("a", event.actionTime)
                                jsonObject.put("at", event.event)
                            } else {
                                jsonObject.put("a", (System.currentTimeMillis() / 1000).toString())
                                jsonObject.put("at", "9")
                            }
                            row = event.rowId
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
            // Trace sections exist only from API 18, so on older devices this and endTraceSection
            // do nothing; calls should still come in pairs so sections nest correctly.
            if (DeviceInfo.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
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

        /**
         * start is inclusive and end exclusive; with start 0 and end 3, index 2 is returned and
         * index 3 throws.
         */
        @JvmStatic
        fun requireIndexInRange(index: Int, start: Int, end: Int): Int {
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
        fun endTraceSection() {
            if (DeviceInfo.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection()
            }
        }

        @JvmStatic
        fun bitmapFromResource(resourceId: Int): BitmapDescriptor {
            return BitmapDescriptorFactory.fromResource(resourceId)
        }

        @JvmStatic
        fun isModeOneOrTwo(mode: Int): Boolean {
            return mode == 1 || mode == 2
        }

        /** Reduces both packed components by [amount], never going below zero. */
        @JvmStatic
        fun shrinkPair(packed: Long, amount: Float): Long {
            // Each half is read as raw float bits, reduced and clamped at 0.0; halves 5.0f and
            // 1.0f with amount 2 become 3.0f and 0.0f before being passed to c0_2.b.
            return c0_2.b(
                Math.max(0.0f, Float.fromBits((packed shr 32).toInt()) - amount),
                Math.max(0.0f, Float.fromBits(packed.toInt()) - amount)
            )
        }

        @JvmStatic
        fun intSystemProperty(name: String, defaultValue: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE): Int {
            // Goes through longSystemProperty with Int bounds, so a value that passes the range
            // check always fits and the final toInt cannot overflow.
            return longSystemProperty(name, defaultValue.toLong(), minValue.toLong(), maxValue.toLong()).toInt()
        }

        @JvmStatic
        fun longSystemProperty(
            name: String,
            defaultValue: Long,
            minValue: Long = 1L,
            maxValue: Long = Long.MAX_VALUE
        ): Long {
            // A missing or unreadable property returns defaultValue without a range check; a set
            // value must parse as a Long within minValue..maxValue inclusive or an
            // IllegalStateException is thrown, so with the default bounds "0" throws.
            val value = readSystemProperty(name) ?: return defaultValue
            val parsed = value.toLongOrNull()
                ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
            if (parsed !in minValue..maxValue) {
                throw IllegalStateException(
                    "System property '$name' should be in range $minValue..$maxValue, but is '$parsed'"
                )
            }
            return parsed
        }

        @JvmStatic
        fun readSystemProperty(name: String): String? {
            // A SecurityManager may deny property access; that case is treated the same as an
            // unset property.
            return try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }
        }

        @JvmStatic
        fun booleanSystemProperty(name: String, defaultValue: Boolean): Boolean {
            val value = readSystemProperty(name)
            // String.toBoolean gives true only for "true" in any letter case, so a set value such
            // as "1" yields false rather than the default.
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
