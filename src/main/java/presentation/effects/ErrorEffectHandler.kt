/*
 * Maps each OnError action through the error handler and pushes the result to the events consumer
 * as an ErrorReceived outcome, while returning a stream that emits no actions.
 */
package presentation.effects

import app.error.ErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.mvi.ViewState
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome

/**
 * Side effect handler that converts OnError events to ErrorReceived outcomes.
 */
class ErrorEffectHandler<S : ViewState>(
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<S, WebPageEvent, WebPageOutcome, WebPageAction>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<WebPageEvent>,
        events: Consumer<WebPageOutcome>,
        navigationCommands: Consumer<WebPageAction>
    ): Observable<WebPageEvent> {
        // events.accept runs synchronously inside doOnNext, so the outcome is sent before
        // switchMap sees the action; an exception thrown by handle errors the returned stream.
        val sideEffect =
            {
                onError: WebPageEvent.OnError ->
                events.accept(
                    WebPageOutcome.ErrorReceived(
                        errorHandler.handle(onError.throwable),
                    )
                )
            }
        return actions
            .ofType(WebPageEvent.OnError::class.java)
            .doOnNext { onError -> sideEffect(onError) }
            .switchMap {
                    // Mapping to never() drops every OnError, so the result never emits or
                    // completes but keeps the upstream subscribed for later errors.
                    _ ->
                Observable.never<WebPageEvent>()
            }
    }
}
