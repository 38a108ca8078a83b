package talverex

import app.mvi.LoggingMiddleware
import info.InfoAction
import info.InfoCommand
import info.InfoState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Turns map and error clicks into navigation commands and never emits actions itself.
 */
internal class NavigationTransformer() : LoggingMiddleware<InfoState, InfoAction, app.mvi.Event, InfoCommand>() {

    override fun bind(
            states: Observable<InfoState>,
            actions: Observable<InfoAction>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<InfoCommand>
    ): Observable<InfoAction> =
            Observable.merge(actions.ofType<InfoAction.MapClick>(),
                                    actions.ofType<InfoAction.ErrorClick>())
                    .withLatestFrom(states)
                    .doOnNext { (action, state) -> emitNavigation(navigationCommands, action, state) }
                    // navigation is a side effect only; no actions are emitted
                    .flatMap { Observable.empty<InfoAction>() }


    companion object {
        private fun emitNavigation(navigationCommands: Consumer<InfoCommand>,
                                   action: InfoAction,
                                   state: InfoState) {
            // With no pickError or no id, the click does nothing.
            state.pickError?.id?.let {
                // Only MapClick and ErrorClick reach here, so other actions need no branch.
                when (action) {
                    is InfoAction.MapClick -> navigationCommands.accept(InfoCommand.ShowMap(it))
                    is InfoAction.ErrorClick -> navigationCommands.accept(InfoCommand.ShowError(it))
                }

            }
        }
    }

}
