/*
 * Hand-written Parcelable for one referral: four strings and an int, written in a fixed order that
 * createFromParcel reads back the same way.
 */
package com.zallavo.presentation.fragments.referral.list

import android.os.Parcel
import android.os.Parcelable
import app.wallet.referral.ReferralStatus

data class ReferralParcelable(
    val walletId: String,
    val maskedUserName: String,
    val referralStatus: ReferralStatus,
    val referralRegistrationDate: String,
    val rewardDays: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(walletId)
        writeString(maskedUserName)
        // The enum is stored by constant name, so renaming a ReferralStatus constant makes valueOf
        // fail on parcels written with the old name.
        writeString(referralStatus.name)
        writeString(referralRegistrationDate)
        writeInt(rewardDays)
    }

    companion object CREATOR : Parcelable.Creator<ReferralParcelable> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ReferralParcelable(
                walletId = requireNotNull(readString()),
                maskedUserName = requireNotNull(readString()),
                referralStatus = ReferralStatus.valueOf(requireNotNull(readString())),
                referralRegistrationDate = requireNotNull(readString()),
                rewardDays = readInt(),
            )
        }

        override fun newArray(size: Int): Array<ReferralParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
