/*
 * Screen that shows a web page inside the app through WebPageFragment. It wraps the URL, optional
 * title, nav-bar flag and dark-mode flag into a WebPageStateOld nested inside a WebPageState. The
 * UrlFactory companion holds preset screens for legal and info pages. Every preset except create
 * and notifications turns off followAppDarkModeSettings, and no preset sets a title or hides the
 * nav bar.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import navigation.Screen
import webpage.state.WebPageState
import webpage.state.WebPageStateOld

/**
 * As a data class, two screens with the same url, title and flags compare equal.
 */
data class ExternalUrlScreen(
    private val url: String,
    private val title: String? = null,
    private val hideNavBar: Boolean = false,
    private val followAppDarkModeSettings: Boolean = true,
) : Screen() {
    /**
     * Every argument goes into the WebPageStateOld passed as stateV1; no other field of
     * WebPageState is set here.
     */
    override fun createFragment(): Fragment {
        return WebPageFragment.newInstance(
            state = WebPageState(
                stateV1 = WebPageStateOld(
                    initialUrl = url,
                    title = title,
                    hideNavBar = hideNavBar,
                    followAppDarkModeSettings = followAppDarkModeSettings
                )
            )
        )
    }

    companion object UrlFactory {
        /**
         * The legal and info presets pass followAppDarkModeSettings = false, so these pages do not
         * follow the app's dark mode setting.
         */
        fun acceptableUsePolicy() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/documents/acceptable-use-policy",
            followAppDarkModeSettings = false,
        )

        fun cookiesPolicy() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/documents/cookies-policy",
            followAppDarkModeSettings = false,
        )

        /**
         * accountsInfo uses a ru path, while feesInfo and products use en paths.
         */
        fun accountsInfo() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/info/ru/accounts",
            followAppDarkModeSettings = false,
        )

        fun partnerPrivacyPolicy() = ExternalUrlScreen(
            url = "https://www.payment-partner.example/en/legal_356/privacy-policy_362",
            followAppDarkModeSettings = false,
        )

        fun privacyPolicy() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/documents/privacy-policy",
            followAppDarkModeSettings = false,
        )

        fun complaintsProcedure() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/documents/procedure-for-complaints-handling",
            followAppDarkModeSettings = false,
        )

        fun feesInfo() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/info/en/fees",
            followAppDarkModeSettings = false,
        )

        fun termsAndConditions() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/documents/terms-and-conditions",
            followAppDarkModeSettings = false,
        )

        fun partnerTerms() = ExternalUrlScreen(
            url = "https://www.payment-partner.example/en/legal_356/terms-and-conditions_3192",
            followAppDarkModeSettings = false,
        )

        fun products() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/info/en/products",
            followAppDarkModeSettings = false,
        )

        fun userAgreement() = ExternalUrlScreen(
            url = "https://www.wallet-provider.example/documents/user-agreement",
            followAppDarkModeSettings = false,
        )

        // Placeholder addresses on the same site.
        fun create() = ExternalUrlScreen(url = "https://www.wallet-provider.example/")

        /**
         * Like create, this preset keeps the default followAppDarkModeSettings = true and the
         * default title and nav bar.
         */
        fun notifications() = ExternalUrlScreen(url = "https://www.wallet-provider.example/notifications")
    }
}
