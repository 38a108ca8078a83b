/*
 * Splits found and lost actions into one stream per ad, using the ad value as the group key. Each
 * group is merged with every DiscoverStateReceived action carrying Idle. switchMap keeps only the
 * newest of these: a lost action starts a delayed UserAdLostTimeAgo, while a later found action or
 * Idle switches to never, which cancels the pending emission.
 */
package epics

import app.mvi.Middleware
import nearby.model.DiscoverState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import nearby.discover.DiscoverEvent
import nearby.discover.NearbyDiscoveringRequest
import nearby.discover.NearbySearchState
import nearby.discover.WithdrawalNavigation
import java.util.concurrent.TimeUnit

// Per ad, reports the loss after a delay unless the ad is found again or the state goes back to idle.
internal class TimeoutEpic : Middleware<NearbySearchState, DiscoverEvent, NearbyDiscoveringRequest, WithdrawalNavigation> {
    companion object {
        /**
         * Delay in seconds before UserAdLostTimeAgo is emitted. For example, lost at t=0 and found
         * at t=4 emits nothing, while lost with no follow-up emits at t=10.
         */
        private const val LOST_SIGNAL_CALLBACK_SEC = 10L
    }

    override fun bind(
        states: Observable<NearbySearchState>,
        actions: Observable<DiscoverEvent>,
        events: Consumer<NearbyDiscoveringRequest>,
        navigationCommands: Consumer<WithdrawalNavigation>
    ): Observable<DiscoverEvent> = Observable
        .merge(
            actions.ofType(DiscoverEvent.OnUserAdFound::class.java),
            actions.ofType(DiscoverEvent.OnUserAdLost::class.java)
        )
        .groupBy {
            // Grouping relies on the ad's equals and hashCode. The else branch cannot be reached,
            // because only the two merged types arrive here.
            when (it) {
                is DiscoverEvent.OnUserAdFound -> it.ad
                is DiscoverEvent.OnUserAdLost -> it.ad
                else -> throw IllegalStateException("Unexpected case")
            }
        }
        .flatMap {
            // Each group subscribes to the Idle stream on its own, so one Idle action cancels the
            // pending timers of every ad at once.
            Observable
                .merge(
                    it,
                    actions
                        .ofType(DiscoverEvent.DiscoverStateReceived::class.java)
                        .filter { it.state is DiscoverState.Idle }
                )
                .switchMap { action ->
                    when (action) {
                        is DiscoverEvent.OnUserAdLost -> Observable
                            .just<DiscoverEvent>(DiscoverEvent.UserAdLostTimeAgo(action.ad))
                            .delay(LOST_SIGNAL_CALLBACK_SEC, TimeUnit.SECONDS)
                        else -> Observable.never<DiscoverEvent>()
                    }
                }
        }
}
