/*
 * Holds the personal-info screen state in a form Android can save in a Parcel, with hand-written
 * writeToParcel and CREATOR pairs for the top-level class and for each subtype of EntryFlow and
 * Message. The top-level writer stores each nested value with writeParcelable, which records the
 * concrete class so that readParcelable can find that class's CREATOR. It then stores one Boolean
 * as an int. Inside PostRegistration, nested values are written directly with no class name and
 * read back through a fixed CREATOR. Every reader consumes values in the order its writer emitted
 * them, so reordering one side alone shifts every later read.
 */
package com.zallavo.presentation.fragments.setpersonalinfo

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView

data class SetPersonalInfoStateParcelable(
    val entryFlow: EntryFlow,
    val header: Header.StateParcelable,
    val message: Message,
    val firstName: InputField.StateParcelable,
    val lastName: InputField.StateParcelable,
    val birth: InputField.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val birthCheckStarted: Boolean
) : Parcelable {

    sealed class EntryFlow : Parcelable {

        /**
         * Written as two strings in field order; both are non-null here, which the creator's !! on
         * each read depends on.
         */
        data class DalviRelSignUp(
            val walletId: String,
            val restApiToken: String
        ) : EntryFlow() {

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(walletId)
                dest.writeString(restApiToken)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DalviRelSignUp> =
                    object : Parcelable.Creator<DalviRelSignUp> {
                        override fun createFromParcel(parcel: Parcel) = DalviRelSignUp(
                            parcel.readString()!!,
                            parcel.readString()!!
                        )

                        override fun newArray(size: Int) = arrayOfNulls<DalviRelSignUp>(size)
                    }
            }
        }

        data class PostRegistration(
            val walletId: String,
            val preCalc: PrecalcParcelable,
            val countryFrom: PreCalcCountryParcelable,
            val countryTo: PreCalcCountryParcelable,
            val methods: List<TransferMethod>,
            val isIban: Boolean,
            val isWbank: Boolean,
            val isPix: Boolean,
            val isGcash: Boolean,
            val isMobileMoney: Boolean,
            val isPayMaya: Boolean,
            val wbankRoutingTypes: List<String>,
            val isSenderActive: Boolean,
            val isReceiverActive: Boolean
        ) : EntryFlow() {

            /**
             * Layout is walletId, the precalc, the from country, the to country, the method count
             * followed by each method, six ints for the method flags, the routing-type list, then
             * the sender and receiver flags. For example, two methods produce the int 2 and then
             * two method records before the isIban int.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(walletId)
                // No class header is written, and the reader always uses
                // PrecalcParcelable.CREATOR, so these bytes must follow that class's own layout.
                preCalc.writeToParcel(dest, flags)
                countryFrom.writeToParcel(dest, flags)
                countryTo.writeToParcel(dest, flags)
                // The count tells the reader how many method records follow; an empty list writes
                // just 0 and no records.
                dest.writeInt(methods.size)
                for (method in methods) {
                    method.writeToParcel(dest, flags)
                }
                // Booleans are stored as 1 or 0 and read back with != 0.
                dest.writeInt(if (isIban) 1 else 0)
                dest.writeInt(if (isWbank) 1 else 0)
                dest.writeInt(if (isPix) 1 else 0)
                dest.writeInt(if (isGcash) 1 else 0)
                dest.writeInt(if (isMobileMoney) 1 else 0)
                dest.writeInt(if (isPayMaya) 1 else 0)
                // writeStringList on a non-null list always writes its size, so
                // createStringArrayList returns a list and the creator's !! holds for data written
                // here.
                dest.writeStringList(wbankRoutingTypes)
                dest.writeInt(if (isSenderActive) 1 else 0)
                dest.writeInt(if (isReceiverActive) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PostRegistration> =
                    object : Parcelable.Creator<PostRegistration> {
                        override fun createFromParcel(parcel: Parcel) = PostRegistration(
                            parcel.readString()!!,
                            PrecalcParcelable.CREATOR.createFromParcel(parcel),
                            PreCalcCountryParcelable.CREATOR.createFromParcel(parcel),
                            PreCalcCountryParcelable.CREATOR.createFromParcel(parcel),
                            List(size = parcel.readInt()) {
                                // parcelableCreator looks up TransferMethod's CREATOR, matching
                                // the per-item writeToParcel on the write side.
                                kotlinx.parcelize.parcelableCreator<TransferMethod>().createFromParcel(parcel)
                            },
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.createStringArrayList()!!,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                        )

                        override fun newArray(size: Int) = arrayOfNulls<PostRegistration>(size)
                    }
            }
        }

        override fun describeContents() = 0
    }

    sealed class Message : Parcelable {

        object Empty : Message() {
            @JvmField
            val CREATOR: Parcelable.Creator<Empty> =
                object : Parcelable.Creator<Empty> {
                    // Reading the int keeps this reader in step with writeToParcel; skipping it
                    // would shift every later read from the same parcel.
                    override fun createFromParcel(parcel: Parcel) = Empty.also {
                        parcel.readInt()
                    }

                    override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
                }

            // Marker value; the creator reads and discards it.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        data class Exist(
            val state: MessageView.StateParcelable
        ): Message(){

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Goes through writeParcelable so the nested state's class is recorded. The
                // creator reads it with this class's loader, and its !! does not fail on data
                // written here because state is non-null.
                dest.writeParcelable(state, flags)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Exist> =
                    object : Parcelable.Creator<Exist> {
                        override fun createFromParcel(parcel: Parcel) = Exist(
                            parcel.readParcelable(Exist::class.java.classLoader)!!
                        )

                        override fun newArray(size: Int) = arrayOfNulls<Exist>(size)
                    }
            }
        }

        /**
         * 0 because no file descriptors are written by any subtype.
         */
        override fun describeContents() = 0
    }

    override fun describeContents() = 0

    /**
     * writeParcelable records each runtime class, which lets the creator restore whichever
     * EntryFlow or Message subtype was stored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int){
        dest.writeParcelable(entryFlow, flags)
        dest.writeParcelable(header, flags)
        dest.writeParcelable(message, flags)
        dest.writeParcelable(firstName, flags)
        dest.writeParcelable(lastName, flags)
        dest.writeParcelable(birth, flags)
        dest.writeParcelable(proceedButton, flags)
        dest.writeInt(if(birthCheckStarted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetPersonalInfoStateParcelable> =
            object : Parcelable.Creator<SetPersonalInfoStateParcelable> {
                // Reads the seven Parcelables in writeToParcel's order, each typed by its
                // constructor slot, and uses this class's loader to find every nested CREATOR.
                // Reading them in a different order would hand a field the wrong object.
                override fun createFromParcel(parcel: Parcel) = SetPersonalInfoStateParcelable(
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readParcelable(SetPersonalInfoStateParcelable::class.java.classLoader)!!,
                    parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<SetPersonalInfoStateParcelable>(size)
            }
    }
}
