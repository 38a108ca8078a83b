/*
 * Declares the Koin bindings for the password reset success screen. The unqualified factory builds
 * SetNewPasswordSuccessViewModel around an EditorStore seeded with the caller's initial state. The
 * factory under the qualifier builds the generic Presenter, pairing a state codec with the
 * InputMethodManager. The codec converts state to and from its parcelable form through
 * SetNewPasswordSuccessStateMapper.
 */
package app.passwordreset

import android.view.inputmethod.InputMethodManager
import app.di.editor.EditorStore
import app.di7.AppComponent
import com.zallavo.presentation.fragments.passwordreset.success.SetNewPasswordSuccessParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import newpassword.state.NavigationAction
import newpassword.state.SetNewPasswordSuccessState
import newpassword.state.TokenFetchResult
import newpassword.state.TokenParseResult
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider

object SetNewPasswordSuccessModule {

    /**
     * Qualifier that keeps the Presenter factory apart from the unqualified view model factory.
     */
    val qualifier = named("SetNewPasswordSuccessV2")

    val module = module {

        // The initial state is passed as the first parameter
        factory { params ->
            createPresenter(params)
        }

        factory(qualifier) {
            createInputMethodViewModel()
        }
    }

    private fun Scope.createPresenter(params: ParametersHolder): SetNewPasswordSuccessViewModel {
        // The first Koin parameter must be the SetNewPasswordSuccessState, and only that one is
        // read.
        val (state: SetNewPasswordSuccessState) = params

        val appRouter: AppComponent = get()
        // The state is passed on as the EditorStore's parameter, so the store is built from the
        // state the caller supplied.
        val store: EditorStore = get {
            parametersOf(state)
        }
        val stringProvider: StringProvider = get()

        // Arguments are positional: router, then store, then string provider, matching the view
        // model's constructor order.
        return SetNewPasswordSuccessViewModel(
            appRouter,
            store,
            stringProvider
        )
    }

    private fun Scope.createInputMethodViewModel(): Presenter<SetNewPasswordSuccessState, TokenFetchResult, TokenParseResult, NavigationAction, SetNewPasswordSuccessParcelable, SetNewPasswordSuccessViewModel> {
        return createViewModel(get())
    }

    /**
     * Each call creates a new codec and pairs it with the InputMethodManager resolved from the
     * scope.
     */
    private fun Scope.createViewModel(inputMethodManager: InputMethodManager): Presenter<SetNewPasswordSuccessState, TokenFetchResult, TokenParseResult, NavigationAction, SetNewPasswordSuccessParcelable, SetNewPasswordSuccessViewModel> {

        return Presenter(
            createStateCodec(),
            inputMethodManager
        )
    }

    private fun createStateCodec() = SetNewPasswordSuccessStateCodec()

    /**
     * Codec handed to Presenter. Both directions delegate to SetNewPasswordSuccessStateMapper, so
     * mapping changes belong there.
     */
    private class SetNewPasswordSuccessStateCodec :
        StateHolder<SetNewPasswordSuccessState, SetNewPasswordSuccessParcelable>() {
        override fun toParcelable(state: SetNewPasswordSuccessState): SetNewPasswordSuccessParcelable =
            SetNewPasswordSuccessStateMapper.toParcelable(state)

        override fun fromParcelable(parcelable: SetNewPasswordSuccessParcelable): SetNewPasswordSuccessState =
            SetNewPasswordSuccessStateMapper.fromParcelable(parcelable)
    }
}
