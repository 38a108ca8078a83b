/*
 * Builds an MVI store over the change-password-success state, view event and navigation types. It
 * wires in a new identity reducer and a middleware set containing only the injected navigation
 * middleware, and starts from the given initial state.
 */
package app.carddelivery.di

import app.changepasswordsuccess.state.ChangePasswordSuccessNavigation
import app.changepasswordsuccess.state.ChangePasswordSuccessState
import app.changepasswordsuccess.state.ChangePasswordSuccessViewEvent
import changepasswordsuccessnavigation.ChangePasswordSuccessNavigationMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider

class CardDeliveryStore(
    schedulersProvider: SchedulersProvider,
    navigationMiddleware: ChangePasswordSuccessNavigationMiddleware,
    initialState: ChangePasswordSuccessState
): MviStore<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent, app.mvi.Event, ChangePasswordSuccessNavigation>(schedulersProvider,
    CardDeliveryReducer(), setOf(
        navigationMiddleware
    ), initialState)
