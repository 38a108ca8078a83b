/*
 * Holds one text as fourteen named string fields and moves it through an Android Parcel by
 * position. writeToParcel writes each field in declaration order, and the Parcel constructor reads
 * them back in that same order. QuestionnaireItemParcelable embeds this layout inline for its
 * question, so a change here also shifts that parcel's layout.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Parcel
import android.os.Parcelable

data class TextTranslationParcelable(
    val en: String,
    val ru: String,
    val ro: String,
    val uk: String,
    val es: String,
    val it: String,
    val fr: String,
    val de: String,
    val pl: String,
    val pt: String,
    val vi: String,
    val cs: String,
    val uz: String,
    val ptBr: String,
) : Parcelable {
    /**
     * Each value is forced non-null, and the fields are read strictly by position. Adding a field
     * means adding it at the same position here and in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    /**
     * All fourteen fields are non-null, so no presence flags are written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(en)
        parcel.writeString(ru)
        parcel.writeString(ro)
        parcel.writeString(uk)
        parcel.writeString(es)
        parcel.writeString(it)
        parcel.writeString(fr)
        parcel.writeString(de)
        parcel.writeString(pl)
        parcel.writeString(pt)
        parcel.writeString(vi)
        parcel.writeString(cs)
        parcel.writeString(uz)
        parcel.writeString(ptBr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextTranslationParcelable> {
        override fun createFromParcel(parcel: Parcel): TextTranslationParcelable {
            return TextTranslationParcelable(parcel)
        }

        override fun newArray(size: Int): Array<TextTranslationParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
