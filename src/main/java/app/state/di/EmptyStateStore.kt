/*
 * A view model with no state of its own that hands the injected EmptyStore to BaseViewModel.
 */
package app.state.di

import mvi.BaseViewModel
import store.EmptyStore

class EmptyStateStore(
    emptyStore: EmptyStore,
) : BaseViewModel(emptyStore)
