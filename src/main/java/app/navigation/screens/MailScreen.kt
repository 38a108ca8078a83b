/*
 * A stateless screen that creates its fragment through MailFragment.create with no arguments.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.mail.MailFragment
import androidx.fragment.app.Fragment
import navigation.Screen

internal class MailScreen : Screen() {

    override fun createFragment(): Fragment = MailFragment.create()
}
