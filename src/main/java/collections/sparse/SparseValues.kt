/*
 * Stores up to ten Int values keyed by ids 0 to 9. A bit mask records which ids have been
 * assigned. The getters for ids 1, 4, 5 and 7 return a fallback while their id is unset, and size
 * counts the assigned ids.
 */
package collections.sparse

internal class SparseValues {

    // Bit i is set once values[i] has been assigned.
    private var presentMask: Int = 0
    /**
     * One slot per id; unassigned slots hold 0.
     */
    private val values = IntArray(MAX_ID + 1) { 0 }

    /**
     * Ignores the mask, so an unset id reads as 0. An id outside 0 to 9 throws.
     */
    fun valueAt(id: Int): Int = values[id]

    fun getValue1OrNegativeOne(): Int =
        if (presentMask and MASK_ID_1 != 0) values[1] else -1

    fun getValue7OrMaxShort(): Int =
        if (presentMask and MASK_ID_7 != 0) values[7] else 65535

    fun getValue4OrMaxInt(): Int =
        if (presentMask and MASK_ID_4 != 0) values[4] else Int.MAX_VALUE

    fun getValue5OrDefault(default: Int): Int =
        if (presentMask and MASK_ID_5 != 0) values[5] else default

    fun containsId(id: Int): Boolean = presentMask and (1 shl id) != 0

    fun copyFrom(other: SparseValues) {
        for (i in 0..MAX_ID) {
            // Copies only ids assigned in other and keeps this instance's values for the rest.
            if (other.containsId(i)) set(i, other.valueAt(i))
        }
    }

    operator fun set(id: Int, value: Int) = apply {
        // Out-of-range ids are ignored: set(10, 5) changes nothing.
        if (id < 0 || id >= values.size) return@apply

        presentMask = presentMask or (1 shl id)
        values[id] = value
    }

    val size: Int
        get() = presentMask.countOneBits()

    companion object {
        private const val MAX_ID = 9
        private const val MASK_ID_1 = 1 shl 1
        private const val MASK_ID_7 = 1 shl 7
        private const val MASK_ID_4 = 1 shl 4
        private const val MASK_ID_5 = 1 shl 5
    }
}
