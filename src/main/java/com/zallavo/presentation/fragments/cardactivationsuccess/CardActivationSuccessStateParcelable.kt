/*
 * Parcelable state holding only the nullable card PAN that the title reads.
 */
package com.zallavo.presentation.fragments.cardactivationsuccess

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardActivationSuccessStateParcelable(
    val cardPan: String?
) : Parcelable
