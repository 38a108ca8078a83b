/*
 * Ties the additional-actions Store to the shared BasePresenter types used for this screen.
 */
package app.additionalactions

import mvi.BasePresenter
import stores.Store
import states.AdditionalActionsState

class AdditionalActionsViewModel(store: Store) :
		BasePresenter<AdditionalActionsState, Any, app.mvi.Event, Any>(store)
