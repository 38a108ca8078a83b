package app.payment11

import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.a_2
import ru.tinkoff.decoro.slots.e_2

object MaskParser {

    /**
     * Builds one slot per character. For example, "___ ___" produces the same sequence as
     * MaskPresets.shortSlots. Empty input throws IllegalArgumentException.
     */
    fun parseMask(rawMask: CharSequence): Array<Slot> {
        if (rawMask.isNotEmpty()) {
            return Array(rawMask.length) {i -> createSlot(rawMask[i]) }
        } else {
            throw IllegalArgumentException("String representation of the mask's slots is empty")
        }
    }

    /**
     * '_', 'x' and 'X' are the only special characters. Anything else, including spaces, becomes a
     * literal slot.
     */
    private fun createSlot(character: Char): Slot {
        return when (character) {
            '_' -> a_2.b()
            'x' -> Slot(null, *arrayOf<Slot.b_2>(e_2(true, false)))
            'X' -> MaskPresets.createMaskSlot()
            else -> a_2.c(character).x(14779)
        }
    }
}
