/*
 * Registers the Koin definitions for the unlock screen. The unqualified factory builds
 * UnlockPresenter from an UnlockScreenState passed as the first injection parameter. It resolves
 * the remaining dependencies from the scope, including a LockStore created for that same state.
 * The "UnlockV2" factory builds a Presenter from the InputMethodManager and an UnlockStateMapper.
 */
package app.unlock

import android.view.inputmethod.InputMethodManager
import app.lock.LockStore
import app.di7.AppComponent
import app.screen.AppearListener
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockScreenState
import actions.ExternalActionUtils
import com.zallavo.presentation.fragments.passcode.unlock.UnlockStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import language.AppLanguageProvider
import strings.StringProvider

object UnlockModule {
    val qualifier = named("UnlockV2")

    val module = module { defineBeans() }

    private fun Module.defineBeans() {
        // Here the params are used, unlike in the other factories: the caller must supply the
        // screen state when resolving UnlockPresenter.
        factory { params -> createPresenter(params) }
        factory(qualifier) { params ->
            createInputViewModel(
                get()
            )
        }
    }

    /**
     * Wraps the state in a ParametersHolder so it can be passed as the LockStore definition's
     * injection parameters.
     */
    private fun createParametersHolder(
        state: UnlockScreenState
    ): ParametersHolder {
        return parametersOf(
            state
        )
    }

    /**
     * Declared on Scope so the body can call get() for the dependencies that are not passed in.
     */
    private fun Scope.createPresenter(
        params: ParametersHolder
    ): UnlockPresenter {
        // Reads element 0 as an UnlockScreenState, so the state must be the first parameter.
        val state = params.elementAt<UnlockScreenState>(0, UnlockScreenState::class)
        val router = get<AppComponent>()
        val externalActionUtils = get<ExternalActionUtils>()
        val desktopLauncherAnalyticsProvider = get<AppearListener>()
        // The lock store is created for the screen state passed to this factory.
        val store = get<LockStore> {
            createParametersHolder(state)
        }
        return UnlockPresenter(
            router,
            externalActionUtils,
            desktopLauncherAnalyticsProvider,
            get<StringProvider>(),
            store,
            get<AppLanguageProvider>()
        )
    }

    private fun createInputViewModel(inputMethodManager: InputMethodManager): Presenter<UnlockScreenState, UnlockEvent, BiometryEvent, NavigationEvent, UnlockStateParcelable, UnlockPresenter> {
        return createViewModelFactory(inputMethodManager)
    }

    private fun createViewModelFactory(inputMethodManager: InputMethodManager): Presenter<UnlockScreenState, UnlockEvent, BiometryEvent, NavigationEvent, UnlockStateParcelable, UnlockPresenter> {
        val stateMapper = createStateMapper()
        return Presenter(
            stateMapper,
            inputMethodManager
        )
    }

    private fun createStateMapper(): UnlockStateMapper {
        return UnlockStateMapper()
    }

    /**
     * Converts between the screen state and its parcelable form through the extension functions in
     * UnlockStateMapping.
     */
    class UnlockStateMapper : StateHolder<UnlockScreenState, UnlockStateParcelable>() {
        override fun toParcelable(state: UnlockScreenState): UnlockStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: UnlockStateParcelable): UnlockScreenState =
            parcelable.toState()
    }
}
