/*
 * Singleton SdkInitializer whose initialize writes one error log under the Zendesk tag, with
 * SdkErrorMissing's message and the error itself.
 */
package app.zendesk.logging

import android.content.Context
import sdkerror.SdkError
import sdkinit.SdkInitializer
import zendesk.logger.Logger

object ZendeskDefaultLogger : SdkInitializer {
    override fun initialize(context: Context) {
        Logger.e(
            "Zendesk",
            SdkError.SdkErrorMissing.message,
            SdkError.SdkErrorMissing
        )
    }
}
