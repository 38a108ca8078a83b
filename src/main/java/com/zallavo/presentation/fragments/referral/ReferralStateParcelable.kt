/*
 * Parcelable form of the referral state, keeping its url and loading flag.
 */
package com.zallavo.presentation.fragments.referral

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralStateParcelable(
    val url: String,
    val loading: Boolean
) : Parcelable
