package app.di7

import navigation.fragment.LoggingNavigationRouter

/**
 * This type adds no members. Its type backs AppModule's Channel qualifier.
 */
class AppComponent : LoggingNavigationRouter()
