package app.cardpin.middleware

import app.mvi.LoggingMiddleware
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeEvent
import changepassword.confirm.ConfirmCodeRoute
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * Middleware that maps wrong confirmation code results to the initial action
 */
internal object ClickThrottleMiddleware : LoggingMiddleware<BeldaRiaState, ConfirmCodeAction,
    ConfirmCodeError, ConfirmCodeRoute>() {

    /**
     * Only ConfirmCodeWrong results pass this filter and each becomes Initial, so no other action
     * produces output here.
     */
    override fun bind(
        states: Observable<BeldaRiaState>,
        actions: Observable<ConfirmCodeAction>,
        events: Consumer<ConfirmCodeError>,
        navigationCommands: Consumer<ConfirmCodeRoute>
    ): Observable<ConfirmCodeAction> =
        actions
            .ofType(ConfirmCodeEvent.ConfirmCodeResult.ConfirmCodeWrong::class.java)
            .debounce(1000, TimeUnit.MILLISECONDS)
            .map(::mapClickToAction)

    /**
     * Map a wrong code result to the initial action
     */
    private fun mapClickToAction(result: ConfirmCodeEvent.ConfirmCodeResult.ConfirmCodeWrong): ConfirmCodeAction {
        // The wrong code carried by the result is dropped; the same Initial action is
        // always returned.
        return ConfirmCodeAction.Initial
    }
}
