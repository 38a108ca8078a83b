package app.navigation.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import ui.screen.FragmentStackScreen

/**
 * Android implementation of a "dial" screen to open an external application.
 */
data class ExternalDialScreen(private val urlString: String) : FragmentStackScreen() {

    /**
     * The phone number is inserted without encoding, so ofPhone("123") gives "tel:123".
     */
    companion object {

        /**
         * Creates a new "dial" screen with phone number.
         *
         * @param phone a phone number.
         * @return a new instance of [ExternalDialScreen].
         */
        fun ofPhone(phone: String) = ExternalDialScreen(urlString = "tel:$phone")

    }

    /**
     * Gets an intent to open an external application.
     *
     * @param context a context.
     * @return intent that opens the application.
     */
    override fun createIntent(context: Context) = Intent(Intent.ACTION_DIAL).apply {
        // ACTION_DIAL only fills in the dialer and does not place the call. Uri.parse does not
        // validate the string.
        data = Uri.parse(urlString)
    }
}
