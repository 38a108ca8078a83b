/*
 * Carries a refresh status and its optional date string through a Parcel via Parcelize.
 */
package com.zallavo.presentation.fragments.dalveren

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import verification.RefreshStatus

@Parcelize
data class VerificationRefreshParcelable(val status: RefreshStatus, val date: String?) : Parcelable
