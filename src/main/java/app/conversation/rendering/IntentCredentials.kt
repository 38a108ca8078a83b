/*
 * Reads and writes a credentials string as an Intent extra through one private delegated property,
 * so both use the same key.
 */
package app.conversation.rendering

import android.content.Intent
import extras.IntentExtra

internal fun Intent.readCredentials(): String? = credentials

internal fun Intent.writeCredentials(credentials: String) {
    this.credentials = credentials
}

private var Intent.credentials: String? by IntentExtra.StringIntentExtra("CREDENTIALS")
