/*
 * Describes four kinds of web page payloads as a sealed hierarchy, where each subclass is
 * Parcelable through its own creator. Each writeToParcel writes its fields in declaration order,
 * and the matching createFromParcel reads them back in that same order. Map bodies are written as
 * an entry count followed by alternating keys and values. Every read string passes through !!, so
 * a null string in the parcel makes reading fail with a NullPointerException instead of producing
 * a partial object.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

sealed class WebDataParcelable : Parcelable {
    data class Acs(
        val url: String,
        val terminalUrl: String,
        val paReq: String,
        val md: String,
    ) : WebDataParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(terminalUrl)
            parcel.writeString(paReq)
            parcel.writeString(md)
        }

        class AcsCreator : Parcelable.Creator<Acs> {
            /**
             * The four strings are read positionally as url, terminalUrl, paReq and md, matching
             * the write order above.
             */
            override fun createFromParcel(parcel: Parcel): Acs {
                return Acs(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<Acs?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Acs> = AcsCreator()
        }
    }

    data class Threeds2(
        val url: String,
        val body: Map<String, String>,
    ) : WebDataParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            // The count prefix tells the reader how many pairs follow; for example, a body of two
            // entries is written as 2, k1, v1, k2, v2.
            parcel.writeInt(body.size)
            for (entry in body.entries) {
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }

        class Threeds2Creator : Parcelable.Creator<Threeds2> {
            override fun createFromParcel(parcel: Parcel): Threeds2 {
                val url = parcel.readString()!!
                val size = parcel.readInt()
                // A LinkedHashMap pre-sized to the written count gives back the entries in the
                // order they were written, and the suppression silences the lint warning about the
                // mutable map type.
                @Suppress("WRONG_MUTABLE_COLLECTION_FOR_PARCEL")
                val body = LinkedHashMap<String, String>(size)
                // Exactly size pairs are consumed, so the cursor ends just after the map; if the
                // same key appeared twice, the later value would overwrite the earlier one.
                repeat(size) {
                    val key = parcel.readString()!!
                    val value = parcel.readString()!!
                    body[key] = value
                }
                return Threeds2(
                    url,
                    body,
                )
            }

            override fun newArray(size: Int): Array<Threeds2?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Threeds2> = Threeds2Creator()
        }
    }

    data class External(
        val url: String,
        val method: String,
        val body: Map<String, String>,
        val isExternalStatus: Boolean,
    ) : WebDataParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(method)
            parcel.writeInt(body.size)
            for (entry in body.entries) {
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
            // The flag is written after the map, so a reader must consume every map entry before
            // it reaches this int.
            parcel.writeInt(if (isExternalStatus) 1 else 0)
        }

        class ExternalCreator : Parcelable.Creator<External> {
            override fun createFromParcel(parcel: Parcel): External {
                val url = parcel.readString()!!
                val method = parcel.readString()!!
                val size = parcel.readInt()
                @Suppress("WRONG_MUTABLE_COLLECTION_FOR_PARCEL")
                val body = LinkedHashMap<String, String>(size)
                repeat(size) {
                    val key = parcel.readString()!!
                    val value = parcel.readString()!!
                    body[key] = value
                }
                // The boolean is read inside the constructor call, after the loop has consumed the
                // map, which matches the write order.
                return External(
                    url,
                    method,
                    body,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<External?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<External> = ExternalCreator()
        }
    }

    /**
     * Unlike Threeds2 and External, the body here is a single string rather than a map, so it is
     * written and read with no count prefix.
     */
    data class JccDecrypted(
        val url: String,
        val method: String,
        val body: String,
    ) : WebDataParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(method)
            parcel.writeString(body)
        }

        class JccDecryptedCreator : Parcelable.Creator<JccDecrypted> {
            override fun createFromParcel(parcel: Parcel): JccDecrypted {
                return JccDecrypted(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<JccDecrypted?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<JccDecrypted> = JccDecryptedCreator()
        }
    }
}
