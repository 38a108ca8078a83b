/*
 * Declares twenty navigation actions, each returning a Completable; nineteen take no arguments.
 */
package app.screen

import io.reactivex.Completable

interface NavigationActions {
    fun openFaq(): Completable
    fun openLimits(): Completable
    fun openBalance(): Completable
    fun openCards(): Completable
    fun openHistory(): Completable
    fun openNotifications(): Completable
    fun openProfile(): Completable
    fun openContact(): Completable
    fun openTerms(): Completable
    fun openRecipients(): Completable
    /**
     * The only parameterised method: a reason string accompanies the cancellation.
     */
    fun cancelWithReason(reason: String): Completable
    fun openTransfers(): Completable
    fun openAbout(): Completable
    fun openHelp(): Completable
    fun openSecurity(): Completable
    fun openPrivacy(): Completable
    fun openExchange(): Completable
    /**
     * logout sits among the open methods and shares their no-argument Completable shape.
     */
    fun logout(): Completable
    fun openLanguage(): Completable
    fun openRates(): Completable
}
