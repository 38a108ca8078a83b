/*
 * Deletes a saved payment method when an OnDelete action arrives. The action's PaymentItemType
 * picks the repository, and its tokenId is passed to that repository's delete call. A successful
 * delete pushes AccountsSignal.Idle to the events consumer and adds no action to the stream. A
 * failure becomes an AccountsEvent.Error produced by errorHandler.
 */
package app.payment.actions

import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment11.PaymentItemType
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.repositories.BankRegistry
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import app.repositories.WbankTokenSource
import domain.CardsRepository

/**
 * One repository for each handled payment type. errorHandler converts deletion failures into the
 * value carried by AccountsEvent.Error.
 */
class PaymentMiddleware(
    private val cardsRepository: CardsRepository,
    private val ibansRepository: BankRegistry,
    private val wbanksRepository: WbankTokenSource,
    private val pixRepository: PixRepository,
    private val gcashRepository: GcashRepository,
    private val payMayaRepository: PayMayaTokenSource,
    private val mobileMoneyRepository: MobileMoneyRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<AccountsState, AccountsEvent, AccountsSignal, Any>() {

    override fun bind(
        states: Observable<AccountsState>,
        actions: Observable<AccountsEvent>,
        events: Consumer<AccountsSignal>,
        navigationCommands: Consumer<Any>
    ): Observable<AccountsEvent> {
        // flatMap subscribes to each delete as it arrives and keeps earlier ones running, so a
        // second OnDelete does not cancel one in progress, unlike the switchMapSingle used for
        // loading.
        return actions
            .ofType(AccountsEvent.OnDelete::class.java)
            .flatMap { action ->
                when (action.type) {
                    // doOnComplete sits before onErrorReturn, so Idle is sent only after a
                    // successful delete. toObservable emits no item on completion, which means
                    // success produces no action. On error, no Idle is sent; exactly one Error
                    // action is emitted and the inner stream completes.
                    PaymentItemType.CARD -> cardsRepository.deleteCard(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { cardErrorResult(it) }
                    // The remaining types follow the same pattern; only the repository call and
                    // the error helper differ.
                    PaymentItemType.IBAN -> ibansRepository.deleteIban(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { ibanErrorResult(it) }
                    PaymentItemType.WBANK -> wbanksRepository.deleteWbank(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { bankErrorResult(it) }
                    PaymentItemType.PIX -> pixRepository.deletePix(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { pixErrorResult(it) }
                    PaymentItemType.GCASH -> gcashRepository.deleteGcash(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { gcashErrorResult(it) }
                    PaymentItemType.MOBILE -> mobileMoneyRepository.deleteMobileMoney(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { mobileErrorResult(it) }
                    // This is the last handled type. Any other PaymentItemType falls to
                    // Observable.never, which emits nothing and never completes, so that delete
                    // request gets no response.
                    PaymentItemType.PAYMAYA -> payMayaRepository.deletePayMaya(action.tokenId)
                        .doOnComplete { events.accept(AccountsSignal.Idle) }
                        .toObservable<AccountsEvent>()
                        .onErrorReturn { payMayaErrorResult(it) }
                    else -> Observable.never<AccountsEvent>()
                }
            }
    }

    /**
     * The seven error helpers are identical: each passes the Throwable to errorHandler.handle and
     * wraps the result in AccountsEvent.Error.
     */
    private fun cardErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))

    private fun ibanErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))

    private fun bankErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))

    private fun pixErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))

    private fun gcashErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))

    private fun mobileErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))

    private fun payMayaErrorResult(e: Throwable): AccountsEvent =
        AccountsEvent.Error(errorHandler.handle(e))
}
