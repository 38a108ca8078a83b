/*
 * Carries the dialog's message string resource id through the fragment's saved state.
 */
package com.zallavo.presentation.fragments.permissionsdialogs.galtalia

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class GaltaLiaParcelable(
    @StringRes
    val resId: Int
) : Parcelable
