/*
 * Both functions read an Option through valueOrNull; requireValue throws NoSuchElementException
 * when it is null.
 */
package app.rx

import java.util.NoSuchElementException
import option.Option

fun <O, T : Option<out O>> T.requireValue(): O {
    return this.valueOrNull ?: throw NoSuchElementException()
}

fun <T : Option<*>> T.isPresent(): Boolean {
    return this.valueOrNull != null
}
