/*
 * Turns Confirm and ChangeEmail actions into navigation commands for the currently loaded e-mail
 * address. Each click is paired with the latest state, and the matching command is pushed to the
 * navigation consumer as a side effect. The stream itself never emits actions back.
 */
package talverex

import app.mvi.LoggingMiddleware
import info.InfoAction
import info.InfoCommand
import info.InfoState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

internal class NavigationTransformer() : LoggingMiddleware<InfoState, InfoAction, app.mvi.Event, InfoCommand>() {

    /**
     * withLatestFrom drops any click that arrives before states has emitted once, so early clicks
     * are lost rather than queued.
     */
    override fun bind(
            states: Observable<InfoState>,
            actions: Observable<InfoAction>,
            events: Consumer<app.mvi.Event>,
            navigationCommands: Consumer<InfoCommand>
    ): Observable<InfoAction> =
            Observable.merge(actions.ofType<InfoAction.Confirm>(),
                                    actions.ofType<InfoAction.ChangeEmail>())
                    .withLatestFrom(states)
                    .doOnNext { (action, state) -> emitNavigation(navigationCommands, action, state) }
                    // navigation is a side effect only; no actions are emitted
                    .flatMap { Observable.empty<InfoAction>() }


    companion object {
        /**
         * For example, when emailInfo holds an address, Confirm sends SendConfirmation with it and
         * ChangeEmail sends ChangeMail with it. A null emailInfo or email sends nothing.
         */
        private fun emitNavigation(navigationCommands: Consumer<InfoCommand>,
                                   action: InfoAction,
                                   state: InfoState) {
            // With no e-mail loaded yet, the click does nothing.
            state.emailInfo?.email?.let {
                // Only Confirm and ChangeEmail reach here.
                when (action) {
                    is InfoAction.Confirm -> navigationCommands.accept(InfoCommand.SendConfirmation(it))
                    is InfoAction.ChangeEmail -> navigationCommands.accept(InfoCommand.ChangeMail(it))
                    else -> Unit
                }

            }
        }
    }

}
