/*
 * Saved form of the promo code block: the title, the input variant, and the primary and optional
 * secondary button states.
 */
package com.zallavo.presentation.fragments.c2c.promocode

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

@Parcelize
data class PromoCodeStateParcelable(
    val title: String,
    val input: PromoCodeInputStateParcelable,
    val action: Button.StateParcelable,
    val secondaryAction: Button.OptionalParcelable,
) : Parcelable
