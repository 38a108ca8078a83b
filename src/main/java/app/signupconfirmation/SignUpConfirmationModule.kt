/*
 * Registers Koin bindings for the sign-up confirmation screen. Resolving the presenter needs a
 * SignUpConfirmationState as the first parameter, which is forwarded into the ConfirmSignUpStore
 * lookup. A Presenter under the SignUpConfirmationV2 qualifier is built from the state mapper and
 * the injected InputMethodManager. An unqualified SignUpConfirmationState factory reads the
 * current state from the StateHolder of the matching types that the scope resolves.
 */
package app.signupconfirmation

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.signupconfirmation.SignUpConfirmationStateParcelable
import com.zallavo.presentation.fragments.signupconfirmation.toPresentationState
import com.zallavo.presentation.fragments.signupconfirmation.toStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome

object SignUpConfirmationModule {

    val qualifier = named("SignUpConfirmationV2")

    val module: Module = module {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        module.apply {
            factory {
                createPresenter(it)
            }
            // Lookups must use this object's qualifier to get this store, and the parameters
            // passed in are not read.
            factory(qualifier) {
                provideStore(it)
            }
            factory {
                createState(it)
            }
        }
    }

    private fun Scope.createPresenter(parametersHolder: ParametersHolder): SignUpConfirmationPresenter {
        // Reads index 0 typed as SignUpConfirmationState, so callers resolving the presenter must
        // pass that state first in parametersOf, or resolution fails.
        val state = parametersHolder.elementAt<SignUpConfirmationState>(0, SignUpConfirmationState::class)
        // The store receives the state passed as the first parameter.
        return SignUpConfirmationPresenter(
            router = get(),
            store = get { parametersOf(state) },
            stringProvider = get(),
            appLanguageProvider = get()
        )
    }

    private fun Scope.provideStore(
        parametersHolder: ParametersHolder
    ): Presenter<
            SignUpConfirmationState,
            VerifyEvent,
            VerifyOutcome,
            NextAction,
            SignUpConfirmationStateParcelable,
            SignUpConfirmationPresenter,
            > {
        return createStore(
            get()
        )
    }

    private fun createStore(inputMethodManager: InputMethodManager): Presenter<
            SignUpConfirmationState,
            VerifyEvent,
            VerifyOutcome,
            NextAction,
            SignUpConfirmationStateParcelable,
            SignUpConfirmationPresenter> {
        return Presenter(createStateMapper(), inputMethodManager)
    }

    /**
     * Each resolution asks the resolved StateHolder for its current state, so the value follows
     * that holder rather than any parameter passed in.
     */
    private fun Scope.createState(parametersHolder: ParametersHolder): SignUpConfirmationState =
        get<StateHolder<SignUpConfirmationState, SignUpConfirmationStateParcelable>>().currentState()

    private fun createStateMapper() = SignUpConfirmationStateMapper()

    // Converts between the screen state and its parcelable form.
    class SignUpConfirmationStateMapper : StateHolder<SignUpConfirmationState, SignUpConfirmationStateParcelable>() {
        // Both directions delegate to the presentation-layer conversion extensions, which keeps
        // the mapper itself stateless.
        override fun toParcelable(state: SignUpConfirmationState) = state.toStateParcelable()
        override fun fromParcelable(parcelable: SignUpConfirmationStateParcelable) = parcelable.toPresentationState()
    }
}
