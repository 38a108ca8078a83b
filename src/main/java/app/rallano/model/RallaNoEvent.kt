package app.rallano.model

import app.mvi.Event

sealed class RallaNoEvent : Event {
    /** Another app is the contactless payment app: the phone's payment settings choose it. */
    object OtherApp : RallaNoEvent()
}
