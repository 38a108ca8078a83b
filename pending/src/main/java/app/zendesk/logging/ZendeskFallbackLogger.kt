package app.zendesk.logging

import android.content.Context
import sdkerror.SdkError
import sdkinit.SdkInitializer
import zendesk.logger.a_2

object ZendeskFallbackLogger : SdkInitializer {
    /**
     * Only reports SdkErrorUnknown under the "Zendesk" tag; the context is never used.
     */
    override fun initialize(context: Context) {
        a_2.c(
            "Zendesk",
            SdkError.SdkErrorUnknown.message,
            SdkError.SdkErrorUnknown
        )
    }
}
