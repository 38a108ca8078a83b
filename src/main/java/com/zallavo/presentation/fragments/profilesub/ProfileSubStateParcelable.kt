/*
 * Holds the saved profile category and writes it to a Parcel by hand. writeToParcel stores the
 * category as a nested Parcelable, and CREATOR reads it back with this class's loader, so the read
 * and the write must stay in step. Each category case is a @Parcelize object that parcels itself.
 */
package com.zallavo.presentation.fragments.profilesub

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class ProfileSubStateParcelable(
    val category: ProfileCategoryParcelable
) : Parcelable {

    sealed class ProfileCategoryParcelable : Parcelable {

        @Parcelize object Personal : ProfileCategoryParcelable()
        @Parcelize object Preferences : ProfileCategoryParcelable()
        @Parcelize object MyAccounts : ProfileCategoryParcelable()
        @Parcelize object Security : ProfileCategoryParcelable()
        @Parcelize object Zallavo : ProfileCategoryParcelable()
        @Parcelize object App : ProfileCategoryParcelable()
        @Parcelize object InviteFriends : ProfileCategoryParcelable()
    }

    companion object CREATOR : Parcelable.Creator<ProfileSubStateParcelable> {
        /**
         * The !! throws if the parcel holds null where the category should be.
         */
        override fun createFromParcel(parcel: Parcel) = ProfileSubStateParcelable(
            category = parcel.readParcelable(ProfileSubStateParcelable::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<ProfileSubStateParcelable?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(category, flags)
    }
}
