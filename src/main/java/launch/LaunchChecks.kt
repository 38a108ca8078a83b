package launch

import android.content.SharedPreferences
import app.messages.domain.ShowMode
import messaging.DisplayEvent

/**
 * Decides whether a backend message may be shown now. A ONCE message is shown the first time only:
 * showing it records its id in the preferences. REPEATABLE and PERMANENT messages are always shown.
 */
object LaunchChecks {

    private const val SHOWN_PREFIX = "shown_message_"

    fun shouldShow(event: DisplayEvent, sharedPreferences: SharedPreferences): Boolean =
        when (event.showMode) {
            ShowMode.ONCE -> {
                val key = SHOWN_PREFIX + event.messageId
                if (sharedPreferences.getBoolean(key, false)) {
                    false
                } else {
                    sharedPreferences.edit().putBoolean(key, true).apply()
                    true
                }
            }
            ShowMode.REPEATABLE, ShowMode.PERMANENT -> true
        }
}
