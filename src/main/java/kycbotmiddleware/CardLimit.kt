package kycbotmiddleware

import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.mvi.Middleware
import app.mvi.NavigationCommand
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import welvono.WelvoNoEffect
import welvono.WelvoNoEvent
import welvono.WelvoNoState

/**
 * The verification page's camera permission steps: a denial that still allows asking shows the
 * rationale (ShowError), a permanent denial leads to the settings (Finish), and the dialog's
 * confirmation opens them (OpenUrl).
 */
object CardLimit {

    val middleware: Middleware<WelvoNoState, WelvoNoEvent, Event, NavigationCommand> =
        object : LoggingMiddleware<WelvoNoState, WelvoNoEvent, Event, NavigationCommand>() {
            override fun bind(
                states: Observable<WelvoNoState>,
                actions: Observable<WelvoNoEvent>,
                events: Consumer<Event>,
                navigationCommands: Consumer<NavigationCommand>
            ): Observable<WelvoNoEvent> =
                actions.doOnNext { action ->
                    when (action) {
                        WelvoNoEvent.OnRetry -> navigationCommands.accept(WelvoNoEffect.ShowError)
                        WelvoNoEvent.OnError -> navigationCommands.accept(WelvoNoEffect.Finish)
                        WelvoNoEvent.OnClose -> navigationCommands.accept(WelvoNoEffect.OpenUrl)
                        else -> Unit
                    }
                }.ignoreElements().toObservable()
        }
}
