/*
 * Parcels a latitude and longitude pair as two doubles, with lat written before lon.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable

data class LatLonParcelable(val lat: Double, val lon: Double) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(lat)
        dest.writeDouble(lon)
    }

    class LatLonCreator : Parcelable.Creator<LatLonParcelable> {
        /**
         * The reads follow the write order. Swapping them would silently exchange the coordinates,
         * so (55.7, 37.6) would come back as (37.6, 55.7).
         */
        override fun createFromParcel(parcel: Parcel) =
                LatLonParcelable(lat = parcel.readDouble(), lon = parcel.readDouble())

        override fun newArray(size: Int): Array<LatLonParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLonParcelable> = LatLonCreator()
    }
}
