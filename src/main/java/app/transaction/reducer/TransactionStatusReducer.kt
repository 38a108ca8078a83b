/*
 * Turns transfer events into the state of the payment result screen. reduce sends UI events to
 * reduceAction, which edits only the feedback box and, on submit, copies the user's text into the
 * inner state. A ScreenEvent first goes through PaymentReducer to update stateV1, and a
 * ResultPresentation replaces the stored presentation; both then pass through buildState, which
 * rebuilds the visible components from the account status, transfer extra, profile and
 * presentation. All text comes from the injected Strings bundle of labels and formatting lambdas,
 * and any other event returns the state unchanged.
 */
package app.transaction.reducer

import app.identification.IdentificationStatus
import app.mvi.Reducer
import app.payment.flow.PaymentResultV2State
import app.payment.flow.PaymentState
import app.payment.flow.ProfileResult
import app.payment.flow.ReceiptButtonState
import app.payment.flow.ScreenEvent
import app.payment.flow.SecondaryButtonState
import app.payment.flow.TransferEvent
import app.payment.flow.TransferResult
import app.payment5.PaymentStatus
import app.payment5.ResultType
import app.payments3.Limit
import com.zallavo.ui.component.FendaVexComponent
import com.zallavo.ui.component.LimitsComponent
import com.zallavo.ui.component.ProcessingButton
import com.zallavo.ui.component.ProcessingView
import com.zallavo.ui.component.RateGooglePlayComponent
import com.zallavo.ui.component.TransactionNumberComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonAdditional
import transfer2.TransferLimit

class TransactionStatusReducer(private val strings: Strings): Reducer<PaymentResultV2State, TransferEvent> {

    /**
     * Applied only to stateV1, and only for ScreenEvent, before the components are rebuilt from
     * the updated inner state.
     */
    private val stateMapper = PaymentReducer()

    /**
     * UI events skip buildState, so a UI event changes only the feedback box and, on submit, the
     * stored message, while every other derived component keeps its last value until the next
     * ScreenEvent or ResultPresentation.
     */
    override fun reduce(action: TransferEvent, state: PaymentResultV2State): PaymentResultV2State {
        return when (action) {
            is TransferEvent.UiEvent -> reduceAction(action, state)
            is ScreenEvent -> buildState(state.copy(stateV1 = stateMapper.reduce(action, state.stateV1)))
            is TransferEvent.ResultPresentation -> buildState(state.copy(resultPresentation = action.result))
            else -> state
        }
    }

    /**
     * Each builder reads the incoming state, never another builder's output, so their order does
     * not matter. This runs on every ScreenEvent and ResultPresentation, and it replaces
     * fendaVex with a new WithInputField whenever the account is Error.
     */
    private fun buildState(state: PaymentResultV2State): PaymentResultV2State {
        // Only these nine fields are recomputed; stateV1, resultPresentation and every other field
        // pass through copy unchanged.
        return state.copy(
            processing = buildProcessingView(state),
            processingButton = buildProcessingButton(state),
            secondaryButton = buildPrimaryButton(state),
            limits = buildLimits(state),
            transactionNumber = buildTransactionNumber(state),
            rateUs = buildRateGooglePlay(state),
            receiptButton = buildAdditionalButton(state),
            errorSecondaryButton = buildSecondaryButton(state),
            fendaVex = buildFendaVex(state))
    }

    private fun buildFendaVex(state: PaymentResultV2State): FendaVexComponent.State {
        return when {
            // A non-final account hides the box, and so does any final status other than Error.
            state.stateV1.account.isFinal.not() -> FendaVexComponent.State.Hidden

            state.stateV1.account is PaymentStatus.Error -> FendaVexComponent.State.WithInputField(
                title = strings.fendaVexFailureBoxTitle,
                action = Button.ButtonState(strings.fendaVexFailureBoxButton, false, false),
                hint = strings.fendaVexFailureBoxHint)
            else -> FendaVexComponent.State.Hidden
        }
    }

