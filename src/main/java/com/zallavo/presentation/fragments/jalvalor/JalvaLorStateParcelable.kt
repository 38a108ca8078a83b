/*
 * Holds a card id and payment flow, with Parcelize generating the parcel code.
 */
package com.zallavo.presentation.fragments.jalvalor

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JalvaLorStateParcelable(
    val cardId: String,
    val cardPaymentFlowParcelable: CardPaymentFlowParcelable
) : Parcelable
