package app.screen

import io.reactivex.Completable

/**
 * Screens are named by string; show and hide complete asynchronously.
 */
interface ScreenNavigator {
    fun show(screen: String): Completable
    fun hide(screen: String): Completable
}
