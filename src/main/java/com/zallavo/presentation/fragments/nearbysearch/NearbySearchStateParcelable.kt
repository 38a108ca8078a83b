/*
 * Holds the nearby search state in parcelable form, keeping only an optional wallet account.
 */
package com.zallavo.presentation.fragments.nearbysearch

import android.os.Parcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NearbySearchStateParcelable(
    val walletAccount: AccountParcelable.WalletAccountParcelable?
) : Parcelable