    private fun buildSecondaryButton(state: PaymentResultV2State): PaymentState {
        // Only Error accounts get the error-screen secondary button; every other status yields
        // Absent.
        return if (state.stateV1.account is PaymentStatus.Error) {
            PaymentState.Exist(Button.ButtonState(strings.additionalButtonErrorTitle, false))
        } else PaymentState.Absent
    }

    private fun buildProcessingView(state: PaymentResultV2State): ProcessingView.ViewState {
        // The when is an expression with no else, so each status must be listed; a new status
        // needs a branch here and in buildProcessingButton or the file will not compile.
        return when (val account = state.stateV1.account) {
            is PaymentStatus.ConfirmationRequired,
            is PaymentStatus.External,
            is PaymentStatus.InProgress,
            is PaymentStatus.Acs,
            is PaymentStatus.RedirectRequiredSofort,
            is PaymentStatus.RedirectRequiredSepa,
            is PaymentStatus.RedirectRequiredJcc,
            is PaymentStatus.RedirectRequiredJccEncrypted,
            is PaymentStatus.RedirectRequiredJccDecrypted,
            is PaymentStatus.RedirectRequiredBlik,
            is PaymentStatus.RedirectRequiredCard,
            is PaymentStatus.NextPaymentRequired,
            is PaymentStatus.ConsentRequired,
            is PaymentStatus.QuestionnaireRequired,
            is PaymentStatus.Threeds2PreCheckRequired,
            is PaymentStatus.Threeds2CheckRequired,
            is PaymentStatus.Wait -> ProcessingView.ViewState.InProgressState(
                title = strings.inProgressTitle,
                subTitle = strings.inProgressSubtitle(account),
            )
            is PaymentStatus.Error -> {
                // A presentation of type UNKNOWN is dropped, so the Strings fallbacks are used,
                // with the reason code passed in and isOct set to false.
                val resultPresentation = state.resultPresentation
                    .takeIf { it.type != ResultType.UNKNOWN }
                ProcessingView.ViewState.ErrorState(
                    title = resultPresentation?.title ?: strings.errorTitle(account.reasonCode, false),
                    subTitle = resultPresentation?.joinDescriptions()
                        ?: strings.errorSubtitle(state.stateV1.transactionId, account.reasonCode, false))
            }
            is PaymentStatus.Paid -> {
                // Same fallback rule as the Error branch, except that the success subtitle is
                // formatted from stateV1.result.
                val resultPresentation = state.resultPresentation
                    .takeIf { it.type != ResultType.UNKNOWN }
                ProcessingView.ViewState.SuccessState(
                    title = resultPresentation?.title ?: strings.successTitle,
                    subTitle = resultPresentation?.joinDescriptions()
                        ?: strings.successSubtitle(state.stateV1.result))
            }
            // Timeout is grouped with Accepted, so a timed-out transfer shows the accepted screen,
            // the accepted done button and the accepted secondary button.
            PaymentStatus.Timeout,
            is PaymentStatus.Accepted -> {
                val resultPresentation = state.resultPresentation
                    .takeIf { it.type != ResultType.UNKNOWN }
                ProcessingView.ViewState.AcceptedState(
                    title = resultPresentation?.title ?: strings.acceptedTitle,
                    subTitle = resultPresentation?.joinDescriptions()
                        ?: strings.acceptedSubtitle(state.stateV1.result))
            }
        }
    }

    private fun buildProcessingButton(state: PaymentResultV2State): ProcessingButton.State {
        // The button is hidden for every pending status and shown with a status-specific title
        // once the status is Error, Paid, Accepted or Timeout.
        return when (val account = state.stateV1.account) {
            is PaymentStatus.ConfirmationRequired,
            is PaymentStatus.External,
            is PaymentStatus.InProgress,
            is PaymentStatus.Acs,
            is PaymentStatus.RedirectRequiredSofort,
            is PaymentStatus.RedirectRequiredSepa,
            is PaymentStatus.RedirectRequiredJcc,
            is PaymentStatus.RedirectRequiredJccEncrypted,
            is PaymentStatus.RedirectRequiredJccDecrypted,
            is PaymentStatus.RedirectRequiredBlik,
            is PaymentStatus.RedirectRequiredCard,
            is PaymentStatus.NextPaymentRequired,
            is PaymentStatus.ConsentRequired,
            is PaymentStatus.QuestionnaireRequired,
            is PaymentStatus.Threeds2PreCheckRequired,
            is PaymentStatus.Threeds2CheckRequired,
            is PaymentStatus.Wait -> ProcessingButton.State.Invisible

            is PaymentStatus.Error -> ProcessingButton.State.Visible(
                title = strings.doneErrorTitle(account.reasonCode))
            is PaymentStatus.Paid -> ProcessingButton.State.Visible(
                title = strings.doneSuccessTitle)

            PaymentStatus.Timeout,
            is PaymentStatus.Accepted -> ProcessingButton.State.Visible(
                title = strings.doneAcceptedTitle)
        }
    }

