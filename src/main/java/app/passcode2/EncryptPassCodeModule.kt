/*
 * Koin wiring for the encrypt-passcode screen. The PassCodeNavigationPresenter factory reads the
 * screen state from its parameters and asks for a store built from that same state. The store
 * factory joins the unlock, profile-save and navigation middlewares. A qualified factory builds
 * the MVI Presenter from a state mapper and the InputMethodManager. Every definition is a factory,
 * so each lookup creates a new instance.
 */
package app.passcode2

import android.view.inputmethod.InputMethodManager
import fc0.EncryptPassCodeState
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.ProfileUpdateResult
import mvi.Presenter
import app.passcode.middleware.NavigationCommandMiddleware
import app.passcode.middleware.PasscodeUnlockMiddleware
import app.passcode.middleware.ProfilePasscodeMiddleware
import mvi.StateHolder
import com.zallavo.presentation.fragments.passcode.encrypt.EncryptPassCodeParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object EncryptPassCodeModule {

    /**
     * The Presenter definition is registered under this name, so callers must use the same
     * qualifier to look it up.
     */
    val qualifier: StringQualifier = named("EncryptPassCodeV2")
    val module = module { registerDefinitions(this) }

    private fun registerDefinitions(module: Module) {
        // Callers must supply an EncryptPassCodeState as parameter 0, because createPresenter
        // reads it from that position.
        module.factory<PassCodeNavigationPresenter> { params -> createPresenter(this, params) }

        // The store of the screen, started from the state passed as parameter 0.
        module.factory { (state: EncryptPassCodeState) ->
            EncryptPassCodeStore(
                schedulersProvider = get(),
                unlockMiddleware = PasscodeUnlockMiddleware(passCodeRepository = get(), appErrorHandler = get()),
                saveMiddleware = ProfilePasscodeMiddleware(passCodeRepository = get(), profileRepository = get(), appErrorHandler = get()),
                navigationMiddleware = NavigationCommandMiddleware(),
                initialState = state
            )
        }

        module.factory<Presenter<EncryptPassCodeState,
                PassCodeEvent,
                EncryptionResult,
                ProfileUpdateResult,
                EncryptPassCodeParcelable,
                PassCodeNavigationPresenter>>(qualifier) { params -> createStateViewModel(this, params) }
    }

    private fun createPresenter(
        scp: Scope,
        params: ParametersHolder
    ): PassCodeNavigationPresenter {
        // The state is read from position 0 and passed on through parametersOf, so the store
        // starts from the same state the presenter was asked for.
        val state = params.elementAt<EncryptPassCodeState>(0, EncryptPassCodeState::class)
        return PassCodeNavigationPresenter(
            router = scp.get(),
            store = scp.get<EncryptPassCodeStore>(parameters = { createParameters(state) })
        )
    }

    private fun createParameters(state: EncryptPassCodeState): ParametersHolder = parametersOf(state)

    /**
     * Only the InputMethodManager is taken from the scope to build the Presenter.
     */
    private fun createStateViewModel(scp: Scope, params: ParametersHolder) =
        createViewModel(scp.get())

    private fun createViewModel(
        inputMethodManager: InputMethodManager,
    ): Presenter<EncryptPassCodeState,
            PassCodeEvent,
            EncryptionResult,
            ProfileUpdateResult,
            EncryptPassCodeParcelable,
            PassCodeNavigationPresenter> =
        Presenter(
            createMapper(),
            inputMethodManager,
        )

    private fun createMapper() = EncryptPassCodeStateMapper()

    /**
     * Converts between the screen state and its parcelable form through PassCodeStateMappers, in
     * both directions.
     */
    class EncryptPassCodeStateMapper :
        StateHolder<EncryptPassCodeState, EncryptPassCodeParcelable>() {

        override fun toParcelable(state: EncryptPassCodeState): EncryptPassCodeParcelable =
            PassCodeStateMappers.toParcelable(state)

        override fun fromParcelable(parcelable: EncryptPassCodeParcelable): EncryptPassCodeState =
            PassCodeStateMappers.toState(parcelable)

    }
}
