package app.navigation.screens

import android.content.Context
import android.content.Intent
import navigation.Screen

/**
 * Shares a link as plain text through the system chooser.
 */
data class ShareLinkScreen(private val link: String) : Screen() {
    override fun createIntent(context: Context): Intent =
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, link)
            },
            null
        )
}
