/*
 * Turns calculator screen actions into a new TelveNiaState. Button actions first go through
 * PrecalcReducer, which updates the legacy calculation in stateV1. The reducer then rebuilds the
 * PreCalcComponent view state from that calculation and replaces the full-screen error from its
 * dataError. A view-changed action keeps the calculation and re-derives the incoming view state
 * from it, while screen-viewed, proceed and dismissed actions return the state untouched. All
 * user-visible text comes from the injected Strings lambdas, so the mapping itself needs no
 * resources.
 */
package app.di8

import app.calculator.CalculationState
import app.calculator.isRecipientFieldEnabled
import app.calculator.isSenderFieldEnabled
import app.error.toUiState
import app.mvi.Reducer
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.payment5.TransferResult
import app.payment5.isCurrencyTheSame
import app.payments3.isUkraine
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.OnTelveNiaViewChanged
import app.transfer.calc.PreCalcDismissed
import app.transfer.calc.TelveNiaState
import app.transfer.calc.TelveNiaStateOld
import app.transfer.calc.isAvailableDalreTecScreen
import transfer2.TransferData
import com.zallavo.ui.component.AdvantagesComponent
import com.zallavo.ui.component.PreCalcComponent
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageWithButton
import com.zallavo.ui.widget.MoneyInput
import com.zallavo.ui.widget.SelectCountry
import java.math.BigDecimal

