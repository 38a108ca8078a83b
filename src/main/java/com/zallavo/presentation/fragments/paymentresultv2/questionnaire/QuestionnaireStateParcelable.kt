/*
 * Saves and restores the questionnaire screen state through an Android Parcel: its payment data,
 * header, items, confirm button and full-screen error. The outer writeToParcel writes Data inline
 * and every other part through writeParcelable, which tags each value with its class.
 * CREATOR.createFromParcel reads the parts back in the same order, using Data.CREATOR directly and
 * readParcelable for the rest. Items are a sealed type whose two subtypes each carry an id and a
 * widget state, and the class tag lets a single readParcelable call rebuild the right subtype.
 */
package com.zallavo.presentation.fragments.paymentresultv2.questionnaire

import android.os.Parcel
import android.os.Parcelable
import app.payments3.RateType
import com.zallavo.presentation.fragments.paymentresultv2.PaymentExtraParcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.InputField

internal data class QuestionnaireStateParcelable(
    val data: Data,
    val header: Header.StateParcelable,
    val items: List<Item>,
    val confirmButton: Button.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable {
    /**
     * Holds the screen's non-UI inputs. Its field order in writeToParcel must match the Parcel
     * constructor below.
     */
    internal data class Data(
        val paymentIdHash: String,
        val questionnaireData: QuestionnaireDataParcelable,
        val paymentExtra: PaymentExtraParcelable,
        val refreshType: RateType,
        val hasReceipt: Boolean,
    ) : Parcelable {
        /**
         * Reads back in writeToParcel's order: the string, then the inline questionnaire data, the
         * tagged extra, the enum name and the flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            kotlinx.parcelize.parcelableCreator<QuestionnaireDataParcelable>().createFromParcel(parcel),
            parcel.readParcelable<PaymentExtraParcelable>(Data::class.java.classLoader)!!,
            RateType.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentIdHash)
            // Written inline, so the constructor reads it with the creator directly rather than
            // with readParcelable.
            questionnaireData.writeToParcel(parcel, flags)
            parcel.writeParcelable(paymentExtra, flags)
            // Stored by constant name, so valueOf throws if a parcel holds a name that is no
            // longer in RateType.
            parcel.writeString(refreshType.name)
            // Stores the boolean as 1 or 0. On read, any nonzero value gives true.
            parcel.writeInt(if (hasReceipt) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each subtype writes its id and then its widget state, and reads them back in that order
     * through its own CREATOR.
     */
    sealed class Item(private val itemId: Long) : Parcelable {
        data class CustomInput(
            val id: Long,
            val state: InputField.StateParcelable,
        ) : Item(id) {
            constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readParcelable<InputField.StateParcelable>(CustomInput::class.java.classLoader)!!,
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(id)
                parcel.writeParcelable(state, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<CustomInput> {
                override fun createFromParcel(parcel: Parcel): CustomInput = CustomInput(parcel)

                override fun newArray(size: Int): Array<CustomInput?> = arrayOfNulls(size)
            }
        }

        data class Spinner(
            val id: Long,
            val state: ButtonSpinner.StateParcelable,
        ) : Item(id) {
            constructor(parcel: Parcel) : this(
                parcel.readLong(),
                parcel.readParcelable<ButtonSpinner.StateParcelable>(Spinner::class.java.classLoader)!!,
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeLong(id)
                parcel.writeParcelable(state, flags)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Spinner> {
                override fun createFromParcel(parcel: Parcel): Spinner = Spinner(parcel)

                override fun newArray(size: Int): Array<Spinner?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The order here fixes the layout that CREATOR.createFromParcel reads: Data, header, item
     * count, items, button, error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
        parcel.writeParcelable(header, flags)
        parcel.writeInt(items.size)
        // Each item carries its concrete class tag, so reading it back as Item picks CustomInput
        // or Spinner. For example, two items write the int 2 and then two tagged blocks.
        items.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(confirmButton, flags)
        parcel.writeParcelable(fullScreenError, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuestionnaireStateParcelable> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireStateParcelable {
            // Uses this class's loader to resolve the tagged classes. The !! calls rely on every
            // part having been written non-null.
            return QuestionnaireStateParcelable(
                Data.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Header.StateParcelable>(QuestionnaireStateParcelable::class.java.classLoader)!!,
                List(parcel.readInt()) { parcel.readParcelable<Item>(QuestionnaireStateParcelable::class.java.classLoader)!! },
                parcel.readParcelable<Button.StateParcelable>(QuestionnaireStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable<ErrorComponent.StateParcelable>(QuestionnaireStateParcelable::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<QuestionnaireStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
