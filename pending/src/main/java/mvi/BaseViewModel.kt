package mvi

import pojo.Action
import pojo.Event
import pojo.NavigationCommand
import state.EmptyState
import store.EmptyStore

/**
 * Base view model for screens backed by an empty store.
 */
abstract class BaseViewModel(
    emptyStore: EmptyStore
) : BasePresenter<EmptyState, Action, Event, NavigationCommand>(emptyStore)
