/*
 * Static helpers with no state for forwarding transforms, building strings, null-checking
 * parameters and copying maps.
 */
package androidx.compose.foundation.gestures

import android.app.ProgressDialog
import android.net.Uri
import geometry.Offset
import java.util.Collections
import java.util.HashMap
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics

public object r {

	@JvmStatic
	fun transformBy(scope: TransformScope, zoomChange: Float = 1.0f, panChange: Long = Offset.Zero, rotationChange: Float = 0.0f) {
		scope.transformBy(zoomChange, panChange, rotationChange)
	}

	@JvmStatic
	fun concat(s: String?, uri: Uri?): String {
		// Kotlin's nullable string plus writes null as text, so concat(null, null) gives
		// "nullnull".
		return s + uri
	}

	@JvmStatic
	fun b(dialog: ProgressDialog, cancelable: Boolean): StringBuilder {
		dialog.setCancelable(cancelable)
		return StringBuilder()
	}

	@JvmStatic
	fun builderOf(s: String?): StringBuilder {
		return StringBuilder().append(s)
	}

	@JvmStatic
	fun d(iterable: Iterable<*>?, iterableName: String, function: Function1<*, *>?, functionName: String): Iterator<*> {
		// Both arguments are null-checked under the names given, before iteration starts.
		Intrinsics.checkNotNullParameter(iterable, iterableName)
		Intrinsics.checkNotNullParameter(function, functionName)
		return iterable!!.iterator()
	}

	@JvmStatic
	fun e(map: HashMap<Any?, Any?>): Map<Any?, Any?> {
		// The map is copied first, so later changes to the argument do not show through the
		// returned read-only view.
		return Collections.unmodifiableMap(HashMap(map))
	}

	@JvmStatic
	fun f(builder: StringBuilder, first: String?, separator: Char, second: String?) {
		// A null first or second string is appended as the text null.
		builder.append(first)
		builder.append(separator)
		builder.append(second)
	}

}
