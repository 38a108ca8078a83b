package app.precalc

import bundle.toPrecalc
import bundle.toPrecalcParcelable
import app.transfer.calc.RepeatPreCalcStateOld
import app.calculator.LegacyCalculationState
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.fragments.c2c.precalc.RepeatDetailsParcelable
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcStateParcelableOld
import com.zallavo.presentation.fragments.c2c.precalc.toTransferData
import com.zallavo.presentation.fragments.c2c.precalc.toTransferDataModel
import app.payments3.TransactionDetails
import mapping.toCurrencyParcelable
import mapping.toDomainCurrency
import app.payment5.TransferResult

fun RepeatDetailsParcelable.toDetailsModel() = TransactionDetails.RepeatTransferPaymentButtonDetails(
    sentId,
    fromAmount.toMoney(),
    sendCard,
    destinationCard,
    countryCodeFrom,
    countryCodeTo,
    toCurrency.toDomainCurrency()
)

fun TransactionDetails.RepeatTransferPaymentButtonDetails.toDetailsParcelable() = RepeatDetailsParcelable(
    id,
    StringAmountParcelable.fromMoney(fromAmount),
    sendCardHolder,
    receiverCardHolder,
    countryCodeFrom,
    countryCodeTo,
    toCurrency.toCurrencyParcelable()
)

/**
 * Only a TransferResult.Success precalculation is saved. Any other result is stored as null, so it
 * comes back as TransferResult.NotInit after restore.
 */
fun RepeatPreCalcStateOld.toStateParcelable() = RepeatPreCalcStateParcelableOld(
    data.toTransferData(),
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
 * ccFrom and ccTo come from the saved details' card holders, so the restored calculation state
 * always matches the restored details model.
 */
fun RepeatPreCalcStateParcelableOld.toPreCalcState() = RepeatPreCalcStateOld(
    LegacyCalculationState(
        data.toTransferDataModel(),
        preCalc?.toPrecalc() ?: TransferResult.NotInit,
        amountFrom = amountFrom,
        amountTo = amountTo,
        direction = direction,
        ccFrom = details.sendCard,
        ccTo = details.destinationCard
    ),
    details.toDetailsModel(),
    methodId
)
