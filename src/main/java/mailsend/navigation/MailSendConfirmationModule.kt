/*
 * Koin wiring for the mail send confirmation screen. The navigation store factory needs the
 * current state as a parameter and forwards it when resolving its ConfirmationStore. The presenter
 * is registered under a name, and each instance gets a fresh state holder plus the
 * InputMethodManager. The state factory reads the current state from a StateHolder taken from the
 * container. That holder saves and restores state through the parcelable mappers.
 */
package mailsend.navigation

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.mailsendconfirmation.MailSendConfirmationStateParcelable
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.EmailEvent
import mailconfirm.MailSendConfirmationState
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object MailSendConfirmationModule {

    /**
     * The presenter binding is registered only under this qualifier, so callers must pass it to
     * resolve the presenter.
     */
    val mailSendConfirmationQualifier = named("MailSendConfirmationV2")

    val module: Module = module { defineModule() }

    private fun Module.defineModule() {
        // Callers must supply the state through parametersOf. It is passed again to the inner get,
        // so the store is built for that same state.
        factory { (state: MailSendConfirmationState) ->
            MailSendConfirmationNavigationStore(
                get(),
                get(parameters = { parametersOf(state) })
            )
        }

        factory(qualifier = mailSendConfirmationQualifier) {
            providePresenter(
                get()
            )
        }

        // This StateHolder is resolved from the container, separate from the one createStateHolder
        // makes for each presenter.
        factory {
            provideState(
                get()
            )
        }

    }

    private fun providePresenter(inputMethodManager: InputMethodManager): Presenter<MailSendConfirmationState, ConfirmationEvent, ConfirmCodeEvent, EmailEvent, MailSendConfirmationStateParcelable, MailSendConfirmationNavigationStore> =
        Presenter<MailSendConfirmationState, ConfirmationEvent, ConfirmCodeEvent, EmailEvent, MailSendConfirmationStateParcelable, MailSendConfirmationNavigationStore>(
            createStateHolder(),
            inputMethodManager
        )

    private fun provideState(
        stateHolder: StateHolder<MailSendConfirmationState, MailSendConfirmationStateParcelable>,
    ): MailSendConfirmationState {
        return stateHolder.currentState()
    }

    /**
     * Each call makes a new holder, so presenters never share state.
     */
    private fun createStateHolder() = MailSendConfirmationStateHolder()

    /**
     * Both conversions delegate to the toParcelable and toState mappers, so saving and restoring
     * stay symmetric.
     */
    private class MailSendConfirmationStateHolder :
        StateHolder<MailSendConfirmationState, MailSendConfirmationStateParcelable>() {
        override fun toParcelable(state: MailSendConfirmationState): MailSendConfirmationStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: MailSendConfirmationStateParcelable): MailSendConfirmationState {
            return parcelable.toState()
        }
    }

}
