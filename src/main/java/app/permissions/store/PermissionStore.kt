/*
 * Joins the profile reducer and six effect handlers into one MVI store over ProfileSubArgs, with
 * actions, events and commands typed by the profile contract. The class adds no logic of its own;
 * its behavior comes from MviStore, the reducer and the handlers.
 */
package app.permissions.store

import app.mvi.MviStore
import app.profile.effects.NearbyProfileEffects
import app.profile.effects.ProfileNavigationEffects
import app.profile.effects.ProfileRouteEffects
import app.profile.effects.ProfileSubCancelEffects
import app.profile.effects.ProfileSubLoadEffects
import app.profile.effects.ProfileVisibilityEffects
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order, so the set holds the handlers in the listed order, and each store
 * builds its own PermissionReducer.
 */
internal class PermissionStore(
    schedulersProvider: SchedulersProvider,
    balanceConcealmentMiddleware: ProfileVisibilityEffects,
    biometryMiddleware: ProfileSubCancelEffects,
    navigationMiddleware: ProfileRouteEffects,
    nearbyMiddleware: NearbyProfileEffects,
    observeItemsMiddleware: ProfileSubLoadEffects,
    ratingMiddleware: ProfileNavigationEffects,
    initialState: ProfileSubArgs,
) : MviStore<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand>(
    schedulersProvider = schedulersProvider,
    reducer = PermissionReducer(),
    middlewares = setOf(
        balanceConcealmentMiddleware,
        biometryMiddleware,
        navigationMiddleware,
        nearbyMiddleware,
        observeItemsMiddleware,
        ratingMiddleware,
    ),
    initialState = initialState
)
