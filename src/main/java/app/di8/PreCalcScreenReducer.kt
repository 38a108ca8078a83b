/*
 * Turns view events into the repeat pre-calculation screen state by keeping the legacy state and
 * deriving the component's UI state from it. Message events first go through
 * PreCalcMessageReducer; then the whole PreCalcComponent.State is rebuilt and the full-screen
 * error refreshed. View-change events rebuild from the incoming component state, and Exit and
 * PreCalcAction return the state unchanged. bindComponent fans out to small builders, each mapping
 * the pre-calculation result (TransferResult), loading flags and selected countries to one widget
 * state. All visible text comes from the injected Strings lambdas.
 */
package app.di8

import android.annotation.SuppressLint
import app.calculator.CalculationState
import app.error.toUiState
import app.mvi.Reducer
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.PrecalcRequest.Direction
import app.payment5.EvriFenLocalizations
import app.payment5.TransferResult
import app.payments3.StringAmount
import app.payments3.isUkraine
import app.transfer.calc.Exit
import app.transfer.calc.OnRepeatPreCalcViewChanged
import app.transfer.calc.PreCalcMessageEvent
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.transfer.calc.RepeatPreCalcStateOld
import app.transfer.calc.isAvailableDalreTecScreen
import app.transfer.calc.isRecipientFieldEnabled
import app.transfer.calc.isSenderFieldEnabled
import com.zallavo.ui.component.AdvantagesComponent
import com.zallavo.ui.component.PreCalcComponent
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.MessageWithButton
import com.zallavo.ui.widget.MoneyInput
import com.zallavo.ui.widget.SelectCountry
import java.math.BigDecimal

/**
 * strings supplies every localized text; each lambda that may return null is coalesced to an empty
 * string at its call site below.
 */
