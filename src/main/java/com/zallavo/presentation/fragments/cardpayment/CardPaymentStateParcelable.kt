/*
 * Hand-written Parcelable for the card payment state: the flow, the initial arguments and a
 * pre-calculation flag. writeToParcel and CREATOR.createFromParcel must handle fields in the same
 * order. The nested values are written with writeParcelable, which records each one's class so
 * that class's CREATOR can rebuild it on read. Each InitialArgsParcelable subtype writes and reads
 * its own fields through its own CREATOR.
 */
package com.zallavo.presentation.fragments.cardpayment

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable
import app.payments3.PaymentMethod

class CardPaymentStateParcelable(
    val cardPaymentFlowParcelable: CardPaymentFlowParcelable,
    val initialArgs: InitialArgsParcelable,
    val startWithPreCalc: Boolean,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Value equality over all three fields. For initialArgs this uses data-class equality for
     * MethodIds and MethodType, and identity for the None object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardPaymentStateParcelable) return false

        if (cardPaymentFlowParcelable != other.cardPaymentFlowParcelable) return false
        if (initialArgs != other.initialArgs) return false
        if (startWithPreCalc != other.startWithPreCalc) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three field hashes with the usual multiply-by-31 scheme, consistent with
        // equals.
        var result = cardPaymentFlowParcelable.hashCode()
        result = 31 * result + initialArgs.hashCode()
        result = 31 * result + startWithPreCalc.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardPaymentStateParcelable(cardPaymentFlowParcelable=$cardPaymentFlowParcelable, initialArgs=$initialArgs, startWithPreCalc=$startWithPreCalc)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(cardPaymentFlowParcelable, flags)
        dest.writeParcelable(initialArgs, flags)
        // A Boolean is stored as 1 or 0 and read back as "not zero".
        dest.writeInt(if (startWithPreCalc) 1 else 0)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<CardPaymentStateParcelable> {
        override fun createFromParcel(source: Parcel): CardPaymentStateParcelable {
            // Reads follow the write order: flow, args, flag. The `!!` assertions throw if a
            // parcel holds null where a non-null field was expected.
            return CardPaymentStateParcelable(
                source.readParcelable<CardPaymentFlowParcelable>(CardPaymentStateParcelable::class.java.classLoader)!!,
                source.readParcelable<InitialArgsParcelable>(CardPaymentStateParcelable::class.java.classLoader)!!,
                source.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CardPaymentStateParcelable?> = arrayOfNulls(size)
    }

    sealed class InitialArgsParcelable : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * cardId is nullable, and writeString and readString carry null through, so only the two
         * provider ids are asserted on read.
         */
        data class MethodIds(
            val fromProviderId: String,
            val toProviderId: String,
            val cardId: String?,
        ) : InitialArgsParcelable() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(fromProviderId)
                dest.writeString(toProviderId)
                dest.writeString(cardId)
            }

            companion object CREATOR : Parcelable.Creator<MethodIds> {
                override fun createFromParcel(source: Parcel): MethodIds {
                    return MethodIds(source.readString()!!, source.readString()!!, source.readString())
                }

                override fun newArray(size: Int): Array<MethodIds?> = arrayOfNulls(size)
            }
        }

        data class MethodType(
            val cardId: String,
            val oppositeProviderType: PaymentMethod,
        ) : InitialArgsParcelable() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(cardId)
                // The enum is stored by constant name. PaymentMethod.valueOf throws
                // IllegalArgumentException if the stored name no longer matches a constant.
                dest.writeString(oppositeProviderType.name)
            }

            companion object CREATOR : Parcelable.Creator<MethodType> {
                override fun createFromParcel(source: Parcel): MethodType {
                    return MethodType(source.readString()!!, PaymentMethod.valueOf(source.readString()!!))
                }

                override fun newArray(size: Int): Array<MethodType?> = arrayOfNulls(size)
            }
        }

        object None : InitialArgsParcelable() {
            @JvmField
            val CREATOR: Parcelable.Creator<None> = NoneCreator

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes a placeholder int that NoneCreator reads back, so what None writes and
                // what it reads stay paired.
                dest.writeInt(1)
            }

            object NoneCreator : Parcelable.Creator<None> {
                override fun createFromParcel(source: Parcel): None {
                    // The value is discarded, and the same singleton is returned on every read.
                    source.readInt()
                    return None
                }

                override fun newArray(size: Int): Array<None?> = arrayOfNulls(size)
            }
        }
    }
}
