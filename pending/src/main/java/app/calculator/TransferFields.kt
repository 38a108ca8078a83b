package app.calculator

import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.payments3.AccountType

/**
 * Extension functions для проверки состояния ScreenState
 */

val ScreenState.canSubmit: Boolean
    get() {
        // Limit, payment-limit and country-verification errors still allow submitting. Any other
        // result, including no precalculation, blocks it.
        return preCalc is TransferResult.Success ||
            preCalc is TransferResult.LimitError ||
            preCalc is TransferResult.PaymentLimitError ||
            preCalc is TransferResult.VerificationRequiredForCountryError
    }

val ScreenState.isRecipientFieldEnabled: Boolean
    get() {
        // With no restrictions loaded, the field stays disabled.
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
    type: AccountType
): List<PreCalculation> {
    // Entries whose account type equals `type` get -1 and sort first. Others sort by their
    // method's index in `methods`. A method missing from the list also gets -1 and ties with them.
    // sortedWith is stable, so ties keep input order.
    return sortedWith(Comparator<PreCalculation> { left, right ->
        val priority1 = if (type == left.account.type) -1 else methods.indexOfFirst { it.type == (if (left.precalc is TransferResult.Success) left.precalc.toMethod else left.account.method) }
        val priority2 = if (type == right.account.type) -1 else methods.indexOfFirst { it.type == (if (right.precalc is TransferResult.Success) right.precalc.toMethod else right.account.method) }
        priority1.compareTo(priority2)
    })
}
