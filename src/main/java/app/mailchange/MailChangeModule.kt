/*
 * Declares the Koin bindings for the mail change screen. An unqualified factory builds
 * MailChangeViewModel around a PhoneStore seeded with the caller's initial state. A factory under
 * mailChangeQualifier builds the generic Presenter, which pairs a state codec with the
 * InputMethodManager. A third factory reads the current MailChangeState from a StateHolder.
 */
package app.mailchange

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.faq.phone.PhoneStore
import com.zallavo.presentation.fragments.mailchange.MailChangeStateParcelable
import mailchange.ChangeRequest
import mailchange.MailChangeIntent
import mailchange.MailChangeState
import mailchange.NavigationEvent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider

object MailChangeModule {

    /**
     * Qualifier that keeps the Presenter factory apart from the unqualified factories in this
     * module.
     */
    val mailChangeQualifier = named("MailChangeV2")

    val module = module {

        // The initial state is passed as the first parameter
        factory { params ->
            createPresenter(params)
        }

        factory(mailChangeQualifier) {
            createInputMethodViewModel()
        }

        factory {
            createMailChangeState(get())
        }
    }

    private fun Scope.createPresenter(params: ParametersHolder): MailChangeViewModel {
        // Callers must pass the MailChangeState as the first parameter, and only that one is read.
        val (state: MailChangeState) = params
        val router: AppComponent = get()
        val stringProvider: StringProvider = get()
        // The same state is handed on as the PhoneStore's own parameter, so the store starts from
        // the state the caller supplied.
        return MailChangeViewModel(router, stringProvider, get<PhoneStore> { parametersOf(state) })
    }

    private fun Scope.createInputMethodViewModel(): Presenter<MailChangeState, MailChangeIntent, ChangeRequest, NavigationEvent, MailChangeStateParcelable, MailChangeViewModel> {
        return createViewModel(get())
    }

    /**
     * Each call builds a new codec and pairs it with the InputMethodManager taken from the scope.
     */
    private fun Scope.createViewModel(inputMethodManager: InputMethodManager): Presenter<MailChangeState, MailChangeIntent, ChangeRequest, NavigationEvent, MailChangeStateParcelable, MailChangeViewModel> {

        return Presenter(
            createStateCodec(),
            inputMethodManager
        )
    }

    private fun createStateCodec() = MailChangeStateCodec()

    /**
     * Returns whatever state the holder reports at resolve time, with no mapping of its own.
     */
    private fun createMailChangeState(stateHolder: StateHolder<MailChangeState, MailChangeStateParcelable>): MailChangeState {
        return stateHolder.currentState()
    }

    /**
     * Codec given to Presenter. Both directions delegate to MailChangeStateMapper, so any change
     * to the field mapping belongs there.
     */
    private class MailChangeStateCodec : StateHolder<MailChangeState, MailChangeStateParcelable>() {
        override fun toParcelable(state: MailChangeState): MailChangeStateParcelable = MailChangeStateMapper.toParcelable(state)
        override fun fromParcelable(parcelable: MailChangeStateParcelable): MailChangeState = MailChangeStateMapper.fromParcelable(parcelable)
    }
}
