package com.ixrevan.sns.core.data.model.remote

import android.os.Parcel
import android.os.Parcelable

/**
 * A country's phone number masks: the country's dialling code and its number templates, where '#'
 * stands for a digit and any other character is a separator (for example "### ### ####").
 */
data class Mask(
    val countryCode: String,
    val masks: List<String>
) : Parcelable {

    /** The most characters the number field takes: "+", the country code and the longest template. */
    val maxLength: Int get() = masks.maxOfOrNull { it.length + 1 + countryCode.length } ?: 0

    /**
     * The national digits of a typed number, without its separators and, when it starts with "+",
     * without the country code the field puts before them.
     */
    fun getPureNumber(text: String): String =
        text.filter { it.isDigit() }.let { if (text.startsWith("+")) it.removePrefix(countryCode) else it }

    /** The national digits fill every '#' of one of the templates. */
    fun validate(text: String): Boolean =
        getPureNumber(text).length.let { digits -> masks.any { mask -> mask.count { it == '#' } == digits } }

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.createStringArrayList()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryCode)
        parcel.writeStringList(masks)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Mask> {
        override fun createFromParcel(parcel: Parcel): Mask = Mask(parcel)

        override fun newArray(size: Int): Array<Mask?> = arrayOfNulls(size)
    }
}
