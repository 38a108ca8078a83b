/*
 * Represents each state a payment can report as a sealed family of Android Parcelable values, so a
 * status can be written into a Parcel and rebuilt later. Each subclass has its own writeToParcel
 * and a matching CREATOR whose createFromParcel reads the same fields in the same order, so the
 * two methods of one subclass must always change together. Booleans are written as ints, maps as a
 * count followed by key and value strings, and enums by name. The questionnaire payload is handled
 * by its own Parcelable code. No subclass writes a tag naming itself, so the reader must already
 * know which class it is rebuilding.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.NonNull
import app.payments3.OtpChannel
import app.payments3.PaymentState
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.QuestionnaireDataParcelable

/**
 * isFinal is open so each data-class subclass can redeclare it as its own constructor property,
 * which puts it into that subclass's equals, hashCode, toString and copy. Wait and Timeout instead
 * pass a fixed value to the base constructor.
 */
sealed class PaymentStatusV2Parcelable(open val isFinal: Boolean) : Parcelable {
    /**
     * Carries only the flag, so its whole parcel form is one int.
     */
    data class Paid(override val isFinal: Boolean) : PaymentStatusV2Parcelable(isFinal) {
        /**
         * Zero tells the framework that no file descriptors are embedded. Every subclass here
         * returns the same value, and none of them writes a descriptor.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            // The boolean is written as 1 or 0, and the reader treats any nonzero int as true.
            dest.writeInt(if(isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Paid> {
                override fun createFromParcel(parcel: Parcel): Paid {
                    return Paid(parcel.readInt() != 0)
                }

                // Parcelable.Creator requires this to build typed arrays. It returns size empty
                // slots for the caller to fill, and every creator below repeats the same pattern.
                override fun newArray(size: Int): Array<Paid?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    /**
     * reasonCode is nullable. writeString accepts null and readString returns null again, so this
     * field is read without a non-null assertion.
     */
    data class Error(override val isFinal: Boolean, val reasonCode: String?) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        /**
         * Unlike most variants, the flag is written first and the reason second. createFromParcel
         * reads them in that same order, so changing the order on only one side would misalign the
         * fields.
         */
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeInt(if(isFinal) 1 else 0)
            dest.writeString(reasonCode)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Error> {
                override fun createFromParcel(parcel: Parcel): Error {
                    // Kotlin evaluates arguments left to right, so the int is read before the
                    // string, matching the write order. Every creator in this file relies on this
                    // to read its constructor arguments in sequence.
                    return Error(parcel.readInt() != 0, parcel.readString())
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds four non-null strings followed by the flag. Each is written in declaration order and
     * read back positionally.
     */
    data class Acs(
        val baseUrl: String,
        val terminalUrl: String,
        val paReq: String,
        val md: String,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        /**
         * The write order baseUrl, terminalUrl, paReq, md, then the flag must match the argument
         * order in createFromParcel exactly. The four values are all Strings, so a swap compiles
         * but silently mixes them up.
         */
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(baseUrl)
            dest.writeString(terminalUrl)
            dest.writeString(paReq)
            dest.writeString(md)
            dest.writeInt(if(isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Acs> {
                override fun createFromParcel(parcel: Parcel): Acs {
                    // Each readString result is asserted non-null with !!, so a parcel holding
                    // null at one of these positions throws NullPointerException instead of
                    // building an Acs. Writing cannot produce such a parcel, because the
                    // properties are non-null Strings.
                    return Acs(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Acs?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Has the same single-int layout as Paid. Only the class chosen when reading tells the two
     * apart.
     */
    data class Accepted(override val isFinal: Boolean) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeInt(if(isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Accepted> {
                override fun createFromParcel(parcel: Parcel): Accepted {
                    return Accepted(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Accepted?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds a url, a string map and the flag. The map needs its own encoding because Parcel is
     * written field by field here.
     */
    data class Threeds2CheckRequired(
        val url: String,
        val body: Map<String, String>,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            // The map is flattened as its size followed by alternating keys and values. For url u
            // and body {a=1, b=2}, the parcel holds u, 2, a, 1, b, 2 and then the flag. An empty
            // map writes only 0.
            dest.writeInt(body.size)
            for ((key, value) in body) {
                dest.writeString(key)
                dest.writeString(value)
            }
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Threeds2CheckRequired> {
                // The creator reads the url, then the count and pairs, then the flag, mirroring
                // writeToParcel.
                override fun createFromParcel(parcel: Parcel): Threeds2CheckRequired {
                    return Threeds2CheckRequired(
                        parcel.readString()!!,
                        mutableMapOf<String, String>().also {
                            // repeat runs once per recorded pair. In each pass the key is read
                            // before the value, because the index in the assignment is evaluated
                            // before the right-hand side. A count of 0 leaves the map empty.
                            repeat(parcel.readInt()) { _ ->
                                it[parcel.readString()!!] = parcel.readString()!!
                            }
                        },
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Threeds2CheckRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Uses exactly the same byte layout as Threeds2CheckRequired: url, count, pairs, flag. The two
     * differ only in which class the reader builds.
     */
    data class Threeds2PreCheckRequired(
        val url: String,
        val body: Map<String, String>,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeInt(body.size)
            for ((key, value) in body) {
                dest.writeString(key)
                dest.writeString(value)
            }
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Threeds2PreCheckRequired> {
                override fun createFromParcel(parcel: Parcel): Threeds2PreCheckRequired {
                    return Threeds2PreCheckRequired(
                        parcel.readString()!!,
                        mutableMapOf<String, String>().also {
                            // The count is read first, so each following pair is consumed before
                            // the flag.
                            repeat(parcel.readInt()) { _ ->
                                it[parcel.readString()!!] = parcel.readString()!!
                            }
                        },
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Threeds2PreCheckRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * nextPaymentId is nullable like Error's reason, so it is read without an assertion and a null
     * survives the round trip.
     */
    data class NextPaymentRequired(val nextPaymentId: String?, override val isFinal: Boolean) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(nextPaymentId)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NextPaymentRequired> {
                override fun createFromParcel(parcel: Parcel): NextPaymentRequired {
                    // The string is read before the int, matching writeToParcel, where the id
                    // comes first.
                    return NextPaymentRequired(parcel.readString(), parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<NextPaymentRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Adds a method string before the map, so the layout is url, method, count, pairs, flag.
     */
    data class RedirectRequiredCard(
        val url: String,
        val method: String,
        val body: Map<String, String>,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        /**
         * The map still comes after both strings here. Reading it earlier would take the method
         * string's bytes as the pair count.
         */
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(method)
            dest.writeInt(body.size)
            for ((key, value) in body) {
                dest.writeString(key)
                dest.writeString(value)
            }
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredCard> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredCard {
                    return RedirectRequiredCard(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        mutableMapOf<String, String>().also {
                            // Pairs are read the same way as in Threeds2CheckRequired, key first
                            // and then value for each counted entry.
                            repeat(parcel.readInt()) { _ ->
                                it[parcel.readString()!!] = parcel.readString()!!
                            }
                        },
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<RedirectRequiredCard?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds two non-null strings and the flag. There is no body, so nothing beyond these three
     * values is written.
     */
    data class RedirectRequiredBlik(val url: String, val method: String, override val isFinal: Boolean) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(method)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredBlik> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredBlik {
                    return RedirectRequiredBlik(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<RedirectRequiredBlik?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Both strings are copied into the parcel exactly as given. This class does no encryption or
     * decryption of its own.
     */
    data class RedirectRequiredEncrypted(
        val aesKey: String,
        val encryptedData: String,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(aesKey)
            dest.writeString(encryptedData)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredEncrypted> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredEncrypted {
                    return RedirectRequiredEncrypted(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<RedirectRequiredEncrypted?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Here body is one String rather than a map, so it is written with a single writeString, with
     * no count and no pairs.
     */
    data class RedirectRequiredJccDecrypted(
        val url: String,
        val method: String,
        val body: String,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(method)
            dest.writeString(body)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredJccDecrypted> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredJccDecrypted {
                    return RedirectRequiredJccDecrypted(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<RedirectRequiredJccDecrypted?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Carries only the flag, with the same one-int layout as Paid and Accepted.
     */
    data class RedirectRequiredJcc(override val isFinal: Boolean) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeInt(if(isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredJcc> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredJcc {
                    return RedirectRequiredJcc(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<RedirectRequiredJcc?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Uses the same url, method, flag layout as RedirectRequiredBlik and RedirectRequiredSepa.
     */
    data class RedirectRequiredSofort(val url: String, val method: String, override val isFinal: Boolean) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(method)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredSofort> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredSofort {
                    return RedirectRequiredSofort(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<RedirectRequiredSofort?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Shares the url, method, flag layout of the two variants above it.
     */
    data class RedirectRequiredSepa(
        val url: String,
        val method: String,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeString(method)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RedirectRequiredSepa> {
                override fun createFromParcel(parcel: Parcel): RedirectRequiredSepa {
                    return RedirectRequiredSepa(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<RedirectRequiredSepa?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Pairs a confirmation id with an OtpChannel enum value and the flag.
     */
    data class ConfirmationRequired(
        val confirmationId: String,
        val confirmationType: OtpChannel,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(confirmationId)
            // The enum is written as its name, not its ordinal, so reordering OtpChannel constants
            // does not change how a stored parcel reads back. Renaming or removing a constant does
            // make reading fail.
            dest.writeString(confirmationType.name)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ConfirmationRequired> {
                override fun createFromParcel(parcel: Parcel): ConfirmationRequired {
                    // valueOf throws IllegalArgumentException when the name matches no OtpChannel
                    // constant. If the string is null, !! throws before valueOf is reached.
                    return ConfirmationRequired(
                        parcel.readString()!!,
                        OtpChannel.valueOf(parcel.readString()!!),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ConfirmationRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds one non-null description string followed by the flag.
     */
    data class ConsentRequired(
        val description: String,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(description)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ConsentRequired> {
                override fun createFromParcel(parcel: Parcel): ConsentRequired {
                    return ConsentRequired(
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ConsentRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Wraps a nested QuestionnaireDataParcelable. The nested value's fields are written inline,
     * ahead of the flag.
     */
    data class QuestionnaireRequired(
        val questionnaireData: QuestionnaireDataParcelable,
        override val isFinal: Boolean
    ) : PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            // Calls the nested object's writeToParcel directly instead of Parcel.writeParcelable,
            // so no class name or null marker precedes its fields. The reader therefore has to
            // know the nested type in advance.
            questionnaireData.writeToParcel(dest, flags)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<QuestionnaireRequired> {
                override fun createFromParcel(parcel: Parcel): QuestionnaireRequired {
                    // parcelableCreator from kotlinx.parcelize returns the CREATOR of
                    // QuestionnaireDataParcelable. It must consume exactly the fields the nested
                    // writeToParcel produced, so that the following readInt lands on the flag.
                    return QuestionnaireRequired(
                        kotlinx.parcelize.parcelableCreator<QuestionnaireDataParcelable>().createFromParcel(parcel),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<QuestionnaireRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds a single non-null url string followed by the flag.
     */
    data class External(val externalUrl: String, override val isFinal: Boolean) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeString(externalUrl)
            dest.writeInt(if (isFinal) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<External> {
                override fun createFromParcel(parcel: Parcel): External {
                    return External(
                        parcel.readString()!!,
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<External?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Keeps the PaymentState it was derived from next to the flag. The flag is written first here,
     * unlike most variants.
     */
    data class InProgress(override val isFinal: Boolean, val originalStatus: PaymentState) :
        PaymentStatusV2Parcelable(isFinal) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            dest.writeInt(if (isFinal) 1 else 0)
            // The enum is written by name, and on reading PaymentState.valueOf has the same
            // failure rules as OtpChannel in ConfirmationRequired.
            dest.writeString(originalStatus.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InProgress> {
                override fun createFromParcel(parcel: Parcel): InProgress {
                    // The arguments are read flag first and state second, matching the write order
                    // above.
                    return InProgress(
                        parcel.readInt() != 0,
                        PaymentState.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<InProgress?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * isFinal is fixed to false through the base constructor and is not a constructor property.
     * Only initialTime is parcelled, and only it takes part in equals and copy.
     */
    data class Wait(val initialTime: Long) : PaymentStatusV2Parcelable(false) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            // The value is written as a 64-bit long and read back with readLong. No flag is
            // written, so the whole layout is this one value.
            dest.writeLong(initialTime)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Wait> {
                override fun createFromParcel(parcel: Parcel): Wait {
                    return Wait(
                        parcel.readLong()
                    )
                }

                override fun newArray(size: Int): Array<Wait?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A singleton with isFinal fixed to true through the base constructor. It holds no data of its
     * own.
     */
    object Timeout : PaymentStatusV2Parcelable(true) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(@NonNull dest: Parcel, flags: Int) {
            // Writes a single int 1 even though there is no state to keep. The creator reads and
            // discards that int, so reading advances over exactly what writing produced.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Timeout> {
            override fun createFromParcel(parcel: Parcel): Timeout {
                // The value is consumed only to move past it; its content is not checked.
                parcel.readInt()
                // Returning the singleton instead of a new instance keeps Timeout unique after a
                // round trip. Equality checks and when branches against Timeout still match.
                return Timeout
            }

            override fun newArray(size: Int): Array<Timeout?> {
                return arrayOfNulls(size)
            }
        }
    }

}
