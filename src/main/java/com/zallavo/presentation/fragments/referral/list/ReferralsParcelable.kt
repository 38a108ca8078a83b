/*
 * Wraps a list of ReferralParcelable items so the whole list can travel as one Parcelable.
 */
package com.zallavo.presentation.fragments.referral.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralsParcelable(val data: List<ReferralParcelable>) : Parcelable
