/*
 * Events the accounts screen can raise: error messages for support and account selection, inbox
 * and tab moves, and a full DashboardState after a wallet update.
 */
package app.accounts

import app.error.ErrorMessage
import app.payments3.NavSection
import app.mvi.Event

sealed class AccountsEvent : Event {
    data class SupportTypeDecisionError(val error: ErrorMessage) : AccountsEvent()
    data object AccountSelection : AccountsEvent()
    data class AccountSelectionError(val error: ErrorMessage) : AccountsEvent()
    data object GoInbox : AccountsEvent()
    data class TabEvent(val tab: NavSection) : AccountsEvent()
    data class OnWalletUpdated(val state: DashboardState) : AccountsEvent()
}
