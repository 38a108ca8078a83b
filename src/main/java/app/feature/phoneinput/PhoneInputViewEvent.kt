/*
 * Event interface whose only member here is the RequestInputFocus singleton.
 */
package app.feature.phoneinput

import app.mvi.Event

interface PhoneInputViewEvent : Event {

    data object RequestInputFocus : PhoneInputViewEvent
}