    private fun buildLimits(state: PaymentResultV2State): LimitsComponent.State {
        // Read once into a local so the null check below smart-casts it for limitsValue.
        val limit = state.limitValue
        // Both conditions are needed: a Paid transfer from a VIP user, or one without successful
        // limits, leaves limitValue null and hides the card.
        return if (state.stateV1.account is PaymentStatus.Paid && limit != null) {
            LimitsComponent.State.Limits(
                title = strings.limitsTitle,
                subTitle = strings.limitsSubtitle,
                value = strings.limitsValue(limit),
                action = Button.ButtonState(strings.increaseLimits, false))
        } else LimitsComponent.State.Hidden
    }

    private fun buildRateGooglePlay(state: PaymentResultV2State): RateGooglePlayComponent.State {
        // The Success check also smart-casts stateV1.profile, so rateText receives a
        // ProfileResult.Success.
        return if (state.stateV1.account is PaymentStatus.Paid && state.stateV1.profile is ProfileResult.Success) RateGooglePlayComponent.State.Rate(
            text = strings.rateText(state.stateV1.profile),
            action = Button.ButtonState(strings.rateButton, false))
        else RateGooglePlayComponent.State.Hidden
    }

    private fun buildTransactionNumber(state: PaymentResultV2State): TransactionNumberComponent.TransactionNumberState {
        // The number shown comes from the inner state's transactionId field.
        val transactionId = state.stateV1.transactionId

        // The number is shown only for a final, non-Error account with a non-empty id; the
        // isNullOrEmpty check also makes transactionId non-null for chunked.
        return if ((state.account is PaymentStatus.Error).not() && (!transactionId.isNullOrEmpty() && state.account.isFinal))
            // The id is split into groups of three, so "123456789" becomes "123 456 789" and
            // "12345" becomes "123 45".
            TransactionNumberComponent.TransactionNumberState.TransactionNumberVisible(strings.transactionNumberTitle, transactionId.chunked(3).joinToString(" ")) else TransactionNumberComponent.TransactionNumberState.TransactionNumberHidden

    }

    private fun buildAdditionalButton(state: PaymentResultV2State): ReceiptButtonState {
        // The receipt link needs all three conditions: a locked inner state, a final account and a
        // Paid status.
        return if (state.stateV1.isLocked && state.account.isFinal && state.stateV1.account is PaymentStatus.Paid)
            ReceiptButtonState.Exist(ButtonAdditional.AdditionalState(strings.receiptText))
        else
            ReceiptButtonState.Missing
    }

    private fun buildPrimaryButton(state: PaymentResultV2State): SecondaryButtonState {
        // The result is stored in the secondaryButton field, and only Accepted or Timeout accounts
        // get it.
        return when (state.stateV1.account) {
            is PaymentStatus.Accepted,
            is PaymentStatus.Timeout -> SecondaryButtonState.Exist(Button.ButtonState(strings.secondaryButtonAcceptedTitle, false))
            else -> SecondaryButtonState.Missing
        }
    }

    private val PaymentResultV2State.limitValue: Limit?
        get() {
            // A limit is returned only when extra is a TransferExtra whose limits are SuccessLimit
            // and whose identification is not VIP; any other combination returns null.
            return if (this.stateV1.extra is TransferResult.TransferExtra && this.stateV1.extra.limits is TransferLimit.SuccessLimit && this.stateV1.extra.limits.identification != IdentificationStatus.VIP)
                this.stateV1.extra.limits.limit else null
        }

