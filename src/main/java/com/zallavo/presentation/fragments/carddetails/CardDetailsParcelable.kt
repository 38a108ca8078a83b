/*
 * Holds a card's id and product channel so a card-details state can be stored in a Bundle.
 */
package com.zallavo.presentation.fragments.carddetails

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.payments3.ProductChannel

@Parcelize
internal class CardDetailsParcelable(
    val cardId: String,
    val cardType: ProductChannel,
) : Parcelable
