/*
 * Reducer for the splash screen that leaves the state unchanged for any action.
 */
package splash.di2

import app.mvi.IdentityReducer
import app.splash.SplashState

class SplashReducer : IdentityReducer<SplashState, Any>()
