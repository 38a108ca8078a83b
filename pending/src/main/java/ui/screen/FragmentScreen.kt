package ui.screen

import androidx.fragment.app.Fragment
import app.navigation.Screen

abstract class FragmentScreen: Screen() {
    /**
     * Screens backed by a Fragment report which Fragment class hosts them.
     */
    abstract fun getFragmentClass(): Class<out Fragment>
}
