/*
 * Builds an MviStore over CreateAccountState, wiring in TransferReducer and the default
 * CreateAccountEffects middleware.
 */
package app.transfer.state

import app.mvi.MviStore
import schedulers.SchedulersProvider
import account.create.di.CreateAccountEffects
import account.create.state.CreateAccountEvent
import account.create.state.CreateAccountState
import account.create.state.CreateAccountNavigationCommand

/**
 * Starts from the injected initialState, and TransferReducer returns its input state for every
 * event it handles.
 */
class TransferStore(
    schedulersProvider: SchedulersProvider,
    initialState: CreateAccountState,
) : MviStore<CreateAccountState, CreateAccountEvent, app.mvi.Event, CreateAccountNavigationCommand>(
    schedulersProvider = schedulersProvider,
    reducer = TransferReducer,
    middlewares = setOf(CreateAccountEffects.DEFAULT),
    initialState = initialState
)
