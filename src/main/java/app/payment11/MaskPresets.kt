package app.payment11

import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.SlotValidators.DigitValidator
import ru.tinkoff.decoro.slots.SlotValidators.LetterValidator

/**
 * Fixed slot sequences. A slot built by PredefinedSlots.hardcodedSlot(ch).withTags(Slot.TAG_DECORATION) is the same one MaskParser creates for
 * a literal character.
 */
object MaskPresets {
    /**
     * 19 slots: four groups of four PredefinedSlots.digit() slots joined by three literal ' ' slots.
     */
    val blikSlots = arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    )
    /**
     * 23 slots: groups of 4, 4, 4, 4 and 3 PredefinedSlots.digit() slots joined by four literal ' ' slots.
     */
    val ibanSlots = arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    )
    /**
     * 34 slots: two LetterValidator-only slots, two PredefinedSlots.digit() slots, then thirty createMaskSlot() slots.
     */
    val extendedSlots: Array<Slot> = arrayOf(
            Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false))),
            Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false))),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot())
    /**
     * 11 slots: four LetterValidator-only slots followed by seven createMaskSlot() slots.
     */
    val dateSlots: Array<Slot> = arrayOf(
            Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false))),
            Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false))),
            Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false))),
            Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false))),

            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot()
    )

    /**
     * 10 slots. The first accepts only the character '9', and nine PredefinedSlots.digit() slots follow.
     */
    val sofortSlots: Array<Slot> = arrayOf(
            Slot(null, *arrayOf<Slot.SlotValidator>(object : Slot.SlotValidator {
                override fun validate(c: Char): Boolean {
                    return c == '9'
                }
            })),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit())

    /**
     * 7 slots: three PredefinedSlots.digit() slots, a literal ' ' slot, and three more PredefinedSlots.digit() slots.
     */
    val shortSlots = arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    )
    /**
     * Ten PredefinedSlots.digit() slots with no separators.
     */
    val wbankSlots = arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    )

    /**
     * Built the same way as sofortSlots: a leading slot that accepts only '9', then nine PredefinedSlots.digit()
     * slots.
     */
    val pixSlots = arrayOf(
            Slot(null, *arrayOf<Slot.SlotValidator>(object : Slot.SlotValidator {
                override fun validate(c: Char): Boolean {
                    return c == '9'
                }
            })),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    )

    /**
     * Returns a new Slot on every call, so each array position gets its own instance. It combines
     * LetterValidator(true, false) with DigitValidator().
     */
    fun createMaskSlot(): Slot {
        return Slot(null, *arrayOf<Slot.SlotValidator>(LetterValidator(true, false), DigitValidator()))
    }
}
