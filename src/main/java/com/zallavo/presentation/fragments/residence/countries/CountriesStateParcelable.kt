/*
 * Carries a country-picker state across a Parcel: its role, the list of countries and the list
 * component's own state. equals, hashCode and toString compare and print all three fields, as a
 * data class would. writeToParcel and StateParcelableCreator have to read and write the same
 * fields in the same order. That order is the role name, then the country count, then each country
 * inline, then the list state.
 */
package com.zallavo.presentation.fragments.residence.countries

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.CountryParcelable
import com.zallavo.ui.component.ResidenceCountryListComponent
import residence.CountryRole

class CountriesStateParcelable(
    val type: CountryRole,
    val countries: List<CountryParcelable>,
    val list: ResidenceCountryListComponent.StateParcelable
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountriesStateParcelable) return false

        if (type != other.type) return false
        if (countries != other.countries) return false
        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Each field is folded in with a factor of 31, so the same fields in a different order
        // give a different hash.
        result = 31 * result + countries.hashCode()
        result = 31 * result + list.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountriesStateParcelable(type=$type, countries=$countries, list=$list)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The role is stored by enum name, so renaming a CountryRole constant makes valueOf throw
        // when an old parcel is read.
        out.writeString(type.name)
        // For example, three countries are written as the int 3 followed by three country blocks.
        // These blocks carry no class header, so the reader has to use CountryParcelable.CREATOR
        // directly.
        out.writeInt(countries.size)
        for (country in countries) {
            country.writeToParcel(out, flags)
        }
        // writeParcelable also records the class name, which is why the reader passes a class
        // loader to find it.
        out.writeParcelable(list, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CountriesStateParcelable> = StateParcelableCreator()
    }

    class StateParcelableCreator : Parcelable.Creator<CountriesStateParcelable> {

        override fun createFromParcel(parcel: Parcel): CountriesStateParcelable {
            val type = CountryRole.valueOf(parcel.readString()!!)
            val size = parcel.readInt()
            // The list is pre-sized from the stored count, and repeat reads exactly that many
            // countries before the list state is read.
            val countries = ArrayList<CountryParcelable>(size).apply {
                repeat(size) {
                    add(CountryParcelable.CREATOR.createFromParcel(parcel))
                }
            }
            return CountriesStateParcelable(
                type = type,
                countries = countries,
                list = parcel.readParcelable<ResidenceCountryListComponent.StateParcelable>(CountriesStateParcelable::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<CountriesStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