    /**
     * After ErrorBoxButtonClicked replaces the box with WithImage, a later ClearTextClicked or
     * InputFieldChanged fails the cast in its branch.
     */
    private fun reduceAction(action: TransferEvent.UiEvent, state: PaymentResultV2State): PaymentResultV2State {
        return when (action) {
            is TransferEvent.UiEvent.ClearTextClicked -> {
                // The cast throws unless the input box is showing, so these UI events are only
                // valid while fendaVex is WithInputField. Clearing the text also disables the
                // send button.
                val finalFendaVexState = state.fendaVex as FendaVexComponent.State.WithInputField
                return state.copy(
                    fendaVex = finalFendaVexState.copy(
                        action = finalFendaVexState.action.copy(enabled = false),
                        inputState = finalFendaVexState.inputState.copy(text = "")
                    )
                )
            }
            is TransferEvent.UiEvent.InputFieldChanged -> {
                // The incoming input state replaces the old one, so its text is kept as typed and
                // only the error is recomputed.
                val finalFendaVexState = state.fendaVex as FendaVexComponent.State.WithInputField
                // The feedback text is limited to 1000 characters
                return state.copy(
                    fendaVex = finalFendaVexState.copy(
                        action = finalFendaVexState.action.copy(enabled = action.state.text.isNotBlank() && action.state.text.length <= 1000),
                        inputState = action.state.copy(error = if (action.state.text.length >= 1000) strings.maxLengthError else null)
                    )
                )
            }
            is TransferEvent.UiEvent.ErrorBoxButtonClicked -> {
                // The typed text is read before the box is replaced, because WithImage holds no
                // input text.
                val finalFendaVexState = state.fendaVex as FendaVexComponent.State.WithInputField
                // Storing the message in stateV1 keeps it after the box turns into the thank-you
                // image and after later rebuilds.
                return state.copy(
                    stateV1 = state.stateV1.copy(
                        messageTransferProblemFromUser = finalFendaVexState.inputState.text),
                    fendaVex =  FendaVexComponent.State.WithImage(
                        title = strings.fendaVexFailureBoxSorryTitle,
                        text = strings.fendaVexFailureBoxSorryText)
                )
            }
        }
    }

    /**
     * Labels and formatters for every component; the lambdas receive the status, reason code,
     * transaction id, result, limit or profile, so wording can vary per case, and this reducer
     * passes isOct as false at each call.
     */
    data class Strings(
        val inProgressTitle: String,
        val inProgressSubtitle: (PaymentStatus) -> String,

        val errorTitle: (code: String?, isOct: Boolean) -> String,
        val errorSubtitle: (transactionId: String?, errorCode: String?, isOct: Boolean) -> String,
        val successTitle: String,
        val successSubtitle: (result: TransferResult?) -> String,
        val acceptedTitle: String,
        val acceptedSubtitle: (result: TransferResult?) -> String,

        val doneErrorTitle: (String?) -> String,
        val doneSuccessTitle: String,
        val doneAcceptedTitle: String,

        val secondaryButtonAcceptedTitle: String,
        val additionalButtonErrorTitle: String,

        val limitsTitle: String,
        val limitsSubtitle: String,
        val limitsValue: (Limit) -> LimitsComponent.Value,
        val increaseLimits: String,

        val rateText: (ProfileResult.Success) -> String,
        val rateButton: String,

        val receiptText: String,

        val transactionNumberTitle: String,

        val fendaVexFailureBoxTitle: String,
        val fendaVexFailureBoxHint: String,
        val fendaVexFailureBoxButton: String,
        val fendaVexFailureBoxSorryTitle: String,
        val fendaVexFailureBoxSorryText: String,

        val maxLengthError: String
    )

    companion object
}

/**
 * Descriptions are joined one per line, so ["Card declined", "Try again"] becomes "Card
 * declined\nTry again"; an empty list yields an empty subtitle rather than the Strings fallback,
 * since the presentation itself is present.
 */
private fun app.payment5.PaymentResultPresentation.joinDescriptions(): String = descriptions.joinToString("\n")
