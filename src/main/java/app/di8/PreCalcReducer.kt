/*
 * Turns calculator commands into new screen state for a money-transfer pre-calculation screen,
 * then rebuilds the view component from that state. reduce dispatches each command: amount and
 * country changes pass through CalculationReducer, incoming pre-calculation lists choose a
 * selected receive method, and promo-code commands update promoCodeData. Many branches end in
 * toComponent, which derives the country pickers, amount fields, field errors, per-method cards,
 * the fee and rate card, the submit and promo buttons and a blocking message from one
 * CalculationState. A duration timer is started and stopped around each reduce call. A second,
 * smaller reducer for button actions forwards only ScreenAction to CalculationReducer.
 */
package app.di8

import android.annotation.SuppressLint
import app.calculator.CalculationReducer
import app.calculator.CalculationState
import app.calculator.PreCalculation
import app.calculator.ScreenState
import app.calculator.isRecipientFieldEnabled
import app.calculator.isSenderFieldEnabled
import app.error.toUiState
import app.identification.IdentificationStatus
import app.duration.DurationTimer
import app.duration.EventDurationController
import app.mvi.Reducer
import app.payment5.CurrencyRate
import app.payment5.Fee
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.payment5.TransferResult
import app.payment5.isCurrencyTheSame
import app.payments3.Amount
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.payments3.isPhilippines
import app.payments3.isUkraine
import strings.StringProvider
import app.transfer.calc.Back
import app.transfer.calc.CalcUiEvent
import app.transfer.calc.Close
import app.transfer.calc.OnPreCalcDashboardStateChanged as DashboardStateChanged
import app.transfer.calc.PreCalcAction
import app.transfer.calc.NoOp
import app.transfer.calc.OnPreCalcSelected
import app.transfer.calc.OnPreCalcViewChanged
import app.transfer.calc.OnPreCalculations
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.TelveNiaStateOld
import app.transfer.calc.withStrings
import transfer2.PaymentMethodType
import com.zallavo.ui.component.AdvantagesComponent
import com.zallavo.ui.component.HeaderAccount
import com.zallavo.ui.component.PreCalcComponent
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.ui.widget.MessageWithButton
import com.zallavo.ui.widget.ProfileView
import com.zallavo.ui.widget.SelectCountry
import com.zallavo.wallet.R
import statereducer.ScreenStateReducer
import java.math.BigDecimal

/**
 * Holds no screen state of its own: every result is a copy of the PreCalcState passed in.
 * Localized text comes from the injected Strings lambdas, and resource strings come from
 * stringProvider, which is also handed to withStrings.
 */
