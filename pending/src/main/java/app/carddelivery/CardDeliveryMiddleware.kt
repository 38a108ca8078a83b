package app.carddelivery

import carddeliverydata.CardDeliveryInfoRepository
import carddeliverymodel.CardDeliveryAction
import carddeliverymodel.CardDeliveryNavigation
import carddeliverymodel.CardDeliveryState
import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.LoggingMiddleware

internal class CardDeliveryMiddleware(
    private val cardDeliveryInfoRepository: CardDeliveryInfoRepository,
    private val errorHandler: ErrorHandler
): LoggingMiddleware<CardDeliveryState, CardDeliveryAction, app.mvi.Event, CardDeliveryNavigation>() {

    /**
     * An implicit Load starts loading on bind, and switchMap cancels an in-flight load when
     * another Load arrives. A Confirm that comes before any state has been emitted is dropped by
     * withLatestFrom.
     */
    override fun bind(
        states: Observable<CardDeliveryState>,
        actions: Observable<CardDeliveryAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CardDeliveryNavigation>
    ): Observable<CardDeliveryAction> = Observable.merge(
        actions.ofType(CardDeliveryAction.Load::class.java).startWith(CardDeliveryAction.Load).switchMap(::loadCardDeliveryInfo),
        // Navigation-only streams never emit actions themselves
        actions.ofType(CardDeliveryAction.Confirm::class.java).withLatestFrom(states)
            .doOnNext { (_, state) -> navigationCommands.accept(CardDeliveryNavigation.Proceed(accountId = state.accountId)) }
            .switchMap { Observable.never<CardDeliveryAction>() },
        actions.ofType(CardDeliveryAction.Close::class.java)
            .doOnNext { navigationCommands.accept(CardDeliveryNavigation.Dismiss) }
            .switchMap { Observable.never<CardDeliveryAction>() }
    )

    /**
     * Emits Loaded.Empty first, then Data or Error. Errors are turned into actions so a failed
     * load doesn't terminate the merged stream.
     */
    private fun loadCardDeliveryInfo(
        @Suppress("UNUSED_PARAMETER") action: CardDeliveryAction.Load
    ) = cardDeliveryInfoRepository.loadCardDeliveryInfo()
        .map<CardDeliveryAction> { CardDeliveryAction.Loaded.Data(it) }
        .onErrorReturn { errorToAction(it) }
        .toObservable()
        .startWith(CardDeliveryAction.Loaded.Empty)

    private fun errorToAction(throwable: Throwable): CardDeliveryAction = CardDeliveryAction.Loaded.Error(errorHandler.handle(throwable))
}
