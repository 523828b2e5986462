/*
 * Stores two untyped values and reads them in different ways depending on which interface method
 * is called. The roles are: SQL text plus bind arguments for a SQLite statement, a chart response
 * callback, an in-app message display, a pointer hit path, and a keyed lookup. For the SQL role,
 * register binds the argument array into the statement. For the pointer role, dispatchPointerEvent
 * grows a tree that starts at the k_2 held in second, and dispatchChanges then runs passes on that
 * same k_2. For the lookup role, zza first checks a lock-guarded static cache in w4_2 and falls
 * back to a content-provider query.
 */
package app.api

import android.app.Activity
import android.database.Cursor
import android.net.Uri
import androidx.compose.ui.input.pointer.g_2
import androidx.compose.ui.input.pointer.j_2
import androidx.compose.ui.input.pointer.k_2
import androidx.compose.ui.input.pointer.r
import androidx.compose.ui.input.pointer.x_2
import androidx.compose.ui.node.c_2
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.gms.internal.measurement.g5_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.android.gms.internal.measurement.w4_2
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse
import app.inappmessaging.InAppDisplayController
import framework.SqliteStatementWrapper
import java.util.HashMap
import java.util.Objects
import listener.ResponseCallbackTarget
import messaging.InAppMessage
import response.ResponseCallback
import app.database.BindableStatement
import app.database.DatabaseSource
import util.ErrorMessageUtil

/**
 * Holds two values whose meaning depends on the constructor used: SQL text with its bind
 * arguments, a chart response callback, an in-app message display, a pointer hit path
 * or a Gservices lookup.
 */
class MultiCallbackHolder : ResponseCallback, DatabaseSource, d5_2, FirebaseInAppMessagingDisplay {
    /**
     * Each method casts first and second to the types its own role expects, so a holder is only
     * usable for the role its constructor set up.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?

    constructor(receiver: Any?, method: Any?) {
        // Covers three pairs: SQL text with its argument array, a display controller with its
        // Activity, and a g5_2 instance with a lookup key.
        first = receiver
        second = method
    }

    /**
     * The order is swapped, with the listener in first and the API in second, to match the casts
     * in onError and success.
     */
    constructor(callback: RbtContentApi?, errorListener: ResponseCallbackTarget?) {
        second = callback
        first = errorListener
    }

    /**
     * Leaves second null, so register binds nothing for this query.
     */
    constructor(query: String?) {
        first = query
        second = null
    }

    /**
     * The fresh k_2 becomes the root for dispatchPointerEvent, and first is later passed to the
     * passes in dispatchChanges.
     */
    constructor(rootCoordinates: androidx.compose.ui.layout.j_2) {
        first = rootCoordinates
        second = k_2()
    }

    override fun register(statement: BindableStatement?) {
        val args = second as Array<*>?
        if (args != null) {
            // Index is incremented before each bind because SQLite parameters are 1-based: args
            // ["a", 5] bind "a" at 1 and 5L at 2.
            var index = 0
            for (arg in args) {
                index++
                when (arg) {
                    // Float widens to double; Int, Short and Byte widen to long; Boolean binds as
                    // 1 or 0. Any other type throws IllegalArgumentException naming the value and
                    // its index.
                    null -> (statement as SqliteStatementWrapper).delegate.bindNull(index)
                    is ByteArray -> (statement as SqliteStatementWrapper).delegate.bindBlob(index, arg)
                    is Float -> (statement as SqliteStatementWrapper).delegate.bindDouble(
                        index,
                        arg.toDouble()
                    )
                    is Double -> (statement as SqliteStatementWrapper).delegate.bindDouble(
                        index,
                        arg
                    )
                    is Long -> (statement as SqliteStatementWrapper).delegate.bindLong(
                        index,
                        arg
                    )
                    is Int -> (statement as SqliteStatementWrapper).delegate.bindLong(
                        index,
                        arg.toLong()
                    )
                    is Short -> (statement as SqliteStatementWrapper).delegate.bindLong(
                        index,
                        arg.toLong()
                    )
                    is Byte -> (statement as SqliteStatementWrapper).delegate.bindLong(
                        index,
                        arg.toLong()
                    )
                    is String -> (statement as SqliteStatementWrapper).delegate.bindString(
                        index,
                        arg
                    )
                    is Boolean -> (statement as SqliteStatementWrapper).delegate.bindLong(
                        index,
                        if (arg) 1L else 0L
                    )
                    else -> throw IllegalArgumentException(
                        "Cannot bind " + arg + " at index " + index
                                + " Supported types: null, byte[], float, double, long, int, short, byte, string"
                    )
                }
            }
        }
    }

