/*
 * Screen shown after a successful password change. It builds the success fragment from the auth
 * token plus a title and done-button text read through StringProvider.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.passwordreset.success.SetNewPasswordSuccessFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import navigation.Screen
import newpassword.state.SetNewPasswordSuccessState
import newpassword.state.SetNewPasswordSuccessStateOld
import strings.StringProvider

/**
 * Экран успешной сммены пароля
 *
 * @param token токен авторизации
 */
class SetNewPasswordSuccessScreen(
    private val token: String,
    private val stringProvider: StringProvider
) : Screen() {
    override fun createFragment(): SetNewPasswordSuccessFragment {
        // The token is kept in the nested SetNewPasswordSuccessStateOld under authToken. The title
        // and button text are read from the password_expired_success strings each time a fragment
        // is created.
        return SetNewPasswordSuccessFragment.newInstance(
            SetNewPasswordSuccessState(
                stateV1 = SetNewPasswordSuccessStateOld(authToken = token),
                title = stringProvider.getString(R.string.password_expired_success_title),
                doneButton = Button.ButtonState(
                    stringProvider.getString(R.string.password_expired_success_done),
                    false
                )
            )
        )
    }
}
