package accounts

import app.accounts4.AccountsState
import com.zallavo.presentation.fragments.accounts.toParcelable
import com.zallavo.presentation.fragments.accounts.toPaymentAccount
import com.zallavo.presentation.fragments.wallet.accounts.AccountsStateParcelable

/**
 * Only the accounts and the concealment state are saved.
 */
fun AccountsState.toParcelable(): AccountsStateParcelable = allAccounts.map { it.toParcelable() }
    .let { mappedAccounts ->
        AccountsStateParcelable(
            accounts = mappedAccounts,
            balanceConcealmentState = balanceConcealmentState
        )
    }

/**
 * Keeps account order. Every other AccountsState field, including isLoading, comes from the
 * constructor defaults on restore.
 */
fun AccountsStateParcelable.toState(): AccountsState = accounts.map { it.toPaymentAccount() }
    .let { mappedAccounts ->
        AccountsState(
            allAccounts = mappedAccounts,
            balanceConcealmentState = balanceConcealmentState
        )
    }
