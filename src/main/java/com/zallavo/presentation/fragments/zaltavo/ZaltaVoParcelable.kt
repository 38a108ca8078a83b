/*
 * Parcelable arguments for the confirmation screen: payment ID hash and confirmation ID.
 */
package com.zallavo.presentation.fragments.zaltavo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ZaltaVoParcelable(
    val paymentIdHash: String,
    val confirmationId: String
) : Parcelable
