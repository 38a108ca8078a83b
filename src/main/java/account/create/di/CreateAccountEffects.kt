/*
 * Links the currency pick to navigation. Each CurrencySelected action is paired with the latest
 * state, and when the list holds a currency whose name equals the picked value, a Confirm command
 * carrying that currency goes to the navigation queue.
 */
package account.create.di

import account.create.state.CreateAccountEvent
import account.create.state.CreateAccountNavigationCommand
import account.create.state.CreateAccountState
import app.mvi.Event
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * The create-account store's effects: a picked currency (matched by code among the state's
 * currencies) opens its confirmation. No action comes back.
 */
class CreateAccountEffects : LoggingMiddleware<CreateAccountState, CreateAccountEvent, Event, CreateAccountNavigationCommand>() {

    /**
     * withLatestFrom drops picks made before the state stream first emits, and a name that is not
     * in the list sends nothing. Switching to an empty stream means no action ever returns to the
     * store.
     */
    override fun bind(
        stateStream: Observable<CreateAccountState>,
        actionQueue: Observable<CreateAccountEvent>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<CreateAccountNavigationCommand>,
    ): Observable<CreateAccountEvent> =
        actionQueue.ofType(CreateAccountEvent.CurrencySelected::class.java)
            .withLatestFrom(stateStream)
            .doOnNext { (action, state) ->
                state.currencies.firstOrNull { it.name == action.currency }
                    ?.let { navigationQueue.accept(CreateAccountNavigationCommand.Confirm(it)) }
            }
            .switchMap { Observable.empty<CreateAccountEvent>() }

    companion object {
        val DEFAULT = CreateAccountEffects()
    }
}
