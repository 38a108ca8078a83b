/*
 * Screen that leaves the app by firing an ACTION_VIEW intent for a URI string, so the system picks
 * the app that handles it. The UriFactory companion builds common URIs: mailto links, with or
 * without subject and body, and Play Store market links.
 */
package app.navigation.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import navigation.Screen

data class ExternalUriScreen(private val uri: String) : Screen() {
    override fun createIntent(context: Context): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    }

    companion object UriFactory {
        private fun buildMailtoUri(
            mail: String,
            subject: String,
            body: String
        ): String {
            // Subject and body are percent-encoded with Uri.encode, but the address is inserted
            // raw; for example, subject "Hi there" becomes subject=Hi%20there.
            return StringBuilder("mailto:$mail")
                .append("?subject=${Uri.encode(subject)}")
                .append("&")
                .append("body=${Uri.encode(body)}")
                .toString()
        }

        fun composeMail(
            mail: String,
            subject: String,
            body: String
        ): ExternalUriScreen {
            return ExternalUriScreen(buildMailtoUri(mail, subject, body))
        }

        fun playStoreNfcWallet(): ExternalUriScreen =
            ExternalUriScreen("market://details?id=com.google.android.apps.walletnfcrel")

        fun playStoreWallet() = ExternalUriScreen("market://details?id=com.example.wallet")

        fun mailTo(mail: String): ExternalUriScreen =
            ExternalUriScreen("mailto:$mail")
    }
}
