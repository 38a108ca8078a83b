/*
 * Navigation commands the profile screen can issue: two carry data (a category, a link) and five
 * are singletons.
 */
package app.profile.state

import app.profile.settings.Category
import app.mvi.NavigationCommand

sealed class ProfileNavigation : NavigationCommand {
    data class GoShowCategory(val category: Category) : ProfileNavigation()
    data class GoShareLink(val link: String) : ProfileNavigation()
    object GoHome : ProfileNavigation()
    object GoFeedback : ProfileNavigation()
    object GoSupport : ProfileNavigation()
    object GoEdit : ProfileNavigation()
    object GoLogout : ProfileNavigation()
}
