/*
 * Reports a failed account selection as a one-off event carrying its error.
 */
package app.accounts5

import app.error.ErrorMessage
import app.mvi.Event

sealed class AccountSelectorResult: Event {
    data class SelectAccountError(val error: ErrorMessage): AccountSelectorResult()
}
