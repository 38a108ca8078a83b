/*
 * Converts MeldeTecState's saved form to and from an Android Parcel by hand. writeToParcel writes
 * primitives and strings directly, and writes the methods list as a count followed by its entries.
 * Nested component states are written as Parcelables with their class names.
 * StateParcelableCreator, exposed as the static CREATOR that Android looks up, rebuilds the object
 * by reading the same values back in the same sequence.
 */
package com.zallavo.presentation.fragments.c2c.receiver.gcash

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.GcashInputComponent
import com.zallavo.ui.component.Header
import app.identification.IdentificationStatus

/**
 * Parcel form of MeldeTecState. The fields carry no tags, so createFromParcel must read them
 * in exactly the order writeToParcel writes them. Adding, removing or moving a field needs the
 * same change on both sides.
 */
data class MeldeTecStateParcelable(
    val preCalc: PrecalcParcelable,

    val countryFromCode: Int,
    val countryFromFlag: Int,
    val countryFromName: String,
    val countryFromIso: String,

    val countryToCode: Int,
    val countryToFlag: Int,
    val countryToName: String,
    val countryToIso: String,

    val methods: List<TransferMethod>,
    val hasValidPromoCode: Boolean,
    val promoCode: String?,
    val isToGcashVisible: Boolean,
    val identificationStatus: IdentificationStatus,

    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,

    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: GcashInputComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable
) : Parcelable {
    companion object {
        /**
         * JvmField makes CREATOR a real static field on the class, which is where Android's
         * Parcelable machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MeldeTecStateParcelable> = StateParcelableCreator()
    }

    /**
     * Zero means no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // preCalc is written inline with no class name, so createFromParcel must read it with
        // PrecalcParcelable.CREATOR directly, and it must come first.
        preCalc.writeToParcel(dest, flags)

        dest.writeInt(countryFromCode)
        dest.writeInt(countryFromFlag)
        dest.writeString(countryFromName)
        dest.writeString(countryFromIso)

        dest.writeInt(countryToCode)
        dest.writeInt(countryToFlag)
        dest.writeString(countryToName)
        dest.writeString(countryToIso)

        // A count prefix lets the reader size the list; for example, two methods write the int 2
        // followed by two entries, and List(readInt()) then reads exactly two.
        dest.writeInt(methods.size)
        methods.forEach { it.writeToParcel(dest, flags) }

        // Booleans are written as 1 or 0; the reader treats any non-zero int as true.
        dest.writeInt(if (hasValidPromoCode) 1 else 0)
        // writeString accepts null and readString returns it, so a missing promo code round-trips
        // as null.
        dest.writeString(promoCode)
        dest.writeInt(if (isToGcashVisible) 1 else 0)
        // Stored by constant name, so IdentificationStatus.valueOf throws on restore if a saved
        // name no longer exists in the enum.
        dest.writeString(identificationStatus.name)
        dest.writeInt(if (isSenderActive) 1 else 0)
        dest.writeInt(if (isReceiverActive) 1 else 0)

        // writeParcelable records each object's class name before its contents, which is why the
        // reader supplies a class loader for each one.
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(input, flags)
        dest.writeParcelable(fullScreenError, flags)
    }

    class StateParcelableCreator : Parcelable.Creator<MeldeTecStateParcelable> {
        override fun createFromParcel(
            parcel: Parcel
        ) = with(parcel) {
            // Named arguments are evaluated in the order they are written, so the reads below
            // follow the write order field by field.
            val preCalc = PrecalcParcelable.CREATOR.createFromParcel(this)
            MeldeTecStateParcelable(
                preCalc = preCalc,

                countryFromCode = readInt(),
                countryFromFlag = readInt(),
                countryFromName = readString() as String,
                countryFromIso = readString() as String,

                countryToCode = readInt(),
                countryToFlag = readInt(),
                countryToName = readString() as String,
                countryToIso = readString() as String,

                methods = List(readInt()) {
                    // Each entry is read with the parcelize-generated creator for TransferMethod,
                    // matching the inline writeToParcel calls on the write side.
                    kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel)
                },
                hasValidPromoCode = readInt() != 0,
                promoCode = readString(),
                isToGcashVisible = readInt() != 0,
                identificationStatus = IdentificationStatus.valueOf(readString() as String),

                isSenderActive = readInt() != 0,
                isReceiverActive = readInt() != 0,

                header = readParcelable<Header.StateParcelable>(
                    MeldeTecStateParcelable::class.java.classLoader
                ) as Header.StateParcelable,
                details = readParcelable<DetailsComponent.StateParcelable>(
                    MeldeTecStateParcelable::class.java.classLoader
                ) as DetailsComponent.StateParcelable,
                input = readParcelable<GcashInputComponent.StateParcelable>(
                    MeldeTecStateParcelable::class.java.classLoader
                ) as GcashInputComponent.StateParcelable,
                fullScreenError = readParcelable<ErrorComponent.StateParcelable>(
                    MeldeTecStateParcelable::class.java.classLoader
                ) as ErrorComponent.StateParcelable

            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; it returns an array of nulls
         * of the given size.
         */
        override fun newArray(size: Int): Array<MeldeTecStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
