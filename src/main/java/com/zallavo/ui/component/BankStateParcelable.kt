/*
 * Makes bank input state parcelable in two kinds, PrefilledBank and Bank, each wrapping an
 * InputField.StateParcelable. Both write only the wrapped state and rebuild it through parcelize's
 * parcelableCreator, so their bytes carry no mark of the kind. writeParcelable records the class
 * name, which selects the CREATOR on read. equals and hashCode depend only on the wrapped state,
 * and equals also requires the same concrete subclass.
 */
package com.zallavo.ui.component

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.InputField

/**
 * The base keeps its own private reference to the wrapped state, while each subclass declares a
 * public state property holding the same value.
 */
sealed class BankStateParcelable(private val state: InputField.StateParcelable) : Parcelable {

    class PrefilledBank(val state: InputField.StateParcelable) : BankStateParcelable(state) {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PrefilledBank>

            init {

                CREATOR = PrefilledBankCreator()

            }

        }

        class PrefilledBankCreator : Parcelable.Creator<PrefilledBank> {

            /**
             * Reads the wrapped state with its own CREATOR, the mirror of writeToParcel, which
             * writes only that state.
             */
            override fun createFromParcel(parcel: Parcel): PrefilledBank {

                return PrefilledBank(parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel))

            }

            override fun newArray(size: Int): Array<PrefilledBank?> {

                return arrayOfNulls(size)

            }

        }

        override fun describeContents(): Int {

            return 0

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            this.state.writeToParcel(parcel, flags)

        }

        override fun equals(other: Any?): Boolean {

            if (this === other) {
                return true
            }

            // A Bank with an equal state is not equal to a PrefilledBank, since the type check
            // comes before the state comparison.
            if (other !is PrefilledBank) {
                return false
            }

            if (this.state != other.state) {
                return false
            }

            return true

        }

        override fun hashCode(): Int {

            return this.state.hashCode()

        }

        override fun toString(): String {

            return "PrefilledBank(state=${this.state})"

        }

    }

    class Bank(val state: InputField.StateParcelable) : BankStateParcelable(state) {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Bank>

            init {

                CREATOR = BankCreator()

            }

        }

        class BankCreator : Parcelable.Creator<Bank> {

            /**
             * Same layout as PrefilledBank: the parcel holds only the wrapped state, rebuilt here
             * with its own CREATOR.
             */
            override fun createFromParcel(parcel: Parcel): Bank {

                return Bank(parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel))

            }

            override fun newArray(size: Int): Array<Bank?> {

                return arrayOfNulls(size)

            }

        }

        override fun describeContents(): Int {

            return 0

        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            this.state.writeToParcel(parcel, flags)

        }

        override fun equals(other: Any?): Boolean {

            if (this === other) {
                return true
            }

            if (other !is Bank) {
                return false
            }

            if (this.state != other.state) {
                return false
            }

            return true

        }

        override fun hashCode(): Int {

            return this.state.hashCode()

        }

        override fun toString(): String {

            return "Bank(state=${this.state})"

        }

    }

}
