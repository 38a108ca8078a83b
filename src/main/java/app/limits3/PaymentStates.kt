/*
 * Builds the LimitsState that LimitsReducer returns for each combination of identification status
 * and card. Each builder looks up the wallet limits it needs by PaymentLimitType. It falls back to
 * Limit.Basic.EMPTY when a limit is missing or is another subclass, and returns a new state with
 * progress NONE and a null error. Monthly builders serve SIMPLE_IDENT wallets. Yearly builders
 * serve the remaining statuses and also decide whether an increase is offered.
 */
package app.limits3

import app.billing.LimitsState
import app.billing.PlanItem
import app.billing.UpdateState
import app.identification.IdentificationStatus
import app.model2.PaymentAccount.CardAccount
import app.payments3.Limit
import app.payments3.PaymentLimitType
import app.payments3.RefreshMode

internal fun createMonthlyAccount(updateState: UpdateState.RequestUpdateReceived): LimitsState {
    // Only the first entry with the given type counts. If that entry is not a Limit.Basic, the
    // cast fails and the result is EMPTY, because the search does not go on to later entries.
    val payMonthlyTo = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_MONTHLY_TO }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    val payMonthlyFrom = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_MONTHLY_FROM }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    // Used for SIMPLE_IDENT wallets with no cards. The single item pairs the top-up limit with the
    // withdrawal limit.
    return LimitsState(
        false,
        listOf(PlanItem.BasicMonthly(topUpLimit = payMonthlyTo, withdrawalLimit = payMonthlyFrom)),
        RefreshMode.NONE,
        null
    )
}

internal fun createMonthlyCard(cardAccount: CardAccount, updateState: UpdateState.RequestUpdateReceived): LimitsState {
    // The card's own limit becomes an annual item even on this monthly path, and it is listed
    // before the monthly wallet limits.
    val csc = cardAccount.let {
        PlanItem.BasicCscAnnual(
            pan = it.pan,
            currency = it.currency,
            cscCardLimit = it.limit
        )
    }

    val payMonthlyTo = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_MONTHLY_TO }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    val payMonthlyFrom = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_MONTHLY_FROM }
            as? Limit.Basic ?: Limit.Basic.EMPTY

    // Unlike the other builders, this one passes true as its first value and returns two items.
    return LimitsState(
        true,
        listOf(csc, PlanItem.BasicCscMonthly(topUpLimit = payMonthlyTo, withdrawalLimit = payMonthlyFrom)),
        RefreshMode.NONE,
        null
    )
}

internal fun createMonthlyPayment(updateState: UpdateState.RequestUpdateReceived): LimitsState {
    val payMonthlyTo = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_MONTHLY_TO }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    val payMonthlyFrom = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_MONTHLY_FROM }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    // Uses the same lookups as createMonthlyAccount; only the item type differs, and it is chosen
    // when the first card is a plastic or virtual host card.
    return LimitsState(
        false,
        listOf(PlanItem.BasicHostMonthly(topUpLimit = payMonthlyTo, withdrawalLimit = payMonthlyFrom)),
        RefreshMode.NONE,
        null
    )
}

internal fun createYearlyCard(updateState: UpdateState.RequestUpdateReceived, cardAccount: CardAccount): LimitsState {
    // Every identification level below VIP is treated as "plus".
    val isPlusIdent = updateState.wallet.identificationStatus != IdentificationStatus.VIP

    // Yearly items use PAY_YEARLY_TO and PAY_YEARLY_FROM instead of the monthly types. A VIP
    // wallet gets increaseAvailable false, and any other status routed here gets true.
    val payYearlyTo = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_YEARLY_TO }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    val payYearlyFrom = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_YEARLY_FROM }
            as? Limit.Basic ?: Limit.Basic.EMPTY

    // with(cardAccount) makes pan, currency and limit below read from the card, so the single item
    // merges the wallet limits with the card limit.
    with(cardAccount) {
        return LimitsState(
            false,
            listOf(
                PlanItem.PlusCscAnnual(
                    increaseAvailable = isPlusIdent,
                    topUpLimit = payYearlyTo,
                    withdrawalLimit = payYearlyFrom,
                    pan = pan,
                    currency = currency,
                    cscCardLimit = limit
                )
            ),
            RefreshMode.NONE,
            null
        )
    }
}

internal fun createYearlyPayment(updateState: UpdateState.RequestUpdateReceived): LimitsState {
    // This is recomputed in each yearly builder, because each one stands alone; it is false for a
    // VIP wallet.
    val isPlusIdent = updateState.wallet.identificationStatus != IdentificationStatus.VIP
    val payYearlyTo = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_YEARLY_TO }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    val payYearlyFrom = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_YEARLY_FROM }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    // Only the item class, PlusHostAnnual, differs from createYearlyAccount; it is chosen when the
    // first card is a host card.
    return LimitsState(
        false,
        listOf(
            PlanItem.PlusHostAnnual(
                increaseAvailable = isPlusIdent,
                topUpLimit = payYearlyTo,
                withdrawalLimit = payYearlyFrom
            )
        ),
        RefreshMode.NONE,
        null
    )
}

internal fun createYearlyAccount(updateState: UpdateState.RequestUpdateReceived): LimitsState {
    // Reached when a wallet whose status is not NO_IDENT, SIMPLE_IDENT or PAYMENT_ACCOUNT has no
    // cards.
    val isPlusIdent = updateState.wallet.identificationStatus != IdentificationStatus.VIP
    val payYearlyTo = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_YEARLY_TO }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    val payYearlyFrom = updateState.wallet.limits.firstOrNull { it.type == PaymentLimitType.PAY_YEARLY_FROM }
            as? Limit.Basic ?: Limit.Basic.EMPTY
    // No card data is involved here, so the plain PlusAnnual item carries only the two wallet
    // limits and the increase flag.
    return LimitsState(
        false,
        listOf(
            PlanItem.PlusAnnual(
                increaseAvailable = isPlusIdent,
                topUpLimit = payYearlyTo,
                withdrawalLimit = payYearlyFrom
            )
        ),
        RefreshMode.NONE,
        null
    )
}
