/*
 * Holds five sign-in values as a Parcelable, stored as stateV1 inside CyviRixStateParcelable.
 */
package com.zallavo.presentation.fragments.cyvirix

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CyviRixStateParcelableOld(
    val phoneNumber: String,
    val password: String,
    val walletId: String,
    val tempJwtToken: String,
    val serializedNextAction: String?
) : Parcelable
