/*
 * Statement view state keyed by cardId, the only field without a default; a fresh state has FULL
 * init progress, NONE submit progress, NoPeriod and proceed unavailable.
 */
package statement

import app.model2.PaymentAccount.CardAccount
import app.error.ErrorMessage
import app.mvi.ViewState
import app.payments3.RefreshMode

data class StatementState(
    val cardId: String,
    val initProgress: RefreshMode = RefreshMode.FULL,
    val error: ErrorMessage? = null,
    val cardAccount: CardAccount? = null,
    val selectedPeriod: StatementPeriod = StatementPeriod.NoPeriod,
    val isProceedAvailable: Boolean = false,
    val submitProgress: RefreshMode = RefreshMode.NONE,
) : ViewState
