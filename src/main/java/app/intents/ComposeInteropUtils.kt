/*
 * Gathers unrelated static helpers in one object: text-field and cursor helpers over
 * TextFieldValue and text layout results, Compose state and layout helpers, lenient string
 * formatting, saturating arithmetic and lock-free updates of request counters held in AtomicLong.
 * The object keeps no state besides a fixed attribute array. withTraceSpan and withThreadContext
 * change an outside value only while their block runs, and each hands the earlier value back in a
 * finally block. Several helpers build on others: getCursorRect on getLineOffset,
 * rememberUpdatedState on mutableStateOf, layoutViewAt on getAlignmentTop, getRootBounds on
 * findRootNode, and both addRequested variants on saturatedAdd.
 */
package app.intents

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import androidx.compose.animation.core.m_2
import androidx.compose.foundation.layout.r
import androidx.compose.runtime.ActualAndroid_androidKt
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.e_2
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.g_2
import androidx.compose.runtime.g1_2
import androidx.compose.runtime.h1_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.l1_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.m0_2
import androidx.compose.ui.graphics.s0_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.graphics.x_2
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeWrapper
import androidx.compose.ui.text.a_2
import androidx.compose.ui.text.font.t_2
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.q
import androidx.compose.ui.text.s_2
import androidx.compose.ui.unit.LayoutDirection
import app.rbt.StringHelpers
import app.rx.RxUtils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.measurement.ea
import com.google.android.gms.measurement.internal.s1_2
import com.google.android.gms.measurement.internal.u1_2
import com.google.common.base.k_2
import com.vodacom.tz.R
import io.grpc.internal.j2_2
import io.grpc.internal.k2_2
import java.util.Objects
import java.util.concurrent.atomic.AtomicLong
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.internal.p_2
import kotlinx.coroutines.internal.ThreadContextKt
import n2.i_2
import n2.j_2
import n2.l_2
import s1.HitPathList
import z1.c_2
import z1.d_2
import z8.n_2

/**
 * A singleton, so every helper is reached without an instance; the overrides a and zza are how it
 * serves as its s1_2 and k2_2 implementations.
 */
object ComposeInteropUtils : s1_2, k2_2 {
    /**
     * The trailing index comments give each attribute's position. A TypedArray obtained from
     * styled attributes with this array is indexed by these positions, so inserting or reordering
     * entries shifts every index after the change.
     */
    @JvmField
    val indicatorSeekBarAttrs = intArrayOf(
        R.attr.isb_clear_default_padding, // 0
        R.attr.isb_indicator_color, // 1
        R.attr.isb_indicator_content_layout, // 2
        R.attr.isb_indicator_text_color, // 3
        R.attr.isb_indicator_text_size, // 4
        R.attr.isb_indicator_top_content_layout, // 5
        R.attr.isb_max, // 6
        R.attr.isb_min, // 7
        R.attr.isb_only_thumb_draggable, // 8
        R.attr.isb_progress, // 9
        R.attr.isb_progress_value_float,  // 10
        R.attr.isb_r2l, // 11
        R.attr.isb_seek_smoothly, // 12
        R.attr.isb_show_indicator, // 13
        R.attr.isb_show_thumb_text, // 14
        R.attr.isb_show_tick_marks_type, // 15
        R.attr.isb_show_tick_texts, // 16
        R.attr.isb_thumb_adjust_auto, // 17
        R.attr.isb_thumb_color, // 18
        R.attr.isb_thumb_drawable, // 19
        R.attr.isb_thumb_size, // 20
        R.attr.isb_thumb_text_color, // 21
        R.attr.isb_tick_marks_color, // 22
        R.attr.isb_tick_marks_drawable, // 23
        R.attr.isb_tick_marks_ends_hide, // 24
        R.attr.isb_tick_marks_size, // 25
        R.attr.isb_tick_marks_swept_hide, // 26
        R.attr.isb_tick_texts_array, // 27
        R.attr.isb_tick_texts_color, // 28
        R.attr.isb_tick_texts_size, // 29
        R.attr.isb_tick_texts_typeface, // 30
        R.attr.isb_ticks_count, // 31
        R.attr.isb_track_background_color, // 32
        R.attr.isb_track_background_size, // 33
        R.attr.isb_track_progress_color, // 34
        R.attr.isb_track_progress_size, // 35
        R.attr.isb_track_rounded_corners, // 36
        R.attr.isb_user_seekable // 37
    )


