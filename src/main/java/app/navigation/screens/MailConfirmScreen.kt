package app.navigation.screens

import com.zallavo.presentation.fragments.mailconfirm.MailConfirmFragment
import app.invite.model.DalviRelFaqState
import navigation.Screen

/**
 * Экран подтверждения email
 */
class MailConfirmScreen(private val mail: String) : Screen() {
    /**
     * mail is wrapped in DalviRelFaqState, the state type this fragment's newInstance takes.
     */
    override fun createFragment(): androidx.fragment.app.Fragment = MailConfirmFragment.newInstance(
        DalviRelFaqState(
            mail = mail
        )
    )
}
