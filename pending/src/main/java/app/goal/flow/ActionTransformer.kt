/*
 * Turns three triggers into a Loading action: one emitted at subscription, one for each emission
 * of the repository's availability stream, and one for every Refresh action. For each trigger it
 * then subscribes to the package status stream. It emits the trigger first, then a Succeeded
 * action for each status value, or a single Failed action that carries the handled error.
 */
package app.goal.flow

import app.error.ErrorHandler
import gpaytechdata.RallaNoRepository
import gpaytechmodel.RallaNoAction
import gpaytechmodel.RallaNoEvent
import gpaytechmodel.RallaNoNavigation
import gpaytechmodel.RallaNoState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.Middleware

class ActionTransformer(
    private val repository: RallaNoRepository,
    private val appErrorHandler: ErrorHandler
) : Middleware<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoNavigation> {

    override fun transform(
        states: Observable<RallaNoState>,
        actions: Observable<RallaNoAction>,
        events: Consumer<RallaNoEvent>,
        navigationCommands: Consumer<RallaNoNavigation>
    ): Observable<RallaNoAction> {

        val loadingAction =
            Observable.just(RallaNoAction.Internal.Loading)

        val loadFlow: Observable<RallaNoAction.Internal> =
            repository.observeAvailable()
                .map {
                    RallaNoAction.Internal.Loading
                }

        val onRefresh: Observable<RallaNoAction.Internal.Refresh> =
            actions.ofType(RallaNoAction.Internal.Refresh::class.java)

        // A refresh maps to Loading.
        val refreshLoading = onRefresh.map {  RallaNoAction.Internal.Loading }

        // switchMap drops the previous status subscription whenever a new trigger arrives, so only
        // the latest load reports. onErrorReturn ends just that inner stream after Failed, so the
        // merged output keeps running and a later refresh can retry.
        return Observable.merge(loadingAction, loadFlow, refreshLoading)
            .switchMap {
                    repository.observePackageStatus()
                        .P()
                        .map<RallaNoAction> {  RallaNoAction.Internal.Succeeded(it) }
                        .onErrorReturn { RallaNoAction.Internal.Failed(appErrorHandler.handle(it)) }
                        .startWith(it)
            }
    }
}
