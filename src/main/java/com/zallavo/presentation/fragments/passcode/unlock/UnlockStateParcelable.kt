/*
 * Bundles the older navigation flags with the saved passcode view and forgot button states so the
 * unlock screen can be restored from a Parcel. The fields are written and read in one fixed order
 * that both sides must share.
 */
package com.zallavo.presentation.fragments.passcode.unlock

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.PassCodeView

data class UnlockStateParcelable(
    val stateV1: UnlockStateParcelableOld,
    val passCodeState: PassCodeView.StateParcelable,
    val forgotButton: Button.StateParcelable
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // stateV1 is written inline with no type header, so createFromParcel reads it back with
        // UnlockStateParcelableOld's creator directly rather than readParcelable, and it must stay
        // first on both sides.
        stateV1.writeToParcel(dest, flags)
        dest.writeParcelable(passCodeState, flags)
        dest.writeParcelable(forgotButton, flags)
    }

    companion object CREATOR : Parcelable.Creator<UnlockStateParcelable> {
        override fun createFromParcel(parcel: Parcel)
                : UnlockStateParcelable {
            return UnlockStateParcelable(
                stateV1 = UnlockStateParcelableOld.CREATOR.createFromParcel(parcel),
                passCodeState = parcel.readParcelable(UnlockStateParcelable::class.java.classLoader)!!,
                forgotButton = parcel.readParcelable(UnlockStateParcelable::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<UnlockStateParcelable?> {
            return arrayOfNulls(size)
        }
    }

}
