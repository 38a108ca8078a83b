/*
 * Packs the older web-page state together with header and error-component states into one Parcel
 * and rebuilds all three in the same order. The older state's fields are written inline first, so
 * createFromParcel reads them back through the older creator before the two nested Parcelables.
 */
package com.zallavo.presentation.fragments.webpage

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header

data class WebPageStateParcelable(
    val stateV1: WebPageStateParcelableOld,
    val header: Header.StateParcelable,
    val errorState: ErrorComponent.StateParcelable
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing these fields directly, rather than as a nested Parcelable, is what lets the
        // older creator read them straight off the parcel.
        stateV1.writeToParcel(parcel, flags)
        parcel.writeParcelable(header, flags)
        parcel.writeParcelable(errorState, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebPageStateParcelable> {
        override fun createFromParcel(parcel: Parcel): WebPageStateParcelable {
            return WebPageStateParcelable(
                WebPageStateParcelableOld.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Header.StateParcelable>(WebPageStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable<ErrorComponent.StateParcelable>(WebPageStateParcelable::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<WebPageStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
