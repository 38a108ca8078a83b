/*
 * One-shot pre-calculation effects that open an email client or drop the history items position.
 */
package app.transfer.calc

import app.mvi.Event

sealed class PreCalcEffect : Event {
    data object OpenEmailClient : PreCalcEffect()
    data object DropHistoryItemsPosition : PreCalcEffect()
}
