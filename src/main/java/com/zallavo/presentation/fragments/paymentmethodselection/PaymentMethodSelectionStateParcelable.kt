/*
 * Parcelable snapshot of the selection state, holding only an optional wallet account, null when
 * there is none.
 */
package com.zallavo.presentation.fragments.paymentmethodselection

import android.os.Parcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PaymentMethodSelectionStateParcelable(
    val walletAccount: AccountParcelable.WalletAccountParcelable?,
) : Parcelable
