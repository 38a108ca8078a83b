package common

import android.content.Context
import app.text.resolveSnsText

/** The string resource named [name], else the one named [fallbackName], else empty (see [resolveSnsText]). */
fun Context.getText(name: String, fallbackName: String): String = resolveSnsText(this, name, fallbackName).toString()
