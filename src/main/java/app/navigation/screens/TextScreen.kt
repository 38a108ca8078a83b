/*
 * Wraps a plain string in TextState and opens TextFragment with it; as a data class, screens
 * holding equal text compare equal.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.text.TextFragment
import text.state.TextState
import ui.screen.FragmentStackScreen

data class TextScreen(private val text: String) :
    FragmentStackScreen() {

    override fun createFragment(): TextFragment {
        return TextFragment.newInstance(TextState(text))
    }
}
