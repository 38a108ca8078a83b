package app.transfer3

import app.mvi.Action
import app.error.ErrorMessage

/**
 * Sealed, so every event is declared in this file and a `when` over FormEvent2 can be exhaustive
 * without an else branch. Adding a case here breaks compilation of each such `when` until it
 * handles the new event.
 */
sealed interface FormEvent2 : Action {

    sealed class ScreeningEvent() : FormEvent2 {
        data object ScreeningInProgress : ScreeningEvent()
        data class ScreeningBoxChanged(val isChecked: Boolean) : ScreeningEvent()
        data object ScreeningStarted : ScreeningEvent()
        data object ScreeningFinished : ScreeningEvent()
    }

    sealed class NameChangedEvent : FormEvent2 {
        /**
         * Each name edit carries both the new text and a cursor index, so a handler receives the
         * caret position together with the value.
         */
        data class OnLastNameChanged(val value: String, val cursor: Int) : NameChangedEvent()

        data class OnFirstNameChanged(val value: String, val cursor: Int) : NameChangedEvent()

        data class OnMiddleNameChanged(val value: String, val cursor: Int) : NameChangedEvent()

    }

    sealed class FieldFocusEvent : FormEvent2 {

        data object FirstNameFocused : FieldFocusEvent()

        data object FirstNameBlur : FieldFocusEvent()

        data object LastNameFocused : FieldFocusEvent()

        data object LastNameBlur : FieldFocusEvent()

        data object MiddleNameFocused : FieldFocusEvent()
        data object View : FieldFocusEvent()

        data object MiddleNameBlur : FieldFocusEvent()

        data object PanFocused : FieldFocusEvent()
        data object PanBlur : FieldFocusEvent()

    }

    data object Continue : FormEvent2

    data object Refresh : FormEvent2

    data class OnError(val error: ErrorMessage) : FormEvent2

    data object Clear : FormEvent2
}
