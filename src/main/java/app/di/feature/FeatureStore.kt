/*
 * Defines the referral screen's store, which combines FeatureReducer with tracking, referral and
 * sender-card middlewares.
 */
package app.di.feature

import app.mvi.MviStore
import feature.sendflow.middleware.ReferralMiddleware
import feature.sendflow.middleware.SenderCardMiddleware
import feature.sendflow.middleware.TrackingMiddleware
import schedulers.SchedulersProvider
import referral2.ReferralAction
import referral2.ReferralEffect
import referral2.ReferralNavigation
import referral2.ReferralState

/**
 * The constructor is internal, so it can only be called from within this module, as
 * FeatureModule's factory does; the middleware set keeps the order navigation, analytics, initial.
 */
class FeatureStore internal constructor(
    schedulersProvider: SchedulersProvider,
    initialState: ReferralState,
    analyticsMiddleware: TrackingMiddleware,
    initialMiddleware: ReferralMiddleware,
    navigationMiddleware: SenderCardMiddleware
) : MviStore<ReferralState, ReferralAction, ReferralEffect, ReferralNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = FeatureReducer,
    middlewares = setOf(
        navigationMiddleware,
        analyticsMiddleware,
        initialMiddleware
    ),
    initialState = initialState
)
