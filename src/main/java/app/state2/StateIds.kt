package app.state2

import app.filter.DivContainer

/**
 * Always -1, whatever builder it is read from.
 */
val DivContainer.Companion.INVALID_STATE_ID: Long
    get() = -1L

// Id of the first item, or INVALID_STATE_ID when there are no items.
fun DivContainer.firstStateId() = items.takeIf { it.isNotEmpty() }?.get(0)?.id ?: DivContainer.INVALID_STATE_ID
