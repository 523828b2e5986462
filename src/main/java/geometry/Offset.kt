package geometry

/** Offsets packed in a long: x in the high, y in the low 32 bits, as float bits. */
object Offset {
    const val Zero: Long = 0L
}
