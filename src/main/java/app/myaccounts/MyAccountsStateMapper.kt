/*
 * Maps My Accounts state to and from its parcelable form. No field is carried across, and each
 * direction returns a fresh default instance.
 */
package app.myaccounts

import app.accounts3.AccountsState
import com.zallavo.presentation.fragments.myaccounts.MyAccountsStateParcelable

internal fun AccountsState.toParcelable(): MyAccountsStateParcelable =
    MyAccountsStateParcelable()

internal fun MyAccountsStateParcelable.toState() = AccountsState()
