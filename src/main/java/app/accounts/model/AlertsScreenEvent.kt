/*
 * Every action the alerts screen can carry belongs to one sealed hierarchy implementing Action, so
 * the compiler can check that a `when` over it is exhaustive. Related stages sit under nested
 * sealed groups (loading, refresh, accounts, history, failure, confirmation, error), so a handler
 * can match a whole group or a single stage. Actions without a payload are singleton objects, and
 * most actions that carry data are data classes.
 */
package app.accounts.model

import androidx.paging.PagingData
import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.model2.Priority
import app.payments3.ActivationStatus
import app.payments3.OperationItem
import app.mvi.Action

sealed class AlertsScreenEvent : Action {
  sealed class LoadingState : AlertsScreenEvent() {
    object LoadingStarted : LoadingState()

    object LoadingFinished : LoadingState()

    object LoadingCancelled : LoadingState()
  }

  sealed class RefreshState : AlertsScreenEvent() {
    object RefreshStarted : RefreshState()

    object RefreshFinished : RefreshState()
  }

  sealed class AccountsState : AlertsScreenEvent() {
    /**
     * Carries the chosen account together with the full list, and nothing here requires
     * selectedAccount to be in allAccounts.
     */
    data class AccountsLoaded(val selectedAccount: PaymentAccount, val allAccounts: List<PaymentAccount>) : AccountsState()

    object AccountsEmpty : AccountsState()

    data class AccountsFailed(val error: ErrorMessage) : AccountsState()
  }

  sealed class HistoryState : AlertsScreenEvent() {
    /**
     * This is a plain class, not a data class, so two HistoryLoaded instances are equal only when
     * they are the same object.
     */
    class HistoryLoaded(val history: PagingData<OperationItem>) : HistoryState()

    object HistoryEmpty : HistoryState()
  }

  /**
   * Failed and ErrorState.Error both wrap an ErrorMessage, but they are different types, so a
   * `when` tells them apart.
   */
  sealed class FailureState : AlertsScreenEvent() {
    data class Failed(val error: ErrorMessage) : FailureState()
  }

  sealed class ConfirmState : AlertsScreenEvent() {
    object ConfirmAccepted : ConfirmState()

    object ConfirmDeclined : ConfirmState()

    object ConfirmDismissed : ConfirmState()
  }

  sealed class ErrorState : AlertsScreenEvent() {
    data class Error(val error: ErrorMessage) : ErrorState()

    object ErrorDismissed : ErrorState()

    object ErrorRetried : ErrorState()
  }

  data class BalanceConcealmentUpdate(val state: ActivationStatus) : AlertsScreenEvent()

  /**
   * The alert list and the hasProducts flag arrive together in one action.
   */
  data class AlertsUpdated(val alerts: List<Priority>, val hasProducts: Boolean) : AlertsScreenEvent()

  data class AlertClicked(val alert: Priority) : AlertsScreenEvent()

  data class AlertClosed(val alert: Priority) : AlertsScreenEvent()

  data class AccountSelected(val account: PaymentAccount) : AlertsScreenEvent()

  data class OperationItemClicked(val item: OperationItem) : AlertsScreenEvent()

  object ScreenOpened : AlertsScreenEvent()

  object ScreenClosed : AlertsScreenEvent()

  object PullToRefresh : AlertsScreenEvent()

  object RetryClicked : AlertsScreenEvent()

  object SearchOpened : AlertsScreenEvent()

  object FilterApplied : AlertsScreenEvent()

  object FilterCleared : AlertsScreenEvent()

  object SelectAllClicked : AlertsScreenEvent()

  object ClearAllClicked : AlertsScreenEvent()

  object BackPressed : AlertsScreenEvent()

  object ShareClicked : AlertsScreenEvent()
}