class PreCalcReducer(
    private val strings: Strings,
    private val stringProvider: StringProvider,
    eventDurationController: EventDurationController
) : Reducer<PreCalcState, PreCalcPromoCommand> {
    /**
     * Created once per reducer instance, so every reduce call on this instance reports to the same
     * timer.
     */
    private val durationTimer: DurationTimer = eventDurationController.createTimer("precalc_reducer_reduce_v2")

    /**
     * Builds the card for a method whose result asks for verification. A fee row is added only
     * when error.from is known; the enrollment row is always added. When the error has no fee, the
     * fee row uses an amount with only the sender currency, and feeTitle receives null instead of
     * a Fee.
     */
    private fun MutableList<AdvantagesComponent.State>.addVerificationAdvantage(
        title: String,
        state: PreCalculation,
        error: TransferResult.VerificationRequiredForCountryError
    ) {
        val selected = state.selected
        val details = mutableListOf<AdvantageView.State>()
        val from = error.from
        val to = error.to
        if (from != null) {
            val fee = error.fee ?: StringAmount(value = "", currency = from.currency)
            details.add(
                AdvantageView.State.FeeState(
                    value = fee,
                    localizedTitle = strings.feeTitle(error.fee?.let { Fee(it, Fee.FeeType.COMMON) }),
                    type = Fee.FeeType.COMMON
                )
            )
        }
        // A missing or non-numeric error.to value becomes zero instead of failing. For example, a
        // null to or a value "abc" gives BigDecimal.ZERO, and a null enrollmentValue becomes an
        // empty string.
        val enrollmentValue =
            strings.enrollmentValue(
                state.method.toAccountType,
                state.to.first?.name.orEmpty(),
                to?.value?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            ).orEmpty()
        // The end icon is hidden when the destination country needs account verification for this
        // method, or is Ukraine. If the country is unknown, both checks compare null with true, so
        // the icon stays visible.
        details.add(
            AdvantageView.State.EnrollmentState(
                value = enrollmentValue,
                localizedTitle = strings.enrollmentTitle(),
                isEndIconVisible = !(state.to.second?.requiresAccountVerification(state.method.toAccountType) == true || state.to.second?.isUkraine() == true)
            )
        )
        add(
            AdvantagesComponent.State(
                title = title,
                selected = selected,
                advantages = details.toList()
            )
        )
    }

    /**
     * Returns no button for the two blocking results, which are shown through buildMessage
     * instead. Otherwise the title depends on the result. The button shows loading if either
     * loading flag is set, and it is disabled for ErrorWithTotal, BasicAccountError, NotInit and
     * ExternalLimitError. A LimitError, for example, still leaves it enabled.
     */
    private fun buildSubmitButton(state: CalculationState, calculation: CalculationState): Button.ViewState {
        return when (calculation.preCalc) {
            is TransferResult.HighRiskCountriesLimitError, is TransferResult.PaymentsProhibited -> Button.ViewState.NoState
            else -> {
                val actionState = Button.State(
                    title = strings.action(calculation.preCalc),
                    loading = state.isLoading || state.isSubmitLoading,
                    enabled = state.preCalc !is TransferResult.ErrorWithTotal &&
                        state.preCalc !is TransferResult.BasicAccountError &&
                        state.preCalc !is TransferResult.NotInit
                        && state.preCalc !is TransferResult.ExternalLimitError
                )
                Button.ViewState.Existing(
                    state = actionState,
                )
            }
        }
    }

    /**
     * Used for any result that has neither cards nor a blank state. The card keeps the method
     * title and selection, has no rows and shows the generic error text.
     */
    private fun MutableList<AdvantagesComponent.State>.addTitleOnlyAdvantage(
        title: String,
        selected: Boolean
    ) {
        add(
            AdvantagesComponent.State(
                title = title,
                selected = selected,
                advantages = emptyList(),
                error = strings.errorText()
            )
        )
    }

    /**
     * One untitled card with two reset rows. buildAdvantages adds it when the screen is loading or
     * no pre-calculations exist.
     */
    private fun MutableList<AdvantagesComponent.State>.addEmptyAdvantage() {
        add(
            AdvantagesComponent.State(
                advantages = listOf(
                    AdvantageView.State.ResetState,
                    AdvantageView.State.ResetState
                )
            )
        )
    }

    /**
     * Like the empty card, but titled and keeping the selection flag. It is used for a single
     * method whose result is still NotInit.
     */
    private fun MutableList<AdvantagesComponent.State>.addBlankAdvantage(
        title: String,
        selected: Boolean
    ) {
        add(
            AdvantagesComponent.State(
                title = title,
                selected = selected,
                advantages = listOf(
                    AdvantageView.State.ResetState,
                    AdvantageView.State.ResetState
                )
            )
        )
    }

    /**
     * Builds the card shown below the method list. It holds one reset row while loading or
     * NotInit, and a rate row for Success or a verification error. Every other result gives a card
     * with no rows, and so can a rate that addCurrencyRateAdvantage skips.
     */
    private fun buildFeeAdvantages(
        state: CalculationState
    ): AdvantagesComponent.State {
        val details = mutableListOf<AdvantageView.State>()
        val preCalc = state.preCalc
        if (state.isLoading || preCalc == TransferResult.NotInit) {
            details.add(AdvantageView.State.ResetState)
        } else if (preCalc is TransferResult.Success) {
            details.addCurrencyRateAdvantage(preCalc.currencyRate)
        } else if (preCalc is TransferResult.VerificationRequiredForCountryError) {
            details.addCurrencyRateAdvantage(preCalc.currencyRate)
        }
        return AdvantagesComponent.State(
            advantages = details.toList()
        )
    }

    /**
     * Changing the sending or receiving country empties the pre-calculation list, so no card for
     * the previous country pair stays on screen until new results arrive.
     */
    private fun clearListOnAction(
        action: PreCalcPromoCommand,
        state: CalculationState
    ): CalculationState {
        // The state passed in already holds the filtered list from applyActionFilter, so this
        // clearing overrides the filter for country changes.
        return if (action is ScreenAction.SelectFrom || action is ScreenAction.SelectTo) {
            state.copy(preCalculations = emptyList())
        } else {
            state
        }
    }

    /**
     * Clearing either amount field resets every entry to NotInit, keeping its method and
     * selection, so buildAdvantages draws blank cards instead of stale numbers. Any other action,
     * or a non-blank amount, returns the list unchanged.
     */
    private fun applyActionFilter(
        action: PreCalcPromoCommand,
        state: PreCalcState
    ): List<PreCalculation> {
        return when {
            action is ScreenAction.OnChangeAmountFrom && action.amount.isBlank() -> {
                state.calculations.map { preCalculation ->
                    preCalculation.copy(preCalc = TransferResult.NotInit)
                }
            }
            action is ScreenAction.OnChangeAmountTo && action.amount.isBlank() -> {
                state.calculations.map { preCalculation ->
                    preCalculation.copy(preCalc = TransferResult.NotInit)
                }
            }
            else -> state.calculations
        }
    }

    /**
     * Adds nothing when the rate is null or both currencies are the same, so a same-currency
     * transfer shows no rate row.
     */
    private fun MutableList<AdvantageView.State>.addCurrencyRateAdvantage(
        currencyRate: CurrencyRate?
    ) {
        if (currencyRate != null && !currencyRate.isCurrencyTheSame)
            add(
                AdvantageView.State.RateState(
                value = currencyRate,
                localizedTitle = strings.currencyRateTitle(currencyRate),
                localizedPromoStrings = EvriFenLocalizations(
                    title = strings.additionalEvriFenTitle(currencyRate.type),
                    description = strings.additionalEvriFenDescription(currencyRate)
                )
                )
            )
    }

    /**
     * Blank text, whether empty or only spaces, is shown as 0.00 in the amount fields.
     */
    private fun String.orDefaultAmount(): String =
        ifBlank { "0.00" }

    /**
     * The sender field shows the error only when the user typed the sending amount and the error
     * is not an external limit. For example, FROM with LimitError gives its message, FROM with
     * ExternalLimitError gives null, and TO always gives null.
     */
    private fun getFromErrorText(state: CalculationState): String? {
        return if (state.direction == PrecalcRequest.Direction.TO && state.preCalc is TransferResult.ExternalLimitError ) {
            null
        } else if (state.direction == PrecalcRequest.Direction.FROM && state.preCalc !is TransferResult.ExternalLimitError) {
            state.getErrorText()
        } else {
            null
        }
    }

    /**
     * The receiver field takes every error under direction TO and the external limit error under
     * FROM. With getFromErrorText, this puts each message on at most one field for the FROM and TO
     * directions.
     */
    private fun getToErrorText(state: CalculationState): String? {
        return if (state.direction == PrecalcRequest.Direction.FROM && state.preCalc is TransferResult.ExternalLimitError ||
            state.direction == PrecalcRequest.Direction.TO
        ) {
            state.getErrorText()
        } else {
            null
        }
    }

    /**
     * When an external limit error carries an amount for that side, the field shows that amount
     * instead of the typed value. Otherwise the receiver shows calculation.title and the sender
     * shows calculation.query, and blanks become 0.00.
     */
    private fun getAmountText(state: CalculationState, isDirectionTo: Boolean): String {
        val preCalc = state.calculation.preCalc
        return if (isDirectionTo) {
            if (preCalc is TransferResult.ExternalLimitError && preCalc.to != null) {
                preCalc.to.value.orDefaultAmount()
            } else {
                state.calculation.title.orDefaultAmount()
            }
        } else {
            if (preCalc is TransferResult.ExternalLimitError && preCalc.from != null) {
                preCalc.from.value.orDefaultAmount()
            } else {
                state.calculation.query.orDefaultAmount()
            }
        }
    }

    /**
     * Only these four error kinds give a field message. Success, NotInit and every other result
     * give null.
     */
    private fun CalculationState.getErrorText(): String? {
        return when (val preCalc = preCalc) {
            is TransferResult.ErrorWithTotal -> preCalc.error.message
            is TransferResult.LimitError -> preCalc.error.message
            is TransferResult.ExternalLimitError -> preCalc.error.message
            is TransferResult.PaymentLimitError -> preCalc.error.message
            else -> null
        }
    }

    /**
     * False exactly for the two results that hide the submit and promo buttons and show the
     * message card. toComponent uses it to hide the views under the calculation.
     */
    private fun CalculationState.hasNoBlockingError(): Boolean {
        return when (preCalc) {
            is TransferResult.PaymentsProhibited,
            is TransferResult.HighRiskCountriesLimitError -> false
            else -> true
        }
    }

    /**
     * The receiver is the current view state: its other fields are kept and every listed field is
     * rebuilt from calculation. The card list uses state with its calculation replaced, so the
     * cards match the given calculation even when state is older.
     */
    private fun PreCalcComponent.State.toComponent(
        calculation: CalculationState,
        state: PreCalcState
    ): PreCalcComponent.State {
        // Only the text and the enabled flag of each amount field are replaced; the field's other
        // settings carry over.
        val fromAmount = this.fromAmount.copy(
            amount = getAmountText(calculation, isDirectionTo = false),
            enabled = calculation.isSenderFieldEnabled
        )
        val toAmount = this.toAmount.copy(
            amount = getAmountText(calculation, isDirectionTo = true),
            enabled = calculation.isRecipientFieldEnabled
        )
        return copy(
            from = buildFromCountry(calculation),
            fromAmount = fromAmount,
            to = buildToCountry(calculation),
            toAmount = toAmount,
            message = if (calculation.calculation.preCalc is TransferResult.VerificationRequiredForCountryError) {
                // A verification message takes priority over any transfer notification.
                MessageView.State.InfoState(
                    message = (calculation.calculation.preCalc as TransferResult.VerificationRequiredForCountryError)
                        .error.message
                )
            } else {
                // An Empty notice clears the message; an Info notice shows its text.
                when (val notification = calculation.transferNotification) {
                    ScreenState.Notice.Empty -> null
                    is ScreenState.Notice.Info -> notification.message
                }
            },
            receiveMethods = buildAdvantages(state.copy(calculation = calculation)),
            advantages = buildFeeAdvantages(calculation),
            action = buildSubmitButton(calculation, calculation),
            ghostAction = buildPromoButton(calculation),
            senderError = getFromErrorText(calculation),
            receiverError = getToErrorText(calculation),
            hasPromoCode = calculation.hasValidPromoCode,
            isPromoCodeError = calculation.promoCodeError != null,
            messageWithButton = buildMessage(calculation, calculation.preCalc),
            isUnderCalculationViewsVisible = calculation.hasNoBlockingError()
        )
    }

    /**
     * Builds the full message card for the two blocking results, with a button that shows loading
     * and is disabled while loading. The prohibited text gets the email, or an empty string when
     * it is null. The high-risk text gets value and currency name joined by a space, for example
     * "1000 EUR". Every other result hides the card.
     */
    private fun buildMessage(
        state: CalculationState,
        precalc: TransferResult
    ): MessageWithButton.ViewState {
        return when (precalc) {
            is TransferResult.PaymentsProhibited -> {
                MessageWithButton.ViewState.Exists(
                    MessageWithButton.State(
                        title = strings.paymentProhibitedTitle,
                        text = strings.paymentProhibitedText(precalc.email ?: ""),
                        button = Button.State(
                            title = strings.paymentProhibitedButton,
                            loading = state.isLoading,
                            enabled = !state.isLoading
                        )
                    )
                )
            }

            is TransferResult.HighRiskCountriesLimitError -> {
                MessageWithButton.ViewState.Exists(
                    MessageWithButton.State(
                        title = strings.paymentHighRiskCountriesLimitTitle,
                        text = strings.paymentHighRiskCountriesLimitText(
                            "${precalc.maxLimit.value} ${precalc.maxLimit.currency.name}"
                        ),
                        button = Button.State(
                            title = strings.paymentHighRiskCountriesLimitButton,
                            loading = state.isLoading,
                            enabled = !state.isLoading
                        )
                    )
                )
            }

            else -> MessageWithButton.ViewState.Hidden
        }
    }

    /**
     * Handles a tap on a method card. The selected result goes to CalculationReducer as a
     * FROM-direction pre-calculation, and data.to is replaced by that method's currency and
     * country pair, or null if either half is missing. The view is then rebuilt from the new
     * calculation.
     */
    private fun selectCalculation(
        state: PreCalcState,
        action: OnPreCalcSelected
    ): PreCalcState {
        // Only the tapped index is selected; tapping index 1 of three gives false, true, false. An
        // index outside the list selects nothing, and the next line then returns the state
        // unchanged.
        val updatedList = state.calculation.preCalculations.mapIndexed { index, preCalc ->
            preCalc.copy(selected = index == action.index)
        }
        val selected = updatedList.firstOrNull { it.selected } ?: return state
        val updatedCalculation = CalculationReducer.reduce(
            action = ScreenAction.OnPreCalc(selected.preCalc, PrecalcRequest.Direction.FROM),
            state = state.calculation.calculation
        ).copy(
            data = state.calculation.calculation.data.copy(
                to = selected.to.let { (c, t) -> if (c != null && t != null) c to t else null }
            )
        )
        val selectedState = state.calculation.copy(updatedCalculation, updatedList)
        val updatedState = state.copy(
            calculation = selectedState,
            preCalcViewState = state.preCalcViewState.toComponent(selectedState, state)
        )
        return updatedState
    }

    /**
     * Chooses the selected entry of a new result list in order: an entry already flagged, then one
     * with the previously selected method, then the first entry. An empty list returns the state
     * unchanged. For example, if the old selection was CARD and the new unflagged list is SEPA,
     * CARD, then CARD is chosen.
     */
    private fun updateCalculations(action: OnPreCalculations, state: PreCalcState): PreCalcState {
        val calculations = action.calculations
        val oldSelected = state.calculations.firstOrNull { it.selected }
        val selected = calculations.firstOrNull { it.selected }
            ?: calculations.firstOrNull {
                it.method == oldSelected?.method
            }?.copy(selected = true)
            ?: calculations.firstOrNull()?.copy(selected = true)
            ?: return state
        var calculationState = state.calculation
        // The promo flags are derived from the whole new list. A code counts as valid when one is
        // set and any entry succeeded. An error is set when a code is set and all entries are
        // ErrorWithTotal, and it uses the first entry's message. Promo loading ends either way.
        val updatedCalculation = CalculationReducer.reduce(
            action = ScreenAction.OnPreCalc(selected.preCalc, action.direction),
            state = calculationState.calculation
        ).copy(
            data = calculationState.calculation.data.copy(
                to = selected.to.let { (c, t) -> if (c != null && t != null) c to t else null }
            ),
            promoCodeData = calculationState.calculation.promoCodeData.copy(
                hasValidPromoCode = calculationState.promoCode != null &&
                    calculations.any { it.preCalc is TransferResult.Success },
                promoCodeError = if (calculationState.promoCode != null &&
                    (calculations.isEmpty() || calculations.all { it.preCalc is TransferResult.ErrorWithTotal })
                ) (calculations.first().preCalc as TransferResult.ErrorWithTotal).error.message else null,
                isPromoCodeLoading = false
            )
        )
        // Selection is reflagged by method, not by position, so every entry sharing the chosen
        // method is marked selected.
        calculationState = calculationState.copy(updatedCalculation, calculations.map {
            it.copy(
                selected = it.method == selected.method
            )
        })
        // The view is rebuilt from the updated calculation, and the caller then applies
        // withStrings to the result.
        return state.copy(
            calculation = calculationState,
            preCalcViewState = state.preCalcViewState.toComponent(calculationState, state)
        )
    }

    /**
     * Hidden for unidentified users and for the two blocking results. The button shows loading
     * while the calculation loads, a code is being applied or a submit is running. It shows the
     * applied code as its title only when that code is valid; otherwise it shows the resource
     * prompt.
     */
    private fun buildPromoButton(
        state: CalculationState
    ): Button.ViewState {
        return if (state.data.identificationStatus == IdentificationStatus.NO_IDENT ||
            state.preCalc is TransferResult.PaymentsProhibited ||
            state.preCalc is TransferResult.HighRiskCountriesLimitError) {
            Button.ViewState.NoState
        } else {
            val loading = state.isLoading || state.isPromoCodeApplied ||
                state.isSubmitLoading
            // A calculation refused for its promo code keeps the button open to another code.
            val enabled = (state.preCalc !is TransferResult.ErrorWithTotal || state.promoCodeError != null) &&
                state.preCalc !is TransferResult.BasicAccountError && state.preCalc !is
                TransferResult.NotInit
            // Copied to a local val so the null check below smart-casts it to a non-null title.
            val promoCode = state.promoCode
            if (state.hasValidPromoCode && promoCode != null) {
                Button.ViewState.Existing(
                    state = Button.State(title = promoCode, loading = loading, enabled = enabled),
                )
            } else {
                Button.ViewState.Existing(
                    state = Button.State(
                        title = stringProvider.getString(R.string.c2c_has_promo_code),
                        loading = loading,
                        enabled = enabled
                    ),
                )
            }
        }
    }

    /**
     * Builds one card per method, titled with that method's account type. The card kind follows
     * the result: NotInit gives a blank card, Success the fee and enrollment rows, and a
     * verification error its own rows. Any other result gives a card with only the error text.
     */
    @SuppressLint("BuildListAdds")
    private fun buildAdvantages(
        state: PreCalcState
    ): List<AdvantagesComponent.State> {
        val components = mutableListOf<AdvantagesComponent.State>()
        if (state.isLoading || state.calculations.isEmpty()) {
            components.addEmptyAdvantage()
        } else {
            state.calculations.forEach { preCalc ->
                val title = strings.accountType(preCalc.method.toAccountType)
                when {
                    state.isLoading || preCalc.preCalc == TransferResult.NotInit ->
                        components.addBlankAdvantage(title, preCalc.selected)
                    preCalc.preCalc is TransferResult.Success -> components.addSuccessAdvantages(
                        title,
                        preCalc,
                        preCalc.preCalc
                    )
                    preCalc.preCalc is TransferResult.VerificationRequiredForCountryError ->
                        components.addVerificationAdvantage(
                            title,
                            preCalc,
                            preCalc.preCalc
                        )
                    else -> components.addTitleOnlyAdvantage(title, preCalc.selected)
                }
            }
        }
        return components.toList()
    }

    /**
     * Shows loading both while the calculation loads and while no receiving pair is set yet.
     * Otherwise it shows the pair with its currency name from toCurrencyName.
     */
    private fun buildToCountry(state: CalculationState) = when {
        state.isLoading -> SelectCountry.State.LoadingState
        state.data.to != null -> {
            SelectCountry.State.SelectedState(
                currency = state.data.to!!.first,
                country = state.data.to!!.second,
                currencyName = strings.toCurrencyName(state.data.to!!.first.name)
            )
        }
        else -> SelectCountry.State.LoadingState
    }

    /**
     * Same as the receiving side, but for data.from and with fromCurrencyName.
     */
    private fun buildFromCountry(state: CalculationState) = when {
        state.isLoading -> SelectCountry.State.LoadingState
        state.data.from != null -> {
            SelectCountry.State.SelectedState(
                currency = state.data.from!!.first,
                country = state.data.from!!.second,
                currencyName = strings.fromCurrencyName(state.data.from!!.first.name)
            )
        }
        else -> SelectCountry.State.LoadingState
    }

    /**
     * Philippine destinations never need account verification here. Elsewhere only bank-style
     * methods and UNKNOWN do. The when expression has no else branch, so a new PaymentMethodType
     * must be listed before this compiles.
     */
    private fun TransferCountry.requiresAccountVerification(toAccountType: PaymentMethodType): Boolean {
        return !isPhilippines() && when (toAccountType) {
            PaymentMethodType.CARD,
            PaymentMethodType.GPAY,
            PaymentMethodType.PIX,
            PaymentMethodType.GCASH,
            PaymentMethodType.MOBILE,
            PaymentMethodType.PAYMAYA -> false
            PaymentMethodType.SEPA,
            PaymentMethodType.SOFORT,
            PaymentMethodType.WBANK,
            PaymentMethodType.BLIK,
            PaymentMethodType.UNKNOWN -> true
        }
    }

    /**
     * Builds the card for a successful result. The fee row is always added; without a fee it uses
     * an amount with only the sender currency and the COMMON type. Unlike the verification path,
     * BigDecimal(success.to.value) throws NumberFormatException on non-numeric text instead of
     * falling back to zero.
     */
    private fun MutableList<AdvantagesComponent.State>.addSuccessAdvantages(
        title: String,
        state: PreCalculation,
        success: TransferResult.Success
    ) {
        val selected = state.selected
        val details = mutableListOf<AdvantageView.State>()
        details.add(
            AdvantageView.State.FeeState(
                value = success.fee?.amount ?: StringAmount(value = "", currency = success.from.currency),
                localizedTitle = strings.feeTitle(success.fee),
                type = success.fee?.type ?: Fee.FeeType.COMMON
            )
        )
        details.add(
            AdvantageView.State.EnrollmentState(
                value = strings.enrollmentValue(
                    state.method.toAccountType,
                    state.to.first?.name.orEmpty(),
                    BigDecimal(success.to.value)
                ).orEmpty(),
                localizedTitle = strings.enrollmentTitle(),
                isEndIconVisible = !(state.to.second?.requiresAccountVerification(state.method.toAccountType) == true || state.to.second?.isUkraine() == true)
            )
        )
        add(
            AdvantagesComponent.State(
                title = title,
                selected = selected,
                advantages = details.toList()
            )
        )
    }

    /**
     * Runs the matching branch between the timer's start and stop calls. If a branch throws, stop
     * is not reached.
     */
    override fun reduce(action: PreCalcPromoCommand, state: PreCalcState): PreCalcState {
        durationTimer.start()
        val reduced = when (action) {
            is ScreenAction -> {
                // Order matters: CalculationReducer updates the calculation, applyActionFilter
                // resets results for blank amounts, and clearListOnAction then drops the list on a
                // country change. The view and fullScreenError are built from that final
                // CalculationState.
                val calculationState = clearListOnAction(
                    action = action,
                    state = state.calculation.copy(
                        calculation = CalculationReducer.reduce(action, state.calculation.calculation),
                        preCalculations = applyActionFilter(action, state)
                    )
                )
                state.copy(
                    calculation = calculationState,
                    preCalcViewState = state.preCalcViewState.toComponent(calculationState, state),
                    fullScreenError = calculationState.dataError.toUiState()
                )
            }
            is CalcUiEvent -> state.copy(
                transactions = ScreenStateReducer.reduce(action, state.transactions)
            )

            is OnPreCalcViewChanged -> {
                // Adopts the incoming view state but rebuilds its derived fields from the current
                // calculation. Only fields that toComponent does not set keep the values from the
                // action.
                state.copy(
                    preCalcViewState = action.state.toComponent(
                        state.calculation,
                        state
                    )
                )
            }

            is OnPreCalculations -> updateCalculations(action, state).withStrings(stringProvider)

            is OnPreCalcSelected -> selectCalculation(state, action)

            // These commands leave the state unchanged in this reducer.
            NoOp, Close -> state
            is PreCalcAction, app.transfer.calc.PreCalcMessageEvent.OnMessageButtonClicked -> state

            is DashboardStateChanged -> state.copy(
                header = state.header.copy(
                    profile = ProfileView.State(
                        showBadge = action.state.isMailConfirmationRequired ||
                            action.state.isVerificationRequired ||
                            action.state.isUpdateAvailable
                    )
                )
            )

            // Back changes no calculation data; it only applies withStrings to the state again.
            Back -> state.withStrings(stringProvider)

            is PreCalcPromoCommand.ApplyPromoCode -> {
                // Stores the entered code and marks the promo request as loading. Validity and the
                // error stay as they were until OnPromoCodeResult arrives, and the view is rebuilt
                // from the updated state.
                state.copy(
                    calculation = state.calculation.copy(
                        calculation = state.calculation.calculation.copy(
                            promoCodeData = state.calculation.calculation.promoCodeData.copy(
                                promoCode = action.code,
                                isPromoCodeLoading = true
                            )
                        )
                    )
                ).let { updatedState ->
                    updatedState.copy(
                        preCalcViewState = updatedState.preCalcViewState.toComponent(
                            calculation = updatedState.calculation,
                            state = updatedState
                        )
                    )
                }
            }

            // Clears the code, its validity and its error. The promo loading flag is set to true.
            PreCalcPromoCommand.HidePromoCode -> {
                state.copy(
                    calculation = state.calculation.copy(
                        calculation = state.calculation.calculation.copy(
                            promoCodeData = state.calculation.calculation.promoCodeData.copy(
                                hasValidPromoCode = false,
                                promoCode = null,
                                promoCodeError = null,
                                isPromoCodeLoading = true
                            )
                        )
                    )
                ).let { updatedState ->
                    updatedState.copy(
                        preCalcViewState = updatedState.preCalcViewState.toComponent(
                            calculation = updatedState.calculation,
                            state = updatedState
                        )
                    )
                }
            }

            is PreCalcPromoCommand.ShowPromoCode -> state
            is PreCalcPromoCommand.OnPromoCodeResult -> {
                // Changes only the promo flags; the result list is not stored here. Validity needs
                // any Success. The error is null unless every entry is ErrorWithTotal, and then it
                // takes the message of the selected entry, or of the first. For example,
                // ErrorWithTotal then Success gives valid and no error. An empty list gives not
                // valid and a null error.
                val calculations = action.calculations
                state.copy(
                    calculation = state.calculation.copy(
                        calculation = state.calculation.calculation.copy(
                            promoCodeData = state.calculation.calculation.promoCodeData.copy(
                                hasValidPromoCode = calculations.any { it.preCalc is TransferResult.Success },
                                promoCodeError = if (
                                    calculations.any { it.preCalc !is TransferResult.ErrorWithTotal }
                                ) null else {
                                    ((calculations.firstOrNull { it.selected } ?: calculations.firstOrNull())?.preCalc as?
                                        TransferResult.ErrorWithTotal)?.error?.message
                                },
                                isPromoCodeLoading = false
                            )
                        )
                    )
                ).let { updatedState ->
                    updatedState.copy(
                        preCalcViewState = updatedState.preCalcViewState.toComponent(
                            calculation = updatedState.calculation,
                            state = updatedState
                        )
                    )
                }
            }
        }
        durationTimer.stop()
        return reduced
    }

    /**
     * Localized text supplied from outside as lambdas and fixed strings. Lambdas that return a
     * nullable String let the caller choose a fallback; enrollmentValue, for example, is turned
     * into an empty string by its callers.
     */
    data class Strings(
        val currencyRateTitle: (CurrencyRate) -> String,
        val additionalEvriFenTitle: (CurrencyRate.RateType) -> String,
        val additionalEvriFenDescription: (CurrencyRate) -> String,
        val feeTitle: (Fee?) -> String,
        val enrollmentTitle: () -> String,
        val accountType: (PaymentMethodType) -> String,
        val enrollmentValue: (PaymentMethodType, String, BigDecimal) -> String?,
        val errorText: () -> String,
        val yearlyLimit: (Amount) -> String?,
        val monthlyLimit: (Amount) -> String?,
        val totalLimit: (Amount) -> String,
        val action: (TransferResult) -> String,
        val paymentProhibitedTitle: String,
        val paymentProhibitedText: (String) -> String,
        val paymentProhibitedButton: String,
        val paymentHighRiskCountriesLimitTitle: String,
        val paymentHighRiskCountriesLimitText: (String) -> String,
        val paymentHighRiskCountriesLimitButton: String,
        val fromCurrencyName: (String) -> String,
        val toCurrencyName: (String) -> String
    )
}

/**
 * Only ScreenAction changes state, by passing it to CalculationReducer for the nested calculation.
 * Both click actions return the state unchanged.
 */
object PrecalcReducer : Reducer<TelveNiaStateOld, CalcButtonAction> {

    override fun reduce(action: CalcButtonAction, state: TelveNiaStateOld): TelveNiaStateOld =
        when (action) {
            is ScreenAction -> state.copy(calculation = state.calculation.copy(calculation = CalculationReducer.reduce(action, state.calculation.calculation)))
            is CalcButtonAction.OnDalreTecClicked -> state
            is CalcButtonAction.OnProceedClick -> state
        }
}
