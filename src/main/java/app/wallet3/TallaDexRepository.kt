/*
 * Serves goal transfers by combining payment, goal, wallet, limits and link repositories, with
 * most calls first waiting on a one-shot availability check of the private data source. Transfer
 * details are built from four parts: a goal, the wallet account in the goal's currency, that
 * currency's limits, and the payment method that matches the transfer direction. Payment creation
 * puts the current links into the request's source before it submits. All four public methods
 * subscribe on the io scheduler.
 */
package app.wallet3

import app.payments3.Currency2 as Currency
import talladex.TallaDexSource
import talladex.TallaDexSource.NavigationTarget
import talladex.TallaDexSource.PaymentResult
import goals.GoalRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import app.currency2.LimitsProvider
import app.links.LinksRepository
import app.links.linksOrDefault
import payments2.PaymentType
import payments2.TransactionCategory
import app.payment4.PaymentService
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.wallet5.WalletRepository

class TallaDexRepository(
    private val paymentsV2Source: PaymentService,
    private val goalsSource: GoalRepository,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val suggestedValuesSource: LimitsProvider,
    private val schedulersProvider: SchedulersProvider,
    private val dynamicLinkSource: LinksRepository
) : TallaDexSource {
    /**
     * Each availability emission becomes Unit, so subscribers learn that a change happened but not
     * its value.
     */
    override fun observeRefreshes(): Observable<Unit> = privateDataSource.observeAvailability()
        .map { }
        .subscribeOn(schedulersProvider.io())

    override fun fetchPaymentMethods(request: PrecalcRequest): Single<TransferResult> =
        privateDataSource.availabilityOnce()
            .flatMap { paymentsV2Source.doPrecalc(request) }
            .subscribeOn(schedulersProvider.io())

    /**
     * Links are resolved before the availability check, and a failure in either step fails the
     * payment without calling createPayment.
     */
    override fun createPayment(request: SubmitPaymentRequest): Single<SubmitPaymentResponse> =
        dynamicLinkSource.linksOrDefault()
            .flatMap { dynamicLinks ->
                privateDataSource.availabilityOnce()
                    .flatMap {
                        // On an existing source only links is replaced, while a null source
                        // becomes a new Source that holds just the links.
                        paymentsV2Source.createPayment(
                            request.copy(
                                source = (request.source?.copy(links = dynamicLinks)
                                    ?: SubmitPaymentRequest.Source(dynamicLinks))
                            )
                        )
                    }
            }
            .subscribeOn(schedulersProvider.io())

    /**
     * The goal must load before the wallet and limits are requested, since both need its currency.
     * The payment method lookup is combined through zipWith, so any single failure fails the whole
     * result.
     */
    override fun getTransferDetails(
        direction: NavigationTarget,
        goalId: String
    ): Single<PaymentResult> =
        getGoal(goalId).flatMap { goal ->
            getWalletForCurrency(goal.currency).zipWith(
                getSuggestedValues(
                    goal.currency
                )
            )
                .map { (wallet, suggestedValues) -> Triple(goal, wallet, suggestedValues) }
        }
            .zipWith(getTransferWallet(direction))
            .map { (details, paymentMethod) ->
                val (goal, wallet, suggestedValues) = details
                // The Triple built above is unpacked here so that the goal, wallet account and
                // limits can be passed together with the chosen method.
                PaymentResult(paymentMethod, goal, wallet, suggestedValues)
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

    /**
     * Gets a token after availability is confirmed, loads the wallet with it, and picks the first
     * account in the given currency. If no account matches, first throws and the Single fails with
     * NoSuchElementException.
     */
    private fun getWalletForCurrency(currency: Currency) =
        privateDataSource
            .availabilityOnce()
            .flatMap { privateDataSource.getToken() }
            .flatMap { walletSource.get(WalletRepository.GetWalletArgs(it), true) }
            .map { wallet -> wallet.walletAccounts.first { it.currency == currency } }

    /**
     * Loading the goal by id waits for the availability check first.
     */
    private fun getGoal(goalId: String) =
        privateDataSource
            .availabilityOnce()
            .flatMap {
                goalsSource.getSingle(goalId, Unit, true)
            }

    /**
     * Unlike the other lookups, this one does not wait for availability. It picks the first
     * GOAL-category method whose type fits the direction and fails with NoSuchElementException if
     * none does.
     */
    private fun getTransferWallet(direction: NavigationTarget) =
        paymentsV2Source.getPaymentMethods(
            TransactionCategory.GOAL
        )
            .map { methods ->
                methods.first {
                    // Because this when is used as an expression, it must cover every
                    // NavigationTarget value, so any new target needs a branch here.
                    it.type ==
                            when (direction) {
                                NavigationTarget.TO_GOAL -> PaymentType.WALLET2GOAL
                                NavigationTarget.TO_WALLET -> PaymentType.GOAL2WALLET
                            }
                }
            }

    /**
     * These limits for the goal's currency become the suggested values in the result.
     */
    private fun getSuggestedValues(currency: Currency) =
        suggestedValuesSource.fetchLimits(currency)
}
