/*
 * App-level configuration carried as a Parcelable, with hand-written parceling for its nested
 * maps. The secondary constructor and writeToParcel must walk the fields in the same order. Each
 * nullable map is preceded by a 1/0 presence flag and its entry count. Enums travel as their
 * constant names, and the maps are rebuilt as LinkedHashMap so entries come back in written order.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ixrevan.sns.core.data.model.remote.Mask
import java.util.LinkedHashMap

data class AppConfig(

    val applicantId: String,
    val docReaderDisabled: Boolean,

    val doubleSidedPassport: Boolean,

    val flowType: FlowType,
    val flowName: String?,

    val idDocSetType: String?,

    val actionId: String?,
    val actionType: FlowActionType,

    val faceLivenessLic: String,
    val facemapPublicKey: String,

    val sdkDict: Map<String, Map<String, String>>?,

    val documentsByCountriesMap: String?,

    val uiConf: String?,

    val phoneCountryCodeWithMasks: Map<String, Mask>?

    ) : Parcelable {

    /**
     * Non-null String fields and enum names are read with !!, so a parcel missing them throws
     * NullPointerException. An unknown enum name makes valueOf throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        FlowType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        FlowActionType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        // A leading int tells whether the nullable map was written
        parcel.takeIf { it.readInt() != 0 }
            ?.run {
                val size = readInt()
                // Example: {"en": {"k": "v"}} is written as 1, 1, "en", 1, "k", "v" and read back
                // here as flag, outer size, key, inner size, then the key-value pairs.
                LinkedHashMap<String, Map<String, String>>(size).apply {
                    (0 until size).forEach { _ ->
                        val key = readString()!!
                        val innerSize = readInt()
                        put(key, LinkedHashMap<String, String>(innerSize).apply {
                            (0 until innerSize).forEach { _ ->
                                put(readString()!!, readString()!!)
                            }
                        })
                    }
                }
            },
        parcel.readString(),
        parcel.readString(),
        parcel.takeIf { it.readInt() != 0 }
            ?.run {
                val size = readInt()
                LinkedHashMap<String, Mask>(size).apply {
                    (0 until size).forEach { _ ->
                        put(readString()!!, Mask.CREATOR.createFromParcel(parcel))
                    }
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(applicantId)
        // Booleans are stored as ints because the constructor reads them back with readInt() != 0.
        parcel.writeInt(if (docReaderDisabled) 1 else 0)
        parcel.writeInt(if (doubleSidedPassport) 1 else 0)
        parcel.writeString(flowType.name)
        parcel.writeString(flowName)
        parcel.writeString(idDocSetType)
        parcel.writeString(actionId)
        parcel.writeString(actionType.name)
        parcel.writeString(faceLivenessLic)
        parcel.writeString(facemapPublicKey)
        // Writing 0 for a null map lets the reader tell it apart from an empty map, which writes 1
        // and then a size of 0.
        sdkDict?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { e ->
                parcel.writeString(e.key)
                e.value.let { v ->
                    parcel.writeInt(v.size)
                    v.forEach { parcel.writeString(it.key); parcel.writeString(it.value) }
                }
            }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(documentsByCountriesMap)
        parcel.writeString(uiConf)
        phoneCountryCodeWithMasks?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { e ->
                parcel.writeString(e.key)
                e.value.writeToParcel(parcel, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppConfig> {
        override fun createFromParcel(parcel: Parcel): AppConfig {
            return AppConfig(parcel)
        }

        override fun newArray(size: Int): Array<AppConfig?> {
            return arrayOfNulls(size)
        }
    }

}
