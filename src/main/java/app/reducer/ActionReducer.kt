/*
 * Folds each AccountsResult into a new AccountsState through copy, so fields that a branch does
 * not name keep their previous values.
 */
package app.reducer

import app.accounts4.AccountsResult
import app.accounts4.AccountsState
import app.mvi.Reducer

internal class ActionReducer : Reducer<AccountsState, AccountsResult> {

  override fun reduce(action: AccountsResult, state: AccountsState): AccountsState {
    // Success does not reset error, so an earlier error stays in the state; Failed empties the
    // list; the two selection and concealment actions return the state unchanged.
    return when (action) {
      is AccountsResult.Failed -> state.copy(allAccounts = emptyList(), loading = false, error = action.error)
      // EmptyResult clears the list but sets loading to true, unlike Failed, which sets it to
      // false.
      AccountsResult.EmptyResult -> state.copy(allAccounts = emptyList(), loading = true)
      is AccountsResult.Success -> state.copy(
        allAccounts = action.accounts,
        loading = false
      )
      is AccountsResult.AccountSelection,
      is AccountsResult.OnBalanceConcealmentManipulation -> state
      is AccountsResult.BalanceConcealmentUpdate -> state.copy(balanceConcealmentState = action.state)
      is AccountsResult.AvailableAccountsLoaded -> state.copy(
        availableAccountCurrencies = action.currencies
      )
    }
  }
}
