/*
 * Connects the set-new-password feature to the generic MVI store. The store folds each intent into
 * PasswordFeatureState through PasswordReducer and hands the same intents to the password-change
 * and analytics middlewares.
 */
package app.payment.passwordinput

import app.middleware4.AnalyticsMiddleware
import app.middleware4.PasswordChangeMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider
import setnewpassword.PasswordFeatureState
import setnewpassword.SetNewPasswordIntent
import setnewpassword.SetNewPasswordNavigation
import setnewpassword.SetNewPasswordOutcome

/**
 * Adds no members of its own, so all behaviour comes from MviStore, given the reducer, the initial
 * state and a set holding both middlewares.
 */
internal class PasswordFeatureStore(
    schedulersProvider: SchedulersProvider,
    middleware: PasswordChangeMiddleware<PasswordFeatureState, SetNewPasswordIntent>,
    reducer: PasswordReducer,
    initialState: PasswordFeatureState,
    analyticsMiddleware: AnalyticsMiddleware<PasswordFeatureState, SetNewPasswordIntent>
) : MviStore<PasswordFeatureState, SetNewPasswordIntent, SetNewPasswordOutcome, SetNewPasswordNavigation>(schedulersProvider, reducer, setOf(middleware, analyticsMiddleware), initialState)
