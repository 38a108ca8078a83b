/*
 * Moves a goal's balance into the wallet and then refreshes the local goal and wallet data.
 * closeGoal runs the chain: it picks the GOAL2WALLET method, precalculates, submits the payment,
 * and passes the response to pollPaymentStatus. pollPaymentStatus waits for a final status and
 * turns it into a Result. completeTallaDex then runs side effects chosen by that Result and hands
 * the same Result back. Every public chain waits for privateDataSource.availabilityOnce to emit
 * before it calls any other source.
 */
package app.wallet3

import goals.Goal
import tordania.TordaNiaRepository
import goals.GoalRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.links.LinksRepository
import app.links.linksOrDefault
import app.payment5.PaymentStatus
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import payments2.PaymentType
import payments2.TransactionCategory
import app.payment4.PaymentService
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import app.wallet5.WalletRepository
import java.util.concurrent.TimeUnit

class GoalTransferRepository(
    private val paymentsSource: PaymentService,
    private val goalsSource: GoalRepository,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val schedulersProvider: SchedulersProvider,
    private val dynamicLinkSource: LinksRepository
) : TordaNiaRepository {

    /**
     * Moves the goal's full amount to the wallet: precalculate, submit, poll, then complete.
     * onErrorReturn sits before completeTallaDex, so any earlier failure still reaches
     * completeTallaDex as PollFailure. Such failures include no GOAL2WALLET method (first
     * throws), a non-Success precalculation, or a poll timeout.
     */
    override fun closeGoal(goal: Goal): Single<TordaNiaRepository.Result> {

        // No payment call starts until availabilityOnce emits a value, because every later step
        // hangs off this flatMap.
        return privateDataSource.availabilityOnce()
            .flatMap { paymentsSource.getPaymentMethods(TransactionCategory.GOAL) }
            .map { methods -> methods.first { it.type == PaymentType.GOAL2WALLET } }
            .flatMap { method ->
                val request = PrecalcRequest.FromPrecalcRequest.FromGoalPrecalcRequest(
                    paymentMethodV2 = method,
                    currency = goal.currency,
                    amount = goal.currentAmount.value,
                    goalId = goal.id
                )
                // Any precalculation result other than TransferResult.Success is turned into an
                // error by the next map.
                paymentsSource.precalculate(request)
            }
            .map { transferResult ->
                (transferResult as? TransferResult.Success) ?: error("Calculation is not successful")
            }
            .zipWith(dynamicLinkSource.linksOrDefault()) { result, url ->
                Pair(result, url)
            }
            .flatMap { pair ->
                val request = SubmitPaymentRequest(
                    precalcId = pair.first.id,
                    source = SubmitPaymentRequest.Source(
                        links = pair.second
                    )
                )
                // The submit request carries only the precalculation id and the links from
                // linksOrDefault, so amount and goal are fixed by the earlier precalculation.
                paymentsSource.createPayment(request)
            }
            .flatMap { response -> pollPaymentStatus(goal, response) }
            .onErrorReturn { error -> TordaNiaRepository.Result.PollFailure(error) }
            .flatMap { result -> completeTallaDex(goal, result) }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())
    }

    /**
     * Unlike closeGoal, this has no error fallback, so a failed fetch reaches the subscriber as an
     * error.
     */
    override fun reloadClosedGoal(goal: Goal): Single<Goal> {
        return privateDataSource.availabilityOnce()
            .flatMap { goalsSource.fetchClosedGoal(goal.id) }
            .subscribeOn(schedulersProvider.io())
    }

    /**
     * Polls the payment state once a second until a final status arrives. filter sits before
     * timeout, so non-final statuses do not reset the 7 second window. Example: if the status is
     * still pending at 7 s, timeout errors, and closeGoal maps that to PollFailure. Each tick
     * starts a new request, so slow responses can overlap.
     */
    private fun pollPaymentStatus(
        goal: Goal,
        firstResult: SubmitPaymentResponse
    ): Single<TordaNiaRepository.Result> {
        return Flowable
            .interval(1, TimeUnit.SECONDS)
            .flatMapMaybe {
                paymentsSource.getPaymentState(firstResult.id)
                    .toObservable()
                    .firstElement()
            }
            .defaultIfEmpty(firstResult.status)
            .filter { it.isFinal }
            .timeout(7, TimeUnit.SECONDS)
            .firstOrError()
            .flatMap { result ->
                if (result !is PaymentStatus.Paid) {
                    // A final status that is not Paid becomes Unpaid, and the goal is not
                    // reloaded.
                    Single.just(TordaNiaRepository.Result.Unpaid(result) as TordaNiaRepository.Result)
                } else {
                    // A reload error becomes Failure instead of an error, so completeTallaDex
                    // still runs.
                    goalsSource.fetchClosedGoal(goal.id)
                        .map { goal -> TordaNiaRepository.Result.Success(goal) as TordaNiaRepository.Result }
                        .onErrorReturn { er -> TordaNiaRepository.Result.Failure(er) as TordaNiaRepository.Result }
                }
            }
    }

    /**
     * Picks its side effects from the result kind and always emits the input result, because
     * onErrorReturnItem swallows refresh errors. Failure triggers a goal refresh and a wallet
     * reset. Success triggers only the wallet reset. Unpaid and PollFailure trigger nothing.
     */
    private fun completeTallaDex(
        goal: Goal,
        result: TordaNiaRepository.Result
    ): Single<TordaNiaRepository.Result> {

        val closeGoalRequest = if (result is TordaNiaRepository.Result.Failure) {
            goalsSource.refresh(goal.id, Unit)
        } else {
            Completable.complete()
        }

        val resetWallet = when {
            result is TordaNiaRepository.Result.Failure -> resetWallet()
            result is TordaNiaRepository.Result.Success -> resetWallet()
            else -> null
        }

        // merge runs the goal refresh and the wallet reset at the same time, not one after the
        // other.
        return Completable.merge(listOf(closeGoalRequest, resetWallet ?: Completable.complete()))
            .toSingleDefault(result)
            .onErrorReturnItem(result)
    }

    /**
     * Reads the stored wallet id first, because the wallet refresh needs it as its argument.
     */
    private fun resetWallet(): Completable =
        privateDataSource.fetchWalletId()
            .flatMapCompletable { walletId ->
                walletSource.refresh(WalletRepository.GetWalletArgs(walletId))
            }

    companion object
}
