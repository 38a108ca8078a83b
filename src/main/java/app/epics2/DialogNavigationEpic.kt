/*
 * Maps three dialog-related actions to screen effects pushed through the navigation consumer. Each
 * action type is filtered separately and its effect is sent in doOnNext. The merged stream then
 * switches to Observable.never, so no action is emitted back.
 */
package app.epics2

import app.address.AddressAction
import app.address.AddressEvent
import app.address.AddressState
import app.address.ScreenEffect
import app.address.TransferNavigation
import app.mvi.Middleware
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class DialogNavigationEpic<S : ViewState, A : AddressAction, E : AddressState, NC : TransferNavigation> :
        Middleware<S, A, E, NC> {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Only the permission rationale effect carries data, the isGoToMap flag copied from its
        // action. The other two effects are sent without data.
        return Observable.merge(
                actions.ofType(AddressEvent.OnPermissionRationaleDialogRequired::class.java)
                        .doOnNext { navigationCommands.accept(ScreenEffect.ShowPermissionRationaleDialog(it.isGoToMap) as NC) },
                actions.ofType(AddressEvent.Closed::class.java)
                        .doOnNext { navigationCommands.accept(ScreenEffect.ShowGaltaLia as NC) },
                actions.ofType(AddressEvent.Dismissed::class.java)
                        .doOnNext { navigationCommands.accept(ScreenEffect.ShowNotifications as NC) }
        ).switchMap { Observable.never<A>() }
    }
}
