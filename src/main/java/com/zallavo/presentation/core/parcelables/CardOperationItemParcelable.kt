/*
 * Carries a card operation list item through Android parcels. fromItem converts a domain
 * OperationItem.CardOperation, turning its icon, category and money amounts into parcelable
 * wrappers, and toItem reverses each conversion. writeToParcel and the creator's createFromParcel
 * must handle the fourteen fields in the same order. Enums are stored by name and the date as a
 * serializable.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.model2.OperationStatus
import app.payments3.Direction
import app.payments3.OperationItem
import app.payments3.PaymentKind
import com.zallavo.presentation.StringAmountParcelable
import java.util.Date

/**
 * Only the nullable properties (time, category, city, transactionId, transactionAmount, refundId)
 * may be absent in the parcel. The others are read back with !! or a non-null cast and fail if
 * missing.
 */
data class CardOperationItemParcelable(
    private val name: String,
    private val time: String?,
    private val icon: OperationIconParcelable,
    private val category: OperationCategoryParcelable?,
    private val direction: Direction,
    private val status: OperationStatus,
    private val amount: StringAmountParcelable,
    private val date: Date,
    private val type: PaymentKind,
    private val walletId: String,
    private val city: String?,
    private val transactionId: String?,
    private val transactionAmount: StringAmountParcelable?,
    private val refundId: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = CardOperationItemCreator()
        /**
         * Category and transaction amount are converted only when present, so a null on the item
         * stays null here and never reaches the wrappers' factories.
         */
        fun fromItem(item: OperationItem.CardOperation) = CardOperationItemParcelable(
            name = item.name,
            time = item.time,
            icon = OperationIconParcelable.fromIcon(item.icon),
            category = item.category?.let { OperationCategoryParcelable.fromCategory(it) },
            direction = item.direction,
            status = item.status,
            amount = StringAmountParcelable.fromMoney(item.amount),
            date = item.date,
            type = item.type,
            walletId = item.walletId,
            city = item.city,
            transactionId = item.transactionId,
            transactionAmount = item.transactionAmount?.let { StringAmountParcelable.fromMoney(it) },
            refundId = item.refundId
        )
    }

    class CardOperationItemCreator : Parcelable.Creator<CardOperationItemParcelable> {
        override fun createFromParcel(parcel: Parcel) = CardOperationItemParcelable(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(CardOperationItemParcelable::class.java.classLoader)!!,
            parcel.readParcelable(CardOperationItemParcelable::class.java.classLoader),
            enumValueOf(parcel.readString()!!),
            enumValueOf(parcel.readString()!!),
            parcel.readParcelable(CardOperationItemParcelable::class.java.classLoader)!!,
            parcel.readSerializable() as Date,
            enumValueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(CardOperationItemParcelable::class.java.classLoader),
            parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<CardOperationItemParcelable>(size)
    }

    /**
     * Mirrors fromItem: each wrapper is unwrapped back to its domain type, and a null category or
     * transaction amount stays null.
     */
    fun toItem() = OperationItem.CardOperation(
        name = name,
        time = time,
        icon = icon.toIcon(),
        category = category?.toCategory(),
        direction = direction,
        status = status,
        amount = amount.toMoney(),
        date = date,
        type = type,
        walletId = walletId,
        city = city,
        transactionId = transactionId,
        transactionAmount = transactionAmount?.toMoney(),
        refundId = refundId
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(time)
        dest.writeParcelable(icon, flags)
        // A null category, and likewise a null transactionAmount below, is written as a null
        // parcelable, which readParcelable returns as null.
        dest.writeParcelable(category, flags)
        dest.writeString(direction.name)
        dest.writeString(status.name)
        dest.writeParcelable(amount, flags)
        dest.writeSerializable(date)
        dest.writeString(type.name)
        dest.writeString(walletId)
        dest.writeString(city)
        dest.writeString(transactionId)
        dest.writeParcelable(transactionAmount, flags)
        dest.writeString(refundId)
    }
}
