package accountselect.model

import app.mvi.Action
import app.payments3.AccountType

sealed class WbankAccountAction : Action {
    /** Builds the options from the allowed account types. */
    object LoadOptions : WbankAccountAction()

    /** The user picked this account type. */
    data class OptionSelected(val accountType: AccountType) : WbankAccountAction()
}
