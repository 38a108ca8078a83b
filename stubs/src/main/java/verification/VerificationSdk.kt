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
class VerificationSdk private constructor(
    val activity: Activity,
    val baseUrl: String,
    val accessToken: String,
    val tokenProvider: DefaultTokenProvider?,
    val locale: Locale,
    val isDebug: Boolean,
    val supportItems: List<SupportItem>,
    private val eventCallback: EventCallback?,
    private val errorCallback: ErrorCallback?,
) {

    /** The SDK's screens are not in this build, so the session ends at once with a network error. */
    fun launch() {
        errorCallback?.onError(SNSException.Network(IllegalStateException("The identity verification SDK is missing from this build.")))
    }

    class Builder(private val activity: Activity) {
        private var baseUrl = ""
        private var accessToken = ""
        private var tokenProvider: DefaultTokenProvider? = null
        private var locale: Locale = Locale.getDefault()
        private var isDebug = false
        private var supportItems: List<SupportItem> = emptyList()
        private var eventCallback: EventCallback? = null
        private var errorCallback: ErrorCallback? = null

        fun baseUrl(url: String) = apply { baseUrl = url }
        internal fun eventCallback(callback: EventCallback) = apply { eventCallback = callback }
        internal fun errorCallback(callback: ErrorCallback) = apply { errorCallback = callback }
        fun withAccessToken(token: String, provider: DefaultTokenProvider) = apply { accessToken = token; tokenProvider = provider }
        fun locale(value: Locale) = apply { locale = value }
        fun withDebug(value: Boolean) = apply { isDebug = value }
        fun supportItems(items: List<SupportItem>) = apply { supportItems = items }

        fun build() = VerificationSdk(activity, baseUrl, accessToken, tokenProvider, locale, isDebug, supportItems, eventCallback, errorCallback)
    }
}
