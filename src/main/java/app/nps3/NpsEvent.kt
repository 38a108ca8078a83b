/*
 * Defines the actions the NPS screen sends, split into user input events and view events. Each
 * overrides toString with a short label, mostly starting with "On", so action logs read like
 * handler names.
 */
package app.nps3

import com.zallavo.ui.widget.InputField
import app.mvi.Action

//---- Events - UI ---- //

sealed class NpsEvent : Action {

    data object ClearTextEvent : NpsEvent() {
        override fun toString() = "OnClearText"
    }

    data class RateSelectedEvent(
            val rate: String
    ) : NpsEvent() {
        override fun toString() = "OnRateSelected(rate=$rate)"
    }

    data class InputFieldChangedEvent(
            val state: InputField.State
    ) : NpsEvent() {
        override fun toString() = "OnInputFieldChanged(state=$state)"
    }

    data object SendAnswerEvent : NpsEvent() {
        override fun toString() = "OnSendAnswer"
    }

    //---- Events - VIEW ---- //

    sealed class ViewEvent : NpsEvent() {
        /**
         * Because ViewSendAnswerEvent extends NpsEvent rather than ViewEvent, this object is the
         * only subtype a when over ViewEvent has to cover.
         */
        data object ViewShownEvent : ViewEvent() {
            override fun toString() = "View"
        }

        // Declared inside ViewEvent but derives directly from NpsEvent
        data object ViewSendAnswerEvent : NpsEvent() {
            /**
             * Uses the same label as SendAnswerEvent, so the two cannot be told apart in logs by
             * this text alone.
             */
            override fun toString() = "OnSendAnswer"
        }
    }
}