internal class TransferReducer(
    private val strings: Strings
) : Reducer<TelveNiaState, CalcScreenAction> {

    /**
     * Text supplied by the caller. Most entries are functions of domain values; enrollmentValue
     * may return null, which buildAdvantages replaces with an empty string.
     */
    data class Strings(
        val currencyRateTitle: (CurrencyRate) -> String,
        val additionalEvriFenTitle: (CurrencyRate.RateType?) -> String,
        val additionalEvriFenDescription: (CurrencyRate?) -> String,
        val feeTitle: (Fee) -> String,
        val enrollmentTitle: String,
        val accountType: (String) -> String,
        val enrollmentValue: (String, String, BigDecimal) -> String?,
        val errorText: String,
        val submitButton: String,
        val fromCurrencyName: (String) -> String,
        val toCurrencyName: (String) -> String,
    )

    override fun reduce(
        action: CalcScreenAction,
        state: TelveNiaState
    ): TelveNiaState = when (action) {
        is CalcButtonAction -> {
            // The new calculation, not state.stateV1, feeds the view state and error below; using
            // the old one would leave the screen one step behind the calculation.
            val calculation = PrecalcReducer.reduce(
                action,
                state.stateV1
            )
            // updatePreCalc also receives the previous state, but reads only isStartScreen from
            // it, for the submit button.
            state.copy(
                stateV1 = calculation,
                preCalcViewState = updatePreCalc(state.preCalcViewState, calculation, state),
                fullScreenError = calculation.dataError.toUiState()
            )
        }

        is OnTelveNiaViewChanged -> state.copy(
            preCalcViewState = updatePreCalc(action.state, state.stateV1, state)
        )

        /**
         * These actions need no change here, so the same instance is returned.
         */
        CalcScreenAction.ScreenEvent.CalculationScreenViewed,
        CalcButtonAction.OnProceedClick,
        PreCalcDismissed -> {
            state
        }
    }

    /**
     * Every field it sets is rebuilt from the calculation, so the result does not depend on what
     * those fields held before; fields of preCalc not named in the copy are carried over
     * unchanged.
     */
    private fun updatePreCalc(
        preCalc: PreCalcComponent.State,
        stateV1: TelveNiaStateOld,
        state: TelveNiaState,
    ): PreCalcComponent.State {
        // amountText never returns blank text: it falls back to 0.00.
        val updatedFromAmount = preCalc.fromAmount.copy(
            amount = amountText(stateV1, false),
            enabled = stateV1.isSenderFieldEnabled,
        )
        val updatedToAmount = preCalc.toAmount.copy(
            amount = amountText(stateV1, true),
            enabled = stateV1.isRecipientFieldEnabled,
        )
        val updatedFrom = fromCountry(stateV1.calculation)
        val updatedTo = toCountry(stateV1.calculation)
        // The same legacy state is passed twice, once as the calculation and once for the Ukraine
        // and arrival-info checks.
        val updatedReceiveMethods = buildAdvantages(stateV1, stateV1)

        val updatedAdvantages = buildFeeAdvantages(stateV1)
        val updatedSubmitButton = buildSubmitButton(stateV1, state)

        // The ghost action and the message block are reset on every update, whatever the
        // calculation holds.
        val updatedGhostAction = Button.ViewState.NoState

        val updatedMessageWithButton = MessageWithButton.ViewState.Hidden

        // The two error texts never appear together: the sender needs FROM without an external
        // limit error, and the receiver needs TO, or FROM with one.
        val updatedSenderError = fromErrorText(stateV1)
        val updatedReceiverError = toErrorText(stateV1)

        // This reads result. The views under the calculator hide only
        // when that value is PaymentsProhibited.
        val isUnderCalculationViewsVisible =
            stateV1.result !is TransferResult.PaymentsProhibited


        return preCalc.copy(
            from = updatedFrom,
            fromAmount = updatedFromAmount,
            to = updatedTo,
            toAmount = updatedToAmount,
            receiveMethods = updatedReceiveMethods,
            advantages = updatedAdvantages,
            action = updatedSubmitButton,
            ghostAction = updatedGhostAction,
            senderError = updatedSenderError,
            receiverError = updatedReceiverError,
            messageWithButton = updatedMessageWithButton,
            isUnderCalculationViewsVisible = isUnderCalculationViewsVisible
        )
    }

    /**
     * Always adds exactly one group: a placeholder while nothing is computed or while loading, a
     * titled, selected group for Success, and an error group for any other result.
     */
    private fun buildAdvantages(
        calc: TelveNiaStateOld,
        stateV1: TelveNiaStateOld
    ): List<AdvantagesComponent.State> = buildList {
        when (calc.result) {
            is TransferResult.NotInit,
            is TransferResult.InProgress -> addPlaceholderAdvantage(this)

            else -> when (calc.isLoading) {
                true -> addPlaceholderAdvantage(this)
                else -> when (val result = calc.result) {
                    is TransferResult.Success -> {
                        // Here amount holds the group title derived from the method type.
                        val amount = strings.accountType(result.methodType)
                        val items = buildList {
                            // The fee row appears only when the result has a fee; the enrollment
                            // row below is always added, even when its text is empty.
                            result.fee?.let {
                                AdvantageView.State.FeeState(
                                    value = it.amount,
                                    localizedTitle = strings.feeTitle(it),
                                    type = it.type
                                )
                            }?.also(::add)

                            (strings.enrollmentValue(
                                result.methodType, result.to.currency.name, BigDecimal(result.to.value)
                            ) ?: "").let { name ->

                                AdvantageView.State.EnrollmentState(
                                    value = name,
                                    localizedTitle = strings.enrollmentTitle,
                                    // Shown where the arrival info (DalreTec) applies or when the receiver is in Ukraine
                                    isEndIconVisible = (
                                            stateV1.isAvailableDalreTecScreen() ||
                                                    (stateV1.data.receiver?.takeIf {
                                                        // True only when the receiver pair exists and
                                                        // isUkraine() on its second part returns true; a
                                                        // missing receiver or country leaves the icon to the
                                                        // arrival-info check alone.
                                                        it.second?.isUkraine() == true
                                                    }) != null
                                            )
                                )
                            }.also(::add)
                        }
                        add(
                            AdvantagesComponent.State(
                                title = amount,
                                selected = true,
                                advantages = items
                            )
                        )
                    }

                    else -> addEmptyAdvantages(this)
                }
            }
        }
    }

    /**
     * No button on the start screen; elsewhere the button is always enabled and never loading,
     * whatever the calculation holds.
     */
    private fun buildSubmitButton(
        calc: TelveNiaStateOld,
        state: TelveNiaState
    ): Button.ViewState = when {
        state.isStartScreen -> Button.ViewState.NoState
        else -> Button.ViewState.Existing(
            Button.ButtonState(
                title = strings.submitButton,
                loading = false,
                enabled = true
            )
        )
    }

    /**
     * Yields a group with zero or one item. Example: NotInit or loading gives one reset row, and
     * Success with a cross-currency rate gives one rate row. Success with the same currency or no
     * rate gives an empty list, and so does InProgress when not loading.
     */
    private fun buildFeeAdvantages(calc: TelveNiaStateOld): AdvantagesComponent.State {
        val items = buildList {
            when (calc.result) {
                TransferResult.NotInit -> add(AdvantageView.State.ResetState)

                else -> {
                    when (calc.isLoading) {
                        true -> add(AdvantageView.State.ResetState)
                        else -> {
                            when (val result = calc.result) {
                                is TransferResult.Success -> {
                                    // Rates between identical currencies are dropped, so
                                    // same-currency transfers show no rate row.
                                    result.currencyRate?.takeIf { !it.isCurrencyTheSame }?.let { rate ->
                                        AdvantageView.State.RateState(
                                            value = rate,
                                            localizedTitle = strings.currencyRateTitle(rate),
                                            localizedPromoStrings = EvriFenLocalizations(
                                                title = strings.additionalEvriFenTitle(rate.type),
                                                description = strings.additionalEvriFenDescription(rate)
                                            )
                                        )
                                    }
                                }

                                else -> null
                            }?.also { add(it) }
                        }
                    }
                }
            }
        }
        return AdvantagesComponent.State(advantages = items)
    }

    /**
     * Two reset rows stand in for the group while the result is pending.
     */
    private fun addPlaceholderAdvantage(advantages: MutableList<AdvantagesComponent.State>) {
        advantages.add(
            AdvantagesComponent.State(
                advantages = listOf(
                    AdvantageView.State.ResetState,
                    AdvantageView.State.ResetState
                )
            )
        )
    }

    /**
     * Used for any non-success result once loading ends, including the limit errors whose message
     * also goes to the amount fields.
     */
    private fun addEmptyAdvantages(advantages: MutableList<AdvantagesComponent.State>) {
        advantages.add(
            AdvantagesComponent.State(
                title = null,
                selected = true,
                advantages = emptyList(),
                error = strings.errorText
            )
        )
    }

    /**
     * Loading takes precedence over a known sender, and a missing sender also shows the loading
     * state. The pair's first part is the currency, whose name gives the display name, and the
     * second is the country.
     */
    private fun fromCountry(calc: CalculationState): SelectCountry.State = calc.data.sender.let { sender ->
        when {
            calc.isLoading -> SelectCountry.State.LoadingState
            sender != null -> SelectCountry.State.SelectedState(
                currency = sender.first,
                country = sender.second,
                currencyName = strings.fromCurrencyName(sender.first.name)
            )

            else -> SelectCountry.State.LoadingState
        }
    }

    /**
     * Mirrors fromCountry for the receiver, using toCurrencyName.
     */
    private fun toCountry(calc: CalculationState): SelectCountry.State = calc.data.receiver.let { receiver ->
        when {
            calc.isLoading -> SelectCountry.State.LoadingState
            receiver != null -> SelectCountry.State.SelectedState(
                currency = receiver.first,
                country = receiver.second,
                currencyName = strings.toCurrencyName(receiver.first.name)
            )

            else -> SelectCountry.State.LoadingState
        }
    }

    // Sender error: only for the FROM direction when the limit error is not external
    private fun fromErrorText(calc: TelveNiaStateOld): String? {
        // Example: direction TO with ExternalLimitError gives null here; FROM with LimitError
        // gives that error's message; FROM with ExternalLimitError gives null, and the text moves
        // to the receiver.
        val displayFrom = calc.direction == PrecalcRequest.Direction.TO &&
                calc.result is TransferResult.ExternalLimitError
        return if (displayFrom) null else errorMessage(calc).takeIf {
            calc.direction == PrecalcRequest.Direction.FROM &&
                    calc.result !is TransferResult.ExternalLimitError
        }
    }

    // Receiver error: for the TO direction, or for FROM with an external limit error
    private fun toErrorText(calc: TelveNiaStateOld): String? {
        // && binds tighter than ||, so this reads (FROM and an external limit error) or TO.
        // Example: TO with any error shows it on the receiver, and so does FROM with an external
        // limit error.
        val displayTo = calc.direction == PrecalcRequest.Direction.FROM &&
                calc.result is TransferResult.ExternalLimitError ||
                calc.direction == PrecalcRequest.Direction.TO
        return if (!displayTo) null else errorMessage(calc)
    }

    /**
     * For an ExternalLimitError, the side's amount from the result replaces what was typed when it
     * is present. Example: on the sender side, a null result.from with a blank query gives 0.00,
     * and a present result.from gives its value.
     */
    private fun amountText(
        calc: TelveNiaStateOld,
        isDirectionTo: Boolean
    ): String = if (isDirectionTo) {
        when (val result = calc.result) {
            is TransferResult.ExternalLimitError -> when (val to = result.to) {
                null -> orZeroAmount(calc.toAmount)
                else -> orZeroAmount(to.value)
            }

            else -> orZeroAmount(calc.toAmount)
        }
    } else when (val result = calc.result) {
        is TransferResult.ExternalLimitError -> when (val from = result.from) {
            null -> orZeroAmount(calc.fromAmount)
            else -> orZeroAmount(from.value)
        }

        else -> orZeroAmount(calc.fromAmount)
    }

    /**
     * ifBlank also catches whitespace-only text, so spaces alone show as 0.00 too.
     */
    private fun orZeroAmount(amount: String): String = amount.ifBlank { "0.00" }

    /**
     * Six error results carry a message; Success and every other result give null, which leaves
     * both error fields empty.
     */
    private fun errorMessage(calc: TelveNiaStateOld): String? = when (val result = calc.result) {
        is TransferResult.ErrorWithTotal -> result.error.message

        is TransferResult.LimitError -> result.error.message

        is TransferResult.ExternalLimitError -> result.error.message

        is TransferResult.PaymentLimitError -> result.error.message

        is TransferResult.VerificationRequiredForCountryError -> result.error.message

        is TransferResult.PaymentsProhibited -> result.error.message

        else -> null
    }

    // This version's names for the calculation the legacy state wraps: its result, the typed
    // amounts (query on the sender side, title on the receiver side) and the two sides.
    private val TelveNiaStateOld.result get() = calculation.calculation.preCalc
    private val TelveNiaStateOld.fromAmount get() = calculation.query
    private val TelveNiaStateOld.toAmount get() = calculation.title
    private val TransferData.sender get() = from
    private val TransferData.receiver get() = to

    private companion object
}
