/*
 * Holds the address screen's full state in Parcelable form, so it can go into a Bundle and be
 * rebuilt later. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order. CountryParcelable and LatLonParcelable are written inline without type information, and
 * all other fields are written with writeParcelable and read back with this class's class loader.
 */
package com.zallavo.presentation.fragments.setaddress

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import com.zallavo.presentation.core.parcelables.LatLonParcelable
import com.zallavo.presentation.fragments.setpersonalinfo.SetPersonalInfoStateParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField

internal data class SetAddressStateParcelable(
    val entryFlow: SetPersonalInfoStateParcelable.EntryFlow,
    val address: CountryParcelable,
    val location: LatLonParcelable?,
    val header: Header.StateParcelable,
    val country: ButtonSpinner.StateParcelable,
    val postCode: InputField.StateParcelable,
    val city: InputField.StateParcelable,
    val streetName: InputField.StateParcelable,
    val isStreetNameNotApplicable: CheckBox.StateParcelable,
    val streetNumber: InputField.StateParcelable,
    val flatNumber: InputField.StateParcelable,
    val proceedButton: Button.StateParcelable
) : Parcelable {
    /**
     * Returns 0 because the class marks no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(entryFlow, flags)
            // Written inline, so the reader must call CountryParcelable.CREATOR at exactly this
            // position.
            address.writeToParcel(dest, flags)
            // A marker int records whether a location is present. For example, a null location
            // writes only 0, and the reader sees 0, returns null and consumes no coordinate data.
            if (location == null) {
                writeInt(0)
            } else {
                writeInt(1)
                location.writeToParcel(dest, flags)
            }
            // The remaining nine fields keep constructor order, from header to proceedButton.
            // Reordering one side without the other would misread every field after it.
            writeParcelable(header, flags)
            writeParcelable(country, flags)
            writeParcelable(postCode, flags)
            writeParcelable(city, flags)
            writeParcelable(streetName, flags)
            writeParcelable(isStreetNameNotApplicable, flags)
            writeParcelable(streetNumber, flags)
            writeParcelable(flatNumber, flags)
            writeParcelable(proceedButton, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetAddressStateParcelable> = Creator()

    }

    class Creator : Parcelable.Creator<SetAddressStateParcelable> {
        override fun createFromParcel(source: Parcel): SetAddressStateParcelable {
            // The arguments follow writeToParcel's order. Each !! assumes writeParcelable received
            // a non-null value, which the non-null constructor parameters ensure.
            return SetAddressStateParcelable(
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                CountryParcelable.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else LatLonParcelable.CREATOR.createFromParcel(source),
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
                source.readParcelable(SetAddressStateParcelable::class.java.classLoader)!!,
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to fill in.
         */
        override fun newArray(size: Int): Array<SetAddressStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
