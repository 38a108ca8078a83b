/*
 * Parcelable container for operation-details state. The outer class and the card variant are
 * serialized by hand, while the wallet, transaction and goal variants use @Parcelize. The outer
 * writeToParcel stores initialParams with writeParcelable, which records the concrete class so
 * that readParcelable can find that subclass's CREATOR. It then stores the icon flag as an int.
 * Each CREATOR must read values in exactly the order its writeToParcel wrote them.
 */
package com.zallavo.presentation.fragments.operationdetails

import android.os.Parcel
import android.os.Parcelable
import app.payments3.ProductChannel
import com.zallavo.presentation.core.parcelables.CardOperationItemParcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable
import kotlin.jvm.JvmField
import kotlinx.parcelize.Parcelize

class OperationDetailsParcelable(
    val initialParams: InitialParamsParcelable,
    val iconVisibility: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Params are written first and the flag second, as 1 or 0. createFromParcel reads them back in
     * the same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(initialParams, flags)
        dest.writeInt(if (iconVisibility) 1 else 0)
    }

    /**
     * Sealed, so the mappers' when expressions over it are exhaustive. Every subclass must be
     * Parcelable with a CREATOR the framework can reach.
     */
    sealed class InitialParamsParcelable: Parcelable {

        @Parcelize
        data class WalletOperationParamsParcelable(
            val operationId: String,
            val walletAccount: AccountParcelable.WalletAccountParcelable?
        ): InitialParamsParcelable(), Parcelable
        @Parcelize
        data class TransactionOperationParamsParcelable(
            val operationId: String,
            val walletAccount: AccountParcelable.WalletAccountParcelable?
        ): InitialParamsParcelable(), Parcelable

        data class CardOperationParamsParcelable(
            val operationItem: CardOperationItemParcelable,
            val cardType: ProductChannel
        ): InitialParamsParcelable(), Parcelable {

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes the item's fields inline with no class header. Because of that,
                // createFromParcel reads them through CardOperationItemParcelable.CREATOR directly
                // and not through readParcelable.
                operationItem.writeToParcel(dest, flags)
                // The enum is stored by name. On reading, valueOf throws IllegalArgumentException
                // for a name with no matching constant, and the !! throws if a null string comes
                // back.
                dest.writeString(cardType.name)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CardOperationParamsParcelable> = object : Parcelable.Creator<CardOperationParamsParcelable> {

                    override fun createFromParcel(parcel: Parcel): CardOperationParamsParcelable {
                        return CardOperationParamsParcelable(
                            CardOperationItemParcelable.CREATOR.createFromParcel(parcel),
                            ProductChannel.valueOf(parcel.readString()!!)
                        )
                    }

                    override fun newArray(size: Int): Array<CardOperationParamsParcelable?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
        @Parcelize
        data class GoalOperationParamsParcelable(
            val operationId: String
        ): InitialParamsParcelable(), Parcelable
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationDetailsParcelable> =
            object : Parcelable.Creator<OperationDetailsParcelable> {
                override fun createFromParcel(parcel: Parcel): OperationDetailsParcelable {
                    return OperationDetailsParcelable(
                        parcel.readParcelable(OperationDetailsParcelable::class.java.classLoader)!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<OperationDetailsParcelable?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
