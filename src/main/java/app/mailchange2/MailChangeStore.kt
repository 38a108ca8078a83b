/*
 * Store that joins the loading and navigation features with MailChangeReducer, starting from the
 * injected state.
 */
package app.mailchange2

import app.feature.effects.NavigationFeature
import app.feature.effects.RecordLoadingFeature
import app.mvi.MviStore
import app.faq.FaqAction
import callelio.state.CalleLioAction
import callelio.state.CalleLioState
import schedulers.SchedulersProvider

/**
 * The features are combined with setOf, so if both arguments were the same instance, only one of
 * them would be registered.
 */
class MailChangeStore(
    initMiddleware: RecordLoadingFeature,
    navigationMiddleware: NavigationFeature,
    schedulersProvider: SchedulersProvider,
    initialState: CalleLioState
) : MviStore<CalleLioState, CalleLioAction, app.mvi.Event, FaqAction>(
    schedulersProvider, MailChangeReducer(), setOf(initMiddleware, navigationMiddleware), initialState
)
