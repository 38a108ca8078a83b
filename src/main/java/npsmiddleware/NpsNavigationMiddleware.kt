package npsmiddleware

import app.mvi.LoggingMiddleware
import app.nps3.NpsEffect
import app.nps3.NpsError
import app.nps3.NpsEvent
import app.nps3.NpsState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Sending the answer leads on by the NPS score: promoters (9-10) to the Google Play rating,
 * passives (7-8) to the thanks dialog with the promo code, detractors (0-6) to the sorry dialog.
 * Sending with no score closes the dialog.
 */
class NpsNavigationMiddleware : LoggingMiddleware<NpsState, NpsEvent, NpsError, NpsEffect>() {

    override fun bind(
        states: Observable<NpsState>,
        actions: Observable<NpsEvent>,
        events: Consumer<NpsError>,
        navigationCommands: Consumer<NpsEffect>
    ): Observable<NpsEvent> =
        actions.ofType(NpsEvent.SendAnswerEvent::class.java)
            .withLatestFrom(states) { _, state -> state }
            .switchMap { state ->
                navigationCommands.accept(effectFor(state))
                Observable.empty<NpsEvent>()
            }

    private fun effectFor(state: NpsState): NpsEffect {
        val score = state.rate.toIntOrNull() ?: return NpsEffect.CloseEffect
        return when {
            score >= 9 -> NpsEffect.GoToGooglePlayDialogEffect
            score >= 7 -> NpsEffect.GoToThanksDialogEffect(state.promoCode)
            else -> NpsEffect.GoToSorryDialogEffect
        }
    }
}
