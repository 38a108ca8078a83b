/*
 * Maps a Filter to a name by calling that variant's info() and reading the name it returns.
 */
package app.eventnames

import app.filter.Filter

fun nameOf(filter: Filter): String = filter.name

/**
 * The when expression has no else branch, so it lists each Filter case.
 */
private val Filter.name: String
    get() =
        when (this) {
            is Filter.Type1 -> info().name

            is Filter.Type2 -> info().name

            is Filter.Type3 -> info().name

            is Filter.Type4 -> info().name

            is Filter.Type5 -> info().name
            is Filter.Type6 -> info().name
            is Filter.Type7 -> info().name
            is Filter.Type8 -> info().name
        }
