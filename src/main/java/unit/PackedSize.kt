package unit

/** A width and a height packed in a long, the width in the high 32 bits. */
object PackedSize {
    fun width(size: Long): Int = (size shr 32).toInt()

    fun height(size: Long): Int = (size and 0xffffffffL).toInt()
}
