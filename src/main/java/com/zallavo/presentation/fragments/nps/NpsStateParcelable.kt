/*
 * Holds the screen state in Parcelable form so it can be stored in a Bundle, with an optional
 * promo code, the rate as text, and the input field and button states.
 */
package com.zallavo.presentation.fragments.nps

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

@Parcelize
data class NpsStateParcelable(
    val promoCode: String?,
    val rate: String,
    val input: InputField.StateParcelable,
    val button: Button.StateParcelable
) : Parcelable
