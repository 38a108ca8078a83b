/*
 * Wraps the IBAN screen state for Parcels. It pairs a legacy SenderIbanStateParcelableOld with the
 * parcelable states of the header, details, IBAN input and full-screen error. The legacy part is
 * written inline and read back with its own CREATOR. The four UI states go through writeParcelable
 * and readParcelable, which store a class name and need a class loader to read it back. The order
 * in writeToParcel and createFromParcel must match, and equals and hashCode cover all five
 * properties.
 */
package com.zallavo.presentation.fragments.c2c.sender

import android.os.Parcel
import android.os.Parcelable

import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.InputIbanComponent

class SenderIbanStateParcelable(
    val stateV1: SenderIbanStateParcelableOld,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: InputIbanComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable): Parcelable{

    override fun describeContents(): Int  = 0

    override fun equals(other: Any?): Boolean{
        if (this === other) {
            return true
        }

        if (other !is SenderIbanStateParcelable) {
            return false
        }

        // Each property is compared with its own equals, in declaration order, stopping at the
        // first difference.
        if (stateV1 != other.stateV1) return false

        if(header != other.header) return false

        if(details != other.details) return false

        if (input != other.input) return false

        if (fullScreenError != other.fullScreenError) return false

        return true
    }

    /**
     * Same 31-multiplier fold as equals' order, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = stateV1.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + details.hashCode()
        result = 31 * result + input.hashCode()
        result = 31 * result + fullScreenError.hashCode()
        return result
    }

    override fun toString(): String {
        return "SenderIbanStateParcelable(" +
                "stateV1=$stateV1, " +
                "header=$header, " +
                "details=$details, " +
                "input=$input, " +
                "fullScreenError=$fullScreenError" +
                ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int){
        // Written without a class name, which is why the reader calls
        // SenderIbanStateParcelableOld.CREATOR directly first.
        stateV1.writeToParcel(dest, flags)
        // writeParcelable writes the class name before the contents, so each component state can
        // be rebuilt from its own CREATOR.
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(input, flags)
        dest.writeParcelable(fullScreenError, flags)
    }

    class SenderIbanStateCreator : Parcelable.Creator<SenderIbanStateParcelable>{
        override fun createFromParcel(parcel: Parcel): SenderIbanStateParcelable{
            return SenderIbanStateParcelable(
                SenderIbanStateParcelableOld.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Header.StateParcelable>(SenderIbanStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable<DetailsComponent.StateParcelable>(SenderIbanStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable<InputIbanComponent.StateParcelable>(SenderIbanStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable<ErrorComponent.StateParcelable>(SenderIbanStateParcelable::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<SenderIbanStateParcelable>(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<SenderIbanStateParcelable> = SenderIbanStateCreator()
    }
}
