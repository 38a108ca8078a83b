/*
 * Holds two navigation targets for profile settings. ProfileSubScreen is a shared object: it
 * reports ProfileSubFragment through fragmentClass and creates the dark mode change fragment.
 * ProfileSubScreen3 wraps a settings category in ProfileSubArgs to build ProfileSubFragment.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.changedarkmode.ChangeDarkModeFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import navigation.Screen
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.Category

object ProfileSubScreen : FragmentScreen() {

    override val fragmentClass: Class<out Fragment> get() = ProfileSubFragment::class.java

    override fun createFragment(): ChangeDarkModeFragment = ChangeDarkModeFragment.newInstance()
}

/**
 * Экран настроек профиля выбранной категории
 *
 * @param category категория настроек
 */
data class ProfileSubScreen3(private val category: Category) : Screen() {
    /**
     * Each call builds a new fragment whose arguments carry only the category, so equal categories
     * give equal screens but separate fragments.
     */
    override fun createFragment(): Fragment = ProfileSubFragment.create(
        state = ProfileSubArgs(category = category)
    )
}
