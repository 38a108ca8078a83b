/*
 * Parcelable form of the screen state, carrying only the card id.
 */
package com.zallavo.presentation.fragments.cardplasticacceptaddress

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BrimeLorAddressStateParcelable(
    val cardId: String
) : Parcelable
