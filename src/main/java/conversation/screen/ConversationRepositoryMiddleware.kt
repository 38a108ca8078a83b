/*
 * Turns repository state changes into UI events for the promo-code screen. Each value from
 * observeState is mapped through mapRepositoryItem. Values that map to null are dropped, so
 * loading, applied and reset states produce no event.
 */
package conversation.screen

import app.mvi.LoggingMiddleware
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.promo.KeyStore2
import messaging.promocode.ui.PromoCodeApplyAction
import messaging.promocode.ui.PromoCodeEffect
import messaging.promocode.ui.PromoCodeState
import messaging.promocode.ui.PromoCodeUiEvent

internal class ConversationRepositoryMiddleware(
    private val repository: KeyStore2,
) : LoggingMiddleware<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect>() {

    override fun bind(
        states: Observable<PromoCodeState>,
        actions: Observable<PromoCodeUiEvent>,
        events: Consumer<PromoCodeApplyAction>,
        navigationCommands: Consumer<PromoCodeEffect>
    ): Observable<PromoCodeUiEvent> {

        // Because flatMapMaybe with Maybe.empty drops unmapped values, the returned stream emits
        // only errors, back and dismiss events.
        return repository.observeState().flatMapMaybe { value -> mapRepositoryItem(value)?.let { Maybe.just(it) } ?: Maybe.empty() }
    }

    private fun mapRepositoryItem(value: KeyStore2.PromoCodeStateValue): PromoCodeUiEvent? {
        return when (value) {
            is KeyStore2.PromoCodeStateValue.Error -> {
                // A null error message becomes an empty string, so OnError always carries non-null
                // text.
                PromoCodeUiEvent.OnError(value.message.orEmpty())
            }
            KeyStore2.PromoCodeStateValue.Back -> {
                PromoCodeUiEvent.OnBack
            }
            KeyStore2.PromoCodeStateValue.Dismiss -> {
                PromoCodeUiEvent.OnDismiss
            }
            else -> null // loading, applied and reset states are no UI event
        }
    }
}
