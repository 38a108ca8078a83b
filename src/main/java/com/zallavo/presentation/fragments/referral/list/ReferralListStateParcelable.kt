/*
 * Hand-written Parcelable for the list screen state: a nullable ReferralsParcelable followed by an
 * int. Nullability is encoded as a leading int flag, 1 for present and 0 for absent.
 */
package com.zallavo.presentation.fragments.referral.list

import android.os.Parcel
import android.os.Parcelable

data class ReferralListStateParcelable(
    val referrals: ReferralsParcelable?,
    val rewardDays: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (referrals != null) {
            writeInt(1)
            referrals.writeToParcel(parcel, flags)
        } else {
            writeInt(0)
        }
        writeInt(rewardDays)
    }

    companion object CREATOR : Parcelable.Creator<ReferralListStateParcelable> {

        override fun createFromParcel(parcel: Parcel): ReferralListStateParcelable {
            // Any non-zero flag counts as present. The flag must be read first, the nested value
            // next and rewardDays last, matching writeToParcel.
            val isReferralsExists = parcel.readInt() != 0
            return with(parcel) {
                ReferralListStateParcelable(
                    referrals = if (isReferralsExists) kotlinx.parcelize.parcelableCreator<ReferralsParcelable>().createFromParcel(parcel) else null,
                    rewardDays = readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<ReferralListStateParcelable?> = arrayOfNulls(size)
    }
}
