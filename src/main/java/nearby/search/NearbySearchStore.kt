/*
 * Store that passes PasswordEvents through NearbySearchReducer and three middlewares, and exposes
 * PasswordScreenState, CaptchaEffect side effects and PasswordRoute navigation.
 */
package nearby.search

import app.createpassword.CreatePasswordMiddleware
import app.createpassword.ErrorNavigationMiddleware
import app.createpassword.PasswordScreenAnalyticsMiddleware
import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order for the middlewares; ErrorNavigationMiddleware is a shared object
 * rather than an injected instance.
 */
class NearbySearchStore(
    schedulersProvider: SchedulersProvider,
    initialState: PasswordScreenState,
    onProceedClickMiddleware: CreatePasswordMiddleware,
    analyticsMiddleware: PasswordScreenAnalyticsMiddleware,
) : MviStore<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute>(
    schedulersProvider = schedulersProvider,
    reducer = NearbySearchReducer,
    middlewares = setOf(onProceedClickMiddleware, analyticsMiddleware, ErrorNavigationMiddleware),
    initialState = initialState
)
