/*
 * Parcelable form of the screen's card state, holding the id, the status and an optional PAN.
 */
package com.zallavo.presentation.fragments.braneno

import android.os.Parcelable
import app.payments3.CardStatus
import kotlinx.parcelize.Parcelize

@Parcelize
data class BraneNoStateParcelable(
    val cardId: String,
    val cardStatus: CardStatus,
    val cardPan: String?
) : Parcelable
