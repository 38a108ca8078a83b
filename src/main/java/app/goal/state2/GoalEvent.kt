/*
 * Lists the inputs and async results that drive goal creation. Text edits carry the new string,
 * and currency picks carry a Currency2. The two nested sealed groups report catalog status and the
 * outcome of fetching goal currencies, with Succeed holding the catalog and Failed holding an
 * ErrorMessage.
 */
package app.goal.state2

import goal.interactor.CurrencyCatalog
import app.error.ErrorMessage
import app.mvi.Action
import app.payments3.Currency2

/**
 * Every nested class here, including the Status2 and GoalsCurrenciesResult variants, is a
 * GoalEvent and so is handled as an Action.
 */
sealed class GoalEvent : Action {

    /**
     * The currency is nullable here, unlike OnCalneToClick, whose currency is always present.
     */
    data class CalneToSelect(val currency: Currency2?) : GoalEvent()

    /**
     * Carries no text, unlike the amount and date change events.
     */
    object OnGoalNameChange : GoalEvent()

    object OnGoalCommentChange : GoalEvent()

    data class OnGoalAmountChange(val goalAmount: String) : GoalEvent()

    data class OnGoalDateChange(val goalDate: String) : GoalEvent()

    data class GoalDateCheckFailed(val error: ErrorMessage) : GoalEvent()

    data class OnCalneToClick(val currency: Currency2) : GoalEvent()

    object OnCreateGoalClick : GoalEvent()
    object OnBackClick : GoalEvent()

    sealed class Status2 : GoalEvent() {
        object Loading : Status2()
        object Empty : Status2()
        object Loaded : Status2()
    }

    sealed class GoalsCurrenciesResult : GoalEvent() {
        object Pending : GoalsCurrenciesResult()
        data class Succeed(val goalsCurrencies: CurrencyCatalog.Currencies) : GoalsCurrenciesResult()
        data class Failed(val error: ErrorMessage) : GoalsCurrenciesResult()
    }
}
