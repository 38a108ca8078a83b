/*
 * Data-class navigation target that opens ChatExecutorFragment, passing the optional initial
 * message, which is null by default, to its factory.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorFragment
import ui.screen.ScreenTarget

data class ChatExecutorScreen(private val initialMessageString: String? = null) : ScreenTarget() {
    override fun createFragment(): ChatExecutorFragment {
        return ChatExecutorFragment.newInstance(initialMessageString)
    }
}
