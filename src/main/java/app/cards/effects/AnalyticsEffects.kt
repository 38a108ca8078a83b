/*
 * Reports screen actions to the injected ScreenEvents instance and never emits a CardAction back.
 * Each action type gets its own filtered stream. Its switchMap makes one ScreenEvents call as a
 * side effect and returns Observable.never, so every branch stays silent. TokensLoaded is split by
 * whether its token list is empty. Both an empty TokensLoaded and NewCard report onUpdate.
 */
package app.cards.effects

import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.mvi.LoggingMiddleware
import app.screen.ScreenEvents
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AnalyticsEffects(
    private val amplitude: ScreenEvents
) : LoggingMiddleware<CardScreenState, CardAction, VerificationResult, ScreenEffect>() {

    override fun bind(
        states: Observable<CardScreenState>,
        actions: Observable<CardAction>,
        events: Consumer<VerificationResult>,
        navigationCommands: Consumer<ScreenEffect>
    ): Observable<CardAction> {
        // The call runs when each Init arrives; a later Init simply replaces the silent inner
        // stream.
        val onScreen = actions.ofType(CardAction.Init::class.java).switchMap {
            amplitude.onOpen()
            Observable.never<CardAction>()
        }

        // A non-empty token list reports onHeaderTap and an empty one reports onUpdate below, so
        // each TokensLoaded triggers exactly one of the two calls.
        val onSuccess = actions.ofType(CardAction.TokensLoaded::class.java)
            .filter { it.tokens.isNotEmpty() }
            .switchMap {
                amplitude.onHeaderTap()
                Observable.never<CardAction>()
            }

        val onFailure = actions.ofType(CardAction.TokensLoaded::class.java)
            .filter { it.tokens.isEmpty() }
            .switchMap {
                amplitude.onUpdate()
                Observable.never<CardAction>()
            }

        val onSubscribeSuccess = actions.ofType(CardAction.NewCard::class.java)
            .switchMap {
                amplitude.onUpdate()
                Observable.never<CardAction>()
            }

        val onCreateErrorInvalid = actions.ofType(CardAction.TokenSelected::class.java)
            .switchMap {
                amplitude.onValidate()
                Observable.never<CardAction>()
            }

        val onDismiss = actions.ofType(CardAction.Link::class.java)
            .switchMap {
                amplitude.onDetachView()
                Observable.never<CardAction>()
            }

        // Merging gives the caller a single stream to subscribe, and since every branch ends in
        // never it emits nothing.
        return Observable.merge(
            listOf(
                onScreen,
                onSuccess,
                onFailure,
                onSubscribeSuccess,
                onCreateErrorInvalid,
                onDismiss,
            )
        )
    }
}