internal class PreCalcScreenReducer(
    private val strings: Strings
) : Reducer<RepeatPreCalcState, PreCalcViewEvent> {

    override fun reduce(action: PreCalcViewEvent, state: RepeatPreCalcState): RepeatPreCalcState = when (action) {
        is PreCalcMessageEvent -> {
            // The legacy state is reduced first so that the component binding and the full-screen
            // error both read the updated value rather than the old one.
            val newV1State = PreCalcMessageReducer.reduce(action, state.stateV1)
            state.copy(
                stateV1 = newV1State,
                preCalcViewState = bindComponent(
                    state = state.preCalcViewState,
                    stateV1 = newV1State,
                ),
                fullScreenError = newV1State.dataError.toUiState(),
            )
        }
        is OnRepeatPreCalcViewChanged -> {
            // Uses the view's own component state as the base, so fields bindComponent does not
            // overwrite survive, while all derived fields are recomputed from the unchanged legacy
            // state.
            state.copy(
                preCalcViewState = bindComponent(
                    action.state,
                    stateV1 = state.stateV1,
                )
            )
        }
        // Exit and generic PreCalcAction events leave the state untouched in this reducer.
        Exit -> state
        is app.transfer.calc.PreCalcAction -> state
    }

    /**
     * Fixed texts and formatters taking domain values; formatters with nullable results are
     * coalesced to empty strings by the builders below.
     */
    data class Strings(
        val currencyRateTitle: (CurrencyRate) -> String,
        val additionalEvriFenTitle: (type: CurrencyRate.RateType) -> String,
        val additionalEvriFenDescription: (CurrencyRate) -> String,
        val feeTitle: ((Fee?) -> String?),
        val enrollmentTitle: String,
        val accountType: (format: String?) -> String,
        val enrollmentValue: (format: String?, currencyName: String, value: BigDecimal) -> String?,
        val errorText: String,
        val action: (TransferResult) -> String?,
        val paymentProhibitedTitle: String,
        val paymentProhibitedText: (email: String) -> String?,
        val paymentProhibitedButton: String,
        val paymentHighRiskCountriesLimitTitle: String,
        val paymentHighRiskCountriesLimitText: (limit: String) -> String?,
        val paymentHighRiskCountriesLimitButton: String,
        val fromCurrencyName: (String) -> String,
        val toCurrencyName: (String) -> String,
    )

    /**
     * Copies the given component state and overwrites every derived field from stateV1. The sender
     * amount reads query and the receiver amount reads title, and both fall back to DEFAULT_AMOUNT
     * when blank. Only VerificationRequiredForCountryError yields an info message; every other
     * result clears it.
     */
    private fun bindComponent(
        state: PreCalcComponent.State,
        stateV1: RepeatPreCalcStateOld
    ): PreCalcComponent.State = state.copy(
        from = buildFromCountry(stateV1.calculation),
        fromAmount = state.fromAmount.copy(
            amount = withDefaultAmount(stateV1.query),
            enabled = stateV1.isSenderFieldEnabled()
        ),
        to = buildToCountry(stateV1.calculation),
        toAmount = state.toAmount.copy(
            amount = withDefaultAmount(stateV1.title),
            enabled = stateV1.isRecipientFieldEnabled()
        ),
        message = when (val it = stateV1.preCalc) {
            is TransferResult.VerificationRequiredForCountryError -> MessageView.State.InfoState(it.error.message)
            else -> null
        },
        receiveMethods = buildAdvantagesList(state = stateV1, stateV1 = stateV1),
        advantages = buildAdvantages(stateV1),
        action = buildButton(stateV1, stateV1.calculation),
        senderError = getFromErrorText(stateV1),
        receiverError = getToErrorText(stateV1),
        isUnderCalculationViewsVisible = isSubmittable(stateV1.calculation),
        messageWithButton = buildMessageWithButton(
            calculation = stateV1.calculation,
            preCalc = stateV1.preCalc
        )
    )

    /**
     * While loading or before any pre-calculation this gives a single reset placeholder. Otherwise
     * a rate row may be added for Success or verification-required results, and any other result
     * gives an empty list.
     */
    private fun buildAdvantages(
        stateV1: RepeatPreCalcStateOld
    ): AdvantagesComponent.State {
        val advantages = buildList<AdvantageView.State> {
            val preCalc = stateV1.preCalc
            // Unlike buildAdvantagesList, InProgress is not a placeholder case here; it falls into
            // the no-op branch and yields no rows.
            if (stateV1.isLoading || preCalc == TransferResult.NotInit) {
                add(AdvantageView.State.ResetState)
            } else {
                when (preCalc) {
                    is TransferResult.Success -> {
                        addCurrencyRate(this, preCalc.currencyRate)
                    }
                    is TransferResult.VerificationRequiredForCountryError -> {
                        addCurrencyRate(this, preCalc.currencyRate)
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        }
        return AdvantagesComponent.State(
            advantages = advantages
        )
    }

    /**
     * Always adds exactly one block: a two-row placeholder while loading, NotInit or InProgress; a
     * method block for Success or verification results; and an error block for anything else.
     */
    @SuppressLint("BuildListAdds")
    private fun buildAdvantagesList(
        state: RepeatPreCalcStateOld,
        stateV1: RepeatPreCalcStateOld
    ): List<AdvantagesComponent.State> = buildList {
        if (state.isLoading || state.preCalc is TransferResult.NotInit || state.preCalc is TransferResult.InProgress) {
            addPlaceholderAdvantage(this)
        } else {
            when (val preCalc = state.preCalc) {
                is TransferResult.Success -> addPreCalcAdvantage(this, preCalc, stateV1)
                is TransferResult.VerificationRequiredForCountryError -> {
                    addVerificationAdvantage(this, stateV1, preCalc)
                }
                else -> addEmptyAdvantage(this)
            }
        }
    }

    /**
     * Error block with no title and no rows, used for any settled result other than the two
     * handled above.
     */
    private fun addEmptyAdvantage(list: MutableList<AdvantagesComponent.State>) {
        list.add(
            AdvantagesComponent.State(
                title = null,
                advantages = listOf(),
                error = strings.errorText
            )
        )
    }

    /**
     * Placeholder block of two ResetState rows, with no title or error set here.
     */
    private fun addPlaceholderAdvantage(list: MutableList<AdvantagesComponent.State>) {
        list.add(
            AdvantagesComponent.State(
                advantages = listOf(AdvantageView.State.ResetState, AdvantageView.State.ResetState),
            )
        )
    }

    private fun addVerificationAdvantage(
        list: MutableList<AdvantagesComponent.State>,
        state: RepeatPreCalcStateOld,
        preCalc: TransferResult.VerificationRequiredForCountryError
    ) {
        // methodType may be null here. The title uses only the text after the first '2', and
        // substringAfter returns the whole string when there is none, e.g. "a2b" gives "b" and
        // "ab" stays "ab".
        val name = strings.accountType.invoke(preCalc.methodType?.substringAfter('2'))

        val advantages = buildList<AdvantageView.State> {
            // The fee row appears only when the source amount is known. A missing fee then shows
            // as an empty amount in the source currency, and feeTitle receives null.
            preCalc.from?.let {
                add(
                    AdvantageView.State.FeeState(
                        value = preCalc.fee ?: StringAmount("", it.currency),
                        localizedTitle = strings.feeTitle.invoke(
                            preCalc.fee?.let {
                                // Wraps the raw fee amount as a COMMON Fee so the same feeTitle
                                // formatter as the success path can take it.
                                Fee(
                                    amount = it,
                                    type = Fee.FeeType.COMMON
                                )
                            }
                        ) ?: "",
                        type = Fee.FeeType.COMMON
                    )
                )
            }

            // The enrollment row is always added; a missing target amount falls back to an empty
            // currency name and zero. Its end icon is hidden when isAvailableDalreTecScreen() is
            // true or the destination country's isUkraine() is true; a null destination counts as
            // not Ukraine.
            add(
                AdvantageView.State.EnrollmentState(
                    value = strings.enrollmentValue.invoke(
                        preCalc.methodType,
                        preCalc.to?.currency?.name ?: "",
                        preCalc.to?.let { BigDecimal(it.value) } ?: BigDecimal.ZERO
                    ) ?: "",
                    localizedTitle = strings.enrollmentTitle,
                    isEndIconVisible = !(state.isAvailableDalreTecScreen() || state.data.to?.second?.isUkraine() == true)
                )
            )
        }

        list.add(
            AdvantagesComponent.State(
                title = name,
                advantages = advantages
            )
        )
    }


    /**
     * Same layout as the verification block, but Success has non-null methodType and target
     * amount, so no fallbacks are needed. The fee row depends only on the fee being present and
     * keeps the fee's own type.
     */
    private fun addPreCalcAdvantage(
        list: MutableList<AdvantagesComponent.State>,
        preCalc: TransferResult.Success,
        stateV1: RepeatPreCalcStateOld
    ) {
        val name = strings.accountType.invoke(preCalc.methodType.substringAfter('2'))

        val advantages = buildList<AdvantageView.State> {
            val fee = preCalc.fee
            if (fee != null) {
                add(
                    AdvantageView.State.FeeState(
                        value = fee.amount,
                        localizedTitle = strings.feeTitle.invoke(fee) ?: "",
                        type = fee.type
                    )
                )
            }
            add(
                AdvantageView.State.EnrollmentState(
                    value = strings.enrollmentValue.invoke(preCalc.methodType, preCalc.to.currency.name, BigDecimal(preCalc.to.value)) ?: "",
                    localizedTitle = strings.enrollmentTitle,
                    isEndIconVisible = !(stateV1.isAvailableDalreTecScreen() || stateV1.data.to?.second?.isUkraine() == true)
                )
            )
        }

        list.add(
            AdvantagesComponent.State(
                title = name,
                advantages = advantages
            )
        )
    }

    /**
     * Only PaymentsProhibited and HighRiskCountriesLimitError produce a message card; its button
     * is disabled and shows loading while the calculation loads.
     */
    private fun buildMessageWithButton(
        calculation: CalculationState,
        preCalc: TransferResult,
    ): MessageWithButton.ViewState = when {
        // A missing email is passed to the formatter as an empty string.
        preCalc is TransferResult.PaymentsProhibited -> MessageWithButton.ViewState.Exists(
            MessageWithButton.State(
                title = strings.paymentProhibitedTitle,
                text = strings.paymentProhibitedText.invoke(preCalc.email ?: "") ?: "",
                button = Button.State(
                    title = strings.paymentProhibitedButton,
                    enabled = !calculation.isLoading,
                    loading = calculation.isLoading
                )
            )
        )
        // The limit is formatted as value, a space, then currency name, e.g. value "500" with
        // currency name "EUR" gives "500 EUR".
        preCalc is TransferResult.HighRiskCountriesLimitError -> MessageWithButton.ViewState.Exists(
            MessageWithButton.State(
                title = strings.paymentHighRiskCountriesLimitTitle,
                text = strings.paymentHighRiskCountriesLimitText.invoke("${preCalc.maxLimit.value} ${preCalc.maxLimit.currency.name}") ?: "",
                button = Button.State(
                    title = strings.paymentHighRiskCountriesLimitButton,
                    enabled = !calculation.isLoading,
                    loading = calculation.isLoading
                )
            )
        )
        else -> MessageWithButton.ViewState.Hidden
    }

    /**
     * Loading takes priority over a known selection, and a missing source pair also shows loading.
     * The pair's first element is the currency and the second is the country.
     */
    private fun buildFromCountry(calculation: CalculationState): SelectCountry.State = when {
        calculation.isLoading -> SelectCountry.State.LoadingState
        calculation.data.from != null -> calculation.data.from!!.let {
            SelectCountry.State.SelectedState(
                currency = it.first,
                country = it.second,
                currencyName = strings.fromCurrencyName.invoke(it.first.name),
            )
        }
        else -> SelectCountry.State.LoadingState
    }

    /**
     * Mirrors buildFromCountry for the destination pair, using toCurrencyName.
     */
    private fun buildToCountry(calculation: CalculationState): SelectCountry.State = when {
        calculation.isLoading -> SelectCountry.State.LoadingState
        calculation.data.to != null -> calculation.data.to!!.let {
            SelectCountry.State.SelectedState(
                currency = it.first,
                country = it.second,
                currencyName = strings.toCurrencyName.invoke(it.first.name),
            )
        }
        else -> SelectCountry.State.LoadingState
    }

    /**
     * The main button is removed entirely for the same two results that buildMessageWithButton
     * turns into a card.
     */
    private fun buildButton(stateV1: RepeatPreCalcStateOld, calculation: CalculationState): Button.ViewState =
        if (stateV1.preCalc is TransferResult.HighRiskCountriesLimitError || stateV1.preCalc is TransferResult.PaymentsProhibited) {
            Button.ViewState.NoState
        } else {
            // Shows loading during either calculation loading or submit. It is disabled for
            // ErrorWithTotal, BasicAccountError, NotInit and ExternalLimitError; other errors such
            // as LimitError leave it enabled, and loading alone does not disable it.
            Button.ViewState.Existing(
                Button.State(
                    title = strings.action.invoke(stateV1.preCalc) ?: "",
                    loading = stateV1.isLoading || stateV1.isSubmitLoading,
                    enabled = stateV1.preCalc !is TransferResult.ErrorWithTotal
                            && stateV1.preCalc !is TransferResult.BasicAccountError
                            && stateV1.preCalc !is TransferResult.NotInit
                            && stateV1.preCalc !is TransferResult.ExternalLimitError
                )
            )
        }

    /**
     * The sender field shows an error only when direction is FROM and the result is not
     * ExternalLimitError. For example, FROM with LimitError shows its message, while FROM with
     * ExternalLimitError shows nothing here because getToErrorText shows it.
     */
    private fun getFromErrorText(stateV1: RepeatPreCalcStateOld): String? {

        val direction = stateV1.direction
        val preCalc = stateV1.preCalc

        val isFeeError = direction == Direction.TO && preCalc is TransferResult.ExternalLimitError
        return if (isFeeError || direction != Direction.FROM ||
            preCalc is TransferResult.ExternalLimitError
        ) null else getErrorText(stateV1)
    }

    /**
     * The receiver field shows any error text when direction is TO. It also takes
     * ExternalLimitError under FROM, so that error appears under the receiver for both directions.
     */
    private fun getToErrorText(stateV1: RepeatPreCalcStateOld): String? {
        val direction = stateV1.direction
        val preCalc = stateV1.preCalc
        val isFeeError = direction == Direction.FROM && preCalc is TransferResult.ExternalLimitError
        return if (isFeeError || direction == Direction.TO) getErrorText(stateV1) else null
    }

    /**
     * Only these four results carry a field message; any other result yields null and no field
     * error.
     */
    private fun getErrorText(stateV1: RepeatPreCalcStateOld): String? = when (val preCalc = stateV1.preCalc) {
        is TransferResult.ErrorWithTotal -> preCalc.error.message
        is TransferResult.LimitError -> preCalc.error.message
        is TransferResult.ExternalLimitError -> preCalc.error.message
        is TransferResult.PaymentLimitError -> preCalc.error.message
        else -> null
    }

    /**
     * Reads the result nested inside CalculationState, not stateV1.preCalc used by the other
     * builders. The views under the calculator are hidden for the two message-card results.
     */
    private fun isSubmittable(calculation: CalculationState): Boolean {
        return calculation.calculation.preCalc !is TransferResult.PaymentsProhibited &&
                calculation.calculation.preCalc !is TransferResult.HighRiskCountriesLimitError
    }

    /**
     * Blank includes whitespace-only text, e.g. "  " becomes "0.00".
     */
    private fun withDefaultAmount(value: String) = if (value.isBlank()) {
        DEFAULT_AMOUNT
    } else {
        value
    }

    /**
     * Skips a null rate and a rate between identical currencies. The promo texts come from the
     * rate's type and from the rate itself.
     */
    private fun addCurrencyRate(list: MutableList<AdvantageView.State>, currencyRate: CurrencyRate?) {
        if (currencyRate != null && currencyRate.from != currencyRate.to) {
            list.add(
                AdvantageView.State.RateState(
                    value = currencyRate,
                    localizedTitle = strings.currencyRateTitle.invoke(currencyRate),
                    localizedPromoStrings = EvriFenLocalizations(
                        strings.additionalEvriFenTitle.invoke(currencyRate.type),
                        strings.additionalEvriFenDescription.invoke(currencyRate)
                    )
                )
            )
        }
    }

    private companion object {
        /**
         * Shown in both amount inputs whenever the backing text is blank.
         */
        private const val DEFAULT_AMOUNT = "0.00"
    }
}
