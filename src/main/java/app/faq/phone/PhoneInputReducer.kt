/*
 * Reduces mail-change intents while treating the nested older state (stateV1) as the source of
 * truth. Events go through the wrapped reducer, and input edits replace the input field. Both
 * paths then rebuild the button and error text from stateV1.
 */
package app.faq.phone

import app.mvi.Reducer
import mailchange.MailChangeEvent
import mailchange.MailChangeIntent
import mailchange.MailChangeState
import mailchange.MailChangeStateOld
import strings.StringProvider

internal class PhoneInputReducer(
    private val reducerV1: Reducer<MailChangeStateOld, MailChangeEvent>,
    private val stringProvider: StringProvider
) : Reducer<MailChangeState, MailChangeIntent> {

    /**
     * Recomputed on every reduce so the button and error never drift from stateV1; a null error
     * resource clears any shown error.
     */
    private fun MailChangeState.withInputText(): MailChangeState {
        val button = changeButton.copy(
            loading = stateV1.inProgress,
            enabled = stateV1.isReadyToSubmit
        )
        val errorRes = stateV1.validationErrorRes
        val input = if (errorRes == null) {
            inputEmail.copy(error = null)
        } else {
            inputEmail.copy(error = stringProvider.getString(errorRes))
        }
        return copy(inputEmail = input, changeButton = button)
    }


    override fun reduce(action: MailChangeIntent, inState: MailChangeState): MailChangeState {
        return when (action) {
            is MailChangeEvent -> inState.copy(
                stateV1 = reducerV1.reduce(
                    action,
                    inState.stateV1
                )
            ).withInputText()
            is MailChangeIntent.OnInputEmailChanged -> inState.copy(inputEmail = action.input).withInputText()
        }
    }
}
