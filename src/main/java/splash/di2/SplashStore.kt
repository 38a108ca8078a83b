/*
 * Splash-screen store that combines the identity SplashReducer with SplashActionProcessor as its
 * only middleware. It starts from the given initial state.
 */
package splash.di2

import app.mvi.MviStore
import app.splash.SplashNavigation
import app.splash.SplashState
import schedulers.SchedulersProvider
import splash.SplashActionProcessor

class SplashStore(
    schedulersProvider: SchedulersProvider,
    splashMiddleware: SplashActionProcessor,
    initialState: SplashState
) : MviStore<SplashState, Any, app.mvi.Event, SplashNavigation>(
    schedulersProvider,
    SplashReducer(),
    setOf(splashMiddleware),
    initialState = initialState
)
