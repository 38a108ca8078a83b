package middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.Product
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import app.screen.ConfirmListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import product.repo.ProductRepository
import schedulers.SchedulersProvider

/**
 * Issue click (Retry): fetches the card of the selected product and opens its issue flow, or first
 * the mail confirmation or the identification the product still requires. Issuing
 * is disabled (Close) while the request runs and enabled again (Open) after it; a failure is
 * reported as IssueFailed.
 */
class NextActionMiddleware(
    private val productRepository: ProductRepository,
    private val errorHandler: ErrorHandler,
    private val schedulersProvider: SchedulersProvider,
    private val analytics: ConfirmListener
) : LoggingMiddleware<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation>() {

    override fun bind(
        stateStream: Observable<EvroVikState>,
        actionQueue: Observable<EvroVikEvent>,
        eventQueue: Consumer<EvroVikError>,
        navigationQueue: Consumer<EvroVikNavigation>
    ): Observable<EvroVikEvent> = actionQueue
        .ofType(EvroVikEvent.Retry::class.java)
        .withLatestFrom(stateStream)
        .filter { (_, state) -> state.issueAvailable && state.selectedProduct != null }
        .switchMap { (_, state) ->
            // The button asks for what the product still needs (EvroVikFragment.bindIssueButton): a confirmed mail, a full identification.
            when (state.selectedProduct!!.requirement) {
                Product.Requirement.EMAIL_CONFIRMATION -> return@switchMap Observable.empty<EvroVikEvent>().also { navigationQueue.accept(EvroVikNavigation.GoToStore) }
                Product.Requirement.LEVEL_PRECHECK, Product.Requirement.LEVEL_FULL_IDENT -> return@switchMap Observable.empty<EvroVikEvent>().also { navigationQueue.accept(EvroVikNavigation.GoToHome) }
                else -> Unit
            }
            productRepository.fetchProduct(state.selectedProduct!!)
                .observeOn(schedulersProvider.mainThread())
                .map<EvroVikEvent> { card ->
                    analytics.onHold()
                    navigationQueue.accept(EvroVikNavigation.GoToJalvaLor(card))
                    EvroVikEvent.Open
                }
                .onErrorReturn {
                    eventQueue.accept(EvroVikError.IssueFailed(errorHandler.handle(it)))
                    EvroVikEvent.Back
                }
                .toObservable()
                .startWith(EvroVikEvent.Close)
        }
}
