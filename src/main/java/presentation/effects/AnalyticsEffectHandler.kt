/*
 * Adds one side effect to the middleware chain: each page-loaded action starts a profile save, and
 * the returned stream stays silent.
 */
package presentation.effects

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import app.mvi.ViewState
import app.screen.ProfileSave
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome

/**
 * Side effect handler that calls [ProfileSave.saveProfile] for every
 * [WebPageEvent.WebPageLoading.WebPageLoaded] action and emits no actions of its own.
 */
class AnalyticsEffectHandler<S : ViewState>(
    private val analytics: ProfileSave,
) : LoggingMiddleware<S, WebPageEvent, WebPageOutcome, WebPageAction>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<WebPageEvent>,
        events: Consumer<WebPageOutcome>,
        navigationCommands: Consumer<WebPageAction>,
    ): Observable<WebPageEvent> {
        val sideEffect = {
                started: WebPageEvent.WebPageLoading.WebPageLoaded ->
                    trackEvent(this, started)
        }
        // switchMap disposes a save still running when the next loaded action arrives, so only the
        // latest save is kept; mergeArray with one source adds nothing.
        return Observable.mergeArray(
            actions.ofType(WebPageEvent.WebPageLoading.WebPageLoaded::class.java)
                .switchMap { started -> sideEffect(started) },
        )
    }

    private fun trackEvent(
        analyticsEffectHandler: AnalyticsEffectHandler<S>,
        started: WebPageEvent.WebPageLoading.WebPageLoaded
    ): ObservableSource<WebPageEvent> {
        // never() after the save means the inner stream emits nothing and never completes; an
        // error from saveProfile is passed on and ends the returned stream.
        return analyticsEffectHandler.analytics.saveProfile().andThen(Observable.never())
    }
}
