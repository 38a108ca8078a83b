/*
 * Carries a FendaTorState through a Parcel as the four-field FendaTorStateParcelableOld followed
 * by the screen's header, input, resend, text and channel fields. A Parcel is read back in
 * sequence with no field names, so writeToParcel and CREATOR must keep the same order.
 */
package com.zallavo.presentation.fragments.forgotpassword.confirmation

import android.os.Parcel
import android.os.Parcelable
import app.payments3.PasswordResetConfirmation
import com.zallavo.presentation.fragments.signupconfirmation.ResendParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.SquareInput

data class FendaTorStateParcelable constructor (
    val stateV1 :FendaTorStateParcelableOld ,
    val header :Header.StateParcelable ,
    val inputCode :SquareInput.StateParcelable ,
    val resend :ResendParcelable ,
    val ifCodeNotReceived :String ,
    val helpEmail :String ,
    val channel :PasswordResetConfirmation.Channel ,
) :Parcelable {
    override fun describeContents ()  = 0
    override fun writeToParcel (parcel :Parcel ,flags :Int )  {
        // Written inline with its own writeToParcel rather than writeParcelable, so no class name
        // precedes it and it is read back directly through FendaTorStateParcelableOld.CREATOR.
        stateV1.writeToParcel(parcel ,flags)
        parcel.writeParcelable(header ,flags)
        parcel.writeParcelable(inputCode ,flags)
        parcel.writeParcelable(resend ,flags)
        parcel.writeString(ifCodeNotReceived)
        parcel.writeString(helpEmail)
        // Stored by enum name; on read, valueOf throws IllegalArgumentException for a name not in
        // the enum.
        parcel.writeString(channel.name)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FendaTorStateParcelable >  {
            // Reads in write order; null text fields become empty strings, while a null header,
            // input, resend or channel string throws NullPointerException through !!.
            override fun createFromParcel (parcel :Parcel )  = FendaTorStateParcelable (FendaTorStateParcelableOld.CREATOR.createFromParcel(parcel) ,parcel.readParcelable<Header.StateParcelable>(FendaTorStateParcelable ::class.java .classLoader)!! ,parcel.readParcelable<SquareInput.StateParcelable>(FendaTorStateParcelable ::class.java .classLoader)!! ,parcel.readParcelable<ResendParcelable>(FendaTorStateParcelable ::class.java .classLoader)!! ,parcel.readString()  ?: "" ,parcel.readString()  ?: "" ,PasswordResetConfirmation.Channel.valueOf(parcel.readString()!!) )

            override fun newArray (size :Int )  = arrayOfNulls<FendaTorStateParcelable?>(size)
        }
    }
}
