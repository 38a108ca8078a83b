/*
 * Handles back navigation on the gateway web view in two steps. A back click asks for the exit
 * dialog. A back click from that dialog records an analytics event and then sends BackPressed.
 * Both branches only push navigation effects and never emit events.
 */
package app.payment2

import app.screen.AmplitudeAnalytics
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.GatewayState
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class WebViewTrackingEpic<S : GatewayState>(
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware<S, GatewayEvent, app.mvi.Event, GatewayEffect>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<GatewayEvent>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<GatewayEffect>
    ): Observable<GatewayEvent> {

        val backClicked: Observable<GatewayEvent> = actions
                .ofType(GatewayEvent.BackClicked::class.java)
                .switchMap {
                    // Runs synchronously inside switchMap, once per BackClicked action, before the
                    // inner never replaces the previous one.
                    navigationCommands.accept(GatewayEffect.GoToExitDialog)
                    Observable.never<GatewayEvent>()
                }

        val backDialogClicked: Observable<GatewayEvent> = actions
                .ofType(GatewayEvent.BackClickedExitDialog::class.java)
                .switchMap {
                    // Tracking happens only for the dialog's back action, not for the first back
                    // click, which only opens the dialog.
                    amplitude.trackBackFromExitDialog()
                    navigationCommands.accept(GatewayEffect.BackPressed)
                    Observable.never<GatewayEvent>()
                }
        return Observable.merge(
                listOf(
                        backClicked,
                        backDialogClicked
                )
        )
    }

}
