// Stand-in (stubs/): the identity-verification SDK's entry point is not served by the registry.
// Only the members the app calls; no verification service is reachable from this build.
package verification

import android.app.Activity
import com.ixrevan.sns.core.data.model.SNSException
import java.util.Locale
import sdk.callbacks.ErrorCallback
import sdk.callbacks.EventCallback
import tokens.DefaultTokenProvider

/** One verification session, set up by [Builder] and started with [launch]. */
class VerificationSdk private constructor(private val errorCallback: ErrorCallback?) {

    /** The SDK's screens are not in this build, so the session ends at once with a network error. */
    fun launch() {
        errorCallback?.onError(SNSException.Network(IllegalStateException("The identity verification SDK is missing from this build.")))
    }

    /** The session's settings; with the SDK's screens missing only the error callback is kept. */
    class Builder(activity: Activity) {
        private var errorCallback: ErrorCallback? = null

        fun baseUrl(url: String) = this
        internal fun eventCallback(callback: EventCallback) = this
        internal fun errorCallback(callback: ErrorCallback) = apply { errorCallback = callback }
        fun withAccessToken(token: String, provider: DefaultTokenProvider) = this
        fun locale(value: Locale) = this
        fun withDebug(value: Boolean) = this
        fun supportItems(items: List<SupportItem>) = this

        fun build() = VerificationSdk(errorCallback)
    }
}
