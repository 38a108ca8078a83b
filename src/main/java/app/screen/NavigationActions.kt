package app.screen

import io.reactivex.Completable

/**
 * Only resetState takes an argument, a reason string; every step returns a Completable.
 */
interface NavigationActions {
    fun openFlow(): Completable
    fun closeFlow(): Completable
    fun backStep(): Completable
    fun forwardStep(): Completable
    fun goTop(): Completable
    fun goBottom(): Completable
    fun scrollDown(): Completable
    fun pinTab(): Completable
    fun closeTab(): Completable
    fun reloadScreen(): Completable
    fun resetState(reason: String): Completable
    fun returnToPrevious(): Completable
    /**
     * The auth steps parallel the flow steps: open, cancel, close, back and forward.
     */
    fun openAuth(): Completable
    fun cancelAuth(): Completable
    fun closeAuth(): Completable
    fun backAuth(): Completable
    fun expandMenu(): Completable
    fun goAuth(): Completable
    fun resumeFlow(): Completable
    fun forwardAuth(): Completable
}
