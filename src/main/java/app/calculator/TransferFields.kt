/*
 * Derives submit readiness and field enabling from a screen state and orders precalculation
 * entries for display. Enabling depends on `data.restrictions` together with the chosen from and
 * to entries.
 */
package app.calculator

import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod
import transfer2.PaymentMethodType

/**
 * Extension functions для проверки состояния ScreenState
 */

val ScreenState.canSubmit: Boolean
    get() {
        // Submitting is allowed on success and on the three limit or verification results,
        // presumably because those are handled after submit. Any other result, including null,
        // blocks it.
        return preCalc is TransferResult.Success ||
            preCalc is TransferResult.LimitError ||
            preCalc is TransferResult.PaymentLimitError ||
            preCalc is TransferResult.VerificationRequiredForCountryError
    }

val ScreenState.isRecipientFieldEnabled: Boolean
    get() {
        // With no restrictions loaded the field stays disabled.
        val restrictions = data.restrictions ?: return false
        return restrictions.supports(data.from?.first, data.to?.first, rightSides)
    }

val ScreenState.isSenderFieldEnabled: Boolean
    get() {
        val restrictions = data.restrictions ?: return false
        return restrictions.supports(data.from?.first, data.to?.first, leftSides)
    }

/**
 * Extension functions для работы со списками предкалькуляций
 */

fun List<PreCalculation>.sortByTransferMethod(
    methods: List<TransferMethod>,
    type: PaymentMethodType
): List<PreCalculation> {
    // Entries whose `fromAccountType` equals `type` get priority -1. Others use their method's
    // index in `methods`, taking the id from a `Success` result when present. An id not found also
    // yields -1. Example: with methods [A, B], entries using B, A and the matching type sort as
    // matching-type, A, B. Sorting is stable for equal priorities.
    return sortedWith(Comparator<PreCalculation> { left, right ->
        val priority1 = if (type == left.method.fromAccountType) -1 else methods.indexOfFirst { it.methodId == (if (left.preCalc is TransferResult.Success) left.preCalc.methodId else left.method.methodId) }
        val priority2 = if (type == right.method.fromAccountType) -1 else methods.indexOfFirst { it.methodId == (if (right.preCalc is TransferResult.Success) right.preCalc.methodId else right.method.methodId) }
        priority1.compareTo(priority2)
    })
}

/** Both countries are chosen, nothing is loading and the precalculation lets the transfer go on. */
fun ScreenState.isReadyToCalculate(): Boolean =
    !isLoading && canSubmit && data.from != null && data.to != null
