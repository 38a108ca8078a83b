/*
 * Declares the analytics calls of the profile, consent, payment-option and attribution flows, each
 * returning nothing to its caller.
 */
package app.screen

/**
 * Amplitude product analytics: profile, consent, payment-option and attribution events.
 */
interface Amplitude {
    fun flush()

    fun trackProfileOpened()

    fun trackProfileBack()

    fun trackRetry()

    fun selectOption(option: PaymentOption)

    fun selectOtherOption(option: PaymentOption)

    fun trackPayWithCard()

    fun logAccountKind(kind: app.payments3.PixKeyType)

    fun trackScreenViewed(title: String)

    fun trackPermissionGranted()

    fun clearTotalDecline()

    fun setScreenTitle(title: String)

    /**
     * The four attribution fields are passed as separate non-null strings.
     */
    fun trackAttribution(campaign: String, network: String, adGroup: String, creative: String)
}
