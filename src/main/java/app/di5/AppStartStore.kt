/*
 * Builds the application-level store by handing MviStore a ConfigMapper reducer, a NoOpUpdate
 * initial state and sixteen injected effect handlers as its middleware set. Every handler arrives
 * through the constructor, so the store creates none of them and the dependency graph decides each
 * instance. The constructor parameter names do not match their types, so the declared type, not
 * the name, tells which handler fills each slot.
 */
package app.di5

import app.effects4.AppStartEffect
import app.effects4.ConnectivityEffects
import app.effects4.DeeplinkEffect
import app.effects4.DeeplinkEffects
import app.effects4.DisplayGroupEffects
import app.effects4.ForwardNavigationEffect
import app.effects4.LoadMainDataEffect
import app.effects4.MainRepositoryPresenter
import app.effects4.NearbyPlacesEffect
import app.effects4.ProviderPresenter
import app.effects4.SignOutEffect
import app.effects4.SignUpEffect
import app.effects4.SmsCodeEffect
import app.effects4.UpdateInfoEffects
import app.effects4.FenbeVikPresenter
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.MviStore
import schedulers.SchedulersProvider

/**
 * setOf keeps the listed order and holds equal elements once, so if the two DisplayGroupEffects
 * parameters receive the same instance it is registered a single time. A new ConfigMapper is
 * created for each store.
 */
class AppStartStore(
    schedulersProvider: SchedulersProvider,
    activityStartMiddleware: SignOutEffect,
    activityResumeMiddleware: DeeplinkEffect,
    appErrorInterceptMiddleware: FenbeVikPresenter,
    connectivityMiddleware: ConnectivityEffects,
    appLanguageMiddleware: AppStartEffect,
    confirmationCodeMiddleware: SmsCodeEffect,
    updateAvailabilityMiddleware: UpdateInfoEffects,
    goToTheMarketMiddleware: ForwardNavigationEffect,
    nearbyAdvertisingMiddleware: NearbyPlacesEffect,
    darkModeMiddleware: ProviderPresenter,
    dynamicLinksMiddleware: MainRepositoryPresenter,
    mobileAuthNotificationsMiddleware: DisplayGroupEffects,
    mobileAllNotificationsMiddleware: DisplayGroupEffects,
    remoteConfigFetchMiddleware: LoadMainDataEffect,
    coldStartInitMiddleware: SignUpEffect,
    inboxUserActionsMiddleware: DeeplinkEffects,
    initialState: NoOpUpdate
) : MviStore<NoOpUpdate, AppEvent, AppEffect, NavigationAction>(
    schedulersProvider = schedulersProvider,
    reducer = ConfigMapper(),
    middlewares = setOf(
        activityResumeMiddleware,
        activityStartMiddleware,
        appErrorInterceptMiddleware,
        connectivityMiddleware,
        appLanguageMiddleware,
        confirmationCodeMiddleware,
        updateAvailabilityMiddleware,
        goToTheMarketMiddleware,
        nearbyAdvertisingMiddleware,
        darkModeMiddleware,
        dynamicLinksMiddleware,
        mobileAuthNotificationsMiddleware,
        mobileAllNotificationsMiddleware,
        remoteConfigFetchMiddleware,
        coldStartInitMiddleware,
        inboxUserActionsMiddleware
    ),
    initialState = initialState
)
