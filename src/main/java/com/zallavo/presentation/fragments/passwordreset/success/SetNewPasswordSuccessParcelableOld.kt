/*
 * Parcelable record that holds only an auth token string and is nested inside the success screen's
 * parcelable.
 */
package com.zallavo.presentation.fragments.passwordreset.success

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetNewPasswordSuccessParcelableOld(
    val authToken: String,
) : Parcelable
