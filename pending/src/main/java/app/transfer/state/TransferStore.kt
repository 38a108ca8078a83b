package app.transfer.state

import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.transfer.effect.TransferEffects
import app.transfer.model.TransferAction
import app.transfer.model.TransferState
import app.transfer3.TransferEvent

/**
 * Reducer and effects are fixed here; only the initial state differs between instances.
 */
class TransferStore(
    schedulersProvider: SchedulersProvider,
    initialState: TransferState,
) : MviStore<TransferState, TransferAction, TransferEvent>(
    schedulersProvider = schedulersProvider,
    reducer = TransferReducer,
    effects = setOf(TransferEffects.DEFAULT),
    initialState = initialState
)
