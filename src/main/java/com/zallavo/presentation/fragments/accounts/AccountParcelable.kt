/*
 * Parcelable forms of an account: a wallet with an optional gambling balance, a card with its
 * payment, issue and status data, or a not-yet-initialized placeholder.
 */
package com.zallavo.presentation.fragments.accounts

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize
import app.payments3.CardStatus
import app.payments3.ProductChannel

@Parcelize
sealed class AccountParcelable : Parcelable {

    @Parcelize
    data class WalletAccountParcelable(
        val id: String,
        val balance: String,
        val currency: String,
        val gamblingBalance: String?
    ) : AccountParcelable()

    @Parcelize
    data class CardAccountParcelable(
        val id: String,
        val balance: String,
        val currency: String,
        val paymentSystem: String,
        val pan: String,
        val type: ProductChannel,
        val issueDate: Date?,
        val status: CardStatus
    ) : AccountParcelable()

    /**
     * Declared as an object, so every not-initialized value is the same single instance.
     */
    @Parcelize
    object NotInitAccountParcelable : AccountParcelable()
}
