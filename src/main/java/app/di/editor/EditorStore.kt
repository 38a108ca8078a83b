/*
 * Defines the store for the new-password success screen, which runs a submit middleware and an
 * analytics middleware over a SetNewPasswordSuccessState.
 */
package app.di.editor

import app.mvi.IdentityReducer
import app.mvi.MviStore
import flow.effects.AnalyticsEffects
import flow.effects.SubmitEffects
import newpassword.state.NavigationAction
import newpassword.state.SetNewPasswordSuccessState
import newpassword.state.TokenFetchResult
import newpassword.state.TokenParseResult
import schedulers.SchedulersProvider

/**
 * Passes IdentityReducer, so any handling of actions is left to the two middlewares, which setOf
 * keeps in the listed order.
 */
class EditorStore(
    schedulersProvider: SchedulersProvider,
    middleware: SubmitEffects<SetNewPasswordSuccessState>,
    initialState: SetNewPasswordSuccessState,
    analyticsMiddleware: AnalyticsEffects<SetNewPasswordSuccessState>
) : MviStore<SetNewPasswordSuccessState, TokenFetchResult, TokenParseResult, NavigationAction>(
    schedulersProvider = schedulersProvider,
    reducer = IdentityReducer(),
    middlewares = setOf(
        middleware,
        analyticsMiddleware
    ),
    initialState = initialState
)
