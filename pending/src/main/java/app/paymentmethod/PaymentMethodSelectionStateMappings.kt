package app.paymentmethod

import com.zallavo.presentation.fragments.accounts.toAccount
import com.zallavo.presentation.fragments.accounts.toParcelable
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionStateParcelable
import paymentmethod.PaymentMethodSelectionState

/**
 * Only walletAccount is carried across, and a null account stays null in both directions.
 */
fun PaymentMethodSelectionState.toParcelable(): PaymentMethodSelectionStateParcelable {
    return PaymentMethodSelectionStateParcelable(walletAccount = walletAccount?.toParcelable())
}

fun PaymentMethodSelectionStateParcelable.toState(): PaymentMethodSelectionState {
    return PaymentMethodSelectionState(walletAccount = walletAccount?.toAccount())
}
