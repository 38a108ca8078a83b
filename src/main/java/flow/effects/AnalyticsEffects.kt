/*
 * Reports a step back to analytics whenever a TokenExpired action arrives, and feeds no actions
 * back into the flow.
 */
package flow.effects

import app.mvi.LoggingMiddleware
import app.screen.StepActions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import newpassword.state.NavigationAction
import newpassword.state.TokenFetchResult
import newpassword.state.TokenFetchResult.TokenFailed.TokenExpired
import newpassword.state.TokenHolder
import newpassword.state.TokenParseResult

class AnalyticsEffects<S : TokenHolder>(private val analytics: StepActions) :
    LoggingMiddleware<S, TokenFetchResult, TokenParseResult, NavigationAction>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<TokenFetchResult>,
        events: Consumer<TokenParseResult>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<TokenFetchResult> =
        Observable.mergeArray(
            actions.ofType(TokenExpired::class.java)
                .switchMap { analyticsEvents(it) }
        )

    /**
     * previousStep is chained into Observable.never, so the stream stays open and emits nothing,
     * and switchMap in bind disposes it when the next TokenExpired arrives.
     */
    private fun analyticsEvents(action: TokenExpired) = analytics.previousStep().andThen(Observable.never<TokenFetchResult>())
}
