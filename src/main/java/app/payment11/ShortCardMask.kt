/*
 * Keeps one fixed slot array in a singleton, so every caller shares the same Slot instances.
 */
package app.payment11

import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.PredefinedSlots

/**
 * 13 slots: groups of 3, 3, 2 and 2 PredefinedSlots.digit() slots joined by three literal ' ' slots.
 */
object ShortCardMask {
    /**
     * Ten typed digits fill the groups as 3-3-2-2, so 1234567890 shows as "123 456 78 90". The
     * space slots carry the same decoration tag that MaskParser gives literal characters.
     */
    val slots: Array<Slot> = arrayOf(
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit(),
            PredefinedSlots.hardcodedSlot(' ').withTags(Slot.TAG_DECORATION),
            PredefinedSlots.digit(),
            PredefinedSlots.digit()
    )
}
