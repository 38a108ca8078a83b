/*
 * Holds a Parcelable snapshot of the withdrawal form's selections and entered values. toParcelable
 * produces it in WithdrawalFormFragment.newInstance, and it is the saved-state type BaseFragment
 * uses for that fragment.
 */
package com.zallavo.presentation.fragments.withdrawal

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.PaymentProviderOptionParcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable
import kotlinx.parcelize.Parcelize
import app.payments2.PaymentProviderType

@Parcelize
class WithdrawalFormStateParcelable constructor(
    val selectedSourceAccount: AccountParcelable.WalletAccountParcelable?,
    val selectedDestinationProviderAlias: PaymentProviderType,
    val selectedDestinationProviderOption: PaymentProviderOptionParcelable?,
    val destinationDetailsPhoneNumber: String,
    val externalAmount: String?
) : Parcelable
