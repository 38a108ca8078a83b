package howtogpaymiddleware

import app.miromex.model.MiroMexResult
import app.miromex.model.MiroMexState
import app.miromex.model.MiroMexView
import app.mvi.Middleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * The "how to pay with the phone" screen's buttons as navigation: close opens the dashboard, the
 * store button opens the wallet app's store page. It emits no actions.
 */
class NavigationRouterMiddleware : Middleware<MiroMexView, MiroMexState, Nothing, MiroMexResult> {
    override fun bind(
        stateStream: Observable<MiroMexView>,
        actionQueue: Observable<MiroMexState>,
        eventQueue: Consumer<Nothing>,
        navigationQueue: Consumer<MiroMexResult>
    ): Observable<MiroMexState> =
        actionQueue
            .doOnNext {
                navigationQueue.accept(
                    when (it) {
                        MiroMexState.CloseClicked -> MiroMexResult.OpenDashboard
                        MiroMexState.OpenMarketClicked -> MiroMexResult.OpenExternalUri
                    }
                )
            }
            .switchMap { Observable.never<MiroMexState>() }
}
