package app.payment11

import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.slots.a_2

/**
 * 13 slots: groups of 3, 3, 2 and 2 a_2.b() slots joined by three literal ' ' slots.
 */
object ShortCardMask {
    val slots: Array<Slot> = arrayOf(
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b(),
            a_2.c(' ').x(14779),
            a_2.b(),
            a_2.b()
    )
}
