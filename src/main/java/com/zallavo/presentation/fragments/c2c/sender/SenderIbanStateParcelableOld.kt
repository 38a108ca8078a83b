/*
 * Holds a hand-written Parcelable snapshot of an IBAN sender state: a precalculation, the origin
 * and destination country fields, a SEPA flag and a list of banks. writeToParcel and
 * CREATOR.createFromParcel share one field order, and that order is the wire format. equals,
 * hashCode and toString cover all eleven constructor properties, as a data class would.
 */
package com.zallavo.presentation.fragments.c2c.sender

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.SepaBank
import com.zallavo.presentation.core.parcelables.PrecalcParcelable

/**
 * All properties are non-null, which is why the reader asserts each string it reads.
 */
class SenderIbanStateParcelableOld(
   val preCalc: PrecalcParcelable,
   val countryFromCode: Int,
   val countryFromFlag: Int,
   val countryFromName: String,
   val countryFromIso: String,
   val countryToCode: Int,
   val countryToFlag: Int,
   val countryToName: String,
   val countryToIso: String,
   val isSepaInVisible: Boolean,
   val banks: List<SepaBank>,
) : Parcelable {

   override fun describeContents(): Int {
      return 0
   }

   /**
    * Any change to this sequence must be made the same way in createFromParcel, or every later
    * field is read from the wrong bytes.
    */
   override fun writeToParcel(dest: Parcel, flags: Int) {
      // preCalc is written inline with no class header, so the reader must call
      // PrecalcParcelable.CREATOR directly rather than readParcelable.
      preCalc.writeToParcel(dest,flags)
      dest.writeInt(countryFromCode)
      dest.writeInt(countryFromFlag)
      dest.writeString(countryFromName)
      dest.writeString(countryFromIso)
      dest.writeInt(countryToCode)
      dest.writeInt(countryToFlag)
      dest.writeString(countryToName)
      dest.writeString(countryToIso)
      // The Boolean is stored as 1 or 0 and read back as "not zero".
      dest.writeInt(if (isSepaInVisible) 1 else 0)
      // A count comes before the items, so the reader knows how many to read; an empty list writes
      // just 0.
      dest.writeInt(banks.size)
      banks.forEach { dest.writeParcelable(it, flags) }
   }

   /**
    * banks is compared with list equality, meaning the same elements in the same order.
    */
   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SenderIbanStateParcelableOld) return false

      if (preCalc != other.preCalc) return false
      if (countryFromCode != other.countryFromCode) return false
      if (countryFromFlag != other.countryFromFlag) return false
      if (countryFromName != other.countryFromName) return false
      if (countryFromIso != other.countryFromIso) return false
      if (countryToCode != other.countryToCode) return false
      if (countryToFlag != other.countryToFlag) return false
      if (countryToName != other.countryToName) return false
      if (countryToIso != other.countryToIso) return false
      if (isSepaInVisible != other.isSepaInVisible) return false
      if (banks != other.banks) return false

      return true
   }

   /**
    * Uses the same fields as equals, so equal objects get equal hashes. For example, 31 * result +
    * countryFromCode folds each field into the running value.
    */
   override fun hashCode(): Int {
      var result = preCalc.hashCode()
      result = 31 * result + countryFromCode
      result = 31 * result + countryFromFlag
      result = 31 * result + countryFromName.hashCode()
      result = 31 * result + countryFromIso.hashCode()
      result = 31 * result + countryToCode
      result = 31 * result + countryToFlag
      result = 31 * result + countryToName.hashCode()
      result = 31 * result + countryToIso.hashCode()
      result = 31 * result + isSepaInVisible.hashCode()
      result = 31 * result + banks.hashCode()
      return result
   }

   override fun toString(): String {
      return "SenderIbanStateParcelableOld(preCalc=$preCalc, countryFromCode=$countryFromCode, countryFromFlag=$countryFromFlag, countryFromName=$countryFromName, countryFromIso=$countryFromIso, countryToCode=$countryToCode, countryToFlag=$countryToFlag, countryToName=$countryToName, countryToIso=$countryToIso, isSepaInVisible=$isSepaInVisible, banks=$banks)"
   }

   companion object CREATOR : Parcelable.Creator<SenderIbanStateParcelableOld> {
      override fun createFromParcel(parcel: Parcel): SenderIbanStateParcelableOld {
         // This must come first, because the precalculation was written first and without a
         // header.
         val preCalcParcelable = PrecalcParcelable.CREATOR.createFromParcel(parcel)
         val countryFromCode = parcel.readInt()
         val countryFromFlag = parcel.readInt()
         val countryFromName = parcel.readString()
         val countryFromIso = parcel.readString()
         val countryToCode = parcel.readInt()
         val countryToFlag = parcel.readInt()
         val countryToName = parcel.readString()
         val countryToIso = parcel.readString()
         val isSepaInVisible = parcel.readInt() != 0
         val banksList = mutableListOf<SepaBank>()
         // parcel.readInt() runs once, when the range is built, so the loop runs exactly the
         // stored count of times.
         for (i in 0 until parcel.readInt()) {
            // The nested SepaBank is loaded through this class's class loader; the !! throws if a
            // null entry was stored.
            banksList.add(parcel.readParcelable(SenderIbanStateParcelableOld::class.java.classLoader)!!)
         }
         return SenderIbanStateParcelableOld(
            preCalcParcelable,
            countryFromCode,
            countryFromFlag,
            countryFromName!!,
            countryFromIso!!,
            countryToCode,
            countryToFlag,
            countryToName!!,
            countryToIso!!,
            isSepaInVisible,
            banksList,
         )
      }

      override fun newArray(size: Int): Array<SenderIbanStateParcelableOld?> {
         return arrayOfNulls(size)
      }
   }
}
