/*
 * Declares sixteen argument-free screen callbacks, none returning a value.
 */
package app.screen

interface ScreenEvents {
    fun onOpen()
    /**
     * Same signature as ConfirmListener.onClose, so a class implementing both writes one override
     * serving both.
     */
    fun onClose()
    fun onBackPressed()
    fun onForwardPressed()
    fun onSwipe()
    fun onFocus()
    fun onSubmit()
    fun onBlur()
    fun onResize()
    fun onLoad()
    // Card-list tracking (app.cards.effects.AnalyticsEffects).
    fun onHeaderTap()
    fun onUpdate()
    fun onValidate()
    fun onDetachView()
    // Referral screen tracking (feature.sendflow.middleware.TrackingMiddleware).
    fun onShowKeyboard()
    fun onAttachView()
}
