/*
 * Translates three UI actions into navigation commands and emits no actions of its own. ShowUrl
 * forwards its url and title, and a help click sends NavigateToTelveNia. A close click opens
 * ShowTorreFenDialog with the countries and locale of the newest state. Because it is declared as
 * an object, it holds no fields between bindings.
 */
package referral.error

import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

// EFFECT
object NavigationEffect : LoggingMiddleware<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent>() {
    /**
     * Each branch returns never() after sending its command, so the merged result emits nothing.
     * For close clicks, withLatestFrom drops any click made before the first state arrives.
     */
    override fun bind(
        states: Observable<PhoneCheckState>,
        actions: Observable<PhoneInputAction>,
        events: Consumer<PhoneInputViewEvent>,
        navigationCommands: Consumer<NavigationEvent>
    ): Observable<PhoneInputAction> =
        Observable.merge(
            actions.ofType(PhoneInputAction.ShowUrl::class.java)
                .switchMap { action ->
                    navigationCommands.accept(NavigationEvent.ShowUrl(action.url, action.title))
                    Observable.never()
                },

            actions.ofType(PhoneInputAction.OnHelpClicked::class.java)
                .switchMap { action ->
                    navigationCommands.accept(NavigationEvent.NavigateToTelveNia)
                    Observable.never()
                },

            actions.ofType(PhoneInputAction.OnCloseClicked::class.java)
                .withLatestFrom(states, BiFunction { _, state -> state })
                .switchMap { state ->
                    navigationCommands.accept(
                        NavigationEvent.ShowTorreFenDialog(
                            state.countries,
                            state.locale
                        )
                    )
                    Observable.never()
                }
        )

}
