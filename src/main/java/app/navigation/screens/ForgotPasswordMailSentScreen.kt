package app.navigation.screens

import com.zallavo.presentation.fragments.forgotpassword.mailsent.ForgotPasswordMailSentFragment
import app.forgotpassword2.ForgotPasswordMailSentState
import navigation.Screen

/**
 * Экран успешной отправки ссылки на восстановление доступа на емаил
 *
 *  @param destination email пользователя
 */
class ForgotPasswordMailSentScreen(
    private val destination: String
) : Screen() {

    /**
     * destination is passed as is; nothing here checks that it is a valid email address.
     */
    override fun createFragment(): androidx.fragment.app.Fragment = ForgotPasswordMailSentFragment.newInstance(
        ForgotPasswordMailSentState(
            destination = destination
        )
    )
}
