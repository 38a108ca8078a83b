/*
 * Turns a mask string into decoro slots, one per character: '_' becomes a digit, 'x' a letter, 'X'
 * a letter-or-digit slot, and anything else a fixed decoration.
 */
package app.payment11

import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.SlotValidators.LetterValidator

object MaskParser {

    fun parseMask(rawMask: CharSequence): Array<Slot> {
        if (rawMask.isNotEmpty()) {
            // For example, "__-x" yields digit, digit, literal '-', letter.
            return Array(rawMask.length) {i -> createSlot(rawMask[i]) }
        } else {
            // An empty mask throws.
            throw IllegalArgumentException("String representation of the mask's slots is empty")
        }
    }

    private fun createSlot(character: Char): Slot {
        return when (character) {
            '_' -> PredefinedSlots.digit()
            'x' -> Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false)))
            'X' -> MaskPresets.createMaskSlot()
            else -> PredefinedSlots.hardcodedSlot(character).withTags(Slot.TAG_DECORATION)
        }
    }
}
