package app.di7

import app.events.NamedItem
import navigation.fragment.LoggingNavigationRouter

/**
 * This type adds no members. Its type backs AppModule's Channel qualifier.
 */
class AppComponent : LoggingNavigationRouter() {
    /** The callers' name for navigateTo. */
    fun navigate(screen: NamedItem) = navigateTo(screen)
}
