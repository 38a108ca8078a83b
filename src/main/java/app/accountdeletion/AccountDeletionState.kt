package app.accountdeletion

import com.zallavo.presentation.fragments.account.deletion.AccountDeletionStateParcelable
import app.accountdeletion3.AccountDeletionState

// The parcelable keeps no data, so restoring always yields a default state
internal fun AccountDeletionState.toParcelable() =
    AccountDeletionStateParcelable

/**
 * Ignores the receiver, so each call builds a new AccountDeletionState.
 */
internal fun AccountDeletionStateParcelable.fromParcelable() =
    AccountDeletionState()
