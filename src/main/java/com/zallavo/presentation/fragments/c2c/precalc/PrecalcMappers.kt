/*
 * Converts the pre-calculation screen's domain state to Parcelable mirror types and back, so that
 * it can be written to a Parcel and restored from one. The toParcelable functions call one another
 * down the state tree: PreCalcState uses TransferData and PreCalculation, and those reach the
 * restrictions, currency-pair and currency/country mappers. The toModel functions walk the same
 * tree in reverse. The round trip loses data: only successful pre-calculation results are kept,
 * and the restored legacy calculation takes its amounts from the view state.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.core.bundle.toRestriction
import app.core.bundle.toRestrictionParcelable
import app.transfer.calc.PreCalcState
import app.calculator.CalculationState
import app.calculator.CalculationStateOld as LegacyCalculationState
import app.calculator.PreCalculation
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency
import transfer.mapping.toDomainTransferCountry
import transfer.mapping.toTransferCountryParcelable
import app.payment5.TransferResult
import app.precalc2.blankIfZeroAmount
import transfer2.TransferCurrencyPair
import transfer2.TransferData
import transfer2.TransferPaymentRestrictions

/**
 * Only the transfer data and the list of pre-calculations are written into
 * CalculationStateV2Parcelable. On restore, toModel rebuilds the selected result and the amounts
 * from these and from the view state.
 */
fun PreCalcState.toParcelable() : PreCalcStateParcelable {
    return PreCalcStateParcelable(
        calculation = CalculationStateV2Parcelable(
            data = data.toParcelable(),
            preCalculations = calculation.preCalculations.map { it.toParcelable() }
        ),
        direction = direction,
        preCalcViewState = preCalcViewState.toStateParcelable(),
        header = header.toParcelable(),
        fullScreenError = fullScreenError.toStateParcelable()
    )
}

/**
 * Only a TransferResult.Success keeps its result; every other listed case is stored as null.
 * Precondition: both halves of `to` must be non-null, because each `!!` throws
 * NullPointerException on null.
 */
fun PreCalculation.toParcelable(): PreCalculationParcelable {
    return PreCalculationParcelable(
        preCalc = when (val precalc = this.preCalc) {
            is TransferResult.Success -> precalc.toPrecalcParcelable()
            // In-progress and error results, including those carrying a total, are dropped here,
            // so these entries come back as NotInit after restore.
            TransferResult.NotInit, is TransferResult.InProgress,
            is TransferResult.Error,
            is TransferResult.ErrorWithTotal,
            is TransferResult.LimitError,
            is TransferResult.PaymentLimitError,
            is TransferResult.VerificationRequiredForCountryError,
            is TransferResult.ExternalLimitError,
            is TransferResult.HighRiskCountriesLimitError,
            is TransferResult.BasicAccountError,
            is TransferResult.CalculationExpiredError,
            is TransferResult.PaymentsProhibited -> null
        },
        method = this.method,
        selected = this.selected,
        to = PreCalculationReceiverParcelable(
            currency = this.to.first!!.toCurrencyParcelable(),
            country = this.to.second!!.toTransferCountryParcelable()
        )
    )
}

/**
 * Both restriction sides are mapped and the leg is copied unchanged; toModel on the Parcelable
 * reverses this field for field.
 */
fun TransferCurrencyPair.toParcelable(): TransferCurrencyPairParcelable {
    return TransferCurrencyPairParcelable(
        from = this.from.toRestrictionParcelable(),
        to = this.to.toRestrictionParcelable(),
        leg = this.leg
    )
}

/**
 * Each nullable currency/country pair is split into two nullable fields, so a pair with one null
 * half keeps the other half.
 */
fun TransferData.toParcelable(): TransferDataParcelable {
    return TransferDataParcelable(
        identificationStatus = this.identificationStatus,
        fromCurrency = this.from?.first?.toCurrencyParcelable(),
        from = this.from?.second?.toTransferCountryParcelable(),
        toCurrency = this.to?.first?.toCurrencyParcelable(),
        to = this.to?.second?.toTransferCountryParcelable(),
        restrictions = this.restrictions?.toParcelable(),
        availableFrom = this.availableFrom.map { it.toTransferCountryParcelable() },
        availableTo = this.availableTo.map { it.toTransferCountryParcelable() }
    )
}

