/*
 * Declares the accounts screen's one-off signals; Idle is the only one.
 */
package app.accounts3

import app.mvi.Event

sealed class AccountsSignal : Event {

    object Idle : AccountsSignal()
}
