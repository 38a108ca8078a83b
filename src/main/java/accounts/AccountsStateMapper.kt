/*
 * Converts accounts state to and from its parcelable form by converting each account through the
 * account parcelable functions and copying the concealment state across unchanged.
 */
package accounts

import app.accounts4.AccountsState
import com.zallavo.presentation.fragments.accounts.toAccountParcelable
import com.zallavo.presentation.fragments.accounts.toAccount
import com.zallavo.presentation.fragments.wallet.accounts.AccountsStateParcelable

fun AccountsState.toParcelable(): AccountsStateParcelable = allAccounts.map { it.toAccountParcelable() }
    .let { mappedAccounts ->
        AccountsStateParcelable(
            allAccounts = mappedAccounts,
            balanceConcealmentState = balanceConcealmentState
        )
    }

/**
 * Only these two values are restored; every other AccountsState field, such as loading, takes its
 * constructor default.
 */
fun AccountsStateParcelable.toState(): AccountsState = allAccounts.map { it.toAccount() }
    .let { mappedAccounts ->
        AccountsState(
            allAccounts = mappedAccounts,
            balanceConcealmentState = balanceConcealmentState
        )
    }
