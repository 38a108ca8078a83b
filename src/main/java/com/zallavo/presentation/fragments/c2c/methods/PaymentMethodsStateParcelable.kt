/*
 * Writes the payment methods screen state to an Android Parcel and reads it back, with
 * hand-written code for the outer state and its nested InitData and MethodData. Each writeToParcel
 * puts fields in a fixed order, and the matching Creator reads them in exactly that order. A
 * change to one side must be mirrored on the other, or later fields will be read from the wrong
 * bytes. Lists are written as a count followed by bare elements, booleans as 1 or 0, enums by
 * name, and an optional pre-calculation behind a presence flag. Values written with
 * writeParcelable carry a class header and are read with readParcelable. Values written with their
 * own writeToParcel are read through their CREATOR directly.
 */
package com.zallavo.presentation.fragments.c2c.methods

import android.os.Parcel
import android.os.Parcelable
import app.identification.IdentificationStatus
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.presentation.fragments.c2c.confirm.ReceiverCardParcelable
import com.zallavo.presentation.fragments.c2c.receiver.ExternalCardVisibilityParcelable
import com.zallavo.presentation.fragments.setpersonalinfo.PreCalcCountryParcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PaymentMethodListComponent
import transfer2.PaymentMethodType

/**
 * Flat, parcelable copy of PaymentMethodsState in which the promo code is held as two separate
 * fields.
 */
