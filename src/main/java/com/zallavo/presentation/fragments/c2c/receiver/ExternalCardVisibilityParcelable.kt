/*
 * Parcelable pair of flags saying whether the source and destination card tokens are visible.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ExternalCardVisibilityParcelable(
    val fromCardTokenVisible: Boolean,
    val toCardTokenVisible: Boolean,
) : Parcelable
