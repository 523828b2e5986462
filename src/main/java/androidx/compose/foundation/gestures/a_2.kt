/*
 * One open class, a_2, implements several unrelated interfaces with short delegating bodies. It
 * turns a GIF drawable's decoder data into a byte resource, updates a popup view's window layout,
 * scales summed pointer offsets, reads the visible display frame and unwraps a ValueSource. Its
 * companion holds three mutable nullable slots, three shared instances and three arrays of Android
 * attribute ids. The class has no instance state, so all instances behave the same.
 */
package androidx.compose.foundation.gestures

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.graphics.o_2
import androidx.compose.ui.graphics.w_2
import androidx.compose.ui.input.pointer.l_2
import androidx.compose.ui.window.f_2
import buffer.ByteBufferUtils
import bytes.BytesResource
import app.util.function.ResultCallback
import com.bumptech.glide.load.engine.Resource
import com.google.android.gms.internal.measurement.s9_2
import com.google.android.gms.measurement.internal.s1_2
import com.google.android.gms.measurement.internal.u1_2
import drawing.DrawState
import geometry.Offset
import gif.GifDrawable
import load.Options
import mapping.Mapper
import source.ValueSource
import transcode.ResourceTranscoder
import unit.Density

open class a_2() : n_2, f_2, s1_2, ResultCallback<Any?>, ResourceTranscoder, Mapper {

	companion object {
		@JvmField
		var b: w_2? = null

		@JvmField
		var c: o_2? = null

		@JvmField
		var d: DrawState? = null

		@JvmField
		val a = a_2()

		@JvmField
		val e = a_2()

		@JvmField
		val f = intArrayOf(
			android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding,
			android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration
		)

		@JvmField
		val g = intArrayOf(android.R.attr.id, android.R.attr.drawable)

		@JvmField
		val h = intArrayOf(
			android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId,
			android.R.attr.reversible
		)

		@JvmField
		val i = a_2()
	}

	/**
	 * The secondary constructors ignore their arguments and only delegate to the empty primary
	 * one.
	 */
	constructor(value: Long) : this()

	constructor(flag: Boolean) : this()

	constructor(flag: Boolean, configuration: Configuration) : this()

	override fun a(resource: Resource<*>, options: Options): Resource<*> {
		// The resource must hold a GifDrawable; any other content fails the cast with
		// ClassCastException.
		val buffer = (resource.get() as GifDrawable).state.frameLoader.decoder.getData().asReadOnlyBuffer()
		val bufferRef = ByteBufferUtils.bufferRef
		val slice = if (!buffer.isReadOnly && buffer.hasArray()) {
			ByteBufferUtils.ArraySlice(buffer.array(), buffer.arrayOffset(), buffer.limit())
		} else {
			null
		}
		val data: ByteArray
		// The array is reused only for a slice at offset 0 whose limit equals the array size; any
		// other case copies limit() bytes, so a limit of 10 gives a new 10-byte array.
		if (slice != null && slice.offset == 0 && slice.limit == slice.data.size) {
			// the backing array holds exactly the buffer contents
			data = buffer.array()
		} else {
			val copy = buffer.asReadOnlyBuffer()
			data = ByteArray(copy.limit())
			// The copy is rewound to 0 so that get reads from the start, wherever the buffer's
			// position was.
			copy.position(0)
			copy.get(data)
		}
		return BytesResource(data)
	}

	override fun b(windowManager: WindowManager, popupView: View, params: ViewGroup.LayoutParams) {
		windowManager.updateViewLayout(popupView, params)
	}

	/**
	 * Adds up the i offset of each change, then multiplies by the negated dpToPx(64); for example,
	 * i values (0, 1) and (0, 2) give (0, 3) times that negative factor.
	 */
	override fun Density.d(event: l_2, bounds: Long): Long {
		var scrollDelta = Offset.Zero
		for (change in event.a) {
			scrollDelta = Offset.plus(scrollDelta, change.i)
		}
		return Offset.times(scrollDelta, -dpToPx(64))
	}

	/**
	 * Writes into the caller's outRect rather than returning a new Rect.
	 */
	override fun e(composeView: View, outRect: Rect) {
		composeView.getWindowVisibleDisplayFrame(outRect)
	}

	override fun zza(): Any? {
		val flag = u1_2.c
		return s9_2.b.zza().zza()
	}

	/**
	 * Any item that is not a ValueSource fails the cast.
	 */
	override fun apply(item: Any?): Any? {
		return (item as ValueSource).extract()
	}

	override fun c(composeView: View, width: Int, height: Int) {}

}