    /**
     * Cuts value.a from s_2.g(value.b) to s_2.f(value.b), the same bounds that textBeforeCursor
     * ends at and textAfterCursor starts at.
     */
    @JvmStatic
    fun selectedText(value: TextFieldValue): a_2 =
        value.a.subSequence(s_2.g(value.b), s_2.f(value.b))

    /**
     * Packs two floats into one Long: first the horizontal offset from getLineOffset, then the
     * value textLayoutResult.d gives for the index that textLayoutResult.g returns for offset.
     */
    @JvmStatic
    fun getCursorRect(textLayoutResult: q, offset: Int, ltr: Boolean, prohibitLineShift: Boolean): Long =
        textLayoutResult.g(offset).let { line ->
            androidx.compose.animation.core.a_2.packFloats(
                getLineOffset(textLayoutResult, offset, ltr, prohibitLineShift), textLayoutResult.d(line))
        }

    @JvmStatic
    fun getSelectionHandleType(selection: Long): Int {
        // Maps the value from j_2.b to 0 or 1 when l_2.a matches one of the two constants; any
        // other value yields 2.
        val type = j_2.b(selection)
        return when {
            l_2.a(type, 4294967296L) -> 0
            l_2.a(type, 8589934592L) -> 1
            else -> 2
        }
    }

    @JvmStatic
    fun textAfterCursor(value: TextFieldValue, maxChars: Int): a_2 {
        // The end is clamped to the text length, so asking for more characters than remain is
        // allowed. For example, with 10 characters, a cursor end of 8 and maxChars 5, the end is
        // 10 and two characters come back.
        val endIndex = minOf(s_2.f(value.b) + maxChars, value.a.a.length)
        return value.a.subSequence(s_2.f(value.b), endIndex)
    }

    @JvmStatic
    fun textBeforeCursor(value: TextFieldValue, maxChars: Int): a_2 {
        // The start is clamped at 0. With the cursor start at 3 and maxChars 5, the slice runs
        // from 0 to 3.
        val startIndex = maxOf(0, s_2.g(value.b) - maxChars)
        return value.a.subSequence(startIndex, s_2.g(value.b))
    }

    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean {
        k_2.a
        // A null and a zero-length string both count as empty.
        return s == null || s.isEmpty()
    }

    /**
     * Never throws because of a bad argument or a template that does not fit. Each %s takes the
     * next argument in order, and arguments left over after the last placeholder are appended in
     * square brackets. For example, template "a %s b %s" with args 1, 2, 3 gives "a 1 b 2 [3]". A
     * null template is formatted as the text "null".
     */
    @JvmStatic
    fun lenientFormat(template: String?, vararg args: Any?): String {
        var template = template
        template = template?.toString() ?: "null"

        // replace every argument by its string form, logging arguments whose toString() throws
        @Suppress("UNCHECKED_CAST")
        val argArray = args as Array<Any?>
        // Turns each argument into its string in place, so the substitution loop below only
        // appends strings. An argument whose toString() throws is logged and replaced by a marker
        // naming its class, identity hash and exception type.
        for (index in argArray.indices) {
            val arg = argArray[index]
            argArray[index] = try {
                arg.toString()
            } catch (e: Exception) {
                val objectToString = arg!!.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                Logger.getLogger("com.google.common.base.Strings")
                    .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }

        // start substituting the arguments into the '%s' placeholders
        val builder = StringBuilder(template.length + 16 * args.size)
        // templateStart marks where the next copy of template text begins, and i counts the
        // arguments used so far.
        var templateStart = 0
        var i = 0
        while (i < args.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            // No placeholder remains, so the rest of the template is copied as is and the unused
            // arguments go to the bracketed tail.
            if (placeholderStart == -1) {
                break
            }
            builder.append(template, templateStart, placeholderStart)
            builder.append(args[i])
            // Skips the two characters of %s so the next search starts after this placeholder.
            templateStart = placeholderStart + 2
            i++
        }
        builder.append(template, templateStart, template.length)

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.size) {
            builder.append(" [")
            builder.append(args[i++])
            while (i < args.size) {
                builder.append(", ")
                builder.append(args[i++])
            }
            builder.append(']')
        }
        return builder.toString()
    }

