/*
 * Agreement data with Gson field names, written to and rebuilt from an Android Parcel.
 */
package com.ixrevan.sns.core.data.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class Agreement(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("source")
    val source: String? = "msdk",
    @SerializedName("targets")
    val targets: List<String>? = null
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them, so changing either order breaks the
     * restore. A null written string or list reads back as null, so source does not fall back to
     * its default here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(createdAt)
        parcel.writeString(source)
        parcel.writeStringList(targets)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Agreement> {
        override fun createFromParcel(parcel: Parcel): Agreement {
            return Agreement(parcel)
        }

        override fun newArray(size: Int): Array<Agreement?> {
            return arrayOfNulls(size)
        }
    }
}
