package mvi

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import state.EmptyState
import store.EmptyStore

/**
 * Base view model for screens backed by an empty store.
 */
abstract class BaseViewModel(
    emptyStore: EmptyStore
) : BasePresenter<EmptyState, Any, Event, Any>(emptyStore)
