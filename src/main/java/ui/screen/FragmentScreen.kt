/*
 * A navigation screen backed by a fragment, where subclasses name the Fragment class to show.
 */
package ui.screen

import androidx.fragment.app.Fragment
import navigation.Screen

abstract class FragmentScreen: Screen() {
    abstract val fragmentClass: Class<out Fragment>
}
