/*
 * Disables saving form data only on API level 23 exactly; every other level leaves the setting
 * untouched.
 */
package app.core.fragments

import android.os.Build
import android.webkit.WebSettings

fun WebSettings.disableFormDataSave() {
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
        @Suppress("DEPRECATION")
        saveFormData = false
    }
}
