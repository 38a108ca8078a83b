/*
 * Holds selected currency, entered amount and selected card as a Parcelable generated by
 * kotlinx.parcelize for fragment state.
 */
package com.zallavo.presentation.fragments.fenvetra

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.ExternalCardParcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal class FenveTraParcelable(
    val selectedCurrency: String?,
    val enteredAmount: String,
    val selectedExternalCard: ExternalCardParcelable?,
) : Parcelable
