/*
 * Carries a country record, with its codes, name, language id, six Boolean flags and a drawable
 * resource id, through a Parcel and turns it back into a Country with toCountry. writeToParcel and
 * ParcelCreator.createFromParcel must keep the same thirteen-value order, and equals, hashCode and
 * toString each cover all thirteen fields.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.Country
import com.zallavo.wallet.R

class CountryParcelable(
    private val code: Int,
    private val name: String,
    private val isoA2: String,
    private val isoA3: String,
    private val registrationEnabled: Boolean,
    private val languageId: String,
    private val smsEnabled: Boolean,
    private val personDocEnabled: Boolean,
    private val payEnabled: Boolean,
    private val isResidenceAllowed: Boolean,
    private val isEea: Boolean,
    private val isEu: Boolean,
    private val flagResId: Int
) : Parcelable {

    /**
     * The order is int, three strings, a Boolean as int, a string, six Booleans as ints, then an
     * int; a field inserted here without the same insertion in createFromParcel shifts every later
     * read onto the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(code)
        dest.writeString(name)
        dest.writeString(isoA2)
        dest.writeString(isoA3)
        // Booleans are stored as 1 or 0 and read back as != 0.
        dest.writeInt(if (registrationEnabled) 1 else 0)
        dest.writeString(languageId)
        dest.writeInt(if (smsEnabled) 1 else 0)
        dest.writeInt(if (personDocEnabled) 1 else 0)
        dest.writeInt(if (payEnabled) 1 else 0)
        dest.writeInt(if (isResidenceAllowed) 1 else 0)
        dest.writeInt(if (isEea) 1 else 0)
        dest.writeInt(if (isEu) 1 else 0)
        dest.writeInt(flagResId)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is CountryParcelable) return false

        if (code != other.code) return false
        if (name != other.name) return false
        if (isoA2 != other.isoA2) return false
        if (isoA3 != other.isoA3) return false
        if (registrationEnabled != other.registrationEnabled) return false
        if (languageId != other.languageId) return false
        if (smsEnabled != other.smsEnabled) return false
        if (personDocEnabled != other.personDocEnabled) return false
        if (payEnabled != other.payEnabled) return false
        if (isResidenceAllowed != other.isResidenceAllowed) return false
        if (isEea != other.isEea) return false
        if (isEu != other.isEu) return false
        if (flagResId != other.flagResId) return false

        return true
    }

    /**
     * Folds every field in declaration order with a multiplier of 31; Boolean.hashCode gives 1231
     * for true and 1237 for false, and because 31 is odd, changing any single field always changes
     * the result.
     */
    override fun hashCode(): Int {

        var result = code
        result = 31 * result + name.hashCode()
        result = 31 * result + isoA2.hashCode()
        result = 31 * result + isoA3.hashCode()
        result = 31 * result + registrationEnabled.hashCode()
        result = 31 * result + languageId.hashCode()
        result = 31 * result + smsEnabled.hashCode()
        result = 31 * result + personDocEnabled.hashCode()
        result = 31 * result + payEnabled.hashCode()
        result = 31 * result + isResidenceAllowed.hashCode()
        result = 31 * result + isEea.hashCode()
        result = 31 * result + isEu.hashCode()
        result = 31 * result + flagResId
        return result
    }

    override fun toString(): String {

        return "CountryParcelable(" +
            "code=$code, " +
            "name=$name, " +
            "isoA2=$isoA2, " +
            "isoA3=$isoA3, " +
            "registrationEnabled=$registrationEnabled, " +
            "languageId=$languageId, " +
            "smsEnabled=$smsEnabled, " +
            "personDocEnabled=$personDocEnabled, " +
            "payEnabled=$payEnabled, " +
            "isResidenceAllowed=$isResidenceAllowed, " +
            "isEea=$isEea, " +
            "isEu=$isEu, " +
            "flagResId=$flagResId" +
            ")"
    }

    /**
     * Arguments are positional, so their order must follow Country's constructor; swapping two
     * fields of the same type, such as two Booleans, would still compile.
     */
    fun toCountry(): Country = Country(code, name, isoA2, isoA3, registrationEnabled, languageId, smsEnabled,
        personDocEnabled, payEnabled, isResidenceAllowed, isEea, isEu, flagResId)

    companion object {

        // A shared instance with code -1, blank strings, every flag false and the globe drawable;
        // equals compares fields, so any CountryParcelable built with the same values equals it.
        val empty = CountryParcelable(-1, "", "", "", false, "", false, false, false, false,
            false, false, R.drawable.ic_flag_globe)

        @JvmField
        val CREATOR: Parcelable.Creator<CountryParcelable> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CountryParcelable> {

        /**
         * Named arguments fix which field receives each value, but Kotlin still evaluates them top
         * to bottom, so the reads must mirror writeToParcel; each !! throws if a string slot holds
         * null.
         */
        override fun createFromParcel(source: Parcel) = CountryParcelable(
            code = source.readInt(),
            name = source.readString()!!,
            isoA2 = source.readString()!!,
            isoA3 = source.readString()!!,
            registrationEnabled = (source.readInt() != 0),
            languageId = source.readString()!!,
            smsEnabled = (source.readInt() != 0),
            personDocEnabled = (source.readInt() != 0),
            payEnabled = (source.readInt() != 0),
            isResidenceAllowed = (source.readInt() != 0),
            isEea = (source.readInt() != 0),
            isEu = (source.readInt() != 0),
            flagResId = source.readInt()
        )

        override fun newArray(size: Int): Array<CountryParcelable?> = arrayOfNulls(size)
    }
}
