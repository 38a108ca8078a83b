/*
 * Builds the MVI store for this screen by passing the injected schedulers, a new
 * DalviRelFaqReducer, a one-element middleware set with the back-navigation feature, and the
 * caller's initial state straight to MviStore.
 */
package app.invite.store

import app.feature.navigation.BackNavigationFeature
import app.mvi.MviStore
import app.invite.model.DalviRelFaqAction
import app.invite.model.DalviRelFaqEffect
import app.invite.model.DalviRelFaqState
import schedulers.SchedulersProvider

class DalviRelFaqStore(navigationMiddleware: BackNavigationFeature,
                  schedulersProvider: SchedulersProvider,
                  initialState: DalviRelFaqState) : MviStore<DalviRelFaqState, DalviRelFaqAction, app.mvi.Event, DalviRelFaqEffect>(
        schedulersProvider,
        DalviRelFaqReducer(),
        setOf(navigationMiddleware),
        initialState
)
