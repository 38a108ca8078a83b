/*
 * Builds the Presenter for the sign-in screen from the state mapper and the input method manager.
 * SignInModule calls it from its named factory, passing the mapper registered there.
 */
package app.signin3

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.signin.SignInStateParcelable
import mvi.Presenter
import signin.ResetPasswordResult
import signin.SignInIntent
import signin.SignInNavigation
import signin.SignInState

internal object SignInPresenterFactory {
    fun createSignInPresenter(
        stateHolder: SignInModule.SignInStateMapper,
        manager: InputMethodManager,
    ): Presenter<SignInState, SignInIntent, ResetPasswordResult, SignInNavigation, SignInStateParcelable, SignInPresenter> = Presenter(
        stateHolder = stateHolder,
        inputMethodManager = manager
    )
}
