/*
 * Turns Refreshed, Submitted and Cancelled actions into the country list, data protection info and
 * pick address effects, sent straight to the navigation consumer.
 */
package app.epics2

import app.address.AddressAction
import app.address.AddressEvent
import app.address.AddressState
import app.address.ScreenEffect
import app.address.TransferNavigation
import app.mvi.LoggingMiddleware
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ScreenNavigationEpic<S : ViewState, A : AddressAction, E : AddressState, NC : TransferNavigation> :
        LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // doOnNext sends each effect as its action passes. switchMap then swaps the action for
        // Observable.never, so this middleware feeds no actions back and keeps its subscription
        // open.
        return Observable.merge(
                actions.ofType(AddressEvent.Refreshed::class.java)
                        .doOnNext { navigationCommands.accept(ScreenEffect.OpenCountryList as NC) },
                actions.ofType(AddressEvent.Submitted::class.java)
                        .doOnNext { navigationCommands.accept(ScreenEffect.OpenDataProtectionInfo as NC) },
                actions.ofType(AddressEvent.Cancelled::class.java)
                        .doOnNext { navigationCommands.accept(ScreenEffect.OpenPickAddress as NC) }
        ).switchMap { Observable.never<A>() }
    }
}
