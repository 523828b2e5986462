/*
 * Three static helpers with no shared state: view model creation, unsigned addition and an empty
 * reference holder.
 */
package androidx.compose.foundation.gestures

import androidx.lifecycle.h0_2
import androidx.lifecycle.i0_2
import kotlin.jvm.internal.Ref
import viewmodel.CreationExtras

public object e_2 {

	@JvmStatic
	fun <T : h0_2> a(factory: i0_2.b_2, modelClass: Class<T>, extras: CreationExtras): h0_2 {
		return factory.create(modelClass)
	}

	@JvmStatic
	fun b(value: UInt, delta: Int): UInt {
		return value + delta.toUInt()
	}

	@JvmStatic
	fun <T> c(result: Any?): Ref.ObjectRef<T> {
		return Ref.ObjectRef<T>()
	}

}
