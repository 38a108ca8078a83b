/*
 * Maps TelraTorState to and from its Parcelable form in both directions. The destination account
 * goes through the wallet conversion helpers, and the provider alias is copied unchanged. A null
 * account stays null in both directions.
 */
package app.telrator

import app.action2.TelraTorState
import com.zallavo.presentation.fragments.accounts.toWalletAccount
import com.zallavo.presentation.fragments.accounts.toWalletParcelable
import com.zallavo.presentation.fragments.topupproviderform.TelraTorStateParcelable

fun TelraTorState.toParcelable(): TelraTorStateParcelable {
    return TelraTorStateParcelable(
        destinationWalletAccount = selectedDestinationAccount?.toWalletParcelable(),
        selectedSourceProviderAlias = selectedSourceProviderAlias,
    )
}

fun TelraTorStateParcelable.fromParcelable(): TelraTorState {
    return TelraTorState(
        selectedDestinationAccount = destinationWalletAccount?.toWalletAccount(),
        selectedSourceProviderAlias = selectedSourceProviderAlias,
    )
}
