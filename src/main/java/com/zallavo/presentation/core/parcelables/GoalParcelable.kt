/*
 * Bridges the domain Goal and Android's Parcel. fromGoal turns a Goal into this parcelable and
 * toGoal turns it back. The currency is kept as its name and resolved again through
 * currencyByCode, and amounts are wrapped in StringAmountParcelable. writeToParcel and GoalCreator
 * must keep the same field order.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.currencyByCode
import com.zallavo.presentation.StringAmountParcelable
import goals.Goal
import goals.GoalStatus
import java.util.Date

data class GoalParcelable(
        val id: String,
        val name: String,
        val currencyName: String,
        val currentAmount: StringAmountParcelable,
        val status: GoalStatus,
        val comment: String?,
        val desiredAmount: StringAmountParcelable?,
        val desiredDate: Date?
) : Parcelable {

    /**
     * The currency is rebuilt from currencyName through currencyByCode, mirroring fromGoal, which
     * stores goal.currency.name.
     */
    fun toGoal() = Goal(
            id = id,
            name = name,
            currency = currencyName.currencyByCode(),
            currentAmount = currentAmount.toMoney(),
            comment = comment,
            desiredAmount = desiredAmount?.toMoney(),
            desiredDate = desiredDate,
            status = status
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(currencyName)
        // writeParcelable writes the class name ahead of the data and accepts null, so a null
        // desiredAmount below comes back as null from readParcelable.
        dest.writeParcelable(currentAmount, flags)
        dest.writeString(status.name)
        dest.writeString(comment)
        dest.writeParcelable(desiredAmount, flags)
        // A Date is written as a Serializable, and a null desiredDate is read back as null through
        // the nullable cast.
        dest.writeSerializable(desiredDate)
    }

    class GoalCreator : Parcelable.Creator<GoalParcelable> {
        /**
         * The class loader of GoalParcelable is passed so that the nested StringAmountParcelable
         * class can be resolved. currentAmount is required (!!), while desiredAmount may be
         * absent.
         */
        override fun createFromParcel(parcel: Parcel) = GoalParcelable(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                currencyName = parcel.readString()!!,
                currentAmount = parcel.readParcelable<StringAmountParcelable>(GoalParcelable::class.java.classLoader)!!,
                status = GoalStatus.valueOf(parcel.readString()!!),
                comment = parcel.readString(),
                desiredAmount = parcel.readParcelable<StringAmountParcelable>(GoalParcelable::class.java.classLoader),
                desiredDate = parcel.readSerializable() as Date?
        )

        override fun newArray(size: Int): Array<GoalParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoalParcelable> = GoalCreator()

        /**
         * Optional fields stay null here rather than being defaulted, which keeps the round trip
         * through toGoal faithful to the original Goal.
         */
        fun fromGoal(goal: Goal): GoalParcelable {
            return GoalParcelable(
                    id = goal.id,
                    name = goal.name,
                    currencyName = goal.currency.name,
                    currentAmount = StringAmountParcelable.fromMoney(goal.currentAmount),
                    status = goal.status,
                    comment = goal.comment,
                    desiredAmount = goal.desiredAmount?.let { StringAmountParcelable.fromMoney(it) },
                    desiredDate = goal.desiredDate
            )
        }
    }
}
