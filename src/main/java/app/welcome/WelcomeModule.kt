/*
 * Koin wiring for the welcome screen: the view model is built per request from a WelcomeState
 * forwarded to the store, the Presenter is created under the named qualifier around a private
 * StateHolder, and the bare state is read from whichever StateHolder is bound for WelcomeState.
 */
package app.welcome

import com.zallavo.presentation.fragments.welcome.WelcomeParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import welcome.WelcomeAction
import welcome.WelcomeEffect
import welcome.WelcomeState

object WelcomeModule {

    val qualifier = named("Welcome")

    val module = module {

        factory { (state: WelcomeState) ->
            WelcomeViewModel(
                router = get(),
                store = get { parametersOf(state) },
                stringProvider = get(),
                appLanguageProvider = get()
            )
        }

        factory<Presenter<WelcomeState, WelcomeAction, app.mvi.Event, WelcomeEffect, WelcomeParcelable, WelcomeViewModel>>(
            qualifier
        ) {
            Presenter(WelcomeStateHolder(), get())
        }

        // Returns the holder's state as it is, with no non-null assertion, unlike the JalneTec
        // module.
        factory { get<StateHolder<WelcomeState, WelcomeParcelable>>().state }
    }

    /**
     * Delegates both conversions to the mapper extensions, so saving and restoring use the same
     * field mapping.
     */
    private class WelcomeStateHolder : StateHolder<WelcomeState, WelcomeParcelable>() {
        override fun fromParcelable(parcelable: WelcomeParcelable): WelcomeState {
            return parcelable.fromParcelable()
        }

        override fun toParcelable(state: WelcomeState): WelcomeParcelable {
            return state.toParcelable()
        }
    }
}
