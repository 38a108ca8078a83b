/*
 * Stores whether the welcome screen was shown as one boolean in SharedPreferences, behind RxJava
 * types: the Single reads the flag and the Completable writes it, and each does its work only when
 * subscribed.
 */
package app.welcome2

import android.content.SharedPreferences
import io.reactivex.Completable
import io.reactivex.Single

class SharedPreferencesWelcomeScreenStorage(
    private val preferences: SharedPreferences
) : WelcomeScreenStorage {

    private companion object {

        private const val WELCOME_SCREEN_SHOWN_KEY = "WELCOME_SCREEN_SHOWN_KEY"

        private fun readShownFlag(storage: SharedPreferencesWelcomeScreenStorage): Boolean {
            // Gives false until a value has been written under the key.
            return storage.preferences.getBoolean(WELCOME_SCREEN_SHOWN_KEY, false)
        }

        private fun writeShownFlag(
            storage: SharedPreferencesWelcomeScreenStorage,
            isWelcomeScreenShown: Boolean
        ) {
            val editor = storage.preferences.edit()
            editor.putBoolean(WELCOME_SCREEN_SHOWN_KEY, isWelcomeScreenShown)
            // commit writes to disk synchronously, then apply queues the same edit for an
            // asynchronous write.
            editor.commit() // This is synchronously write data
            editor.apply()
        }
    }

    override fun isWelcomeScreenShown(): Single<Boolean> {
        return Single.fromCallable {
            readShownFlag(this)
        }
    }

    override fun setWelcomeScreenShown(isShown: Boolean): Completable {
        // The write runs on the subscribing thread, so the synchronous commit blocks that thread.
        return Completable.fromCallable {
            writeShownFlag(this, isShown)
        }
    }
}
