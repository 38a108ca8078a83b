package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.Avatar

sealed class BackgroundParcelable : Parcelable {

    data class Color(val resId: Int) : BackgroundParcelable() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(resId)
        }

        /**
         * The companion is named CREATOR so Android finds it through the subtype's static CREATOR
         * field. Only the int is stored, so the concrete subtype must already be known when
         * reading.
         */
        companion object CREATOR : Parcelable.Creator<Color> {

            override fun createFromParcel(parcel: Parcel) = Color(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Color>(size)
        }
    }

    data class Drawable(val resId: Int) : BackgroundParcelable() {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(resId)
        }

        companion object CREATOR : Parcelable.Creator<Drawable> {

            override fun createFromParcel(parcel: Parcel) = Drawable(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<Drawable>(size)
        }
    }

    fun toDomain() = when (this) {
        is Color -> Avatar.Background.Color2(resId)
        is Drawable -> Avatar.Background.Drawable2(resId)
    }

    companion object {
        /**
         * This when is returned as a value and has no else branch, so it compiles only while
         * Color2 and Drawable2 cover every Background case; a new domain case needs a branch here.
         */
        fun fromDomain(background: Avatar.Background) = when (background) {
            is Avatar.Background.Color2 -> Color(background.resId)
            is Avatar.Background.Drawable2 -> Drawable(background.resId)
        }
    }
}
