package account.create.state

import app.mvi.Action

/**
 * Actions of the create-account screen's store: Init when it starts, and the currency the user
 * picked from the list (by its code).
 */
sealed class CreateAccountEvent : Action {
    data object Init : CreateAccountEvent()
    data class CurrencySelected(val currency: String) : CreateAccountEvent()
}
