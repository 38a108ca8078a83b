package analytics.epics

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ObservablesKt
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

class NavigationEpic :
    LoggingMiddleware<WelcomeState, WelcomeAction, Any, WelcomeEffect>() {

    override fun bind(
        states: Observable<WelcomeState>,
        actions: Observable<WelcomeAction>,
        events: Consumer<Any>,
        navigationCommands: Consumer<WelcomeEffect>
    ): Observable<WelcomeAction> {
        // OnFinish is paired with the states stream; the pair's second element supplies
        // serializedNextAction for the login navigation.
        val observable = ObservablesKt.a(
            actions.B0(WelcomeAction.OnFinish::class.java),
            states
        )
            .M {
                val welcomeAction = it.second
                navigationCommands.accept(WelcomeEffect.NavigateToLogin(welcomeAction.serializedNextAction))
            }
            .X0 {
                // Navigation goes out through navigationCommands, not as a returned action.
                Observable.y0<WelcomeAction>()
            }
        return observable
    }
}
