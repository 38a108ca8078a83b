/*
 * Converts repeat-transfer details and the old repeat pre-calculation state between domain models
 * and parcelable forms, so the state can be written to a bundle and rebuilt from it. The sum
 * travels as a StringAmountParcelable and the currency goes through the transfer currency mappers.
 */
package app.precalc

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.transfer.calc.RepeatPreCalcStateOld
import app.calculator.CalculationStateOld as LegacyCalculationState
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.fragments.c2c.precalc.RepeatDetailsParcelable
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcStateParcelableOld
import com.zallavo.presentation.fragments.c2c.precalc.toParcelable
import com.zallavo.presentation.fragments.c2c.precalc.toModel as toTransferDataModel
import app.payments3.TransactionDetails
import transfer.mapping.toCurrencyParcelable
import transfer.mapping.toDomainCurrency
import app.payment5.TransferResult

fun RepeatDetailsParcelable.toDetailsModel() = TransactionDetails.RepeatTransferPaymentButtonDetails(
    id,
    fromSum.toMoney(),
    fromToken,
    toToken,
    fromCountry,
    toCountry,
    toCurrency.toDomainCurrency()
)

fun TransactionDetails.RepeatTransferPaymentButtonDetails.toDetailsParcelable() = RepeatDetailsParcelable(
    id,
    StringAmountParcelable.fromMoney(fromSum),
    fromToken,
    toToken,
    fromCountry,
    toCountry,
    toCurrency.toCurrencyParcelable()
)

/**
 * Only a successful preCalc result is stored; any other result becomes null. Restoring turns null
 * into TransferResult.NotInit, so failed or unfinished results come back as not initialised.
 */
fun RepeatPreCalcStateOld.toStateParcelable() = RepeatPreCalcStateParcelableOld(
    data.toParcelable(),
    when (val pre = preCalc) {
        is TransferResult.Success -> pre.toPrecalcParcelable()
        else -> null
    },
    query,
    title,
    direction,
    details.toDetailsParcelable(),
    methodId
)

/**
 * The calculation's fromToken and toToken are taken from the restored details rather than from
 * separate fields. The legacy state is then wrapped in a CalculationState.
 */
fun RepeatPreCalcStateParcelableOld.toPreCalcState() = RepeatPreCalcStateOld(
    app.calculator.CalculationState(LegacyCalculationState(
        data.toTransferDataModel(),
        preCalc?.toPrecalc() ?: TransferResult.NotInit,
        amountFrom = amountFrom,
        amountTo = amountTo,
        direction = direction,
        fromToken = details.fromToken,
        toToken = details.toToken
    )),
    details.toDetailsModel(),
    methodId
)