    /**
     * Walks the existing hit path as long as the filters match and appends new nodes
     * for the remaining filters, recording [pointerId] on every node.
     */
    fun dispatchPointerEvent(pointerId: Long, pointerInputFilters: List<*>) {
        var parent: k_2 = second as k_2
        // Stays true while every filter so far matched an existing child. After the first miss,
        // each remaining filter gets a new node chained under the previous one. Example: existing
        // path A→B with filters [A, C, D] reuses A, then appends C under A and D under C.
        var needsExactCapacity = true
        var i = 0
        // The count comes from field d of the c_2, and elements come from its array a.
        val size = (pointerInputFilters as c_2).d
        while (i < size) {
            val pointerInputFilter = (pointerInputFilters as c_2).a[i] as x_2
            if (needsExactCapacity) {
                val children = parent.a
                val count = children.size
                var found: Any? = null
                var j = 0
                while (j < count) {
                    val candidate = children.content[j]
                    // Only the first child whose b equals the filter is reused.
                    if ((candidate as j_2).b == pointerInputFilter) {
                        found = candidate
                        break
                    }
                    j++
                }
                val matchingNode = found as j_2?
                if (matchingNode != null) {
                    matchingNode.h = true
                    // The check stops repeated dispatches of the same pointer from adding
                    // duplicate entries.
                    if (!matchingNode.c.contains(r(pointerId))) {
                        matchingNode.c.add(r(pointerId))
                    }
                    parent = matchingNode
                } else {
                    // Setting this makes the creation branch below run in this same iteration for
                    // the unmatched filter.
                    needsExactCapacity = false
                }
            }
            if (!needsExactCapacity) {
                // The new node records the pointer and becomes the parent for the next filter.
                val newNode = j_2(pointerInputFilter)
                newNode.c.add(r(pointerId))
                parent.a.add(newNode)
                parent = newNode
            }
            ++i
        }
    }

    /** Runs the dispatch passes only when building the cache reported a change. */
    fun dispatchChanges(internalPointerEvent: g_2, isInBounds: Boolean): Boolean {
        val changed = (second as k_2)
            .a(internalPointerEvent.a, first as androidx.compose.ui.layout.j_2?, internalPointerEvent, isInBounds)
        // When a reports no change, neither e nor d runs.
        if (!changed) {
            return false
        }
        val dispatched = (second as k_2)
            .e(internalPointerEvent.a, first as androidx.compose.ui.layout.j_2?, internalPointerEvent, isInBounds)
        // d is evaluated before the || check, so it runs even when e already returned true.
        return (second as k_2).d(internalPointerEvent) || dispatched
    }

    override fun onError(response: ErrorResponse?) {
        // The error text is built from the context of the RbtContentApi in second and delivered to
        // the listener in first.
        val error_msg = ErrorMessageUtil.getErrorMessage((second as RbtContentApi).context, response)
        (first as ResponseCallbackTarget).failure(error_msg)
    }

    override fun success(o: Any?) {
        val result = o as ChartItemDTO?
        (first as ResponseCallbackTarget).success(result)
    }

    /**
     * Returns the SQL text stored by the query or pair constructor.
     */
    override fun getName(): String? = first as String?

    override fun displayMessage(
        inAppMessage: InAppMessage?,
        callbacks: FirebaseInAppMessagingDisplayCallbacks?
    ) {
        val inAppMessagingManager: InAppDisplayController = first as InAppDisplayController
        val activity: Activity? = second as Activity?

        if (inAppMessagingManager.inAppMessage == null) {
            // Throws before any controller state is changed if messaging is null.
            Objects.requireNonNull(inAppMessagingManager.messaging)
            inAppMessagingManager.inAppMessage = inAppMessage
            inAppMessagingManager.callbacks = callbacks
            inAppMessagingManager.showActiveMessage(activity)
        }
    }

    /** Reads the value for the key from the shared cache, falling back to the content provider. */
    override fun zza(): Any? {
        // first supplies the content resolver; second is the lookup key.
        val messagingAnalytics = first as g5_2
        val str = second as String?

        val contentResolver = messagingAnalytics.a.contentResolver
        val CONTENT_URI_SYNC: Uri = w4_2.a
        var callback: Any?
        var instance_id: String?
        val cursor: Cursor?
        synchronized(w4_2::class.java) {
            // On the first call, this creates the map and a token object and registers a u4_2
            // observer on the URI with descendants included.
            if (w4_2.e == null) {
                w4_2.d.set(false)
                w4_2.e = HashMap()
                w4_2.j = Any()
                contentResolver.registerContentObserver(
                    w4_2.a,
                    true,
                    u4_2()
                )
            } else if (w4_2.d.getAndSet(false)) {
                w4_2.e.clear()
                w4_2.f.clear()
                w4_2.g.clear()
                w4_2.h.clear()
                w4_2.i.clear()
                w4_2.j = Any()
            }
            // The token is captured under the lock and later handed to w4_2.a together with the
            // key and its result.
            callback = w4_2.j
            // A cached key returns directly, including a cached null, without querying.
            if (w4_2.e.containsKey(str)) {
                val result: String? = w4_2.e.get(str) as String?
                return result
            }

            val length: Int = w4_2.k.size
        }
        // The query runs outside the lock, with the key passed as the only selection argument.
        cursor = contentResolver.query(
            CONTENT_URI_SYNC,
            null,
            null,
            arrayOf(str),
            null
        )
        return if (cursor != null) {
            try {
                // With no row, null is handed to w4_2.a and the method returns null.
                if (!cursor.moveToFirst()) {
                    w4_2.a(callback, str, null)
                } else {
                    // The value is read from column 1 of the first row.
                    instance_id = cursor.getString(1)
                    if (instance_id != null && instance_id.equals(null)) {
                        instance_id = null
                    }

                    w4_2.a(callback, str, instance_id)
                    if (instance_id != null) {
                        return instance_id
                    }
                }
            } finally {
                // Closes the cursor on every path, including the early return of a found value.
                cursor.close()
            }
            null
        } else null
    }
}
