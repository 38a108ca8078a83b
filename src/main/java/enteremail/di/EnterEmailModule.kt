/*
 * Registers the Koin definitions for the email entry step of sign-up. Resolving
 * EnterEmailPresenter with an EnterEmailState seeds a SignUpStore with that state. The qualified
 * Presenter definition pairs a new EnterEmailStateHolder with the InputMethodManager, and another
 * definition exposes the current state from a StateHolder.
 */
package enteremail.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider
import app.di7.AppComponent
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import signup.SignUpStore
import com.zallavo.presentation.fragments.email.EnterEmailStateParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object EnterEmailModule {
    val qualifier = named("EnterEmailFragment")

    val module = module {
        // Expects an EnterEmailState as the first injection parameter; each resolution builds a
        // new presenter and a new store.
        factory { parametersHolder: ParametersHolder ->
            val state = parametersHolder.component1<EnterEmailState>()
            val router = get<AppComponent>()
            // Passes the state on as a parameter, so the SignUpStore starts from it.
            val store = get<SignUpStore>(parameters = { parametersOf(state) })
            val stringProvider = get<StringProvider>()
            EnterEmailPresenter(store, router, stringProvider)
        }
        // Registered under the EnterEmailFragment qualifier, so callers must use that qualifier;
        // the injection parameters are not read.
        factory<Presenter<
                EnterEmailState,
                SignUpEvent,
                CredentialResult,
                Navigation,
                EnterEmailStateParcelable,
                EnterEmailPresenter>>(qualifier) { parametersHolder: ParametersHolder ->
            val inputMethodManager = get<InputMethodManager>()
            createViewFactory(inputMethodManager)
        }

        factory { parametersHolder: ParametersHolder ->
            val stateHolder = get<StateHolder<EnterEmailState, EnterEmailStateParcelable>>()
            // Reads currentState() instead of dereferencing a nullable state with !!.
            stateHolder.currentState()
        }
    }

    private fun createStateHolder(): StateHolder<EnterEmailState, EnterEmailStateParcelable> = EnterEmailStateHolder()

    private fun createViewFactory(
        inputMethodManager: InputMethodManager,
    ): Presenter<
            EnterEmailState,
            SignUpEvent,
            CredentialResult,
            Navigation,
            EnterEmailStateParcelable,
            EnterEmailPresenter> {
        // Each call creates its own holder, so presenters do not share saved state.
        val stateHolder = createStateHolder()
        return Presenter(stateHolder, inputMethodManager)
    }
}
