/*
 * Reduces FormEvent2 events onto ReceiverStateData, which holds three name fields with their
 * cursors and error texts, a screening mask, and the middleNameCheckBox flag. A name edit stores
 * the new text and cursor and asks the TextValidator for an error. A non-null result is turned
 * into text through the StringProvider, and the alphabet passed in is chosen on each call from the
 * current state. Screening events move the mask between InputMask values, while Continue, Refresh,
 * OnError and Clear set or reset middleNameCheckBox together with the error and field values.
 */
package app.di6

import app.calculator.TextValidator
import app.mvi.Reducer
import app.receiver.state.ReceiverStateData
import app.receiver.state.isRussia
import app.transfer3.FormEvent2
import com.zallavo.wallet.R
import strings.StringProvider
import app.screening.InputMask

/**
 * isWbank defaults to false. The Cyrillic set and the validator's extra flag come into play only
 * when it is true and the state reports isRussia.
 */
internal class FieldStateReducer constructor(
    private val stringProvider: StringProvider,
    private val credentialsValidator: TextValidator,
    private val isWbank: Boolean = false
) :
    Reducer<ReceiverStateData, FormEvent2> {
    private val latinChars = stringProvider.getString(R.string.latin_only).toCharArray()
    private val cyrillicChars = stringProvider.getString(R.string.cyrillic_only).toCharArray()

    private fun selectAlphabet(state: ReceiverStateData) =
        if (state.isRussia && isWbank) cyrillicChars
        else latinChars
    private fun applyValueChange(action: FormEvent2.NameChangedEvent, state: ReceiverStateData) =
        when (action) {
            is FormEvent2.NameChangedEvent.OnFirstNameChanged -> {
                // All three name branches follow the same steps: the value and cursor are stored
                // as given, and the validator gets the text, the selectAlphabet result and the
                // isWbank-and-isRussia flag. With isWbank false, for example, the Latin set is
                // passed and the flag is false in every case.
                state.copy(
                    firstName = action.value,
                    firstNameCursor = action.cursor,
                    firstNameError = credentialsValidator.isValid(
                        action.value,
                        selectAlphabet(state),
                        isWbank && state.isRussia
                    )?.run { stringProvider.getString(this) }
                )
            }

            is FormEvent2.NameChangedEvent.OnLastNameChanged -> {
                state.copy(
                    lastName = action.value,
                    lastNameCursor = action.cursor,
                    lastNameError = credentialsValidator.isValid(
                        action.value,
                        selectAlphabet(state),
                        isWbank && state.isRussia
                    )?.run { stringProvider.getString(this) }
                )
            }

            is FormEvent2.NameChangedEvent.OnMiddleNameChanged -> {
                state.copy(
                    middleName = action.value,
                    middleNameCursor = action.cursor,
                    middleNameError = credentialsValidator.isValid(
                        action.value,
                        selectAlphabet(state),
                        isWbank && state.isRussia
                    )?.run { stringProvider.getString(this) }
                )
            }
        }


    private fun applyFocusChange(action: FormEvent2.ScreeningEvent, state: ReceiverStateData) =
        when (action) {
            // Starting, finishing and restarting screening all turn middleNameCheckBox off. They
            // differ only in the mask they set.
            FormEvent2.ScreeningEvent.ScreeningStarted -> {
                state.copy(
                    middleNameCheckBox = false,
                    screening = InputMask.Screening
                )
            }
            is FormEvent2.ScreeningEvent.ScreeningBoxChanged -> {
                // Only the screened flag changes; the mask and middleNameCheckBox keep their
                // values.
                state.copy(
                    screened = action.isChecked
                )
            }

            FormEvent2.ScreeningEvent.ScreeningFinished -> {
                // The middle name is asked for: loading stays off, so the user can proceed with it.
                state.copy(
                    middleNameCheckBox = false,
                    screening = InputMask.Screened
                )
            }

            FormEvent2.ScreeningEvent.ScreeningInProgress -> {
                state.copy(
                    middleNameCheckBox = false,
                    screening = InputMask.Rescreening
                )
            }
        }

    override fun reduce(action: FormEvent2, state: ReceiverStateData): ReceiverStateData {
        return when (action) {
            is FormEvent2.ScreeningEvent -> {
                applyFocusChange(action, state)
            }

            is FormEvent2.Continue -> {
                // Continue is the only event here that clears loading. It also drops the mask and
                // sets middleNameCheckBox, which AddressFieldReducer may turn off again after
                // checking name lengths.
                state.copy(
                    middleNameCheckBox = true, screening = InputMask.NoMask, loading = false
                )
            }

            is FormEvent2.NameChangedEvent -> {
                // Any name edit drops the shared error left by OnError.
                applyValueChange(action, state).copy(error = null)
            }

            is FormEvent2.OnError -> {
                state.copy(error = action.error, middleNameCheckBox = false)
            }

            // Refresh undoes OnError: the error is removed and middleNameCheckBox is set again.
            FormEvent2.Refresh -> {
                state.copy(error = null, middleNameCheckBox = true)
            }

            is FormEvent2.Clear -> {
                // Names and cursors are reset and the checkbox is turned off. The per-field error
                // texts and the screening mask are left as they were.
                state.copy(
                    firstName = "",
                    middleName = "",
                    lastName = "",
                    firstNameCursor = 0,
                    middleNameCursor = 0,
                    lastNameCursor = 0,
                    middleNameCheckBox = false
                )
            }

            is FormEvent2.FieldFocusEvent -> state
        }
    }
}
