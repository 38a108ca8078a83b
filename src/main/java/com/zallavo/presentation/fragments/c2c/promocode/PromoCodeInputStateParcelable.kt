/*
 * Parcelable mirror of the promo code input's three variants: Input keeps the field's own
 * parcelable state, while Remove and Success keep only the code text.
 */
package com.zallavo.presentation.fragments.c2c.promocode

import android.os.Parcelable
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

sealed class PromoCodeInputStateParcelable : Parcelable {

    @Parcelize
    data class Input(val input: InputField.StateParcelable) : PromoCodeInputStateParcelable()

    @Parcelize
    data class Remove(val text: String) : PromoCodeInputStateParcelable()

    @Parcelize
    data class Success(val text: String) : PromoCodeInputStateParcelable()
}
