/*
 * Bundles the selected account, a cards-only flag and the cards state into one parcelable value.
 */
package com.zallavo.presentation.fragments.accounts

import android.os.Parcelable
import app.accounts.model.CardsState
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountsParcelable(
    val account: AccountParcelable,
    val showOnlyCards: Boolean,
    val cardsState: CardsState
) : Parcelable
