/*
 * Wraps one refresh status so dialog state can cross a Parcel.
 */
package com.zallavo.presentation.fragments.dalveren

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DalveRenStateParcelable(
    val status: VerificationRefreshParcelable,
) : Parcelable
