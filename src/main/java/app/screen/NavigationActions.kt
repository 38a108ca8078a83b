package app.screen

import io.reactivex.Completable

/**
 * Only resetState takes an argument, a reason string; every step returns a Completable.
 */
interface NavigationActions {
    fun openProfile(): Completable
    fun openSecurity(): Completable
    fun openLanguage(): Completable
    fun openNotifications(): Completable
    fun logout(): Completable
    fun openHelp(): Completable
    fun openTerms(): Completable
    fun openPrivacy(): Completable
    fun openAbout(): Completable
    fun openContact(): Completable
    fun cancelWithReason(reason: String): Completable
    fun openFaq(): Completable
    /**
     * The auth steps parallel the flow steps: open, cancel, close, back and forward.
     */
    fun openBalance(): Completable
    fun openCards(): Completable
    fun openLimits(): Completable
    fun openHistory(): Completable
    fun openRecipients(): Completable
    fun openExchange(): Completable
    fun openTransfers(): Completable
    fun openRates(): Completable
}
