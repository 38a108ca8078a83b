/*
 * Builds ReceiverUiState from the receiver contract state. buildForm first picks the middle-name
 * screening section, then copies the name, last name, proceed button and save-token values from
 * the state and the two lambdas. buildEditForm only refreshes labels and texts, from
 * PaymentFormView and FormStrings. The private predicates read the screening InputMask.
 */
package app.di6

import app.payment11.PaymentFormView
import app.receiver.state.ReceiverPixContract
import app.screening.InputMask
import com.zallavo.ui.component.MiddleNameScreening
import com.zallavo.ui.component.ReceiverUiState
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView

fun ReceiverUiState.buildForm(
    state: ReceiverPixContract,
    strings: FormStrings,
    isWbank: Boolean,
    isProceedButtonAvailable: () -> Boolean,
    toTokenVisible: () -> Boolean
): ReceiverUiState {
    // Three cases: a fresh NeededMiddleName for wbank, an update of the current section for other
    // screenings, otherwise NotNeeded.
    val middleNameScreening = when {
        // Because && binds tighter than ||, this is isWbank with either screening or a Russian
        // destination; it always rebuilds the section, including both cursor ends set to
        // middleNameCursor.
        isWbank && hasScreening(state) || isRussia(state) && isWbank -> {
            MiddleNameScreening.NeededMiddleName(
                message = MessageView.State.MessageTextInfo(
                    message = strings.messageTitle()
                ),
                inputMiddleName = InputField.State(
                    label = strings.nameLabel(),
                    text = state.middleName,
                    isEnabled = true,
                    error = state.middleNameError,
                    cursorStart = state.middleNameCursor,
                    cursorEnd = state.middleNameCursor
                ),
                middleNameIsNotApplicable = CheckBox.CheckBoxState(
                    checked = state.isMiddleNameCheckBox,
                    text = strings.checkboxLabel(),
                    isEnabled = true,
                    isFocused = false
                )
            )
        }

        // Without wbank, an existing NeededMiddleName keeps its labels and message and only takes
        // the new text, error and checkbox value.
        hasScreening(state) ->
            when (val screening = this.screening) {
                is MiddleNameScreening.NeededMiddleName -> screening.copy(
                    inputMiddleName = screening.inputMiddleName.copy(
                        text = state.middleName,
                        error = state.middleNameError
                    ),
                    middleNameIsNotApplicable = screening.middleNameIsNotApplicable.copy(
                        checked = state.isMiddleNameCheckBox
                    )
                )
                // The NotNeeded section is promoted to NeededMiddleName, built without cursor
                // positions.
                MiddleNameScreening.NotNeeded -> {
                    val inputMiddleName = InputField.State(
                        label = strings.nameLabel(),
                        text = state.middleName,
                        isEnabled = true,
                        error = state.middleNameError
                    )
                    val middleNameIsNotApplicable = CheckBox.CheckBoxState(
                        checked = state.isMiddleNameCheckBox,
                        text = strings.checkboxLabel(),
                        isEnabled = true,
                        isFocused = false
                    )
                    MiddleNameScreening.NeededMiddleName(
                        MessageView.State.MessageTextInfo(
                            message = strings.messageTitle()
                        ),
                        inputMiddleName = inputMiddleName,
                        middleNameIsNotApplicable = middleNameIsNotApplicable
                    )
                }
            }
        else -> MiddleNameScreening.NotNeeded
    }
    // The button shows loading while the state is loading or a screening is still running;
    // save-token is disabled while loading.
    return this
        .copy(
            proceedButton = this.proceedButton.copy(
                loading = state.isLoading || isScreeningInProgress(state),
                enabled = isProceedButtonAvailable.invoke()
            ),
            name = this.name.copy(
                text = state.firstName,
                error = state.firstNameError
            ),
            lastName = this.lastName.copy(
                text = state.lastName,
                error = state.lastNameError
            ),
            saveToken = this.saveToken.copy(
                checked = toTokenVisible.invoke(),
                isEnabled = state.isLoading.not()
            ),
            screening = middleNameScreening
        )
}

/**
 * Only labels and texts change; values entered by the user are left as they are.
 */
fun ReceiverUiState.buildEditForm(state: PaymentFormView, strings: FormStrings): ReceiverUiState =
    this
        .copy(
            proceedButton = this.proceedButton.copy(
                title = state.submitButton.title
            ),
            name = this.name.copy(
                label = state.name.label
            ),
            lastName = this.lastName.copy(
                label = state.amountField.label
            ),
            saveToken = this.saveToken.copy(
                text = state.checkBox.text
            ),
            screening = when (val screening = this.screening) {
                is MiddleNameScreening.NeededMiddleName -> screening.copy(
                    inputMiddleName = screening.inputMiddleName.copy(
                        label = strings.nameLabel()
                    ),
                    middleNameIsNotApplicable = screening.middleNameIsNotApplicable.copy(
                        text = strings.checkboxLabel()
                    )
                )
                // Labels are applied only when the screening section is already shown.
                MiddleNameScreening.NotNeeded -> MiddleNameScreening.NotNeeded
            }
        )

/**
 * True when the state is screened and the screening is Screening or Rescreening, or when the
 * screening is Screened regardless of isScreened.
 */
private fun hasScreening(state: ReceiverPixContract): Boolean =
    state.isScreened && (state.screening is InputMask.Screening || state.screening is InputMask.Rescreening) ||
        state.screening is InputMask.Screened

/**
 * Comparison is case-insensitive on the destination's iso2, so "ru" also matches.
 */
private fun isRussia(state: ReceiverPixContract): Boolean = state.countyTo.iso2.uppercase() == "RU"

/**
 * Any screening still in progress keeps the proceed button in its loading state.
 */
private fun isScreeningInProgress(state: ReceiverPixContract): Boolean =
    state.screening is InputMask.Screening || state.screening is InputMask.Rescreening
