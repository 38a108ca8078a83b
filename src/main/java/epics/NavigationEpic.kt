/*
 * Listens for clicks on a found user ad and pairs each click with the latest search state. It then
 * sends a GoWithdrawalForm navigation command carrying that state's wallet account and the clicked
 * ad.
 */
package epics

import app.mvi.Middleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation

internal class NavigationEpic : Middleware<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation> {
    /**
     * withLatestFrom drops clicks that arrive before states has emitted anything. switchMap to
     * never keeps the returned stream empty, so this epic only navigates and feeds no actions
     * back.
     */
    override fun bind(
        states: Observable<NearbySearchState>,
        actions: Observable<DiscoverEvent>,
        events: Consumer<NearbyDiscoveringRequest>,
        navigationCommands: Consumer<WithdrawalNavigation>
    ): Observable<DiscoverEvent> = actions
        .ofType(DiscoverEvent.OnFoundUserAdClick::class.java)
        .withLatestFrom(states)
        .doOnNext { (event, state) -> navigationCommands
            .accept(WithdrawalNavigation.GoWithdrawalForm(state.walletAccount, event.ad))
        }
        .switchMap { Observable.never<DiscoverEvent>() }
}
