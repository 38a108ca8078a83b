/*
 * Turns two user actions into navigation commands as side effects and emits no events of its own.
 * AdditionalActionClick opens the QR image URI from the latest state, and SaveClick closes the
 * screen.
 */
package qrcode

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import qrcode.state.GenerateQrCodeEvent
import qrcode.state.GenerateQrCodeIntent
import qrcode.state.GenerateQrCodeNavigation
import qrcode.state.GenerateQrCodeState

internal class NavigationMiddleware : LoggingMiddleware<GenerateQrCodeState, GenerateQrCodeEvent, GenerateQrCodeIntent, GenerateQrCodeNavigation>() {

    override fun bind(
            states: Observable<GenerateQrCodeState>,
            actions: Observable<GenerateQrCodeEvent>,
            events: Consumer<GenerateQrCodeIntent>,
            navigationCommands: Consumer<GenerateQrCodeNavigation>
    ) = Observable.merge(
            actions.ofType<GenerateQrCodeEvent.AdditionalActionClick>()
                    .withLatestFrom(states)
                    .doOnNext { (_, state) ->
                        val qrData = state.qrImageUri
                        // withLatestFrom drops clicks made before any state has arrived, and a
                        // null image URI means nothing is opened.
                        if (qrData != null) {
                            navigationCommands.accept(GenerateQrCodeNavigation.Open(qrData))
                        }
                    }
                    .switchMap {
                        // Mapping to empty keeps the merged stream event-free, so only the
                        // doOnNext side effects have any effect.
                        Observable.empty<GenerateQrCodeEvent>()
                    },
            actions.ofType<GenerateQrCodeEvent.SaveClick>()
                    .doOnNext {
                        // Close is sent on every SaveClick, whatever the state.
                        navigationCommands.accept(GenerateQrCodeNavigation.Close)
                    }
                    .switchMap {
                        Observable.empty<GenerateQrCodeEvent>()
                    }
    )
}
