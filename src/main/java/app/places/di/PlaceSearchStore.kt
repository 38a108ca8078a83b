/*
 * Store for the notifications-dialog state that takes permission screen actions and uses one
 * middleware, the consent middleware.
 */
package app.places.di

import app.mvi.MviStore
import app.permissions.contract.ScreenAction
import app.screens.RequestNotificationsDialogState
import consent.ConsentMiddleware
import kotlin.collections.setOf
import schedulers.SchedulersProvider

internal class PlaceSearchStore(
    schedulersProvider: SchedulersProvider,
    initialState: RequestNotificationsDialogState,
    requestNotificationsDialogMiddleware: ConsentMiddleware,
) : MviStore<RequestNotificationsDialogState, ScreenAction, app.mvi.Event, app.screens.NavigationEvent>(
    schedulersProvider = schedulersProvider,
    reducer = app.mvi.IdentityReducer(),
    middlewares = setOf(requestNotificationsDialogMiddleware),
    initialState = initialState,
)
