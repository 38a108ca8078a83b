/*
 * Declares opening and closing of a screen named by a string, both as Completables.
 */
package app.screen

import io.reactivex.Completable

interface ScreenNavigator {
    fun openScreen(screen: String): Completable
    fun closeScreen(screen: String): Completable
}
