/*
 * Maps the legacy part of the calculator state to its parcelable form and back. Only a successful
 * precalc result is saved. Every other TransferResult is written as null, and restoring turns null
 * into NotInit, so in-progress and error results are dropped. Amounts and direction are copied as
 * they are.
 */
package app.telvenia

import app.calculator.CalculationState
import app.calculator.CalculationStateOld
import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.payment5.TransferResult
import app.transfer.calc.TelveNiaStateOld
import com.zallavo.presentation.fragments.c2c.precalc.toParcelable
import com.zallavo.presentation.fragments.c2c.precalc.toModel
import com.zallavo.presentation.fragments.telvenia.TelveNiaStateParcelableOld

object TelveNiaStateOldMapper {

    /**
     * Amounts are read from the nested calculation.calculation, the same wrapper that stateFromOld
     * rebuilds.
     */
    fun TelveNiaStateOld.toOldParcelable(): TelveNiaStateParcelableOld {
        // The when has no else branch, so a new TransferResult case must be listed here before
        // this code compiles.
        return TelveNiaStateParcelableOld(
            data = data.toParcelable()
            ,preCalc = when(val preCalc = preCalc) {
                is TransferResult.BasicAccountError,
                is TransferResult.ErrorWithTotal,
                is TransferResult.LimitError,
                is TransferResult.ExternalLimitError,
                is TransferResult.InProgress,
                TransferResult.NotInit,
                is TransferResult.PaymentLimitError,
                is TransferResult.CalculationExpiredError,
                is TransferResult.VerificationRequiredForCountryError,
                is TransferResult.HighRiskCountriesLimitError,
                is TransferResult.PaymentsProhibited
                -> null
                is TransferResult.Success -> preCalc.toPrecalcParcelable()
            }
            ,amountFrom = calculation.calculation.amountFrom
            ,amountTo = calculation.calculation.amountTo
            ,direction = direction
        )
    }

    /**
     * Wraps CalculationStateOld in CalculationState and falls back to NotInit when no precalc was
     * saved.
     */
    fun TelveNiaStateParcelableOld.stateFromOld(): TelveNiaStateOld {
        return TelveNiaStateOld(
            calculation = CalculationState(CalculationStateOld(
                data = data.toModel()
                ,preCalc = preCalc?.toPrecalc() ?: TransferResult.NotInit
                ,amountFrom = amountFrom
                ,amountTo = amountTo
                ,direction = direction
            ))
        )
    }

}
