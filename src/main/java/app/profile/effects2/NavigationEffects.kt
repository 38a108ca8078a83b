/*
 * Handles two leaving actions by pushing navigation effects and never emitting an action back.
 * Close sends ShareReceipt; Dismiss resets the notification type to DEFAULT and then sends
 * NavigateBack. Both branches map to a never-completing Single, so flatMapSingle holds one idle
 * inner subscription per handled action.
 */
package app.profile.effects2

import app.lorlavex.api.LorlaVexApi
import app.mvi.LoggingMiddleware
import app.payments3.RateType
import app.mvi.Action
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import receipt.mvi.PdfEvent
import receipt.mvi.ReceiptAction
import receipt.mvi.ReceiptEffect
import receipt.mvi.ReceiptScreenState

class NavigationEffects<S : ReceiptScreenState, A : Action>(private val repository: LorlaVexApi) :
    LoggingMiddleware<S, A, PdfEvent, ReceiptEffect>() {
    /**
     * doAfterNext runs the Dismiss side effect only after that action has been passed downstream
     * to flatMapSingle.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<PdfEvent>,
        navigationCommands: Consumer<ReceiptEffect>
    ): Observable<A> =

        Observable.merge(
            actions
                .ofType(ReceiptAction.Close::class.java)
                .flatMapSingle { navigateBack(navigationCommands) },

            actions
                .ofType(ReceiptAction.Dismiss::class.java)
                .doAfterNext { signOutAndNavigate(navigationCommands) }
                .flatMapSingle { Single.never<A>() }
        )

    private fun navigateBack(navigationCommands: Consumer<ReceiptEffect>): Single<A> {
        navigationCommands.accept(ReceiptEffect.ShareReceipt)
        return Single.never()
    }

    private fun signOutAndNavigate(navigationCommands: Consumer<ReceiptEffect>) {
        repository.setNotificationType(RateType.DEFAULT)
        navigationCommands.accept(ReceiptEffect.NavigateBack)
    }
}
