/*
 * Lets the MVI layer save and restore SplashState as SplashStateParcelable by delegating both
 * directions to toParcelable and toState.
 */
package splash.di

import app.splash.SplashState
import com.zallavo.presentation.fragments.splash.SplashStateParcelable
import mvi.StateHolder

class SplashStateMapper : StateHolder<SplashState, SplashStateParcelable>() {

    override fun toParcelable(state: SplashState): SplashStateParcelable = state.toParcelable()

    override fun fromParcelable(parcelable: SplashStateParcelable): SplashState = parcelable.toState()
}
