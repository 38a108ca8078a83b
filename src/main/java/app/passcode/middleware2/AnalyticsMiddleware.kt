/*
 * Turns pass code step actions into fire-and-forget analytics calls and never emits actions of its
 * own. Each of the five step types is filtered into its own stream. The five streams are merged
 * into the returned one, which carries only their side effects.
 */
package app.passcode.middleware2

import app.mvi.LoggingMiddleware
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.PassCodeState
import app.screen.CountryEvents
import app.screen.PrepareHooks
import app.screen.ResidenceForm
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType

class AnalyticsMiddleware<S : PassCodeState, A : PassCodeEvent, E : PassCodeDefaults, NC : PassCodeNextAction>(
        private val analytics: ResidenceForm,
        private val amplitudeRegistration: CountryEvents,
        private val amplitudeAuthorization: PrepareHooks
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> {
        // switchMap disposes any still-running completable from the previous action of the same
        // type, so a repeated CompletedStep restarts the call instead of stacking it.
        // andThen(never) keeps the inner stream open without emitting anything.
        val completedEffects = actions.ofType<PassCodeAction.PassCodeStep.CompletedStep>()
                .switchMap { analytics.loadCountries().andThen(Observable.never<A>()) }
        val failedEffects = actions.ofType<PassCodeAction.PassCodeStep.FailedStep>()
                .switchMap { analytics.loadCitizenship().andThen(Observable.never<A>()) }
        val cancelledEffects = actions.ofType<PassCodeAction.PassCodeStep.CancelledStep>()
                .switchMap { analytics.verifyEmail().andThen(Observable.never<A>()) }
        // The loading and idle calls run synchronously inside the switchMap lambda rather than as
        // subscribed completables.
        val loadingEffects = actions.ofType<PassCodeAction.PassCodeStep.LoadingStep>()
                .switchMap { amplitudeRegistration.onMenu(); Observable.never<A>() }
        val idleEffects = actions.ofType<PassCodeAction.PassCodeStep.IdleStep>()
                .switchMap { amplitudeAuthorization.onPrepare(); Observable.never<A>() }
        return Observable.merge(
                Observable.merge(
                        listOf(
                                completedEffects,
                                failedEffects,
                                cancelledEffects,
                                loadingEffects
                        )
                ),
                idleEffects
        )
    }
}
