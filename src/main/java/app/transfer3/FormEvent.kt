/*
 * Defines the sealed set of events that the transfer sender form can emit: confirm-dialog stages,
 * bank selection, name and PAN edits, navigation steps, screen lifecycle, errors and the save-IBAN
 * toggle. The root class implements CardType, TransferEvent and SenderInputAction, so every event
 * here can be passed wherever any of those three types is accepted. Nested sealed groups allow
 * exhaustive `when` matching per group.
 */
package app.transfer3

import app.error.ErrorMessage
import com.zallavo.domain.pojo.SepaBank

sealed class FormEvent : CardType, TransferEvent, SenderInputAction {
    sealed class ConfirmStage : FormEvent() {
        object Confirmed : ConfirmStage()
        object Declined : ConfirmStage()
        object Cancelled : ConfirmStage()
        object TimedOut : ConfirmStage()
        object Retried : ConfirmStage()
        object Dismissed : ConfirmStage()
        object Completed : ConfirmStage()
        // Confirm-dialog stages that only the sender form's analytics (app.cardinput.AnalyticsEpic) tracks.
        object Opened : ConfirmStage()
        object Edited : ConfirmStage()
        object BackPressed : ConfirmStage()
        object DetailsOpened : ConfirmStage()
        object Closed : ConfirmStage()
    }

    sealed class BankSelection : FormEvent() {
        object Cleared : BankSelection()
        /**
         * Separate from ConfirmStage.Opened; the two objects are distinct types.
         */
        object Opened : BankSelection()
        /**
         * Carries the chosen SepaBank, while Cleared and Opened carry no data.
         */
        data class Chosen(val bank: SepaBank) : BankSelection()
    }

    object Back : FormEvent()
    object Next : FormEvent()
    object Submit : FormEvent()

    sealed class NameChange : FormEvent() {
        /**
         * Pairs the new text with a cursor position, so the view can restore the caret after
         * re-rendering.
         */
        data class OnFirstNameChanged(val value: String, val cursor: Int) : NameChange()
        data class OnLastNameChanged(val value: String, val cursor: Int) : NameChange()
        /**
         * Carries only the raw PAN, with no cursor, unlike the name events.
         */
        data class OnPanChanged(val unformattedPan: String) : NameChange()
    }

    object Resumed : FormEvent()
    object Shown : FormEvent()
    data class OnError(val error: ErrorMessage) : FormEvent()
    data class OnSaveIbanChanged(val isSave: Boolean) : FormEvent()
    data class OnVerificationError(val message: String) : FormEvent()
    /**
     * Distinct from ConfirmStage.Dismissed, so a `when` must name the intended one by its
     * qualified path.
     */
    object Dismissed : FormEvent()
}
