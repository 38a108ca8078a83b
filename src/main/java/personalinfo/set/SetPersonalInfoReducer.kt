/*
 * Turns personal-info actions into new PersonalInfoState values, reading only localized strings on
 * the side. Name edits re-run a Latin-characters check and then recompute whether the proceed
 * button is enabled. The birth date is checked only on OnDismiss, through a shape regex, strict
 * parsing and an 18-year age limit. A proceed click applies a minimum-length check to both names
 * and sets the button's loading flag, which retry and failure actions clear again.
 */
package personalinfo.set

import app.mvi.Reducer
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoState
import strings.StringProvider
import com.zallavo.wallet.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class SetPersonalInfoReducer(private val stringProvider: StringProvider) :
        Reducer<PersonalInfoState, PersonalInfoAction> {

    /**
     * Loaded once when the reducer is built; a name passes only if each of its characters appears
     * in this set.
     */
    private val latinCharacters = stringProvider.getString(R.string.latin_only).toCharArray()

    /**
     * Checks only the shape: two digits, a dot, two digits, a dot, four digits; a one-digit day
     * such as 5 fails here before any parsing.
     */
    private val birthDatePattern = "^\\d{2}\\.\\d{2}\\.\\d{4}$".toRegex()

    /**
     * The check is marked as started even on failure, while the non-null error keeps the proceed
     * button disabled.
     */
    private fun withErrorMessage(state: PersonalInfoState, resId: Int) = with(state) {
        copy(
                birth = birth.copy(error = stringProvider.getString(resId)),
                        birthCheckStarted = true
        )
    }

    /**
     * Stops at the first character outside the allowed set; empty text yields no error, because
     * blankness is handled by updateSubmitButton instead.
     */
    private fun latinCharacterError(text: String): String? {
        text.forEach {
            if (!latinCharacters.contains(it))
                return stringProvider.getString(R.string.error_use_latin_characters)
        }
        return null
    }

    private fun validateBirthDate(state: PersonalInfoState): PersonalInfoState {
        // A string of the right shape can still be impossible, such as day 31 in a 30-day month,
        // so strict parsing follows and reports the same parse error.
        val parsed = state.birth.text.takeIf { it.matches(birthDatePattern) }
                           ?: return withErrorMessage(
                                   state,
                                   R.string.set_personal_info_birth_error_parse
                           )
        val birth =
                parseBirthDate(parsed) ?: return withErrorMessage(
                        state,
                        R.string.set_personal_info_birth_error_parse
                )
        // A later birth date means the person turns 18 after now. The parsed date is at midnight
        // while the limit carries the current time of day, so someone whose 18th birthday is today
        // is accepted.
        if (birth > getAdultBirthDateLimit()) {
            return withErrorMessage(state, R.string.set_personal_info_birth_error_limit)
        }
        // Success clears any earlier birth error and records that the check has run, which
        // updateSubmitButton requires.
        return state.copy(birth = state.birth.copy(error = null), birthCheckStarted = true)
    }

    private fun addressLengthError(value: String): String? {
        // Counts every character, spaces included: "A" fails, "Al" passes.
        return if (value.length < 2) {
            stringProvider.getString(R.string.set_address_length_error)
        } else null
    }

    // Latest birth date of a person who is already 18 years old.
    @Suppress("MagicNumber")
    private fun getAdultBirthDateLimit(): Date {
        val instance = Calendar.getInstance()
        instance.add(Calendar.YEAR, -18)
        return instance.time
    }

    private fun parseBirthDate(birth: String): Date? {
        return try {
            // Non-lenient parsing rejects out-of-range fields instead of rolling them over into
            // the next month or year.
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { isLenient = false }
                    .parse(birth)
        } catch (e: ParseException) {
            // A null result makes validateBirthDate report the parse error.
            null
        }
    }

    override fun reduce(action: PersonalInfoAction, state: PersonalInfoState): PersonalInfoState =
            when (action) {
                is PersonalInfoAction.OnFirstNameChanged ->
                    state.copy(firstName = action.state).validateFields()

                is PersonalInfoAction.OnLastNameChanged ->
                    state.copy(lastName = action.state).validateFields()

                is PersonalInfoAction.OnBirthChanged ->
                    state.copy(birth = action.state).validateFields()

                is PersonalInfoAction.OnProceedButtonChanged ->
                    state.copy(proceedButton = action.state)

                // Validating the birth first means validateFields sees the fresh birth error and
                // birthCheckStarted when it recomputes the button.
                PersonalInfoAction.OnDismiss ->
                    validateBirthDate(state).validateFields()

                PersonalInfoAction.OnViewInit -> state

                // Resets the birth check so its error disappears; the button's enabled flag is
                // left as is until the next action that runs validateFields.
                PersonalInfoAction.OnBackPressed ->
                    state.copy(birth = state.birth.copy(error = null), birthCheckStarted = false)

                // Both name errors are replaced by the result of the length check.
                PersonalInfoAction.OnProceedClick -> state.copy(
                        firstName = state.firstName.copy(
                                error = addressLengthError(state.firstName.text)
                        ),
                        lastName = state.lastName.copy(
                                error = addressLengthError(state.lastName.text)
                        ),
                        proceedButton = state.proceedButton.copy(loading = true)
                ).run {
                    // Rebuilt from the incoming button, so loading ends up true only when both
                    // names have at least two characters; with "A" as first name it stays false
                    // and the length error is shown.
                    copy(
                            proceedButton = state.proceedButton.copy(
                                    loading = firstName.error == null && lastName.error == null
                            )
                    )
                }

                // Clearing loading lets the user press proceed again; OnUpdateProfileFailed below
                // does the same.
                PersonalInfoAction.OnRetry -> state.copy(
                        proceedButton = state.proceedButton.copy(loading = false)
                )

                is PersonalInfoAction.OnLoaded ->
                    state.copy(
                            firstName = state.firstName.copy(text = action.firstName),
                            lastName = state.lastName.copy(text = action.lastName)
                    )

                is PersonalInfoAction.OnUpdateProfileFailed ->
                    state.copy(proceedButton = state.proceedButton.copy(loading = false))

                is PersonalInfoAction.OnMessageChanged ->
                    state.copy(
                            message = if (state.message == PersonalInfoState.PersonalInfoEffect.Exit) {
                                // Once the message is Exit, later messages are dropped and it
                                // stays Exit.
                                state.message
                            } else {
                                PersonalInfoState.PersonalInfoEffect.Exist(action.state)
                            }
                    )

                // From here on, OnMessageChanged can no longer replace the message.
                PersonalInfoAction.OnMessageClosed ->
                    state.copy(message = PersonalInfoState.PersonalInfoEffect.Exit)

                is PersonalInfoAction.OnLinkClicked -> state

                is PersonalInfoAction.Navigation -> state
            }

    /**
     * Both name errors are recomputed from scratch, so a corrected name clears its earlier error
     * before the button is re-evaluated.
     */
    private fun PersonalInfoState.validateFields(): PersonalInfoState {
        return copy(
                firstName = firstName.copy(error = latinCharacterError(firstName.text)),
                lastName = lastName.copy(error = latinCharacterError(lastName.text))
        ).updateSubmitButton()
    }

    /**
     * The button is enabled only when both names are non-blank and error-free and the birth has
     * text, no error and a completed check. Typing valid names without ever validating the birth
     * leaves it disabled.
     */
    private fun PersonalInfoState.updateSubmitButton(): PersonalInfoState =
            copy(
                    proceedButton = proceedButton.copy(
                            enabled = firstName.text.isNotBlank()
                                    && firstName.error == null
                                    && lastName.text.isNotBlank()
                                    && lastName.error == null
                                    && birth.error == null
                                    && birth.text.isNotBlank()
                                    && birthCheckStarted
                    )
            )
}
