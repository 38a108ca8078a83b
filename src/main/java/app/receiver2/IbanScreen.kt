/*
 * Reports IBAN input to analytics without feeding anything back into the action flow. bind takes
 * each InputAction.BaseInput from the action stream and unwraps its inner action. It passes that
 * action to trackAction with the state stream, the screen analytics, the label "IBAN" and a
 * callback that logs IBAN input to Amplitude3. The Completables are followed by never, so the
 * middleware emits no actions.
 */
package app.receiver2

import app.mvi.Action
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.receiver.state.ReceiverInputState
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer3.InputAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class IbanScreen<T : ReceiverInputState, A : Action, NC : NavigationCommand>(
    private val analytics: ScreenActions,
    private val amplitude: Amplitude3
) : LoggingMiddleware<T, A, app.mvi.Event, NC>() {

    override fun bind(
        states: Observable<T>,
        actions: Observable<A>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Merging a one-element list yields just that stream, which never emits and only ends if
        // tracking fails.
        return Observable.merge(
            listOf(
                actions
                    .ofType(InputAction.BaseInput::class.java)
                    .map(InputAction.BaseInput::action)
                    .flatMapCompletable {
                         // Each input gets its own Completable, and flatMapCompletable does not
                         // cancel earlier ones, so fast successive inputs are tracked side by
                         // side.
                         trackAction(states, analytics, it, "IBAN", {
                             amplitude.logIbanInput()
                         })
                    }
                    .andThen(Observable.never<A>())
            )
        )
    }

    companion object
}
