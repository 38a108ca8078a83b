/*
 * Holds the TelveNia screen state as parcelable pieces: an old-format block, a parcelable state
 * for each UI component, the start-screen flag and an optional serialized next action. equals,
 * hashCode and toString are written by hand over all eight fields, so two instances are equal when
 * every field is equal. writeToParcel and TelveNiaStateCreator.createFromParcel must use the same
 * field order. That order is stateV1 inline, the five component states as parcelables, the flag as
 * an int, then the nullable string. Adding or reordering a field means changing both methods,
 * equals, hashCode and toString together.
 */
package com.zallavo.presentation.fragments.telvenia

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PreCalcComponent
import com.zallavo.ui.widget.Button

/**
 * The constructor parameters are copied into read-only properties declared in the body, so the
 * class has no data-class copy or componentN functions.
 */
class TelveNiaStateParcelable(
    stateV1: TelveNiaStateParcelableOld,
    header: Header.StateParcelable,
    preCalcViewState: PreCalcComponent.StateParcelable,
    fullScreenError: ErrorComponent.StateParcelable,
    actionButton: Button.StateParcelable,
    secondaryButton: Button.StateParcelable,
    isStartScreen: Boolean,
    serializedNextAction: String?,
) : Parcelable {

    val serializedNextAction: String? = serializedNextAction
    val isStartScreen: Boolean = isStartScreen
    val stateV1: TelveNiaStateParcelableOld = stateV1
    val header: Header.StateParcelable = header
    val preCalcViewState: PreCalcComponent.StateParcelable = preCalcViewState
    val fullScreenError: ErrorComponent.StateParcelable = fullScreenError
    val actionButton: Button.StateParcelable = actionButton
    val secondaryButton: Button.StateParcelable = secondaryButton

    /**
     * Returns 0, meaning no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TelveNiaStateParcelable) return false

        if (stateV1 != other.stateV1) return false
        if (header != other.header) return false
        if (preCalcViewState != other.preCalcViewState) return false
        if (fullScreenError != other.fullScreenError) return false
        if (actionButton != other.actionButton) return false
        if (secondaryButton != other.secondaryButton) return false
        if (isStartScreen != other.isStartScreen) return false
        if (serializedNextAction != other.serializedNextAction) return false

        return true
    }

    /**
     * Combines the fields in declaration order with the usual multiplier of 31; a null
     * serializedNextAction contributes 0.
     */
    override fun hashCode(): Int {
        var result = stateV1.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + preCalcViewState.hashCode()
        result = 31 * result + fullScreenError.hashCode()
        result = 31 * result + actionButton.hashCode()
        result = 31 * result + secondaryButton.hashCode()
        result = 31 * result + isStartScreen.hashCode()
        result = 31 * result + (serializedNextAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TelveNiaStateParcelable(stateV1=$stateV1, header=$header, preCalcViewState=$preCalcViewState, fullScreenError=$fullScreenError, actionButton=$actionButton, secondaryButton=$secondaryButton, isStartScreen=$isStartScreen, serializedNextAction=$serializedNextAction)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes stateV1 inline through its own writeToParcel, not writeParcelable, so no class
        // name comes before it. The creator therefore reads it directly with
        // TelveNiaStateParcelableOld.CREATOR.
        stateV1.writeToParcel(dest, flags)
        dest.writeParcelable(header, flags)
        dest.writeParcelable(preCalcViewState, flags)
        dest.writeParcelable(fullScreenError, flags)
        dest.writeParcelable(actionButton, flags)
        dest.writeParcelable(secondaryButton, flags)
        // The boolean is stored as 1 or 0. On reading, any nonzero int gives true.
        dest.writeInt(if (isStartScreen) 1 else 0)
        // writeString accepts null, and readString returns null for it, so serializedNextAction
        // round-trips even when it is absent.
        dest.writeString(serializedNextAction)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TelveNiaStateParcelable> = TelveNiaStateCreator()
    }

    class TelveNiaStateCreator : Parcelable.Creator<TelveNiaStateParcelable> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. The component states are
         * loaded with this class's class loader, and !! throws if any of them reads back as null.
         */
        override fun createFromParcel(parcel: Parcel): TelveNiaStateParcelable {
            return TelveNiaStateParcelable(
                TelveNiaStateParcelableOld.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(TelveNiaStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable(TelveNiaStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable(TelveNiaStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable(TelveNiaStateParcelable::class.java.classLoader)!!,
                parcel.readParcelable(TelveNiaStateParcelable::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls for the framework to fill in.
         */
        override fun newArray(size: Int): Array<TelveNiaStateParcelable?> {
            return arrayOfNulls(size)
        }

    }
}