    @JvmStatic
    fun saturatedMultiply(a: Long, b: Long): Long {
        // Overflow can only happen when a or b has a bit set at position 31 or above; the division
        // check then confirms it. For example, 2^32 times 2^32 wraps to 0, 0 / 2^32 is not 2^32,
        // so Long.MAX_VALUE is returned. A zero a never counts as overflow.
        val naiveProduct = a * b
        val overflowed = a != 0L && a or b ushr 31 != 0L && naiveProduct / a != b
        return if (overflowed) {
            Long.MAX_VALUE
        } else naiveProduct
    }

    /**
     * Creates the state object n0_2 holding value under policy; the policy defaults to l1_2.a when
     * none is given.
     */
    @JvmStatic
    fun mutableStateOf(
        value: Any?,
        policy: g1_2<Any?> = l1_2.a
    ): i0_2<Any?> {
        ActualAndroid_androidKt.a
        return n0_2(value, policy)
    }

    @JvmStatic
    fun newStringBuilder(estimatedSize: Int): StringBuilder {
        // The capacity is estimatedSize times 8, worked out in Long so it cannot wrap, and capped
        // at 1073741824. An estimatedSize of 10 gives 80.
        t_2.j(estimatedSize, "size")
        return StringBuilder(minOf(estimatedSize * 8L, 1073741824L).toInt())
    }

    /**
     * Runs block with the pair start to done added to what h1_2.a holds, then puts back the
     * earlier value so the pair is present only while block runs.
     */
    @JvmStatic
    fun withTraceSpan(
        start: Function1<*, *>,
        done: Function1<*, *>,
        block: Function0<*>
    ) {
        h1_2.a
        val observers = h1_2.a
        // Saved before anything changes so the finally block can restore it even if block throws.
        val previous = observers.a() as t1.b_2<Any?>?
        try {
            var current = observers.a() as t1.b_2<Any?>?
            if (current == null) {
                g_2.b
                current = g_2.c
            }
            observers.b(current.add_3(start to done))
            block.invoke()
        } finally {
            // Restores the value seen on entry, not removing only this pair, so changes made by
            // block are undone too.
            h1_2.a.b(previous)
        }
    }

    @JvmStatic
    fun getAlignmentTop(node: androidx.compose.ui.layout.j_2): Long {
        c_2.b
        return node.L(
            c_2.c)
    }

    @JvmStatic
    fun getAlignmentBottom(node: androidx.compose.ui.layout.j_2): Long {
        c_2.b
        return node.p(
            c_2.c)
    }