fun TransferPaymentRestrictions.CurrencyPair.toParcelable(): TransferPaymentRestrictionsParcelable.Pair {
    return TransferPaymentRestrictionsParcelable.Pair(
        left = this.left.toCurrencyParcelable(),
        right = this.right.toCurrencyParcelable(),
    )
}

/**
 * The map is rebuilt entry by entry with mapped keys; if two keys map to equal Parcelable keys,
 * toMap keeps only the later value.
 */
fun TransferPaymentRestrictions.toParcelable(): TransferPaymentRestrictionsParcelable {
    return TransferPaymentRestrictionsParcelable(
        leg = this.leg,
        availableCurrencyPairs = this.availableCurrencyPairs.map { (key, value) ->
            key.toParcelable() to value.toParcelable()
        }.toMap()
    )
}

/**
 * The legacy preCalc comes from calculation.selectedPreCalculation and falls back to NotInit when
 * none is selected or its result was not stored. Amounts are read back from the view state through
 * blankIfZeroAmount rather than from saved fields.
 */
fun PreCalcStateParcelable.toModel() : PreCalcState {
    return PreCalcState(
        calculation = CalculationState(
            calculation = LegacyCalculationState(
                data = calculation.data.toModel(),
                preCalc = calculation.selectedPreCalculation?.preCalc?.toPrecalc() ?: TransferResult.NotInit,
                amountFrom = preCalcViewState.fromAmount.amount.blankIfZeroAmount(),
                amountTo = preCalcViewState.toAmount.amount.blankIfZeroAmount(),
                direction = direction,
            ),
            preCalculations = calculation.preCalculations.map { it.toModel() }
        ),
        preCalcViewState = preCalcViewState.toState(),
        header = header.fromParcelable(),
        fullScreenError = fullScreenError.toErrorState(),
    )
}

/**
 * A null preCalc, meaning any non-Success result at save time, restores as NotInit; `to` is always
 * rebuilt as a non-null pair.
 */
fun PreCalculationParcelable.toModel(): PreCalculation {
    return PreCalculation(
        preCalc = preCalc?.toPrecalc() ?: TransferResult.NotInit,
        method = method,
        selected = selected,
        to = to.currency.toDomainCurrency() to to.country.toDomainTransferCountry()
    )
}

fun TransferCurrencyPairParcelable.toModel(): TransferCurrencyPair {
    return TransferCurrencyPair(
        from = from.toRestriction(),
        to = to.toRestriction(),
        leg = leg
    )
}

/**
 * A pair is rebuilt only when both halves are present. For example, fromCurrency set with `from`
 * null gives from = null, and that currency is lost.
 */
fun TransferDataParcelable.toModel(): TransferData {
    return TransferData(
        identificationStatus = this.identificationStatus,
        from = this.fromCurrency?.let { currency ->
            this.from?.let { country ->
                currency.toDomainCurrency() to country.toDomainTransferCountry()
            }
        },
        to = this.toCurrency?.let { currency ->
            this.to?.let { country ->
                currency.toDomainCurrency() to country.toDomainTransferCountry()
            }
        },
        restrictions = this.restrictions?.toModel(),
        availableFrom = this.availableFrom.map { it.toDomainTransferCountry() },
        availableTo = this.availableTo.map { it.toDomainTransferCountry() }
    )
}

fun TransferPaymentRestrictionsParcelable.Pair.toModel(): TransferPaymentRestrictions.CurrencyPair {
    return TransferPaymentRestrictions.CurrencyPair(
        left = this.left.toDomainCurrency(),
        right = this.right.toDomainCurrency()
    )
}

/**
 * As in the forward mapper, keys that map to equal domain pairs collapse into one entry, and the
 * later one wins.
 */
fun TransferPaymentRestrictionsParcelable.toModel(): TransferPaymentRestrictions {
    return TransferPaymentRestrictions(
        leg = this.leg,
        availableCurrencyPairs = this.availableCurrencyPairs.map { (key, value) ->
            key.toModel() to value.toModel()
        }.toMap()
    )
}
