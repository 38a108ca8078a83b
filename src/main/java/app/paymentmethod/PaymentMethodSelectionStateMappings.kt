/*
 * Converts between selection state and its parcelable by mapping the single wallet account field.
 * A null account stays null in both directions, so a round trip keeps an absent selection absent.
 */
package app.paymentmethod

import com.zallavo.presentation.fragments.accounts.toWalletAccount
import com.zallavo.presentation.fragments.accounts.toWalletParcelable
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionStateParcelable
import paymentmethod.PaymentMethodSelectionState

fun PaymentMethodSelectionState.toParcelable(): PaymentMethodSelectionStateParcelable {
    return PaymentMethodSelectionStateParcelable(walletAccount = walletAccount?.toWalletParcelable())
}

fun PaymentMethodSelectionStateParcelable.toState(): PaymentMethodSelectionState {
    return PaymentMethodSelectionState(walletAccount = walletAccount?.toWalletAccount())
}
