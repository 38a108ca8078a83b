/*
 * Carries one question, its predefined answers and an optional selected answer id through an
 * Android Parcel. writeToParcel lays the fields out in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must change together.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Parcel
import android.os.Parcelable

data class QuestionnaireItemParcelable(
    val id: Long,
    val question: TextTranslationParcelable,
    val answers: List<PredefinedAnswerItemParcelable>,
    val selectedAnswerId: Long?
) : Parcelable {

    /**
     * Rebuilds the answer list from the count written first, so a count of 0 gives an empty list.
     * Any nonzero presence flag yields the id, and 0 yields null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        TextTranslationParcelable.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { kotlinx.parcelize.parcelableCreator<PredefinedAnswerItemParcelable>().createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Written inline with no class tag, which is why the constructor calls
        // TextTranslationParcelable.CREATOR directly.
        question.writeToParcel(parcel, flags)
        // The count comes first: for 3 answers this writes 3, then three inline answer blocks.
        parcel.writeInt(answers.size)
        answers.forEach { it.writeToParcel(parcel, flags) }
        // Presence flag, followed by the value when set
        if (selectedAnswerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(selectedAnswerId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionnaireItemParcelable> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireItemParcelable {
            return QuestionnaireItemParcelable(parcel)
        }

        override fun newArray(size: Int): Array<QuestionnaireItemParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
