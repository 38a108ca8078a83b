/*
 * Holds the sheet's saved state in parcelable form, carrying only the file URI string.
 */
package com.zallavo.presentation.fragments.generateqrcode.additionalactions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdditionalActionsParcelable(
    val fileUri: String
): Parcelable
