package app.feature.phoneinput

import contract.Event

interface PhoneInputViewEvent : Event {

    /**
     * Single event asking the view to focus the phone input.
     */
    data object RequestInputFocus : PhoneInputViewEvent
}
