package app.signin3

import com.zallavo.presentation.fragments.signin.SignInStateParcelable
import mvi.StateHolder
import signin.SignInState
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object SignInModule {

    /** The fragment is no Koin scope component: its presenter is asked for under this name. */
    val qualifier = named("SignInFragment")

    val module: Module = module { defineBeans() }

    private fun Module.defineBeans() {
        // One mapper and one presenter per SignInFragment; the presenter's stateHolder
        // resolves to the mapper above.
            factory {
                SignInStateMapper()
            }
            factory(qualifier) {
                SignInPresenterFactory.createSignInPresenter(
                    stateHolder = get(),
                    manager = get()
                )
            }

        // Built fresh for each request; the state parameter is passed on to seed the store.
        factory { (state: SignInState) ->
            SignInPresenter(
                store = get { parametersOf(state) },
                router = get(),
                stringResources = get()
            )
        }
    }

    class SignInStateMapper : StateHolder<SignInState, SignInStateParcelable>() {
        override fun toParcelable(state: SignInState) = state.toParcelable()
        override fun fromParcelable(value: SignInStateParcelable) = value.toState()
    }
}
