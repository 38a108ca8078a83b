/*
 * Parcelable copy of the suggestion sheet's title, description and two button states, so they can
 * go into a Bundle.
 */
package com.zallavo.presentation.fragments.passcode.register.biometry

import android.os.Parcelable
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

@Parcelize
data class UseBiometrySuggestionStateParcelable(
    val title: String,
    val description: String,
    val ok: Button.StateParcelable,
    val cancel: Button.StateParcelable,
) : Parcelable
