package app.transfer.model

import app.mvi.Action
import app.payments3.Currency2

/** Actions of the create-account store. */
sealed class TransferAction : Action {
    /** The user picked [currency] for the new account; the store goes on to its confirmation. */
    data class Init(val currency: Currency2) : TransferAction()
}
