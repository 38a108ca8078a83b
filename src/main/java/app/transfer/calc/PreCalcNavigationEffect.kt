/*
 * Navigation effect that asks the pre-calculation screen to open an email client.
 */
package app.transfer.calc

import app.mvi.Event

sealed class PreCalcNavigationEffect : Event {
    data object OpenEmailClient : PreCalcNavigationEffect()
}
