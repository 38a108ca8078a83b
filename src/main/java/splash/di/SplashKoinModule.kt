/*
 * Registers the splash screen's Koin factories: the SplashInteractor presenter, a store definition
 * under the SplashV2 qualifier, and the current splash state. A caller asking for the presenter
 * must pass a SplashState, which createPresenter forwards as a parameter when resolving the
 * SplashStore. As factories, each lookup builds a new instance.
 */
package splash.di

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.splash.SplashNavigation
import app.splash.SplashState
import com.zallavo.presentation.fragments.splash.SplashStateParcelable
import mvi.Presenter
import mvi.StateHolder
import language.AppLanguageProvider
import strings.StringProvider
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import splash.di2.SplashStore

object SplashKoinModule {
    val qualifier = named("SplashV2")

    val module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        module.factory {
            createPresenter(this, it)
        }
        module.factory(qualifier) {
            createStore(this, it)
        }
        module.factory {
            createStateHolder(this, it)
        }
    }

    private fun createPresenter(scope: Scope, parametersHolder: ParametersHolder): SplashInteractor {
        // elementAt reads position 0 as SplashState, so the state must come first in the caller's
        // parametersOf.
        val initialState: SplashState = parametersHolder.elementAt(0, SplashState::class)
        return SplashInteractor(
            router = scope.get<AppComponent>(),
            store = scope.get<SplashStore> { initialState.toParameters() },
            stringProvider = scope.get<StringProvider>(),
            appLanguageProvider = scope.get<AppLanguageProvider>(),
        )
    }

    private fun createStore(scope: Scope, parametersHolder: ParametersHolder) = provideStore(
        inputMethodManager = scope.get(),
    )

    /**
     * Resolves the StateHolder from the scope and hands back its current state rather than the
     * holder.
     */
    private fun createStateHolder(scope: Scope, parametersHolder: ParametersHolder) = provideState(scope.get())

    private fun SplashState.toParameters() = parametersOf(this)

    private fun provideStore(
        inputMethodManager: InputMethodManager,
    ): Presenter<SplashState, Any, app.mvi.Event, SplashNavigation, SplashStateParcelable, SplashInteractor> =
        Presenter(
            createStateMapper(),
            inputMethodManager,
        )

    /**
     * Each store gets a new SplashStateMapper as its converter between state and parcelable form.
     */
    private fun createStateMapper() = SplashStateMapper()

    private fun provideState(stateHolder: StateHolder<SplashState, SplashStateParcelable>) = stateHolder.state
}
