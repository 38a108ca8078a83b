/*
 * Holds the screen's text as a Parcelable whose implementation Parcelize generates.
 */
package com.zallavo.presentation.fragments.text

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TextStateParcelable(
    val text: String
) : Parcelable
