/*
 * Wires the account-confirmation screen into Koin: registerDefinitions adds a presenter factory, a
 * qualified Presenter factory and a state factory, and module runs it when the module is built.
 * The presenter factory takes a CreateAccountConfirmState parameter and forwards it to the lookup
 * of its second constructor argument. The Presenter factory pairs a private StateHolder, which
 * converts state to and from CreateAccountConfirmStateParcelable, with the InputMethodManager from
 * the container.
 */
package app.presentation.accountconfirm

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.presentation.accountconfirm.state.CreateAccountConfirmState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.account.confirm.CreateAccountConfirmStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CreateAccountConfirmModule {
    /**
     * Only the Presenter factory is bound under this qualifier; the other two factories are
     * unqualified, so lookups of the Presenter type must pass it.
     */
    val qualifier = named("CreateAccountConfirmFragment")

    private fun Module.registerDefinitions() {
        registerPresenter()
        registerStore()
        registerState()
    }

    private fun Module.registerPresenter() {
        factory {
            (state: CreateAccountConfirmState) ->
            val router: AppComponent = get()
            // The caller's state is handed on as a parameter to whichever definition supplies the
            // store argument.
            CreateAccountConfirmPresenter(router, get(parameters = { parametersOf(state) }))
        }
    }

    private fun Module.registerStore() {
        factory<Presenter<CreateAccountConfirmState, app.checkout.state.CheckoutAction, app.mvi.Event, app.presentation.accountconfirm.state.CreateAccountConfirmNavigation, CreateAccountConfirmStateParcelable, CreateAccountConfirmPresenter>>(qualifier) {
            val inputMethodManager: InputMethodManager = get()
            Presenter(stateHolder = CreateAccountConfirmStateMapper(), inputMethodManager = inputMethodManager)
        }
    }

    private fun Module.registerState() {
        factory {
            get<StateHolder<CreateAccountConfirmState, CreateAccountConfirmStateParcelable>>().state
        }
    }

    /**
     * Holds no conversion logic of its own, so changes to what is saved belong in
     * CreateAccountConfirmParcelMapper.
     */
    private class CreateAccountConfirmStateMapper :
        StateHolder<CreateAccountConfirmState, CreateAccountConfirmStateParcelable>() {

        override fun toParcelable(
            state: CreateAccountConfirmState
        ): CreateAccountConfirmStateParcelable {
            return CreateAccountConfirmParcelMapper.toParcelable(state)
        }

        override fun fromParcelable(
            parcelable: CreateAccountConfirmStateParcelable
        ): CreateAccountConfirmState {
            return CreateAccountConfirmParcelMapper.toState(parcelable)
        }
    }

    val module: Module = module {
        registerDefinitions()
    }
}
