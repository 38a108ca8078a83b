package app.screen

import io.reactivex.Completable

/**
 * The marketing analytics' side of a sign-in: it records that the user logged in.
 */
interface ScreenState {
    fun trackLogin(): Completable
}
