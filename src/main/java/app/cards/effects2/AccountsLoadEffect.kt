package app.cards.effects2

import app.auth.AuthConfig as AccountsRepository
import app.cards3.CardsAction
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.CardsUpdate
import app.cards3.FreezeState
import app.cards3.ReloadMessage
import app.mvi.LoggingMiddleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import paging.rx.RxPagingImpl

/**
 * Effect for finding correct card account in accounts repository stream.
 */
class AccountsLoadEffect(
    private val accountsRepository: AccountsRepository
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    /**
     * True when a card is selected. bind tests this before calling requireNotNull on selectedCard,
     * so both checks must look at the same field or that call can throw.
     */
    private fun CardsState.hasAccount() = selectedCard != null

    /**
     * Created once per effect instance; each bind passes a child scope of it with the stream it
     * builds and cancels that child when the stream ends or is disposed.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    //effect interface
    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        //card info stream
        val bindScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]))
        return RxPagingImpl.cachedIn(
            states
                .filter { it.hasAccount() }
                .map { requireNotNull(it.selectedCard) }
                .distinctUntilChanged { acc1, acc2 -> acc1.id == acc2.id }
                .switchMap { cardAccount ->
                    //from now on we will use the same card loading stream
                    Observable.merge(
                        accountsRepository.loadCard(cardAccount.id),
                        //and update from reloads
                        actions.ofType(ReloadMessage::class.java)
                            .switchMap { accountsRepository.loadCard(cardAccount.id) }
                    )
                },
            bindScope
        )
            .map<CardsMessage> { CardsUpdate.Success(it) }
            .doFinally { bindScope.cancel() }
    }
}
