package talladex

import app.model2.PaymentAccount.WalletAccount
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import goals.Goal
import io.reactivex.Observable
import io.reactivex.Single
import payments2.PaymentMethodV2
import suggestions.SuggestedValues

/**
 * The goal transfer screen's data source (app.wallet3.TallaDexRepository implements it): money
 * moves between a wallet account and a goal in the goal's currency.
 */
interface TallaDexSource {

    /** Which way the money goes: from the wallet into the goal, or out of the goal. */
    enum class NavigationTarget { TO_GOAL, TO_WALLET }

    /** What the screen needs before it can take an amount: the method, the goal, the wallet account in the goal's currency and the suggested amounts. */
    data class PaymentResult(
        val paymentMethod: PaymentMethodV2,
        val goal: Goal,
        val account: WalletAccount,
        val suggestedValues: SuggestedValues
    )

    /** Emits whenever the data should be loaded again. */
    fun observeRefreshes(): Observable<Unit>

    /** The precalculation of a transfer. */
    fun fetchPaymentMethods(request: PrecalcRequest): Single<TransferResult>

    /** Creates the payment from a precalculation. */
    fun createPayment(request: SubmitPaymentRequest): Single<SubmitPaymentResponse>

    fun getTransferDetails(direction: NavigationTarget, goalId: String): Single<PaymentResult>
}
