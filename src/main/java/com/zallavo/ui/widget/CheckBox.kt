package com.zallavo.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.google.android.material.checkbox.MaterialCheckBox
import com.zallavo.wallet.R

/**
 * The context is wrapped with ui_CheckBox so that style's attributes apply on top of the caller's
 * theme.
 */
class CheckBox @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
): MaterialCheckBox(ContextThemeWrapper(
    context, R.style.ui_CheckBox), attr, defStyleAttr) {

    /**
     * @property onStateChanged Called whenever the checked or focus state of this CheckBox changes.
     *
     * This callback receives a [State] object representing the new state of the CheckBox
     * instance.
     *
     * @see State
     */
    var onStateChanged: (oldState: State) -> Unit = ::defaultStateListener

    /**
     * The listener is kept in a field so restoreState can detach and re-attach the same instance.
     * The callback receives the state after the change, since the captured state's checked value
     * is replaced by the new value.
     */
    private val checkedListener = OnCheckedChangeListener { _, checked ->
        if (restoringState) return@OnCheckedChangeListener
        onStateChanged(captureState().copy(checked = checked))
    }

    /**
     * The focus listener follows the same rule: the new focus value overrides the captured one,
     * and nothing is reported during onRestoreInstanceState.
     */
    private val focusListener = OnFocusChangeListener { _, hasFocus ->
        if (restoringState) return@OnFocusChangeListener
        onStateChanged(captureState().copy(isFocused = hasFocus))
    }

    init {

        setOnFocusChangeListener(focusListener)
        setOnCheckedChangeListener(checkedListener)
    }

    /**
     * The init block runs before restoreState, so listeners are already attached. restoreState
     * detaches the checked listener itself, so the restored checked value produces no callback.
     */
    constructor(context: Context, restoreState: State): this(ContextThemeWrapper(
        context, R.style.Theme_MaterialComponents), null) {

        restoreState(restoreState)
    }

    private fun defaultStateListener(oldState: State) {
        // No-op
    }

    /**
     * Suppresses further notifications by [onStateChanged].
     *
     * After calling this function, this button will need to have
     * new listener set up again through [onStateChanged] property.
     */
    fun clearOnStateChanged() {
        // The property is non-null, so notifications are silenced by swapping in a no-op rather
        // than assigning null.
        onStateChanged = ::noOpStateListener
    }

    private fun noOpStateListener(oldState: State) = Unit

    /**
     * Represents the state of a CheckBox instance.
     *
     * This class captures the state of the CheckBox, including its checked status,
     * text content, enabled state, and focus state. It can be used to restore the CheckBox
     * to a previously saved state.
     *
     * @property checked Indicates whether the CheckBox is currently checked.
     * @property text The text associated with the CheckBox.
     * @property isEnabled Indicates whether the CheckBox is enabled.
     * @property isFocused Indicates whether the CheckBox currently has focus.
     */
    typealias CheckBoxState = State

    data class State(
        val checked: Boolean,
        val text: String,
        val isEnabled: Boolean,
        val isFocused: Boolean
    )

    /**
     * Captures the current state of this CheckBox as a [State].
     *
     * The returned [State] includes:
     * - [State.checked]: Whether the CheckBox is checked.
     * - [State.text]: The text displayed by the CheckBox.
     * - [State.isEnabled]: Whether the CheckBox is enabled.
     * - [State.isFocused]: Whether the CheckBox is currently focused.
     *
     * @return A [State] representing the current state of the CheckBox.
     */
    private fun captureState(): State {
        /**
         * A null text is stored as "", so State.text is never null.
         */
        return State(
            checked = isChecked,
            text = text?.toString() ?: "",
            isEnabled = isEnabled,
            isFocused = isFocused
        )
    }

    /**
     * The listeners read this flag only when they fire, never while properties are initialised.
     * Listeners are attached in init, and until the flag is set it holds its default false.
     */
    private var restoringState = false

    /**
     * Restores the state of this CheckBox from a given [State] instance.
     *
     * The checked-change callback to [onStateChanged] is suppressed while the checked state is restored.
     *
     * @param state The [State] to restore.
     */
    fun restoreState(state: State) {
        // Prevent callbacks from being triggered while restoring state
        setOnCheckedChangeListener(null)
        // Setting isChecked would fire checkedListener, which is why the listener is detached
        // around this assignment.
        isChecked = state.checked
        setOnCheckedChangeListener(checkedListener)

        // Text and enabled changes fire neither listener, so no suppression is needed here. Focus
        // is not restored.
        text = state.text
        isEnabled = state.isEnabled
    }

    /**
     * Restores the internal state of the CheckBox from a [Parcelable].
     *
     * This method disables state change notifications during the restoration process
     * to prevent unwanted callbacks when the CheckBox state is being reloaded.
     *
     * @param state The [Parcelable] containing the saved CheckBox state.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // super may set the checked state and fire checkedListener. The flag makes both listeners
        // return early until restoration ends.
        restoringState = true
        super.onRestoreInstanceState(state)
        restoringState = false
    }

    /**
     * A [Parcelable] holding the state of a CheckBox.
     *
     * It holds the checked state, text, enabled state, and focus state. It implements the [Parcelable]
     * interface to enable serialization of the CheckBox state.
     *
     * @property checked Whether the CheckBox is checked.
     * @property text The text displayed by the CheckBox.
     * @property isEnabled Whether the CheckBox is enabled.
     * @property isFocused Whether the CheckBox is currently focused.
     */
    class StateParcelable(
        val checked: Boolean,
        val text: String,
        val isEnabled: Boolean,
        val isFocused: Boolean
    ) : Parcelable {

        /**
         * equals and hashCode use the same four fields, so equal instances always share a hash.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StateParcelable) return false

            if (checked != other.checked) return false
            if (text != other.text) return false
            if (isEnabled != other.isEnabled) return false
            return isFocused == other.isFocused
        }

        override fun hashCode(): Int {
            var result = checked.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + isEnabled.hashCode()
            result = 31 * result + isFocused.hashCode()
            return result
        }

        /**
         * 0 means no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Booleans are written as 1 or 0, and the field order must match createFromParcel
            // exactly.
            dest.writeInt(if (checked) 1 else 0)
            dest.writeString(text)
            dest.writeInt(if (isEnabled) 1 else 0)
            dest.writeInt(if (isFocused) 1 else 0)
        }

        override fun toString(): String {
            return "StateParcelable(checked=$checked, text=$text, isEnabled=$isEnabled, isFocused=" +
                    "$isFocused)"
        }

        companion object CREATOR: Parcelable.Creator<StateParcelable> {
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                // Any non-zero int reads as true, and a null string becomes "", mirroring
                // captureState.
                val checked = parcel.readInt() != 0
                val text = parcel.readString() ?: ""
                val isEnabled = parcel.readInt() != 0
                val isFocused = parcel.readInt() != 0
                return StateParcelable(checked, text, isEnabled, isFocused)
            }

            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
