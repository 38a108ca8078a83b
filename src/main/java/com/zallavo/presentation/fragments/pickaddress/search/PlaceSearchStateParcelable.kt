/*
 * Parcelable snapshot of the place search screen, holding only the input field's parcelable state.
 */
package com.zallavo.presentation.fragments.pickaddress.search

import android.os.Parcelable
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaceSearchStateParcelable(
    val input: InputField.StateParcelable
) : Parcelable
