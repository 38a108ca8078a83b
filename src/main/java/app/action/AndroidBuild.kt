/*
 * Captures device maker, model and OS release from android.os.Build, turning any null into an
 * empty string.
 */
package app.action

import android.os.Build

data class AndroidBuild(
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceOperatingSystemVersion: String
) {
    companion object {
        fun create() = AndroidBuild(
                Build.MANUFACTURER ?: "",
                Build.MODEL ?: "",
                Build.VERSION.RELEASE ?: ""
        )
    }
}
