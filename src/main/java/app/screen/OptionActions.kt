package app.screen

import io.reactivex.Completable

/**
 * openExternalLink here takes no link, unlike LinkOpener's, and returns a Completable.
 */
interface OptionActions {
    fun optionClick(label: String): Completable
    fun openReference(): Completable
    fun openExternalLink(): Completable
}
