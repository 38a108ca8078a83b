/*
 * Holds a card id and its product channel in a form Android can put in a Parcel.
 */
package com.zallavo.presentation.fragments.cardactivation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.payments3.ProductChannel

@Parcelize
data class CardActivationStateParcelable(
    val cardId: String,
    val cardType: ProductChannel
) : Parcelable
