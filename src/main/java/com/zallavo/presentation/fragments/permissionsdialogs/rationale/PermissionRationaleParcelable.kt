/*
 * Rationale dialog arguments: a message string resource id and a nullable map flag that counts
 * only when true.
 */
package com.zallavo.presentation.fragments.permissionsdialogs.rationale

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class PermissionRationaleParcelable(
    @StringRes
    val resId: Int,
    val isGoToMap: Boolean?,
) : Parcelable
