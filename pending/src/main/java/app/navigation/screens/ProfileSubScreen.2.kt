package app.navigation.screens

import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import navigation.Screen
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.Category

/**
 * Экран настроек профиля выбранной категории
 *
 * @param category категория настроек
 */
data class ProfileSubScreen(private val category: Category) : Screen() {
    /**
     * Being a data class, two screens for the same category compare equal.
     */
    override fun createFragment() = ProfileSubFragment.newInstance(
        args = ProfileSubArgs(category = category)
    )
}
