/*
 * Builds the unlock screen store by giving the MVI base class a scheduler provider, a reducer,
 * nine injected middlewares and the starting state. It uses UnlockScreenState as the state type,
 * UnlockEvent as the action type, BiometryEvent as the event type and NavigationEvent as the
 * navigation type, and it imports the analytics middleware under an alias.
 */
package app.lock

import app.middleware.ColdStartMiddleware
import app.middleware.NavigationMiddleware
import app.middleware.FourDigitPinMiddleware
import app.middleware.AnalyticsMiddleware as UnlockAnalyticsMiddleware
import app.middleware.UnlockLogoutMiddleware
import app.middleware.BiometryMiddleware
import app.middleware.ShortcutsMiddleware
import app.middleware.PreferenceMiddleware
import app.middleware.UnlockMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockScreenState

class LockStore(
    schedulersProvider: SchedulersProvider,
    unlockMiddleware: UnlockMiddleware<UnlockScreenState>,
    enterInterceptMiddleware: FourDigitPinMiddleware<UnlockScreenState>,
    unlockLogoutMiddleware: UnlockLogoutMiddleware<UnlockScreenState>,
    unlockWithBiometryMiddleware: BiometryMiddleware<UnlockScreenState>,
    setupShortcutsMiddleware: ShortcutsMiddleware<UnlockScreenState>,
    unlockStrapiNotificationMiddleware: PreferenceMiddleware<UnlockScreenState>,
    logoutConfirmationMiddleware: NavigationMiddleware<UnlockScreenState>,
    initMiddleware: ColdStartMiddleware<UnlockScreenState>,
    initialState: UnlockScreenState,
    analyticsMiddleware: UnlockAnalyticsMiddleware<UnlockScreenState>
) : MviStore<UnlockScreenState, UnlockEvent, BiometryEvent, NavigationEvent>(
    schedulersProvider = schedulersProvider,
    reducer = UnlockReducerV2(UnlockReducer()),
    middlewares = setOf(
        unlockMiddleware,
        enterInterceptMiddleware,
        unlockLogoutMiddleware,
        unlockWithBiometryMiddleware,
        unlockStrapiNotificationMiddleware,
        setupShortcutsMiddleware,
        logoutConfirmationMiddleware,
        initMiddleware,
        analyticsMiddleware
    ),
    initialState = initialState
)
