/*
 * Middleware that reacts to Navigate actions using the package status of the latest state, and
 * never emits actions of its own.
 */
package app.goal.flow

import defaultapp.PackageStatus
import app.rallano.model.RallaNoAction
import app.rallano.model.RallaNoEvent
import app.rallano.model.RallaNoEffect as RallaNoNavigation
import app.rallano.model.RallaNoState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import app.mvi.Middleware

class NavigationTransformer()  : Middleware<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoNavigation> {

    /**
     * withLatestFrom drops any Navigate that arrives before the first state. The status then picks
     * the side effect: NOT_FOUND sends the OpenExternal navigation, and OTHER_APP sends the
     * OtherApp event. The final switchMap to never keeps the output silent, so this stream exists
     * only for those side effects.
     */
    override fun bind(
        states: Observable<RallaNoState>,
        actions: Observable<RallaNoAction>,
        events: Consumer<RallaNoEvent>,
        navigationCommands: Consumer<RallaNoNavigation>
    ): Observable<RallaNoAction> =
        actions.ofType(RallaNoAction.Navigate::class.java).withLatestFrom(states)
            .doOnNext { (action, state) ->
                when (state.packageStatus) {
                    // These two statuses deliberately do nothing, so a Navigate in either state
                    // has no visible effect.
                    PackageStatus.IS_DEFAULT,
                    PackageStatus.UNKNOWN -> {
                        // no op
                    }
                    PackageStatus.NOT_FOUND -> navigationCommands.accept(RallaNoNavigation.OpenExternal)
                    PackageStatus.OTHER_APP -> events.accept(RallaNoEvent.OtherApp)
                }
            }
            .switchMap { Observable.never<RallaNoAction>() }
}