data class PaymentMethodsStateParcelable(
    val initData: InitData,
    val preCalculations: List<MethodData>,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val methodsViewState: PaymentMethodListComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
    val hasValidPromoCode: Boolean,
    val promoCode: String?,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean
) : Parcelable {

    data class InitData(
        val initPreCalc: PrecalcParcelable,
        val receiver: ReceiverCardParcelable,
        val methods: List<TransferMethod>,
        val saveCard: ExternalCardVisibilityParcelable,
        val countryFrom: PreCalcCountryParcelable,
        val isToTokenVisible: Boolean,
        val toAccountType: PaymentMethodType,
        val identificationStatus: IdentificationStatus,
        val isSenderActive: Boolean,
        val isReceiverActive: Boolean
    ) : Parcelable {

        internal class InitDataCreator : Parcelable.Creator<InitData> {
            override fun createFromParcel(parcel: Parcel): InitData {
                // This value is written inline by writeToParcel without a class header, so it is
                // read straight through PrecalcParcelable's CREATOR.
                val initPreCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel)
                // This value is written with writeParcelable, which records the class name, so it
                // is read with readParcelable and this class's loader. The property is non-null,
                // so the writer never stores null here.
                val receiver = parcel.readParcelable<ReceiverCardParcelable>(
                    InitData::class.java.classLoader
                )!!
                // The writer stores the list size first. For two methods the parcel holds 2 and
                // then two TransferMethod bodies.
                val sizeMethods = parcel.readInt()
                val methods = ArrayList<TransferMethod>(sizeMethods).apply {
                    repeat(sizeMethods) {
                        // parcelableCreator looks up TransferMethod's Creator, matching the bare
                        // writeToParcel used for each element.
                        add(kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel))
                    }
                }
                val saveCard = kotlinx.parcelize.parcelableCreator<ExternalCardVisibilityParcelable>().createFromParcel(parcel)
                val countryFrom = PreCalcCountryParcelable.CREATOR.createFromParcel(parcel)
                val isToTokenVisible = parcel.readInt() != 0
                // Enums travel by name, so renaming or removing a constant makes valueOf throw
                // IllegalArgumentException when older saved state is restored.
                val toAccountType = PaymentMethodType.valueOf(parcel.readString()!!)
                val identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!)
                val isSenderActive = parcel.readInt() != 0
                val isReceiverActive = parcel.readInt() != 0

                return InitData(
                    initPreCalc = initPreCalc,
                    receiver = receiver,
                    methods = methods,
                    saveCard = saveCard,
                    countryFrom = countryFrom,
                    isToTokenVisible = isToTokenVisible,
                    toAccountType = toAccountType,
                    identificationStatus = identificationStatus,
                    isSenderActive = isSenderActive,
                    isReceiverActive = isReceiverActive
                )
            }

            override fun newArray(size: Int): Array<InitData?> =
                arrayOfNulls(size)
        }

        /**
         * Must stay in the same order that InitDataCreator.createFromParcel reads.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                initPreCalc.writeToParcel(dest, flags)
                writeParcelable(receiver, flags)
                writeInt(methods.size)
                for (method in methods) {
                    method.writeToParcel(dest, flags)
                }
                saveCard.writeToParcel(dest, flags)
                countryFrom.writeToParcel(dest, flags)
                writeInt(if (isToTokenVisible) 1 else 0)
                writeString(toAccountType.name)
                writeString(identificationStatus.name)
                writeInt(if (isSenderActive) 1 else 0)
                writeInt(if (isReceiverActive) 1 else 0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InitData> = InitDataCreator()
        }
    }

    /**
     * Holds one saved pre-calculation per payment method. methodId may be null, and data is null
     * when there was no successful result.
     */
    data class MethodData(
        val methodId: String?,
        val type: PaymentMethodType,
        val data: PrecalcParcelable?
    ) : Parcelable {

        internal class MethodDataCreator : Parcelable.Creator<MethodData> {
            override fun createFromParcel(parcel: Parcel): MethodData =
                MethodData(
                    methodId = parcel.readString(),
                    type = PaymentMethodType.valueOf(parcel.readString()!!),
                    data = if (parcel.readInt() == 0) null else PrecalcParcelable.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<MethodData?> =
                arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                // methodId may be null; writeString stores that, and readString gives it back as
                // null.
                writeString(methodId)
                writeString(type.name)
                // A presence flag precedes the optional pre-calculation
                if (data == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    data.writeToParcel(dest, flags)
                }
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MethodData> = MethodDataCreator()
        }
    }

    /**
     * Reads the outer state in the order writeToParcel writes it: InitData, the pre-calculation
     * list, the four component states, then the promo and activity flags.
     */
    internal class StateCreator : Parcelable.Creator<PaymentMethodsStateParcelable> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodsStateParcelable {
            val initData = InitData.CREATOR.createFromParcel(parcel)
            val sizePreCalculations = parcel.readInt()
            val preCalculations = ArrayList<MethodData>(sizePreCalculations).apply {
                repeat(sizePreCalculations) {
                    add(MethodData.CREATOR.createFromParcel(parcel))
                }
            }
            // The component states carry class headers from writeParcelable, and this class's
            // loader resolves them. The non-null check matches the non-null properties.
            val header = parcel.readParcelable<Header.StateParcelable>(
                PaymentMethodsStateParcelable::class.java.classLoader
            )!!
            val details = parcel.readParcelable<DetailsComponent.StateParcelable>(
                PaymentMethodsStateParcelable::class.java.classLoader
            )!!
            val methodsViewState = parcel.readParcelable<PaymentMethodListComponent.StateParcelable>(
                PaymentMethodsStateParcelable::class.java.classLoader
            )!!
            val fullScreenError = parcel.readParcelable<ErrorComponent.StateParcelable>(
                PaymentMethodsStateParcelable::class.java.classLoader
            )!!
            val hasValidPromoCode = parcel.readInt() != 0
            // promoCode is nullable; a null written by writeString reads back as null.
            val promoCode = parcel.readString()
            val isSenderActive = parcel.readInt() != 0
            val isReceiverActive = parcel.readInt() != 0

            return PaymentMethodsStateParcelable(
                initData = initData,
                preCalculations = preCalculations,
                header = header,
                details = details,
                methodsViewState = methodsViewState,
                fullScreenError = fullScreenError,
                hasValidPromoCode = hasValidPromoCode,
                promoCode = promoCode,
                isSenderActive = isSenderActive,
                isReceiverActive = isReceiverActive
            )
        }

        override fun newArray(size: Int): Array<PaymentMethodsStateParcelable?> =
            arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            initData.writeToParcel(dest, flags)
            // The size goes first, so StateCreator knows how many MethodData bodies to read.
            dest.writeInt(preCalculations.size)
            for (method in preCalculations) {
                method.writeToParcel(dest, flags)
            }
            // Each component state is written with its class name, so readParcelable can choose
            // its creator.
            writeParcelable(header, flags)
            writeParcelable(details, flags)
            writeParcelable(methodsViewState, flags)
            writeParcelable(fullScreenError, flags)
            writeInt(if (hasValidPromoCode) 1 else 0)
            writeString(promoCode)
            writeInt(if (isSenderActive) 1 else 0)
            writeInt(if (isReceiverActive) 1 else 0)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodsStateParcelable> = StateCreator()
    }
}
