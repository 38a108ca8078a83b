package app.transfer.effect

import account.create.state.CreateAccountNavigationCommand
import app.mvi.Event
import app.mvi.Middleware
import app.transfer.model.TransferAction
import app.transfer.model.TransferState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Effects of the create-account store: a picked currency opens its confirmation. Emits no actions.
 */
class TransferEffects : Middleware<TransferState, TransferAction, Event, CreateAccountNavigationCommand> {

    override fun bind(
        stateStream: Observable<TransferState>,
        actionQueue: Observable<TransferAction>,
        eventQueue: Consumer<Event>,
        navigationQueue: Consumer<CreateAccountNavigationCommand>
    ): Observable<TransferAction> = actionQueue
        .ofType(TransferAction.Init::class.java)
        .doOnNext { navigationQueue.accept(CreateAccountNavigationCommand.Confirm(it.currency)) }
        .flatMap { Observable.empty<TransferAction>() }

    companion object {
        val DEFAULT = TransferEffects()
    }
}
