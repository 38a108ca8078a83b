/*
 * Reduces input actions for a receiver form held in ReceiverIbanStateOld, which holds a number
 * field and a name block in receiverData. For a BaseInput action, the wrapped FormEvent2 first
 * goes to a FieldStateReducer, which owns receiverData. Then applyInputAction adds this class's
 * own follow-up for Continue and Clear, working on the already updated state. Number edits,
 * verification results, the save toggle and Done are handled here directly. Error texts come from
 * the StringProvider, and the characters allowed in the number are read from a string resource
 * once per instance.
 */
package app.di6

import app.mvi.Reducer
import app.receiver.state.ReceiverIbanStateOld
import app.transfer3.FormEvent2
import app.transfer3.InputAction
import app.calculator.TextValidator
import com.zallavo.wallet.R
import strings.StringProvider

internal class AddressFieldReducer(
    private val stringProvider: StringProvider,
    credentialsValidator: TextValidator
) : Reducer<ReceiverIbanStateOld, InputAction> {

    private val fieldReducer = FieldStateReducer(stringProvider, credentialsValidator)

    /**
     * Every character of this resource string counts as allowed in the number; the array is built
     * once, when the reducer is created.
     */
    private val latinChars = stringProvider.getString(R.string.latin_extended).toCharArray()

    /**
     * input action handler
     */
    private fun applyInputAction(
        state: ReceiverIbanStateOld,
        inputAction: FormEvent2
    ): ReceiverIbanStateOld {
        return when (inputAction) {
            is FormEvent2.Continue -> {
                // By now FieldStateReducer has set middleNameCheckBox to true. This branch keeps
                // it true only when both name lengths pass, so a one-letter first name sets
                // firstNameError and turns the box off.
                val fullName = state.receiverData
                    .run {
                        copy(
                            firstNameError = state.firstName.lengthError(),
                            lastNameError = state.lastName.lengthError()
                        )
                    }
                state.copy(
                    receiverData = fullName.copy(
                        middleNameCheckBox = fullName.firstNameError == null
                                && fullName.lastNameError == null
                    )
                )
            }
            is FormEvent2.Clear -> {
                // FieldStateReducer has already emptied the names and cursors, so only the number
                // is cleared here.
                state.copy(
                    number = ""
                )
            }
            else -> state
        }
    }

    private fun String.latinCharsError(chars: CharArray) =
        if (!all { it in chars }) {
            stringProvider.getString(R.string.error_use_latin_characters)
        } else {
            null
        }

    /**
     * Lengths 2 to 30 pass. "A" gives the short-length text, 31 characters give the plural text
     * built for 30, and "abcd" gives null.
     */
    private fun String.lengthError(): String? = when {
        length < 2 -> stringProvider.getString(R.string.set_address_length_error)
        length > 30 -> stringProvider.getQuantityString(R.plurals.max_letters_error, 30, 30)
        else -> null
    }

    private fun clearAddress(state: ReceiverIbanStateOld) =
        state.copy(
            receiverData = state.receiverData.copy(firstName = "", middleName = "", lastName = "",
                firstNameCursor = 0, middleNameCursor = 0, lastNameCursor = 0, middleNameCheckBox = false),
            number = ""
        )

    /**
     * input value changed action handler
     */
    private fun applyTextChange(
        action: InputAction.PanAction,
        state: ReceiverIbanStateOld
    ) =
        when (action) {
            is InputAction.PanAction.OnPanChanged -> {
                // Whitespace is dropped before the number is stored, so "AB 12 CD" is kept as
                // "AB12CD". panError is true when any remaining character is missing from
                // latinChars.
                val newPan = action.unformattedPan.filter { !it.isWhitespace() }
                val panToValidate =
                    action.unformattedPan.filter { !it.isWhitespace() }
                state.copy(
                    number = newPan,
                    panError = panToValidate.latinCharsError(latinChars) != null
                )
            }
        }

    override fun reduce(action: InputAction, state: ReceiverIbanStateOld): ReceiverIbanStateOld {
        // BaseInput goes through both reducers in turn. Any PanAction also clears
        // receiverData.error, taking receiverData from the incoming state, because applyTextChange
        // leaves it untouched.
        return when (action) {
            is InputAction.BaseInput ->
                applyInputAction(
                    state = state.copy(
                        receiverData = fieldReducer.reduce(action.action, state.receiverData)
                    ),
                    inputAction = action.action
                )
            is InputAction.PanAction ->
                applyTextChange(action, state)
                    .copy(
                        receiverData = state.receiverData.copy(error = null)
                    )
            is InputAction.OnVerificationError -> {
                state.copy(
                    receiverData = state.receiverData.copy(middleNameCheckBox = false),
                    verificationError = action.message
                )
            }
            InputAction.Done -> {
                // Done resets the same names, cursors and checkbox as FieldStateReducer's Clear,
                // and empties the number as well.
                clearAddress(state)
            }
            InputAction.IbanOk -> {
                state.copy(verificationError = null)
            }
            is InputAction.OnSaveIbanChanged -> {
                // One flag drives both isReceiverActive and isToIbanVisible, so the two match
                // after this action.
                state.copy(
                    receiverData =
                    state.receiverData
                        .copy(isReceiverActive = action.isSave),
                    isToIbanVisible = action.isSave
                )
            }
        }
    }
}
