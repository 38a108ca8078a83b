/*
 * A compound Android view with a password field, an optional repeat field and a requirements
 * checklist, all driven by one immutable State. applyState pushes a State into the three child
 * views and stores it as the current state. Child edits and eye-icon clicks copy that stored state
 * with one field changed, store the copy and pass it to onStateChanged. An icon click does not
 * redraw the view itself: the icon and masking change only once that state is passed back to
 * applyState. StateParcelable is a parcel form of the same fields.
 */
package com.zallavo.ui.component

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.zallavo.wallet.R.color as ColorRes
import app.resources7.DrawableIds
import com.zallavo.wallet.R.styleable as ReceiverCardStyleable
import app.ui.binding.PasswordComponentBinding
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.PasswordRequirements

class PasswordInputComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Inflates the child layout directly into this LinearLayoutCompat, which is why orientation is
     * set on this view rather than in the layout.
     */
    private val binding = PasswordComponentBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until the first applyState in init finishes, so child callbacks that fire before
     * then are dropped instead of copying a missing state.
     */
    private var state: State? = null
        get() = field
        private set(value) {
            field = value
        }

    /**
     * Receives every derived state after it has been stored, and only derived states: states
     * passed into applyState are not echoed here.
     */
    var onStateChanged: (State) -> Unit = { }

    init {
        orientation = VERTICAL

        val a = context.obtainStyledAttributes(
            attrs,
            ReceiverCardStyleable.PasswordInputComponent,
            defStyleAttr,
            0
        )
        // Taken from the XML attribute and defaulting to true when absent, so the repeat field
        // shows unless the layout turns it off.
        val defaultHasRepeat = a.getBoolean(ReceiverCardStyleable.PasswordInputComponent_hasRepeat, true)
        // The typed array must be recycled once read, and only after the attribute value has been
        // copied out.
        a.recycle()

        binding.passwordFirst.setEndIconColor(ColorRes.selector_input_field_icon_single_tint)
        binding.passwordRepeat.setEndIconColor(ColorRes.selector_input_field_icon_single_tint)

        // Each of the four handlers follows the same pattern: copy the stored state with one field
        // changed, store it, then notify.
        binding.passwordFirst.onIconClick = onFirstIconClick@{
            val currentState = state ?: return@onFirstIconClick

            // Only the visibility flag flips here, e.g. false becomes true, while the field's text
            // and label are carried over unchanged.
            val newState =
                currentState.copy(firstPasswordVisible = !currentState.firstPasswordVisible)

            state = newState

            onStateChanged(newState)
        }
        binding.passwordRepeat.onIconClick = onRepeatIconClick@{
            val currentState = state ?: return@onRepeatIconClick

            val newState =
                currentState.copy(repeatPasswordVisible = !currentState.repeatPasswordVisible)

            state = newState

            onStateChanged(newState)
        }

        // The child field reports its whole InputField.State, which replaces passwordInput as a
        // unit.
        binding.passwordFirst.onStateChanged = onFirstStateChanged@{
            val currentState = state ?: return@onFirstStateChanged

            val newState = currentState.copy(passwordInput = it)

            state = newState

            onStateChanged(newState)
        }
        binding.passwordRepeat.onStateChanged = onRepeatStateChanged@{
            val currentState = state ?: return@onRepeatStateChanged

            val newState = currentState.copy(passwordRepeatInput = it)

            state = newState

            onStateChanged(newState)
        }

        // Builds the initial state from the requirements view's own defaults; only the length
        // check takes its checked flag from there, and the other four checks start unchecked.
        val defaultState = State(
            passwordInput = InputField.State(
                label = getDefaultFirstPasswordLabel(),
                text = "",
                isEnabled = true,
            ),
            firstPasswordVisible = false,
            passwordRepeatInput = InputField.State(
                label = getDefaultRepeatPasswordLabel(),
                text = "",
                isEnabled = true,
            ),
            repeatPasswordVisible = false,
            requirements = PasswordRequirements.State(
                description = binding.requirements.defaultDescription,
                length = PasswordRequirements.Requirement(
                    title = binding.requirements.defaultLengthTitle,
                    example = binding.requirements.defaultLengthExample,
                    isChecked = binding.requirements.defaultLengthChecked,
                ),
                capitalLetters = PasswordRequirements.Requirement(
                    title = binding.requirements.defaultCapitalTitle,
                    example = binding.requirements.defaultCapitalExample,
                    isChecked = false,
                ),
                lowercaseLetters = PasswordRequirements.Requirement(
                    title = binding.requirements.defaultLowercaseTitle,
                    example = binding.requirements.defaultLowercaseExample,
                    isChecked = false,
                ),
                digits = PasswordRequirements.Requirement(
                    title = binding.requirements.defaultDigitsTitle,
                    example = binding.requirements.defaultDigitsExample,
                    isChecked = false,
                ),
                symbols = PasswordRequirements.Requirement(
                    title = binding.requirements.defaultSymbolsTitle,
                    example = binding.requirements.defaultSymbolsExample,
                    isChecked = false,
                ),
            ),
            hasRepeatPassword = defaultHasRepeat,
        )
        // Goes through the same path as external callers, so the first render and the stored state
        // cannot differ.
        applyState(defaultState)
    }

    private fun getDefaultFirstPasswordLabel(): String {
        // Labels are filled only in the layout preview; at runtime the default label is empty
        // until a state with a label is applied.
        return if (isInEditMode) {
            "Введите пароль"
        } else {
            ""
        }
    }

    private fun getDefaultRepeatPasswordLabel(): String {
        return if (isInEditMode) {
            "Повторите пароль"
        } else {
            ""
        }
    }

    /**
     * Renders a complete State; callers pass the whole state, not a delta, and it is stored only
     * after all child views are updated.
     */
    fun applyState(state: State) {
        // The icon shows the action, not the current mode: visible text (true) gets
        // ic_visibility_off and masked text gets ic_visibility_on.
        binding.passwordFirst.setEndIcon(if (state.firstPasswordVisible) {
            DrawableIds.ic_visibility_off
        } else {
            DrawableIds.ic_visibility_on
        })
        // A null transformation shows plain text, while PasswordTransformationMethod masks each
        // character.
        binding.passwordFirst.textView.transformationMethod = if (state.firstPasswordVisible) {
            null
        } else {
            PasswordTransformationMethod()
        }
        binding.passwordFirst.applyState(state.passwordInput)
        // GONE removes the repeat field from layout, but its state is still applied below and kept
        // in the stored state.
        binding.passwordRepeat.visibility = if (state.hasRepeatPassword) {
            VISIBLE
        } else {
            GONE
        }
        binding.passwordRepeat.setEndIcon(if (state.repeatPasswordVisible) {
            DrawableIds.ic_visibility_off
        } else {
            DrawableIds.ic_visibility_on
        })
        // Same mapping as the first field, written with the condition negated: false masks, true
        // shows plain text.
        binding.passwordRepeat.textView.transformationMethod = if (!state.repeatPasswordVisible) {
            PasswordTransformationMethod()
        } else {
            null
        }
        binding.passwordRepeat.applyState(state.passwordRepeatInput)
        binding.requirements.setState(state.requirements)

        this.state = state
    }

    data class State(
        val passwordInput: InputField.State,
        val firstPasswordVisible: Boolean = false,
        val passwordRepeatInput: InputField.State,
        val repeatPasswordVisible: Boolean = false,
        val requirements: PasswordRequirements.State,
        val hasRepeatPassword: Boolean = true,
    )

    /**
     * Holds the same fields as State in a form that can be written to a Parcel, with the nested
     * parts in their own parcelable forms.
     */
    data class StateParcelable(
        val passwordInput: InputField.StateParcelable,
        val firstPasswordVisible: Boolean,
        val passwordRepeatInput: InputField.StateParcelable,
        val repeatPasswordVisible: Boolean,
        val requirements: PasswordRequirements.StateParcelable,
        val hasRepeatPassword: Boolean,
    ) : Parcelable {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel exactly, because the
         * Parcel has no field names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                passwordInput.writeToParcel(parcel, flags)
                // compareTo(false) turns true into 1 and false into 0, which the reader turns back
                // into a Boolean with != 0.
                writeInt(firstPasswordVisible.compareTo(false))
                passwordRepeatInput.writeToParcel(parcel, flags)
                writeInt(repeatPasswordVisible.compareTo(false))
                requirements.writeToParcel(parcel, flags)
                writeInt(hasRepeatPassword.compareTo(false))
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StateParcelable> = ParcelableCreator()
        }

        class ParcelableCreator : Parcelable.Creator<StateParcelable> {
            /**
             * Reads the fields in write order, using the Parcelize-generated creators to rebuild
             * the nested parcelable states.
             */
            override fun createFromParcel(parcel: Parcel): StateParcelable {
                return parcel.run {
                    StateParcelable(
                        passwordInput = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                        firstPasswordVisible = readInt() != 0,
                        passwordRepeatInput = kotlinx.parcelize.parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                        repeatPasswordVisible = readInt() != 0,
                        requirements = kotlinx.parcelize.parcelableCreator<PasswordRequirements.StateParcelable>().createFromParcel(
                            parcel
                        ),
                        hasRepeatPassword = readInt() != 0,
                    )
                }
            }

            /**
             * Returns an array of nulls of the requested size, which Parcelable.Creator requires
             * for reading typed arrays.
             */
            override fun newArray(size: Int): Array<StateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
