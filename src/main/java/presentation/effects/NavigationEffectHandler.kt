package presentation.effects

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.mvi.ViewState
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome

/**
 * Side effect handler that turns OnReload into a Retry navigation command and
 * WebPageStarted into a Dismiss navigation command. It emits no actions of its own.
 */
class NavigationEffectHandler<S : ViewState> : LoggingMiddleware<S, WebPageEvent, WebPageOutcome, WebPageAction>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<WebPageEvent>,
        events: Consumer<WebPageOutcome>,
        navigationCommands: Consumer<WebPageAction>,
    ): Observable<WebPageEvent> {
        // reload and started are never read; only each event's arrival decides which command is
        // sent.
        fun sendRetry(reload: WebPageEvent.OnReload) {
            navigationCommands.accept(WebPageAction.Retry)
        }
        fun sendDismiss(started: WebPageEvent.WebPageStarted) {
            navigationCommands.accept(WebPageAction.Dismiss)
        }

        // Only the reload chain applies distinctUntilChanged() before its side effect. Keep that difference when
        // editing either chain.
        val onReload =
        actions.ofType(WebPageEvent.OnReload::class.java)
            .distinctUntilChanged()
            .doOnNext { reload -> sendRetry(reload) }

        val onStart =
            actions.ofType(WebPageEvent.WebPageStarted::class.java)
                .doOnNext { started -> sendDismiss(started) }

        // Both chains are combined so that the single returned Observable carries reload and start
        // handling together.
        return Observable.merge(
            onReload,
            onStart,
        ).switchMap {
            Observable.never<WebPageEvent>()
        }
    }
}