    /**
     * Subtracts n produced items from the outstanding request count in a compare-and-set loop and
     * returns the new count. Long.MAX_VALUE is left unchanged and returned at once. Producing more
     * than was requested is reported through RxUtils.reportError and the count is stored as 0. For
     * example, 5 requested and 3 produced leaves 2; 5 requested and 7 produced reports -2 and
     * stores 0.
     */
    @JvmStatic
    fun produceRequested(requested: AtomicLong, n: Long): Long {
        while (true) {
            val requestLimit = requested.get();
            if (requestLimit == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            var nextRequestLimit = requestLimit - n;
            if (nextRequestLimit < 0) {
                RxUtils.reportError(IllegalStateException(
                    StringHelpers.concat("More produced than requested: ", nextRequestLimit)));
                nextRequestLimit = 0L;
            }
            // Fails if another thread changed the count since the read, in which case the loop
            // rereads and recomputes from the fresh value.
            if (requested.compareAndSet(requestLimit, nextRequestLimit)) {
                return nextRequestLimit;
            }
        }
    }

    /**
     * Like [produceRequested], but also leaves a [Long.MIN_VALUE] request limit unchanged.
     */
    @JvmStatic
    fun produceRequestedBounded(requested: AtomicLong, n: Long): Long {
        while (true) {
            val requestLimit = requested.get();
            // Checked before the subtraction so this value is never changed or reported.
            if (requestLimit == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (requestLimit == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            var nextRequestLimit = requestLimit - n;
            if (nextRequestLimit < 0) {
                RxUtils.reportError(IllegalStateException(
                    StringHelpers.concat("More produced than requested: ", nextRequestLimit)));
                nextRequestLimit = 0L;
            }
            if (requested.compareAndSet(requestLimit, nextRequestLimit)) {
                return nextRequestLimit;
            }
        }
    }

    /**
     * Remembers a state holder and sets it to [value] on every call.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberUpdatedState(value: Any?, composer: e_2, changed: Int): i1_2<Any?> {
        // The order of the composer calls below, with the value read between them, is kept as it
        // stands.
        composer.e(-1058319986);
        composer.e(-492369756);
        var remembered = composer.f()
        e_2.a
        // A fresh state is created and handed to composer.G only when composer.f() returned the
        // e_2.a_2.b marker. Otherwise the state read back is reused.
        if (remembered === e_2.a_2.b) {
            remembered = mutableStateOf(value)
            composer.G(remembered)
        }
        composer.K();
        val state = remembered as i0_2<Any?>;
        // Runs on every call, not only when the state is created, so the state always holds the
        // latest value passed in.
        state.setValue(value)
        composer.K();
        return state;
    }

    @JvmStatic
    fun safeContains(collection: Collection<Any?>, `object`: Any?): Boolean {
        // A null collection fails here with NullPointerException. Only a ClassCastException or
        // NullPointerException thrown by contains() itself is turned into false.
        Objects.requireNonNull(collection);
        try {
            return collection.contains(`object`);
        } catch (e: ClassCastException) {
            return false;
        } catch (e: NullPointerException) {
            return false;
        }
    }

    @JvmStatic
    fun toBitmapConfig(config: Int): Bitmap.Config {
        return when {
            // Each known code 0 to 4 is matched through x_2.a. RGBA_F16 and HARDWARE exist only
            // from API 26, so on older devices codes 3 and 4 fall through to the default
            // ARGB_8888, as does any unknown code.
            x_2.a(config, 0) -> {
                Bitmap.Config.ARGB_8888
            }
            x_2.a(config, 1) -> {
                Bitmap.Config.ALPHA_8
            }
            x_2.a(config, 2) -> {
                Bitmap.Config.RGB_565
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    x_2.a(config, 3) -> {
                Bitmap.Config.RGBA_F16
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    x_2.a(config, 4) -> {
                Bitmap.Config.HARDWARE
            }
            else -> {
                Bitmap.Config.ARGB_8888
            }
        }
    }

    /**
     * Runs [block] with the thread context of [context] installed, without dispatching.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun withThreadContext(
        context: CoroutineContext,
        value: Any?,
        countOrElement: Any?,
        block: suspend (Any?) -> Any?
    ): Any? =
        suspendCoroutineUninterceptedOrReturn { uCont ->
            val oldValue = ThreadContextKt.c(context, countOrElement)
            // The value returned by ThreadContextKt.c is passed back to ThreadContextKt.a in
            // finally, so the earlier thread context is handed back even when block throws.
            // suspendCoroutineUninterceptedOrReturn returns block's result directly unless block
            // suspends. The continuation skips interception, so no dispatch happens.
            try {
                // block runs with p_2, built over the caller's continuation and context, as its
                // continuation.
                val coroutine =
                        p_2(uCont, context)
                (block as Function2<Any?, Any?, Any?>).invoke(value, coroutine)
            } finally {
                ThreadContextKt.a(context, oldValue)
            }
        }

    @JvmStatic
    fun getDensityScale(context: Context): n2.b_2 {
        // DisplayMetrics.density is the scaling from "dp" units to pixels.
        val displayDensity: Float = context.getResources().getDisplayMetrics().density

        // Configuration.fontScale is the user preference for the text size.
        val fontScale: Float = context.getResources().getConfiguration().fontScale

        // For example, a density of 2.75 and a font scale of 1.3 go into n2.c_2 as these two
        // values.
        return n2.c_2(displayDensity, fontScale)
    }

    /**
     * Passes the same value for all four sides.
     */
    @JvmStatic
    fun paddingAll(all: Float): androidx.compose.foundation.layout.q =
        r(all, all, all, all)


    /**
     * Packs two float values into a 64-bit value.
     */
    @JvmStatic
    fun packFloatPair(v1: Float, v2: Float): Long {
        // v1's bits fill the upper 32 bits and v2's the lower 32. The mask is needed because
        // toLong() sign-extends. For -1f, whose bits are 0xBF800000, the unmasked value would have
        // its upper 32 bits all set and would overwrite v1 in the or.
        val packed = (v1.toBits().toLong() shl Int.SIZE_BITS) or (v2.toBits().toLong() and 0xffffffffL)
        s0_2.b
        return packed
    }

    @JvmStatic
    fun binarySearchIndex(item: HitPathList, index: Int): Int {
        var low = 0;
        var high = item.c - 1
        while (low < high) {
            val mid = (high - low) / 2 + low
            Objects.requireNonNull(item.a[mid] as androidx.compose.foundation.lazy.layout.b_2.a_2?)
            if (index != 0) {
                if (index <= 0) {
                    high = mid - 1
                    continue
                }
                low = mid + 1
                Objects.requireNonNull(item.a[low] as androidx.compose.foundation.lazy.layout.b_2.a_2?)
                if (index >= 0) {
                    continue
                }
            }
            low = mid
            break
        }
        return low
    }

    @JvmStatic
    fun layoutViewAt(view: View, node: LayoutNode) {
        // The left and top come from getAlignmentTop of node.W, read through c_2.c and c_2.d and
        // rounded to whole pixels.
        val position = getAlignmentTop(node.W)
        val left = c_2.c(position).roundToInt()
        val top = c_2.d(position).roundToInt()
        // The view keeps its measured size, so it must already be measured. Before measuring, its
        // measured width and height are 0 and the bounds collapse to a point.
        view.layout(left,
            top,
            view.measuredWidth + left,
            view.measuredHeight + top)
    }

    /**
     * Adds n to the request count in a compare-and-set loop and returns the count before the
     * addition. The sum saturates through saturatedAdd, and a count already at Long.MAX_VALUE
     * stays there. For example, a count of 3 and n of 4 stores 7 and returns 3.
     */
    @JvmStatic
    fun addRequested(requested: AtomicLong, n: Long): Long {
        while (true) {
            val current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            val update = saturatedAdd(current, n);
            if (requested.compareAndSet(current, update)) {
                return current;
            }
        }
    }

    /**
     * Like [addRequested], but also leaves a [Long.MIN_VALUE] request limit unchanged.
     */
    @JvmStatic
    fun addRequestedBounded(requested: AtomicLong, n: Long): Long {
        while (true) {
            val current = requested.get();
            // Returned without any change, like Long.MAX_VALUE below.
            if (current == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            val update = saturatedAdd(current, n);
            if (requested.compareAndSet(current, update)) {
                return current
            }
        }
    }

    @JvmStatic
    fun asAndroidBitmap(bitmap: w_2): Bitmap {
        // Only the c_2 wrapper carries a platform bitmap; any other w_2 type throws.
        if (bitmap is androidx.compose.ui.graphics.c_2) {
            return bitmap.a
        } else {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Bitmap")
        }
    }

    @JvmStatic
    fun getBoundsInRoot(node: androidx.compose.ui.layout.j_2): d_2 {
        // The cast throws ClassCastException unless node is a LayoutNodeWrapper.
        val findRoot = node as androidx.compose.ui.node.LayoutNodeWrapper;
        // When K() gives null, the bounds are built directly from the origin, with i_2.c and i_2.b
        // of findRoot.c as the far corner.
        return findRoot.K()?.let { nodeRoot ->
            androidx.compose.foundation.gestures.p_2.a(nodeRoot, findRoot, false, 2, null)
        } ?: d_2(
            0f,
            0f,
            i_2.c(findRoot.c).toFloat(),
            i_2.b(findRoot.c).toFloat());
    }

    /**
     * Measures node against findRootNode(node), the outermost node reached from it.
     */
    @JvmStatic
    fun getRootBounds(node: androidx.compose.ui.layout.j_2): d_2 =
        androidx.compose.foundation.gestures.p_2.a(findRootNode(node), node, false, 2, null)

    /**
     * In left-to-right layouts the start padding is read with c and the end padding with b;
     * right-to-left swaps the two, so start and end follow reading direction.
     */
    @JvmStatic
    fun calculateStartPadding(
        paddingValues: androidx.compose.foundation.layout.q,
        layoutDirection: LayoutDirection
    ): Float = if (layoutDirection == LayoutDirection.Ltr)
        paddingValues.c(layoutDirection)
    else paddingValues.b(layoutDirection)


    @JvmStatic
    fun calculateEndPadding(
        paddingValues: androidx.compose.foundation.layout.q,
        layoutDirection: LayoutDirection
    ): Float = if (layoutDirection == LayoutDirection.Ltr)
        paddingValues.b(layoutDirection)
    else paddingValues.c(layoutDirection)

    /**
     * Makes the same call as clipToDefault except for the shape argument and the final integer
     * argument. The true argument is passed in both.
     */
    @JvmStatic
    fun clipToShape(modifier: androidx.compose.ui.d_2, shape: m0_2): androidx.compose.ui.d_2 =
        androidx.activity.k_2.S(modifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, shape, true,
            null, 0L, 0L, 59391)


    @JvmStatic
    fun clipToDefault(modifier: androidx.compose.ui.d_2): androidx.compose.ui.d_2 =
        androidx.activity.k_2.S(modifier, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, true,
            null, 0L, 0L, 61439)

    /**
     * A negative input gives 0 as the first value and the root of its magnitude as the second. For
     * example, -4.0 gives (0.0, 2.0) and 9.0 gives (3.0, 0.0).
     */
    @JvmStatic
    fun sqrtToComplex(real: Double): m_2 {
        return if (real < 0.0) {
            m_2(0.0, Math.sqrt(Math.abs(real)))
        } else {
            m_2(Math.sqrt(real), 0.0)
        }
    }

    @JvmStatic
    fun containsInt(array: IntArray, value: Int): Boolean {
        // A linear scan that stops at the first match; an empty array gives false.
        for (element in array) {
            if (value == element) {
                return true
            }
        }
        return false
    }

    /**
     * Returns `true` if [elements] holds an element equal to [target]; a `null` array counts as empty.
     */
    @JvmStatic
    fun containsElement(elements: Array<Any?>?, target: Any?): Boolean {
        // A null array gives a length of 0, so the loop never runs and the !! below is never
        // reached with null.
        val length = elements?.size ?: 0

        for (i in 0 until length) {
            val element = elements!![i]
            // Returns true at the first element for which n_2.a(element, target) holds.
            if (n_2.a(element, target)) {
                return i >= 0
            }
        }

        return false
    }

    /**
     * Returns `true` if [target] contains every element of [elements].
     */
    @JvmStatic
    fun containsAll(target: Collection<Any?>, elements: Collection<*>): Boolean {
        // Returns false at the first missing element; an empty elements collection gives true.
        for (element in elements) {
            if (!target.contains(element)) {
                return false
            }
        }
        return true
    }


    /**
     * Wraps calculation in a DerivedSnapshotState.
     */
    @JvmStatic
    fun derivedStateOf(calculation: () -> Any?): i1_2<Any?> {
        h1_2.a
        return DerivedSnapshotState(calculation)
    }

    /**
     * The walk has two steps: it follows K() until it returns null, then, if the node reached is a
     * LayoutNodeWrapper, follows f until null. generateSequence stops at the first null, so last()
     * is the final non-null node. Any other node type is returned as reached after the first step.
     */
    @JvmStatic
    fun findRootNode(node: androidx.compose.ui.layout.j_2): androidx.compose.ui.layout.j_2 {
        var nextOpener: androidx.compose.ui.layout.j_2 = node
        var currentNode =
            node.K()
        while (currentNode != null) {
            nextOpener = currentNode
            currentNode =
                nextOpener.K()
        }
        return (nextOpener as? LayoutNodeWrapper)
            ?.let { root ->
                generateSequence(root) {
                    it.f
                }.last()
            } ?: nextOpener
    }

    @JvmStatic
    fun toApiException(status: Status): ApiException {
        // A status with c set gives the resolvable subclass; otherwise a plain ApiException is
        // returned.
        if (status.c != null) {
            return ResolvableApiException(status);
        }
        return ApiException(status);
    }

    @JvmStatic
    fun getLineOffset(result: q, offset: Int, ltr: Boolean, prohibitLineShift: Boolean) : Float {
        // The index is offset itself when exactly one of ltr and prohibitLineShift is true;
        // otherwise it is the character before, clamped at 0. For example, offset 0 with both true
        // gives -1, which becomes 0.
        val resolvedPlaceholderIndex = if (ltr && !prohibitLineShift || !ltr && prohibitLineShift) {
            offset
        } else {
            (offset - 1).coerceAtLeast(0)
        }
        val singlePlaceholderInLine =
            result.a(resolvedPlaceholderIndex) == result.n(offset)
        val paragraphs = result.b
        paragraphs.c(offset)
        // An offset equal to the text length lies past every paragraph's start, so the last
        // paragraph is taken directly rather than searched for.
        val paragraphIndex = if (offset == paragraphs.a.a.length) {
            paragraphs.h.lastIndex
        } else {
            CampaignParser.Q(paragraphs.h, offset)
        }
        val paragraph = paragraphs.h[paragraphIndex]
        // The offset is clamped into the paragraph's range and made relative to its start. For a
        // paragraph spanning 10 to 20, offset 15 becomes 5 and offset 25 becomes 10.
        return paragraph.a.t(offset.coerceIn(paragraph.b, paragraph.c) - paragraph.b, singlePlaceholderInLine)
    }

    override fun a(size: Int): j2_2 {
        // The requested size is clamped to between 4096 and 1048576. A size of 100 gives 4096,
        // 10000 stays 10000, and 2000000 gives 1048576.
        val capacity = Math.min(1048576, Math.max(4096, size))
        return io.grpc.okhttp.j_2(je.e_2(), capacity)
    }

    override fun zza(): Any? {
        u1_2.c
        return ea.b.zza().zzb()
    }

    @JvmStatic
    fun negateToFloat(value: Int): Float = value.toFloat() * -1

    @JvmStatic
    fun oneIfZeroElseTwo(value: Int): Int = if (value == 0) 1 else 2

    @JvmStatic
    fun saturatedAdd(a: Long, b: Long): Long {
        // Only a sum that goes negative is replaced, by Long.MAX_VALUE. For example,
        // Long.MAX_VALUE - 1 plus 5 wraps negative and becomes Long.MAX_VALUE.
        val sum = a + b
        return if (sum < 0L) Long.MAX_VALUE else sum
    }
}
