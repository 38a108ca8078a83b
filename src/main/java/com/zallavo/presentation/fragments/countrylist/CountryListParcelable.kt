/*
 * Wraps the country list component's saved state so it can pass through a Parcel. writeToParcel
 * stores it as one nested parcelable, and Creator reads it back with this class's loader. The read
 * asserts non-null, so a parcel without that value throws.
 */
package com.zallavo.presentation.fragments.countrylist

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ResidenceCountryListComponent

data class CountryListParcelable(
    val list: ResidenceCountryListComponent.StateParcelable,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(list, flags)
    }

    class Creator : Parcelable.Creator<CountryListParcelable> {

        override fun createFromParcel(parcel: Parcel) = CountryListParcelable(
            list = parcel.readParcelable(CountryListParcelable::class.java.classLoader)!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<CountryListParcelable?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryListParcelable> = Creator()
    }
}
