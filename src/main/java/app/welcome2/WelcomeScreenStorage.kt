/*
 * Declares reactive reading and writing of the welcome-screen-shown flag.
 */
package app.welcome2

import io.reactivex.Completable
import io.reactivex.Single

interface WelcomeScreenStorage {

    fun isWelcomeScreenShown(): Single<Boolean>

    fun setWelcomeScreenShown(isShown: Boolean): Completable
}
