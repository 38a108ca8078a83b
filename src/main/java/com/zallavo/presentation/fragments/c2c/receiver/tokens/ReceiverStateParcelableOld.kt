/*
 * Holds the receiver screen's state (several kinds of payment tokens, sending and receiving
 * country details, transfer methods, promo code, identification status and two active flags) and
 * moves it through an Android Parcel by hand. writeToParcel writes every field in a fixed order.
 * The private constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * order, so the two must always be changed together. Each nullable token list is framed as a
 * presence int, then a count, then its elements.
 */
package com.zallavo.presentation.fragments.c2c.receiver.tokens

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.ExternalCardParcelable
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import app.identification.IdentificationStatus

data class ReceiverStateParcelableOld(
    val preCalc: PrecalcParcelable,
    val cardTokens: List<ExternalCardParcelable>?,
    val ibanTokens: List<ExternalTokenIban>?,
    val wbankTokens: List<ExternalTokenWbank>?,
    val pixTokens: List<ExternalTokenPix>?,
    val gcashTokens: List<ExternalTokenGcash>?,
    val mobileTokens: List<ExternalTokenMobileMoney>?,
    val payMayaTokens: List<ExternalTokenPayMaya>?,
    val countryFromCode: Int,
    val countryFromFlag: Int,
    val countryFromName: String,
    val countryFromIso: String,
    val countryToCode: Int,
    val countryToFlag: Int,
    val countryToName: String,
    val countryToIso: String,
    val methods: List<TransferMethod>,
    val wbankRoutingTypes: List<String>,
    val hasValidPromoCode: Boolean,
    val promoCode: String?,
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean
) : Parcelable {


    /**
     * Reads strictly in the order writeToParcel writes. One extra or missing read shifts every
     * later field. Each `!!` throws a NullPointerException if the stream holds null where a
     * non-null value is expected.
     */
    private constructor(parcel: Parcel) : this(
        preCalc = PrecalcParcelable.CREATOR.createFromParcel(parcel),
        cardTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { index -> ExternalCardParcelable.CREATOR.createFromParcel(parcel) }
        } else null,
        ibanTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            // readParcelable needs a class loader to resolve the class name stored ahead of each
            // element. A null element in the stream makes the `!!` throw.
            MutableList(size) { index -> parcel.readParcelable<ExternalTokenIban>(ReceiverStateParcelableOld::class.java.classLoader)!! }
        } else null,
        wbankTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { index -> parcel.readParcelable<ExternalTokenWbank>(ReceiverStateParcelableOld::class.java.classLoader)!! }
        } else null,
        pixTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { index -> parcel.readParcelable<ExternalTokenPix>(ReceiverStateParcelableOld::class.java.classLoader)!! }
        } else null,
        gcashTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { index -> parcel.readParcelable<ExternalTokenGcash>(ReceiverStateParcelableOld::class.java.classLoader)!! }
        } else null,
        mobileTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { index -> parcel.readParcelable<ExternalTokenMobileMoney>(ReceiverStateParcelableOld::class.java.classLoader)!! }
        } else null,
        payMayaTokens = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            MutableList(size) { index -> parcel.readParcelable<ExternalTokenPayMaya>(ReceiverStateParcelableOld::class.java.classLoader)!! }
        } else null,
        countryFromCode = parcel.readInt(),
        countryFromFlag = parcel.readInt(),
        countryFromName = parcel.readString()!!,
        countryFromIso = parcel.readString()!!,
        countryToCode = parcel.readInt(),
        countryToFlag = parcel.readInt(),
        countryToName = parcel.readString()!!,
        countryToIso = parcel.readString()!!,
        methods = MutableList(parcel.readInt()) { index -> kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel) },
        wbankRoutingTypes = parcel.createStringArrayList()!!,
        hasValidPromoCode = parcel.readInt() != 0,
        promoCode = parcel.readString(),
        identificationStatus = IdentificationStatus.valueOf(parcel.readString()!!),
        isSenderActive = parcel.readInt() != 0,
        isReceiverActive = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        preCalc.writeToParcel(parcel, flags)
        if (cardTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(cardTokens.size)
            // Card tokens go through their own writeToParcel with no class name, so the reader
            // must call ExternalCardParcelable.CREATOR directly.
            cardTokens.forEach { it.writeToParcel(parcel, flags) }
        }
        if (ibanTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(ibanTokens.size)
            // writeParcelable stores the class name before the contents, which is why the reading
            // side uses readParcelable with a class loader instead of a fixed creator.
            ibanTokens.forEach { parcel.writeParcelable(it, flags) }
        }
        if (wbankTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(wbankTokens.size)
            wbankTokens.forEach { parcel.writeParcelable(it, flags) }
        }
        if (pixTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(pixTokens.size)
            pixTokens.forEach { parcel.writeParcelable(it, flags) }
        }
        if (gcashTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(gcashTokens.size)
            gcashTokens.forEach { parcel.writeParcelable(it, flags) }
        }
        if (mobileTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(mobileTokens.size)
            mobileTokens.forEach { parcel.writeParcelable(it, flags) }
        }
        if (payMayaTokens == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(payMayaTokens.size)
            payMayaTokens.forEach { parcel.writeParcelable(it, flags) }
        }
        parcel.writeInt(countryFromCode)
        parcel.writeInt(countryFromFlag)
        parcel.writeString(countryFromName)
        parcel.writeString(countryFromIso)
        parcel.writeInt(countryToCode)
        parcel.writeInt(countryToFlag)
        parcel.writeString(countryToName)
        parcel.writeString(countryToIso)
        // The count must come first because the reader sizes the list from this int before reading
        // any element.
        parcel.writeInt(methods.size)
        methods.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeStringList(wbankRoutingTypes)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (hasValidPromoCode) 1 else 0)
        parcel.writeString(promoCode)
        // The enum is stored by name rather than ordinal, so reordering its constants does not
        // change decoding, but renaming a constant does.
        parcel.writeString(identificationStatus.name)
        parcel.writeInt(if (isSenderActive) 1 else 0)
        parcel.writeInt(if (isReceiverActive) 1 else 0)
    }

    /**
     * Returns 0 because no contents are reported as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion object CREATOR exposes it as the static CREATOR field that the
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<ReceiverStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): ReceiverStateParcelableOld {
            return ReceiverStateParcelableOld(parcel)
        }

        override fun newArray(size: Int): Array<ReceiverStateParcelableOld?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }
}
