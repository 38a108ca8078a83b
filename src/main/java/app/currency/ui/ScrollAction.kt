/*
 * A one-off event type whose only case asks to scroll to a country given by an Int code.
 */
package app.currency.ui

import app.mvi.Event

sealed class ScrollAction : Event {
    data class ScrollToCountry(val code: Int) : ScrollAction()
}
