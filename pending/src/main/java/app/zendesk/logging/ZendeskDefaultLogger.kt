package app.zendesk.logging

import android.content.Context
import sdkerror.SdkError
import sdkinit.SdkInitializer
import zendesk.logger.a_2

object ZendeskDefaultLogger : SdkInitializer {
    /**
     * Only reports SdkErrorMissing under the "Zendesk" tag; the context is never used.
     */
    override fun initialize(context: Context) {
        a_2.c(
            "Zendesk",
            SdkError.SdkErrorMissing.message,
            SdkError.SdkErrorMissing
        )
    }
}
