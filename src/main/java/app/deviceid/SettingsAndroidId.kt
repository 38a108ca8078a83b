/*
 * Reads Settings.Secure.ANDROID_ID under runWithTimeout and returns an empty string when the
 * result is a failure.
 */
package app.deviceid

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.provider.Settings
import app.threading.runWithTimeout

@Deprecated("")
class SettingsAndroidId(private val resolver: ContentResolver?) {

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        val result = runWithTimeout {
            Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID)
        }

        return result.getOrElse { "" }
    }
}
