/*
 * Holds a sender-card form state and copies it to and from an Android Parcel by hand. The state is
 * made of a precalc result, a card-visibility setting, origin country code, flag, name and ISO
 * string, an optional selected card and the holder's first and last name. writeToParcel and
 * SenderCardStateCreator.createFromParcel must handle fields in the same order, because a Parcel
 * stores no field names. The nullable card is preceded by an int marker. equals and hashCode both
 * use every constructor property, so instances with equal content compare and hash alike.
 */
package com.zallavo.presentation.fragments.c2c.sender

import android.os.Parcel
import android.os.Parcelable

import com.zallavo.presentation.core.parcelables.ExternalCardParcelable
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.presentation.fragments.c2c.receiver.ExternalCardVisibilityParcelable

/**
 * A property added or moved here must be changed at the same position in equals, hashCode,
 * toString, writeToParcel and createFromParcel.
 */
class SenderCardStateParcelableOld(
    val preCalc: PrecalcParcelable,
    val saveCard: ExternalCardVisibilityParcelable,
    val countyFromCode: Int,
    val countyFromFlag: Int,
    val countyFromName: String,
    val countyFromIso: String,
    val selectedCard: ExternalCardParcelable?,
    val firstName: String,
    val lastName: String): Parcelable{

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    override fun describeContents(): Int  = 0

    /**
     * Compares the properties in declaration order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean{
        if (this === other) {
            return true
        }

        if (other !is SenderCardStateParcelableOld) {
            return false
        }

        if (preCalc != other.preCalc) {
            return false
        }

        if (saveCard != other.saveCard) {
            return false
        }

        if (countyFromCode != other.countyFromCode) {
            return false
        }

        if (countyFromFlag != other.countyFromFlag) {
            return false
        }

        if (countyFromName != other.countyFromName) {
            return false
        }

        if (countyFromIso != other.countyFromIso) {
            return false
        }

        // Kotlin's != is null-safe here: two null cards count as equal, while null against a card
        // does not.
        if(selectedCard != other.selectedCard) {
            return false
        }

        if(firstName != other.firstName) {
            return false
        }

        if(lastName != other.lastName) {
            return false
        }

        return true
    }

    /**
     * Folds each property with the multiplier 31 in the same order as equals, so equal objects
     * give equal hashes. The two Int fields are added as they are, and a null card adds 0. With
     * preCalc hash p and saveCard hash s, the second step gives 31*p + s. Overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = preCalc.hashCode()
        result = 31 * result + saveCard.hashCode()
        result = 31 * result + countyFromCode
        result = 31 * result + countyFromFlag
        result = 31 * result + countyFromName.hashCode()
        result = 31 * result + countyFromIso.hashCode()
        result = 31 * result + (selectedCard?.hashCode() ?: 0)
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        return result
    }

    override fun toString(): String {
        return "SenderCardStateParcelableOld(" +
                "preCalc=$preCalc, " +
                "saveCard=$saveCard, " +
                "countyFromCode=$countyFromCode, " +
                "countyFromFlag=$countyFromFlag, " +
                "countyFromName=$countyFromName, " +
                "countyFromIso=$countyFromIso, " +
                "selectedCard=$selectedCard, " +
                "firstName=$firstName, " +
                "lastName=$lastName" +
                ")"
    }

    /**
     * Write order: preCalc, saveCard, two ints, two strings, the card marker (plus the card when
     * it is 1), first name, last name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int){
        // The nested objects write their own fields inline with no class name, so the reader must
        // call their creators directly in this order.
        preCalc.writeToParcel(dest, flags)
        saveCard.writeToParcel(dest, flags)
        dest.writeInt(countyFromCode)
        dest.writeInt(countyFromFlag)
        dest.writeString(countyFromName)
        dest.writeString(countyFromIso)
        if(selectedCard != null)
        {
            dest.writeInt(1)
            selectedCard.writeToParcel(dest, flags)
        }
        else{
            dest.writeInt(0)
        }
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    class SenderCardStateCreator : Parcelable.Creator<SenderCardStateParcelableOld>{
        /**
         * Reads in exactly the order writeToParcel writes. Each !! throws NullPointerException if
         * a null string appears where a country or name string is expected.
         */
        override fun createFromParcel(parcel: Parcel): SenderCardStateParcelableOld{
            return SenderCardStateParcelableOld(
                PrecalcParcelable.CREATOR.createFromParcel(parcel),
                kotlinx.parcelize.parcelableCreator<ExternalCardVisibilityParcelable>().createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null // Das Geschwisterobjekt wurde als NULL gespeichert
                } else {
                    // Das Geschwisterobjekt war ungleich NULL, also lesen wir es tatsächlich aus.
                    ExternalCardParcelable.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<SenderCardStateParcelableOld>(size)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<SenderCardStateParcelableOld> = SenderCardStateCreator()
    }
}
