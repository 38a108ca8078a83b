package mx

import app.mvi.Event
import app.mvi.Middleware
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import language.AppLanguageProvider

/**
 * On each change of the app language (observeLanguage emits changes only), dispatches the actions
 * that [actionsFor] gives for the new language, in their order.
 */
class LanguageMiddleware<S : ViewState, A : Any, E : Event, NC : Any>(
    private val appLanguageProvider: AppLanguageProvider,
    private val actionsFor: (String?) -> List<A>,
) : Middleware<S, A, E, NC> {

    override fun bind(
        stateStream: Observable<S>,
        actionQueue: Observable<A>,
        eventQueue: Consumer<E>,
        navigationQueue: Consumer<NC>
    ): Observable<A> = appLanguageProvider.observeLanguage()
        .concatMapIterable { actionsFor(it) }
}
