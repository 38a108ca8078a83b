package app.payment11

import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.a_2
import ru.tinkoff.decoro.slots.c_2
import ru.tinkoff.decoro.slots.e_2

/**
 * Fixed slot sequences. A slot built by a_2.c(ch).x(14779) is the same one MaskParser creates for
 * a literal character.
 */
object MaskPresets {
    /**
     * 19 slots: four groups of four a_2.b() slots joined by three literal ' ' slots.
     */
    val blikSlots = arrayOf(
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b()
    )
    /**
     * 23 slots: groups of 4, 4, 4, 4 and 3 a_2.b() slots joined by four literal ' ' slots.
     */
    val ibanSlots = arrayOf(
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b()
    )
    /**
     * 34 slots: two e_2-only slots, two a_2.b() slots, then thirty createMaskSlot() slots.
     */
    val extendedSlots: Array<Slot> = arrayOf(
            Slot(null, *arrayOf<Slot.b_2>(e_2(true, false))),
            Slot(null, *arrayOf<Slot.b_2>(e_2(true, false))),
            a_2.b(),
            a_2.b(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot())
    /**
     * 11 slots: four e_2-only slots followed by seven createMaskSlot() slots.
     */
    val dateSlots: Array<Slot> = arrayOf(
            Slot(null, *arrayOf<Slot.b_2>(e_2(true, false))),
            Slot(null, *arrayOf<Slot.b_2>(e_2(true, false))),
            Slot(null, *arrayOf<Slot.b_2>(e_2(true, false))),
            Slot(null, *arrayOf<Slot.b_2>(e_2(true, false))),

            createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(), createMaskSlot(),
            createMaskSlot(), createMaskSlot()
    )

    /**
     * 10 slots. The first accepts only the character '9', and nine a_2.b() slots follow.
     */
    val sofortSlots: Array<Slot> = arrayOf(
            Slot(null, *arrayOf<Slot.b_2>(object : Slot.b_2 {
                override fun w(c: Char): Boolean {
                    return c == '9'
                }
            })),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b())

    /**
     * 7 slots: three a_2.b() slots, a literal ' ' slot, and three more a_2.b() slots.
     */
    val shortSlots = arrayOf(
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b()
    )
    /**
     * Ten a_2.b() slots with no separators.
     */
    val wbankSlots = arrayOf(
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b()
    )

    /**
     * Built the same way as sofortSlots: a leading slot that accepts only '9', then nine a_2.b()
     * slots.
     */
    val pixSlots = arrayOf(
            Slot(null, *arrayOf<Slot.b_2>(object : Slot.b_2 {
                override fun w(c: Char): Boolean {
                    return c == '9'
                }
            })),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.b()
    )

    /**
     * Returns a new Slot on every call, so each array position gets its own instance. It combines
     * e_2(true, false) with c_2().
     */
    fun createMaskSlot(): Slot {
        return Slot(null, *arrayOf<Slot.b_2>(e_2(true, false), c_2()))
    }
}
