/*
 * Turns an intent's data URI into a dynamic-link event; intents without data dispatch nothing.
 */
package app.main

import android.content.Intent
import app.flow3.AppEvent

class DeepLinkHandler(private val dispatcher: (AppEvent) -> Unit) {

    fun handleIntent(intent: Intent) {
        intent.data?.toString()?.let {
            dispatcher(AppEvent.DynamicLinkHandled(it))
        }
    }
}
